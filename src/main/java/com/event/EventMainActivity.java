package com.event;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.android.modle.bean.activity.HttpBean;
import com.android.modle.bean.activity.bean.ActivityBean;
import com.android.modle.bean.activity.bean.Area;
import com.android.modle.bean.activity.bean.OfficialBean;
import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.brivoRa.util.GetMoudleImage;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.Preferences;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.activity.InitiatingActivity;
import com.hk.renlania.activity.InviteNoticeActivity;
import com.hk.renlania.activity.MyActionActivity;
import com.hk.renlania.activity.SearchActivity;
import com.hk.renlania.activity.SearchCountryAreaActivity;
import com.hk.renlania.adapter.Recycle_Event_Adapter;
import com.hk.renlania.entity.Country;
import com.hk.renlania.network.http.XocUtil;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.view.XCDropDownListView;
import com.hyphenate.chat.ChatClient;
import com.jude.rollviewpager.RollPagerView;
import com.main.activity.MySetting;
import com.main.activity.SettingActivity;
import com.main.util.EasemobUtil;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventMainActivity extends BaseActivitys {
    private static int colors_id = 1;
    private Recycle_Event_Adapter adapter;
    private TextView bussiness_msg_number;
    private int category_position;
    public TextView count;
    private Button distanceBtn;
    private int distance_position;
    public ImageView empty_img;
    private TextView invite_number;
    public RecyclerView mRecyclerView;
    public LinearLayout menu_layout;
    public TextView name_tv;
    private PopupWindow popupWindow;
    private View popupWindow_view;
    private ProgressDialog pro;
    public ImageView pro_img;
    private RollPagerView roll_view_pager;
    private IntentFilter servicenum;
    public SwipeRefreshLayout sfl;
    public TextView tv_empty;
    public XCDropDownListView xcdDropCategory;
    public XCDropDownListView xcdDropTime;
    private BroadcastReceiver SReceiver;
    private DataHelper db;
    private BroadcastReceiver mReceiver;
    private SharedPreferences sp;
    private List<ActivityBean> mActivityBeanList = new ArrayList();
    private String category_id = null;
    private List<Country> getCategory = new ArrayList();
    private List<Country> getDistance = new ArrayList();
    private List<Country> getTime = new ArrayList();
    private String distance = null;
    private String endTime = null;
    private String startTime = null;
    private int RECEIVE = 0;
    private boolean isFirst = true;
    public int START = 0;
    private boolean isGetData = true;
    private TextView activity_number;
    private Area area = Preferences.getInstance().area(Preferences.KEY_AREA_ACTIVITY);
    private String countryName = area.getCountryName();
    private String country_id = area.getCountry_id();
    private String province_id = area.getProvince_id();
    private String city_id = area.getCity_id();
    private String zone_id = area.getZone_id();
    private Map<Integer, Object> map = new HashMap();
    private Map<Integer, String> nameMap = new HashMap();
    private boolean first = true;
    private int time_position;
    // what 0: category list loaded; what 1: banner images for the adapter
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int selectedPosition = 0;
                Object[] object = (Object[]) msg.obj;
                if (object != null) {
                    List<Country> countryList = (List) object[0];
                    // A null category list becomes an empty one, so the drop-down and adapter
                    // always get a list.
                    if (countryList == null) {
                        countryList = new ArrayList<>();
                    }
                    XCDropDownListView xcdDropCategory = ((EventMainActivity) object[1]).xcdDropCategory;
                    if (xcdDropCategory != null) {
                        xcdDropCategory.setItemsData(countryList, selectedPosition);
                    }
                    Recycle_Event_Adapter adapter = ((EventMainActivity) object[1]).adapter;
                    if (adapter != null) {
                        adapter.setGetCategory(countryList);
                        return;
                    }
                    return;
                }
                return;
            }
            if (msg.what == 1) {
                final Object[] objects = (Object[]) msg.obj;
                final List<OfficialBean> nearlyActivities = (List) objects[0];
                Log.e(".........", ((Activity) objects[2]) + "===");
                // Banners are built only when both the list and the Activity are present. Each
                // image opens that activity's details with the shared colors_id.
                if (nearlyActivities != null && ((Activity) objects[2]) != null) {
                    Recycle_Event_Adapter adapter2 = (Recycle_Event_Adapter) objects[1];
                    List<View> listViews = new ArrayList<>();
                    for (int i = 0; i < nearlyActivities.size(); i++) {
                        final int position = i;
                        ImageView imageView = new ImageView((Activity) objects[2]);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("activity_id", nearlyActivities.get(position).getActivity_id());
                                intent.putExtra("colors_id", EventMainActivity.colors_id);
                                intent.setClass((Activity) objects[2], ActionInforActivity.class);
                                ((Activity) objects[2]).startActivity(intent);
                            }
                        });
                        GlideUtil.dontAnimate(imageView, nearlyActivities.get(i).getOfficial_image_url().toString());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        listViews.add(imageView);
                    }
                    // The adapter's images are replaced only when at least one banner was built,
                    // so an empty response keeps the current images.
                    if (listViews != null && listViews.size() > 0) {
                        adapter2.setImages(listViews);
                    }
                }
            }
        }
    };

    @Override
    public void initView() {
        setColorOne();
        setContentView(R.layout.activity_event_main1);
        this.pro = new ProgressDialog(this);
        this.pro.setMessage(getResources().getString(R.string.loading));
        this.pro.setCanceledOnTouchOutside(false);
        this.invite_number = (TextView) findViewById(R.id.event_invite_number);
        this.activity_number = (TextView) findViewById(R.id.event_activity_number);
        this.menu_layout = (LinearLayout) findViewById(R.id.menu);
        this.name_tv = (TextView) findViewById(R.id.name_tv);
        this.count = (TextView) findViewById(R.id.count);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.tv_empty = (TextView) findViewById(R.id.tv_empty);
        this.sfl = (SwipeRefreshLayout) findViewById(R.id.sfl);
        this.sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));
        this.adapter = new Recycle_Event_Adapter(this, this.mRecyclerView, this.menu_layout, 1);
        this.mRecyclerView.setAdapter(this.adapter);
        this.xcdDropTime = (XCDropDownListView) findViewById(me.shihao.library.R.id.time);
        this.xcdDropCategory = (XCDropDownListView) findViewById(R.id.category);
        this.xcdDropCategory.setPositon(0);
        this.xcdDropTime.setPositon(2);
        this.pro_img = (ImageView) findViewById(R.id.pro_img);
        AnimationDrawable animationDrawable = (AnimationDrawable) this.pro_img.getBackground();
        animationDrawable.start();
        this.empty_img = (ImageView) findViewById(R.id.empty_img);
        this.empty_img.setVisibility(View.GONE);
        Util.setImageLanguage(this.empty_img, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
        this.distanceBtn = (Button) findViewById(R.id.btn_distance);
        this.distanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMainActivity.this.toAddress();
            }
        });
        this.popupWindow_view = getLayoutInflater().inflate(R.layout.pop_more_outgoing, null, false);
        this.bussiness_msg_number = (TextView) this.popupWindow_view.findViewById(R.id.circle_msg_number);
        this.roll_view_pager = (RollPagerView) findViewById(R.id.roll_view_pager);
        LinearLayout layout_top_img = (LinearLayout) findViewById(R.id.ll_viewpager);
        // The banner area height is width × 32 / 75. For example, a width of 1080 gives 460
        // (integer division of 34560 / 75).
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams layout_img = new LinearLayout.LayoutParams(screenWidth, (screenWidth * 32) / 75);
        layout_top_img.setLayoutParams(layout_img);
        // A cached banner map from the application is reused when it is present and not empty.
        // Otherwise the images are requested for the "activity" module.
        if (MainApplication.getInstance().getActivityBannerMap() != null && !MainApplication.getInstance().getActivityBannerMap().isEmpty() && MainApplication.getInstance().getActivityBannerMap().size() != 0) {
            new GetMoudleImage(this, "activity", this.roll_view_pager).getDataExit(MainApplication.getInstance().getActivityBannerMap());
        } else {
            new GetMoudleImage(this, "activity", this.roll_view_pager).getData(Global.image_activity);
        }
        this.popupWindow = new PopupWindow(this.popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popupwindow_3));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (EventMainActivity.this.popupWindow != null && EventMainActivity.this.popupWindow.isShowing()) {
                    EventMainActivity.this.popupWindow.dismiss();
                    return false;
                }
                return false;
            }
        });
        this.popupWindow_view.findViewById(R.id.layout_outgoing_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMainActivity.this.popupWindow.dismiss();
                EventMainActivity.this.finish();
            }
        });
        this.popupWindow_view.findViewById(R.id.layout_outgoing_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMainActivity.this.popupWindow.dismiss();
                if (MainApplication.getInstance().getIflogin()) {
                    if (!ChatClient.getInstance().isLoggedInBefore()) {
                        EasemobUtil.getInstance().login(EventMainActivity.this, EasemobUtil.getInstance().SERVICE_NUM, null, null, null);
                        return;
                    }
                    // The chat screen is opened from a new thread only after a prior chat login.
                    // Otherwise the first tap only starts the login.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            Intent intent = new IntentBuilder(EventMainActivity.this).setShowUserNick(true).setServiceIMNumber("264").build();
                            EventMainActivity.this.startActivity(intent);
                        }
                    };
                    thread.start();
                    return;
                }
                // When not logged in, the app session is cleared and the settings screen opens
                // in a new task with the stack above it cleared, along with a login prompt.
                MainApplication.getInstance().remove();
                Intent intent = new Intent();
                intent.setClass(EventMainActivity.this, MySetting.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ToastUtil.Toast(R.string.Pleaselogin);
                EventMainActivity.this.startActivity(intent);
            }
        });
        this.popupWindow_view.findViewById(R.id.layout_outgoing_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(EventMainActivity.this, SettingActivity.class);
                EventMainActivity.this.startActivity(intent);
                EventMainActivity.this.popupWindow.dismiss();
            }
        });
        this.SReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The badge is updated only when the "number" extra is present. Values of 99 or
                // more show as "99", and 0 or less hide the badge. A value that is not numeric
                // makes parseInt throw.
                String numbers = intent.getStringExtra("number");
                if (numbers != null) {
                    int number = Integer.parseInt(numbers);
                    if (number > 0) {
                        EventMainActivity.this.bussiness_msg_number.setVisibility(View.VISIBLE);
                        if (number < 99) {
                            EventMainActivity.this.bussiness_msg_number.setText(number + "");
                        } else {
                            EventMainActivity.this.bussiness_msg_number.setText("99");
                        }
                    } else {
                        EventMainActivity.this.bussiness_msg_number.setVisibility(View.GONE);
                    }
                }
            }
        };
        this.mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventMainActivity.this.refeshNumber();
            }
        };
        this.db = new DataHelper(this);
        IntentFilter servicenum = new IntentFilter("com.service");
        registerReceiver(this.SReceiver, servicenum);
        // An empty or null country name shows the generic area label and passes null as the
        // adapter's distance text.
        if (this.countryName == null || this.countryName.equals("")) {
            this.distanceBtn.setText(getResources().getString(R.string.b2b_country_area));
            this.adapter.setDistance(null);
        } else {
            this.distanceBtn.setText(this.countryName);
            this.adapter.setDistance(this.countryName);
        }
        initList();
    }

    /**
     * Opens the area picker with request code 0, which onActivityResult handles. On the first open
     * the country id is sent empty, so the picker starts without a preselected country. After a
     * result, the chosen country id is passed back.
     */
    public void toAddress() {
        Intent intent = new Intent(this, SearchCountryAreaActivity.class);
        intent.putExtra("moudle", "activity");
        if (this.first) {
            intent.putExtra("country_id", "");
        } else {
            intent.putExtra("country_id", this.country_id);
        }
        intent.putExtra("province_id", this.province_id);
        intent.putExtra("city_id", this.city_id);
        intent.putExtra("zone_id", this.zone_id);
        intent.putExtra("map", (Serializable) this.map);
        intent.putExtra("nameMap", (Serializable) this.nameMap);
        intent.putExtra("id_exit", 1);
        startActivityForResult(intent, 0);
    }

    /**
     * Recounts unread notification rows by type. Invites go to one badge, and activity events go
     * to the other. A badge is hidden when its count is zero.
     */
    public void refeshNumber() {
        if (this.db == null) {
            this.db = new DataHelper(this);
        }
        List<String> inviteSet = this.db.ActionUId(new String[]{"activity_invited"});
        List<String> ActivityeSet = this.db.ActionUId(new String[]{"activity_update", "activity_disband", "activity_begin", "activity_end", "activity_join_member_invited"});
        List<String> myActivityeSet = this.db.ActionUId(new String[]{"activity_customer_join", "activity_customer_leave", "activity_join_founder_invited"});
        List<String> mySet = this.db.ActionUId(new String[]{"activity_begin", "activity_end", "activity_join_founder_invited", "activity_join_member_invited", "activity_update", "activity_disband", "activity_customer_join", "activity_customer_leave"});
        Log.e("TAG", myActivityeSet.size() + "====" + ActivityeSet.size() + inviteSet + "myS==" + mySet.size());
        // The null check on invite_number only guards the visible branch. The else branch still
        // dereferences the field.
        if (inviteSet.size() > 0 && this.invite_number != null) {
            this.invite_number.setVisibility(View.VISIBLE);
            this.invite_number.setText(inviteSet.size() + "");
        } else {
            this.invite_number.setVisibility(View.GONE);
        }
        // The visibility test sums two type groups, but the number shown is mySet, which queries
        // the union of those types in one call.
        if (myActivityeSet.size() + ActivityeSet.size() > 0 && this.activity_number != null) {
            this.activity_number.setVisibility(View.VISIBLE);
            this.activity_number.setText(mySet.size() + "");
        } else {
            this.activity_number.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the area picker result. A null data intent, such as after back navigation,
        // keeps the current area.
        if (requestCode == 0 && data != null) {
            this.countryName = data.getStringExtra("countryName");
            this.country_id = data.getStringExtra("country_id");
            this.province_id = data.getStringExtra("province_id");
            this.city_id = data.getStringExtra("city_id");
            this.zone_id = data.getStringExtra("zone_id");
            this.map = (Map) data.getSerializableExtra("map");
            this.nameMap = (Map) data.getSerializableExtra("nameMap");
            // Ids that are missing or the literal text "null" are stored as "", so the saved Area
            // and the request never carry "null" as an id.
            if (this.country_id == null || this.country_id.equals("null")) {
                this.country_id = "";
            }
            if (this.province_id == null || this.province_id.equals("null")) {
                this.province_id = "";
            }
            if (this.city_id == null || this.city_id.equals("null")) {
                this.city_id = "";
            }
            if (this.zone_id == null || this.zone_id.equals("null")) {
                this.zone_id = "";
            }
            Area area = new Area(this.countryName, this.country_id, this.province_id, this.city_id, this.zone_id, this.map, this.nameMap);
            // The chosen area is saved under KEY_AREA_ACTIVITY. The field initializers read it
            // back the next time this screen is created.
            Preferences.getInstance().setKeyArea(area, Preferences.KEY_AREA_ACTIVITY);
            if (this.countryName == null || this.countryName.equals("")) {
                this.distanceBtn.setText(getResources().getString(R.string.b2b_country_area));
                this.adapter.setDistance(null);
            } else {
                this.distanceBtn.setText(this.countryName);
                this.adapter.setDistance(this.countryName);
            }
            // After the first result, toAddress sends the real country id. Paging and the category
            // list are then reset before reloading.
            this.first = false;
            this.START = 0;
            this.isGetData = true;
            this.isFirst = true;
            initData();
        }
    }

    /**
     * Only SReceiver is registered, in initView, so only it is unregistered here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.SReceiver);
    }

    @Override
    public void initListener() {
        // Pull-to-refresh resets paging to the first page and sets isFirst so the category list is
        // fetched again. The spinner is hidden at once, and the pro_img animation covers the load
        // instead.
        this.sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                EventMainActivity.this.START = 0;
                EventMainActivity.this.isGetData = true;
                EventMainActivity.this.isFirst = true;
                EventMainActivity.this.initData();
                EventMainActivity.this.sfl.setRefreshing(false);
            }
        });
        // Load-more handling. The adapter's loading flag is cleared after a fixed 2 seconds,
        // whether or not the request finished. When more data exists, START advances by one page
        // of 10, for example 0, 10, 20.
        this.adapter.setOnMoreDataLoadListener(new Recycle_Event_Adapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                EventMainActivity.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventMainActivity.this.adapter.setLoaded();
                    }
                }, 2000L);
                if (EventMainActivity.this.isGetData) {
                    EventMainActivity.this.START += 10;
                    EventMainActivity.this.initData();
                    // A null item is appended as a loading placeholder. onPost removes it through
                    // removeItem() when START is not 0.
                    EventMainActivity.this.adapter.addItem(null);
                }
            }
        });
        // Filter changes from the adapter's own header. Each one restarts paging at 0 and
        // re-enables loading, so the next onPost replaces the list rather than appending to it.
        this.adapter.setOnItemClickListener(new Recycle_Event_Adapter.RecyclerOnItemClickListener() {
            @Override
            public void setCategory(String category, int position) {
                EventMainActivity.this.START = 0;
                EventMainActivity.this.isGetData = true;
                EventMainActivity.this.category_id = category;
                EventMainActivity.this.category_position = position;
                // position indexes getCategory, so it must be within the list the handler last
                // delivered.
                EventMainActivity.this.xcdDropCategory.setItemTitle(EventMainActivity.this.getCategory.get(position).getName());
                EventMainActivity.this.name_tv.setText(EventMainActivity.this.getCategory.get(position).getName());
                EventMainActivity.this.initData();
            }

            @Override
            public void setDistance() {
                EventMainActivity.this.toAddress();
            }

            @Override
            public void setTime(String endTime, String startTime, int position) {
                EventMainActivity.this.START = 0;
                EventMainActivity.this.isGetData = true;
                EventMainActivity.this.endTime = endTime;
                EventMainActivity.this.startTime = startTime;
                EventMainActivity.this.time_position = position;
                EventMainActivity.this.xcdDropTime.setItemTitle(EventMainActivity.this.getTime.get(position).getName());
                EventMainActivity.this.initData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refeshNumber();
    }

    /**
     * Builds the time filter. Entry 0 has a null id, meaning no end date. The other ids are a span
     * in milliseconds as a decimal string. For example, a week is 7 × 86400000 = 604800000.
     */
    public void initList() {
        Country time0 = new Country(getResources().getString(R.string.time), null);
        // milliseconds in one day
        long haomiao = 86400000L;
        Country time1 = new Country(getString(R.string.today), "" + haomiao);
        Country time2 = new Country(getString(R.string.Withinaweek), "" + 7L * haomiao);
        Country time3 = new Country(getString(R.string.Withinamonth), "" + 30L * haomiao);
        this.getTime.add(time0);
        this.getTime.add(time1);
        this.getTime.add(time2);
        this.getTime.add(time3);
        this.xcdDropTime.setItemsData(this.getTime, this.time_position);
        this.adapter.setGetTime(this.getTime);
        this.adapter.setGetDistance(this.getDistance);
        this.xcdDropTime.setOnItemListener(new XCDropDownListView.OnItemListener() {
            @Override
            public void onItemClik(int position) {
                EventMainActivity.this.START = 0;
                EventMainActivity.this.isGetData = true;
                // The start date is always today as yyyy-MM-dd. The end date comes from today plus
                // the selected span, or null for the "time" entry, which leaves it open-ended.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());
                String startDate = formatter.format(curDate);
                EventMainActivity.this.startTime = startDate;
                if (EventMainActivity.this.getTime.get(position).getId() == null) {
                    EventMainActivity.this.endTime = null;
                } else {
                    EventMainActivity.this.endTime = com.hk.renlania.util.Util.endTime(curDate, EventMainActivity.this.getTime.get(position).getId());
                }
                EventMainActivity.this.time_position = position;
                EventMainActivity.this.initData();
                // The adapter's header copies of the filters are kept in step with the drop-downs,
                // using the three saved positions.
                EventMainActivity.this.adapter.setPosition(EventMainActivity.this.category_position, EventMainActivity.this.time_position, EventMainActivity.this.distance_position);
            }
        });
        this.xcdDropCategory.setOnItemListener(new XCDropDownListView.OnItemListener() {
            @Override
            public void onItemClik(int position) {
                EventMainActivity.this.START = 0;
                EventMainActivity.this.isGetData = true;
                EventMainActivity.this.category_id = EventMainActivity.this.getCategory.get(position).getId();
                EventMainActivity.this.category_position = position;
                EventMainActivity.this.adapter.setPosition(EventMainActivity.this.category_position, EventMainActivity.this.time_position, EventMainActivity.this.distance_position);
                EventMainActivity.this.name_tv.setText(EventMainActivity.this.getCategory.get(position).getName());
                EventMainActivity.this.initData();
            }
        });
    }

    /**
     * The loading image is shown only for first-page loads. Appended pages rely on the adapter's
     * placeholder row.
     */
    @Override
    public void beforeData() {
        super.beforeData();
        if (this.pro_img != null && this.START == 0) {
            this.pro_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs off the main thread through the base class's async flow. It loads the category list
     * only once per reset of isFirst, then always fetches one page of 10 activities starting at
     * START with the current category, time window and area filters.
     */
    @Override
    public List initAsyncTask() {
        if (this.isFirst) {
            this.isFirst = false;
            List<Country> getCategory = XocUtil.getCategory(this);
            // If the activity is finishing, it stops before posting views to the handler. A null
            // return here goes to onRefesh, not to onPost (see BaseActivitys).
            if (isFinishing()) {
                return null;
            }
            // A synthetic "all events" entry with id "0" is put at index 0, so drop-down positions
            // line up with getCategory indexes. Position 0 always means every category.
            Country category = new Country();
            category.setId("0");
            category.setName(getResources().getString(R.string.all_event));
            getCategory.add(0, category);
            // The category list is handed to the main thread through the static handler with what
            // = RECEIVE (0). A worker thread must not touch the drop-down or adapter directly; the
            // handler reads them from the screen, as initView may not have set them yet here.
            Message msg = handler.obtainMessage();
            this.getCategory = getCategory;
            msg.obj = new Object[]{getCategory, this};
            msg.what = this.RECEIVE;
            handler.sendMessage(msg);
        }
        return HttpBean.getInstance(this).mActivityBeanList(MainApplication.latitude, MainApplication.longitude, this.START, 10, this.category_id, this.distance, this.startTime, this.endTime, this.country_id, this.province_id, this.city_id, this.zone_id);
    }

    /**
     * Page merge rule. START == 0 replaces the list, and any other START appends. A page shorter
     * than 10 means the server has no more rows, so isGetData turns off further load-more calls
     * until a reset sets it back to true.
     */
    @Override
    public void onPost(List result) {
        super.onPost(result);
        if (this.START == 0) {
            this.mActivityBeanList = result;
        } else {
            // Before appending, this drops the placeholder row that loadMoreData added with
            // addItem(null).
            this.adapter.removeItem();
            this.mActivityBeanList.addAll(result);
        }
        if (result.size() < 10) {
            this.isGetData = false;
        }
        this.adapter.setDate(this.mActivityBeanList);
        this.pro_img.setVisibility(View.GONE);
        String str = getResources().getString(R.string.total_1);
        // The total count is taken from the first bean's getTotal(), so the label is only updated
        // when at least one row is loaded.
        if (this.mActivityBeanList.size() > 0) {
            this.count.setText(String.format(str, this.mActivityBeanList.get(0).getTotal()));
        }
        // The empty image shows only when the first page comes back with zero rows. An empty later
        // page keeps the rows already shown.
        if (this.START != 0 || result.size() != 0) {
            this.empty_img.setVisibility(View.GONE);
        } else {
            this.empty_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click handler for the "more" menu and return views, with only these two ids handled. Any
     * other view is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgView_more_1:
                this.popupWindow.showAsDropDown(findViewById(R.id.toset));
                break;
            case R.id.event_img_return:
                finish();
                break;
        }
    }

    public void toSearchActivity(View view) {
        Intent intent = new Intent();
        intent.setClass(this, SearchActivity.class);
        intent.putExtra("colors_id", colors_id);
        intent.putExtra("modle", "activity");
        startActivity(intent);
    }

    public void myActivity(View view) {
        if (MainApplication.getInstance().getIflogin()) {
            Intent intent = new Intent();
            intent.setClass(this, MyActionActivity.class);
            intent.putExtra("colors_id", colors_id);
            intent.putExtra("modle", "activity");
            startActivity(intent);
            return;
        }
        ToastUtil.Toast(R.string.Pleaselogin);
    }

    public void myInvite(View view) {
        if (MainApplication.getInstance().getIflogin()) {
            Intent intent = new Intent();
            intent.setClass(this, InviteNoticeActivity.class);
            intent.putExtra("colors_id", colors_id);
            intent.putExtra("modle", "activity");
            startActivity(intent);
            return;
        }
        ToastUtil.Toast(R.string.Pleaselogin);
    }

    /**
     * Uses request code 4. onActivityResult acts only on code 0, so this result is ignored there.
     */
    public void launch(View view) {
        if (MainApplication.getInstance().getIflogin()) {
            Intent intent = new Intent();
            intent.setClass(this, InitiatingActivity.class);
            intent.putExtra("colors_id", colors_id);
            intent.putExtra("modle", "activity");
            startActivityForResult(intent, 4);
            return;
        }
        ToastUtil.Toast(R.string.Pleaselogin);
    }
}
