/*
 * Builds a horizontal strip of TextView tabs from a ViewPager's adapter and keeps it in step with
 * the pager in both directions. setViewPager must be called first: it stores the pager that
 * notifyDataSetChanged and the tab taps rely on, registers a page listener, and builds the tabs. A
 * tab tap only moves the pager. The pager's onPageSelected then calls select, which recolours the
 * tabs and centres the chosen one, and passes the position on to the OnChangePosition listener.
 */
package com.hk.renlania.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page title of a ViewPager. Tapping a tab shows its page;
 * paging marks the tab, scrolls it into view and tells the OnChangePosition listener.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	public interface OnChangePosition {
		void setViewPagePosition(int position);
	}

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private OnChangePosition changePositionListener;
	/**
	 * The last position given to select, which is the only place it changes.
	 */
	private int currentPosition = 0;

	public CategoryTabStrip(Context context) {
		this(context, null);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		// The tab row is stretched to at least the strip's width, so a few tabs spread across it
		// instead of bunching at the left.
		setFillViewport(true);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
	}

	public void setChangePositionListener(OnChangePosition changePositionListener) {
		this.changePositionListener = changePositionListener;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The pager is stored before this check, and a pager without an adapter throws here before
		// any listener is added.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
				if (changePositionListener != null) {
					changePositionListener.setViewPagePosition(position);
				}
			}
		});
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds every tab from scratch, so it must run again whenever the adapter's count or titles
	 * change.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title != null ? title : "");
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// A width of 0 with weight 1 gives each tab an equal share of the row.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		// Marks the tab of the pager's current page, because building the tabs doesn't fire
		// onPageSelected.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? Color.BLACK : Color.GRAY);
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Scrolls so the tab sits centred: a tab at left 300 and width 100 in a strip 400 wide
			// gives 300 - (400-100)/2 = 150. Near the start the value is kept at 0 or above.
			smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
		}
	}

	public int getCurrentPosition() {
		return currentPosition;
	}
}
