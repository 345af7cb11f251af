/*
 * Every subclass gets the blue bar in onCreate, and a screen from another module calls one of the
 * setters afterwards to repaint it. Each setter builds a new SystemTitleBar, which holds no state.
 * The setters can therefore be called any number of times, and the last call decides the colour.
 */
package com.talleren.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bravimex.global2buy.R;

/**
 * Base of the app's screens: a FragmentActivity whose status bar is blue, with setters that
 * give the status bar the colour of the module a screen belongs to.
 */
public class SystemBlueFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setColorBlue();
    }

    public void setColorBlue() {
        new SystemTitleBar().initSystemBar(this, R.color.bg_blue);
    }

    public void setColor() {
        // Another name for the blue colour.
        setColorBlue();
    }

    /** Pet activities module. */
    public void setColorOne() {
        new SystemTitleBar().initSystemBar(this, R.color.activity_title_color);
    }

    /** Donation module. */
    public void setColorSavelife() {
        new SystemTitleBar().initSystemBar(this, R.color.bg_tv_savelife);
    }

    /** Adoption module. */
    public void setColorAdopt() {
        new SystemTitleBar().initSystemBar(this, R.color.bg_adoption_title);
    }

    /** Account and settings screens. */
    public void setColorOrange() {
        new SystemTitleBar().initSystemBar(this, R.color.bg_chengse1);
    }

    /**
     * Paints the bar with bg_black. The same rules apply as for the other setters.
     */
    public void setColorBlack() {
        new SystemTitleBar().initSystemBar(this, R.color.bg_black);
    }
}
