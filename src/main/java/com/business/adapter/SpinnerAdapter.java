/*
 * Wraps a String array in an ArrayAdapter that uses the platform's built-in layouts for the closed
 * spinner and for its drop-down list.
 */
package com.business.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The texts of a filter spinner (category, sort order); getPosition finds an entry by its text.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, String[] objects) {
		super(context, android.R.layout.simple_spinner_item, objects);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
