/*
 * Shows a paged list of vendors that can be searched, sorted and filtered by manufacturer, and
 * opens a vendor's product screen on tap. The vendors appear in a ListView or a GridView, and both
 * read the same VendorsList. onCreateView builds the view once, and initView wires the views and
 * the filter popup, then starts two requests: one for the filter categories and one for the first
 * vendor page. Search, sort, popup and pull-to-refresh actions all change the shared fields
 * search, rule_id, manufacturer_id and page, and then start a VendorlistAsyncTask. That task reads
 * those fields when its request runs and either replaces or extends VendorsList, then tells both
 * adapters to redraw.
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
import android.support.v4.app.Fragment;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment that owns both vendor views, the filter popup and the request state they share; every
 * field is read and written on the UI thread except inside doInBackground.
 */
@SuppressLint("ValidFragment")
public class FristPageActivity extends Fragment implements OnClickListener{
	/**
	 * Kept between onCreateView calls so the inflated layout, its listeners and the loaded data
	 * survive when the fragment's view is rebuilt.
	 */
	private View view;
	/**
	 * Backing list for both adapters and for both item-click handlers, which index it by position;
	 * it must be non-null before the adapters are attached, because getCount calls size() on it.
	 */
	private List<Vendors> VendorsList;
	private CommodityAdapter myadapter;
	private TextView tv_material_child, tv_material, tv_all_num;
	private PopupWindow pop;
	private EditText et_search;

	private AbPullToRefreshView mPullToRefreshView;
	private AbPullToRefreshView grid_pulltorefresh;

	private ImageView img_nodata;
	private ImageView iv_list_grid;
	private GridView gridview_commodity;
	private LinearLayout ll_image;

	private String search = "";
	private ListView commodity_list;
	private CommodityGridAdapter gridAdapter;

	/**
	 * An empty or null rule_id or manufacturer_id means the request adds no sort or manufacturer
	 * parameter; manufacturer_id starts null and is treated the same as "".
	 */
	private String rule_id = "",category_attribute_category_id,category_attribute_id,manufacturer_id;
	/**
	 * One-based page number sent with every vendor request; the value 1 also tells onPostExecute
	 * to start a new list instead of appending.
	 */
	private int page = 1;

	@SuppressLint({ "InflateParams", "ServiceCast" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates and initializes only on the first call, so initView and its two initial
		// requests run once per fragment instance.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.activity_vendors, container, false);

			initView(view);
		}

		// The cached view may still be attached to the container from an earlier call, and
		// returning a View that already has a parent would make the framework throw
		// IllegalStateException when it adds the view.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	/**
	 * Order matters here: setPopwind must run before the two tasks are started, because
	 * getCaterory's onPostExecute uses categoryAdapter, ex_material_ and the material adapters
	 * that setPopwind creates. VendorsList must also be created before the adapters are attached.
	 */
	public void initView(View view) {

		getActivity().getIntent();
		pro = new CustomProgressDialog(getActivity());

		pro = CustomProgressDialog.createDialog(getActivity());

		VendorsList = new ArrayList<Vendors>();

		view.findViewById(R.id.rl_title).setVisibility(View.GONE);
		setPopwind();
		tv_all_num = (TextView) view.findViewById(R.id.tv_all_num);

		// 列表
		iv_list_grid = (ImageView) view.findViewById(R.id.iv_list_grid);
		iv_list_grid.setOnClickListener(this);

		view.findViewById(R.id.Commodity_fh).setOnClickListener(this);

		ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
		img_nodata = (ImageView) view.findViewById(R.id.img_nodata);
		Util.setImageLanguage(img_nodata, getActivity(),
				R.drawable.cn_products_nodata2,
				R.drawable.english_products_nodata2,
				R.drawable.hk_products_nodata2);

		ll_commodity_spinner = (LinearLayout) view
				.findViewById(R.id.ll_commodity_spinner);
		ll_commodity_spinner.setOnClickListener(this);

		ll_screen = (LinearLayout) view.findViewById(R.id.ll_screen);
		ll_screen.setOnClickListener(this);

		mPullToRefreshView = (AbPullToRefreshView) view
				.findViewById(R.id.commodity_pulltorefresh);
		grid_pulltorefresh = (AbPullToRefreshView) view
				.findViewById(R.id.commodity_grid_pulltorefresh);
		// 设置监听器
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

		et_search = (EditText) view.findViewById(R.id.commodity_et_search);
		view.findViewById(R.id.commodity_img_search).setOnClickListener(this);

		commodity_list = (ListView) view.findViewById(R.id.Commodity_list);
		gridview_commodity = (GridView) view
				.findViewById(R.id.gridview_commodity);
		myadapter = new CommodityAdapter();
		gridAdapter = new CommodityGridAdapter();
		commodity_list.setAdapter(myadapter);
		gridview_commodity.setAdapter(gridAdapter);

		// Position maps straight to VendorsList because the list has no header rows; the vendor's
		// name and vendor_id are passed to CommodityActivity.
		commodity_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(getActivity(),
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
				Intent intent = new Intent(getActivity(),
						CommodityActivity.class);
				intent.putExtra("name", VendorsList.get(position)
						.getVendor_name());
				intent.putExtra("vendor_id", VendorsList.get(position)
						.getVendor_id());
				startActivity(intent);

			}
		});

		// gridOrList starts true, so the first run shows the grid view with the list icon and sets
		// the flag to false. From then on, true means the list is showing and the next toggle
		// switches to the grid.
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

		// The category request uses the current search text, and the vendor request uses page 1
		// with no sort or manufacturer set yet.
		new getCaterory().execute();
		new VendorlistAsyncTask().execute();

	}

	/**
	 * Re-enables footer loading on both views, because a fresh first page may have further pages
	 * behind it.
	 */
	private void RefreshData() {
		page = 1;
		mPullToRefreshView.setLoadMoreEnable(true);
		grid_pulltorefresh.setLoadMoreEnable(true);

		new VendorlistAsyncTask().execute();
	}

	/**
	 * Increments the page before the request, so the background task reads the new value of page; for
	 * example after page 1, the first footer load asks for page=2.
	 */
	private void Loading() {
		page++;
		new VendorlistAsyncTask().execute();
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_list_grid:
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
		// A new search resets to page 1 and reloads both the filter categories and the vendors, so
		// the popup's manufacturers match the search text.
		case R.id.commodity_img_search:
			pro.show();
			page = 1;
			search = et_search.getText().toString().trim();
			new getCaterory().execute();
			new VendorlistAsyncTask().execute();

			break;
		// The dialog index picks the sort: 0 clears it, 1 sorts by selling_volume and 2 by rating.
		// Any other index leaves rule_id as it was, so the order of R.array.vendorarrays must
		// match. The search text is re-read, and the manufacturer filter is kept.
		case R.id.ll_commodity_spinner:
			rules = getResources().getStringArray(R.array.vendorarrays);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(rules, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String str = rules[which];

					if (which == 0) {
						rule_id = "";
					} else if (which == 1) {
						rule_id = "selling_volume";
					} else if (which == 2) {
						rule_id = "rating";
					}
					page = 1;
					pro.show();
					search = et_search.getText().toString().trim();
					new VendorlistAsyncTask().execute();
				}

			});
			builder.create().show();
			break;
		case R.id.ll_screen:
			pop.showAtLocation(ll_screen, Gravity.BOTTOM, 0, 0);
			break;
		
		default:
			break;
		}
	}

	/**
	 * Cell size for the category grid in the popup, computed in setPopwind from the display width.
	 */
	private LinearLayout.LayoutParams lap;// gridView布局参数
	private TextView tv_all, tv_only, tv_cancle, tv_ok;
	private LinearLayout layout_all, layout_only, ll_all_category,
			ll_all_material, ll_all_material_child;
	private ImageView iv_category_more, iv_material_more,
			iv_material_child_more;
	private ExpandableGridView ex_material_;
	private CommodityCategoryV2GridAdapter2 categoryAdapter;
	private CommodityMaterialAdapter materialAdapter;
	private CommodityMaterialChildAdapter materialChildAdapter;
	private NoScrollGridView gv_material, gv_material_child;
	private CustomProgressDialog pro;
	private View views;
	private LinearLayout ll_material, ll_material_child, ll_commodity_spinner,
			ll_screen;

	/**
	 * Builds the filter popup once. It fills the screen width, and its height is the display
	 * height minus the commodity_top dimension. The popup is focusable and dismisses on an outside
	 * touch.
	 */
	void setPopwind() {
		views = getActivity().getLayoutInflater().inflate(
				R.layout.activity_commodity_drawer, null);

		pop = new PopupWindow(views, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		pop.setContentView(views);
		pop.setWidth(getActivity().getWindowManager().getDefaultDisplay()
				.getWidth());
		pop.setHeight(getActivity().getWindowManager().getDefaultDisplay()
				.getHeight()
				- getResources().getDimensionPixelOffset(R.dimen.commodity_top));
		pop.setBackgroundDrawable(getResources().getDrawable(
				R.color.grid_state_focused));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);

		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();

		// Evaluated left to right in integer arithmetic: for a 1080 px display, 1080*1/4 = 270
		// wide, and 270*5/13 = 1350/13 = 103 px high.
		lap = new LinearLayout.LayoutParams(width * 1 / 4, width * 1 / 4 * 5
				/ 13);
		ll_material = (LinearLayout) views.findViewById(R.id.ll_material);// ll材料
		ll_material_child = (LinearLayout) views
				.findViewById(R.id.ll_material_child);

		tv_material = (TextView) views.findViewById(R.id.tv_material);// 第一个材料Name
		tv_material_child = (TextView) views
				.findViewById(R.id.tv_material_child);

		ex_material_ = (ExpandableGridView) views
				.findViewById(R.id.ex_material_);

		gv_material = (NoScrollGridView) views.findViewById(R.id.gv_material);// 第一个材料GridView
		gv_material_child = (NoScrollGridView) views
				.findViewById(R.id.gv_material_child);
		// 全部跟只看有货的两个。
		layout_all = (LinearLayout) views.findViewById(R.id.layout_all);
		layout_only = (LinearLayout) views.findViewById(R.id.layout_only);
		tv_only = (TextView) views.findViewById(R.id.tv_only);
		tv_all = (TextView) views.findViewById(R.id.tv_all);
		// 点击改变布局
		ll_all_category = (LinearLayout) views
				.findViewById(R.id.ll_all_category);
		ll_all_material = (LinearLayout) views
				.findViewById(R.id.ll_all_material);
		ll_all_material_child = (LinearLayout) views
				.findViewById(R.id.ll_all_material_child);
		// 取消跟确定的两个按钮
		tv_cancle = (TextView) views.findViewById(R.id.tv_cancle);
		tv_ok = (TextView) views.findViewById(R.id.tv_ok);
		iv_category_more = (ImageView) views
				.findViewById(R.id.iv_category_more);
		iv_material_more = (ImageView) views.findViewById(R.id.iv_material_more);
		iv_material_child_more = (ImageView) views
				.findViewById(R.id.iv_material_child_more);

		iv_category_more.setBackgroundResource(R.drawable.commoditybrand_up);
		iv_material_more.setBackgroundResource(R.drawable.commoditybrand_up);
		iv_material_child_more
				.setBackgroundResource(R.drawable.commoditybrand_up);
		categoryAdapter = new CommodityCategoryV2GridAdapter2(getActivity(),
				lap);

		materialAdapter = new CommodityMaterialAdapter(getActivity(),
				materialList);
		gv_material.setAdapter(materialAdapter);

		materialChildAdapter = new CommodityMaterialChildAdapter(getActivity(),
				materialChildList);
		gv_material_child.setAdapter(materialChildAdapter);
		// Slot 0 holds the choice from the first attribute grid and slot 1 the choice from the
		// second.
		category_attribute_Allid = new String[2];
		category_attribute_category_Allid = new String[2];
		// 点击厂牌
		ex_material_.setOnGridItemClickListener(new OnGridItemClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGridItemClick(View view, int gridGroupPosition,
					int gridChildPosition) {
				idCommodity++;
				manufacturer_id = brandV2List.get(gridGroupPosition)
						.getManufacturers().get(gridChildPosition)
						.getManufacturer_id();
				categoryAdapter.setItem(gridGroupPosition, gridChildPosition,
						idCommodity);
				Log.e("manufacturer_id: ", manufacturer_id+"----");

			}
		});

		// Position 0 is a leading "all" entry that clears both ids, so any other position is
		// shifted by one into materialList. For example, posi 3 reads materialList.get(2); the
		// attribute id comes from the first entry of allMaterialList.
		materialAdapter.setOnMyClickListener(new MyMaterialListener() {

			@Override
			public void onMyClick(int posi) {

				if (posi == 0) {
					category_attribute_id = "";
					category_attribute_category_id = "";
				} else {
					category_attribute_id = allMaterialList.get(0)
							.getCategory_attribute_id();
					category_attribute_category_id = materialList.get(posi - 1)
							.getCategory_attribute_category_id();
				}

				category_attribute_Allid[0] = category_attribute_id;
				category_attribute_category_Allid[0] = category_attribute_category_id;
			}
		});
		// Same scheme for the second attribute grid: posi 0 clears, otherwise posi - 1 indexes
		// materialChildList, and the attribute id comes from allMaterialList.get(1).
		materialChildAdapter
				.setOnMyClickChildListener(new MyMaterialChildListener() {

					@Override
					public void onMyClick(int posi) {
						if (posi == 0) {
							category_attribute_id = "";
							category_attribute_category_id = "";
						} else {

							category_attribute_id = allMaterialList.get(1)
									.getCategory_attribute_id();
							category_attribute_category_id = materialChildList
									.get(posi - 1)
									.getCategory_attribute_category_id();
						}

						category_attribute_Allid[1] = category_attribute_id;
						category_attribute_category_Allid[1] = category_attribute_category_id;
					}
				});

		// Highlights "all" and greys out "only in stock"; only ifOnly changes, and no request is
		// sent until tv_ok.
		tv_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_all
						.setBackgroundResource(R.drawable.activity_commodity_drawer_gv_blue);
				tv_all.setTextColor(getResources().getColor(R.color.bg_blue));
				layout_only
						.setBackgroundResource(R.drawable.activity_commodity_drawer_gv_gray);
				tv_only.setTextColor(getResources().getColor(
						R.color.tv_shenhui_2));
				ifOnly = false;
			}
		});

		// Highlights "only in stock" and sets has_products to "1" and ifOnly to true; no request
		// is sent until tv_ok.
		tv_only.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_all
						.setBackgroundResource(R.drawable.activity_commodity_drawer_gv_gray);
				tv_all.setTextColor(getResources()
						.getColor(R.color.tv_shenhui_2));
				layout_only
						.setBackgroundResource(R.drawable.activity_commodity_drawer_gv_blue);
				tv_only.setTextColor(getResources().getColor(R.color.bg_blue));
				has_products = "1";
				ifOnly = true;
			}
		});

		// Only lists with 9 or more items toggle, and smaller lists ignore the tap. flag picks
		// mode 0 or 1 for setList and flips each time. It is the same field the second grid's
		// toggle and tv_cancle use, so a press on one grid changes what the next press on the
		// other does.
		ll_all_material.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!(materialList.size() == 0) && materialList.size() >= 9) {
					if (flag) {

						materialAdapter.setList(materialList, 0);
						iv_material_more
								.setBackgroundResource(R.drawable.commoditybrand_up);
						flag = false;
					} else if (!flag) {

						materialAdapter.setList(materialList, 1);
						iv_material_more
								.setBackgroundResource(R.drawable.commoditybrand_down);
						flag = true;
					}
				}

			}
		});
		// Mirrors the first grid's toggle for materialChildList, with the same 9-item threshold
		// and the same shared flag.
		ll_all_material_child.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!(materialChildList.size() == 0)
						&& materialChildList.size() >= 9) {
					if (flag) {

						materialChildAdapter.setList(materialChildList, 0);
						iv_material_child_more
								.setBackgroundResource(R.drawable.commoditybrand_up);
						flag = false;
					} else if (!flag) {

						materialChildAdapter.setList(materialChildList, 1);
						iv_material_child_more
								.setBackgroundResource(R.drawable.commoditybrand_down);

						flag = true;
					}
				}

			}
		});
		// Resets the category selection to (0, 0, 0) and the first material grid, then clears
		// every filter id and restores the icons and flag. The popup stays open and nothing is
		// fetched until tv_ok.
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				categoryAdapter.setItem(0, 0, 0);
				materialAdapter.setResetList(materialList, 0);

				// 重置所有数据
				manufacturer_id = "";
				category_attribute_id = "";
				category_attribute_category_id = "";
				category_attribute_Allid = new String[2];
				category_attribute_category_Allid = new String[2];

				iv_category_more
						.setBackgroundResource(R.drawable.commoditybrand_up);
				iv_material_more
						.setBackgroundResource(R.drawable.commoditybrand_up);
				iv_material_child_more
						.setBackgroundResource(R.drawable.commoditybrand_up);
				flag = true;

			}
		});

		// Applies the filters: closes the popup, goes back to page 1 and fetches vendors with the
		// current search text, sort and manufacturer_id; the categories are not reloaded.
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				page = 1;
				pro.show();
				search = et_search.getText().toString().trim();
				new VendorlistAsyncTask().execute();

			}
		});

	}

	/**
	 * Two slots each, matching the two attribute grids; tv_cancle replaces them with new empty
	 * arrays.
	 */
	private String[] category_attribute_Allid = new String[2],
			category_attribute_category_Allid = new String[2];

	/**
	 * Toggle state shared by both attribute grids' expand handlers, and reset to true by
	 * tv_cancle.
	 */
	private boolean flag = true;

	/**
	 * The popup is tied to the activity's window, so it is dismissed here so that it does not stay
	 * on screen after the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != pop) {
			pop.dismiss();
			pop = null;
		}
	}

	/**
	 * Filled by getCaterory and indexed by the popup's click handlers, so their order must match
	 * what the adapters display.
	 */
	private List<CommodityBrandV2> brandV2List = new ArrayList<CommodityBrandV2>();
	private List<CommodityBrand> allMaterialList = new ArrayList<CommodityBrand>();
	private List<CommodityAttributeClassifies> materialList = new ArrayList<CommodityAttributeClassifies>(), materialChildList = new ArrayList<CommodityAttributeClassifies>();

	/**
	 * Fetches manufacturer categories for the current search text and loads them into the popup's
	 * category grid and attribute grids.
	 */
	class getCaterory extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// A null search would fail in URLEncoder.encode, so it becomes "" first; the
			// single-argument encode uses the platform default charset.
			if (search == null) {
				search = "";
			}
			String data = Httpconection.HttpClientGet(getActivity(),
					Global.get_vendor_category_v2 + "?search="
							+ URLEncoder.encode(search));
			return data;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			// A null result or the string "error" skips all parsing and leaves the popup as it
			// was.
			if (null != result && !result.equals("error")) {
				try {

					// Both lists are replaced before the success check, so a failed but parseable
					// response still empties them.
					brandV2List = new ArrayList<CommodityBrandV2>();
					allMaterialList = new ArrayList<CommodityBrand>();
					JSONObject object = new JSONObject(result);

					// getString turns a JSON boolean true into "true", so this accepts either a
					// boolean or a string success value.
					if (object.getString("success").equals("true")) {
						JSONArray array = object.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object3 = array.getJSONObject(i);
							CommodityBrandV2 brandV2 = new CommodityBrandV2();
							brandV2.setManufacturer_category_id(object3
									.getString("manufacturer_category_id"));
							brandV2.setName(object3.getString("name"));
							brandV2.setThumb(object3.getString("thumb"));
							JSONArray array2 = object3
									.getJSONArray("manufacturers");

							List<CommodityBrand> manufacturers = new ArrayList<CommodityBrand>();
							for (int j = 0; j < array2.length(); j++) {
								JSONObject object4 = array2.getJSONObject(j);
								CommodityBrand brand = new CommodityBrand();
								brand.setManufacturer_id(object4
										.getString("manufacturer_id"));
								brand.setName(object4.getString("name"));
								brand.setThumb(object4.getString("thumb"));
								manufacturers.add(brand);
							}
							brandV2.setManufacturers(manufacturers);
							brandV2List.add(brandV2);

						}
						categoryAdapter.setList(brandV2List);
						ex_material_.setExpandableGridAdapter(categoryAdapter);
						ex_material_.expandAll(true);
						// One attribute group fills only the first grid, and two or more fill
						// both, with groups past the second ignored. An empty allMaterialList
						// leaves materialList and materialChildList unchanged.
						if (null != allMaterialList
								&& allMaterialList.size() == 1) {
							tv_material.setText(allMaterialList.get(0)
									.getAttribute_name());

							materialList = allMaterialList.get(0)
									.getClassifies();

						} else if (null != allMaterialList
								&& allMaterialList.size() > 1) {
							tv_material.setText(allMaterialList.get(0)
									.getAttribute_name());
							tv_material_child.setText(allMaterialList.get(1)
									.getAttribute_name());

							materialList = allMaterialList.get(0)
									.getClassifies();

							materialChildList = allMaterialList.get(1)
									.getClassifies();

						}

						// A grid with no items has its whole section hidden.
						if (null == materialList || materialList.size() == 0) {

							ll_material.setVisibility(View.GONE);
						}

						if (null == materialChildList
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
	 * True while the list view is showing, so the next toggle switches to the grid.
	 */
	private boolean gridOrList = true;
	private boolean ifOnly = false; // 是否只显示有货的商品
	private String has_products = "1";
	private String[] rules;

	/**
	 * Fetches one page of 15 vendors and either replaces or extends VendorsList, depending on page.
	 */
	class VendorlistAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * Holds the raw response so doInBackground can return it to onPostExecute.
		 */
		String data;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request, so the progress dialog appears even when
			// the caller did not show it.
			pro.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Each optional parameter is appended only when it is non-empty, and only search is
			// URL-encoded. For example, page 2 with search "red shoe" and rule_id "rating" yields
			// ?page=2&limit=15&search=red+shoe&sort=rating.
			String url = "";
			if (search != null && !search.equals("")) {
				url += "&search=" + URLEncoder.encode(search);
			}
			if (rule_id != null && !rule_id.equals("")) {
				url += "&sort=" + rule_id;
			}
			if (manufacturer_id != null && !manufacturer_id.equals("")) {
				url += "&manufacturer_id=" + manufacturer_id;
			}

			// page is read on the background thread when the request runs, so a change to it before
			// then affects which page is fetched.
			data = Httpconection.HttpClientGet(getActivity(), Global.vendors
					+ "?page=" + page + "&limit=15" + url);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			// Both pull views are finished whichever one started the load, and before parsing, so
			// their indicators stop even when the response is an error.
			if (null != pro) {
				pro.dismiss();
			}
			if (null != mPullToRefreshView) {
				mPullToRefreshView.onFooterLoadFinish();
				mPullToRefreshView.onHeaderRefreshFinish();
			}
			if (null != grid_pulltorefresh) {
				grid_pulltorefresh.onFooterLoadFinish();
				grid_pulltorefresh.onHeaderRefreshFinish();

			}
			super.onPostExecute(result);
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					// org.json's getBoolean accepts either a JSON boolean or the strings "true" or
					// "false"; a missing key throws and lands in the catch.
					boolean success = jsonobj.getBoolean("success");
					// 获取数据列表
					if (success) {
						// The count label shows the server's total, not the number of rows loaded
						// so far.
						String total = jsonobj.getString("total");
						JSONArray jsonarray = jsonobj.getJSONArray("vendors");
						// Page 1 starts a new list.
						if (null == VendorsList || page == 1) {
							VendorsList = new ArrayList<Vendors>();
						}
						for (int i = 0; i < jsonarray.length(); i++) {
							// Each vendor object is converted back to a JSON string and parsed
							// into a Vendors bean by BeanUtil.
							Vendors vendors = BeanUtil.getInstance().mVendor(
									jsonarray.getJSONObject(i).toString());
							VendorsList.add(vendors);
						}
						// When the list is empty the adapters are notified as well; the no-data
						// image is shown and the count is set to "0".
						if (null == VendorsList || VendorsList.size() == 0) {

							if (null != myadapter) {
								myadapter.notifyDataSetChanged();
							}
							if (null != gridAdapter) {
								gridAdapter.notifyDataSetChanged();
							}
							ll_image.setVisibility(View.VISIBLE);
							// getString needs the fragment to be attached to an activity, so the
							// label is updated only while isAdded() is true.
							if (isAdded()) {
								tv_all_num.setText(String.format(
										getString(R.string.all_vendor), "0"));

							}
						} else {
							ll_image.setVisibility(View.GONE);
							tv_all_num.setVisibility(View.VISIBLE);

							if (isAdded()) {
								tv_all_num.setText(String.format(
										getString(R.string.all_vendor), total));
							}
							if (null != myadapter) {
								myadapter.notifyDataSetChanged();
							}
							if (null != gridAdapter) {
								gridAdapter.notifyDataSetChanged();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// On failure the list stays as it was and a network toast is shown; page keeps any
				// increment made by Loading.
				ToastUtil.NetworkToast(0);
			}
		}

	}

	/**
	 * Row adapter for the list mode; it reads VendorsList directly, so it only reflects changes
	 * after notifyDataSetChanged.
	 */
	public class CommodityAdapter extends BaseAdapter {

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

		private class ViewHolder {
			TextView tv_name, num, sales;
			ImageView mImageView;
			RatingBar ratingBar;
		}

		/**
		 * Holder for the row being bound; each recycled row keeps its own holder in its tag, so
		 * views are looked up only once per row.
		 */
		ViewHolder mHolder;

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.vendor_listview, null);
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
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			// A null rating shows zero stars; otherwise the rating string is parsed with
			// Float.valueOf, which throws NumberFormatException on non-numeric text.
			Float star = (float) 0.0;
			if (null != VendorsList.get(position).getRating()) {
				star = Float.valueOf(VendorsList.get(position).getRating());
			}
			mHolder.ratingBar.setRating(star);

			mHolder.tv_name.setText(VendorsList.get(position).getVendor_name());
			// Sales and product counts are shown as "label:value", with the label from string
			// resources.
			mHolder.sales.setText(getString(R.string.salses) + ":"
					+ VendorsList.get(position).getSelling_volume());
			mHolder.num.setText(getString(R.string.goods) + ":"
					+ VendorsList.get(position).getProduct_count());
			GlideUtil.imageLoad(mHolder.mImageView, VendorsList.get(position)
					.getVendor_image());
			return convertView;
		}

	}

	/**
	 * Grid-mode adapter over the same VendorsList, using a different layout with a square image
	 * and unlabeled counts.
	 */
	public class CommodityGridAdapter extends BaseAdapter {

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

		private class ViewHolder {
			TextView tv_name, num, sales;
			ImageView mImageView;
			RatingBar ratingBar;
		}

		ViewHolder mHolder;

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.vendor_gridview1, null);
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
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			Float star = (float) 0.0;
			if (null != VendorsList.get(position).getRating()) {
				star = Float.valueOf(VendorsList.get(position).getRating());
			}
			mHolder.ratingBar.setRating(star);

			// Image side = (display width - 20) / 5; for a 1080 px display that is 1060 / 5 = 212
			// px square.
			int weith = getActivity().getWindowManager().getDefaultDisplay()
					.getWidth();
			int width = (weith - 5 * 4) / 5;
			int hight = (weith - 5 * 4) / 5;
			LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
					width, hight);
			mHolder.mImageView.setLayoutParams(lay);

			GlideUtil.dontAnimate(mHolder.mImageView, VendorsList.get(position)
					.getVendor_image());
			mHolder.tv_name.setText(VendorsList.get(position).getVendor_name());
			// Unlike the list rows, the grid shows the raw values without the sales and goods
			// labels.
			mHolder.sales.setText(VendorsList.get(position).getSelling_volume());
			mHolder.num.setText(VendorsList.get(position).getProduct_count());
			return convertView;
		}

	}

	/**
	 * Counter passed to categoryAdapter.setItem; it goes up by one with each manufacturer click,
	 * while tv_cancle passes 0 in its place.
	 */
	private int idCommodity = 0;

}
