/*
 * A base activity that fetches the input method manager in onCreate so that subclasses can hide
 * the keyboard.
 */
package com.easemob.easeui.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Base screen: back(View) for a layout's back button and hiding the keyboard.
 */
public class EaseBaseActivity extends FragmentActivity {

    protected InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stays null until onCreate runs, and until then hideSoftKeyboard skips hiding.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    protected void hideSoftKeyboard() {
        // Hiding is skipped when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN.
        // Otherwise the focused view's window token is needed, so nothing happens when no view has
        // focus. HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null && inputMethodManager != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Takes a View so that a layout can name this method in android:onClick.
     */
    public void back(View view) {
        finish();
    }
}
