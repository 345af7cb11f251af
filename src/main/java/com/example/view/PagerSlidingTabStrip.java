/*
 * Draws a row of equal-width tabs for a ViewPager and keeps it in step with the pager.
 * setViewPager registers a page listener and builds one tab per adapter page; the listener records
 * the current page and swipe fraction, which onDraw uses to slide the underline between tabs, and
 * on a settled page it restyles the titles and scrolls the selected tab to the centre. Each tab is
 * a frame holding its title at child 0 and its badge at child 1, the indices updateTabStyles and
 * setNewMsgTip rely on.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab row over a ViewPager: one tab a page (the adapter's page titles), the selected one
 * coloured and underlined, dividers between tabs, and an unread count badge per tab
 * (setNewMsgTip). Tapping a tab turns the pager to it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * The page at the left of a swipe and how far, 0 to 1, the pager has moved toward the next
	 * one; set by PageListener.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private final Paint rectPaint;
	private final Paint dividerPaint;
	private int indicatorColor = 0xFF666666;
	private int dividerColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int indicatorHeight;
	private int dividerPadding;
	private int tabTextSize;
	private final PageListener pageListener = new PageListener();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Stretches the tab row to the strip's width so the weighted tabs share it;
		// setWillNotDraw(false) lets onDraw run for this container.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		indicatorHeight = dp(2);
		dividerPadding = dp(12);
		// Kept in pixels and applied with COMPLEX_UNIT_PX in addTab, so the sp scaling happens
		// once.
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// notifyDataSetChanged reads the adapter, so a pager without one is refused here.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/** Builds the tabs again from the pager's adapter. */
	public void notifyDataSetChanged() {
		// Reads pager, so setViewPager must have run first. Removing every tab first means a later
		// call after the adapter changes rebuilds rather than appends.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A null page title gives an empty tab.
			addTab(i, title == null ? "" : title.toString());
		}
		currentPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	private void addTab(final int position, String title) {
		FrameLayout tab = new FrameLayout(getContext());
		TextView text = new TextView(getContext());
		text.setText(title);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine();
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
		tab.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		TextView badge = new TextView(getContext());
		badge.setTextColor(Color.WHITE);
		badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		badge.setGravity(Gravity.CENTER);
		badge.setMinWidth(dp(16));
		badge.setPadding(dp(3), 0, dp(3), 0);
		GradientDrawable round = new GradientDrawable();
		round.setColor(Color.RED);
		round.setCornerRadius(dp(8));
		badge.setBackgroundDrawable(round);
		badge.setVisibility(View.GONE);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				dp(16), Gravity.TOP | Gravity.RIGHT);
		badgeParams.topMargin = dp(4);
		badgeParams.rightMargin = dp(4);
		tab.addView(badge, badgeParams);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		// Width 0 with weight 1 gives each tab an equal share of the row: four tabs in 400 px are
		// 100 px each.
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			FrameLayout tab = (FrameLayout) tabsContainer.getChildAt(i);
			TextView text = (TextView) tab.getChildAt(0);
			text.setTextColor(i == currentPosition ? selectedTextColor : textColor);
		}
	}

	/**
	 * Shows count as a badge on tab index; 0 hides it.
	 */
	public void setNewMsgTip(int count, int index) {
		if (index < 0 || index >= tabsContainer.getChildCount()) {
			return;
		}
		TextView badge = (TextView) ((FrameLayout) tabsContainer.getChildAt(index)).getChildAt(1);
		if (count > 0) {
			// Counts above 99 show as 99+; zero or a negative count hides the badge.
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Between pages the underline is blended from the current tab toward the next: tabs
		// spanning 0 to 100 and 100 to 200 at offset 0.25 give 25 to 125. The last tab has no
		// next, so it is skipped.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		dividerPaint.setColor(dividerColor);
		// One divider at the right edge of each tab but the last, inset dividerPadding from top
		// and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// During a swipe the pager reports the left page and the fraction; invalidate redraws
			// the underline at once.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			currentPositionOffset = 0f;
			updateTabStyles();
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Centres the selected tab: with the strip 400 wide and a tab at 300 that is 100
				// wide, it scrolls to 150.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
			invalidate();
		}
	}

	public void setIndicatorColorResource(int resId) {
		// Indicator and divider colours only affect onDraw, so a redraw is enough; the two text
		// colour setters restyle the titles instead.
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		this.dividerColor = getResources().getColor(resId);
		invalidate();
	}

	public void setTextColorResource(int resId) {
		this.textColor = getResources().getColor(resId);
		updateTabStyles();
	}

	public void setSelectedTextColorResource(int resId) {
		this.selectedTextColor = getResources().getColor(resId);
		updateTabStyles();
	}
}
