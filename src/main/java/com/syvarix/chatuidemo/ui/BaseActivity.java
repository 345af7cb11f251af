/*
 * Base for the chat and social screens. It adds itself to MainApplication's list in onCreate and
 * removes itself in onDestroy. It offers back(View) for layouts to bind, and two status-bar colour
 * presets built on SystemTitleBar.
 */
package com.syvarix.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.talleren.utils.SystemBlueFragmentActivity;

/**
 * Base of the chat and social screens: a FragmentActivity that is kept in MainApplication's list
 * of open screens, closes on back(View) (the title bars' back button) and has the status-bar
 * colour setters of the app.
 */
public class BaseActivity extends SystemBlueFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(this);
    }

    /**
     * Closes the screen; title bars call it from their back button.
     */
    public void back(View view) {
        // Being public and taking a View lets a layout bind it through android:onClick.
        finish();
    }

    /** Chat and friends screens. */
    public void setColorTwo() {
        // Each call makes a new SystemTitleBar; the subclasses here call it right after
        // setContentView.
        new com.talleren.utils.SystemTitleBar().initSystemBar(this, R.color.bg_toys);
    }

    /** Phone contacts screen. */
    public void setColorThree() {
        new com.talleren.utils.SystemTitleBar().initSystemBar(this, R.color.bg_chengse1);
    }
}
