/*
 * Displays an image fitted and centred, and lets a pinch zoom it between 1x and 4x around the
 * fingers. While unzoomed it uses FIT_CENTER; the first pinch switches to MATRIX, seeded with the
 * equivalent fit-centre matrix so nothing jumps, and falling back to 1x returns to FIT_CENTER.
 * onTouchEvent feeds every event to the scale detector and hands single-finger gestures to
 * ImageView, so taps still click.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image of the full-screen picture viewers: shown whole and centred, and it can be zoomed
 * with two fingers (1x to 4x). A tap still reaches its click listener.
 */
public class MyImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	/**
	 * Zoom relative to the fitted image, kept between 1 and MAX_SCALE.
	 */
	private float mScale = 1f;
	private boolean mMultiTouch;

	public MyImageView(Context context) {
		super(context);
		init(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.FIT_CENTER);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float next = mScale * factor;
				if (next < 1f) {
					factor = 1f / mScale;
				} else if (next > MAX_SCALE) {
					// Clamped so the product lands on the bound: at 3.5 with factor 1.5, next is
					// 5.25, so factor becomes 4 / 3.5 and mScale ends at 4.
					factor = MAX_SCALE / mScale;
				}
				if (getScaleType() != ScaleType.MATRIX) {
					mMatrix.set(fitCenterMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				mScale *= factor;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(mMatrix);
				// The margin absorbs float drift from repeated multiplication.
				if (mScale <= 1.001f) {
					mScale = 1f;
					setScaleType(ScaleType.FIT_CENTER);
				}
				return true;
			}
		});
	}

	private Matrix fitCenterMatrix() {
		Matrix m = new Matrix();
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return m;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		float vw = getWidth() - getPaddingLeft() - getPaddingRight();
		float vh = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: an image of 1000x500 in 500x500 of content gives s 0.5, drawn 500x250 and
		// shifted down 125.
		float s = Math.min(vw / dw, vh / dh);
		m.postScale(s, s);
		m.postTranslate((vw - dw * s) / 2f + getPaddingLeft(), (vh - dh * s) / 2f + getPaddingTop());
		return m;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mMultiTouch = false;
		}
		if (event.getPointerCount() > 1 || mScaleDetector.isInProgress()) {
			if (!mMultiTouch) {
				mMultiTouch = true;
				// ImageView gets one cancel so its pressed state and click end; the rest of the
				// gesture is consumed until the next ACTION_DOWN.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		if (mMultiTouch) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
