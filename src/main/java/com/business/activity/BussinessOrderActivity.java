/*
 * Hosts a three-page order list under a tab strip, plus a scan button that turns a scanned code
 * into an order lookup. initView links the ViewPager and TabMenuView in both directions: a page
 * swipe recolors the tab, and a tab tap moves the pager. Each page is a StoreOrderFragment built
 * from its index. setCount stores the three totals and posts them to the tab strip. A scan result
 * returns through onActivityResult with request code 1 and is resolved on a background thread
 * through JsonObject.getToken; ShopOrderActivity opens when a Volume comes back.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.Volume;
import com.business.fragment.StoreOrderFragment;
import com.business.json.JsonObject;
import com.business.view.TabMenuView;
import com.example.qr_codescan.MipcaActivityCapture;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BussinessOrderActivity extends SystemBlueFragmentActivity {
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
		setContentView(R.layout.activity_bussinessorder);
		initView();
		findViewById(R.id.right_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(BussinessOrderActivity.this, MipcaActivityCapture.class);
				// Request code 1 is the case onActivityResult handles, so changing one means
				// changing the other.
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * 点击搜索
	 *
	 * @param view
	 */
	public void to_search(View view) {
		Intent intent = new Intent();
		intent.setClass(BussinessOrderActivity.this, SearchActivity.class);
		intent.putExtra("name", "busorder");
		startActivity(intent);
	}

	/**
	 * The counters are written directly and the tab update is posted through runOnUiThread, so
	 * this can be called from a worker thread. The fourth value passed to setVisible is always 0.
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The scanner hands back its text in the "result" extra.
				String result = data.getExtras().getString("result");
				String s;
				// Two forms are accepted. Text containing the fixed address prefix sends only the
				// part after the first '?': "...?a=1" gives "a=1", and no '?' gives an empty
				// string. Any other text is treated as a bare token, so "abc" becomes "token=abc".
				if (result.indexOf("http://www.shop-site.example/") != -1) {
					String[] parts = result.split("\\?");
					s = parts.length > 1 ? parts[1] : "";
				} else {
					s = "token=" + result;
				}
				final ProgressDialog pro = new ProgressDialog(BussinessOrderActivity.this);
				pro.setMessage(getResources().getString(R.string.loading));
				pro.show();
				new Thread() {
					public void run() {
						// The lookup runs off the UI thread, and the follow-up is posted with
						// runOnUiThread so the next activity is started from the UI thread.
						final Volume volume = JsonObject.getToken(BussinessOrderActivity.this, s);
						pro.dismiss();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A null Volume starts nothing; the dialog is already dismissed
								// and the user stays on this screen.
								if (volume != null) {
									Intent intent = new Intent();
									intent.setClass(BussinessOrderActivity.this, ShopOrderActivity.class);
									intent.putExtra("volume", volume);
									startActivity(intent);
								}

							}
						});
					}
				}.start();
			}

			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	public void initView() {
		// The label order must match the pager indices 0, 1 and 2 that getItem passes to
		// StoreOrderFragment.newInstance.
		strinr_list.add(R.string.All);
		strinr_list.add(R.string.unfinished);
		strinr_list.add(R.string.complete);
		tab_menu = (TabMenuView) findViewById(R.id.tab_menu);
		ImageView right_img = (ImageView) findViewById(R.id.right_img);
		right_img.setBackground(getResources().getDrawable(R.drawable.shou));
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.all_order));
		final ViewPager viewPage = (ViewPager) findViewById(R.id.viewpager);
		tab_menu.setTextString(strinr_list);
		viewPage.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
		// The optional "position" extra picks the starting page and defaults to 0.
		int position = getIntent().getIntExtra("position", 0);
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
		// This is applied after both listeners are attached, so a nonzero start page goes through
		// onPageSelected and recolors the matching tab.
		viewPage.setCurrentItem(position);
	}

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
			// Fixed at three, matching the three tab labels added in initView.
			return 3;
		}

		@Override
		public Fragment getItem(int poisition) {
			// FragmentPagerAdapter asks for a position only when it holds no fragment for it yet,
			// so each page index is built from this call.
			return StoreOrderFragment.newInstance(poisition);
		}

	}

}
