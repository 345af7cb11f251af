/*
 * Sets an activity's status bar colour from a colour resource. It does nothing for a null activity
 * or below Lollipop.
 */
package com.talleren.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the system status bar of an Activity.
 */
public class SystemTitleBar {

    /**
     * Paints the status bar of the activity with the colour resource colorRes.
     */
    public void initSystemBar(Activity activity, int colorRes) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag has to be cleared and the bar-backgrounds flag set; otherwise
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorRes must be a colour resource id. An id that doesn't exist makes getColor throw
        // Resources.NotFoundException.
        window.setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
