/*
 * Shows a five-tab order screen whose pages are order-list fragments in a ViewPager, with a count
 * badge on each tab. The badge counts come from local DataHelper queries in refeshNumber, which
 * runs on every onResume and whenever a broadcast with action "com.activity" arrives while the
 * screen is resumed. The tab opened first comes from the "page" intent extra. Other code can read
 * the combined list through getaLLorder and can show or hide the shared progress dialog through
 * ProShow and Prodismiss.
 */
package com.example.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.frament.AllOrderFrament;
import com.example.frament.DeliveredOrderFrament;
import com.example.frament.EvaluatedOrderFrament;
import com.example.frament.InboundOrderFrament;
import com.example.frament.PayFrament;
import com.example.view.CustomProgressDialog;
import com.example.view.PagerSlidingTabStrip;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

public class Orders_allActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	/**
	 * Starting tab index read from the "page" extra, defaulting to 0.
	 */
	private  int page = 0;
	/**
	 * Only registered between onResume and onPause, so broadcasts update the badges only while
	 * this screen is in the foreground.
	 */
	private BroadcastReceiver mReceiver;
	private PagerSlidingTabStrip pagerTitleStrip;
	public List<String> getaLLorder() {
		return aLLorder;
	}

	/**
	 * Filled by refeshNumber and null until the first onResume has run.
	 */
	private List<String> aLLorder;
	private DataHelper db;
	private CustomProgressDialog pro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_all);
		// Registered with the application here and removed again in onDestroy.
		MainApplication.getInstance().addActivity(this);
		new CustomProgressDialog(Orders_allActivity.this);
		pro = CustomProgressDialog.createDialog(this);
		Intent intent = getIntent();
		findViewById(R.id.img_order_fh).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				refeshNumber();
			}
		};

		
		pagerTitleStrip = (PagerSlidingTabStrip) findViewById(R.id.adoption_indicator);
		pagerTitleStrip.setSelectedTextColorResource(R.color.tv_Red);
		pagerTitleStrip.setIndicatorColorResource(R.color.tv_Red);
		pagerTitleStrip.setDividerColorResource(R.color.bg_White);
		ViewPager m_vp = (ViewPager) findViewById(R.id.adoption_viewpage);
		MyViewPagerAdapter myadapter = new MyViewPagerAdapter(getSupportFragmentManager());
		// Keeps up to two pages on each side of the current one alive, so from the middle tab (2)
		// all five fragments stay created.
		m_vp.setOffscreenPageLimit(2);
		m_vp.setAdapter(myadapter);
		pagerTitleStrip.setViewPager(m_vp);// indicator于viewpager关联，标题
		// ViewPager clamps the index to the adapter range, so an extra of 7 opens tab 4 and a
		// negative one opens tab 0.
		page=intent.getIntExtra("page", 0);
		m_vp.setCurrentItem(page);
		
	}
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		
		/**
		 * Title order must match the positions in getItem, and getCount takes its value from this
		 * array's length.
		 */
		private final String[] TITLE_ARRAY=new String[] {getString(R.string.All),getString(R.string.Paid),getString(R.string.Pre_shipping),getString(R.string.Pre_confirm),getString(R.string.Pre_comment)};
        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE makes the ViewPager treat every page as moved on
            // notifyDataSetChanged and rebuild them.
            return POSITION_NONE;
        }

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int postion) {
			// getCount keeps positions within 0 to 4, so the default case returning null is not
			// reached.
			Fragment fragment = null;
			switch (postion) {
			case 0:
				fragment = new AllOrderFrament();
				break;
			case 1:
				fragment =new PayFrament();
				break;
			case 2:
				fragment =new DeliveredOrderFrament();
				break;
			case 3:
				fragment =new InboundOrderFrament();
				break;
			case 4:
				fragment =new EvaluatedOrderFrament();
				break;
			default:
				break;
			}
			return fragment;

		}

		@Override
		public int getCount() {
			return TITLE_ARRAY.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE_ARRAY[position];
		}
	}
	public void refeshNumber() {
		// The DataHelper is created lazily on the first refresh and reused afterwards.
		if (db == null) {
			db=new DataHelper(this);
		}
		// The tab-0 badge uses one query over six action names, including refund and commented,
		// and the result is kept in the field for getaLLorder.
		aLLorder = db.ActionUId(new String[] {"shopping_order_apply_refund",
				"shopping_order_update_paid", "shopping_order_update_pending",
				"shopping_order_update_shipping", "shopping_order_update_completed", "shopping_order_update_commented" });
		List<String> aPID = db.ActionUId(new String[] { "shopping_order_update_paid" });
		List<String> aSHIPPING = db
				.ActionUId(new String[] { "shopping_order_update_pending" });
		List<String> aDELIVERED = db.ActionUId(new String[] { "shopping_order_update_shipping" });
		List<String> aCOMPLETED = db.ActionUId(new String[] { "shopping_order_update_completed" });
		// A null result counts as zero. The second argument runs from 0 to 4, the same positions
		// getItem uses for the five tabs.
		if (pagerTitleStrip!=null) {
			pagerTitleStrip.setNewMsgTip(aLLorder != null ? aLLorder.size(): 0, 0);
			pagerTitleStrip.setNewMsgTip(aPID != null ? aPID.size() : 0, 1);
			pagerTitleStrip.setNewMsgTip(aSHIPPING != null ? aSHIPPING.size(): 0, 2);
			pagerTitleStrip.setNewMsgTip(aDELIVERED != null ? aDELIVERED.size(): 0, 3);
			pagerTitleStrip.setNewMsgTip(aCOMPLETED != null ? aCOMPLETED.size(): 0, 4);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter(
				"com.activity");
		// Registering here and unregistering in onPause keeps each registration matched by exactly
		// one unregister.
		registerReceiver(mReceiver, intentFilter);
		// Recounting on every resume picks up changes made while another screen was in front.
		refeshNumber();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}
	public void ProShow() {
		// The isFinishing check avoids showing the dialog on a window that is being closed.
		if (this != null && !this.isFinishing()) {
			pro.show();
		}
	}

	public void Prodismiss() {
		if (this != null && !this.isFinishing()) {
			pro.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(); 
		switch (v.getId()) {
		default:
			break;
		}
	}

}
