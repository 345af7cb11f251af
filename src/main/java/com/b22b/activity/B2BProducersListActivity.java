/*
 * Shows a paged, filterable list of B2B producers fetched from a server. The category, sort and
 * distance spinners and the search button each update shared filter fields (Category_id, sort,
 * radius, search) and usually reset paging before starting SelectPetProductsAsyncTask. That task
 * builds a query URL from those fields plus start and limit, downloads JSON in the background,
 * then fills BusinessList and refreshes CategoryBusinessAdapter on the UI thread. Scrolling near
 * the end raises start by limit to append the next page. The isRefesh and isSearch flags are
 * cleared when scroll, pull or search loads begin and set again when any task finishes.
 */
package com.b22b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.CountryBean;
import com.business.adapter.SpinnerAdapter;
import com.business.util.Util;
import com.business.view.BottomButtonView;
import com.business.view.BottomButtonView.OnSelectClickListener;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class B2BProducersListActivity extends BaseActivity implements OnClickListener,IXListViewListener{
	/**
	 * Shared by the adapter and the task; onPostExecute either replaces its contents (when isClear
	 * is set) or appends a new page.
	 */
	private List<Business> BusinessList = new ArrayList<Business>();// 商家列表数据集合
	private String latitude,longitude;// 经纬度
	/**
	 * radius is the value sent in requests and radiu is the latest spinner choice; both are only
	 * ever null or string literals, so the != check in SelectPetProducts works by identity.
	 */
	private String radius = null;// 距离
	private String radiu = null;// 距离
	private XListView listview_business_category;//列表商家数据
	private CategoryBusinessAdapter myadapter;
	private LinearLayout layout_nobussness;//无数据提示
	private CustomProgressDialog pro;
	private EditText store_et_search;//搜索框
	private List<CountryBean> CountryCategoryList = new ArrayList<CountryBean>();
	private String[] category;//分类名称
	private BottomButtonView bottom_btn;
	private String sort = null;
	private TextView tv_shoplist;//标题
	public Handler mHandler;
	private String search="";//搜索
	/**
	 * Offset of the page to request; it grows by limit for each extra page and returns to 0
	 * whenever the filters change.
	 */
	private int start = 0;
	private int limit = 10;
	/**
	 * isClear makes the next successful response replace the list rather than append to it. isGet
	 * turns false once a page comes back empty. isSearch stops repeated search taps while a
	 * request is running.
	 */
	private  boolean isClear = false,isGet=true,isRefesh=true,isSearch = true;//isGet是否还有更多数据，isRefesh是否可以发起新的请求
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b2b_category);
		MainApplication.getInstance().addActivity(this); // 添加Activity到容器中
	    new CustomProgressDialog(this);
	    pro = CustomProgressDialog.createDialog(this);
		Intent intent = getIntent();
		mHandler = new Handler();
		CountryBean cate1 = new CountryBean();
		cate1.setCountry_id("0");
		cate1.setName(getString(R.string.Allcategory));
		// The extra must be a non-null, mutable list. An "all categories" entry with id "0" is put
		// at index 0, so spinner positions map straight onto this list, and id "0" leaves
		// country_id out of the request.
		CountryCategoryList = (List<CountryBean>) intent.getSerializableExtra("Category");
		CountryCategoryList.add(0, cate1);
		category = new String [CountryCategoryList.size()];
		for(int i = 0;i<CountryCategoryList.size();i++){
			category[i] = CountryCategoryList.get(i).getName();
		}
		LinearLayout layoutBack= (LinearLayout) findViewById(R.id.layout_back);
		layoutBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// May be null; doInBackground turns null into an empty string before building the URL.
		search = intent.getStringExtra("search");
		String name = intent.getStringExtra("name");
		Category_id  = intent.getStringExtra("id");
		
		store_et_search = (EditText) findViewById(R.id.store_et_searchs);
		ImageView image_bg = (ImageView) findViewById(R.id.image_bg);
		Util.setImageLanguage(image_bg,B2BProducersListActivity.this,R.drawable.nodata_cn,R.drawable.nodata_en,R.drawable.nodata_hk);
		findViewById(R.id.store_img_search).setOnClickListener(this);
		layout_nobussness = (LinearLayout) findViewById(R.id.layout_nobussness);
		String[] distances = getResources().getStringArray(R.array.b2bpetproducts);
		String[] petshop = getResources().getStringArray(R.array.petshoparrays);
		tv_shoplist = (TextView) findViewById(R.id.title_tv);
		// A search term passed in is shown in the box, and the title switches to the search
		// heading.
		if (search!=null) {
			store_et_search.setText(search);
			tv_shoplist.setText(getResources().getString(R.string.b2b_search_changjia));
		}
		// 根据spinner选择
		Spinner category_spinner =(Spinner) findViewById(R.id.category_spinner);
		Spinner petshop_spinner = (Spinner)findViewById(R.id.petshop_spinner);
		Spinner distance_spinner = (Spinner)findViewById(R.id.pet_products_spinner);
		listview_business_category = (XListView) findViewById(R.id.listview_business_category);
		myadapter = new CategoryBusinessAdapter();
		listview_business_category.setAdapter(myadapter);
		listview_business_category.setXListViewListener(this);
		listview_business_category.setPullLoadEnable(true);
		listview_business_category.removeFootView();
		listview_business_category.setDividerHeight(0);
		
		pro.show();
		Log.e(".........." + search, "..........sdf");
		// Starts the first load. Because the spinners get their adapters and listeners afterwards,
		// their selection callbacks can start further loads.
		new SelectPetProductsAsyncTask().execute();
		category_spinner.setOnItemSelectedListener(new SelectCategory());
		petshop_spinner.setOnItemSelectedListener(new SelectPetshop());
		distance_spinner
		.setOnItemSelectedListener(new SelectPetProducts());
		SpinnerAdapter adapterCategory = new SpinnerAdapter(this, category);
		SpinnerAdapter adapterDistance = new SpinnerAdapter(this, distances);
		SpinnerAdapter adapterPetshop = new SpinnerAdapter(this, petshop);
		category_spinner.setAdapter(adapterCategory);
		distance_spinner.setAdapter(adapterDistance);
		petshop_spinner.setAdapter(adapterPetshop);
		// Preselects the category whose display name was passed in the "name" extra.
		int po=adapterCategory.getPosition(name);
		category_spinner.setSelection(po);

		// 给listview列表注册滑动变化监听事件
		listview_business_category.setOnScrollListener(new OnScrollListener() {
			 
            /**
             * 滑动状态改变时调用
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
 
            /**
             * 滑动时调用
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            	
            	// Paging starts only once at least one full page is loaded. Example: with limit 10
            	// and 10 rows, totalItemCount 10, firstVisibleItem 5 and visibleItemCount 4 give
            	// 10 - 9 = 1 < 2, so start becomes 10 and the next page is requested.
            	if(BusinessList.size()>=limit){
            		if(totalItemCount-(firstVisibleItem+visibleItemCount)<2&&isGet&&isRefesh){
                		
                		start = start+limit;
                		isRefesh = false;
                		new SelectPetProductsAsyncTask().execute();
                	}
            	}
            	
            	
            	
            }
        });
		listview_business_category.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(B2BProducersListActivity.this, B2BInfoActivity.class);
				// Offset by one to skip the list's header row, so row position 1 maps to
				// BusinessList index 0.
				intent.putExtra("country_id", BusinessList.get(position - 1).getId());
				startActivityForResult(intent,0);
			}
		});
		bottom_btn = (BottomButtonView) findViewById(R.id.bottom_btn);
		bottom_btn.setOnClick(new OnSelectClickListener() {
			
			@Override
			public void toBusiness() {
				// Each bottom button closes this screen with its own result code for the caller;
				// -1 is the same value as RESULT_OK.
				setResult(1);
				finish();
			}

			@Override
			public void setShoppingCart() {
				setResult(-1);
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
		});		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the detail screen reports RESULT_OK, that result is passed up and this screen
		// closes too.
		if (requestCode==0&&resultCode==RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_img_search:
			// A new search restarts from the first page. The text is read even while a request is
			// running, but a new task starts only after isSearch has been reset.
			start = 0;
			isClear = true;
			isGet=true;
			search = store_et_search.getText().toString().trim();
			if (isSearch) {
				isSearch = false;
				pro.show();
				new SelectPetProductsAsyncTask().execute();
			}
			break;
		}
	}
	
	/** 距离选择 */
	class SelectPetProducts implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			// Position 0 leaves radius as null, so no radius parameter is sent.
			if (position == 0) {
				radiu = null;
			} else if (position == 1) {
				radiu = "1";
			} else if (position == 2) {
				radiu = "10";
			} else if (position == 3) {
				radiu = "50";
			}
			// Reloads only when the choice differs from the radius last sent. The paging reset
			// below runs on every selection, even an unchanged one.
			if (radius != radiu) {
				radius = radiu;
				new SelectPetProductsAsyncTask().execute();
			}

			start = 0;
			isClear = true;
			isGet=true;
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	/** 根据spinner选择排序 */
	class SelectPetshop implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			String sorts = null;
			if (position == 0) {
				sorts = null;
			} else if (position == 1) {
				// The value carries its own order parameter, so appending "&sort=" + sort gives,
				// for example, "&sort=s.score&order=DESC".
				sorts = "s.score&order=DESC";
			} else if (position == 2) {
				sorts = "s.score&order=ASC";
			}
			if (sorts != sort) {
				sort = sorts;
				new SelectPetProductsAsyncTask().execute();
			}
			start = 0;
			isClear = true;
			isGet=true;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	private String Category_id;
	/** 根据spinner选择分类 */
	class SelectCategory implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions index CountryCategoryList directly because the "all" entry was put at
			// index 0 in onCreate.
			String ids = CountryCategoryList.get(position).getCountry_id();
			if (!ids.equals(Category_id)) {
				start = 0;
				isClear = true;
				isGet=true;
				Category_id = ids;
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
			if (search == null) {
				search = "";
			}
			// A non-empty search replaces the whole path, category filter included. Sort, radius
			// and paging parameters are then appended. Example: no category, descending sort and
			// start 10 give countryCategory + "?&sort=s.score&order=DESC&start=10&limit=10".
			String path=Global.countryCategory+"?";
			
			if (Category_id!=null&&!Category_id.equals("0")) {
				path=path+"country_id="+Category_id;
			}
			if (search.length()>0) {
				path=Global.search+"q="+URLEncoder.encode(search);
			}
			if (sort != null) {
				path=path+"&sort="+sort;
			}
			if (radius != null) {
				path=path+"&radius="+radius;
			}
			path=path+"&start="+start+"&limit="+limit;
			
			// A null result or the string "error" is treated as a failure in onPostExecute.
			String json = Httpconection.HttpClientGet(B2BProducersListActivity.this,path);
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			pro.dismiss();
			if (result != null && !result.equals("error")) {
				try {
					// The list is cleared only after a usable response, so a failed reload keeps
					// the old rows on screen.
					if (isClear) {
						BusinessList.clear();
					}
					isClear = false;
					JSONObject object = new JSONObject(result);
					JSONArray jsonarray = object.getJSONArray("b2bs");
					// An empty page ends scroll paging until a filter change, search or refresh
					// sets isGet again.
					if (jsonarray.length() == 0) {
						
						isGet = false;
					}
					for (int i = 0, len = jsonarray.length(); i < len; i++) {

						JSONObject item = jsonarray.getJSONObject(i);
						Business line = new Business();
						// A bad score or a missing key stops parsing at that item. Rows added
						// before it stay in the list, and the rest of the page is dropped.
						line.setScore(Float.parseFloat(item
								.getString("score")));
						line.setId(item.getString("b2b_id"));
						line.setName(item.getString("name")); // 商店名称
						// 商店图片信息
						JSONObject photo = item.getJSONObject("image");
						line.setImage(photo.getString("large"));
						line.setAddress(item.getString("zone_name"));
						line.setStatus(item.getString("status"));
						line.setShop_category_name(item.getString("country_name"));
						line.setShop_category_image(item.getString("country_image"));
						BusinessList.add(line);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Switches between the list and the "no data" view, based on the whole accumulated
				// list.
				if (BusinessList.size() > 0) {
					layout_nobussness.setVisibility(View.GONE);
					listview_business_category.setVisibility(View.VISIBLE);
				} else {
					layout_nobussness.setVisibility(View.VISIBLE);
					listview_business_category.setVisibility(View.GONE);
				}
				if (search.equals("")) {
					tv_shoplist.setText(R.string.b2b_changjialiebiao);
				}
				myadapter.notifyDataSetChanged();
			} else {
				ToastUtil.NetworkToast(0);
			}
			// Reset after both success and failure, so scroll, pull and search loads can start
			// again.
			isRefesh = true;
			isSearch = true;
		}
	}

	 /**
	  * Hides the list's pull-to-refresh and load-more indicators.
	  */
	 public void onLoad() {
	        listview_business_category.stopRefresh();
	        listview_business_category.stopLoadMore();
	        
	   }

	@Override
	public void onRefresh() {
			// After two seconds the indicators close, paging resets, and a reload starts only if
			// no scroll or pull load is still running.
			mHandler.postDelayed(new Runnable() {

		            @Override
		            public void run() {
		                onLoad();
		               
		                isClear = true;
		            	isGet=true;
		                start = 0;
		                if (isRefesh) {
		                	isRefesh = false;
		                	new SelectPetProductsAsyncTask().execute();
		    			}
		                
		            }
		        }, 2000);
	}
	@Override
	public void onLoadMore() {
		// Only closes the footer indicator; the next page is actually loaded by the scroll
		// listener.
		mHandler.postDelayed(new Runnable() {
 
            @Override
            public void run() {
                onLoad();
            }
        }, 2000);
	}
	/**
	 * Builds one row per entry of BusinessList, so the row count always follows the list that the
	 * task fills.
	 */
	public class CategoryBusinessAdapter extends BaseAdapter {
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

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder mHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(B2BProducersListActivity.this).inflate(R.layout.business_item, null);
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
			mHolder.tv_address.setText(BusinessList.get(position).getShop_category_name()+BusinessList.get(position).getAddress());
			Float rating;
			// A missing, "null" or empty average point shows as zero stars; otherwise the row's
			// score is shown.
			if (BusinessList.get(position).getAverage_point() == null
					|| BusinessList.get(position).getAverage_point().equals("null")
					|| "".equals(BusinessList.get(position).getAverage_point())) {
				rating = 0.0f;
			} else {
				rating = BusinessList.get(position).getScores();
			}
			mHolder.rb_average.setRating(rating);
			// The distance label is filled only when both coordinates are set.
			if (latitude != null && longitude != null) {
				String distance = BusinessList.get(position).getDistance();
				DecimalFormat df = new DecimalFormat("##.##");
				mHolder.tv_distance.setText(df.format(Double
						.parseDouble(distance)) + "km");
			}
			// Entries whose status is "pending_approval" show the status label, and others hide
			// it, because recycled rows may still show it.
			if (BusinessList.get(position).getStatus()
					.equals("pending_approval")) {
				mHolder.shop_status.setVisibility(View.VISIBLE);
			} else {
				mHolder.shop_status.setVisibility(View.GONE);
			}
			GlideUtil.imageLoadRounded(mHolder.image, BusinessList.get(position).getImage(),3);
			GlideUtil.dontAnimate(mHolder.shop_image, BusinessList.get(position).getShop_category_image());
			return convertView;
		}

		/**
		 * Stored on the row view's tag so that recycled rows skip the findViewById lookups.
		 */
		private class Viewholder {
			private TextView tv_name, tv_distance, tv_address,shop_status;
			private ImageView image, shop_image;
			private RatingBar rb_average;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with addActivity in onCreate, so the application's activity container drops this
		// screen when it is destroyed.
		MainApplication.getInstance().removeActivity(this);// 从容器中移除Activity
	}
}
