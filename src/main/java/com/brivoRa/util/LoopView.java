/*
 * The wheel's state is one float, position, counted in rows. A drag changes it directly; lifting
 * the finger, or a fling through the GestureDetector, hands it to smoothScrollTo, which animates
 * to a whole row with a ValueAnimator. When that animation ends uncancelled, settle folds the row
 * into the list's range, stores it and tells the listener. onDraw derives every visible row from
 * position alone, so any change to position needs only invalidate().
 */
package com.brivoRa.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items of setDataList are drawn in a vertical wheel, the middle row is the
 * selected one. Dragging or flinging turns the wheel; when it comes to rest on a row the
 * LoopScrollListener hears that row's index. With setCanLoop(true) the wheel runs round from the
 * last item to the first, otherwise it stops at both ends.
 */
public class LoopView extends View {

	/**
	 * Sets the measured height to seven rows; onDraw draws one extra row on each side so that rows
	 * partly visible at the edges show while the wheel turns.
	 */
	private static final int VISIBLE_ITEMS = 7;

	/**
	 * Never null, because setDataList replaces null with an empty list. The list is kept as
	 * passed, not copied.
	 */
	private List<String> dataList = new ArrayList<String>();
	private LoopScrollListener loopListener;
	private boolean canLoop = true;
	/**
	 * Reapplied on every setDataList, so a new list starts on this row, not on the row that was
	 * last selected.
	 */
	private int initPosition = 0;
	/**
	 * In pixels. It sets the row height (twice this value) and the default width (six times this
	 * value).
	 */
	private float textSizePx;
	private Paint centerPaint;
	private Paint outerPaint;
	private Paint linePaint;
	/** the wheel's position as an item index (fractional while it turns) */
	private float position;
	/**
	 * Each ACTION_MOVE measures from the previous event, not from the touch-down point, so every
	 * move adds only its own step.
	 */
	private float lastY;
	/**
	 * The running settle animation. It is cancelled by a new touch, new data or another scroll, so
	 * only one animation ever drives position.
	 */
	private ValueAnimator animator;
	private GestureDetector gestureDetector;

	public LoopView(Context context) {
		super(context);
		init(context);
	}

	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * The paints must exist before setTextSize(18) runs, because that call sets their text sizes.
	 */
	private void init(Context context) {
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(Color.parseColor("#333333"));
		centerPaint.setTextAlign(Paint.Align.CENTER);
		outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outerPaint.setColor(Color.parseColor("#AFAFAF"));
		outerPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.parseColor("#D5D5D5"));
		setTextSize(18);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// GestureDetector reports a fling only if onDown returned true for that gesture.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// a fling turns the wheel on by a quarter second's travel
				smoothScrollTo(position - velocityY / 4f / getItemHeight());
				return true;
			}
		});
	}

	/** Text size of the rows, in sp. */
	public void setTextSize(float size) {
		if (size > 0) {
			textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
					getResources().getDisplayMetrics());
			centerPaint.setTextSize(textSizePx);
			outerPaint.setTextSize(textSizePx * 0.8f);
			requestLayout();
			invalidate();
		}
	}

	/**
	 * Only redraws; position is not moved. The new bound applies through clamp from the next drag
	 * or scroll.
	 */
	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
		invalidate();
	}

	/** The row selected when the data list is set. */
	public void setInitPosition(int initPosition) {
		this.initPosition = initPosition;
		if (!dataList.isEmpty()) {
			moveTo(initPosition);
		}
	}

	public void setLoopListener(LoopScrollListener loopListener) {
		this.loopListener = loopListener;
	}

	/**
	 * The animator is cancelled first so that it cannot overwrite position after the jump. Its
	 * cancelled flag also stops it from reporting a row index from the old list. The listener is
	 * not called for the new list.
	 */
	public void setDataList(List<String> list) {
		dataList = list != null ? list : new ArrayList<String>();
		if (animator != null) {
			animator.cancel();
		}
		moveTo(initPosition);
		requestLayout();
	}

	/**
	 * An index out of range falls back to row 0; for example, 10 on a five-item list gives 0. An
	 * empty list resets position to 0.
	 */
	private void moveTo(int index) {
		if (dataList.isEmpty()) {
			position = 0;
		} else {
			if (index < 0 || index >= dataList.size()) {
				index = 0;
			}
			position = index;
		}
		invalidate();
	}

	/**
	 * For example, 18 sp at a density of 2 gives 36 px text and 72 px rows.
	 */
	private float getItemHeight() {
		return textSizePx * 2f;
	}

	/**
	 * The second modulo turns negative remainders positive: -1 with size 5 gives (-1 + 5) % 5 = 4.
	 * size must not be zero; onDraw and onTouchEvent return before reaching this on an empty list.
	 */
	private int wrap(int index) {
		int size = dataList.size();
		return ((index % size) + size) % size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (textSizePx * 6);
		}
		int height = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// The two lines are one row apart, centred on the view, and frame the selected row.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (dataList.isEmpty()) {
			return;
		}
		// base is the nearest whole row and fraction lies within ±0.5. For example, position 2.3
		// gives base 2 and fraction 0.3, so row 2 is drawn 0.3 rows above the centre.
		int base = Math.round(position);
		float fraction = position - base;
		// half is 7 / 2 + 1 = 4, so nine rows, from -4 to 4, are drawn.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = base + i;
			// When looping, every slot wraps to a real item. Otherwise slots before the first or
			// after the last item are skipped, which leaves blank space at the ends.
			if (canLoop) {
				index = wrap(index);
			} else if (index < 0 || index >= dataList.size()) {
				continue;
			}
			float y = centerY + (i - fraction) * itemHeight;
			// Only the row within half a row of the centre gets the larger, darker paint.
			Paint paint = Math.abs(i - fraction) < 0.5f ? centerPaint : outerPaint;
			// ascent is negative, so subtracting half of (descent + ascent) moves the baseline
			// down until the text is vertically centred on y.
			float baseline = y - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(dataList.get(index), centerX, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items the view falls back to default touch handling and never scrolls.
		if (dataList.isEmpty()) {
			return super.onTouchEvent(event);
		}
		// The detector sees every event. When it consumes the finger lift as a fling, the method
		// returns here so that its smoothScrollTo is not replaced by the plain settle below. Down
		// and move events always fall through, so lastY and dragging stay up to date.
		if (gestureDetector.onTouchEvent(event) && event.getAction() != MotionEvent.ACTION_DOWN
				&& event.getAction() != MotionEvent.ACTION_MOVE) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (animator != null) {
				animator.cancel();
			}
			lastY = event.getY();
			// Stops a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging down (dy > 0) lowers position, which brings earlier items into the middle.
			// Dividing by the row height turns pixels into rows; for example, 36 px with 72 px
			// rows is half a row.
			float dy = event.getY() - lastY;
			lastY = event.getY();
			position = clamp(position - dy / getItemHeight());
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		// Any other action also settles the wheel on the nearest row.
		default:
			smoothScrollTo(position);
			break;
		}
		return true;
	}

	/**
	 * Without looping, position is bounded to 0 through size - 1. For example, with 5 items, 6.2
	 * becomes 4 and -0.4 becomes 0.
	 */
	private float clamp(float value) {
		if (canLoop) {
			return value;
		}
		if (value < 0) {
			return 0;
		}
		if (value > dataList.size() - 1) {
			return dataList.size() - 1;
		}
		return value;
	}

	/** Turns the wheel to the row nearest to the given position and reports that row. */
	private void smoothScrollTo(float target) {
		if (animator != null) {
			animator.cancel();
		}
		// Math.round rounds halves up, so a target of 2.5 settles on row 3. end is final because
		// the end listener uses it.
		final int end = Math.round(clamp(target));
		animator = ValueAnimator.ofFloat(position, end);
		// The duration is 120 ms plus 60 ms per row, capped at 600 ms. A move from 2.3 to 7 takes
		// 120 + 4.7 × 60 ≈ 402 ms; any move of 8 rows or more takes 600 ms.
		animator.setDuration(Math.min(600, 120 + (long) (Math.abs(end - position) * 60)));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				position = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// ValueAnimator calls onAnimationEnd after onAnimationCancel as well. Without this
			// per-animation flag, an interrupted scroll would report a row the wheel never rested
			// on.
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					settle(end);
				}
			}
		});
		animator.start();
	}

	/**
	 * When looping, end is folded into range and position is reset to it, so position stays small
	 * and the drawing does not change. For example, end -1 with 5 items becomes 4. Without
	 * looping, end is already clamped. The listener therefore always gets an index inside the
	 * list.
	 */
	private void settle(int end) {
		int index = canLoop ? wrap(end) : end;
		position = index;
		invalidate();
		if (loopListener != null) {
			loopListener.onItemSelect(index);
		}
	}
}
