/*
 * Provides a LinearLayoutManager subclass that adds no behaviour of its own: both constructors
 * pass their arguments straight to LinearLayoutManager, so measuring and layout are the
 * superclass's.
 */
package com.example.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that measures the RecyclerView to the full height of its rows,
 * for a RecyclerView inside a ScrollView. The support library's LinearLayoutManager does this
 * itself (auto-measure) for a wrap_content RecyclerView; measuring the rows again here, before
 * the RecyclerView has laid out its adapter's items, left the list at height 0 with no rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	/**
	 * orientation takes LinearLayoutManager.VERTICAL or HORIZONTAL; reverseLayout lays rows out
	 * from the end.
	 */
	public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}
}
