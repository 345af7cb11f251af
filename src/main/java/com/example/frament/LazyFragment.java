/*
 * Turns ViewPager visibility changes into two hooks, onVisible and onInvisible, keeping isVisible
 * in step.
 */
package com.example.frament;

import android.support.v4.app.Fragment;

/**
 * A fragment of a ViewPager that loads its data only once it is shown: lazyLoad() runs each
 * time the page becomes visible (isVisible is then true); subclasses check that their views
 * exist before loading.
 */
public abstract class LazyFragment extends Fragment {

	/** True while this page is the one shown. */
	protected boolean isVisible;

	/**
	 * The pager calls this on every page change, possibly before onCreateView, so lazyLoad can run
	 * more than once and early.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

	protected abstract void lazyLoad();

	protected void onInvisible() {
	}
}
