/*
 * Wraps the API level 16 View.postOnAnimation call, so a runnable can be scheduled for the next
 * animation frame.
 */
package com.renlania.moments.views.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
