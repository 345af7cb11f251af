/*
 * Shows one of several three-image introduction series, chosen by the "id" string extra, with an
 * entry button that opens the matching module screen. init loads the images and styles the entry
 * button per id, then wires the entry and close views. It also sets up indicator paging: the
 * current page's indicator is disabled, taps snap to a page, and swiping past the last page
 * finishes. The id field links init to the entry button's click handler, and intent1 is the launch
 * intent that handler fills.
 */
package com.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.activity.B2BMainActivity;
import com.business.activity.BusinessActivity;
import com.brivoRa.activity.SaveLifeActivity;
import com.event.EventMainActivity;
import com.example.activity.ShoppingActivity;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.example.view.OnViewChangeListener;
import com.example.view.SwitchLayout;
import com.hk.renlania.activity.RenlaNiaActivity;
import com.talleren.activity.PCSMainActivity;
import com.syrilio.activity.AdoptionActivity;

public class SwitchActivity extends Activity {
	SwitchLayout switchLayout;
	LinearLayout linearLayout;
	ImageView[] mImageView;
	int mCurSel;
	int mViewCount;
	/**
	 * Read once from the launching intent in init; it must be non-null because every branch calls
	 * equals on it.
	 */
	private String id;
	private Intent intent1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch);
		MainApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		ImageView switch_delete=(ImageView) findViewById(R.id.switch_delete);
		int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		Drawable drawable = getResources().getDrawable(R.drawable.lingyang1);
		int hight = drawable.getIntrinsicHeight();
		int width = drawable.getIntrinsicWidth();
		int copy_height = screenWidth * hight / width;
		FrameLayout.LayoutParams lap2 = new FrameLayout.LayoutParams(screenWidth, copy_height);
		// Each of the three images is sized to the full display width and height.
		FrameLayout.LayoutParams lap3 = new FrameLayout.LayoutParams(screenWidth, height);
		switchLayout = (SwitchLayout) findViewById(R.id.switchLayoutID);
		linearLayout = (LinearLayout) findViewById(R.id.linerLayoutID);
		ImageView img_switch_1 = (ImageView) findViewById(R.id.img_switch_1);
		ImageView img_switch_2 = (ImageView) findViewById(R.id.img_switch_2);
		ImageView img_switch_3 = (ImageView) findViewById(R.id.img_switch_3);
		img_switch_1.setLayoutParams(lap3);
		img_switch_2.setLayoutParams(lap3);
		img_switch_3.setLayoutParams(lap3);
		TextView switch_tv=(TextView) findViewById(R.id.switch_tv);
		Intent intent = this.getIntent();
		id = intent.getStringExtra("id");
		// Ids 1 to 9 except 3 give the entry button its own frame drawable, show it, and hide the
		// close view. Id 3 hides the entry button and leaves the close view as laid out. Any other
		// id loads no images and changes neither view.
		if (id.equals("1")) {
			switch_tv.setBackgroundResource(R.drawable.sw_kuang);
			GlideUtil.imageLoadDrawable(img_switch_1, R.drawable.lingyang1);
			GlideUtil.imageLoadDrawable(img_switch_2, R.drawable.lingyang2);
			GlideUtil.imageLoadDrawable(img_switch_3, R.drawable.lingyang3);
			switch_tv.setVisibility(View.VISIBLE);
			switch_delete.setVisibility(View.GONE);
		} else if (id.equals("2")) {
			switch_tv.setBackgroundResource(R.drawable.sw_kuang4);
			GlideUtil.imageLoadDrawable(img_switch_1, R.drawable.savelife1);
			GlideUtil.imageLoadDrawable(img_switch_2, R.drawable.savelife2);
			GlideUtil.imageLoadDrawable(img_switch_3, R.drawable.savelife3);
			switch_delete.setVisibility(View.GONE);
			switch_tv.setVisibility(View.VISIBLE);
		} else if (id.equals("3")) {
			switch_tv.setBackgroundResource(R.drawable.sw_kuang);
			GlideUtil.imageLoadDrawable(img_switch_1, R.drawable.zixun);
			GlideUtil.imageLoadDrawable(img_switch_2, R.drawable.zixun1);
			GlideUtil.imageLoadDrawable(img_switch_3, R.drawable.zixun2);
			switch_tv.setVisibility(View.GONE);
		} else if (id.equals("4")) {
			switch_tv.setBackgroundResource(R.drawable.sw_kuang5);
			GlideUtil.imageLoadDrawable(img_switch_1, R.drawable.shopping1);
			GlideUtil.imageLoadDrawable(img_switch_2, R.drawable.shopping2);
			GlideUtil.imageLoadDrawable(img_switch_3, R.drawable.shopping3);
			switch_tv.setVisibility(View.VISIBLE);
			switch_delete.setVisibility(View.GONE);
		} else if (id.equals("5")) {
			switch_tv.setBackgroundResource(R.drawable.sw_kuang2);
			GlideUtil.imageLoadDrawable(img_switch_1, R.drawable.event1);
			GlideUtil.imageLoadDrawable(img_switch_2, R.drawable.event2);
			GlideUtil.imageLoadDrawable(img_switch_3, R.drawable.event3);
			switch_tv.setVisibility(View.VISIBLE);
			switch_delete.setVisibility(View.GONE);
		} else if (id.equals("6")) {
			switch_tv.setBackgroundResource(R.drawable.sw_kuang3);
			GlideUtil.imageLoadDrawable(img_switch_1, R.drawable.shop1);
			GlideUtil.imageLoadDrawable(img_switch_2, R.drawable.shop2);
			GlideUtil.imageLoadDrawable(img_switch_3, R.drawable.shop3);
			switch_tv.setVisibility(View.VISIBLE);
			switch_delete.setVisibility(View.GONE);
		} else if (id.equals("7")) {
			switch_tv.setBackgroundResource(R.drawable.sw_kuang1);
			GlideUtil.imageLoadDrawable(img_switch_1, R.drawable.outgoing1);
			GlideUtil.imageLoadDrawable(img_switch_2, R.drawable.outgoing2);
			GlideUtil.imageLoadDrawable(img_switch_3, R.drawable.outgoing3);
			switch_tv.setVisibility(View.VISIBLE);
			switch_delete.setVisibility(View.GONE);
		}else if (id.equals("8")) {
			switch_tv.setBackgroundResource(R.drawable.sw_kuang5);
			GlideUtil.imageLoadDrawable(img_switch_1, R.drawable.b2b1);
			GlideUtil.imageLoadDrawable(img_switch_2, R.drawable.b2b2);
			GlideUtil.imageLoadDrawable(img_switch_3, R.drawable.b2b3);
			switch_tv.setVisibility(View.VISIBLE);
			switch_delete.setVisibility(View.GONE);
		}else if (id.equals("9")) {
			switch_tv.setBackgroundResource(R.drawable.sw_kuang5);
			GlideUtil.imageLoadDrawable(img_switch_1, R.drawable.purchasing_agent1);
			GlideUtil.imageLoadDrawable(img_switch_2, R.drawable.purchasing_agent2);
			GlideUtil.imageLoadDrawable(img_switch_3, R.drawable.purchasing_agent3);
			switch_tv.setVisibility(View.VISIBLE);
			switch_delete.setVisibility(View.GONE);
		}
		// Created without a target; it gains its class and extras only inside the entry button's
		// click handler.
		intent1 = new Intent();
		findViewById(R.id.switch_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each id maps to one module screen, and id 2 also passes id "0" to it. Id 3 has
				// no target, and init hides its button.
				if (id.equals("1")) {
					intent1.setClass(SwitchActivity.this,
							AdoptionActivity.class);
				} else if (id.equals("2")) {
					intent1.putExtra("id", "0");
					intent1.setClass(SwitchActivity.this,
							SaveLifeActivity.class);
				} else if (id.equals("4")) {
					intent1.setClass(SwitchActivity.this,
							ShoppingActivity.class);
				} else if (id.equals("5")) {
					intent1.setClass(SwitchActivity.this,
							EventMainActivity.class);
				} else if (id.equals("6")) {
					intent1.setClass(SwitchActivity.this,
							BusinessActivity.class);
				} else if (id.equals("7")) {
					intent1.setClass(SwitchActivity.this,
							RenlaNiaActivity.class);
				}else if (id.equals("8")) {
					intent1.setClass(SwitchActivity.this,
							B2BMainActivity.class);
				}else if (id.equals("9")) {
					intent1.setClass(SwitchActivity.this,
							PCSMainActivity.class);
				}
				// NEW_TASK is added before starting. finish afterwards removes this screen, so
				// going back from the module does not return here.
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent1);
				finish();
			}
		});
		findViewById(R.id.switch_delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Indicators come from linearLayout by position, but their count is switchLayout's page
		// count. So linearLayout needs at least that many ImageView children, each tagged with its
		// index for MOnClickListener.
		mViewCount = switchLayout.getChildCount();
		mImageView = new ImageView[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageView[i] = (ImageView) linearLayout.getChildAt(i);
			mImageView[i].setEnabled(true);
			mImageView[i].setOnClickListener(new MOnClickListener());
			mImageView[i].setTag(i);
		}
		mCurSel = 0;
		mImageView[mCurSel].setEnabled(false);
		switchLayout.setOnViewChangeListener(new MOnViewChangeListener());
	}

	private class MOnViewChangeListener implements OnViewChangeListener {
		public void onViewChange(int view) {
			System.out.println("view:--" + view);
			// An index beyond the last page closes the screen; with 3 pages, view 3 finishes and
			// setCurPoint then rejects 3 as out of range.
			if (view >= 0)
				if (mCurSel != view) {
					if (view > mViewCount - 1) {
						System.out.println("finish activity");
						finish();
					}
					setCurPoint(view);
				}
		}
	}

	private void setCurPoint(int index) {
		// Moves the disabled indicator: with mCurSel 1 and index 0, indicator 1 is re-enabled, 0
		// is disabled, and mCurSel becomes 0.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageView[mCurSel].setEnabled(true);
		mImageView[index].setEnabled(false);
		mCurSel = index;
	}

	private class MOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int pos = (Integer) v.getTag();
			System.out.println("pos:--" + pos);
			// The indicator is updated before snapping, so a later change report for the same page
			// sees mCurSel already equal and is ignored.
			setCurPoint(pos);
			switchLayout.snapToScreen(pos);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}
}
