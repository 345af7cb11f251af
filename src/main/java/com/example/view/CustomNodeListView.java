/*
 * A ListView that measures itself tall enough for all its rows instead of scrolling on its own.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the tracking timeline: a ListView that shows all its nodes, inside a ScrollView.
 */
public class CustomNodeListView extends ListView {

	public CustomNodeListView(Context context) {
		super(context);
	}

	public CustomNodeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomNodeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size lets the list measure every row. The shift by 2 keeps the
		// size clear of the top two bits that MeasureSpec uses for the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
