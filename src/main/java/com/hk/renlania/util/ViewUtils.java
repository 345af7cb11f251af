/*
 * Shows a given view as a focusable, touchable popup in one of four placements, using a shared
 * animation style. Each show call builds a new PopupWindow and overwrites popu, so disPopu can
 * close only the most recently shown popup.
 */
package com.hk.renlania.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bravimex.global2buy.R;

/**
 * Covers the deprecated no-argument BitmapDrawable constructor used for popup backgrounds.
 */
@SuppressWarnings("deprecation")
public class ViewUtils  {
	private PopupWindow popu;
	
	public void showPopu(View view, View parent) {
		popu = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
 		popu.setFocusable(true);
 		popu.setTouchable(true);
 		popu.setAnimationStyle(R.style.mypopwindow_anim_style);
 		popu.setOutsideTouchable(true);
 		// A full-width strip as tall as its content, anchored to the bottom centre of the parent's
 		// window.
 		popu.showAtLocation(parent,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void showPopuWindow(View view, View parent,Activity activity) {
		popu = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
 		popu.setBackgroundDrawable(new BitmapDrawable());
 		popu.setFocusable(true);
 		popu.setTouchable(true);
 		popu.setAnimationStyle(R.style.mypopwindow_anim_style);
 		popu.setOutsideTouchable(true);
 		// Pushed down from the top centre by a third of Util.getWidth(activity); a returned 1080
 		// gives a y offset of 360 pixels.
 		popu.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, Util.getWidth(activity)/3);
	}
	public void showDialog(View view, View parent) {
		// A fixed 200 by 200 pixel window, centred horizontally at the top.
		popu = new PopupWindow(view, 200, 200);
		popu.setBackgroundDrawable(new BitmapDrawable());
 		popu.setFocusable(true);
 		popu.setTouchable(true);
 		popu.setAnimationStyle(R.style.mypopwindow_anim_style);
 		popu.setOutsideTouchable(true);
 		popu.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	public void showMore(View view, View parent) {
		popu = new PopupWindow(view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popu.setBackgroundDrawable(new BitmapDrawable());
 		popu.setFocusable(true);
 		popu.setTouchable(true);
 		popu.setAnimationStyle(R.style.mypopwindow_anim_style);
 		popu.setOutsideTouchable(true);
 		// Drops below the parent view, shifted 40 pixels right.
 		popu.showAsDropDown(parent, 40, 0);
	}
	public void disPopu() {
		// popu is null until one of the show methods has run, so one must be called first.
		popu.dismiss();
	}
}
