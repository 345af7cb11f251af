/*
 * Shows the user's orders as three swipeable pages, each a MyOrderFragment, under a TabMenuView
 * that serves as the tab strip. initView keeps the pager and the tabs in step both ways: selecting
 * a page recolours its tab, and tapping a tab moves the pager. setCount stores the three order
 * totals and hands them to the tab menu on the UI thread, so it can be called from a worker
 * thread.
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
import com.business.fragment.MyOrderFragment;
import com.business.view.TabMenuView;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的所有订单
 *
 */
public class MyOrderActivity extends SystemBlueFragmentActivity {
	private TabMenuView tab_menu;
	/**
	 * Label resource ids in page order (All, unfinished, complete); index i must name page i,
	 * because tab positions and pager positions are used interchangeably.
	 */
	private List<Integer> strinr_list = new ArrayList<Integer>();
	/**
	 * Latest totals from setCount; the plain setters below change only these fields and do not
	 * refresh the tab menu.
	 */
	private int all=0;
	private int unfinish=0;
	private int finish=0;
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
		setContentView(R.layout.activity_myorder);
		initView();
	}
	public void to_search(View view) {
		Intent intent=new Intent();
		intent.setClass(MyOrderActivity.this, SearchActivity.class);
		intent.putExtra("name", "myorder");
		startActivity(intent);
	}
	/**
	 * The fields are written at once on the calling thread, while the tab update is posted to the
	 * UI thread; the fourth value, which the voucher screen uses for refunds, is always 0 here.
	 */
	public void setCount(final int all_orders,final int unfinished_orders,final int finished_orders) {
		all=all_orders;
		unfinish=unfinished_orders;
		finish=finished_orders;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tab_menu.setVisible(all_orders, unfinished_orders, finished_orders,0);
			}
		});
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 0 that reports RESULT_OK closes this screen too.
		if (requestCode==0&&resultCode==RESULT_OK) {
			finish();
		}
	}
	public void initView() {
		TextView title_tv=(TextView)this.findViewById(R.id.title_tv);
		
		title_tv.setText(getResources().getString(R.string.order_1));
	
		strinr_list.add(R.string.All);
		strinr_list.add(R.string.unfinished);
		strinr_list.add(R.string.complete);
		tab_menu=(TabMenuView)this.findViewById(R.id.tab_menu);
		final ViewPager viewPage=(ViewPager)this.findViewById(R.id.viewpager);
		tab_menu.setTextString(strinr_list);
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
				// Changing the page from a tab tap also fires onPageSelected above, which
				// recolours that tab.
				viewPage.setCurrentItem(position);
			}
		});
	}
	public void back(View view) {
		finish();
	}
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<Fragment> list ;
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Must equal the number of labels in strinr_list, three.
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter asks for a page only when it holds no fragment for that
			// position yet; the position, 0 to 2, is passed on to the fragment.
			return MyOrderFragment.newInstance(position);
		}
	}
}
