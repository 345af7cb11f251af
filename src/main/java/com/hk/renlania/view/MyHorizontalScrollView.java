/*
 * Lays out adapter views in one horizontal row inside a scroll view and reports taps and
 * selections through two listeners. initDatas builds the row and gives each view its index as its
 * id. A tap sends that id as the position, and setView scrolls to an index and hands its view to
 * the CurrentImageChangeListener. Before either report, every thumbnail's background is reset to
 * white, so only a view the listener marks stands out.
 */
package com.hk.renlania.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.hk.renlania.adapter.HorizontalScrollViewAdapter;

/**
 * The thumbnail strip of the picture preview: one view per adapter item in a row. A tap on a
 * thumbnail tells the OnItemClickListener; setView makes an item current and tells the
 * CurrentImageChangeListener. The current item's view is passed on so it can be marked; the
 * others get their background cleared.
 */
public class MyHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}

	private LinearLayout mContainer;
	private HorizontalScrollViewAdapter mAdapter;
	private CurrentImageChangeListener mListener;
	private OnItemClickListener mOnClickListener;

	public MyHorizontalScrollView(Context context) {
		this(context, null);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		container();
	}

	/**
	 * Finds the row lazily: a LinearLayout inflated as the first child is reused, otherwise one is
	 * created. This way both inflated and code-built instances work.
	 */
	private LinearLayout container() {
		if (mContainer == null) {
			if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
				mContainer = (LinearLayout) getChildAt(0);
			} else {
				mContainer = new LinearLayout(getContext());
				mContainer.setOrientation(LinearLayout.HORIZONTAL);
				addView(mContainer);
			}
		}
		return mContainer;
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener mListener) {
		this.mListener = mListener;
	}

	public void setOnItemClickListener(OnItemClickListener mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}

	/**
	 * Rebuilds the strip from the adapter's items.
	 */
	public void initDatas(HorizontalScrollViewAdapter mAdapter) {
		this.mAdapter = mAdapter;
		LinearLayout container = container();
		container.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Passing null as convertView makes the adapter build a fresh view for every item.
			View view = mAdapter.getView(i, null, container);
			// The id is the item's index, which onClick reports as the position; the ids are set
			// again on every rebuild.
			view.setId(i);
			view.setOnClickListener(this);
			container.addView(view);
		}
	}

	/**
	 * Makes the item at position current: marks it, scrolls to it and tells the listener.
	 */
	public void setView(int position) {
		LinearLayout container = container();
		// Out-of-range positions, including any call before initDatas, are ignored and leave the
		// marks unchanged.
		if (position < 0 || position >= container.getChildCount()) {
			return;
		}
		clearMarks();
		View view = container.getChildAt(position);
		// Scrolls the thumbnail's left edge to the strip's left, as far as the scroll range
		// allows.
		smoothScrollTo(view.getLeft(), 0);
		if (mListener != null) {
			mListener.onCurrentImgChanged(position, view);
		}
	}

	private void clearMarks() {
		for (int i = 0; i < container().getChildCount(); i++) {
			container().getChildAt(i).setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public void onClick(View v) {
		// Without an item listener, a tap changes nothing, not even the marks.
		if (mOnClickListener != null) {
			clearMarks();
			mOnClickListener.onClick(v, v.getId());
		}
	}
}
