/*
 * Shows a paged list of activities in a RecyclerView, filtered by category, time window and a
 * chosen country/area region. On its first call, mObjectList fetches the category list and the
 * banner images and hands them to the static handler as Object arrays. It then fetches one page of
 * ten activities using the current filter fields, and setData merges that page into
 * mNearlyActivities and updates the total and empty views. Every filter change (pull-to-refresh, a
 * category or time pick, a region result) resets START to 0 and isGetData to true before initData,
 * while load-more advances START by 10 only while isGetData holds.
 */
package com.hk.renlania.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.modle.bean.activity.HttpBean;
import com.android.modle.bean.activity.bean.ActivityBean;
import com.android.modle.bean.activity.bean.Area;
import com.android.modle.bean.activity.bean.OfficialBean;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.hk.renlania.Preferences;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.activity.SearchCountryAreaActivity;
import com.hk.renlania.adapter.Recycle_Event_Adapter;
import com.hk.renlania.entity.Country;
import com.hk.renlania.network.http.XocUtil;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.XCDropDownListView;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class List_EventFragment extends Base_Fragment1 {

    /**
     * Static handler shared by all instances; it holds no fragment reference and gets every object
     * it touches from msg.obj, so the array layout for each what code must match the senders in
     * mObjectList. Built with the no-arg constructor, it runs on the looper of the thread that
     * initialises this class.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message what 0 carries {category list, category dropdown, adapter}; the dropdown is
            // filled with index 0 selected and the adapter gets the same list.
            if(msg.what == 0){
                Object[] object = (Object[]) msg.obj;
                if (object != null) {
                    List<Country> countryList = (List<Country>) object[0];
                    XCDropDownListView xcdDropCategory = (XCDropDownListView) object[1];
                    xcdDropCategory.setItemsData(countryList, 0);
                    Recycle_Event_Adapter adapter = (Recycle_Event_Adapter) object[2];
                    adapter.setGetCategory(countryList);
                }
            }else  if(msg.what == 1){
                // Message what 1 carries {banner beans, adapter, activity}; nothing is built when
                // the list or the activity is null.
                Object[] objects = (Object[]) msg.obj;
                if (objects != null) {
                    List<OfficialBean> nearlyActivities = (List<OfficialBean>) objects[0];
                    if (nearlyActivities != null && (Activity) objects[2] != null) {
                        Recycle_Event_Adapter adapter = (Recycle_Event_Adapter) objects[1];
                        List<View> listViews =  new ArrayList<>();
                        for(int i = 0; i<nearlyActivities.size(); i++){
                            // Copied into a final local so each click listener opens the banner at
                            // its own index.
                            final int position =i;
                            ImageView imageView =new ImageView((Activity) objects[2]);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    // Opens the detail screen for the clicked banner's activity
                                    // id, with colors_id fixed at 0.
                                    intent.putExtra("activity_id", nearlyActivities.get(position).getActivity_id());
                                    intent.putExtra("colors_id", 0);
                                    intent.setClass((Activity) objects[2],
                                            ActionInforActivity.class);
                                    ((Activity) objects[2]).startActivity(intent);
                                }
                            });
                            GlideUtil.dontAnimate(imageView,nearlyActivities.get(i).getOfficial_image_url().toString());
                            Log.e(".......",nearlyActivities.get(i).getOfficial_image().toString());
                            // Overrides the CENTER_INSIDE set above, so CENTER_CROP is the scale
                            // type each banner keeps.
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            listViews.add(imageView);
                        }
                        // All banner views go to the adapter in one call after the loop.
                        adapter.setImages(listViews);
                    }
                }
            }

        }
    };
    private Recycle_Event_Adapter adapter;
    /**
     * Activities gathered across pages; replaced on page 0 and appended to on later pages in
     * setData.
     */
    private  List<ActivityBean> mNearlyActivities = new ArrayList<>();
    /**
     * Selected indexes of category, distance and time, passed together to adapter.setPosition.
     */
    private int category_position;

    private int distance_position;
    private int time_position;

    private String category_id = null;

    /**
     * getCategory is replaced by the fetched list in mObjectList; getTime and getDistance are
     * filled in initList, each starting with a header entry whose id is null.
     */
    private List<Country> getCategory = new ArrayList<>();
    private List<Country> getDistance = new ArrayList<>();
    private List<Country> getTime = new ArrayList<>();
    /**
     * distance, endTime and startTime start null and are passed unchanged to mActivityBeanList;
     * only the time pickers assign endTime and startTime.
     */
    private String distance = null;
    private String endTime = null;
    private String startTime= null;
    /**
     * Used as the what code of the category message, so it must equal the first code the handler
     * checks (0).
     */
    private int RECEIVE = 0;
    /**
     * isFirst limits the category and banner fetch to the first mObjectList call; isGetData turns
     * false when a page returns fewer than 10 items and stays false until a refresh or filter
     * change resets it.
     */
    private boolean isFirst = true;
    private boolean isGetData = true;

    /**
     * Region fields are read from the saved Preferences area when the instance is created and are
     * replaced in onActivityResult.
     */
    private Area area = Preferences.getInstance().area(Preferences.KEY_AREA_ACTIVITY);
    private String countryName = area.getCountryName();
    private String country_id = area.getCountry_id();
    private String province_id = area.getProvince_id();
    private String city_id = area.getCity_id();
    private String zone_id = area.getZone_id();
    /**
     * map and nameMap travel to and back from the region picker as serializable extras and are
     * saved inside the Area.
     */
    private Map<Integer, Object> map = new HashMap<>();
    private Map<Integer, String> nameMap = new HashMap<>();
    /**
     * While true, toAddress sends an empty country_id; it turns false after the first region
     * result.
     */
    private boolean first = true;
    @Override
    public void initView(View view) {
        super.initView(view);
        // The adapter is created before initList, because initList hands it the time and distance
        // lists.
        adapter = new Recycle_Event_Adapter(getContext(), mRecyclerView, menu_layout, 0);
        mRecyclerView.setAdapter(adapter);
        initList();
    }

    @Override
    public void initListener() {
        // Shows the saved country name on both the button and the adapter, or the placeholder
        // string when the name is null or empty.
        if(countryName != null && !countryName.equals("")){
            distanceBtn.setText(countryName);
            adapter.setDistance(countryName);
        }else {
            distanceBtn.setText(getResources().getString(R.string.b2b_country_area));
            adapter.setDistance(null);
        }
        sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging at offset 0 and re-enables load-more before fetching.
                START = 0;
                isGetData = true;
                initData();
                sfl.setRefreshing(false);

            }
        });

        //加载更多数据监听器
        adapter.setOnMoreDataLoadListener(new Recycle_Event_Adapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                // Two seconds later the adapter is told loading finished, whether or not a new
                // page was requested.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //更多数据加载完成
                        adapter.setLoaded();
                    }
                }, 2000);
                // Only while the last page was full: the offset moves by the page size (0 to 10
                // for the second page), and a null item is appended that setData removes with
                // removeItem when START is non-zero.
                if (isGetData) {
                    START += 10;
                    initData();
                    adapter.addItem(null);
                }
            }
        });

        adapter.setOnItemClickListener(new Recycle_Event_Adapter.RecyclerOnItemClickListener() {
            @Override
            public void setCategory(String category_id, int category_position) {
                START = 0;
                isGetData = true;
                List_EventFragment.this.category_id = category_id;
                List_EventFragment.this.category_position = category_position;
                xcdDropCategory.setItemTitle(getCategory.get(category_position).getName());
                name_tv.setText(getCategory.get(category_position).getName());
                initData();

            }

            @Override
            public void setDistance() {
               // The distance choice in the adapter opens the region picker rather than setting
               // distance.
               toAddress();
            }

            @Override
            public void setTime(String end, String start, int position) {
                START = 0;
                isGetData = true;
                endTime = end;
                startTime = start;
                time_position = position;
                xcdDropTime.setItemTitle(getTime.get(position).getName());
                initData();
            }
        });

    }

    /**
     * Builds the time and distance option lists and wires the time dropdown, the region button and
     * the category dropdown.
     */
    public void initList(){

        //时间
        Country time_1 = new Country(getResources().getString(R.string.time),null);
        // Time ids are window lengths in milliseconds as strings; one day is 1000*60*60*24 =
        // 86400000, and the long literal keeps the 30-day product 2592000000 from overflowing int.
        Country time_2 = new Country(getString(R.string.today),(1000L*60*60*24)+"");
        Country time_3 = new Country(getString(R.string.Withinaweek),(1000L*60*60*24*7)+"");
        Country time_4 = new Country(getString(R.string.Withinamonth),(1000L*60*60*24*30)+"");

        getTime.add(time_1);
        getTime.add(time_2);
        getTime.add(time_3);
        getTime.add(time_4);

        Country distance_1 = new Country(getResources().getString(R.string.distance),null);
        // Distance ids are the kilometre values as strings.
        Country distance_2 = new Country("1km", "1");
        Country distance_3 = new Country("10km", "10");
        Country distance_4 = new Country("50km", "50");
        getDistance.add(distance_1);
        getDistance.add(distance_2);
        getDistance.add(distance_3);
        getDistance.add(distance_4);
        // The time dropdown opens on time_position, which is 0 for a new instance.
        xcdDropTime.setItemsData(getTime, time_position);
        adapter.setGetTime(getTime);
        adapter.setGetDistance(getDistance);
        xcdDropTime.setOnItemListener(new XCDropDownListView.OnItemListener() {
            @Override
            public void onItemClik(int position) {
                START = 0;
                isGetData = true;
                // startTime is today's date as yyyy-MM-dd; endTime comes from Util.endTime with
                // the window length, or is null for the header entry whose id is null.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String str = formatter.format(curDate);
                startTime = str;
                if(getTime.get(position).getId() == null){
                    endTime = null;
                }else {
                    endTime = Util.endTime(curDate, getTime.get(position).getId());
                }
                time_position =position;
                initData();
                // Keeps the adapter's copy of the three selected indexes in step after a pick.
                adapter.setPosition(category_position, time_position, distance_position);
            }
        });
        distanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddress();

            }
        });
        //类别
        xcdDropCategory.setOnItemListener(new XCDropDownListView.OnItemListener() {
            @Override
            public void onItemClik(int position) {
                START = 0;
                isGetData = true;
                // The entry that mObjectList inserts at index 0 has id "0", so picking it sends
                // category_id "0", not null.
                category_id = getCategory.get(position).getId();
                category_position = position;
               adapter.setPosition(category_position,time_position,distance_position);
                name_tv.setText(getCategory.get(position).getName());
                initData();
            }
        });
    }

    /**
     * Opens the region picker with the current region and maps; request code 0 routes its answer
     * to onActivityResult, and the country id is sent empty until a first result has arrived.
     */
    public void toAddress(){
        Intent intent2 = new Intent(getActivity(),
                SearchCountryAreaActivity.class);
        intent2.putExtra("moudle","activity");
        if(first){
            intent2.putExtra("country_id", "");
        }else {
            intent2.putExtra("country_id", country_id);
        }
        intent2.putExtra("province_id", province_id);
        intent2.putExtra("city_id", city_id);
        intent2.putExtra("zone_id", zone_id);
        intent2.putExtra("map", (Serializable) map);
        intent2.putExtra("nameMap", (Serializable) nameMap);
        intent2.putExtra("id_exit", 1);
        startActivityForResult(intent2, 0);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "--onActivityResult----------");
        switch (requestCode) {
            case 0:
                // Handled only when the picker returns data; a null intent leaves the region
                // unchanged.
                if (data != null) {
                    countryName = data.getStringExtra("countryName");
                    country_id = data.getStringExtra("country_id");
                    province_id = data.getStringExtra("province_id");
                    city_id = data.getStringExtra("city_id");
                    zone_id = data.getStringExtra("zone_id");
                    map = (Map<Integer, Object>) data.getSerializableExtra("map");
                    nameMap = (Map<Integer, String>) data.getSerializableExtra("nameMap");
                    // A null id, or the literal text "null", becomes an empty string before the
                    // area is saved and used in requests.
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
                    // Persists the chosen region, so a new instance starts from it.
                    Area area = new Area(countryName, country_id, province_id, city_id, zone_id, map, nameMap);
                    Preferences.getInstance().setKeyArea(area, Preferences.KEY_AREA_ACTIVITY);
                    if(countryName != null && !countryName.equals("")){
                        distanceBtn.setText(countryName);
                        adapter.setDistance(countryName);
                    }else {
                        distanceBtn.setText(getResources().getString(R.string.b2b_country_area));
                        adapter.setDistance(null);
                    }
                    // Later picker opens pass the real country_id, and the list reloads from
                    // offset 0.
                    first = false;
                    START = 0;
                    isGetData = true;
                    initData();
                }
                break;
        }

    }

    @Override
    public List mObjectList() {
        // Returns null while detached, so nothing is fetched.
        if(getActivity() == null){
            return null;
        }
        // The first call also fetches categories and banners; both reach the views through the
        // handler, while this method returns only the activity page.
        if(isFirst){
            isFirst = false;
            List<Country> getCategory = XocUtil.getCategory(getActivity());
            // The all-events entry with id "0" is put at index 0 only while the activity is alive
            // and not finishing; otherwise index 0 is the first fetched category.
            if(getActivity() != null && !getActivity().isFinishing()){
                Country firstCountry = new Country();
                firstCountry.setId("0");
                firstCountry.setName(getResources().getString(R.string.all_event));
                getCategory.add(0,firstCountry);
            }
            Message msg = handler.obtainMessage();
            // Kept in the field, so the category listeners index the same list the dropdown shows.
            this.getCategory = getCategory;
            msg.obj = new Object[]{getCategory, xcdDropCategory, adapter};
            msg.what = RECEIVE;
            handler.sendMessage(msg);
            List<OfficialBean> mOfficialBeanList = HttpBean.getInstance(getActivity().
                    getApplicationContext()).mOfficialBeanList();
            handler.obtainMessage(1,new Object[]{mOfficialBeanList, adapter, getActivity()}).sendToTarget();

        }

        // Fetches ten activities from offset START, using all current filters and the
        // application's latitude and longitude.
        List<ActivityBean> mActivityBeanList = HttpBean.getInstance(getActivity().
                getApplicationContext()).mActivityBeanList(MainApplication.latitude,MainApplication.longitude, START, 10, category_id, distance,
                startTime, endTime, country_id,province_id,city_id,zone_id);
            return mActivityBeanList;
    }

    @Override
    public void setData(List object) {
        // Page 0 replaces the list; a later page first drops the trailing null loading item and is
        // then appended.
        super.setData(object);
        if ( START == 0) {
            mNearlyActivities = object;
        } else {
            adapter.removeItem();
            mNearlyActivities.addAll(object);
        }
        // A short page (7 of 10, for example) marks the end, so loadMoreData stops advancing
        // START.
        if (object.size() < 10) {
            isGetData = false;
        }
        adapter.setDate(mNearlyActivities);
        pro_img.setVisibility(View.GONE);
        String str = getResources().getString(R.string.total_1);
        // The total count comes from the first item's getTotal, formatted into the total_1 string.
        if(mNearlyActivities.size()>0) count.setText(String.format(str,mNearlyActivities.get(0).getTotal()));
        // The empty image shows only when the first page is empty; an empty later page leaves the
        // loaded items visible.
        if (START == 0) {
            if (object.size() == 0) {
                empty_img.setVisibility(View.VISIBLE);
            }else {
                empty_img.setVisibility(View.GONE);
            }
        }else {
            empty_img.setVisibility(View.GONE);
        }

    }

}
