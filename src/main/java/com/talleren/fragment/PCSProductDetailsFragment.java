/*
 * Shows a business's address, phone, web site, main products, export market and description, plus
 * a strip of image thumbnails, all in a root view inflated once in onCreate. The host calls init
 * with a B2BBusinessBean after the view exists. The image URLs come from the PCSJsonXutil
 * singleton, not from the bean, and are shared by the grid adapter and the click handlers. Tapping
 * a thumbnail opens PhotoActivity at that index, the "+N" overlay opens ImageActivity, and the
 * images section opens BussinessImagesActivity.
 */
package com.talleren.fragment;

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
import com.example.util.GlideUtil;
import com.hk.renlania.activity.PhotoActivity;
import com.talleren.bean.B2BBusinessBean;
import com.talleren.bean.ImagesBean;
import com.talleren.utils.PCSJsonXutil;

import java.util.List;

public class PCSProductDetailsFragment extends Fragment implements
		View.OnClickListener {
	private TextView tv_shop_telephone, tv_shop_address, tv_price_min;
	private String telephone;
	private TextView mShop_service_area;
	private String[] imgs;
	private ScrollView parentScrollView;
	List<ImagesBean> im_listArrayList;
	private int screenWidth;
	private ViewGroup.LayoutParams lap;
	private View mMainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent and kept for reuse; the price section is hidden for every
		// business shown here.
		mMainView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_b2b_details, null, false);
		((LinearLayout) mMainView.findViewById(R.id.layout_price))
				.setVisibility(View.GONE);
	}

	public void setHeight(int height) {
		// Grows the view only: a fixed height is applied when the current height is smaller, and
		// getHeight() is 0 before layout.
		if (mMainView.getHeight() < height) {
			ViewGroup.LayoutParams paras = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);
			mMainView.setLayoutParams(paras);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Thumbnails are squares 3/13 of the screen width, using integer division: a width of 1080
		// px gives 3240 / 13 = 249 px.
		lap = new RelativeLayout.LayoutParams(screenWidth * 3 / 13, screenWidth * 3 / 13);
		// The cached view is removed from any earlier parent so it can be attached to the new
		// container.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null)
			p.removeAllViewsInLayout();
		return mMainView;
	}

	@SuppressLint("NewApi")
	public void init(B2BBusinessBean buss) {
		Log.e("xxxxxxxxxxxxxxxxx", buss + "init ");
		tv_shop_address = (TextView) mMainView
				.findViewById(R.id.tv_shop_address);
		tv_shop_telephone = (TextView) mMainView
				.findViewById(R.id.tv_shop_telephone);
		tv_shop_address.setText(buss.getAddress());
		tv_shop_telephone.setText(buss.getMobile());
		PCSJsonXutil util = PCSJsonXutil.getInstance();
		// Replaces the shared image array on each call; the adapter and the click handlers read
		// this field when they run.
		imgs = util.getIm_array();

		TextView shop_category = (TextView) mMainView
				.findViewById(R.id.shop_category);
		shop_category.setText(buss.getWeb_site());

		TextView zhuyingProduct = (TextView) mMainView
				.findViewById(R.id.zhuying_product);
		zhuyingProduct.setText(buss.getMain_products());
		mShop_service_area = (TextView) mMainView
				.findViewById(R.id.shop_service_area);
		mShop_service_area.setText(buss.getExport_market());

		TextView shop_description = (TextView) mMainView
				.findViewById(R.id.company_introduce);
		shop_description.setText(buss.getDescription());
		GridView grid = (GridView) mMainView
				.findViewById(R.id.gridView_business);
		mMainView.findViewById(R.id.layout_shop_images).setOnClickListener(this);
		// With a null or empty array no adapter is set, and the section is made INVISIBLE, so it
		// still takes up its space.
		if (imgs != null && imgs.length != 0) {
			mMainView.findViewById(R.id.layout_shop_images).setVisibility(
					View.VISIBLE);

			ShopimgesAdapter myadapter = new ShopimgesAdapter();
			grid.setAdapter(myadapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					Intent intent = new Intent();
					intent.setClass(getActivity(), PhotoActivity.class);
					Bundle map = new Bundle();
					// The whole array goes to the viewer, and the tapped position is sent as "ID"
					// so it opens at that image.
					map.putSerializable("images", imgs);
					intent.putExtra("pets", map);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			});
		} else {
			mMainView.findViewById(R.id.layout_shop_images).setVisibility(
					View.INVISIBLE);
		}
	}

	public class ShopimgesAdapter extends BaseAdapter {

		// Shows at most four thumbnails; the fourth one carries a "+N" overlay.
		@Override
		public int getCount() {
			// For example, 7 images give 4 rows and 3 images give 3.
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

		ViewHolder mHolder;

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.griditem_addpic, null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.img_business_imges);
				mHolder.re_layout = (RelativeLayout) convertView
						.findViewById(R.id.re_layout);
				mHolder.rect_bg = (RelativeLayout) convertView
						.findViewById(R.id.rect_bg);
				mHolder.tv_number = (TextView) convertView
						.findViewById(R.id.number);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Only the last visible cell gets the overlay, and only when some images are hidden.
			// With 7 images it reads "+4": the covered fourth thumbnail plus the three not shown.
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
			} else {
				// Hidden explicitly because a recycled cell may still carry the overlay from
				// position 3.
				mHolder.rect_bg.setVisibility(View.GONE);
			}

			// Applies the square size computed in onCreateView to every cell.
			mHolder.re_layout.setLayoutParams(lap);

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

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The images section is the only view handled; its click sends the full array to
		// BussinessImagesActivity.
		case R.id.layout_shop_images:
			intent = new Intent(getActivity(), BussinessImagesActivity.class);
			intent.putExtra("imgs", imgs);
			startActivity(intent);
			break;
		}
	}

}
