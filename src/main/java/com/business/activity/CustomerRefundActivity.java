/*
 * Shows customer refunds in three swipeable pages under a tab strip, each page a
 * CustomerRefundFragment built from its index. initView keeps the pager and TabMenuView in step:
 * swiping recolors the tab, and tapping a tab moves the pager. setCount stores the three totals
 * and posts them to the tab strip on the UI thread. The search action opens SearchActivity with
 * the name "refund".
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
import com.business.fragment.CustomerRefundFragment;
import com.business.view.TabMenuView;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomerRefundActivity extends SystemBlueFragmentActivity {
	private TabMenuView tab_menu;
	private List<Integer> strinr_list = new ArrayList<Integer>();
	private int all = 0;
	private int unfinish = 0;
	private int finish = 0;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cus_refund);
		initView();

	}

	/**
	 * 点击搜索
	 *
	 * @param view
	 */
	public void to_search(View view) {
		Intent intent = new Intent();
		intent.setClass(CustomerRefundActivity.this, SearchActivity.class);
		intent.putExtra("name", "refund");
		startActivity(intent);
	}

	/**
	 * The fields are written directly and the view update is posted through runOnUiThread, so
	 * callers on a worker thread still reach the view on the UI thread. The last setVisible
	 * argument is fixed at 0.
	 */
	public void setCount(final int all_orders, final int unfinished_orders, final int finished_orders) {
		this.all = all_orders;
		this.unfinish = unfinished_orders;
		this.finish = finished_orders;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				tab_menu.setVisible(all_orders, unfinished_orders, finished_orders, 0);
			}
		});
	}

	public void initView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.cus_refund));
		// The label order matches the pager indices 0 to 2 that getItem hands to
		// CustomerRefundFragment.newInstance.
		strinr_list.add(R.string.All);
		strinr_list.add(R.string.refunding);
		strinr_list.add(R.string.refunded);
		tab_menu = (TabMenuView) findViewById(R.id.tab_menu);
		final ViewPager viewPage = (ViewPager) findViewById(R.id.viewpager);
		tab_menu.setTextString(strinr_list);
		// No start-page extra is read here, so the pager opens on its default first page.
		viewPage.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));

		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tab_menu.setRect();
				tab_menu.setColor(position);
			}

			@Override
			public void onPageScrolled(int position, float pixel, int offset) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		tab_menu.setOnItemClickListener(new TabMenuView.OnItemClick() {

			@Override
			public void selectItem(int position) {
				viewPage.setCurrentItem(position);
			}
		});
	}

	/**
	 * 退出当前界面
	 */
	public void back(View view) {
		finish();
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Three pages, one per tab label added in initView.
			return 3;
		}

		@Override
		public Fragment getItem(int poisition) {
			return CustomerRefundFragment.newInstance(poisition);
		}

	}

}
