/*
 * Converts between dp and pixels with the screen density of the given context, rounding to the
 * nearest whole value.
 */
package com.example.util;

import android.content.Context;

public class DensityUtil {

	/** dp to pixels on this screen. */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds the result: 3 dp at density 1.5 is 4.5, plus 0.5 gives
		// 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** pixels to dp on this screen. */
	public static int px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
