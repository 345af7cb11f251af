/*
 * Wraps a CommodityCategoryV2Adapter2 in its own GridListAdapter. The outer adapter supplies group
 * views, counts and cell views. The inner one turns each group's cells into a single child made of
 * rows of equal-width cells. A DataSetObserver on the outer adapter passes its changes on, so its
 * notifyDataSetChanged redraws this list.
 */
package com.example.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.example.adapter.CommodityCategoryV2Adapter2;
import com.example.util.OnGridItemClickListener;

/**
 * An expandable list whose groups open onto a grid of cells. It takes its full height, so it
 * can sit in a scrolling panel. A tap on a cell reports (cell view, group, child) to the
 * OnGridItemClickListener.
 */
public class ExpandableGridView extends ExpandableListView {

	private CommodityCategoryV2Adapter2 mGridAdapter;
	private OnGridItemClickListener mOnGridItemClickListener;
	private final GridListAdapter mListAdapter = new GridListAdapter();
	/**
	 * Registered only on the current grid adapter; setExpandableGridAdapter moves it when the
	 * adapter changes.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mListAdapter.notifyDataSetChanged();
		}
	};

	public ExpandableGridView(Context context) {
		super(context);
		// Removes the default expand arrow, leaving group views to show their own state.
		setGroupIndicator(null);
	}

	public ExpandableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGroupIndicator(null);
	}

	public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setGroupIndicator(null);
	}

	public void setExpandableGridAdapter(CommodityCategoryV2Adapter2 adapter) {
		if (mGridAdapter != null) {
			// Unregistering from the old adapter keeps its later changes from redrawing this list.
			mGridAdapter.unregisterDataSetObserver(mObserver);
		}
		mGridAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// The same inner adapter is set again, so the list reads its counts from the new grid
		// adapter.
		setAdapter(mListAdapter);
	}

	public void setOnGridItemClickListener(OnGridItemClickListener listener) {
		mOnGridItemClickListener = listener;
	}

	/** Opens (true) or closes (false) every group. */
	public void expandAll(boolean expand) {
		// Uses the group count at call time; groups added later keep their default state.
		for (int i = 0; i < mListAdapter.getGroupCount(); i++) {
			if (expand) {
				expandGroup(i);
			} else {
				collapseGroup(i);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST size makes the list measure every row and take its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private class GridListAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return mGridAdapter == null ? 0 : mGridAdapter.getGridGroupCount();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group gets one child holding its whole grid, or none when it has no cells, so
			// an empty group expands to nothing.
			return mGridAdapter.getGridChildCount(groupPosition) > 0 ? 1 : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			return mGridAdapter.getGridGroupView(groupPosition, isExpanded, convertView, parent);
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// convertView is ignored, and the grid is rebuilt from the grid adapter on every call.
			Context context = parent.getContext();
			LinearLayout grid = new LinearLayout(context);
			grid.setOrientation(LinearLayout.VERTICAL);
			// At least one column, so the modulo below never divides by zero.
			int columns = Math.max(1, mGridAdapter.getNumColumns(groupPosition));
			int count = mGridAdapter.getGridChildCount(groupPosition);
			LinearLayout row = null;
			for (int i = 0; i < count; i++) {
				// A new row starts at every multiple of columns: 7 cells in 3 columns give rows of
				// 3, 3 and 1.
				if (i % columns == 0) {
					row = new LinearLayout(context);
					row.setOrientation(LinearLayout.HORIZONTAL);
					grid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				// No recycled view is passed, so the grid adapter creates each cell fresh.
				View cell = mGridAdapter.getGridChildView(groupPosition, i, null, row);
				// A final copy of the index, for use in the click listener.
				final int child = i;
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnGridItemClickListener != null) {
							mOnGridItemClickListener.onGridItemClick(v, groupPosition, child);
						}
					}
				});
				// Width 0 with weight 1 gives every cell in a row the same share.
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			}
			// The last row is filled up with empty cells so every cell keeps the same width.
			if (row != null) {
				// With 7 cells in 3 columns, i runs from 1 to 2 and adds two fillers; when count
				// divides evenly, i starts at 0 and nothing is added.
				for (int i = count % columns; i != 0 && i < columns; i++) {
					row.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
				}
			}
			return grid;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// False, because taps are handled by each cell's own listener.
			return false;
		}
	}
}
