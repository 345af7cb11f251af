/*
 * Draws a light pink dashed line across the view's vertical centre by stamping a small rounded
 * shape along a straight path.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravimex.global2buy.R;

public class DashedLineView extends View {
	private Paint mPaint;
	private Path mPath;


	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(getResources().getColor(R.color.lightpink));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5f);
		mPath = new Path();
		// The stamp is 25 px long and 6 px tall, centred on the path. With an advance of 45, each
		// dash is followed by a 20 px gap. ROTATE turns each stamp to follow the path.
		RectF r = new RectF(0, -3, 25, 3);
		mPath.addRoundRect(r, 10, 10, Path.Direction.CW);
		mPaint.setPathEffect(new PathDashPathEffect(mPath, 45, 0, PathDashPathEffect.Style.ROTATE));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For a 10 px tall view, y is 5, so the line runs through the middle.
		int y = getHeight() / 2;
		mPath.reset();
		mPath.moveTo(0, y);
		mPath.lineTo(getWidth(), y);
		canvas.drawPath(mPath, mPaint);
	}
}
