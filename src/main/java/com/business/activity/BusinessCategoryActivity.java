/*
 * Shows a paged list of shops filtered by region, category, sort order and a text query, with
 * pull-to-refresh and loading of further pages on scroll. The filters are kept in fields. The
 * region fields start from the area stored under Preferences.KEY_AREA_SHOP and the others come
 * from the launching intent; the spinners, the search button and the region picker change them
 * later. Each change resets start to 0 and calls initData. initAsyncTask turns the current fields
 * into a query and parses the shops it gets back, and onPost replaces or extends BusinessList
 * depending on start.
 */
package com.business.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.modle.BeanUtil;
import com.android.modle.LOG;
import com.android.modle.bean.activity.bean.Area;
import com.android.modle.bean.business.Shop;
import com.android.modle.bean.business.ShopCategory;
import com.bravimex.global2buy.R;
import com.business.adapter.Recycle_Bus_Category_Adapter;
import com.business.adapter.SpinnerAdapter;
import com.business.util.Util;
import com.event.BaseActivitys;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.Preferences;
import com.hk.renlania.activity.SearchCountryAreaActivity;
import com.hk.renlania.network.util.Global;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCategoryActivity extends com.event.BaseActivitys implements android.view.View.OnClickListener {
	// 执行线程
	public Handler mHandler;
	// recycleView
	private RecyclerView mRecyclerView;
	private Recycle_Bus_Category_Adapter adapter;
	private SwipeRefreshLayout sfl;
	private List<Shop> BusinessList = new ArrayList<Shop>();
	// radius
	private String radius = null;
	private String radiu = null;
	private Button distance_Btn;
	// category
	private List<ShopCategory.ShopCategoriesBean> ShopCategoryList = new ArrayList<ShopCategory.ShopCategoriesBean>();
	private String Category_id;
	// sort
	private String sort = null;
	// search
	private EditText store_et_search;
	private String search = "";
	// page
	private int start = 0;
	/**
	 * Page size. start is the offset of the first shop requested: it grows by this amount on each
	 * load-more, so it is 40 after two extra pages, and goes back to 0 on every refresh or filter
	 * change.
	 */
	private int limit = 20;
	private Handler handler = new Handler();
	// 是否可以加载更多
	private boolean isLoading = true;
	// 判断是否刷新数据
	private boolean isGet = false;
	private Intent intent;
	private LinearLayout layout_nobussness;
	private String latitude;
	private String longitude;
	private String name;
	private ImageView image_bg;
	private TextView tv_shoplist;
	// 地区选择
	private Area area = Preferences.getInstance().area(Preferences.KEY_AREA_SHOP);
	/**
	 * These region fields copy the stored area once, when the activity object is built, so a new
	 * screen starts from the last area that onActivityResult saved under the same key.
	 */
	private String countryName = area.getCountryName();
	private String country_id = area.getCountry_id();
	private String province_id = area.getProvince_id();
	private String city_id = area.getCity_id();
	private String zone_id = area.getZone_id();
	private Map<Integer, Object> map = area.getMap();
	private Map<Integer, String> nameMap = area.getNameMap();
	private boolean isFirst = true; // 标志位，判断是否是第一次开打该页面，如果第一次不传country_id

	@Override
	public void loadView() {
		super.loadView();
		progress.show();
		intent = getIntent();
		search = intent.getStringExtra("search");
		Category_id = intent.getStringExtra("id");
		// A launch with the home extra set to 1 starts sorted by creation time, newest first; the
		// sort value carries its own order pair because it is appended to the query unchanged.
		if (intent.getIntExtra("home", 0) == 1) {
			sort = "s.created&order=DESC";
		}
		name = intent.getStringExtra("name");
		Log.e("TAG",
				"==" + area.toString());
		initView();
		initListener();
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_business_category1);
		findViewById(R.id.layout_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
		MainApplication.getInstance().addActivity(this);
		image_bg=(ImageView)findViewById(R.id.image_bg);
		Util.setImageLanguage(image_bg, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
		mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		// 把RecyclerView设置LinearLayout
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		// 初始化SwipeRefreshLayout
		sfl = (SwipeRefreshLayout) findViewById(R.id.sfl);
		sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));
		adapter = new Recycle_Bus_Category_Adapter(this, mRecyclerView);
		// 把adapter设置RecyclerView
		mRecyclerView.setAdapter(adapter);
		findViewById(R.id.store_img_search).setOnClickListener(this);
		// The stored categories get an extra first entry with id "0" named with the all-categories
		// string; initAsyncTask drops the category filter for that id, and the names array below
		// is built in the same order so spinner positions match list indexes.
		ShopCategoryList = Preferences.getInstance().shopCategory()
				.getShop_categories();
		if (ShopCategoryList == null) {
			ShopCategoryList = new ArrayList<ShopCategory.ShopCategoriesBean>();
		}
		ShopCategory.ShopCategoriesBean shopCategoriesBean = new ShopCategory.ShopCategoriesBean();
		shopCategoriesBean.setShop_category_id("0");
		shopCategoriesBean.setImage(null);
		shopCategoriesBean.setName(getResources().getString(R.string.Allcategory));
		ShopCategoryList.add(0, shopCategoriesBean);
		LinearLayout spinner_layout = (LinearLayout) findViewById(R.id.spinner_layout);
		if (ShopCategoryList.size() == 0)
			spinner_layout.setVisibility(View.GONE);
		String[] category = new String[ShopCategoryList.size()];
		for (int i = 0; i < category.length; i++) {
			category[i] = ShopCategoryList.get(i).getName();
		}
		latitude = MainApplication.latitude;
		longitude = MainApplication.longitude;
		store_et_search = (EditText) findViewById(R.id.store_et_searchs);
		tv_shoplist = (TextView) findViewById(R.id.title_tv);
		if (search != null) {
			store_et_search.setText(search);
			tv_shoplist.setText(getResources().getString(R.string.search_businessman));
		} else {
			tv_shoplist.setText(R.string.Storelist);
		}
		String[] petshop = getResources().getStringArray(R.array.petshoparrays);
		Spinner category_spinner = (Spinner) findViewById(R.id.category_spinner);
		Spinner petshop_spinner = (Spinner) findViewById(R.id.petshop_spinner);
		distance_Btn = (Button) findViewById(R.id.distance);
		category_spinner.setOnItemSelectedListener(new SelectCategory());
		petshop_spinner.setOnItemSelectedListener(new SelectPetshop());
		SpinnerAdapter adapterCategory = new SpinnerAdapter(this, category);
		SpinnerAdapter adapterPetshop = new SpinnerAdapter(this, petshop);
		category_spinner.setAdapter(adapterCategory);
		petshop_spinner.setAdapter(adapterPetshop);
		// Preselects the category whose name came with the intent, at the position the spinner
		// adapter reports for it.
		int pos = adapterCategory.getPosition(name);
		category_spinner.setSelection(pos);
		distance_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the region picker with request code 1, which onActivityResult handles;
				// until a region has been picked once, isFirst makes the picker receive an empty
				// country_id, while the other ids and both maps come from the current fields.
				Intent intent = new Intent(BusinessCategoryActivity.this,
						SearchCountryAreaActivity.class);
				intent.putExtra("moudle", "shop");
				if(isFirst){
					intent.putExtra("country_id", "");
				}else{
					intent.putExtra("country_id", country_id);
				}
				intent.putExtra("province_id", province_id);
				intent.putExtra("city_id", city_id);
				intent.putExtra("zone_id", zone_id);
				intent.putExtra("map", (Serializable) map);
				intent.putExtra("nameMap", (Serializable) nameMap);
				intent.putExtra("id_exit", 1);
				startActivityForResult(intent, 1);
			}
		});
		// Shows the chosen country name, or a generic country/area label when none is stored.
		if (countryName != null && !countryName.equals("")) {
			distance_Btn.setText(countryName);
		} else {
			distance_Btn
					.setText(getResources().getString(R.string.b2b_country_area));
		}
	}

	@Override
	public void initListener() {
		// 列表点击监听
		adapter.setOnItemClickListener(new Recycle_Bus_Category_Adapter.RecyclerOnItemClickListener() {

			@Override
			public void onClickItem(String shop_id) {
				// Opens the detail screen for the tapped shop by its id.
				Intent intent = new Intent(BusinessCategoryActivity.this,
						BusinessInfoActivity.class);
				intent.putExtra("shop_id", shop_id);
				startActivity(intent);
			}
		});
		// 下滚刷新监听
		sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Restarts from the first page; the refresh spinner is stopped at once rather than
				// when the data arrives, and load-more is enabled again.
				start = 0;
				Log.e("TAG", "-onRefresh------------------");
				initData();
				sfl.setRefreshing(false);
				isLoading = true;
			}
		});
		// 上滚加载监听
		adapter.setOnMoreDataLoadListener(new Recycle_Bus_Category_Adapter.LoadMoreDataListener() {
			@Override
			public void loadMoreData() {
				// 延时 2秒后更新数据
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Releases the adapter's loading state two seconds after each load-more
						// trigger, whether or not a new page was requested.
						adapter.setLoaded();
					}
				}, 2000);
				// Only while more pages are expected: the offset moves forward one page and a null
				// entry is appended to the adapter, which onPost removes with removeItem before
				// adding the new shops.
				if (isLoading) {
					start = start + limit;
					initData();
					adapter.addItem(null);
				}
			}
		});

	}

	@Override
	public List initAsyncTask() {
		// A null query becomes empty so the length check further down can skip the q parameter.
		if (search == null) {
			search = "";
		}
		List list;
		// The region ids are always sent, even when empty; the category parameter follows only for
		// a real category, not for null or the all-categories id "0".
		String path = Global.businesscategory + "country_id=" + country_id
				+ "&province_id=" + province_id + "&city_id=" + city_id
				+ "&region_id=" + zone_id + "&";
		if (Category_id != null && !Category_id.equals("0")) {
			path += "shop_category_id=" + Category_id;
		}
		// 默认排版附近距离
		if (latitude == null && longitude == null && radius == null
				&& sort == null) {
			// With no location, radius or sort, only the status filter and the paging pair are
			// added; each branch below covers one combination of these being set and ends the same
			// way.
			path += "&status=online,pending_approval&start=" + start + "&limit=" + limit;
		} else if (latitude != null && longitude != null && radius == null
				&& sort == null) {
			path += "&latitude=" + latitude + "&longitude=" + longitude
					+ "&status=online,pending_approval&start=" + start + "&limit=" + limit;
		} else if (latitude != null && longitude != null && radius != null
				&& sort == null) {
			path += "&latitude=" + latitude + "&longitude=" + longitude
					+ "&radius=" + radius
					+ "&status=online,pending_approval&start=" + start + "&limit=" + limit;
		} else if (latitude != null && longitude != null && radius == null
				&& sort != null) {
			// Example: with location known, no radius, sort "s.score&order=DESC" and start 0, this
			// adds
			// "&latitude=<lat>&longitude=<lng>&sort=s.score&order=DESC&status=online,pending_approval&start=0&limit=20".
			path += "&latitude=" + latitude + "&longitude=" + longitude
					+ "&sort=" + sort + "&status=online,pending_approval&start="
					+ start + "&limit=" + limit;
		} else if (latitude != null && longitude != null && radius != null
				&& sort != null) {
			path += "&latitude=" + latitude + "&longitude=" + longitude
					+ "&radius=" + radius + "&sort=" + sort
					+ "&status=online,pending_approval&start=" + start + "&limit=" + limit;
		} else if (latitude == null && longitude == null && radius != null
				&& sort != null) {
			path += "&radius=" + radius + "&sort=" + sort
					+ "&status=online,pending_approval&start=" + start + "&limit=" + limit;
		} else if (latitude == null && longitude == null && radius == null
				&& sort != null) {
			path += "&sort=" + sort
					+ "&status=online,pending_approval&start=" + start + "&limit=" + limit;
		} else if (latitude == null && longitude == null && radius != null
				&& sort == null) {
			path += "&radius=" + radius
					+ "&status=online,pending_approval&start=" + start + "&limit=" + limit;
		}
		if (search.length() > 0) {
			// The query text is URL-encoded because it comes straight from the search box.
			path += "&q="+URLEncoder.encode(search);
		}
		Log.e("TAG", path + "---" + sort);
		// A blocking GET; a null response leaves the list below empty instead of raising an error.
		String data = Httpconection.HttpClientGet(this, path);
		Log.e("TAG", data + "---" + sort);
		try {
			list = new ArrayList<Shop>();
			if (data != null) {
				JSONObject json = new JSONObject(data);
				// Each element of the shops array becomes a Shop through BeanUtil; a missing array
				// or malformed JSON goes to the catch branch, which shows the raw response and
				// returns null instead of a list.
				JSONArray jsonarray = json.getJSONArray("shops");
				int len = jsonarray.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = jsonarray.getJSONObject(i);
					list.add(BeanUtil.getInstance().mShop(item.toString()));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			LOG.show(data, 3000);
			list = null;
		}
		return list;
	}

	@Override
	public void onPost(List result) {
		super.onPost(result);
		Log.e("data", "==============onPost");
		progress.dismiss();
		// 如果没有数据则显示没有商家图片
		if (start==0&&result.size() == 0) {
			// The no-data picture is shown only for an empty first page; an empty later page keeps
			// the shops already listed.
			image_bg.setVisibility(View.VISIBLE);
		} else {
			image_bg.setVisibility(View.INVISIBLE);
		}
		// A page shorter than limit counts as the last one. For example, 12 shops with limit 20
		// clear isLoading, so load-more stops moving start until a refresh or filter change sets
		// the flag again.
		if (result.size() < limit) {
			isLoading = false;
		}
		// A first-page result replaces the list; later pages are appended after the placeholder
		// added by load-more is removed.
		if (start == 0) {
			BusinessList.clear();
		}
		if (BusinessList.size() > 0) {
			adapter.removeItem();
		}
		BusinessList.addAll(result);
		adapter.setDate(BusinessList);
	}

	class SelectCategory implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions map directly onto ShopCategoryList because the spinner's names were built
			// from it in order.
			String ids = ShopCategoryList.get(position).getShop_category_id();
			// A fetch happens only when the category really changes and the sort spinner has
			// already delivered a selection (isGet); in every case the list is cleared and
			// load-more is enabled again.
			if (!ids.equals(Category_id)) {
				start = 0;
				Category_id = ids;
				Log.e("TAG", "-Category_id------------------");
				if (isGet) {
					initData();
				}
			}
			progress.show();
			isLoading = true;
			BusinessList.clear();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	class SelectPetshop implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			if (isGet) {
				String sorts = null;
				start = 0;
				// Position 0 clears the sort, and 1 and 2 sort by score descending and ascending;
				// any other position also leaves sorts null.
				if (position == 0) {
					sorts = null;
				} else if (position == 1) {
					sorts = "s.score&order=DESC";
				} else if (position == 2) {
					sorts = "s.score&order=ASC";
				}
				// Compares references, which works here because sort only ever holds null or one
				// of these string literals, and equal literals are the same object; a new fetch
				// runs only when the choice differs.
				if (sorts != sort) {
					sort = sorts;
					Log.e("TAG", "-sort------------------" + sort);
					initData();
				}
				progress.show();
				BusinessList.clear();
			}
			// Runs on every call, so the first selection the sort spinner delivers only sets isGet
			// and fetches nothing.
			isLoading = true;
			isGet = true;
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_img_search:
			start = 0;
			isLoading = true;
			// The trimmed search box text becomes the query; start 0 makes onPost replace the list
			// instead of appending.
			search = store_et_search.getText().toString().trim();
			Log.e("TAG", "-search------------------");
			initData();
			if (BusinessList != null) {
				BusinessList.clear();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 0 with RESULT_OK is passed on to this screen's caller and the
		// screen closes.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		} else if (requestCode == 1 && data != null) {
			// Reads the picked region; ids that are null or the text "null" become empty strings
			// before they are saved and used in queries.
			countryName = data.getStringExtra("countryName");
			country_id = data.getStringExtra("country_id");
			province_id = data.getStringExtra("province_id");
			city_id = data.getStringExtra("city_id");
			zone_id = data.getStringExtra("zone_id");
			map = (Map<Integer, Object>) data.getSerializableExtra("map");
			nameMap = (Map<Integer, String>) data.getSerializableExtra("nameMap");
			if (country_id == null || country_id.equals("null")) {
				country_id = "";

			}
			if (province_id == null || province_id.equals("null")) {
				province_id = "";

			}
			if (city_id == null || city_id.equals("null")) {
				city_id = "";

			}
			if (zone_id == null || zone_id.equals("null")) {
				zone_id = "";

			}
			// The new area is saved under the same key the fields were initialized from, so the
			// next launch starts with this region.
			Area area = new Area(countryName, country_id, province_id, city_id,
					zone_id, map, nameMap);
			Log.e("TAG",
					area.toString());
			Preferences.getInstance().setKeyArea(area, Preferences.KEY_AREA_SHOP);

			if (countryName != null && !countryName.equals("")) {
				distance_Btn.setText(countryName);
			} else {
				distance_Btn
						.setText(getResources().getString(R.string.b2b_country_area));
			}
			// 判断第一次进入啊
			isFirst = false;
			// After a pick, the list reloads from the first page with the new region.
			progress.show();
			start = 0;
			Log.e("TAG", "-requestCode------------------");
			initData();
			isLoading = true;

		}
	}

}
