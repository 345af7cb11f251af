package com.hk.renlania.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The banner of the activity list: pages through the given views on its own every scrollTime ms
 * (a touch pauses it) and marks the current page in a row of dots.
 */
public class MyImgScroll extends ViewPager {

	private List<View> mListViews;
	private int mScrollTime = 0;
	private int oldIndex = 0;
	private LinearLayout mOvalLayout;
	private int mOvalItemId;
	private int mFocusedId;
	private int mNormalId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable scroller = new Runnable() {
		@Override
		public void run() {
			if (mListViews != null && mListViews.size() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			if (mScrollTime > 0) {
				handler.postDelayed(this, mScrollTime);
			}
		}
	};

	public MyImgScroll(Context context) {
		super(context);
	}

	public MyImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param mainActivity the screen that shows the banner
	 * @param imgList the pages
	 * @param scrollTime ms between pages; 0 keeps still
	 * @param ovalLayout the dots row, or null for none
	 * @param ovalLayoutId the layout of one dot
	 * @param ovalLayoutItemId the id of the dot's view in that layout
	 * @param focusedId the drawable of the current page's dot
	 * @param normalId the drawable of the other dots
	 */
	public void start(Activity mainActivity, List<View> imgList, int scrollTime, LinearLayout ovalLayout,
			int ovalLayoutId, int ovalLayoutItemId, int focusedId, int normalId) {
		stopTimer();
		mListViews = imgList;
		mScrollTime = scrollTime;
		mOvalLayout = ovalLayout;
		mOvalItemId = ovalLayoutItemId;
		mFocusedId = focusedId;
		mNormalId = normalId;
		oldIndex = 0;
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(mainActivity);
			for (int i = 0; i < imgList.size(); i++) {
				ovalLayout.addView(inflater.inflate(ovalLayoutId, ovalLayout, false));
			}
			markDot(0);
		}
		setAdapter(new ImgAdapter());
		clearOnPageChangeListeners();
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position % mListViews.size());
			}
		});
		if (imgList.size() > 2) {
			// start in the middle so that paging works both ways
			int middle = Integer.MAX_VALUE / 2;
			setCurrentItem(middle - middle % imgList.size(), false);
		}
		startTimer();
	}

	private void markDot(int index) {
		if (mOvalLayout == null || mOvalLayout.getChildCount() == 0) {
			return;
		}
		View old = dot(oldIndex);
		if (old != null) {
			old.setBackgroundResource(mNormalId);
		}
		View current = dot(index);
		if (current != null) {
			current.setBackgroundResource(mFocusedId);
		}
		oldIndex = index;
	}

	private View dot(int index) {
		if (index < 0 || index >= mOvalLayout.getChildCount()) {
			return null;
		}
		View child = mOvalLayout.getChildAt(index);
		View item = child.findViewById(mOvalItemId);
		return item != null ? item : child;
	}

	public void startTimer() {
		handler.removeCallbacks(scroller);
		if (mScrollTime > 0) {
			handler.postDelayed(scroller, mScrollTime);
		}
	}

	public void stopTimer() {
		handler.removeCallbacks(scroller);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			stopTimer();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startTimer();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}

	private class ImgAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mListViews.size() > 2 ? Integer.MAX_VALUE : mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mListViews.get(position % mListViews.size());
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// a page view is reused for every position it stands for; the next
			// instantiateItem moves it
		}
	}
}
