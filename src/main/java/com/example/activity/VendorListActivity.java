/*
 * Shows a paged list of vendors fetched from the server, either as a list or as a grid, and opens
 * a vendor's products when a row is tapped. Both adapters read the shared VendorsList, which
 * VendorlistAsyncTask replaces when page is 1 and extends for later pages. The search box, the
 * sort dialog and the filter popup only set fields (search, rule_id, manufacturer_id, page); each
 * then starts VendorlistAsyncTask, which reads those fields to build its query. getCaterory fills
 * the popup's brand grid from a second request, and the brand clicked there sets manufacturer_id
 * for the next vendor request. The destroyed flag, set in onDestroy, stops both tasks from
 * touching views after the activity has gone.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.modle.BeanUtil;
import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.adapter.CommodityCategoryV2GridAdapter2;
import com.example.adapter.CommodityMaterialAdapter;
import com.example.adapter.CommodityMaterialAdapter.MyMaterialListener;
import com.example.adapter.CommodityMaterialChildAdapter;
import com.example.adapter.CommodityMaterialChildAdapter.MyMaterialChildListener;
import com.example.app.MainApplication;
import com.example.bean.CommodityAttributeClassifies;
import com.example.bean.CommodityBrand;
import com.example.bean.CommodityBrandV2;
import com.example.bean.Vendors;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.OnGridItemClickListener;
import com.example.util.ToastUtil;
import com.example.view.AbPullToRefreshView;
import com.example.view.AbPullToRefreshView.OnFooterLoadListener;
import com.example.view.AbPullToRefreshView.OnHeaderRefreshListener;
import com.example.view.CustomProgressDialog;
import com.example.view.ExpandableGridView;
import com.example.view.NoScrollGridView;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家页面
 */

@SuppressLint("ClickableViewAccessibility")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VendorListActivity extends SystemBlueFragmentActivity implements
		OnClickListener {

	/**
	 * Backing list for both CommodityAdapter and CommodityGridAdapter, so a click position in
	 * either view indexes it directly; it is replaced on page 1 and appended to on later pages.
	 */
	private List<Vendors> VendorsList;
	private ImageView iv_category_more ,iv_material_more,iv_material_child_more;
	private AbPullToRefreshView mPullToRefreshView, grid_pulltorefresh;
	private EditText et_search;
	private ListView commodity_list;
	/**
	 * search and rule_id go into the vendor query when non-empty; category_id and vendor_id are
	 * only defaulted to "" inside getCaterory and are not sent.
	 */
	private String search = "", category_id, rule_id = "", vendor_id;
	private CommodityAdapter myadapter;
	private CustomProgressDialog pro;
	private String[] rules;
	/**
	 * Page number sent with every vendor request; the request asks for 15 vendors per page.
	 */
	private int page = 1;
	private PopupWindow pop;
	private LinearLayout.LayoutParams lap;
	private CommodityGridAdapter gridAdapter;
	private GridView gridview_commodity;
	private ImageView iv_list_grid;
	/**
	 * Expand/collapse state read and flipped by both the material and the child-material toggles,
	 * and set back to true by the cancel button.
	 */
	private boolean flag = true;
	/**
	 * manufacturer_id is set by a brand click in the popup, cleared by cancel, and appended to the
	 * vendor query when non-empty.
	 */
	private String manufacturer_id,has_products = "1";
	private String category_attribute_id;
	private String category_attribute_category_id;
	private LinearLayout ll_all_category,ll_commodity_spinner, ll_all_material, ll_all_material_child,
							ll_screen, ll_material, ll_material_child,ll_image;
	private TextView tv_all_num,tv_cancle,tv_ok,tv_only,tv_all;
	private ExpandableGridView ex_material_;
	private NoScrollGridView gv_material, gv_material_child;
	private View view;
	private TextView tv_material, tv_material_child;
	private CommodityCategoryV2GridAdapter2 categoryAdapter;
	private CommodityMaterialAdapter materialAdapter;
	private CommodityMaterialChildAdapter materialChildAdapter;
	private LinearLayout layout_all,layout_only;
	private List<CommodityBrandV2> brandV2List = new ArrayList<CommodityBrandV2>();
	private List<CommodityBrand> allMaterialList;
	private List<CommodityAttributeClassifies> materialList, materialChildList;
	/**
	 * Increases on every brand click and is passed to categoryAdapter.setItem with the clicked
	 * group and child positions.
	 */
	private int idCommodity = 0;
	/**
	 * Slot 0 is written by the material grid and slot 1 by the child-material grid; cancel
	 * replaces both arrays with new empty ones.
	 */
	private String[] category_attribute_Allid = new String[2];
	private String[] category_attribute_category_Allid = new String[2];
	private ImageView img_nodata;
	private boolean ifOnly = false;
	/**
	 * The icon tap reads this: when true it shows the grid and sets it false, when false it shows
	 * the list and sets it true.
	 */
	private boolean gridOrList = false;
	/**
	 * Set in onDestroy; both onPostExecute methods return early when it is true, so a late
	 * response does not update views.
	 */
	private boolean destroyed = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vendors);
		// Registers with the application object; onDestroy removes it again.
		MainApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		// May be null when the caller passes no extra; getCaterory then replaces it with "".
		vendor_id = intent.getStringExtra("vendor_id");
		allMaterialList = new ArrayList<CommodityBrand>();
		materialList = new ArrayList<CommodityAttributeClassifies>();
		materialChildList = new ArrayList<CommodityAttributeClassifies>();
		VendorsList = new ArrayList<Vendors>();
		// Must run after the three lists above are created, because setPopwind hands materialList
		// and materialChildList to the adapters, and before the tasks start, because getCaterory's
		// onPostExecute uses the adapters and views that setPopwind creates.
		setPopwind();
		tv_all_num = (TextView) findViewById(R.id.tv_all_num);
		iv_list_grid = (ImageView) findViewById(R.id.iv_list_grid);
		iv_list_grid.setOnClickListener(this);
		findViewById(R.id.Commodity_fh).setOnClickListener(this);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		img_nodata = (ImageView) findViewById(R.id.img_nodata);
		Util.setImageLanguage(img_nodata, this, R.drawable.cn_products_nodata2,
				R.drawable.english_products_nodata2,
				R.drawable.hk_products_nodata2);
		// 排序
		ll_commodity_spinner = (LinearLayout) findViewById(R.id.ll_commodity_spinner);
		ll_commodity_spinner.setOnClickListener(this);
		ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
		ll_screen.setOnClickListener(this);
		mPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.commodity_pulltorefresh);
		grid_pulltorefresh = (AbPullToRefreshView) findViewById(R.id.commodity_grid_pulltorefresh);
		// The list and grid pull views get the same handlers, so whichever layout is visible
		// drives the same page state and the same request.
		mPullToRefreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						RefreshData();
					}
				});
		mPullToRefreshView.setOnFooterLoadListener(new OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				Loading();
			}
		});
		grid_pulltorefresh
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						RefreshData();
					}
				});
		grid_pulltorefresh.setOnFooterLoadListener(new OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				Loading();
			}
		});

		et_search = (EditText) findViewById(R.id.commodity_et_search);
		findViewById(R.id.commodity_img_search).setOnClickListener(this);

		commodity_list = (ListView) findViewById(R.id.Commodity_list);
		gridview_commodity = (GridView) findViewById(R.id.gridview_commodity);
		myadapter = new CommodityAdapter();
		gridAdapter = new CommodityGridAdapter();
		commodity_list.setAdapter(myadapter);
		gridview_commodity.setAdapter(gridAdapter);
		// The position is used as an index into VendorsList; the tapped vendor's name and id are
		// handed to CommodityActivity.
		commodity_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(VendorListActivity.this,
						CommodityActivity.class);
				intent.putExtra("name", VendorsList.get(position)
						.getVendor_name());
				intent.putExtra("vendor_id", VendorsList.get(position)
						.getVendor_id());
				startActivity(intent);
			}
		});
		gridview_commodity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(VendorListActivity.this,
						CommodityActivity.class);
				intent.putExtra("name", VendorsList.get(position)
						.getVendor_name());
				intent.putExtra("vendor_id", VendorsList.get(position)
						.getVendor_id());
				startActivity(intent);
			}
		});
		// The dialog is shown once for both requests; only VendorlistAsyncTask dismisses it, so it
		// stays up until the vendor list returns.
		pro.show();
        new getCaterory().execute();
        new VendorlistAsyncTask().execute();
	}

	/**
	 * 刷新商家列表
	 */
	private void RefreshData() {
		// Starting over from page 1 makes the next response replace the list, and re-enabling
		// load-more on both views lets paging resume.
		page = 1;
		mPullToRefreshView.setLoadMoreEnable(true);
		grid_pulltorefresh.setLoadMoreEnable(true);
		new VendorlistAsyncTask().execute();
	}

	/**
	 * 加载更多商家
	 */
	private void Loading() {
		// This moves to the next page before loading. If that request fails, page keeps the advanced
		// value, so the next footer load asks for the page after it.
		page++;
		new VendorlistAsyncTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the opened screen finishes with result code 2, this screen also returns 2 and
		// closes, passing the result further up the stack.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}

	/**
	 * 排序，筛选
	 */
	@Override
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_list_grid:
			// Swaps which pull view is visible and sets the icon to the other layout; the data and
			// adapters stay the same, only visibility changes.
			if (gridOrList) {
				iv_list_grid.setImageDrawable(getResources().getDrawable(
						R.drawable.commodity_list));
				mPullToRefreshView.setVisibility(View.GONE);
				grid_pulltorefresh.setVisibility(View.VISIBLE);
				gridOrList = false;
			} else {
				iv_list_grid.setImageDrawable(getResources().getDrawable(
						R.drawable.commodity_grid));
				mPullToRefreshView.setVisibility(View.VISIBLE);
				grid_pulltorefresh.setVisibility(View.GONE);
				gridOrList = true;
			}
			break;
		case R.id.Commodity_fh:
			finish();
			break;
		case R.id.commodity_img_search:
			// A new search goes back to page 1 and reloads both the brand categories and the
			// vendors with the trimmed search text.
			pro.show();
			page = 1;
			search = et_search.getText().toString().trim();
			new getCaterory().execute();
			new VendorlistAsyncTask().execute();
			break;
		case R.id.ll_commodity_spinner:
			// Dialog rows map to sort keys by position: 0 clears the sort, 1 sends
			// sort=selling_volume, 2 sends sort=rating; any other position leaves rule_id as it
			// was.
			rules = getResources().getStringArray(R.array.vendorarrays);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(rules, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int position) {
					String rule = rules[position];
					if (position == 0) {
						rule_id = "";
					} else if (position == 1) {
						rule_id = "selling_volume";
					} else if (position == 2) {
						rule_id = "rating";
					}
					
					// The sort reuses the current search box text and restarts at page 1, so the
					// sorted result replaces the list instead of being appended.
					page = 1;
					pro.show();
					search = et_search.getText().toString().trim();
					new VendorlistAsyncTask().execute();
				}
			});
			builder.create().show();
			break;
		case R.id.ll_screen:
			// Opens the filter popup built in setPopwind; its size was fixed there to the screen
			// width and the height below the top bar.
			pop.showAtLocation(ll_screen, Gravity.BOTTOM, 0, 0);
			break;

		default:
			break;
		}
	}
	/**
     * 获取品牌分类
     * */
    class getCaterory extends AsyncTask<String,String,String>
    {
        @Override
        protected String doInBackground(String... params) {
            // Null fields are replaced with "" before the URL is built; only search is actually
            // used, URL-encoded with the single-argument encode, which uses the platform default
            // charset.
            if (category_id == null) {
                category_id = "";
            }
            if (search == null) {
                search = "";
            }
            if (vendor_id == null) {
                vendor_id = "";
            }
            String data = Httpconection.HttpClientGet(VendorListActivity.this, Global.get_vendor_category_v2 + "?search=" + URLEncoder.encode(search));
            return data;
			
		}
        
        @SuppressLint("NewApi")
		@Override
        protected void onPostExecute(String result) {
        	super.onPostExecute(result);
        	// The response may arrive after onDestroy; returning here avoids updating views of a
        	// finished activity.
        	if (destroyed) {
        		return;
        	}
        	// The HTTP helper's result is treated as failed when it is null or the literal
        	// "error"; a failure here is ignored silently, unlike the vendor task, which shows a
        	// toast.
        	if (result != null && !result.equals("error")) {
				try {
					// Both lists are rebuilt from scratch for each response, so the brand click
					// listener, which indexes brandV2List by group and child position, always
					// matches the grid just shown.
					brandV2List = new ArrayList<CommodityBrandV2>();
					allMaterialList = new ArrayList<CommodityBrand>();
					JSONObject object = new JSONObject(result);
					// Here success is compared as the string "true", while the vendor task reads
					// it with getBoolean.
					if(object.getString("success").equals("true")){
						JSONArray array = object.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object3=array.getJSONObject(i);
							CommodityBrandV2 brandV2=new CommodityBrandV2();
							brandV2.setManufacturer_category_id(object3.getString("manufacturer_category_id"));
							brandV2.setName(object3.getString("name"));
							brandV2.setThumb(object3.getString("thumb"));
							// Each category carries its own manufacturers array; every entry
							// becomes a CommodityBrand in that category's list, which is what the
							// expandable grid shows as children.
							JSONArray array2=object3.getJSONArray("manufacturers");
							List<CommodityBrand> manufacturers=new ArrayList<CommodityBrand>();
							for(int j=0;j<array2.length();j++){
								JSONObject object4=array2.getJSONObject(j);
								CommodityBrand brand=new CommodityBrand();
								brand.setManufacturer_id(object4.getString("manufacturer_id"));
								brand.setName(object4.getString("name"));
								brand.setThumb(object4.getString("thumb"));
								manufacturers.add(brand);
							}
							brandV2.setManufacturers(manufacturers);
							brandV2List.add(brandV2);
						}
						categoryAdapter.setList(brandV2List);
						// The adapter is attached again after its list is set, and every group is
						// expanded so all brands are visible at once.
						ex_material_.setExpandableGridAdapter(categoryAdapter);
						ex_material_.expandAll(true);
						// With one attribute only the first material section gets a title and
						// list; with two or more the first two fill the material and
						// child-material sections, and extra attributes are ignored.
						if (allMaterialList != null && allMaterialList.size() == 1) {
							tv_material.setText(allMaterialList.get(0).getAttribute_name());
							materialList = allMaterialList.get(0).getClassifies();
						}else if (allMaterialList != null && allMaterialList.size() > 1) {
							tv_material.setText(allMaterialList.get(0).getAttribute_name());
							tv_material_child.setText(allMaterialList.get(1).getAttribute_name());
							
							materialList = allMaterialList.get(0).getClassifies();
							materialChildList = allMaterialList.get(1).getClassifies();
						}
						// A section whose list is null or empty is hidden; nothing here makes it
						// visible again if a later response has data.
						if (materialList == null
								|| materialList.size() == 0) {
							ll_material.setVisibility(View.GONE);
						}
						if (materialChildList == null
								|| materialChildList.size() == 0) {
							ll_material_child.setVisibility(View.GONE);
						}
						materialAdapter.setList(materialList, 0);
						materialChildAdapter.setList(materialChildList, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
        }

    }

	/**
	 * Row adapter for the list layout; it reads VendorsList on every call, so notifyDataSetChanged
	 * after the list changes is enough to refresh it.
	 */
	public class CommodityAdapter extends BaseAdapter {
		ViewHolder mHolder;

		@Override
		public int getCount() {
			return VendorsList.size();
		}

		@Override
		public Object getItem(int position) {
			return VendorsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			// A row view is inflated only when no recycled one is passed in; recycled rows get
			// their holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(VendorListActivity.this)
						.inflate(R.layout.vendor_listview, null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.vendor_list_img);
				
				mHolder.tv_name = (TextView) convertView
						.findViewById(R.id.vendor_list_name);
				mHolder.num = (TextView) convertView
						.findViewById(R.id.vendor_prodect_num);
				mHolder.sales = (TextView) convertView
						.findViewById(R.id.vendor_prodect_sales);
				mHolder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.vendor_list_ratingBar);
				convertView.setTag(mHolder);
			} else
				mHolder = (ViewHolder) convertView.getTag();
			// A missing rating shows as zero stars instead of failing in Float.valueOf.
			Float rating;
			if (VendorsList.get(position).getRating() != null) {
				rating = Float.valueOf(VendorsList.get(position).getRating());
			} else {
				rating = 0f;
			}
			mHolder.ratingBar.setRating(rating);
			mHolder.tv_name.setText(VendorsList.get(position).getVendor_name());

			// The list row prefixes sales and product counts with localized labels, for example
			// "Sales:120".
			mHolder.sales.setText(getString(R.string.salses)
					+ ":"
					+ VendorsList.get(position).getSelling_volume());
			mHolder.num.setText(getString(R.string.goods)
					+ ":" + VendorsList.get(position).getProduct_count());
			GlideUtil.imageLoad(mHolder.mImageView, VendorsList.get(position)
					.getVendor_image());
			return convertView;
		}

		private class ViewHolder {
			ImageView mImageView;
			TextView tv_name, num, sales;
			RatingBar ratingBar;
		}
	}

	/**
	 * Cell adapter for the grid layout, backed by the same VendorsList as the list adapter.
	 */
	public class CommodityGridAdapter extends BaseAdapter {
		ViewHolder mHolder;

		@Override
		public int getCount() {
			return VendorsList.size();
		}

		@Override
		public Object getItem(int position) {
			return VendorsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			if (convertView == null) {
				convertView = LayoutInflater.from(VendorListActivity.this)
						.inflate(R.layout.vendor_gridview1, null);
				mHolder = new ViewHolder();
				mHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.vendor_grid_img);
				mHolder.tv_name = (TextView) convertView
						.findViewById(R.id.vendor_grid_name);
				mHolder.num = (TextView) convertView
						.findViewById(R.id.vendor_prodect_num);
				mHolder.sales = (TextView) convertView
						.findViewById(R.id.vendor_prodect_sales);
				mHolder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.vendor_grid_ratingBar);
				convertView.setTag(mHolder);
			} else{
				mHolder = (ViewHolder) convertView.getTag();
			}
			Float rating;
			if (VendorsList.get(position).getRating() != null) {
				rating = Float.valueOf(VendorsList.get(position).getRating());
			} else {
				rating = 0f;
			}
			mHolder.ratingBar.setRating(rating);
			// Each cell image is a square of (screen width − 20) / 5 pixels; on a 1080-pixel-wide
			// screen that is 1060 / 5 = 212 by 212.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int width = (screenWidth - 20) / 5;
			int height = (screenWidth - 20) / 5;
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			mHolder.mImageView.setLayoutParams(params);
			GlideUtil.dontAnimate(mHolder.mImageView, VendorsList.get(position)
					.getVendor_image());
			mHolder.tv_name.setText(VendorsList.get(position).getVendor_name());
			// Unlike the list rows, grid cells show the raw sales and product values without
			// labels.
			mHolder.sales.setText(VendorsList.get(position).getSelling_volume());
			mHolder.num.setText(VendorsList.get(position).getProduct_count());

			return convertView;
		}

		private class ViewHolder {
			ImageView mImageView;
			TextView tv_name, num, sales;
			RatingBar ratingBar;
		}
	}

	/**
	 * Fetches one page of vendors and either replaces or extends VendorsList, then refreshes both
	 * adapters and the header count.
	 */
	class VendorlistAsyncTask extends AsyncTask<String, Integer, String> {

		String data;

		@Override
		protected String doInBackground(String... params) {
			// Optional parameters are collected as a suffix that starts with "&", because the base
			// URL already carries "?page=…"; for example, search "tea" with the rating sort gives
			// "?page=1&limit=15&third_party=1&search=tea&sort=rating".
			String url="";
			if (search != null && !search.equals("")) {
				url+="&search="+URLEncoder.encode(search);
			}
			if (rule_id != null && !rule_id.equals("")) {
				url+="&sort="+rule_id;
			}
			// Unlike search, manufacturer_id is appended as it is, without URL encoding.
			if (manufacturer_id != null && !manufacturer_id.equals("")) {
				url+="&manufacturer_id="+manufacturer_id;
			}
			
			// page, search, rule_id and manufacturer_id are read when the background work runs, so
			// a change made just before execute() is picked up.
			data = Httpconection.HttpClientGet(VendorListActivity.this,
					Global.vendors
							+ "?page="
							+ page
							+ "&limit=15&third_party=1"
							+url);
			
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("TAG,=result==", String.valueOf(result));
			if (destroyed) {
				return;
			}
			// Both pull views are stopped whether the request worked or not, so neither keeps its
			// header or footer spinner running.
			pro.dismiss();
			if (mPullToRefreshView != null) {
				mPullToRefreshView.onFooterLoadFinish();
				mPullToRefreshView.onHeaderRefreshFinish();
			}
			if (grid_pulltorefresh != null) {
				grid_pulltorefresh.onFooterLoadFinish();
				grid_pulltorefresh.onHeaderRefreshFinish();
			}
			// A null or "error" result shows the network toast; a response whose success is false
			// does nothing visible.
			if (null != result && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						// 商家总数
						String total = jsonobj.getString("total");
						JSONArray jsonarray = jsonobj.getJSONArray("vendors");

						// Page 1 replaces the list and any later page appends to it. Because of
						// that, a refresh or a new search must set page back to 1 before the task
						// runs, or old rows stay and the new ones are added after them.
						if (VendorsList==null||page == 1) {
							VendorsList=new ArrayList<Vendors>();
						}
						
						// Inside the loop, i is only the array index, while the page check above
						// reads the page field.
						for (int i = 0; i < jsonarray.length(); i++) {
							Vendors vendors = BeanUtil.getInstance().mVendor(
									jsonarray.getJSONObject(i).toString());
							VendorsList.add(vendors);
						}

						// When there are no vendors, the no-data image is shown and the count is
						// set to "0". The adapters are notified in both cases so the views match
						// the list.
						if (VendorsList != null && VendorsList.size() != 0) {
							ll_image.setVisibility(View.GONE);
							tv_all_num.setVisibility(View.VISIBLE);
							tv_all_num.setText(String.format(getString(R.string.all_vendor), total));
							
							if (myadapter != null) {
								myadapter.notifyDataSetChanged();
							}
							if (gridAdapter != null) {
								gridAdapter.notifyDataSetChanged();
							}
						} else {
							ll_image.setVisibility(View.VISIBLE);
							tv_all_num.setText(String.format(getString(R.string.all_vendor), "0"));
							if (myadapter != null) {
								myadapter.notifyDataSetChanged();
							}
							if (gridAdapter != null) {
								gridAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				} 
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	/**
	 * Along with setting destroyed, it dismisses the dialog and the popup so no window is left
	 * attached to the finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (pro != null && pro.isShowing()) {
			pro.dismiss();
		}
		if (pop != null) {
			pop.dismiss();
			// Set to null after dismissing; tv_ok and the screen button call pop without a null
			// check.
			pop = null;
		}
		MainApplication.getInstance().removeActivity(this);
	}

	/**
	 * Builds the filter popup once: a brand grid, two material grids, an all/only switch, and
	 * cancel and OK buttons that share the activity's filter fields.
	 */
	void setPopwind() {
		LayoutInflater inflater = getLayoutInflater();
		view = inflater.inflate(R.layout.activity_commodity_drawer, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setContentView(view);
		// The popup spans the full screen width and the screen height minus the top bar dimension,
		// so it covers everything below that bar.
		pop.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		pop.setHeight(getWindowManager().getDefaultDisplay().getHeight()
				- getResources().getDimensionPixelOffset(R.dimen.commodity_top));
		pop.setBackgroundDrawable(getResources().getDrawable(
				R.color.grid_state_focused));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		// Brand cell size is a quarter of the screen width by 5/13 of that, evaluated left to
		// right in integers: for 1080 pixels, 1080/4 = 270 wide and 270*5/13 = 103 high.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		lap = new LinearLayout.LayoutParams(width * 1 / 4, width * 1 / 4 * 5
				/ 13);

		ll_material = (LinearLayout) view.findViewById(R.id.ll_material);
		ll_material_child = (LinearLayout) view .findViewById(R.id.ll_material_child);
		tv_material = (TextView) view.findViewById(R.id.tv_material);// 物料种类
		tv_material_child = (TextView) view .findViewById(R.id.tv_material_child);
		ex_material_ = (ExpandableGridView) view .findViewById(R.id.ex_material_);// 品牌
		gv_material = (NoScrollGridView) view.findViewById(R.id.gv_material);// 物料种类
		gv_material_child = (NoScrollGridView) view .findViewById(R.id.gv_material_child);
		layout_all = (LinearLayout) view.findViewById(R.id.layout_all);
		layout_only = (LinearLayout) view.findViewById(R.id.layout_only);
		tv_only = (TextView) view.findViewById(R.id.tv_only);
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		ll_all_category = (LinearLayout) view
				.findViewById(R.id.ll_all_category);// 产品类别全部
		ll_all_material = (LinearLayout) view
				.findViewById(R.id.ll_all_material);// 物料种类全部
		ll_all_material_child = (LinearLayout) view
				.findViewById(R.id.ll_all_material_child);// 物料种类子分类全部
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);// 取消
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);// 确定
		iv_category_more = (ImageView) view .findViewById(R.id.iv_category_more);// 产品类别打开关闭
		iv_material_more = (ImageView) view .findViewById(R.id.iv_material_more);// 物料种类打开关闭
		iv_material_child_more = (ImageView) view .findViewById(R.id.iv_material_child_more);// 物料种类子分类打开关闭
		
		iv_category_more.setBackground(getResources().getDrawable(
				R.drawable.commoditybrand_up));
		iv_material_more.setBackground(getResources().getDrawable(
				R.drawable.commoditybrand_up));
		iv_material_child_more.setBackground(getResources().getDrawable(
				R.drawable.commoditybrand_up));
		
		categoryAdapter = new CommodityCategoryV2GridAdapter2(this, lap);
		// The adapters start with the empty lists made in onCreate; getCaterory later passes new
		// lists through setList.
		materialAdapter = new CommodityMaterialAdapter(this, materialList);
		gv_material.setAdapter(materialAdapter);
		materialChildAdapter = new CommodityMaterialChildAdapter(this,
				materialChildList);
		gv_material_child.setAdapter(materialChildAdapter);
		category_attribute_Allid = new String[2];
		category_attribute_category_Allid = new String[2];
		
		ex_material_.setOnGridItemClickListener(new OnGridItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onGridItemClick(View view, int gridGroupPosition,
					int gridChildPosition) {
				// Each brand click increases the counter, takes the manufacturer id from
				// brandV2List by group and child position, and passes the counter to the adapter
				// with the clicked position.
				idCommodity++;
				/** 品牌id */
				manufacturer_id = brandV2List.get(gridGroupPosition).getManufacturers().get(gridChildPosition)
						.getManufacturer_id();
				categoryAdapter.setItem(gridGroupPosition,
						gridChildPosition, idCommodity);
				Log.e("manufacturer_id: ", manufacturer_id+"----");
			}
		});

		materialAdapter.setOnMyClickListener(new MyMaterialListener() {
			
			@Override
			public void onMyClick(int posi) {
				// Position 0 is the "all" entry and clears both ids; other positions are shifted
				// down by one into materialList, so position 3 reads materialList.get(2) together
				// with the first attribute's id.
				if (posi == 0) {
					category_attribute_id="";
					category_attribute_category_id="";
				}else {
					category_attribute_id = allMaterialList.get(0).getCategory_attribute_id();
					category_attribute_category_id =materialList.get(posi-1)
					.getCategory_attribute_category_id();
				}
				category_attribute_Allid[0]= category_attribute_id;
				category_attribute_category_Allid[0]= category_attribute_category_id;
			}
		});
		
		materialChildAdapter
				.setOnMyClickChildListener(new MyMaterialChildListener() {
					
					@Override
					public void onMyClick(int posi) {
						// Same mapping as the material grid, but it reads the second attribute and
						// materialChildList and writes slot 1 of the arrays.
						if (posi == 0) {
							category_attribute_id="";
							category_attribute_category_id="";
						}else {
							category_attribute_id = allMaterialList.get(1).getCategory_attribute_id();
							category_attribute_category_id =materialChildList.get(posi-1)
							.getCategory_attribute_category_id();
						}
						category_attribute_Allid[1]= category_attribute_id;
						category_attribute_category_Allid[1]= category_attribute_category_id;
					}
				});

		// Highlights "all" and greys out "only"; the choice is stored only in ifOnly.
		tv_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_all.setBackground(getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_blue));
				tv_all.setTextColor(getResources().getColor(R.color.bg_blue));
				
				layout_only.setBackground(getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_gray));
				tv_only.setTextColor(getResources().getColor(R.color.tv_shenhui_2));
				ifOnly = false;
			}
		});
		
		tv_only.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Highlights "only", greys out "all" and sets has_products to "1".
				layout_all.setBackground(getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_gray));
				tv_all.setTextColor(getResources().getColor(R.color.tv_shenhui_2));
				
				layout_only.setBackground(getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_blue));
				tv_only.setTextColor(getResources().getColor(R.color.bg_blue));
				has_products="1";
				ifOnly = true;
			}
		});

		ll_all_material.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle acts only when the list has at least 9 entries: with flag true it
				// calls setList with 0 and shows the up arrow, otherwise it calls setList with 1
				// and shows the down arrow.
				if (materialList.size() != 0 && materialList.size() >= 9) {
					if (flag) {
						materialAdapter.setList(materialList, 0);
						iv_material_more
								.setBackground(getResources().getDrawable(
										R.drawable.commoditybrand_up));
						flag = false;
					} else if (!flag) {
						materialAdapter.setList(materialList, 1);
						iv_material_more
								.setBackground(getResources().getDrawable(
										R.drawable.commoditybrand_down));
						flag = true;
					}
				}
			}
		});
		ll_all_material_child.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as the material toggle, applied to the child list, and it flips the
				// same flag.
				if (materialChildList.size() != 0 && materialChildList.size() >= 9) {
					if (flag) {
						materialChildAdapter.setList(materialChildList, 0);
						iv_material_child_more
								.setBackground(getResources().getDrawable(
										R.drawable.commoditybrand_up));
						flag = false;
					} else if (!flag) {
						materialChildAdapter.setList(materialChildList, 1);
						iv_material_child_more
								.setBackground(getResources().getDrawable(
										R.drawable.commoditybrand_down));
						flag = true;
					}
				}
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel clears the brand selection, the material grid, the selected ids and the
				// arrows, but sends no request; the vendor list changes only when OK is pressed.
				categoryAdapter.setItem(0, 0, 0);
				materialAdapter.setResetList(materialList, 0);
				manufacturer_id="";
				category_attribute_id="";
				category_attribute_category_id="";
				
				category_attribute_Allid = new String[2];
				category_attribute_category_Allid = new String[2];
				
				iv_category_more.setBackground(getResources().getDrawable(
						R.drawable.commoditybrand_up));
				iv_material_more.setBackground(getResources().getDrawable(
						R.drawable.commoditybrand_up));
				iv_material_child_more.setBackground(getResources()
						.getDrawable(R.drawable.commoditybrand_up));

				flag = true;
			}
		});
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// OK closes the popup and reloads from page 1 with the current search text, so the
				// chosen manufacturer_id takes effect in the new query.
				pop.dismiss();
				page = 1;
				pro.show();
				search = et_search.getText().toString().trim();
				new VendorlistAsyncTask().execute();
			}
		});
	}

}
