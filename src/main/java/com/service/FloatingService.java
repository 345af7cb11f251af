/*
 * Keeps an overlay window with a draggable icon through WindowManager. The same LayoutParams
 * object carries the window's position, and the added flag tracks whether the view is attached, so
 * show and cancle can be called any number of times. Callers reach the service through
 * LocalBinder.
 */
package com.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.main.activity.HomeActivity;

/**
 * A small floating button that HomeActivity shows while another screen of the app is in front
 * (show() from onPause) and hides again when Home comes back (cancle() from onResume). Tapping it
 * brings Home to the front; it can be dragged. cancelView() removes it for good when the app exits.
 */
public class FloatingService extends Service {

	private final IBinder binder = new LocalBinder();
	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	private ImageView floatView;
	private boolean added = false;

	public class LocalBinder extends Binder {
		public FloatingService getService() {
			return FloatingService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// On Android O and later an overlay needs TYPE_APPLICATION_OVERLAY. Earlier versions use
		// TYPE_PHONE.
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		params.format = PixelFormat.RGBA_8888;
		// The window never takes key focus, so typing and the back key still reach the app beneath
		// it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// With top-left gravity, x and y are pixel offsets from the screen's top-left corner. The
		// icon starts at x 0, y 300.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = 0;
		params.y = 300;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		floatView = new ImageView(getApplicationContext());
		floatView.setImageResource(R.drawable.ic_launcher);
		floatView.setOnTouchListener(new View.OnTouchListener() {
			private int startX, startY;
			private float touchX, touchY;
			private boolean moved;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = params.x;
					startY = params.y;
					touchX = event.getRawX();
					touchY = event.getRawY();
					moved = false;
					break;
				case MotionEvent.ACTION_MOVE:
					int dx = (int) (event.getRawX() - touchX);
					int dy = (int) (event.getRawY() - touchY);
					// Moves of 10 px or less count as a tap. For example, params at (0, 300) and a
					// press at raw (100, 500) followed by a move to (130, 505) give dx 30, so the
					// icon moves to (30, 305) and the release will not open Home.
					if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
						moved = true;
						params.x = startX + dx;
						params.y = startY + dy;
						// The layout is updated only while the view is attached to the window
						// manager.
						if (added) {
							windowManager.updateViewLayout(floatView, params);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if (!moved) {
						toHome();
					}
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private void toHome() {
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		// NEW_TASK is needed to start an activity from a service context. REORDER_TO_FRONT brings
		// an existing Home to the front rather than stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * Shows the button; it stays until cancle() or cancelView().
	 */
	public void show() {
		if (!added) {
			try {
				windowManager.addView(floatView, params);
				// added is set only after a successful addView. If the add is refused, a later
				// show() tries again.
				added = true;
			} catch (Exception e) {
				// Without the overlay permission the window is refused; the app works on without it.
				Log.e("FloatingService", e.toString());
			}
		}
	}

	/**
	 * Hides the button.
	 */
	public void cancle() {
		if (added) {
			windowManager.removeView(floatView);
			added = false;
		}
	}

	/**
	 * Hides the button and stops the service, when the app exits.
	 */
	public void cancelView() {
		cancle();
		stopSelf();
	}

	@Override
	public void onDestroy() {
		// Removes the window so it does not outlive the service.
		cancle();
		super.onDestroy();
	}
}
