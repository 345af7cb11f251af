/*
 * Abstract data source for a grouped grid. Subclasses supply the group count, the child count per
 * group, the group and child views, and the column count of each group. Observers registered here
 * are told of changes each time notifyDataSetChanged runs.
 */
package com.example.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of an ExpandableGridView: groups with a title view, and under each group a grid of
 * child cells, getNumColumns(group) cells a row.
 */
public abstract class CommodityCategoryV2Adapter2 {

	/**
	 * Holds the registered observers; notifyChanged calls onChanged on each one.
	 */
	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	public abstract int getGridGroupCount();

	public abstract int getGridChildCount(int groupPosition);

	public abstract View getGridGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

	public abstract View getGridChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

	/**
	 * Column count per group, so different groups can lay out different grid widths.
	 */
	public abstract int getNumColumns(int groupPosition);

	/**
	 * DataSetObservable throws IllegalArgumentException for a null observer and
	 * IllegalStateException if the same observer is already registered; unregisterDataSetObserver
	 * likewise throws for one that is not registered.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	/** Redraws the grid that shows this adapter. */
	public void notifyDataSetChanged() {
		mDataSetObservable.notifyChanged();
	}
}
