package com.hk.renlania.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the pages of a ViewPager: tells the page when it becomes visible to the user
 * (onVisible) and when it stops being visible (onInvisible).
 */
public class BaseFragment extends Fragment {

	protected boolean isVisible;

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

	public void onVisible() {
	}

	public void onInvisible() {
	}
}
