/*
 * Shows a paged, pull-to-refresh list of purchasing agents that the user can filter by category,
 * sort order, distance radius and a search text, and opens a detail screen for a tapped row. Every
 * spinner change, search tap, refresh or near-bottom scroll updates shared fields (start, search,
 * Category_id, sort, radius), then runs SelectPetProductsAsyncTask, which builds a GET URL from
 * them. Its onPostExecute parses the JSON into BusinessList, either replacing or appending
 * according to isClear, and CategoryBusinessAdapter renders that list. The flags isGet, isRefesh
 * and isSearch stop paging after an empty page and block a second load while one is running.
 */
package com.talleren.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.adapter.SpinnerAdapter;
import com.business.util.Util;
import com.business.view.BottomButtonView;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.syvarix.chatuidemo.ui.BaseActivity;
import com.talleren.bean.CountryBean;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCSProductListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{

	private EditText store_et_search;
	private XListView listview_business_category;
	/**
	 * Backing list for the adapter, indexed the same as its rows; a result page either replaces or
	 * extends it.
	 */
	private List<Business> BusinessList = new ArrayList<Business>();
	private CategoryBusinessAdapter myadapter;
	/**
	 * radius is the value sent with the request; selectedRadius is the distance spinner's latest
	 * choice, compared against radius to decide whether to reload.
	 */
	private String radius = null,selectedRadius = null;
	private String[] category;
	/**
	 * Holds the intent's categories with an "all" entry inserted at index 0, so each spinner
	 * position maps to the same index here.
	 */
	private List<CountryBean> categoryList = new ArrayList<CountryBean>();
	private String Category_id;
	private BottomButtonView bottom_btn;
	private CustomProgressDialog pro;
	/**
	 * A ready-made query fragment such as "sort=sore&order=DESC", or null for the default order.
	 */
	private String sort = null;
	private String search = "";// 搜索参数
	private int start = 0;// 分页参数
	private int limit = 10;// 分页条数
	/**
	 * When true, the next successful response clears BusinessList before adding rows, so a new
	 * filter starts a fresh list instead of extending the old one.
	 */
	private boolean isClear = false;
	public Handler mHandler; // 延迟显示
	/**
	 * Turns false once a page comes back empty, which stops the scroll listener from requesting
	 * further pages until a filter change or refresh sets it again.
	 */
	private boolean isGet = true;// 查看是否还有数据
	/**
	 * False while a scroll or refresh load is running, so a second one is not started;
	 * onPostExecute sets it back to true.
	 */
	private boolean isRefesh = true;
	/**
	 * Guards the search button the same way isRefesh guards scroll and refresh loads.
	 */
	private boolean isSearch = true;
	private String latitude,longitude;
	private LinearLayout layout_nobussness;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcs_category);
		MainApplication.getInstance().addActivity(this);
		// The dialog used by the rest of the activity is the one returned on the next line and
		// stored in pro.
		new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		pro.show();
		mHandler=new Handler();
		search = getIntent().getStringExtra("search");
		String name=getIntent().getStringExtra("name");
		Category_id = getIntent().getStringExtra("id");
		CountryBean allCategory = new CountryBean();
		allCategory.setCountry_id("0");
		allCategory.setName(getResources().getString(R.string.Allcategory));
		// The caller must pass a "Category" extra; the insert below runs on it directly, so a
		// missing extra would throw here.
		categoryList=(List<CountryBean>) getIntent().getSerializableExtra("Category");
		categoryList.add(0, allCategory);
		// Builds the spinner labels in the same order as categoryList, so position 0 is the "all"
		// entry whose id "0" the request treats as no category filter.
		category = new String[categoryList.size()];
		for (int i = 0; i < categoryList.size(); i++) {
			category[i] = categoryList.get(i).getName();
		}
		findViewById(R.id.img_fh).setOnClickListener(this);
		store_et_search = (EditText) findViewById(R.id.store_et_searchs);
		ImageView image_bg = (ImageView)findViewById(R.id.image_bg);
		Util.setImageLanguage(image_bg, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
		findViewById(R.id.store_img_search).setOnClickListener(this);
		layout_nobussness = (LinearLayout) findViewById(R.id.layout_nobussness);
		String[] distances = getResources().getStringArray(R.array.b2bpetproducts);
		String[] petshop = getResources().getStringArray(R.array.petshoparrays);
		TextView tv_base_title = (TextView) findViewById(R.id.tv_base_title);
		tv_base_title.setText(getResources().getString(R.string.pcs_list));
		if (search != null) {
			store_et_search.setText(search);
		}
		Spinner category_spinner = (Spinner) findViewById(R.id.category_spinner);
		Spinner petshop_spinner = (Spinner) findViewById(R.id.petshop_spinner);
		Spinner distance_spinner = (Spinner) findViewById(R.id.pet_products_spinner);
		listview_business_category = (XListView) findViewById(R.id.listview_business_category);
		myadapter = new CategoryBusinessAdapter();
		listview_business_category.setAdapter(myadapter);
		listview_business_category.setXListViewListener(this);
		listview_business_category.setPullLoadEnable(true);
		listview_business_category.removeFootView();
		listview_business_category.setDividerHeight(0);
		// First load, using the category id and search text taken from the intent.
		new SelectPetProductsAsyncTask().execute();
		category_spinner.setOnItemSelectedListener(new SelectCategory() );
		petshop_spinner.setOnItemSelectedListener(new SelectPetshop());
		distance_spinner.setOnItemSelectedListener(new SelectPetProducts());
		SpinnerAdapter adapterCategory = new SpinnerAdapter(PCSProductListActivity.this, category);
		SpinnerAdapter adapterDistance = new SpinnerAdapter(PCSProductListActivity.this, distances);
		SpinnerAdapter adapterPetshop = new SpinnerAdapter(PCSProductListActivity.this, petshop);
		category_spinner.setAdapter(adapterCategory);
		distance_spinner.setAdapter(adapterDistance);
		petshop_spinner.setAdapter(adapterPetshop);
		// Preselects the category the caller named; when the spinner reports this selection,
		// SelectCategory compares its id with Category_id and sends no request if they match.
		int pos = adapterCategory.getPosition(name);
		category_spinner.setSelection(pos);
		listview_business_category.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Paging starts only once the list holds at least a full page; with limit 10 and 7
				// rows there is nothing more to fetch.
				if (BusinessList.size() >= limit) {// 保证有数据能加载
					int lastItem = firstVisibleItem + visibleItemCount; // 当前最后一项的索引
					// For example, with 20 rows and rows 12 to 18 visible, lastItem is 19 and 20 -
					// 19 = 1 < 2, so start moves from 10 to 20 and the next page is requested.
					if ((totalItemCount - lastItem) < 2
							&& isGet && isRefesh) {
						start += limit;
						isRefesh = false;
						pro.show();
						search = store_et_search.getText().toString().trim();
						new SelectPetProductsAsyncTask().execute();
					}
				}
			}
		});
		listview_business_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			Intent intent = new Intent(PCSProductListActivity.this,PCSProductDetailActivity.class);
			// The position is shifted by one, so view position 0 is not a list entry and position
			// 1 maps to BusinessList index 0.
			intent.putExtra("purchasing_agent_id", BusinessList.get(position-1).getId());
			startActivityForResult(intent, 0);
			}
		});
		bottom_btn = (BottomButtonView)findViewById(R.id.bottom_btn);
		bottom_btn.setOnClick(new BottomButtonView.OnSelectClickListener() {
			
			@Override
			public void toBusiness() {
				// The bottom bar closes this screen and passes a code to the caller: 1 here, 3 for
				// setMy, and -1 (the value of RESULT_OK) for the cart.
				setResult(1);
				finish();
			}
			
			@Override
			public void setService() {
			}
			
			@Override
			public void setMy() {
				setResult(3);
				finish();
			}
			
			@Override
			public void setShoppingCart() {
				setResult(-1);
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the detail screen finishes with RESULT_OK, this screen passes the same result on to
		// its caller and closes too.
		if(requestCode==0 && resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
	/**
	 * Maps the distance spinner positions 0 to 3 to no radius, "1", "10" and "50"; any other
	 * position keeps the previous selectedRadius.
	 */
	class SelectPetProducts implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (position == 0) {
				selectedRadius = null;
			} else if (position == 1) {
				selectedRadius = "1";
			} else if (position == 2) {
				selectedRadius = "10";
			} else if (position == 3) {
				selectedRadius = "50";
			}
			// Any new selection restarts paging, before the request reads start. The next result
			// replaces the list instead of being appended.
			start = 0;
			isClear = true;
			isGet = true;
			// On the first callback for position 0, both values are null, so no request is sent;
			// only a change of choice triggers a reload.
			if (radius != selectedRadius) {
				radius = selectedRadius;
				search = store_et_search.getText().toString().trim();
				new SelectPetProductsAsyncTask().execute();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class SelectPetshop implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			String sorts = null;
			// Position 0 gives null, so on the first callback sorts and sort are both null and no
			// request is sent.
			if (position == 0) {
				sorts = null;
			} else if (position == 1) {
				sorts = "sort=sore&order=DESC";
			} else if (position == 2) {
				sorts = "sort=sore&order=ASC";
			}
			start = 0;
			isClear = true;
			isGet = true;
			// Here pro is shown before the load, unlike the distance listener, which runs its task
			// without showing the dialog.
			if (sorts != sort) {
				sort = sorts;
				pro.show();
				search = store_et_search.getText().toString().trim();
				new SelectPetProductsAsyncTask().execute();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class SelectCategory implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Looks up the id through the same index used to build the spinner labels, so position
			// 0 yields "0", which sends no category filter.
			String ids =categoryList.get(position).getCountry_id();
			if (!ids.equals(Category_id)) {
				start = 0;
				isClear = true;
				isGet = true;
				Category_id = ids;
				pro.show();
				search = store_et_search.getText().toString().trim();
				new SelectPetProductsAsyncTask().execute();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class SelectPetProductsAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Turns a null search into an empty string, so the length checks below work when the
			// intent had no "search" extra.
			if (search==null) {
				search = "";
			}
			String  path  = Global.purchasing_search;
			// Each later branch overwrites path, so the most specific combination wins. For
			// example, id "5", search "cat" and sort DESC give purchasing_search +
			// "country_id=5&q=cat&sort=sore&order=DESC". The distance spinner's radius, then the
			// page's start and limit, are appended last.
			if (Category_id != null&& !Category_id.equals("0")) {
				path =Global.purchasing_search + "country_id=" + Category_id;
			}
			if (search.length() > 0) {
				path =Global.purchasing_search + "q=" +  URLEncoder.encode(search);
			}
			if (Category_id != null&& !Category_id.equals("0") && search.length() > 0) {
				path =Global.purchasing_search + "country_id=" + Category_id + "&q=" 
						+ URLEncoder.encode(search);
				
			}

			if (sort != null) {
				path =Global.purchasing_search + sort;
				if (Category_id != null&& !Category_id.equals("0")) {
					path =Global.purchasing_search + "country_id=" + Category_id + "&" + sort;
				}
				if (search.length() > 0) {
					path =Global.purchasing_search + "q=" + URLEncoder.encode(search) + "&" + sort;
				}
				if (Category_id != null&& !Category_id.equals("0")
						&& search.length() > 0) {
					path =Global.purchasing_search + "country_id=" + Category_id + "&"
							+ "q=" + URLEncoder.encode(search) + "&" + sort;
				}
			}
			if (radius != null) {
				// Radius, start and limit are each added with a leading "&" after whichever base
				// path was chosen above.
				path = path + "&radius=" + radius;
			}
			path = path + "&start=" + start + "&limit=" + limit;
			// Returns the raw body; onPostExecute treats null or the string "error" as a network
			// failure.
			String data = Httpconection.HttpClientGet(PCSProductListActivity.this,path);
			return data;
		}
		@Override
		protected void onPostExecute(String result) {
			if (isDestroyed()) return; // the screen has gone (e.g. turned), its dialog with it
			pro.dismiss();
			if (result != null && !result.equals("error")) {
				try {
					// The flag is consumed only once a response arrives, so any later page for the
					// same filters is appended.
					if (isClear) {
						BusinessList.clear();
					}
					isClear = false;
					JSONObject jsonobject = new JSONObject(result);
					JSONArray jsonarray = jsonobject
							.getJSONArray("purchasing_agents");
					// An empty page ends scroll paging for the current filters.
					if(jsonarray.length() == 0){
						isGet = false;
					}
					for (int i = 0, len = jsonarray.length(); i < len; i++) {
						JSONObject item = jsonarray.getJSONObject(i);
						Business line = new Business();
						// Any missing key or non-numeric score throws and jumps to the catch
						// below. Rows already added from this page stay in the list.
						line.setScore(Float.parseFloat(item.getString("score")));
						line.setId(item.getString("purchasing_agent_id"));
						line.setName(item.getString("name"));
						line.setImage(item.getJSONObject("image").getString("large"));
						line.setAddress(item.getString("zone_name"));
						line.setStatus(item.getString("status"));
						line.setShop_category_name(item.getString("country_name"));
						line.setShop_category_image(item.getString("country_image"));
						BusinessList.add(line);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Visibility is decided from the whole list, not from this page, so an empty later
				// page keeps the existing rows visible.
				if (BusinessList.size() > 0) {
					layout_nobussness.setVisibility(View.GONE);
					listview_business_category.setVisibility(View.VISIBLE);
				} else {
					layout_nobussness.setVisibility(View.VISIBLE);
					listview_business_category.setVisibility(View.GONE);
				}
				myadapter.notifyDataSetChanged();
			} else {
				ToastUtil.NetworkToast(0);
			}
			// Runs after both success and failure, so a failed request does not block later
			// scrolls, refreshes or searches.
			isRefesh = true;
			isSearch = true;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_img_search:
			// The paging reset happens even when a search is already running, so the response that
			// comes back next replaces the list.
			start = 0;
			isClear = true;
			isGet = true;
			search = store_et_search.getText().toString().trim();
			if(isSearch){
				isSearch = false;
				pro.show();
				new SelectPetProductsAsyncTask().execute();
			}
			
			break;
		case R.id.img_fh:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Caches a row's child views in its tag, so a recycled row skips the findViewById calls.
	 */
	private class Viewholder{
		ImageView image;
		ImageView shop_image;
		TextView tv_name;
		TextView tv_distance;
		TextView tv_address;
		TextView shop_status;
		RatingBar rb_average;
	}
	public class CategoryBusinessAdapter extends BaseAdapter {

		Viewholder mHolder;
		@Override
		public int getCount() {
			return BusinessList.size();
		}
		@Override
		public Object getItem(int position) {
			return BusinessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reads every field from BusinessList at the given position, so the list must not change
		 * between notifyDataSetChanged and drawing.
		 */
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PCSProductListActivity.this).inflate(
						R.layout.business_item, null);
				mHolder = new Viewholder();
				mHolder.image = (ImageView) convertView.findViewById(R.id.shop_img);
				mHolder.shop_image = (ImageView) convertView.findViewById(R.id.shop_image);
				mHolder.tv_name = (TextView) convertView.findViewById(R.id.shop_name);
				mHolder.tv_distance = (TextView) convertView.findViewById(R.id.shop_distance);
				mHolder.tv_address = (TextView) convertView.findViewById(R.id.shop_address);
				mHolder.shop_status = (TextView) convertView.findViewById(R.id.shop_status);
				mHolder.rb_average = (RatingBar) convertView.findViewById(R.id.shop_ratingBar);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Viewholder) convertView.getTag();
			}
			mHolder.tv_name.setText(BusinessList.get(position).getName());
			mHolder.tv_address.setText(BusinessList.get(position).getAddress());
			// The rating stays 0 unless the average point is present and neither empty nor the
			// text "null"; the value shown then comes from getScores.
			Float rating = 0f;
			if (BusinessList.get(position).getAverage_point() != null && 
					!BusinessList.get(position).getAverage_point().equals("null") 
					&&!"".equals(BusinessList.get(position).getAverage_point())) {
				rating = BusinessList.get(position).getScores();
			}
			mHolder.rb_average.setRating(rating);
			// Distance is written only when both coordinates are set; the parse throws if the
			// row's distance is not numeric.
			if (latitude != null && longitude != null) {
				String distance = BusinessList.get(position).getDistance();
				DecimalFormat df = new DecimalFormat("##.##");
				
			mHolder.tv_distance.setText(df.format(Double.parseDouble(distance))+"km");
			}
			// The status label is set in both branches because a recycled row may still hold the
			// previous row's visibility.
			if(BusinessList.get(position).getStatus().equals("pending_approval")){
				mHolder.shop_status.setVisibility(View.VISIBLE);
			}else{
				mHolder.shop_status.setVisibility(View.GONE);
			}
			GlideUtil.imageLoadRounded(mHolder.image, BusinessList.get(position).getImage(),3);
			GlideUtil.dontAnimate(mHolder.shop_image, BusinessList.get(position).getShop_category_image());
			return convertView;
		}
	}
	/**
	 * Stops the list's refresh and load-more indicators; both callbacks below call it.
	 */
	public void onLoad() {

		listview_business_category.stopRefresh();
		listview_business_category.stopLoadMore();

	}
	@Override
	public void onRefresh() {
		// After a 2000 ms delay, resets paging to the first page and reloads the current filters,
		// but only if no scroll or refresh load is in progress.
		mHandler.postDelayed(new Runnable(){

			@Override
			public void run() {
				onLoad();
				isClear = true;
				isGet = true;
				start = 0;
				search = store_et_search.getText().toString().trim();
				if(isRefesh){
					isRefesh = false;
					new SelectPetProductsAsyncTask().execute();
				}
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		// Only stops the load-more indicator; next pages are requested by the scroll listener, not
		// here.
		mHandler.postDelayed(new Runnable(){
			@Override
            public void run() {
                    onLoad();  
            }  
        }, 2000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate, so the application's activity registry
		// drops this screen.
		MainApplication.getInstance().removeActivity(this);
	}
}
