/*
 * Shows a paged feed of adoption listings from the server, as either a list or a grid, with a
 * rolling banner on top and a country/area filter. onCreateView builds the views, picks where the
 * banner comes from, and starts the first listing request and a request for age-year options.
 * Pull-down, pull-up, a return from the area picker and flags set in MainApplication by other
 * screens each reset or move the page offset and rerun AdoptionAsyncTask. That task reads the
 * shared area and offset fields, then appends the parsed items to one list that both adapters
 * display. The chosen area is saved to Preferences, so a later instance starts with it.
 */
package com.syrilio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.modle.bean.activity.bean.Area;
import com.bravimex.global2buy.R;
import com.business.entity.AppBanner;
import com.business.util.Util;
import com.brivoRa.util.GetMoudleImage;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.bean.Filter;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.AbPullToRefreshView;
import com.example.view.MyListView;
import com.example.view.NoScrollGridView;
import com.hk.renlania.Preferences;
import com.hk.renlania.activity.SearchCountryAreaActivity;
import com.hk.renlania.network.util.Global;
import com.jude.rollviewpager.RollPagerView;
import com.syrilio.activity.AdoptionActivity;
import com.syrilio.activity.SearchAoptionActivity;
import com.syrilio.adapter.AdoptionAdapter;
import com.syrilio.adapter.AdoptionGridAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
/**
 * 领养
 */
public class AdoptionFragment extends Fragment implements View.OnClickListener{
	private AbPullToRefreshView mPullToRefreshView;
	private NoScrollGridView adoption_gridview;
	private MyListView adoption_list;
	private AdoptionGridAdapter gridadapter;
	private AdoptionAdapter adapter;
	/**
	 * Listings gathered across all pages loaded so far. Each reset replaces it with a new list,
	 * and after every successful load it is handed to both adapters.
	 */
	private List<Adoptions> list = new ArrayList<Adoptions>();
	/**
	 * Start offset sent as the start query parameter. It moves in steps of 16, matching limit=16,
	 * so the first three pages ask for 0, 16 and 32.
	 */
	private int page = 0;
	private LinearLayout layout_adoption_blocks, layout_adoption_list;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private RollPagerView vp_adoption_title;
	private MainApplication app = MainApplication.getInstance();
	private List<Filter> Yearlist=new ArrayList<Filter>();
	private List<AppBanner> adoptionBannerList = new ArrayList<AppBanner>();
	/**
	 * Size of the grid cell images. onCreateView sets it before initView, which passes it to the
	 * grid adapter.
	 */
	private FrameLayout.LayoutParams lap;
	private LinearLayout ll_country;
	private TextView tv_country;
	/**
	 * Raw response of the latest listing request, written on the background thread.
	 */
	private String data;
	/**
	 * Area filter restored from Preferences when the fragment is built. The fields below copy its
	 * parts, and onActivityResult overwrites them.
	 */
	private Area area = Preferences.getInstance().area(Preferences.KEY_AREA_ADOPTION);
	private String countryName = area.getCountryName();
	private String country_id = area.getCountry_id();
	private String province_id = area.getProvince_id();
	private String city_id = area.getCity_id();
	private String zone_id = area.getZone_id();
	private Map<Integer, Object> map = area.getMap();
	private Map<Integer, String> nameMap = area.getNameMap();
	/**
	 * Stays true until an area is picked in this instance. While it is true, the picker opens with
	 * an empty country_id instead of the stored one.
	 */
	private boolean isFirst = true;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_adoption, null);

        //设置图片的高度
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Grid images are half the screen width wide and three quarters of that tall, using
        // integer math. For example, width 1080 gives 540 by 405. This must run before initView,
        // which reads lap.
        lap = new FrameLayout.LayoutParams(width * 1 / 2, width * 1 / 2 * 9 / 12);
		// Clears the collect flag so that onResume, which checks it for 1, does not reload again
		// right after this first load.
		MainApplication.getInstance().setId_collect(0);
		initView(v);
		// Reuses the banner map cached in MainApplication when it has entries; otherwise the
		// banner images are requested from the adoption image endpoint.
		if(MainApplication.getInstance().getAdoptionBannerMap()!=null && !MainApplication.getInstance().getAdoptionBannerMap().isEmpty()){
			new GetMoudleImage(getActivity(),"adoption",vp_adoption_title).getDataExit(MainApplication.getInstance().getAdoptionBannerMap());
		}else {
			new GetMoudleImage(getActivity(),"adoption",vp_adoption_title).getData(Global.image_adoption);
		}
		// Starts the first page at offset 0 and the load of age-year options.
		new AdoptionAsyncTask().execute();
		new YearAsyncTask().execute();
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();
		// If any of four flags set by other screens equals 1, the feed is reloaded from offset 0
		// with a new list. All four flags are cleared first, so one change causes one reload.
		if (MainApplication.getInstance().getId_collect() == 1 || MainApplication.getInstance().getId_edit_adoption() == 1||MainApplication.getInstance().getId_edit_adoption_two() == 1||
				MainApplication.getInstance().getId_delete()==1) {
			MainApplication.getInstance().setId_collect(0);
			MainApplication.getInstance().setId_edit_adoption(0);
			MainApplication.getInstance().setId_edit_adoption_two(0);
			MainApplication.getInstance().setId_delete(0);
			page=0;
			list = new ArrayList<Adoptions>();
			new AdoptionAsyncTask().execute();
		}
		
	}
	private LinearLayout ll_image;
	private ImageView image;
	/**
	 * Shows the progress indicator that AdoptionAsyncTask dismisses in onPostExecute. The cast
	 * requires the host activity to be an AdoptionActivity.
	 */
	public void initView(View view) {
		((AdoptionActivity)getActivity()).ProShow();
		sp = app.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
		editor = sp.edit();
		int adoption_select = sp.getInt("adoption_list", 1);
		vp_adoption_title = (RollPagerView) view.findViewById(R.id.roll_view_pager);
		 LinearLayout layout_top_img=(LinearLayout)view.findViewById(R.id.ll_viewpager);
	        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
	        // The banner container is screenWidth*32/75 tall; for example, 1080 gives 34560/75,
	        // which truncates to 460.
	        LinearLayout.LayoutParams layout_img=new LinearLayout.LayoutParams(screenWidth,screenWidth*32/75);
	        layout_top_img.setLayoutParams(layout_img);
		view.findViewById(R.id.layout_adoption_search).setOnClickListener(this);
		layout_adoption_blocks = (LinearLayout) view.findViewById(R.id.layout_adoption_blocks);
		layout_adoption_list = (LinearLayout) view.findViewById(R.id.layout_adoption_list);
		ll_country = (LinearLayout) view.findViewById(R.id.ll_country);
		tv_country = (TextView) view.findViewById(R.id.tv_country);
		layout_adoption_blocks.setOnClickListener(this);
		layout_adoption_list.setOnClickListener(this);
		ll_country.setOnClickListener(this);
		mPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.adoption_pulltorefresh);
		adoption_gridview = (NoScrollGridView) view.findViewById(R.id.adoption_gridview);
		adoption_list = (MyListView) view.findViewById(R.id.adoption_list);
		// Both adapters are given the same list instance, so the list and grid views show the same
		// items.
		gridadapter = new AdoptionGridAdapter(getActivity(), list, lap);
		adapter = new AdoptionAdapter(getActivity(), list);
		adoption_list.setAdapter(adapter);
		adoption_gridview.setAdapter(gridadapter);
		
		//暂无数据
				ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
				image = (ImageView) view.findViewById(me.shihao.library.R.id.image);

		// Stored value 1 (and no value yet) shows the list view with the grid button, 0 shows the
		// grid, as onClick and SearchResultActivity save them.
		if (adoption_select == 1) {
			layout_adoption_blocks.setVisibility(View.VISIBLE);
			layout_adoption_list.setVisibility(View.GONE);
			adoption_gridview.setVisibility(View.GONE);
			adoption_list.setVisibility(View.VISIBLE);
		} else {
			layout_adoption_blocks.setVisibility(View.GONE);
			layout_adoption_list.setVisibility(View.VISIBLE);
			adoption_gridview.setVisibility(View.VISIBLE);
			adoption_list.setVisibility(View.GONE);
		}
		mPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				onRefreshData();
			}
		});
		
		mPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				onLoadMore();
			}
		});
		// Shows the saved country name, or the generic country/area label when the name is null or
		// empty.
		if (countryName != null && !countryName.equals("")) {
			tv_country.setText(countryName);
		} else {
			tv_country.setText(getResources().getString(R.string.b2b_country_area));
		}

	}
	
	// 下拉刷新
	public void onRefreshData() {
		// Starts again from the first page with a new list. It also re-enables load-more, which a
		// short page may have turned off.
		page = 0;
		list = new ArrayList<Adoptions>();
		mPullToRefreshView.setLoadMoreEnable(true);
		new AdoptionAsyncTask().execute();
	}
	
	// 上拉加载更多
	public void onLoadMore(){
		mPullToRefreshView.setLoadMoreEnable(true);
		// Advances the item offset by one page of 16 before the request; a failed request steps it
		// back, so the next pull asks for those 16 again.
		page = page + 16;
		new AdoptionAsyncTask().execute();
	}
	
	/**
	 * Ends both the header and footer animations. Every listing result calls this, whether the
	 * request succeeded or failed.
	 */
	private void onLoad(){
		mPullToRefreshView.onFooterLoadFinish();
		mPullToRefreshView.onHeaderRefreshFinish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Grid button: stores 0 so the grid comes back on the next start, shows the list button in
		// its place and swaps the visible view to the grid.
		case R.id.layout_adoption_blocks:
			editor.putInt("adoption_list", 0);
			editor.commit();
			layout_adoption_blocks.setVisibility(View.GONE);
			layout_adoption_list.setVisibility(View.VISIBLE);
			adoption_gridview.setVisibility(View.VISIBLE);
			adoption_list.setVisibility(View.GONE);
			break;
		// List button: stores 1 and restores the list view, the reverse of the grid case above.
		case R.id.layout_adoption_list:
			editor.putInt("adoption_list", 1);
			editor.commit();
			layout_adoption_blocks.setVisibility(View.VISIBLE);
			layout_adoption_list.setVisibility(View.GONE);
			adoption_gridview.setVisibility(View.GONE);
			adoption_list.setVisibility(View.VISIBLE);
			break;
		
		case R.id.layout_adoption_search://搜索
			Intent intent = new Intent(getActivity(), SearchAoptionActivity.class);
			startActivity(intent);
			break;
		
		// Opens the area picker with the current selection and its maps, using request code 0,
		// which onActivityResult checks.
		case R.id.ll_country://国家地区
			Intent intent2 = new Intent(getActivity(),SearchCountryAreaActivity.class);
			intent2.putExtra("moudle","adoption");
			if(isFirst) {
				intent2.putExtra("country_id", "");
			}else {
				intent2.putExtra("country_id", country_id);
			}
			intent2.putExtra("province_id", province_id);
			intent2.putExtra("city_id", city_id);
			intent2.putExtra("zone_id", zone_id);
			intent2.putExtra("map", (Serializable) map);
			intent2.putExtra("nameMap", (Serializable) nameMap);
			intent2.putExtra("id_exit",1);
				startActivityForResult(intent2,0);
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Applies whenever the picker returns data for request 0, whatever the result code.
		if(requestCode==0 && data!=null){
			countryName = data.getStringExtra("countryName");
			country_id = data.getStringExtra("country_id");
			province_id = data.getStringExtra("province_id");
			city_id = data.getStringExtra("city_id");
			zone_id = data.getStringExtra("zone_id");
			map = (Map<Integer, Object>) data.getSerializableExtra("map");
			nameMap = (Map<Integer, String>) data.getSerializableExtra("nameMap");
			if (countryName !=null && !countryName.equals("")) {
				tv_country.setText(countryName);
			}else{
				tv_country.setText(getResources().getString(R.string.b2b_country_area));
			}

			// Restarts the feed from offset 0 with the new area.
			page = 0;
			list = new ArrayList<Adoptions>();
			new AdoptionAsyncTask().execute();

			// Both null and the text "null" are stored as empty, so the saved Area holds empty
			// strings rather than "null" for these ids.
			if(country_id==null||country_id.equals("null")){
				country_id = "";
			}
			if(province_id==null||province_id.equals("null")){
				province_id = "";
			}
			if(city_id==null||city_id.equals("null")){
				city_id = "";
			}
			if(zone_id==null||zone_id.equals("null")){
				zone_id = "";
			}

			// From now on, the picker receives the chosen country_id instead of an empty one.
			isFirst=false;
			Area area = new Area(countryName, country_id, province_id, city_id, zone_id, map, nameMap);
			Log.e("TAG",area.toString());
			Preferences.getInstance().setKeyArea(area,Preferences.KEY_AREA_ADOPTION);
		}
	}

	class AdoptionAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// The area parameters are sent only when a country is set; an empty or "null" country
			// gives an unfiltered query. For example, page 32 with country 5 and nothing else
			// builds "...&start=32&country_id=5&province_id=&city_id=&region_id=", where zone_id
			// goes out as region_id.
			if(country_id !=null && !country_id.equals("") && !country_id.equals("null")){
				if(country_id==null||country_id.equals("null")){
					country_id = "";
				}
				if(province_id==null||province_id.equals("null")){
					province_id = "";
				}
				if(city_id==null||city_id.equals("null")){
					city_id = "";
				}
				if(zone_id==null||zone_id.equals("null")){
					zone_id = "";
				}

				data = Httpconection.HttpClientGet(getActivity(), Global.getadoption + "?status=active&limit=16&start=" + page+"&country_id="+country_id+"&province_id="+province_id+"&city_id="+city_id+"&region_id="+zone_id);
			}else{
				data = Httpconection.HttpClientGet(getActivity(), Global.getadoption + "?status=active&limit=16&start=" + page);
			}
			return data;
		}
		@Override
		protected void onPostExecute(String result) {
			// getActivity is null once the fragment is detached, so the indicator is dismissed
			// only while it is attached.
			if((AdoptionActivity) getActivity() != null){
				((AdoptionActivity) getActivity()).Prodismiss();
			}
			onLoad();
			// Httpconection returns null or the text "error" on failure; in either case the list
			// and the refresh controls stay as they were, apart from the finish calls above, and a
			// load-more offset is stepped back.
			if (result != null&&!result.equals("error")) {
				try {
					List<Adoptions> lists = new ArrayList<Adoptions>();
					// Expects an object with an "adoptions" array. Any missing key throws
					// JSONException, which drops the whole page: the list stays unchanged and the
					// offset is not stepped back.
					JSONArray  jsonarray = new JSONObject(result).getJSONArray("adoptions");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject json = jsonarray.getJSONObject(i);
                        Adoptions adoptions = new Adoptions();
						// The application field is read only while the user is logged in.
						if (MainApplication.getInstance().getIflogin()){
							adoptions.setApplication(json.getString("application"));
						}
                        adoptions.setCountry_name(json.getString("country_name"));
                        adoptions.setProvince_name(json.getString("province_name"));
                        adoptions.setCity_name(json.getString("city_name"));
                        adoptions.setRegion_name(json.getString("region_name"));
                        adoptions.setFull_region_name(json.getString("full_region_name"));
                        adoptions.setFavorite(json.getString("favorite"));
                        adoptions.setViewCount(json.getString("view"));
                        adoptions.setTitle(json.getString("title"));
                        adoptions.setApplication_count(json.getString("application_count"));
                        
                        adoptions.setAdoption_id(json.getString("adoption_id"));
                        adoptions.setCustomer_id(json.getString("customer_id"));
                        adoptions.setName(json.getString("name"));
                        adoptions.setPet_category_id(json.getString("pet_category_id"));
                        adoptions.setPet_breed_id(json.getString("pet_breed_id"));
                        adoptions.setPet_category_name(json.getString("pet_category_name"));
                        adoptions.setPet_breed_name(json.getString("pet_breed_name"));
                        adoptions.setPet_category_id(json.getString("pet_category_id"));
                        adoptions.setPet_breed_id(json.getString("pet_breed_id"));
                        adoptions.setSex(json.getString("sex"));
                        adoptions.setSn(json.getString("sn"));
                        adoptions.setPet_sex_name(json.getString("sex_name"));
                        adoptions.setAge_year_name(json.getString("age_year_name"));
                        adoptions.setAge_year(json.getString("age_year"));
                        adoptions.setSterilization(json.getString("sterilization_name"));
                        adoptions.setSterilizations(json.getString("sterilization"));
                        adoptions.setColor(json.getString("color"));
                        adoptions.setDescription(json.getString("description")); 
                        adoptions.setFee(json.getString("fee"));
                        adoptions.setFee_name(json.getString("fee_name"));
                        
                        adoptions.setCreated(json.getString("created"));
                        adoptions.setModified(json.getString("modified"));
                        adoptions.setPrice(json.getString("price"));
                        adoptions.setContact(json.getString("contact"));
                        adoptions.setTelephone(json.getString("telephone"));
                        adoptions.setEmail(json.getString("email"));
                        adoptions.setAdopted(json.getString("adopted"));
                        adoptions.setStatus(json.getString("status"));
                        		
                        //adoption_images
                        JSONArray jsona=json.getJSONArray("adoption_images");
                        List<String> images=new ArrayList<String>();
                        List<ShopImage> ShopImages=new ArrayList<ShopImage>();
                        for(int j=0;j<jsona.length();j++){
                            ShopImage shopimage=new ShopImage();
                            shopimage.setId(jsona.getJSONObject(j).getString("adoption_image_id"));
                            shopimage.setImgurl(jsona.getJSONObject(j).getString("image"));   
                            images.add(jsona.getJSONObject(j).getString("image"));
                            ShopImages.add(shopimage);

                        }
                        adoptions.setShopImage(ShopImages);
                        adoptions.setImage(images);
                        
                        // Poster details come from the nested customer object, and its avatar
                        // object gives the three avatar sizes.
                        JSONObject jso=json.getJSONObject("customer");
                        adoptions.setSex_name(jso.getString("sex_name"));
                        adoptions.setNickname(jso.getString("nickname"));
                        adoptions.setBirthday(jso.getString("birthday"));
                        adoptions.setSignature(jso.getString("signature")); 
                        adoptions.setAge(jso.getString("age"));
                        
                        JSONObject js=jso.getJSONObject("avatar");
                        adoptions.setLarge_avatar(js.getString("large"));
                        adoptions.setMiddle_avatar(js.getString("middle"));
                        adoptions.setSmall_avatar(js.getString("small"));

			lists.add(adoptions);
                    }
				// Fewer than 10 items counts as the last page, which shows a toast and turns off
				// load-more. For example, 7 items stop paging, while 16 keep it on; so do 10 to 15
				// items.
				if (lists != null&&lists.size() < 10) {
					ToastUtil.Toast(R.string.lastpage);
					mPullToRefreshView.setLoadMoreEnable(false);
					mPullToRefreshView.onFooterLoadFinish();
				}
					list.addAll(lists);
					// The empty-state image appears only when nothing has been gathered across all
					// pages, with its drawable chosen by app language.
					if (list.size() == 0) {
						ll_image.setVisibility(View.VISIBLE);
						Util.setImageLanguage(image,getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
					} else {
						ll_image.setVisibility(View.GONE);
					}
					adapter.setList(list);
					gridadapter.setList(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (page >= 16) {
				page = page - 16;
			}

		}
	}
	/**
	 * Fetches the age-year option names and publishes them to MainApplication as Filter objects.
	 * Each id is the index as text; for example, the third name gets id "2".
	 */
	class YearAsyncTask extends AsyncTask<String,Integer,String>{

		@Override
		protected String doInBackground(String... params) {
			String data=Httpconection.HttpClientGet(getActivity(), Global.year);
			return data;
		}
		@Override
			protected void onPostExecute(String result) {
			// The field is emptied even when the request fails, but MainApplication's list is only
			// replaced while items are being added.
			Yearlist=new ArrayList<Filter>();
			if(result!=null&&!result.equals("error")){
				try {
					JSONObject js=new JSONObject(result);
					JSONArray je=js.getJSONArray("age_year_value_options");
					for(int i=0;i<je.length();i++){
						Filter filter=new Filter();
						String name=je.getString(i);
						filter.setId(i+"");
						filter.setName(name);
				        Yearlist.add(filter);
				        MainApplication.getInstance().setYearlist(Yearlist);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
