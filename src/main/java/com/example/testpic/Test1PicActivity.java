/*
 * Shows the device's pictures in a grid and hands the chosen path back. The paths are read once in
 * onCreate through AlbumHelper; a tap either ends the choice at once in single mode, or, when
 * isMultiple is overridden to return true, toggles the path in selected and redraws the grid.
 * Every exit goes through done or a RESULT_CANCELED finish, and the activity registers itself with
 * MainApplication for its lifetime.
 */
package com.example.testpic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one picture of the device. The chosen file's path goes to
 * MainApplication.setImage_url (where the callers read it) and, as extra "path", with
 * RESULT_OK; cancelling returns no data.
 */
public class Test1PicActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	protected List<String> paths = new ArrayList<String>();
	/**
	 * Paths chosen so far, in tap order; in single mode it holds at most one.
	 */
	protected List<String> selected = new ArrayList<String>();
	protected PictureAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_picker);
		MainApplication.getInstance().addActivity(this);
		findViewById(R.id.tv_pic_back).setOnClickListener(this);
		findViewById(R.id.tv_pic_ok).setOnClickListener(this);
		findViewById(R.id.tv_pic_ok).setVisibility(isMultiple() ? View.VISIBLE : View.GONE);
		GridView gridView = (GridView) findViewById(R.id.gv_pictures);
		// Read in onCreate on the main thread, so a large library delays the first draw.
		paths = AlbumHelper.getHelper().getImagesList(this);
		adapter = new PictureAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				if (isMultiple()) {
					// contains and remove compare strings by value, so a second tap on the same
					// picture unselects it.
					if (selected.contains(path)) {
						selected.remove(path);
					} else {
						selected.add(path);
					}
					adapter.notifyDataSetChanged();
				} else {
					selected.clear();
					selected.add(path);
					done();
				}
			}
		});
	}

	/** Whether several pictures can be picked (then the OK button ends the choice). */
	protected boolean isMultiple() {
		return false;
	}

	/** Hands the choice back to the caller and closes. */
	protected void done() {
		// Only the first selected path is returned; callers ensure selected is not empty, as
		// get(0) would throw.
		String path = selected.get(0);
		MainApplication.getInstance().setImage_url(path);
		Intent data = new Intent();
		data.putExtra("path", path);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pic_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.tv_pic_ok:
			// With multiple picking, OK with nothing chosen behaves like back.
			if (selected.size() > 0) {
				done();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		MainApplication.getInstance().removeActivity(this);
	}

	class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(Test1PicActivity.this).inflate(R.layout.item_pic_picker, parent,
						false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_picture);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.iv_picture_check);
			GlideUtil.imageLoadFile(image, paths.get(position));
			// Each recycled row has both the check box's visibility and its state reset, so a
			// reused view never shows the previous row's mark.
			check.setVisibility(isMultiple() ? View.VISIBLE : View.GONE);
			check.setChecked(selected.contains(paths.get(position)));
			return convertView;
		}
	}
}
