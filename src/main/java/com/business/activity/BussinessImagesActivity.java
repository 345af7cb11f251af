/*
 * Shows a grid of images whose addresses arrive as the "imgs" string-array extra, and opens a
 * full-screen viewer when a cell is tapped. onCreate reads that array into pathlist, and the inner
 * adapter uses it for both the cell count and each cell's image, so the array has to be set before
 * the adapter is attached. A tap sends the whole array plus the tapped position to PhotoActivity,
 * so the viewer can start at the tapped image and still reach the others. The activity registers
 * itself with the application object on create and removes itself on destroy.
 */
package com.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.PhotoActivity;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BussinessImagesActivity extends SystemBlueFragmentActivity {
	private GridView gridView1;
	private String[] pathlist;// 图片地址
	List<String> imgList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is undone by removeActivity in onDestroy, so the two calls must stay paired.
		MainApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_bussiness_shopimages);
		pathlist = getIntent().getStringArrayExtra("imgs");//预览地址

		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.photo));
		gridView1 = (GridView) findViewById(R.id.gv_img);
		ShopimgesAdapter myadapter = new ShopimgesAdapter();
		gridView1.setAdapter(myadapter);
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String[] photos = pathlist;
				Intent intent = new Intent();
				intent.setClass(BussinessImagesActivity.this, PhotoActivity.class);
				Bundle map = new Bundle();
				// The array goes into a Bundle under "images", and that Bundle goes into the
				// intent under "pets". The position travels separately as "ID": tapping the third
				// cell sends ID 2.
				map.putSerializable("images", photos);
				intent.putExtra("pets", map);
				intent.putExtra("ID", position);
				startActivity(intent);

			}
		});
	}

	/**
	 * 
	 * 退出界面
	 *
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

	/** 适配器 */
	public class ShopimgesAdapter extends BaseAdapter {

		ViewHolder mHolder;

		public int getCount() {
			return pathlist.length;
		}

		public Object getItem(int position) {
			return pathlist[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			// Cells are recycled. A new cell inflates the layout and stores its ViewHolder as the
			// tag, while a reused cell gets its holder back from the tag, so findViewById runs
			// once per cell view.
			if (view == null) {
				view = LayoutInflater.from(BussinessImagesActivity.this).inflate(R.layout.griditem_addpic, null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) view.findViewById(R.id.img_business_imges);
				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}
			// This runs for both new and recycled cells, so a reused view is rebound to the image
			// at this position.
			GlideUtil.imageLoad(mHolder.mImageView, pathlist[position]);

			return view;
		}

		private class ViewHolder {
			ImageView mImageView;
		}
	}

}
