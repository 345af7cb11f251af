/*
 * Stands in for a ListView inside a ScrollView by asking the adapter for every row and stacking
 * them. One observer, registered only on the current adapter, calls bindViews on every change, so
 * the rows always mirror the adapter's data.
 */
package com.business.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A list for use inside a ScrollView: a vertical LinearLayout that shows every row of its adapter
 * at full height, and builds the rows again when the adapter's data change.
 */
public class SimulateListView extends LinearLayout {
	private BaseAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}

		@Override
		public void onInvalidated() {
			bindViews();
		}
	};

	public SimulateListView(Context context) {
		this(context, null);
	}

	public SimulateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		// The old adapter stops reaching this view before the new one is attached.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindViews();
	}

	private void bindViews() {
		removeAllViews();
		// A null adapter leaves the list empty.
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is always null, so each rebuild creates every row afresh, with no
			// recycling.
			addView(adapter.getView(i, null, this));
		}
	}
}
