/*
 * Shows a swipeable series of image pages in a SwitchLayout with a row of indicator images, and
 * closes on the close view or when the user swipes past the last page. The current page's
 * indicator is kept disabled and the rest enabled. setCurPoint moves that state, and both swipes
 * and indicator taps go through it. The activity registers with MainApplication on create and
 * removes itself on destroy.
 */
package com.main.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.example.view.OnViewChangeListener;
import com.example.view.SwitchLayout;

public class Switch1Activity extends Activity {
	SwitchLayout switchLayout;
	LinearLayout linearLayout;
	ImageView[] mImageView;
	int mCurSel;
	int mViewCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_1);
		MainApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		int screenWidth =this.getWindowManager().getDefaultDisplay().getWidth();
		Drawable drawable = getResources().getDrawable(R.drawable.zhibo);
		int hight = drawable.getIntrinsicHeight();
		int width = drawable.getIntrinsicWidth();
		int copy_height = screenWidth * hight / width;
		FrameLayout.LayoutParams lap2 = new FrameLayout.LayoutParams(screenWidth,
				copy_height);
		switchLayout = (SwitchLayout) findViewById(R.id.switchLayoutID_1);
		linearLayout = (LinearLayout) findViewById(R.id.linerLayoutID_1);
		ImageView img_switch_1=(ImageView) findViewById(R.id.img_switch_4);
		ImageView img_switch_2=(ImageView) findViewById(R.id.img_switch_5);
		ImageView img_switch_3=(ImageView) findViewById(R.id.img_switch_6);
		ImageView img_switch_4=(ImageView) findViewById(R.id.img_switch_7);
		GlideUtil.imageLoadDrawable(img_switch_1, R.drawable.zhibo);
		GlideUtil.imageLoadDrawable(img_switch_2, R.drawable.zhibo1);
		GlideUtil.imageLoadDrawable(img_switch_3, R.drawable.zhibo2);
		GlideUtil.imageLoadDrawable(img_switch_4, R.drawable.zhibo3);
		findViewById(R.id.switch_delete_1).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {	
				finish();
			}
		});
		// Indicators are taken from linearLayout by position, but their count comes from
		// switchLayout's pages. So linearLayout needs at least that many ImageView children, each
		// tagged with its index for the click listener.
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
			// A page index past the last one closes the activity; with 4 pages, view 4 finishes
			// and setCurPoint then ignores 4 as out of range.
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
		// Swaps the disabled state: with mCurSel 0 and index 2, indicator 0 is re-enabled, 2 is
		// disabled, and mCurSel becomes 2.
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
			// mCurSel is updated before snapping, so a later change report for that page finds it
			// equal and does nothing.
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
