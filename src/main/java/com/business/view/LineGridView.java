/*
 * Measures with an unlimited height so that every row becomes a child and the grid reports its
 * full height. After the children are drawn, it adds lines on top of them along each cell's right
 * and bottom edges.
 */
package com.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView for use inside a scrolling page: it takes the height of all its rows and draws thin
 * lines between its cells.
 */
public class LineGridView extends GridView {
	private final Paint linePaint = new Paint();

	public LineGridView(Context context) {
		this(context, null);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default stroke width of 0 draws one-pixel hairlines.
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#E5E5E5"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the size in its low 30 bits, so Integer.MAX_VALUE >> 2 is the largest
		// size that fits. AT_MOST with that size makes GridView measure all rows instead of
		// scrolling.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int childCount = getChildCount();
		if (childCount == 0) {
			return;
		}
		// Falls back to 1 when the column count is not positive, which also keeps the modulo below
		// from dividing by zero.
		int column = getNumColumns() > 0 ? getNumColumns() : 1;
		for (int i = 0; i < childCount; i++) {
			View cell = getChildAt(i);
			// The right line is skipped for the last cell of each row: with 3 columns, cells 2, 5
			// and 8, where i + 1 is divisible by 3, get none. Every cell gets a bottom line.
			if ((i + 1) % column != 0) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
			}
			canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
		}
	}
}
