/*
 * Clips the ImageView's normal drawing to a circle centred in the view.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle.
 */
public class CircularImage extends ImageView {

	private final Path mClip = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// With no picture or no size there is nothing to clip, so it draws as a plain ImageView.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		// Uses half the shorter side: a 200 x 100 view gets radius 50 around (100, 50), so the
		// circle fits either shape.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// The path is reused and reset on every draw, so a change of size leaves no old circle
		// behind.
		mClip.reset();
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// Restoring to this saved count removes the clip after drawing, so later drawing on the
		// canvas is not affected.
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
