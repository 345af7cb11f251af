/*
 * Builds the B2B country tab: it inflates the layout, sizes the top banner area from the screen
 * width, fills a banner pager and loads country or area categories into a four-column grid. FindId
 * starts two background requests. One fetches the areas; on success it appends them to the shared
 * bean list and only then attaches the grid adapter. The other fetches the shopping cart and hands
 * the parsed list to B2BDataHelper. Tapping a filled grid cell or the search control opens
 * B2BProducersListActivity with the whole category list, plus either the chosen country id or the
 * search text with id "0".
 */
package com.b22b.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.activity.B2BMainActivity;
import com.b22b.activity.B2BProducersListActivity;
import com.b22b.base.BaseTabController;
import com.b22b.bean.CountryBean;
import com.b22b.bean.ShoppingCarBean;
import com.b22b.widget.MyHoveringScrollView;
import com.business.view.LineGridView;
import com.brivoRa.util.GetMoudleImage;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.jude.rollviewpager.RollPagerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class B2BProduct extends BaseTabController implements AdapterView.OnItemClickListener {

	private View mView;
	/**
	 * The inflated view's context, cast to B2BMainActivity; used to read the display width and to
	 * start every activity this tab opens.
	 */
	private B2BMainActivity TabCountryControllerClass;
	private EditText mEt_editext;
	private LineGridView noScrollGridView_business;
	private LinearLayout ll_img_search;
	private String[] category;
	private CountryGradeAdapter countryGradeAdapter;

	private MyHoveringScrollView scrooler;
	/**
	 * Shared by the category task, the adapter and both click handlers; each successful category
	 * load appends its entries here on the UI thread.
	 */
	private List<CountryBean> bean = new ArrayList<>();

	private RollPagerView viewPager;

	public B2BProduct(Context context) {
		super(context);
	}

	@Override
	public View initTabContentView(Context context) {
		mView = View.inflate(context, R.layout.b2b_country, null);
		ll_img_search = (LinearLayout) mView.findViewById(R.id.ll_img_search);
		mEt_editext = (EditText) mView.findViewById(R.id.edittext);
		// The cast requires the hosting context to be a B2BMainActivity; any other host throws
		// ClassCastException here.
		TabCountryControllerClass = (B2BMainActivity) mView.getContext();
		RelativeLayout layout_top_img = (RelativeLayout) mView.findViewById(R.id.layout_top_img);

		int screenWidth = TabCountryControllerClass.getWindowManager().getDefaultDisplay().getWidth();

		RelativeLayout.LayoutParams lap = (android.widget.RelativeLayout.LayoutParams) layout_top_img.getLayoutParams();

		lap.width = screenWidth;
		// Keeps a 75:32 width-to-height ratio; multiplying before dividing keeps integer
		// precision, e.g. a width of 1080 gives 34560 / 75 = 460.
		lap.height = screenWidth * 32 / 75;
		layout_top_img.setLayoutParams(lap);

		viewPager = (RollPagerView) mView.findViewById(R.id.roll_view_pager);
		scrooler = (MyHoveringScrollView) mView.findViewById(R.id.b2b_scroller);
		scrooler.setTopView(R.id.b2b_county_top);

		// The tap is handled by this controller's onClick override below.
		ll_img_search.setOnClickListener(this);
		FindId();
		return mView;
	}

	private void FindId() {
		// 显示布局
		noScrollGridView_business = (LineGridView) mView.findViewById(R.id.noScrollGridView_business);
		noScrollGridView_business.setOnItemClickListener(this);
		// Banner
		if (MainApplication.getInstance().getB2bBannerMap() != null && !MainApplication.getInstance().getB2bBannerMap().isEmpty()) {
			new GetMoudleImage(mcontext, "b2b", viewPager).getDataExit(MainApplication.getInstance().getB2bBannerMap());
		} else {
			new GetMoudleImage(mcontext, "b2b", viewPager).getData(Global.image_b2b);
		}
		// Both requests start here, and neither one's result is read by the other.
		new CountryCategoryAsyncTask().execute();
		new GetShoppingCarAsy().execute();
	}

	// 国家分类适配器
	public class CountryGradeAdapter extends BaseAdapter {
		ViewHolder mHolder;

		@Override
		public int getCount() {
			// Pads the count up to a multiple of 4 so the last grid row is full, e.g. 6 areas give
			// 6 + (4 - 2) = 8 cells, while 8 areas stay at 8.
			return ((bean.size() % 4 == 0) ? bean.size() : bean.size() + (4 - bean.size() % 4));
		}

		@Override
		public Object getItem(int position) {
			return bean.get(position);// 返回某一项
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mcontext).inflate(R.layout.shopcategory_item, null);

				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_category_1);
				mHolder.mtv = (TextView) convertView.findViewById(R.id.tv_category_1);
				mHolder.mtv2 = (TextView) convertView.findViewById(R.id.tv_category_2);
				mHolder.layout_bg = (LinearLayout) convertView.findViewById(R.id.layout_bg);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// Positions past the end of bean are padding cells and show no image or name.
			if (position + 1 <= bean.size()) {
				// An area whose image was JSON null shows its name with " >" in the second text
				// view and hides the image; otherwise the image loads through Glide and the name
				// goes in the first text view.
				if (bean.get(position).getImage() == null) {
					mHolder.mImageView.setVisibility(View.INVISIBLE);
					mHolder.mtv2.setText(bean.get(position).getName() + " >");
					mHolder.mtv.setText("");
				} else {
					mHolder.mImageView.setVisibility(View.VISIBLE);
					GlideUtil.dontAnimate(mHolder.mImageView, bean.get(position).getImage());
					mHolder.mtv.setText(bean.get(position).getName());
					mHolder.mtv2.setText("");
				}
			} else {
				mHolder.mImageView.setVisibility(View.INVISIBLE);
				mHolder.mtv.setText("");
			}
			LinearLayout.LayoutParams para;
			para = (LinearLayout.LayoutParams) mHolder.layout_bg.getLayoutParams();
			// A 1-pixel right margin acts as the column divider, and the fourth column (position %
			// 4 == 3, e.g. position 7) gets none.
			para.rightMargin = 1;
			if (position % 4 != 0) {// 最后一项
				if (position % 4 == 3) {
					para.rightMargin = 0;
				}
			}
			// Cells from (size / 4) * 4 onward lose the bottom margin. With 6 areas the threshold
			// is 4, so cells 4 to 7 get 0 and cells 0 to 3 get 2. With 8 areas the threshold is 8,
			// so all cells keep 2.
			if(position >= ((bean.size()/4)*4)){
				para.bottomMargin = 0;
			}else{
				para.bottomMargin = 2;
			}
			mHolder.layout_bg.setLayoutParams(para);
			return convertView;
		}

		private class ViewHolder {
			ImageView mImageView;
			TextView mtv;
			TextView mtv2;
			LinearLayout layout_bg;
		}

	}

	// 列表项点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Taps on padding cells are ignored.
		if (position < bean.size()) {
			Intent intent = new Intent();
			intent.putExtra("id", bean.get(position).getCountry_id());
			intent.putExtra("name", bean.get(position).getName());
			// The cast works because the field is initialised with an ArrayList, which is
			// Serializable.
			intent.putExtra("Category", (Serializable) bean);
			intent.setClass(mcontext, B2BProducersListActivity.class);
			TabCountryControllerClass.startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		Intent intent = new Intent();
		switch (v.getId()) {
		// 点击搜索图片转到搜索页
		case R.id.ll_img_search:
			intent.putExtra("Category", (Serializable) bean);
			intent.putExtra("search", mEt_editext.getText().toString().trim());
			// A search passes id "0" where a country selection passes the area's country_id.
			intent.putExtra("id", "0");
			intent.setClass(mcontext, B2BProducersListActivity.class);
			TabCountryControllerClass.startActivity(intent);

			break;

		default:
			break;
		}

	}

	class CountryCategoryAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String data = null;
			// A null response leads to the network toast in onPostExecute.
			data = Httpconection.HttpClientGet(mcontext, Global.countryCategory + "/area");
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// Compared with Boolean true through equals, so only a JSON boolean true
					// passes; a string "true" would not.
					if (jsonObject.get("success").equals(true)) {

						JSONArray array = jsonObject.getJSONArray("areas");
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							CountryBean countryBean = new CountryBean();
							countryBean.setCountry_id(json.getString("country_id"));
							countryBean.setName(json.getString("name"));
							// JSON null is kept as a Java null so the adapter takes its no-image
							// branch.
							countryBean.setImage(json.isNull("image") ? null : json.getString("image"));
							bean.add(countryBean);
						}
						// The adapter is attached only after the list is filled, and each
						// successful load creates a new one.
						countryGradeAdapter = new CountryGradeAdapter();
						noScrollGridView_business.setAdapter(countryGradeAdapter);
					} else {
						ToastUtil.NetworkToast(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}

		}
	}

	// 加载购物车数据
	class GetShoppingCarAsy extends AsyncTask<String, Intent, String> {

		@Override
		protected String doInBackground(String... arg0) {
			String url = Global.shoppingcarUrl;
			String s = Httpconection.HttpClientGet(mcontext, url);
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The raw response goes straight to the parser, and the resulting list replaces what
			// B2BDataHelper holds.
			List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> carList = JsonXutil.getJsonInstance().getCarList(result);
			B2BDataHelper.getJsonInstance().setHelperlist(carList);

		}

	}

	@Override
	public void editextOrFinish() {

	}

}
