package com.example.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A vertical LinearLayoutManager that measures the RecyclerView to the full height of its rows,
 * for a RecyclerView inside a ScrollView.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

	private final int[] mMeasuredDimension = new int[2];

	public FullyLinearLayoutManager(Context context) {
		super(context);
	}

	public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthSpec);
		final int heightMode = View.MeasureSpec.getMode(heightSpec);
		final int widthSize = View.MeasureSpec.getSize(widthSpec);
		final int heightSize = View.MeasureSpec.getSize(heightSpec);
		int width = 0;
		int height = 0;
		// The rows the layout state knows (after a data change the adapter may hold more before
		// the next layout pass, and asking the recycler for those throws).
		for (int i = 0; i < state.getItemCount(); i++) {
			if (!measureScrapChild(recycler, i, getOrientation() == VERTICAL ? widthSpec
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					getOrientation() == VERTICAL ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
					: heightSpec, mMeasuredDimension)) {
				continue;
			}
			if (getOrientation() == HORIZONTAL) {
				width = width + mMeasuredDimension[0];
				if (i == 0) {
					height = mMeasuredDimension[1];
				}
			} else {
				height = height + mMeasuredDimension[1];
				if (i == 0) {
					width = mMeasuredDimension[0];
				}
			}
		}
		if (widthMode == View.MeasureSpec.EXACTLY) {
			width = widthSize;
		}
		if (heightMode == View.MeasureSpec.EXACTLY) {
			height = heightSize;
		}
		setMeasuredDimension(width, height);
	}

	private boolean measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,
			int[] measuredDimension) {
		if (position >= getItemCount()) {
			return false;
		}
		View view = recycler.getViewForPosition(position);
		if (view == null) {
			return false;
		}
		RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
		int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
		int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
		view.measure(childWidthSpec, childHeightSpec);
		measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
		measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
		recycler.recycleView(view);
		return true;
	}

	private int state(RecyclerView.Recycler recycler) {
		return getItemCount();
	}
}
