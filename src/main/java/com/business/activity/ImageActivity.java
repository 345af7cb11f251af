/*
 * Shows a list of picture addresses from the intent as a three-column grid of square cells and
 * opens the full-screen viewer at the tapped cell. The extra may be an array or a list, and either
 * is copied into images. Any other extra, or none at all, leaves the grid empty with a count of 0.
 */
package com.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.PhotoActivity;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All the pictures of a shop, product or rating (extra "image": a String[] or an ArrayList of
 * addresses) as a grid; a tap opens them full screen from the tapped one.
 */
public class ImageActivity extends SystemBlueFragmentActivity {
	private List<String> images = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_activity_image);
		Serializable extra = getIntent().getSerializableExtra("image");
		if (extra instanceof String[]) {
			images = new ArrayList<String>(Arrays.asList((String[]) extra));
		} else if (extra instanceof List) {
			// Unchecked cast: the list's elements are taken to be Strings.
			images = new ArrayList<String>((List<String>) extra);
		}
		((TextView) findViewById(R.id.biz_tv_title)).setText(getResources().getString(R.string.total_1, images.size()));
		findViewById(R.id.biz_img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GridView grid = (GridView) findViewById(R.id.biz_grid);
		// Each cell is a third of the screen width, used for both width and height; a screen 1080
		// pixels wide gives 360-pixel squares.
		final int size = getWindowManager().getDefaultDisplay().getWidth() / 3;
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell keeps its crop and size; only a new cell needs them set.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(ImageActivity.this);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				}
				// Each bind loads the address for the cell's current position, replacing what a
				// recycled cell showed.
				GlideUtil.imageLoad(imageView, images.get(position));
				return imageView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ImageActivity.this, PhotoActivity.class);
				Bundle b = new Bundle();
				// PhotoActivity gets every address as a String[] inside the "pets" bundle and the
				// tapped position as "ID".
				b.putSerializable("images", images.toArray(new String[images.size()]));
				intent.putExtra("pets", b);
				intent.putExtra("ID", position);
				startActivity(intent);
			}
		});
	}
}
