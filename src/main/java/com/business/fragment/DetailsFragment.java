/*
 * Shows a business's details: address, telephone, price with its currency symbol, category,
 * description, license, service area, service hours and up to four image thumbnails. The view is
 * inflated once in onCreate and reused by every onCreateView, so init(Business) may fill it before
 * or after the fragment is on screen, but only after onCreate. The grid adapter reads the shared
 * imgs array and the thumbnail size lap computed in onCreateView. Tapping a thumbnail, the "+N"
 * overlay or the image section each opens its own image activity with that same array.
 */
package com.business.fragment;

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
import com.business.activity.BussinessImagesActivity;
import com.business.activity.ImageActivity;
import com.example.bean.Business;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.PhotoActivity;

public class DetailsFragment extends Fragment implements View.OnClickListener {
	private String telephone;
	private TextView tv_shop_address;
	private TextView tv_shop_telephone;
	private TextView tv_price_min;
	private View mMainView;
	private ScrollView parentScrollView;
	private String[] imgs;
	private int screenWidth;
	private ViewGroup.LayoutParams lap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is inflated without a parent and kept for the fragment's lifetime; init and
		// setHeight dereference it, so calling either before onCreate throws a
		// NullPointerException.
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_details, null, false);
	}
	
	/**
	 * Only grows the view: if its current height is already at least height, nothing changes.
	 * Before the first layout getHeight is 0, so any positive height applies. The new params are
	 * LinearLayout ones, which assumes the parent is a LinearLayout.
	 */
	public void setHeight(int height){
		if(mMainView.getHeight()<height){
			LinearLayout.LayoutParams  paras=new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			mMainView.setLayoutParams(paras);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Thumbnails are square, 3/13 of the screen width, multiplied before dividing; on a 1080
		// px wide screen that is 3240 / 13 = 249 px per side after integer division.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		lap = new RelativeLayout.LayoutParams(screenWidth * 3/13,screenWidth * 3/13);
		// The cached view may still be attached to the container from an earlier onCreateView, and
		// a view with a parent can't be added again, so it is detached before being returned.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return mMainView;
	}

	/**
	 * Fills the cached view from buss, so it works whether or not the view is attached yet. It
	 * stores the images in imgs for the adapter and the click handlers, so a later call changes
	 * what they show.
	 */
	@SuppressLint("NewApi")
	public void init(Business buss) {

		tv_price_min = (TextView) mMainView.findViewById(R.id.tv_price_min);
		tv_shop_address = (TextView) mMainView.findViewById(R.id.tv_shop_address);
		tv_shop_telephone = (TextView) mMainView.findViewById(R.id.tv_shop_telephone);
		
		tv_shop_address.setText(buss.getAddress());
		tv_shop_telephone.setText(buss.getTelephone());
		tv_price_min.setText(buss.getLeft_symbol() +" "+buss.getPrice());

		String shop_category_name = buss.getShop_category_name();
		String description = buss.getDescription();
		String license = buss.getLicense();
		String service_area = buss.getService_area();
		String service_hours = buss.getService_hours();
		imgs = buss.getImages();
		
		TextView shop_category = (TextView) mMainView.findViewById(R.id.shop_category);
		TextView shop_description = (TextView) mMainView.findViewById(R.id.shop_description);
		TextView shop_license = (TextView) mMainView.findViewById(R.id.shop_license);
		TextView shop_service_area = (TextView) mMainView.findViewById(R.id.shop_service_area);
		TextView shop_service_hours = (TextView) mMainView.findViewById(R.id.shop_service_hours);
		
		GridView grid = (GridView) mMainView.findViewById(R.id.gridView_business);
		
		// The click listener is attached in both branches. With no images the section is
		// INVISIBLE, which hides it but keeps its space, unlike GONE.
		mMainView.findViewById(R.id.layout_shop_images).setOnClickListener(this);
		if (imgs != null && imgs.length != 0) {
			mMainView.findViewById(R.id.layout_shop_images).setVisibility(View.VISIBLE);
			ShopimgesAdapter myadapter = new ShopimgesAdapter();
			grid.setAdapter(myadapter);
			
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The tapped index travels as the "ID" extra, and the whole array travels
					// inside a Bundle under "pets", keyed "images".
					String[] photos = imgs;

					Intent intent = new Intent();
					intent.setClass(getActivity(), PhotoActivity.class);

					Bundle map = new Bundle();
					map.putSerializable("images", photos);
					intent.putExtra("pets", map);
					intent.putExtra("ID", position);
					startActivity(intent);

				}
			});
		} else {
			mMainView.findViewById(R.id.layout_shop_images).setVisibility(View.INVISIBLE);
		}

	
			// Only empty strings and the literal text "null" are skipped, leaving the layout's own
			// text in place; a null value passes both checks and reaches setText.
			if (!"".equals(shop_category_name) && !"null".equals(shop_category_name)) {
				shop_category.setText(shop_category_name);
			}
			if (!"".equals(description) && !"null".equals(description)) {
				shop_description.setText(description);
			}
			if (!"".equals(license) && !"null".equals(license)) {
				shop_license.setText(license);
			}
			if (!"".equals(service_area) && !"null".equals(service_area)) {
				shop_service_area.setText(service_area);
			}
			if (!"".equals(service_hours) && !"null".equals(service_hours)) {
				shop_service_hours.setText(service_hours);
			}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(".onResume.111111111.", ",,,,,,,,,");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_shop_images:
			Intent intent = new Intent(getActivity(), BussinessImagesActivity.class);
			// Sends the imgs array stored by the last init, which is null if that business had no
			// images.
			intent.putExtra("imgs", imgs);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * mHolder is one field reassigned on every getView call, so it only refers to the holder of
	 * the row currently being bound.
	 */
	public class ShopimgesAdapter extends BaseAdapter {
		ViewHolder mHolder;

		// At most four thumbnails; the fourth gets a "+N" overlay when there are more
		@Override
		public int getCount() {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// New rows get a holder stored as the view's tag and recycled rows reuse it, so every
			// per-position setting below must be set again on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.griditem_addpic, null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_business_imges);
				mHolder.re_layout = (RelativeLayout) convertView.findViewById(R.id.re_layout);
				mHolder.rect_bg=(RelativeLayout)convertView.findViewById(R.id.rect_bg);
				mHolder.tv_number=(TextView)convertView.findViewById(R.id.number);
				  
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Only the fourth cell gets the overlay, and only when there are more than four
			// images. The count includes that cell's own image, so 7 images read "+4" (7 - 3). The
			// else branch hides the overlay again on recycled views.
			if(imgs.length>4 && position==3 ){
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
				mHolder.tv_number.setText("+"+(imgs.length-3));
			}else{
				mHolder.rect_bg.setVisibility(View.GONE);
			}
			
			mHolder.re_layout.setLayoutParams(lap);

			// position is always below 4 here because getCount caps the grid, so the index stays
			// inside imgs.
			GlideUtil.imageDown1(mHolder.mImageView, imgs[position]);
			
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
