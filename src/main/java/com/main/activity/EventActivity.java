/*
 * Shows one full-screen event image with two buttons: one closes the screen, and the other opens
 * EventMainActivity and then closes this one. The activity registers with MainApplication in
 * onCreate and unregisters in onDestroy, so those two calls stay paired. It also holds
 * page-indicator state (mViewCount, mImageView, mCurSel), which a swipe listener and a click
 * listener update so the selected dot and the SwitchLayout page move together.
 */
package com.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.event.EventMainActivity;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.example.view.OnViewChangeListener;
import com.example.view.SwitchLayout;

public class EventActivity extends Activity {
	private String id;
	private Intent intent1;
	SwitchLayout switchLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch2);
		MainApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		switchLayout = (SwitchLayout) findViewById(R.id.switchLayoutID_2);
		ImageView img_switch_9 = (ImageView) findViewById(R.id.img_switch_8);
		GlideUtil.imageLoadDrawable(img_switch_9, R.drawable.event_page);

		findViewById(R.id.switch_delete_2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.switch_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(EventActivity.this,EventMainActivity.class));
						finish();
					}
				});
	}

	LinearLayout linearLayout;
	/** 总的页数 **/
	int mViewCount;
	/** image集合 **/
	ImageView[] mImageView;
	/** 当前选中的页 **/
	int mCurSel;

	/**
	 * 设置当前选中的指示点
	 */
	private void setCurPoint(int index) {
		// Out-of-range indexes and the page already selected are ignored. Otherwise the old dot is
		// re-enabled and the new one disabled, so the disabled dot marks the current page.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}
		mImageView[mCurSel].setEnabled(true);
		mImageView[index].setEnabled(false);
		mCurSel = index;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

	/**
	 * 滑动监听
	 */
	private class MOnViewChangeListener implements OnViewChangeListener {
		@Override
		public void onViewChange(int view) {
			System.out.println("view:--" + view);
			if (view < 0)
				return;
			if (mCurSel == view){
				return;
			}
			// Swiping past the last page closes the screen. setCurPoint then rejects the
			// out-of-range index, so no dot changes.
			if (view > mViewCount - 1) {
				System.out.println("finish activity");
				finish();
			}
			setCurPoint(view);
		}
	}

	/**
	 * 点击监听
	 */
	private class MOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each dot's tag must hold its page index as an Integer, or this cast fails.
			int pos = (Integer) v.getTag();
			System.out.println("pos:--" + pos);
			setCurPoint(pos);
			switchLayout.snapToScreen(pos);
		}
	}

}
