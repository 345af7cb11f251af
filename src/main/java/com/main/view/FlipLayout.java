/*
 * Draws one digit in a TextView and changes it either at once or one step at a time. turn keeps
 * the value in 0-9 with wrap-around. A Handler posts the step Runnable, which uses up the pending
 * count and re-posts itself until none are left. Both public calls cancel any queued step first,
 * so steps from two calls never run at the same time.
 */
package com.main.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One digit of the home counter. It shows a digit 0-9; flip(n) turns it n steps at once and
 * smoothFlip(n, isMinus) turns it n steps one after another (backwards when isMinus), so a caller
 * that passes the difference between the old and the new digit ends on the new one.
 */
public class FlipLayout extends FrameLayout {
	/**
	 * The delay between steps: a turn of 5 takes about 400 ms.
	 */
	private static final int STEP_MILLIS = 80;

	private TextView tv_digit;
	private int current = 0;
	/**
	 * The steps still to run, and their direction, shared between smoothFlip and the step
	 * Runnable.
	 */
	private int pending = 0;
	private boolean minus;
	/**
	 * Built on the thread that creates the view, usually the main thread, so the steps change the
	 * TextView there.
	 */
	private Handler handler = new Handler();

	private Runnable step = new Runnable() {
		@Override
		public void run() {
			if (pending > 0) {
				pending--;
				// Runs one step of ±1; the next one is posted only while steps remain, so the
				// chain stops by itself at zero.
				turn(minus ? -1 : 1);
				if (pending > 0) {
					handler.postDelayed(this, STEP_MILLIS);
				}
			}
		}
	};

	public FlipLayout(Context context) {
		this(context, null);
	}

	public FlipLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		tv_digit = new TextView(context);
		tv_digit.setGravity(Gravity.CENTER);
		tv_digit.setTextColor(Color.WHITE);
		tv_digit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv_digit.setText(String.valueOf(current));
		addView(tv_digit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Turns the digit by count steps at once, without animation.
	 */
	public void flip(int count) {
		handler.removeCallbacks(step);
		// Dropping the pending steps means an animation still running is abandoned, not finished,
		// before the jump.
		pending = 0;
		turn(count);
	}

	/**
	 * Turns the digit by count steps, one step at a time.
	 */
	public void smoothFlip(int count, boolean isMinus) {
		handler.removeCallbacks(step);
		// Steps still pending from an earlier call are finished at once, so the digit ends where
		// all calls together put it.
		if (pending > 0) {
			// For example, with the digit at 3 and 2 forward steps left, it jumps to 5 before the
			// new count starts from there.
			turn(minus ? -pending : pending);
		}
		minus = isMinus;
		pending = count;
		if (pending > 0) {
			handler.postDelayed(step, STEP_MILLIS);
		}
	}

	public int getCurrentValue() {
		return current;
	}

	private void turn(int count) {
		// The double modulo keeps negative sums in range: 2 + (-5) = -3, and (-3 % 10 + 10) % 10 =
		// 7; 8 + 4 gives 2.
		current = ((current + count) % 10 + 10) % 10;
		tv_digit.setText(String.valueOf(current));
	}
}
