/*
 * Shows a business's details from a B2BBusinessBean: address, phone, website, main products,
 * export market and description, plus a grid of up to four shop images. The view is inflated once
 * in onCreate and reused by onCreateView, so init can fill it whether or not it is attached yet,
 * but the grid cell size lap is computed only in onCreateView. Images come from JsonXutil's static
 * array. Tapping a cell opens PhotoActivity at that position, tapping the overflow cell opens
 * ImageActivity, and tapping the images section opens BussinessImagesActivity.
 */
package com.b22b.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.bean.B2BBusinessBean;
import com.b22b.bean.ImagesBean;
import com.business.activity.BussinessImagesActivity;
import com.business.activity.ImageActivity;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.PhotoActivity;

import java.util.List;

public class B2BDetailsFragment extends Fragment implements View.OnClickListener {
	private View mMainView;
	private TextView tv_shop_address;
	private TextView tv_shop_telephone;
	private TextView mShop_service_area;
	private TextView tv_price_min;
	/**
	 * Square size for each grid cell, set in onCreateView and applied to every cell in getView.
	 */
	private ViewGroup.LayoutParams lap;
	private int screenWidth;
	private String telephone;
	private ScrollView parentScrollView ;
	List<ImagesBean> im_listArrayList;
	private String[] imgs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_b2b_details, null, false);
		LinearLayout layout_price = (LinearLayout) this.mMainView.findViewById(R.id.layout_price);
		// The price row is hidden here and never shown again by this class.
		layout_price.setVisibility(View.GONE);
	}
	public void setHeight(int height) {
		// Only ever enlarges the view and leaves a taller current height alone; getHeight is 0
		// before layout, so any positive height applies then.
		if (mMainView.getHeight() < height) {
			LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			mMainView.setLayoutParams(paras);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 计算item高度

		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// Each cell is 3/13 of the screen width using integer division; for example, 1080 px gives
		// 3240 / 13 = 249 px.
		lap = new RelativeLayout.LayoutParams(screenWidth * 3 / 13,
				screenWidth * 3 / 13);

		ViewGroup parent = (ViewGroup)mMainView.getParent();
		if (parent != null) {
			// removeAllViewsInLayout clears every child of the old parent, not only mMainView, so
			// the view can be handed to a new container.
			parent.removeAllViewsInLayout();
		}
		return mMainView;
	}
	@SuppressLint("NewApi") public void init(B2BBusinessBean buss) {
		Log.e("xxxxxxxxxxxxxxxxx",buss+"init ");
		tv_shop_address = (TextView)mMainView.findViewById(R.id.tv_shop_address);
		tv_shop_telephone = (TextView)mMainView.findViewById(R.id.tv_shop_telephone);
		tv_shop_address.setText(buss.getAddress());
		tv_shop_telephone.setText(buss.getMobile());
		//从工具类JsonXutil获取详情图片数组。
		JsonXutil.getJsonInstance();
		imgs = JsonXutil.getIm_array();
		TextView shop_category = (TextView)mMainView.findViewById(R.id.shop_category);
		shop_category.setText(buss.getWeb_site());
		TextView zhuyingProduct = (TextView)mMainView.findViewById(R.id.zhuying_product);
		zhuyingProduct.setText(buss.getMain_products());
		mShop_service_area = (TextView)mMainView.findViewById(R.id.shop_service_area);
		mShop_service_area.setText(buss.getExport_market());
		TextView shop_description = (TextView)mMainView.findViewById(R.id.company_introduce);
		shop_description.setText(buss.getDescription());
		GridView grid = (GridView)mMainView.findViewById(R.id.gridView_business);
		mMainView.findViewById(R.id.layout_shop_images).setOnClickListener(this);
		// With no images, the section becomes INVISIBLE, which keeps its space in the layout, and
		// the grid gets no adapter.
		if (imgs == null || imgs.length == 0) {
			mMainView.findViewById(R.id.layout_shop_images).setVisibility(View.INVISIBLE);
		} else {
			mMainView.findViewById(R.id.layout_shop_images).setVisibility(View.VISIBLE);
			ShopimgesAdapter myadapter = new ShopimgesAdapter();
			grid.setAdapter(myadapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					String[] photos = imgs;
					Intent intent = new Intent();
					intent.setClass(getActivity(), PhotoActivity.class);
					Bundle map = new Bundle();
					// The array is wrapped in a Bundle under "images" and sent as the "pets"
					// extra, with the tapped index as "ID".
					map.putSerializable("images", photos);
					intent.putExtra("pets", map);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			});

		}
	}




	@Override public void onResume() {
		super.onResume();
	}
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_shop_images://店铺形象
			Intent intent = new Intent(getActivity(), BussinessImagesActivity.class);
			intent.putExtra("imgs",imgs);
			startActivity(intent);
			break;
		}
	}

	/** 商家形象适配器 */
	public class ShopimgesAdapter extends BaseAdapter {

		ViewHolder mHolder;

		@Override
		public int getCount() {
			// Caps the grid at four cells; any further images are reached through the overlay on
			// the last cell.
			return imgs.length <= 4 ? imgs.length : 4;
		}

		@Override
		public Object getItem(int position) {
			return imgs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.griditem_addpic, null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
				mHolder.re_layout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
				mHolder.rect_bg = (RelativeLayout) convertView.findViewById(R.id.rect_bg);
				mHolder.tv_number = (TextView) convertView.findViewById(R.id.number);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Example: with 7 images, cell 3 shows image 3 under a "+4" overlay, counting that
			// image and the three beyond it. Other positions hide the overlay explicitly, because
			// convertView may be a recycled cell that had it shown.
			if (imgs.length > 4 && position == 3) {
				mHolder.rect_bg.setVisibility(View.VISIBLE);
				mHolder.rect_bg.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), ImageActivity.class);
						intent.putExtra("image", imgs);
						startActivity(intent);
					}
				});
				mHolder.tv_number.setText("+" + (imgs.length - 3));
			} else
				mHolder.rect_bg.setVisibility(View.GONE);

			// Relies on lap having been set in onCreateView before the grid draws its cells.
			mHolder.re_layout.setLayoutParams(lap);
			GlideUtil.imageDown1(mHolder.mImageView,imgs[position]);

			return convertView;
		}

		private class ViewHolder {
			ImageView mImageView;
			RelativeLayout re_layout;
			RelativeLayout rect_bg;
			TextView tv_number;
		}
	}

}
