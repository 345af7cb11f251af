/*
 * Reads the picture addresses and the start index from the intent, falling back to no pictures and
 * index 0. A ViewPager pages through them; its adapter builds one zoomable image view per page and
 * removes it when the page is released. A counter text follows the selected page.
 */
package com.hk.renlania.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.example.view.MyImageView;
import com.syvarix.chatuidemo.ui.BaseActivity;

/**
 * Shows pictures full screen, one a page (pinch to zoom, tap to close). The pictures are the
 * String[] "images" in the Bundle extra "pets"; the extra "ID" (a number or its text) is the index
 * of the picture shown first.
 */
public class PhotoActivity extends BaseActivity {

	/**
	 * Starts empty so the adapter and the counter still work when the extra is missing or is not a
	 * String[].
	 */
	private String[] images = new String[0];
	private TextView index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		Bundle bundle = getIntent().getBundleExtra("pets");
		if (bundle != null && bundle.getSerializable("images") instanceof String[]) {
			images = (String[]) bundle.getSerializable("images");
		}
		int start = 0;
		// The extra is read as a plain Object so that both an int and a String work. Example: 3 or
		// "3" give 3, and "abc" gives 0.
		Object id = getIntent().getExtras() != null ? getIntent().getExtras().get("ID") : null;
		if (id != null) {
			try {
				start = Integer.parseInt(id.toString());
			} catch (NumberFormatException e) {
				start = 0;
			}
		}
		// An index past the end, or any index when there are no pictures, falls back to the first
		// page.
		if (start < 0 || start >= images.length) {
			start = 0;
		}
		index = (TextView) findViewById(R.id.photo_index);
		ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
		pager.setAdapter(new PhotoAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// showIndex is also called directly, so the counter is right even if no page-selected
		// callback comes for the start page.
		pager.setCurrentItem(start);
		showIndex(start);
	}

	private void showIndex(int position) {
		// Example: position 2 of 5 pictures shows 3/5; with no pictures the counter is blank.
		index.setText(images.length > 0 ? (position + 1) + "/" + images.length : "");
	}

	class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so comparing identities is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MyImageView image = new MyImageView(PhotoActivity.this);
			GlideUtil.imageLoad(image, images[position]);
			// Tapping a picture closes the whole viewer.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
