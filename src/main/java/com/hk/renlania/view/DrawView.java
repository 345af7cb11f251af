/*
 * Draws concentric circles centred on the left edge near the bottom of the screen, sized from a
 * drawable's height. A black ring and a white disc are added beneath the overlay disc when the
 * draw flag is on.
 */
package com.hk.renlania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.bravimex.global2buy.R;

public class DrawView extends View {

	private int width;
	private int height;
	private Bitmap bitmap;
	private boolean isDraw = false;

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The display size is read once here, so the centre is placed relative to the display
		// height rather than this view's height.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		// Decoded only for its height.
		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.map_menu_1);
	}

	public void setDrawTrue() {
		// Neither setter calls invalidate, so the change appears on the next redraw.
		isDraw = true;
	}

	public void setDrawFalse() {
		isDraw = false;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if (isDraw) {
			paint.setColor(getContext().getResources().getColor(R.color.black));
			// With a 90-pixel-high bitmap, the centre is at y = height - 67 and the radii are 225,
			// 81 and then 80, leaving a 1-pixel white rim around the overlay disc.
			canvas.drawCircle(0, height - bitmap.getHeight() * 3 / 4,
					bitmap.getHeight() * 5 / 2, paint);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(0, height - bitmap.getHeight() * 3 / 4,
					bitmap.getHeight() * 9 / 10, paint);
		}
		// Drawn on every pass and drawn last, so it sits on top of the other two circles.
		paint.setColor(getContext().getResources().getColor(
				R.color.black_overlay));
		canvas.drawCircle(0, height - bitmap.getHeight() * 3 / 4,
				bitmap.getHeight() * 8 / 9, paint);
	}
}
