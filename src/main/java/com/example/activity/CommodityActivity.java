/*
 * Shows a paged, filterable product list for a category, vendor or search term, with a list view
 * and a two-column grid view that both draw from the same CommodityList, plus a popup filter
 * panel. onCreate reads the intent, builds the popup through setPopwind, then starts getCaterory
 * to fill the filter grids and CommodityAsyncTask to load page 1. The search, sort and filter
 * controls only write shared fields (search, rule_id, manufacturer_id, the two attribute slot
 * arrays, ifOnly, page), and CommodityAsyncTask reads all of them when it builds its query.
 * Pull-down resets page to 1 and replaces the rows, while pull-up increments page and appends.
 * Tapping a product opens CommodityChildActivity for a result.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.adapter.CommodityCategoryV2GridAdapter2;
import com.example.adapter.CommodityMaterialAdapter;
import com.example.adapter.CommodityMaterialChildAdapter;
import com.example.app.MainApplication;
import com.example.bean.Commodity;
import com.example.bean.CommodityAttributeClassifies;
import com.example.bean.CommodityBrand;
import com.example.bean.CommodityBrandV2;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.OnGridItemClickListener;
import com.example.util.ToastUtil;
import com.example.view.AbPullToRefreshView;
import com.example.view.CustomProgressDialog;
import com.example.view.ExpandableGridView;
import com.example.view.NoScrollGridView;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility") @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CommodityActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	/**
	 * Header title, also passed as "uname" to the detail page unless id is 1.
	 */
	private String name;
	
	/**
	 * Region code read once in onCreate; the value "CN" switches both adapters to show sub_price
	 * behind the about_cny prefix.
	 */
	private String area;
	
	private TextView commodity_et;
	private LinearLayout layout_web;
	private WebView commodity_webview;
	
	private ListView commodity_list;
	
	/**
	 * Backing rows for both adapters; only CommodityAsyncTask.onPostExecute changes it, clearing
	 * it for page 1 and appending for later pages.
	 */
	private List<Commodity> CommodityList=new ArrayList<Commodity>();
	private AbPullToRefreshView mPullToRefreshView;
	private CommodityAdapter myadapter;
	private CustomProgressDialog pro;
	/**
	 * Sent as the search parameter; replaced by the trimmed search box text whenever a search, a
	 * sort choice or the filter confirm triggers a reload.
	 */
	private String search="";
	/**
	 * True while the description overlay layout_web is hidden; the back key and the header back
	 * icon finish the activity only in that state, otherwise they just hide the overlay.
	 */
	private boolean ifweb=true;
	
	private LinearLayout layout_all;
	private LinearLayout ll_material;
	private LinearLayout ll_material_child;
	private TextView tv_material;
	private TextView tv_material_child;
	private ExpandableGridView ex_material_;
	private NoScrollGridView gv_material;
	private NoScrollGridView gv_material_child;
	
	private TextView tv_only;
	private TextView tv_all;
	
	/**
	 * Cell size for the manufacturer grid, computed in setPopwind and handed to categoryAdapter.
	 */
	private LinearLayout.LayoutParams lap;
	
	private PopupWindow pop;
	
	private LinearLayout ll_screen;
	private TextView tv_ok;
	private TextView tv_cancle;
	private ImageView iv_category_more;
	private ImageView iv_material_more;
	private ImageView iv_material_child_more;
	private TextView tv_all_num;
	
	private String category_id;
	
	/**
	 * From the "id" extra; 1 marks a global search, which changes the header text and the uname
	 * sent to the detail page.
	 */
	private int id;
	
	private LinearLayout ll_commodity_spinner;
	
	/**
	 * Appended after &sort= in the product query; a value can carry its own extra parameter, as
	 * the sort dialog shows.
	 */
	private String rule_id="";
	
	private LinearLayout ll_all_category;
	private LinearLayout ll_all_material;
	private LinearLayout ll_all_material_child;
	
	private EditText et_search;
	
	private View view;
	
	private GridView gridview_commodity;
	private CommodityGridAdapter gridAdapter;
	private ImageView iv_list_grid;
	
	private String[] rules;
	
	/**
	 * Page number sent with each product request.
	 */
	private int page=1;
	
	private String vendor_id;
	
	private CommodityCategoryV2GridAdapter2 categoryAdapter;
	private String category_attribute_category_id;
	private String category_attribute_id;
	/**
	 * Manufacturer chosen in the manufacturer grid; cancel clears it to "".
	 */
	private String manufacturer_id;
	/**
	 * Slot 0 holds the choice from the first attribute grid and slot 1 the choice from the second;
	 * CommodityAsyncTask joins these arrays into category_attribute_id and
	 * category_attribute_category_id, overwriting whatever the click listeners last assigned to
	 * those strings directly.
	 */
	private String[] category_attribute_Allid=new String[2];
	private String[] category_attribute_category_Allid=new String[2];
	
	/**
	 * Expand state for the two "more" toggles; both toggles read and flip this one field, and
	 * cancel sets it back to true.
	 */
	private boolean flag=true;
	
	/**
	 * Replaced by new lists on each getCaterory result; the grid click listeners index into these,
	 * so positions must match what the adapters were last given.
	 */
	private List<CommodityBrandV2> brandV2List=new ArrayList<CommodityBrandV2>();
	private List<CommodityBrand> allMaterialList=new ArrayList<CommodityBrand>();
	/**
	 * Options of the first attribute (index 0 of allMaterialList) and of the second (index 1);
	 * when the server returns a single attribute, materialChildList keeps its earlier contents.
	 */
	private List<CommodityAttributeClassifies> materialList=new ArrayList<CommodityAttributeClassifies>();
	private List<CommodityAttributeClassifies> materialChildList=new ArrayList<CommodityAttributeClassifies>();
	private ImageView img_nodata;
	
	/**
	 * Raised on every manufacturer grid click and passed to categoryAdapter.setItem; cancel passes
	 * 0 instead.
	 */
	private int idCommodity=0;
	private CommodityMaterialAdapter materialAdapter;
	private CommodityMaterialChildAdapter materialChildAdapter;
	private ImageButton commodity_fh;
	private LinearLayout ll_image;
	
	/**
	 * When true the product request also sends has_products; set by the only option, cleared by
	 * the all option and by cancel.
	 */
	private boolean ifOnly=false;
	private LinearLayout layout_only;
	
	/**
	 * True while the list view is visible, false while the grid view is.
	 */
	private boolean gridOrList=true;
	private AbPullToRefreshView grid_pulltorefresh;
	
	/**
	 * Only ever "1" in this class, and only sent while ifOnly is true.
	 */
	private String has_products="1";
	private String description;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity);
		// Registered with MainApplication here and removed again in onDestroy.
		MainApplication.getInstance().addActivity(this);
		area = MainApplication.getInstance().getArea();
		Intent intent = getIntent();
		pro=new CustomProgressDialog(this);
		// The dialog kept in pro is the one from createDialog; it is shown before the first load
		// and dismissed when CommodityAsyncTask finishes.
		pro=CustomProgressDialog.createDialog(this);
		
		// Any extra may be absent, leaving the string fields null; search staying null is what
		// marks a category page rather than a search page.
		name=intent.getStringExtra("name");
		search=intent.getStringExtra("search");
		id=intent.getIntExtra("id",0);
		vendor_id=intent.getStringExtra("vendor_id");
		category_id=intent.getStringExtra("category_id");
		rule_id=intent.getStringExtra("rule_id");
		Log.e("---category_id--", category_id+"----");
		
		layout_web=(LinearLayout) findViewById(R.id.layout_web);
		layout_web.setOnClickListener(this);
		// setPopwind must run before getCaterory starts at the end of onCreate, because that
		// task's result fills tv_material, ex_material_ and the adapters created in setPopwind.
		setPopwind();
		
		tv_all_num=(TextView) findViewById(R.id.tv_all_num);
		iv_list_grid=(ImageView) findViewById(R.id.iv_list_grid);
		iv_list_grid.setOnClickListener(this);
		
		findViewById(R.id.Commodity_fh).setOnClickListener(this);
		commodity_et=(TextView) findViewById(R.id.Commodity_et);
		ll_image=(LinearLayout) findViewById(R.id.ll_image);
		img_nodata=(ImageView) findViewById(R.id.img_nodata);
		Util.setImageLanguage(img_nodata, this, R.drawable.cn_products_nodata2, R.drawable.english_products_nodata2, R.drawable.hk_products_nodata2);
		
		commodity_webview=(WebView) findViewById(R.id.commodity_webview);
		
		ll_commodity_spinner=(LinearLayout) findViewById(R.id.ll_commodity_spinner);
		ll_commodity_spinner.setOnClickListener(this);
		
		ll_screen=(LinearLayout) findViewById(R.id.ll_screen);
		ll_screen.setOnClickListener(this);
		
		mPullToRefreshView =(AbPullToRefreshView) this.findViewById(R.id.commodity_pulltorefresh);
		// Both pull views get the same refresh and load handlers, so whichever of list or grid is
		// visible drives the same page counter and row list.
		grid_pulltorefresh=(AbPullToRefreshView) this.findViewById(R.id.commodity_grid_pulltorefresh);
		
		// 设置监听器
		mPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				RefreshData();
			}
		});
		mPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				Loading();
			}
		});
		
		grid_pulltorefresh.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				RefreshData();
			}
		});
		grid_pulltorefresh.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				Loading();
			}
		});
		
		et_search=(EditText) findViewById(R.id.commodity_et_search);
		findViewById(R.id.commodity_img_search).setOnClickListener(this);
		
		if (id == 1) {//如果1表示全局搜索
			commodity_et.setText(getString(R.string.all_search));
		} else {
			commodity_et.setText(name);
		}
		
		if (search == null) {//如果不是搜索，则获取描述
			commodity_et.setOnClickListener(this);
			// The description of category_id is fetched into the overlay web view, and the header
			// text becomes the tap target that shows or hides that overlay.
			new DescriptionAsyncTask().execute();
		} else {
			et_search.setText(search);
		}
		
		commodity_list=(ListView) findViewById(R.id.Commodity_list);
		gridview_commodity=(GridView) findViewById(R.id.gridview_commodity);
		
		myadapter=new CommodityAdapter();
		gridAdapter=new CommodityGridAdapter();
		commodity_list.setAdapter(myadapter);
		gridview_commodity.setAdapter(gridAdapter);
		
		// The detail page receives the product id and description; onActivityResult checks only
		// the result code, not request code 1.
		commodity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				Intent intent=new Intent(CommodityActivity.this, CommodityChildActivity.class);
				if (id==1) {
					intent.putExtra("uname",getString(R.string.all_search));
				} else {
					intent.putExtra("uname",name);
				}
				intent.putExtra("id",CommodityList.get(position).getId());
				intent.putExtra("description", CommodityList.get(position).getDescription());
				startActivityForResult(intent, 1);
			}
		});
		
		// This listener's own id parameter hides the field, so the global-search check reads
		// CommodityActivity.this.id explicitly.
		gridview_commodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(CommodityActivity.this, CommodityChildActivity.class);
				if (CommodityActivity.this.id==1) {
					intent.putExtra("uname",getString(R.string.all_search));
				} else {
					intent.putExtra("uname",name);
				}
				intent.putExtra("id",CommodityList.get(position).getId());
				intent.putExtra("description", CommodityList.get(position).getDescription());
				startActivityForResult(intent, 1);
			}
		});
		//分类信息和商品列表
		pro.show();
		// The two tasks run independently; only CommodityAsyncTask dismisses the progress dialog.
		new getCaterory().execute();
		new CommodityAsyncTask().execute();
	}
	
	/**
	 * Pull-down handler: restarts at page 1 and re-enables load-more on both pull views, which an
	 * earlier empty page may have switched off.
	 */
	private void RefreshData() {
		page=1;
		mPullToRefreshView.setLoadMoreEnable(true);
		grid_pulltorefresh.setLoadMoreEnable(true);
		new CommodityAsyncTask().execute();
	}

	/**
	 * Pull-up handler: requests the next page; a non-empty result is appended, an empty one
	 * switches load-more off and shows the last-page toast.
	 */
	private void Loading() {
		page++;
		new CommodityAsyncTask().execute();
	}
	
	/*
	 * 商品列表
	 */
	public class CommodityAdapter extends BaseAdapter{
		/**
		 * Holder of the row being bound; a reused convertView carries the same kind of holder in
		 * its tag.
		 */
		ViewHolder mHolder;
		
		@Override
		public int getCount() {
			return CommodityList.size();
		}

		@Override
		public Object getItem(int position) {
			return CommodityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if(convertView==null){
				convertView=LayoutInflater.from(CommodityActivity.this).inflate(R.layout.category_child_item, null);
				mHolder=new ViewHolder();
				mHolder.mImageView=(ImageView) convertView.findViewById(R.id.category_child_img);
				mHolder.tv_manufacturer=(TextView) convertView.findViewById(R.id.category_child_Manufacturer);
				mHolder.tv_name=(TextView) convertView.findViewById(R.id.category_child_name);
				mHolder.tv_place=(TextView) convertView.findViewById(R.id.category_child_place);
				mHolder.tv_price=(TextView) convertView.findViewById(R.id.category_child_price);
				mHolder.tv_dir=(TextView) convertView.findViewById(R.id.tv_dir);
				mHolder.tv_price_formated=(TextView) convertView.findViewById(R.id.category_child_price_formated);
				mHolder.commodity_ratingBar=(RatingBar) convertView.findViewById(R.id.commodity_ratingBar);
				convertView.setTag(mHolder);
			}else{
				mHolder=(ViewHolder) convertView.getTag();
			}
			
			//评价
			Float rating;
			// Rating arrives as a string; null shows zero stars, otherwise Float.valueOf parses
			// it, so "4.5" shows four and a half stars.
			if (CommodityList.get(position).getRating() != null) {
				rating = Float.valueOf(CommodityList.get(position).getRating());
			} else {
				rating = 0.0f;
			}
			mHolder.commodity_ratingBar.setRating(rating);
			GlideUtil.dontAnimate(mHolder.mImageView, CommodityList.get(position).getImgsrc());
			mHolder.tv_name.setText(CommodityList.get(position).getName());
			//产地
			if (!CommodityList.get(position).getManufacturer().equals("NULL") && !CommodityList.get(position).getManufacturer().equals("null")) {
				mHolder.tv_manufacturer.setVisibility(View.VISIBLE);
				mHolder.tv_manufacturer.setText(CommodityList.get(position).getManufacturer().replaceAll("\r\n", ""));
			} else {
				mHolder.tv_manufacturer.setVisibility(View.GONE);
			}
			//自营or第三方
			if (CommodityList.get(position).getThird_party().equals("1")) {//为1表示第三方
				mHolder.tv_dir.setVisibility(View.VISIBLE);
			} else {
				mHolder.tv_dir.setVisibility(View.GONE);
			}
			//销量
			String salse=CommodityList.get(position).getSales_volume();
			if (salse.equals("") || salse.equals("null") || salse.equals(null) || salse == null) {
				mHolder.tv_place.setText(String.format(getString(R.string.salse), 0));
			} else {
				mHolder.tv_place.setText(String.format(getString(R.string.salse),salse));
			}
			//价格
			if (area != null && area.equals("CN")) {
				mHolder.tv_price_formated.setVisibility(View.VISIBLE);
				mHolder.tv_price.setText(getResources().getString(R.string.about_cny) + CommodityList.get(position).getSub_price());
				if (CommodityList.get(position).getSpecial_formated().equals("")) {
					mHolder.tv_price_formated.setText("(" + CommodityList.get(position).getPrice() + ")");
				} else {
					mHolder.tv_price_formated.setText("(" + CommodityList.get(position).getSpecial_formated() + ")");
				}
			} else {
				mHolder.tv_price_formated.setVisibility(View.GONE);
				if (CommodityList.get(position).getSpecial_formated().equals("")) {
					mHolder.tv_price.setText(CommodityList.get(position).getPrice());
				} else {
					mHolder.tv_price.setText(CommodityList.get(position).getSpecial_formated());
				}
			}
			return convertView;
		}
		
		private class ViewHolder{
			TextView tv_name;
			TextView tv_price;
			ImageView mImageView;
			TextView tv_manufacturer;
			TextView tv_place;
			TextView tv_dir;
			TextView tv_price_formated;
			RatingBar commodity_ratingBar;
		}
	}
	
	/*
	 * 获取商品信息列表
	 */
	class CommodityAsyncTask extends AsyncTask<String, Integer, String>{
		String  data;
		@Override
		protected String doInBackground(String... params) {
			// Null fields become "" so they are not sent as the text null; the fields stay changed
			// after this call.
			if(search==null) search="";
			if(category_id==null) category_id="";
			if(rule_id==null) rule_id="";
			if(vendor_id==null) vendor_id="";
			if(manufacturer_id==null) manufacturer_id="";
			// Every slot is followed by a comma, so slots "12" and "34" give "12,34,".
			if(category_attribute_Allid!=null){
				StringBuilder sb=new StringBuilder();
				for (int i = 0; i < category_attribute_Allid.length; i++) {
					sb.append(category_attribute_Allid[i]).append(",");
				}
				category_attribute_id=sb.toString();
			}
			if(category_attribute_category_Allid!=null){
				StringBuilder sb=new StringBuilder();
				for (int i = 0; i < category_attribute_category_Allid.length; i++) {
					sb.append(category_attribute_category_Allid[i]).append(",");
				}
				category_attribute_category_id=sb.toString();
			}

			// Both branches build the same query except that the ifOnly branch adds has_products
			// at the end.
			if (ifOnly) {
				// The page size is fixed at 30 and the page number comes from the shared counter
				// page, which RefreshData and the filter actions reset to 1 and Loading increments.
				data = Httpconection.HttpClientGet(CommodityActivity.this, Global.search_products + "search=" + URLEncoder.encode(search)+ "&vendor_id=" + vendor_id + "&category_id=" + category_id
						+ "&category_attribute_id="+category_attribute_id
						+ "&category_attribute_category_id="+category_attribute_category_id
						+ "&manufacturer_id=" + manufacturer_id + "&limit=" + 30 + "&page=" + page + "&sort=" + rule_id + "&has_products="+has_products);
			} else {
				if (!ifOnly) {
					// Only search is URL-encoded; ids and rule_id are inserted as they are, which
					// is what lets rule_id carry its own &order= part.
					data = Httpconection.HttpClientGet(CommodityActivity.this, Global.search_products + "search=" + URLEncoder.encode(search)+ "&vendor_id=" + vendor_id + "&category_id=" + category_id
							+ "&category_attribute_id="+category_attribute_id
							+ "&category_attribute_category_id="+category_attribute_category_id
							+ "&manufacturer_id=" + manufacturer_id + "&limit=" + 30 + "&page=" + page + "&sort=" + rule_id);
				}
			}
			
			
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("TAG,=result==",result+"----");
			// Dismissal is skipped once the activity is finishing, since the dialog's window
			// belongs to the activity.
			if (CommodityActivity.this != null && !CommodityActivity.this.isFinishing()){
				pro.dismiss();
			}
			// If parsing throws partway, rows built before the error stay in list, and total stays
			// null when it was never read.
			String total = null;
			List<Commodity> list=new ArrayList<Commodity>();
			// A null result or the text "error" counts as a failed request.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj=new JSONObject(result);
					total=jsonobj.getString("total");
					JSONArray jsonarray=jsonobj.getJSONArray("data");
					int len=jsonarray.length();
					// The loop index i is not the page counter; the page checks after the
					// loop read the page field.
					for (int i = 0; i < len; i++) {
						JSONObject item=jsonarray.getJSONObject(i);
						Commodity line=new Commodity();
						line.setId(item.getString("id"));
						line.setName(item.getString("name"));
						line.setRating(item.getString("rating"));
						// Weight is reformatted with two decimals and the unit appended, so weight
						// "1.5" with weight_class "kg" gives "1.50kg"; the ".00" pattern has no
						// integer digit, so 0.5 becomes ".50kg".
						DecimalFormat decimalFormat=new DecimalFormat(".00");
						String  weight=decimalFormat.format(Float.parseFloat(item.getString("weight")));
						line.setWeight(weight + item.getString("weight_class"));
						line.setImgsrc(item.getString("image"));
						line.setModel(item.getString("model"));
						line.setManufacturer(item.getString("manufacturer"));
						line.setPrice(item.getString("price_formated"));
						line.setSpecial_formated(item.getString("special_formated"));
						line.setDescription(item.getString("description"));
						line.setSub_currency(item.getString("sub_currency"));
						line.setSub_price(item.getString("sub_price"));
						line.setQuantity(item.getString("quantity"));
						line.setSales_volume(item.getString("sales_volume"));
						line.setThird_party(item.getString("third_party"));//0自营,1第三方
						list.add(line);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The old rows are cleared whenever page 1 is loaded. If a refresh returns
				// nothing, only the empty-state image is shown.
				if (list != null && list.size() != 0) {
					// For page 1 the new rows replace the old ones and the header spinner is
					// stopped; later pages are appended to what is already shown.
					if(page==1){
						CommodityList.clear();
						mPullToRefreshView.onHeaderRefreshFinish();
						grid_pulltorefresh.onHeaderRefreshFinish();
					}
					CommodityList.addAll(list);
					mPullToRefreshView.onFooterLoadFinish();
					grid_pulltorefresh.onFooterLoadFinish();
					ll_image.setVisibility(View.GONE);
				}else{
					mPullToRefreshView.setLoadMoreEnable(false);//没有更多数据，请重新刷新
					mPullToRefreshView.onFooterLoadFinish();
					grid_pulltorefresh.setLoadMoreEnable(false);
					grid_pulltorefresh.onFooterLoadFinish();
					if(page==1){
						CommodityList.clear();
						mPullToRefreshView.onHeaderRefreshFinish();
						grid_pulltorefresh.onHeaderRefreshFinish();
						ll_image.setVisibility(View.VISIBLE);
					}else{
						ToastUtil.Toast(R.string.lastpage);
					}
				}
				tv_all_num.setVisibility(View.VISIBLE);
				// The count uses the server's total, not the size of CommodityList, so it can read
				// 120 while only one page of 30 rows is loaded.
				tv_all_num.setText(String.format(getString(R.string.all_commodity),total));
				myadapter.notifyDataSetChanged();
				gridAdapter.notifyDataSetChanged();
			}else{
				// On a failed request the rows already shown are kept and both pull views are
				// stopped so no spinner keeps running.
				ToastUtil.NetworkToast(0);
				mPullToRefreshView.onFooterLoadFinish();
				mPullToRefreshView.onHeaderRefreshFinish();
				grid_pulltorefresh.onFooterLoadFinish();
				grid_pulltorefresh.onHeaderRefreshFinish();
			}
		}
	}
	
	/*
	 * 如果search==null，则获取分类的描述
	 */
	class DescriptionAsyncTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			// Fetches categories/{category_id}; this task is only started from onCreate when there
			// is no search term.
			String data=Httpconection.HttpClientGet(CommodityActivity.this, Global.categories + "/" + category_id);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && !result.equals("error")) {
				// Reset first, so a response without data.description loads null into the web view
				// rather than an older text.
				description=null;
				try {
					JSONObject json=new JSONObject(result);
					json = json.getJSONObject("data");
					description=json.getString("description");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (commodity_webview != null) {
					// The HTML string is rendered as utf-8 text/html with an empty base URL and
					// history URL.
					commodity_webview.loadDataWithBaseURL("", description, "text/html", "utf-8", "");
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}
	
	/*
	 * 分类信息
	 */
	class getCaterory extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Same null-to-empty defaults as CommodityAsyncTask; whichever task runs first applies
			// them to the shared fields.
			if(category_id==null) category_id="";
			if(search==null) search="";
			if(vendor_id==null) vendor_id="";
			// Only vendor, category and search are sent, so the filter options do not change with
			// sort, page or the chosen filters.
			String data = Httpconection.HttpClientGet(CommodityActivity.this, Global.get_category_v2 + "?vendor_id=" + vendor_id+"&category_id="+category_id+"&search="+URLEncoder.encode(search));
			return data;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.equals("error")) {
				try {
					// New lists on each successful result, so the listeners wired in setPopwind
					// always read the latest data.
					brandV2List=new ArrayList<CommodityBrandV2>();
					allMaterialList=new ArrayList<CommodityBrand>();
					List<CommodityBrand> materials;
					JSONObject object = new JSONObject(result);
					// success is compared as the string "true"; any other value leaves the filter
					// panel as it was.
					if (object.getString("success").equals("true")) {
						JSONObject object2 = object.getJSONObject("data");
						// Each manufacturer category becomes a group with its manufacturers as
						// children, in server order; the group and child positions from a grid
						// click index straight into brandV2List.
						JSONArray array = object2.getJSONArray("manufacturer_categories");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object3 = array.getJSONObject(i);
							CommodityBrandV2 bean_list = new CommodityBrandV2();
							bean_list.setManufacturer_category_id(object3.getString("manufacturer_category_id"));
							bean_list.setName(object3.getString("name"));
							bean_list.setThumb(object3.getString("thumb"));
							JSONArray array2 = object3.getJSONArray("manufacturers");
							materials = new ArrayList<CommodityBrand>();
							for (int j = 0; j < array2.length(); j++) {
								JSONObject object4 = array2.getJSONObject(j);
								CommodityBrand bean=new CommodityBrand();
								bean.setManufacturer_id(object4.getString("manufacturer_id"));
								bean.setName(object4.getString("name"));
								bean.setThumb(object4.getString("thumb"));
								
								materials.add(bean);
							}
							bean_list.setManufacturers(materials);
							brandV2List.add(bean_list);
						}
						categoryAdapter.setList(brandV2List);
						ex_material_.setExpandableGridAdapter(categoryAdapter);
						// All manufacturer groups are shown expanded.
						ex_material_.expandAll(true);
						
						// Attributes keep server order; only the first two feed the two option
						// grids.
						array = object2.getJSONArray("category_attributes");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object4 = array.getJSONObject(i);
							CommodityBrand materialBrand = new CommodityBrand();
							materialBrand.setCategory_attribute_id(object4.getString("category_attribute_id"));
							materialBrand.setAttribute_name(object4.getString("name"));
							materialBrand.setAttribute_thumb(object4.getString("thumb"));
							JSONArray array2 = object4.getJSONArray("category_attribute_classifies");
							List<CommodityAttributeClassifies> fiesList=new ArrayList<CommodityAttributeClassifies>();
							if (array2.length()!=0) {
								for (int j = 0; j < array2.length(); j++) {
									JSONObject object5 = array2.getJSONObject(j);
									CommodityAttributeClassifies classifies=new CommodityAttributeClassifies();
									classifies.setCategory_attribute_category_id(object5.getString("category_attribute_category_id"));
									classifies.setMaterialChildImage(object5.getString("thumb"));
									classifies.setMaterialChildName(object5.getString("name"));
									fiesList.add(classifies);
								}
							}
							materialBrand.setClassifies(fiesList);
							allMaterialList.add(materialBrand);
						}
						
						// One attribute fills the first grid; two or more fill both, so with three
						// attributes indices 0 and 1 are used and index 2 is ignored.
						if (allMaterialList != null && allMaterialList.size() == 1){
							tv_material.setText(allMaterialList.get(0).getAttribute_name());
							materialList = allMaterialList.get(0).getClassifies();
						} else if(allMaterialList != null && allMaterialList.size() > 1){
							tv_material.setText(allMaterialList.get(0).getAttribute_name());
							tv_material_child.setText(allMaterialList.get(1).getAttribute_name());
							materialList = allMaterialList.get(0).getClassifies();
							materialChildList = allMaterialList.get(1).getClassifies();
						}
						// A grid with no options hides its whole section, and nothing in this
						// class makes a hidden section visible again.
						if (materialList == null || materialList.size() == 0) {
							ll_material.setVisibility(View.GONE);
						}
						if (materialChildList == null || materialChildList.size() == 0) {
							ll_material_child.setVisibility(View.GONE);
						}
						// Both grids start in mode 0; the "more" toggles switch between modes 0
						// and 1 later.
						materialAdapter.setList(materialList, 0);
						materialChildAdapter.setList(materialChildList, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/*
	 * 格子商品列表的适配器
	 */
	public class CommodityGridAdapter extends BaseAdapter {
		/**
		 * Holder of the cell being bound; reused cells carry their holder in the view tag.
		 */
		ViewHolder mHolder;

		@Override
		public int getCount() {
			return CommodityList.size();
		}

		@Override
		public Object getItem(int position) {
			return CommodityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = LayoutInflater.from(CommodityActivity.this).inflate(R.layout.category_child_item_grid, null);
				mHolder = new ViewHolder();
				mHolder.img = (ImageView) convertView.findViewById(R.id.img);
				mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				mHolder.tv_dir=(TextView) convertView.findViewById(R.id.tv_dir);
				mHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				mHolder.tv_sales = (TextView) convertView.findViewById(R.id.tv_sales);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// The image is made square at half the width left after the commodity_grid dimension,
			// so a 1080 px screen and a 40 px dimension give (1080-40)/2 = 520 px per side, with 3
			// px margins.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			int width=getWindowManager().getDefaultDisplay().getWidth();
			params.width = (width - getResources().getDimensionPixelOffset(R.dimen.commodity_grid))/2;
			params.height = (width - getResources().getDimensionPixelOffset(R.dimen.commodity_grid))/2;
			params.setMargins(3, 3, 3, 3);
			mHolder.img.setLayoutParams(params);
			GlideUtil.dontAnimate(mHolder.img,CommodityList.get(position).getImgsrc());
			mHolder.tv_name.setText(CommodityList.get(position).getName());
			
			String salse=CommodityList.get(position).getSales_volume();
			if (salse.equals("") || salse.equals("null") || salse.equals(null) || salse == null) {
				mHolder.tv_sales.setText(String.format(getString(R.string.salse), 0));
			} else {
				mHolder.tv_sales.setText(String.format(getString(R.string.salse),salse));
			}
			
			// In the CN area a grid cell shows only about_cny plus sub_price, without the
			// bracketed price the list row adds.
			if (area != null && area.equals("CN")) {
				mHolder.tv_money.setText(getResources().getString(R.string.about_cny)+CommodityList.get(position).getSub_price());
			} else {
				if (CommodityList.get(position).getSpecial_formated().equals("")) {
					mHolder.tv_money.setText(CommodityList.get(position).getPrice());
				} else {
					mHolder.tv_money.setText(CommodityList.get(position).getSpecial_formated());
				}
			}
			// Same third-party badge rule as the list row: only "1" shows tv_dir.
			if (CommodityList.get(position).getThird_party().equals("1")) {
				mHolder.tv_dir.setVisibility(View.VISIBLE);
			} else {
				mHolder.tv_dir.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView tv_name;
			TextView tv_dir;
			TextView tv_money;
			TextView tv_sales;
			ImageView img;
		}
	}
	
	/*
	 * 子页面返回结果为2时，同样返回2并关闭本页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, including a plain return from the detail page, leaves this page
		// open.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}
	
	@SuppressLint({ "ResourceAsColor", "NewApi" }) 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_list_grid:
			// Only swaps which pull view is visible and the icon; both adapters are kept current
			// on every load, so no reload is needed.
			if (gridOrList) {
				iv_list_grid.setImageDrawable(getResources().getDrawable(R.drawable.commodity_list));
				mPullToRefreshView.setVisibility(View.GONE);
				grid_pulltorefresh.setVisibility(View.VISIBLE);
				gridOrList=false;
			} else {
				iv_list_grid.setImageDrawable(getResources().getDrawable(R.drawable.commodity_grid));
				mPullToRefreshView.setVisibility(View.VISIBLE);
				grid_pulltorefresh.setVisibility(View.GONE);
				gridOrList=true;
			}
			break;
		case R.id.Commodity_fh:
			// Same behavior as the back key in onKeyDown.
			if(ifweb){
				finish();
			}else{
				layout_web.setVisibility(View.GONE);
				ifweb=true;
			}
			break;
		case R.id.Commodity_et: //商品描述的点击
			if(ifweb){
				layout_web.setVisibility(View.VISIBLE);
				ifweb=false;
			}else{
				layout_web.setVisibility(View.GONE);
				ifweb=true;
			}
			break;
		// Tapping the overlay itself also closes it.
		case R.id.layout_web:
			layout_web.setVisibility(View.GONE);
			ifweb=true;
			break;
		case R.id.commodity_img_search: //获取搜索框的内容，刷新商品列表
			pro.show();
			page=1;
			search=et_search.getText().toString().trim();
			// After a typed search the header no longer opens the description overlay.
			commodity_et.setClickable(false);
			new CommodityAsyncTask().execute();
			break;
		case R.id.ll_commodity_spinner: //排序规则的点击
			// Dialog index decides the sort: 0 sends an empty sort, 1 and 2 price ascending and
			// descending, 3 selling_volume; the array order must match this mapping.
			rules=getResources().getStringArray(R.array.commityarrays);
			AlertDialog.Builder builder=new AlertDialog.Builder(CommodityActivity.this);
			builder.setItems(rules, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String rule=rules[which];
					if (which == 0) {
						rule_id="";
					} else if (which == 1) {
						// This value makes the URL end in &sort=price&order=ASC, adding a separate
						// order parameter; an index above 3 would keep the previous rule_id.
						rule_id="price&order=ASC";
					} else if (which == 2) {
						rule_id="price&order=DESC";
					} else if (which == 3) {
						rule_id="selling_volume";
					}
					
					System.out.println("rule_id:" + rule_id);
					// A new sort restarts at page 1 and reuses the current search box text.
					page=1;
					pro.show();
					search=et_search.getText().toString().trim();
					new CommodityAsyncTask().execute();
				}
			});
			builder.create().show();
			break;
		case R.id.ll_screen:
			// Opens the popup at the bottom of the window; its content was built once in
			// setPopwind.
			pop.showAtLocation(ll_screen, Gravity.BOTTOM, 0, 0);
			break;
		default:
			break;
		}
	}

	/*
	 * 设置筛选
	 */
	void setPopwind() {
		// Builds the filter popup once, creates its adapters and wires every listener; selections
		// only write shared fields, and only tv_ok starts a reload.
		view = getLayoutInflater().inflate(R.layout.activity_commodity_drawer, null);
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setContentView(view);
		pop.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		// Full display width, and the display height minus the commodity_top dimension.
		pop.setHeight(getWindowManager().getDefaultDisplay().getHeight() - getResources().getDimensionPixelOffset(R.dimen.commodity_top));
		pop.setBackgroundDrawable(getResources().getDrawable(R.color.grid_state_focused));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Manufacturer cells are a quarter of the width at a 13:5 width-to-height ratio, so a 1080
		// px screen gives 270 by 270*5/13 = 103 px after integer division.
		lap = new LinearLayout.LayoutParams(width * 1 / 4, width * 1 / 4 * 5 / 13);
		
		ll_material = (LinearLayout) view.findViewById(R.id.ll_material);
		ll_material_child = (LinearLayout) view.findViewById(R.id.ll_material_child);
		tv_material = (TextView) view.findViewById(R.id.tv_material);
		tv_material_child = (TextView) view.findViewById(R.id.tv_material_child);
		ex_material_=(ExpandableGridView) view.findViewById(R.id.ex_material_);
		gv_material=(NoScrollGridView) view.findViewById(R.id.gv_material);
		gv_material_child=(NoScrollGridView) view.findViewById(R.id.gv_material_child);
		
		layout_all=(LinearLayout) view.findViewById(R.id.layout_all);
		layout_only=(LinearLayout) view.findViewById(R.id.layout_only);
				
		tv_only=(TextView) view.findViewById(R.id.tv_only);
		tv_all=(TextView) view.findViewById(R.id.tv_all);
		
		ll_all_category = (LinearLayout) view.findViewById(R.id.ll_all_category);
		ll_all_material = (LinearLayout) view.findViewById(R.id.ll_all_material);
		ll_all_material_child=(LinearLayout) view.findViewById(R.id.ll_all_material_child);
		
		tv_cancle=(TextView) view.findViewById(R.id.tv_cancle);
		tv_ok=(TextView) view.findViewById(R.id.tv_ok);
		
		iv_category_more=(ImageView) view.findViewById(R.id.iv_category_more);
		iv_material_more=(ImageView) view.findViewById(R.id.iv_material_more);
		iv_material_child_more=(ImageView) view.findViewById(R.id.iv_material_child_more);
		
		iv_category_more.setBackground(getResources().getDrawable(R.drawable.commoditybrand_up));
		iv_material_more.setBackground(getResources().getDrawable(R.drawable.commoditybrand_up));
		iv_material_child_more.setBackground(getResources().getDrawable(R.drawable.commoditybrand_up));
		
		categoryAdapter=new CommodityCategoryV2GridAdapter2(CommodityActivity.this, lap);
		materialAdapter=new CommodityMaterialAdapter(CommodityActivity.this, materialList);
		gv_material.setAdapter(materialAdapter);
		
		materialChildAdapter=new CommodityMaterialChildAdapter(CommodityActivity.this, materialChildList);
		gv_material_child.setAdapter(materialChildAdapter);
		
		// Fresh two-slot arrays; a slot stays null until its grid is tapped.
		category_attribute_Allid=new String[2];
		category_attribute_category_Allid=new String[2];
		
		ex_material_.setOnGridItemClickListener(new OnGridItemClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGridItemClick(View view, int gridGroupPosition, int gridChildPosition) {
				idCommodity++;
				// Group and child positions index brandV2List, so the grid must be showing the
				// list the last getCaterory result built.
				manufacturer_id=brandV2List.get(gridGroupPosition).getManufacturers().get(gridChildPosition).getManufacturer_id();
				categoryAdapter.setItem(gridGroupPosition, gridChildPosition,idCommodity);
				Log.e("manufacturer_id: ", manufacturer_id+"----");
			}
		});
		
		materialAdapter.setOnMyClickListener(new CommodityMaterialAdapter.MyMaterialListener() {
			
			@Override
			public void onMyClick(int posi) {
				// Adapter position 0 clears this attribute; other positions are shifted by one, so
				// posi 3 selects materialList.get(2) under attribute 0.
				if(posi==0){
					category_attribute_id="";
					category_attribute_category_id="";
				}else{
					category_attribute_id=allMaterialList.get(0).getCategory_attribute_id();
					category_attribute_category_id=materialList.get(posi-1).getCategory_attribute_category_id();
				}
				category_attribute_Allid[0]=category_attribute_id;
				category_attribute_category_Allid[0]=category_attribute_category_id;
			}
		});
		
		materialChildAdapter.setOnMyClickChildListener(new CommodityMaterialChildAdapter.MyMaterialChildListener() {
			
			@Override
			public void onMyClick(int posi) {
				// Same rule for the second attribute, with results written to slot 1.
				if(posi==0){
					category_attribute_id="";
					category_attribute_category_id="";
				}else{
					category_attribute_id=allMaterialList.get(1).getCategory_attribute_id();
					category_attribute_category_id=materialChildList.get(posi-1).getCategory_attribute_category_id();
				}
				category_attribute_Allid[1]=category_attribute_id;
				category_attribute_category_Allid[1]=category_attribute_category_id;
			}
		});
		
		tv_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_all.setBackground(getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_blue));
				tv_all.setTextColor(getResources().getColor(R.color.bg_blue));
				layout_only.setBackground(getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_gray));
				tv_only.setTextColor(getResources().getColor(R.color.tv_shenhui_2));
				// Choosing all or only changes ifOnly and the highlight; it takes effect at the
				// next product request.
				ifOnly = false;
			}
		});	
		
		tv_only.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_all.setBackground(getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_gray));
				tv_all.setTextColor(getResources().getColor(R.color.tv_shenhui_2));
				layout_only.setBackground(getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_blue));
				tv_only.setTextColor(getResources().getColor(R.color.bg_blue));
				has_products="1";
				ifOnly = true;
			}
		});
		
		ll_all_material.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only with at least nine options; each press switches the adapter between
				// modes 0 and 1 and swaps the arrow icon.
				if (materialList.size() != 0 && materialList.size() >= 9) {
					if (flag) {
						materialAdapter.setList(materialList, 0);
						iv_material_more.setBackground(getResources().getDrawable(R.drawable.commoditybrand_up));
						flag=false;
					} else {
						if (!flag) {
							materialAdapter.setList(materialList, 1);
							iv_material_more.setBackground(getResources().getDrawable(R.drawable.commoditybrand_down));
							flag=true;
						}
					}
				}
			}
		});
		
		ll_all_material_child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads and flips the same flag as the first toggle, so pressing one changes which
				// mode the other applies next.
				if (materialChildList.size() != 0 && materialChildList.size() >= 9) {
					if (flag) {
						materialChildAdapter.setList(materialChildList, 0);
						iv_material_child_more.setBackground(getResources().getDrawable(R.drawable.commoditybrand_up));
						flag=false;
					} else {
						if (!flag) {
							materialChildAdapter.setList(materialChildList, 1);
							iv_material_child_more.setBackground(getResources().getDrawable(R.drawable.commoditybrand_down));
							flag=true;
						}
					}
				}
			}
		});
		
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every filter and restores the all option, but keeps the popup open and
				// does not reload; the cleared values apply at the next request.
				categoryAdapter.setItem(0, 0, 0);
				materialAdapter.setResetList(materialList, 0);
				materialChildAdapter.setResetList(materialChildList, 0);
				manufacturer_id = "";
				category_attribute_id="";
				category_attribute_category_id="";
				category_attribute_Allid=new String[2];
				category_attribute_category_Allid=new String[2];
				
				iv_category_more.setBackground(getResources().getDrawable(R.drawable.commoditybrand_up));
				iv_material_more.setBackground(getResources().getDrawable(R.drawable.commoditybrand_up));
				iv_material_child_more.setBackground(getResources().getDrawable(R.drawable.commoditybrand_up));
				
				layout_all.setBackground(getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_blue));
				tv_all.setTextColor(getResources().getColor(R.color.bg_blue));
				layout_only.setBackground(getResources().getDrawable(R.drawable.activity_commodity_drawer_gv_gray));
				tv_only.setTextColor(getResources().getColor(R.color.tv_shenhui_2));
				
				ifOnly = false;
				flag=true;
			}
		});
		
		//当点击确定的时候，刷新商品列表
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm closes the popup and reloads from page 1 with the current filters, sort
				// and search box text.
				pop.dismiss();
				page=1;
				pro.show();
				search=et_search.getText().toString().trim();
				new CommodityAsyncTask().execute();
			}
		});
	}
	
	//返回键：描述页显示时先关闭描述，否则关闭本页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(ifweb){
				finish();
			}else{
				layout_web.setVisibility(View.GONE);
				ifweb=true;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the popup here keeps its window from outliving the activity.
		if (pop != null) {
			pop.dismiss();
			pop = null;
		}
		MainApplication.getInstance().removeActivity(this);
	}
}
