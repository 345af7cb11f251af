/*
 * Lists the user's vouchers as four swipeable pages, each a MyVolumeFragment, under a TabMenuView
 * used as the tab strip, with tab taps and page swipes kept in step both ways. setCount stores
 * four totals and passes all of them to the tab menu on the UI thread.
 */
package com.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.fragment.MyVolumeFragment;
import com.business.view.TabMenuView;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券的所有订单
 *
 */
public class MyVolumeActivity extends SystemBlueFragmentActivity {
	private TabMenuView tab_menu;
	/**
	 * Four label ids in page order (All, unused, rat, refund); index i names page i, so adding a
	 * tab also means raising the page count in getCount.
	 */
	private List<Integer> strinr_list = new ArrayList<Integer>();
	private int all=0;
	private int unfinish=0;
	private int finish=0;
	/**
	 * Refund total, shown on the fourth tab; the order screen always passes 0 in that slot
	 * instead.
	 */
	private int refund=0;
	
	public int getRefund() {
		return refund;
	}
	public void setRefund(int refund) {
		this.refund = refund;
	}
	public int getAll() {
		return all;
	}
	public void setAll(int all) {
		this.all = all;
	}
	public int getUnfinish() {
		return unfinish;
	}
	public void setUnfinish(int unfinish) {
		this.unfinish = unfinish;
	}
	public int getFinish() {
		return finish;
	}
	public void setFinish(int finish) {
		this.finish = finish;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvolume);
		initView();
	}
	public void to_search(View view) {
		Intent intent=new Intent();
		intent.setClass(MyVolumeActivity.this, SearchActivity.class);
		// Tags the search with name=myvolume; the order screen sends myorder through the same
		// extra.
		intent.putExtra("name", "myvolume");
		startActivity(intent);
	}
	/**
	 * The totals are written on the calling thread and the tab update is posted to the UI thread,
	 * so any thread may call this.
	 */
	public void setCount(final int all_orders,final int unfinished_orders,final int finished_orders,final int refund) {
		all=all_orders;
		unfinish=unfinished_orders;
		finish=finished_orders;
		this.refund=refund;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tab_menu.setVisible(all_orders, unfinished_orders, finished_orders,refund);
			}
		});
	}
	
	public void initView() {
		TextView title_tv=(TextView)this.findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.servicevolume));
		strinr_list.add(R.string.All);
		strinr_list.add(R.string.unused);
		strinr_list.add(R.string.rat);
		strinr_list.add(R.string.refund);
		tab_menu=(TabMenuView)this.findViewById(R.id.tab_menu);
		final ViewPager viewPage=(ViewPager)this.findViewById(R.id.viewpager);
		tab_menu.setTextString(strinr_list);
		viewPage.setCurrentItem(0);
		viewPage.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager()));
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			//滑动监听
			public void onPageSelected(int position) {
				//监听刷新菜单栏
				tab_menu.setRect();
				tab_menu.setColor(position);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		//菜单点击监听
		tab_menu.setOnItemClickListener(new TabMenuView.OnItemClick() {
			@Override
			public void selectItem(int position) {
				// Setting the page from a tab tap also fires onPageSelected, which recolours that
				// tab.
				viewPage.setCurrentItem(position);
			}
		});
	}
	public void back(View view) {
		finish();
	}
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public int getCount() {
			// Must equal the number of labels in strinr_list, four.
			return 4;
		}
		@Override
		public Fragment getItem(int position) {
			// Each page gets its position, 0 to 3, matching the label at that index in
			// strinr_list.
			return MyVolumeFragment.newInstance(position);
		}
	}
}
