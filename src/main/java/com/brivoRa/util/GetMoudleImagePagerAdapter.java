/*
 * Pages through prebuilt views held in tips, returning one view per position as the page object.
 * The page count comes from bannersList, not tips, so both lists must have matching lengths for
 * positions to stay valid.
 */
package com.brivoRa.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.business.entity.AppBanner;

import java.util.ArrayList;
import java.util.List;

public class GetMoudleImagePagerAdapter extends PagerAdapter {
	
	
	private List<AppBanner> bannersList = new ArrayList<AppBanner>();
	private List<View> tips;
	private Context context;
		public GetMoudleImagePagerAdapter(Context context,List<AppBanner> bannersList, List<View> tips) {
			this.context = context;
			this.bannersList = bannersList;
			this.tips = tips;
		}

		// 获得size
		public int getCount() {
			// A null banner list yields zero pages.
			return bannersList !=null?bannersList.size():0;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(tips.get(position));
		}

		/**
		 * 获得相应位置上的view
		 */
		@SuppressWarnings("deprecation")
		public Object instantiateItem(ViewGroup container, int position) {
			// 给container添加一个view
			ViewGroup parent = (ViewGroup) tips.get(position).getParent();
			// A View can have only one parent, so it is detached before being added.
			// removeAllViews clears every child of that former parent, not only this view.
			if (parent != null) {
				parent.removeAllViews();
			}
			
			container.addView(tips.get(position));
			return tips.get(position);
		}
	}
