/*
 * Draws the inherited text turned by a stored angle about the view's centre. Setting the angle
 * redraws only when the value changes. The canvas turn is undone after drawing, so nothing else
 * drawn on the same canvas is turned.
 */
package com.brivoRa.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn turned by a number of degrees about its centre (the month corner badge of the
 * donation lists). Positive degrees turn clockwise, negative ones counter-clockwise.
 */
public class RotateTextView extends TextView {

	/**
	 * Angle in degrees; it is 0 until set, which draws the text unturned.
	 */
	private int degrees;

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDegrees(int degrees) {
		if (this.degrees != degrees) {
			this.degrees = degrees;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
