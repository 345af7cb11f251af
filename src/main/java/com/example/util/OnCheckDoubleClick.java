/*
 * Callback with a single method that receives the clicked view.
 */
package com.example.util;

import android.view.View;

/**
 * (点击事件)
 */
public interface OnCheckDoubleClick {
	public void onCheckDoubleClick(View view);
}
