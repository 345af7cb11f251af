package com.example.testjson.view;

import java.util.Date;

/**
 * Subclasses must implement onDateTimeSet; onDateTimeCancel is optional and does nothing unless
 * overridden.
 */
public abstract class SlideDateTimeListener {

    /**
     * Called when a date and time have been set.
     * @param date the selected date and time
     */
    public abstract void onDateTimeSet(Date date);

    /**
     * Called when the selection is cancelled.
     */
    public void onDateTimeCancel() {}
}
