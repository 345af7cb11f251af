package com.main.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;

import com.DAO.DataHelper;
import com.DAO.SQLPush;
import com.android.modle.BeanUtil;
import com.bravimex.global2buy.R;
import com.b22b.activity.B2BInfoActivity;
import com.b22b.activity.B2BMainActivity;
import com.business.activity.BusinessActivity;
import com.business.activity.BusinessCategoryActivity;
import com.business.activity.BusinessInfoActivity;
import com.business.activity.BussOrderDetailActivity;
import com.business.activity.LicenseActivity;
import com.business.activity.MyOrderDetailActivity;
import com.business.activity.MyVolumeActivity;
import com.business.activity.NegotiateRefundActivity;
import com.business.entity.AppBanner;
import com.business.entity.AppBanners;
import com.brivoRa.activity.DonationChildActivity;
import com.brivoRa.activity.MyDonateDetailActivity;
import com.brivoRa.activity.SaveLifeActivity;
import com.brivoRa.util.GetMoudleImage;
import com.easemob.easeui.utils.IntentBuilder;
import com.event.EventMainActivity;
import com.example.activity.CommodityActivity;
import com.example.activity.CommodityChildActivity;
import com.example.activity.FilmTeachingActivity;
import com.example.activity.OrdersitemActivity;
import com.example.activity.RefundDeailsActivity;
import com.example.activity.ShoppingActivity;
import com.example.activity.VendorActivity;
import com.example.activity.VendorListActivity;
import com.example.activity.WebsActivity;
import com.example.adapter.HomeImageAdapter;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.bean.Business;
import com.example.bean.Commodity;
import com.example.bean.CountryArea;
import com.example.bean.MyData;
import com.example.bean.Order_status_category;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.AbPullToRefreshView;
import com.example.view.AreaDialog;
import com.example.view.CustomDialog;
import com.example.view.MyListView;
import com.example.view.NoScrollGridView;
import com.example.view.TelDialog;
import com.hk.renlania.activity.ActionInforActivity;
import com.hk.renlania.activity.IMActivity;
import com.hk.renlania.activity.InviteNoticeActivity;
import com.hk.renlania.activity.RenlaNiaActivity;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.jude.rollviewpager.RollPagerView;
import com.main.adapter.Grid_MoudleAdapter;
import com.main.bean.Others;
import com.main.bean.Push;
import com.main.bean.Seckill;
import com.main.bean.ShopNotice;
import com.main.util.EasemobUtil;
import com.main.view.FlipLayout;
import com.renlania.chat.ui.ChatActivity;
import com.renlania.chat.ui.UserinfoActivity;
import com.syvarix.chatuidemo.DemoHelper;
import com.syvarix.chatuidemo.db.InviteMessgeDao;
import com.talleren.activity.PCSMainActivity;
import com.talleren.activity.PCSProductDetailActivity;
import com.talleren.utils.SystemTitleBar;
import com.syrilio.activity.AdoptionActivity;
import com.syrilio.activity.AdoptionCenterActivity;
import com.service.FloatingService;
import com.service.LocationSvc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends InstrumentedActivity implements View.OnClickListener {

    private ImageView img_red_bags;
    private AppBanners popup;
    private Dialog dia;

    private Intent intents;
    private DataHelper dh;
    private RollPagerView viewPagerTop, viewPagerCenter;
    private NoScrollGridView gv_moudle;
    private List<Seckill> Seckilllist;

    private List<Others> Otherslist;
    private List<com.main.bean.Module> MoudleList;
    private CountryArea countryArea;

    private Grid_MoudleAdapter moudleAdapter;
    private HomeImageAdapter myadapter;

    private AbPullToRefreshView home_pulltorefresh;

    private InviteMessgeDao inviteMessgeDao;
    private long notice_num = 0;

    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver TokenReceiver;

    private TextView tv_bus;
    private String hours;
    private String day;
    private String current_time;
    private long shop_notice_num;

    private long pet17_notice_num;
    private long petinfo_notice_num;
    private long activity_notice_num;
    private long outgoing_notice_num;
    private long shopping_notice_num;
    private long adoption_notice_num;
    private long organization_notice_num;

    private ImageView adoption_img1, adoption_img2;
    private ImageView shop_image1, shop_image2;
    private ImageView business_img1, business_img2;
    private TextView unread_msg_number_chat, unread_msg_number_service, unread_msg_number_message;

    private TextView tv_name, tv_point;
    private ImageView photo_img;
    private LinearLayout infor_layout;

    private FlipLayout bit_flip_1, bit_flip_2, bit_flip_3, bit_flip_4, bit_flip_5, bit_flip_6, bit_flip_7, bit_flip_8, bit_flip_9;


    private ProgressDialog pro;

    private List<Commodity> productlist;
    private List<Business> BusinessList = new ArrayList<Business>();
    private List<Adoptions> list = new ArrayList<Adoptions>();
    private List<Commodity> adoptiontlist;


    private BroadcastReceiver vReceiver;

    private BroadcastReceiver mReceiver;
    private BroadcastReceiver SReceiver;


    private MainApplication app = MainApplication.getInstance();

    private SharedPreferences sp;
    private GetMoudleImage getMoudleImage;

    private LinearLayout layout_num, layout_seckill;
    private TextView tv_earm_p, tv_banner_name;

    private LinearLayout layout_top_banner, layout_height, layout_height2;

    private ImageView seckill_image1, seckill_image2;

    private TextView tv_seckill_time_hours, tv_seckill_time_min, tv_seckill_time_sec;

    private List<Push> pushlist = new ArrayList<Push>();

    private CustomDialog version_dialog;
    private String url;
    private JSONObject put;
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private String mSavePath;
    private int progress;
    private boolean cancelUpdate = false;

    private ProgressBar mProgress;
    private Dialog mDownloadDialog;
    private TextView tv_progress;

    private FloatingService floatingService;

    public boolean isConflict = false;
    private AlertDialog.Builder conflictBuilder;
    private AlertDialog.Builder accountRemovedBuilder;
    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;
    private JSONObject jsono;
    private int screenWidth;
    private boolean isCurrentAccountRemoved = false;
    private JSONObject json;
    private int time;
    private String password;
    private int oldNumber=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home1);
        new SystemTitleBar().initSystemBar(this, R.color.bg_toys);

        if (getIntent().getIntExtra("gotoMy", 0) == 1) {
            //开启个人中心页面
            startActivity(new Intent(HomeActivity.this, MySetting.class));
        }
        tv_bus = (TextView) findViewById(R.id.tv_bus);
        img_red_bags = (ImageView) findViewById(R.id.img_red_bags);
        img_red_bags.setOnClickListener(this);
        tv_banner_name = (TextView) findViewById(R.id.tv_banner_name);
        tv_banner_name.setSelected(true);
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();

        viewPagerTop = (RollPagerView) findViewById(R.id.roll_view_pager);
        viewPagerCenter = (RollPagerView) findViewById(R.id.roll_view_pager_1);
        gv_moudle = (NoScrollGridView) findViewById(R.id.gv_moudle);
        MyListView mylistview = (MyListView) findViewById(R.id.mylistview);
        MoudleList = app.getMoudleList();
        moudleAdapter = new Grid_MoudleAdapter(this, MoudleList);
        if (Otherslist == null) {
            Otherslist = new ArrayList<Others>();
        }
        myadapter = new HomeImageAdapter(this, Otherslist);
        mylistview.setAdapter(myadapter);
        gv_moudle.setAdapter(moudleAdapter);
        gv_moudle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===222222===", "===22222===MoudleList=" + MoudleList.size());
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (MoudleList.get(position).getModule().equals("shopping")) {
                    String shipping = sp.getString("shipping", null);
                    if (shipping == null) {
                        intent.setClass(HomeActivity.this, SwitchActivity.class);
                        intent.putExtra("id", "4");
                        Editor editor = sp.edit();
                        editor.putString("shipping", "1");
                        editor.commit();
                    } else {

                        intent.setClass(HomeActivity.this, ShoppingActivity.class);
                    }
                    startActivity(intent);

                } else if (MoudleList.get(position).getModule().equals("deliver_directly")) {
                    intent.setClass(HomeActivity.this, VendorListActivity.class);
                    intent.putExtra("name", getString(R.string.direct));
                    startActivity(intent);
                } else if (MoudleList.get(position).getModule().equals("shop")) {
                    String bussness = sp.getString("bussness", null);
                    if (bussness == null) {
                        intent.setClass(HomeActivity.this, SwitchActivity.class);
                        intent.putExtra("id", "6");
                        Editor editor = sp.edit();
                        editor.putString("bussness", "1");
                        editor.commit();

                    } else {
                        Log.e("TAG", "===========1");
                        intent.setClass(HomeActivity.this, BusinessActivity.class);
                    }
                    startActivity(intent);
                } else if (MoudleList.get(position).getModule().equals("b2b")) {
                    if (MainApplication.getInstance().getIflogin()) {
                        String b2b = sp.getString("b2b", null);
                        if (b2b == null) {
                            intent.setClass(HomeActivity.this, SwitchActivity.class);
                            intent.putExtra("id", "8");
                            Editor editor = sp.edit();
                            editor.putString("b2b", "1");
                            editor.commit();
                        } else {
                            intent.setClass(HomeActivity.this, B2BMainActivity.class);
                        }

                    } else {
                        intent.setClass(HomeActivity.this, MySetting.class);
                    }
                    startActivity(intent);

                } else if (MoudleList.get(position).getModule().equals("purchasing_agent")) {
                    if (MainApplication.getInstance().getIflogin()) {
                        String purchasing_agent = sp.getString("purchasing_agent", null);
                        if (purchasing_agent == null) {
                            intent.setClass(HomeActivity.this, SwitchActivity.class);
                            intent.putExtra("id", "9");
                            Editor editor = sp.edit();
                            editor.putString("purchasing_agent", "1");
                            editor.commit();
                        } else {
                            intent.setClass(HomeActivity.this, PCSMainActivity.class);
                        }

                    } else {
                        intent.setClass(HomeActivity.this, MySetting.class);
                    }
                    startActivity(intent);
                } else if (MoudleList.get(position).getModule().equals("outgoing")) {
                    if (MainApplication.getInstance().getIflogin()) {
                        String outgoing = sp.getString("outgoing", null);
                        if (outgoing == null) {
                            intent.setClass(HomeActivity.this, SwitchActivity.class);
                            intent.putExtra("id", "7");
                            Editor editor = sp.edit();
                            editor.putString("outgoing", "1");
                            editor.commit();
                        } else {
                            intent.setClass(HomeActivity.this, RenlaNiaActivity.class);
                        }

                    } else {
                        intent.setClass(HomeActivity.this, MySetting.class);
                    }
                    startActivity(intent);
                } else if (MoudleList.get(position).getModule().equals("charity")) {
                    String savelife = sp.getString("savelife", null);
                    if (savelife == null) {
                        intent.setClass(HomeActivity.this, SwitchActivity.class);
                        intent.putExtra("id", "2");
                        Editor editor = sp.edit();
                        editor.putString("savelife", "1");
                        editor.commit();
                    } else {
                        intent.setClass(HomeActivity.this, SaveLifeActivity.class);
                        intent.putExtra("id", "0");
                    }
                    startActivity(intent);
                } else if (MoudleList.get(position).getModule().equals("activity")) {
                    String event = sp.getString("event", null);
                    if (event == null) {
                        intent.setClass(HomeActivity.this, SwitchActivity.class);
                        intent.putExtra("id", "5");
                        Editor editor = sp.edit();
                        editor.putString("event", "1");
                        editor.commit();
                    } else {
                        intent.setClass(HomeActivity.this, EventMainActivity.class);
                    }
                    startActivity(intent);
                } else if (MoudleList.get(position).getModule().equals("pet1718")) {
                    intent.setClass(HomeActivity.this, Switch1Activity.class);
                    startActivity(intent);
                } else if (MoudleList.get(position).getModule().equals("video")) {
                    intent.setClass(HomeActivity.this, WebsActivity.class);
                    intent.putExtra("url", "https://app-home.example/video");
                    startActivity(intent);
                } else if (MoudleList.get(position).getModule().equals("adoption")) {
                    String adopt = sp.getString("adopt", null);
                    if (adopt == null) {
                        intent.setClass(HomeActivity.this, SwitchActivity.class);
                        intent.putExtra("id", "1");
                        Editor editor = sp.edit();
                        editor.putString("adopt", "1");
                        editor.commit();
                    } else {
                        intent.setClass(HomeActivity.this, AdoptionActivity.class);
                    }

                    startActivity(intent);
                }
            }
        });
        home_pulltorefresh = (AbPullToRefreshView) findViewById(R.id.home_pulltorefresh);
        home_pulltorefresh
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        RefreshData();

                    }
                });
        home_pulltorefresh
                .setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
                    @Override
                    public void onFooterLoad(AbPullToRefreshView view) {
                        Loading();

                    }
                });

        inviteMessgeDao = new InviteMessgeDao(this);
        MainApplication.getInstance().addActivity(this);

        adoption_img1 = (ImageView) findViewById(R.id.adoption_img1);
        adoption_img2 = (ImageView) findViewById(R.id.adoption_img2);
        shop_image1 = (ImageView) findViewById(R.id.shop_image1);
        shop_image2 = (ImageView) findViewById(R.id.shop_image2);
        business_img1 = (ImageView) findViewById(R.id.business_img1);
        business_img2 = (ImageView) findViewById(R.id.business_img2);

        unread_msg_number_chat = (TextView) findViewById(R.id.unread_msg_number_chat);
        unread_msg_number_service = (TextView) findViewById(R.id.unread_msg_number_service);
        unread_msg_number_message = (TextView) findViewById(R.id.unread_msg_number_message);
        layout_num = (LinearLayout) findViewById(R.id.layout_num);
        layout_seckill = (LinearLayout) findViewById(R.id.layout_seckill);
        tv_earm_p = (TextView) findViewById(R.id.tv_earm_p);

        bit_flip_1 = (FlipLayout) findViewById(R.id.bit_flip_1);
        bit_flip_2 = (FlipLayout) findViewById(R.id.bit_flip_2);
        bit_flip_3 = (FlipLayout) findViewById(R.id.bit_flip_3);
        bit_flip_4 = (FlipLayout) findViewById(R.id.bit_flip_4);
        bit_flip_5 = (FlipLayout) findViewById(R.id.bit_flip_5);
        bit_flip_6 = (FlipLayout) findViewById(R.id.bit_flip_6);
        bit_flip_7 = (FlipLayout) findViewById(R.id.bit_flip_7);
        bit_flip_8 = (FlipLayout) findViewById(R.id.bit_flip_8);
        bit_flip_9 = (FlipLayout) findViewById(R.id.bit_flip_9);

        bit_flip_1.flip(0);
        bit_flip_2.flip(0);
        bit_flip_3.flip(0);
        bit_flip_4.flip(0);
        bit_flip_5.flip(0);
        bit_flip_6.flip(0);
        bit_flip_7.flip(0);
        bit_flip_8.flip(0);
        bit_flip_9.flip(0);

        handler.postDelayed(runnable, 1000);//每秒执行一次runnable.

        intents = new Intent(this, FloatingService.class);
        startService(intents);
        pro = new ProgressDialog(this);
        pro.setMessage(getResources().getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);


        if (!isWorked(this)) {
            Intent intent = new Intent();
            intent.setClass(this, LocationSvc.class);
            startService(intent);
        }

        try {
            Intent intent = getIntent();
            Uri uri = intent.getData();
            Log.e("==uri===", uri.toString());
            Log.e("-----111-------", "scheme: " + uri.getScheme());
            Log.e("-----111-------", "host: " + uri.getHost());
            Log.e("-----111-------", "port: " + uri.getPort());
            Log.e("-----111-------", "path: " + uri.getPath());
            Log.e("-----111-------", "queryString: " + uri.getQuery());
            if (uri.getHost() != null && uri.getHost().equals("shop")) {
                intent.setClass(HomeActivity.this, BusinessInfoActivity.class);
                intent.putExtra("shop_id", uri.getQueryParameter("shop_id"));
                startActivity(intent);
            } else if (uri.getHost() != null && uri.getHost().equals("shopping")) {
                intent.setClass(HomeActivity.this, CommodityChildActivity.class);
                intent.putExtra("id", uri.getQueryParameter("product_id"));
                startActivity(intent);
            } else if (uri.getHost() != null && uri.getHost().equals("adoption")) {
                intent.setClass(HomeActivity.this, AdoptionCenterActivity.class);
                intent.putExtra("adoption_id", uri.getQueryParameter("adoption_id"));
                startActivity(intent);
            } else if (uri.getHost() != null && uri.getHost().equals("organization")) {
                intent.setClass(HomeActivity.this, DonationChildActivity.class);
                intent.putExtra("organization_id", uri.getQueryParameter("organization_id"));
                startActivity(intent);
            } else if (uri.getHost() != null && uri.getHost().equals("activity")) {
                intent.setClass(HomeActivity.this, ActionInforActivity.class);
                intent.putExtra("colors_id", 1);
                intent.putExtra("activity_id", Integer.parseInt(uri.getQueryParameter("activity_id")));
                startActivity(intent);
            } else if (uri.getHost() != null && uri.getHost().equals("video")) {
                intent.setClass(HomeActivity.this, FilmTeachingActivity.class);
                intent.putExtra("video_id", uri.getQueryParameter("video_teaching_id"));
                startActivity(intent);
            } else if (uri.getHost() != null && uri.getHost().equals("b2b")) {
                intent.setClass(HomeActivity.this, B2BInfoActivity.class);
                intent.putExtra("country_id", uri.getQueryParameter("b2b_id"));
                startActivity(intent);
            } else if (uri.getHost() != null && uri.getHost().equals("purchasing_agent")) {
                intent.setClass(HomeActivity.this, PCSProductDetailActivity.class);
                intent.putExtra("purchasing_agent_id", uri.getQueryParameter("purchasing_agent_id"));
                startActivity(intent);
            } else if (uri.getHost() != null && uri.getHost().equals("wallet")) {
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(HomeActivity.this, IntegralActivity.class);
                } else {
                    intent.setClass(HomeActivity.this, MySetting.class);
                }
                startActivity(intent);
            } else if (uri.getHost() != null && uri.getHost().equals("customer")) {
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(HomeActivity.this, UserinfoActivity.class);
                    intent.putExtra("cId", uri.getQueryParameter("customer_id"));
                } else {
                    intent.setClass(HomeActivity.this, MySetting.class);
                }
                startActivity(intent);
            }
        } catch (Exception e) {

        }
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        if (MainApplication.getInstance().getIflogin()) {
            String id = getIntent().getStringExtra("id");
            if (id != null && id.equals("1")) {
                Intent intent = new Intent(HomeActivity.this, IMActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (id != null && id.equals("2")) {
                Start();
            }
        }

        layout_top_banner = (LinearLayout) findViewById(R.id.layout_top_banner);
        layout_height = (LinearLayout) findViewById(R.id.layout_height);
        layout_height2 = (LinearLayout) findViewById(R.id.layout_height2);
        seckill_image1 = (ImageView) findViewById(R.id.seckill_image1);
        seckill_image2 = (ImageView) findViewById(R.id.seckill_image2);
        tv_seckill_time_hours = (TextView) findViewById(R.id.tv_seckill_time_hours);
        tv_seckill_time_min = (TextView) findViewById(R.id.tv_seckill_time_min);
        tv_seckill_time_sec = (TextView) findViewById(R.id.tv_seckill_time_sec);

        LinearLayout layout_center_img=(LinearLayout)findViewById(R.id.layout_center_img);
        LinearLayout.LayoutParams lap_center_height = new LinearLayout.LayoutParams(screenWidth, screenWidth * 32 / 75);
        LinearLayout.LayoutParams lap_height = new LinearLayout.LayoutParams(screenWidth, screenWidth * 3 / 10);
        FrameLayout.LayoutParams lap_top = new FrameLayout.LayoutParams(screenWidth, screenWidth * 1 / 3);

        layout_center_img.setLayoutParams(lap_center_height);
        layout_top_banner.setLayoutParams(lap_top);
        layout_height.setLayoutParams(lap_height);
        layout_height2.setLayoutParams(lap_height);


        findViewById(R.id.home_img_setting).setOnClickListener(this);
        findViewById(R.id.home_img_service).setOnClickListener(this);
        findViewById(R.id.ll_contact_message).setOnClickListener(this);
        findViewById(R.id.home_img_my).setOnClickListener(this);
        findViewById(R.id.home_img_chatting).setOnClickListener(this);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String name = intent.getStringExtra("name");
                if (name != null && name.equals("login")) {
                    String id = getIntent().getStringExtra("id");
                    if (id != null && id.equals("1")) {
                        Intent intenta = new Intent(HomeActivity.this, IMActivity.class);
                        intenta.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intenta);
                    } else if (id != null && id.equals("2")) {
                        Start();
                    }

                } else if (name != null && intent.getStringExtra("name").equals("logout")) {

                }
                pro.dismiss();
            }
        };
        SReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String numbers = intent.getStringExtra("number");
                if (numbers != null) {
                    int number = Integer.parseInt(numbers);
                    if (number > 0) {
                        unread_msg_number_service.setVisibility(View.VISIBLE);
                        if (number < 99) {
                            unread_msg_number_service.setText("" + number);
                        } else {
                            unread_msg_number_service.setText("99");
                        }
                    } else {
                        unread_msg_number_service.setVisibility(View.GONE);
                    }
                }

                init();
            }
        };

        TokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("-----TokenReceiver-----", "---========--");
                refresh();

            }
        };
        registerBroadcastReceiver();
        vReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                init();
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.login");
        HomeActivity.this.registerReceiver(mReceiver, intentFilter);

        initView();
        bindService(intents, serviceConnection, Context.BIND_AUTO_CREATE);
        String telpop = sp.getString("telpop", null);
        if (MainApplication.getInstance().getIflogin()) {

            if (telpop == null) {
                DemoHelper.getInstance().setGlobalListeners();
                dialog();
            }
        }

        if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
        photo_img = (ImageView) findViewById(R.id.photo_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_point = (TextView) findViewById(R.id.tv_point);
        infor_layout = (LinearLayout) findViewById(R.id.infor_layout);
        new IndexAsyncTask().execute();

        new PushAsyncTask().execute();
        new Order_statusAsyncTask().execute();
        if (MainApplication.getInstance().getArea() == null) {
            new CountryAreaAsyncTask().execute();
        }

        refresh(sp.getString("index", null), 0);

    }

    public void Dialog_Show() {
        try {
            new AreaDialog.Builder(HomeActivity.this)
                    .setArea(countryArea)
                    .setNegativeButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                json = new JSONObject();
                                String areas = MainApplication.getInstance().getArea();
                                json.put("shopping_area", areas);
                            } catch (Exception e) {
                            }
                            new AreaAsyncTask().execute();
                            dialog.dismiss();

                        }
                    }).create().show();
        } catch (Exception e) {

        }
    }

    private void Loading() {

        new IndexAsyncTask().execute();
    }

    private String requested = "";

    public void refresh(String result, int ifrefresh) {
        if (result != null) {
            try {
                JSONObject jsonobj = new JSONObject(result);
                if (jsonobj.getBoolean("success")) {
                    JSONObject jso = jsonobj.getJSONObject("data");
                    if (jso.has("base")) {
                        if (ifrefresh == 1) {

                            if (sp == null) {
                                sp = getSharedPreferences("userinfo", MODE_PRIVATE);
                            }
                            Editor editor = sp.edit();
                            editor.putString("index", result);
                            editor.commit();
                            requested += "base,";
                        }
                        JSONObject obj1 = jso.getJSONObject("base");
                        if (obj1.has("user_info")) {
                            MainApplication.getInstance().setIfshop(obj1.getJSONObject("user_info").getBoolean("has_shop"));
                            MainApplication.getInstance().setIfb2b(obj1.getJSONObject("user_info").getBoolean("has_b2b"));
                            Log.e("Ifb2b", "Ifb2b == " + MainApplication.getInstance().isIfb2b());
                            Num(obj1.getJSONObject("user_info").getString("seckill_amount"));
                        }
                        if (ifrefresh == 1) {
                            if (obj1.has("easemob")) {
                                String Easemob_status = obj1.getJSONObject("easemob").getString("status");
                                if (MainApplication.getInstance().getIflogin()) {
                                    if (Easemob_status != null && Easemob_status.equals("offline")) {
                                        EasemobUtil.getInstance().login(HomeActivity.this, EasemobUtil.getInstance().LOGIN_NUM, null, null, null);
                                    }
                                }
                            }
                        }
                        if (obj1.has("app_banners")) {
                            JSONObject obj = obj1.getJSONObject("app_banners");
                            Map<String, Object> map = new HashMap<>();
                            AppBanners bannerTops = new AppBanners();
                            AppBanners bannerCenters = new AppBanners();
                            AppBanners bannerBottoms = new AppBanners();
                            AppBanners adv = new AppBanners();
                            AppBanners Pgold = new AppBanners();
                            popup = new AppBanners();
                            if (obj.has("top13")) {
                                JSONObject objectTop = obj.getJSONObject("top13");
                                bannerTops.setTitle(objectTop.getString("title"));
                                JSONArray array = objectTop.getJSONArray("options");
                                List<AppBanner> bannersListTop = new ArrayList<AppBanner>();
                                for (int i = 0; i < array.length(); i++) {
                                    AppBanner bannerTop = new AppBanner();
                                    JSONObject object = array.getJSONObject(i);
                                    bannerTop.setApp_banner_id(object.getString("app_banner_id"));
                                    bannerTop.setDeadline(object.getString("deadline"));
                                    bannerTop.setImage(object.getString("image"));
                                    bannerTop.setLogin_required(object.getInt("login_required"));
                                    bannerTop.setLink(object.getString("link"));
                                    bannerTop.setModule(object.getString("module"));
                                    bannerTop.setPosition(object.getString("position"));
                                    bannerTop.setPosition_value(object.getString("position_value"));
                                    bannerTop.setStart_time(object.getString("start_time"));
                                    bannerTop.setStatus(object.getString("status"));
                                    bannerTop.setType(object.getString("type"));
                                    bannerTop.setWidth(object.getInt("width"));
                                    bannerTop.setHeight(object.getInt("height"));
                                    bannerTop.setDescription(object.getString("description"));
                                    if (object.has("title")) {
                                        bannerTop.setTitle(object.getString("title"));
                                    }
                                    bannersListTop.add(bannerTop);
                                }
                                bannerTops.setList(bannersListTop);
                            } else if (obj.has("top")) {
                                JSONObject objectTop = obj.getJSONObject("top");
                                bannerTops.setTitle(objectTop.getString("title"));
                                JSONArray array = objectTop.getJSONArray("options");
                                List<AppBanner> bannersListTop = new ArrayList<AppBanner>();
                                for (int i = 0; i < array.length(); i++) {
                                    AppBanner bannerTop = new AppBanner();
                                    JSONObject object = array.getJSONObject(i);
                                    bannerTop.setApp_banner_id(object.getString("app_banner_id"));
                                    bannerTop.setDeadline(object.getString("deadline"));
                                    bannerTop.setImage(object.getString("image"));
                                    bannerTop.setLogin_required(object.getInt("login_required"));
                                    bannerTop.setLink(object.getString("link"));
                                    bannerTop.setModule(object.getString("module"));
                                    bannerTop.setPosition(object.getString("position"));
                                    bannerTop.setPosition_value(object.getString("position_value"));
                                    bannerTop.setStart_time(object.getString("start_time"));
                                    bannerTop.setStatus(object.getString("status"));
                                    bannerTop.setType(object.getString("type"));
                                    bannerTop.setWidth(object.getInt("width"));
                                    bannerTop.setHeight(object.getInt("height"));
                                    bannerTop.setDescription(object.getString("description"));
                                    if (object.has("title")) {
                                        bannerTop.setTitle(object.getString("title"));
                                    }
                                    bannersListTop.add(bannerTop);
                                }
                                bannerTops.setList(bannersListTop);
                            }
                            if (obj.has("center")) {
                                JSONObject objectCenter = obj.getJSONObject("center");
                                bannerCenters.setTitle(objectCenter.getString("title"));
                                JSONArray array = objectCenter.getJSONArray("options");
                                List<AppBanner> bannersListCenter = new ArrayList<AppBanner>();
                                for (int i = 0; i < array.length(); i++) {
                                    AppBanner bannerCenter = new AppBanner();
                                    JSONObject object = array.getJSONObject(i);
                                    bannerCenter.setApp_banner_id(object.getString("app_banner_id"));
                                    bannerCenter.setDeadline(object.getString("deadline"));
                                    bannerCenter.setImage(object.getString("image"));
                                    bannerCenter.setLogin_required(object.getInt("login_required"));
                                    bannerCenter.setLink(object.getString("link"));
                                    bannerCenter.setModule(object.getString("module"));
                                    bannerCenter.setPosition(object.getString("position"));
                                    bannerCenter.setPosition_value(object.getString("position_value"));
                                    bannerCenter.setStart_time(object.getString("start_time"));
                                    bannerCenter.setStatus(object.getString("status"));
                                    bannerCenter.setType(object.getString("type"));
                                    bannerCenter.setWidth(object.getInt("width"));
                                    bannerCenter.setHeight(object.getInt("height"));
                                    bannerCenter.setDescription(object.getString("description"));
                                    if (object.has("title")) {
                                        bannerCenter.setTitle(object.getString("title"));
                                    }
                                    bannersListCenter.add(bannerCenter);
                                }
                                bannerCenters.setList(bannersListCenter);
                            }
                            if (obj.has("bottom")) {
                                JSONObject objectBottom = obj.getJSONObject("bottom");
                                bannerBottoms.setTitle(objectBottom.getString("title"));
                                JSONArray array = objectBottom.getJSONArray("options");
                                List<AppBanner> bannersListButtom = new ArrayList<AppBanner>();
                                for (int i = 0; i < array.length(); i++) {
                                    AppBanner bannerBottom = new AppBanner();
                                    JSONObject object = array.getJSONObject(i);
                                    bannerBottom.setApp_banner_id(object.getString("app_banner_id"));
                                    bannerBottom.setDeadline(object.getString("deadline"));
                                    bannerBottom.setImage(object.getString("image"));
                                    bannerBottom.setLogin_required(object.getInt("login_required"));
                                    bannerBottom.setLink(object.getString("link"));
                                    bannerBottom.setModule(object.getString("module"));
                                    bannerBottom.setPosition(object.getString("position"));
                                    bannerBottom.setPosition_value(object.getString("position_value"));
                                    bannerBottom.setStart_time(object.getString("start_time"));
                                    bannerBottom.setStatus(object.getString("status"));
                                    bannerBottom.setType(object.getString("type"));
                                    bannerBottom.setWidth(object.getInt("width"));
                                    bannerBottom.setHeight(object.getInt("height"));
                                    bannerBottom.setDescription(object.getString("description"));
                                    if (object.has("title")) {
                                        bannerBottom.setTitle(object.getString("title"));
                                    }
                                    bannersListButtom.add(bannerBottom);
                                }
                                bannerBottoms.setList(bannersListButtom);
                            }
                            if (obj.has("adv")) {

                                JSONObject objectBottom = obj.getJSONObject("adv");
                                adv.setTitle(objectBottom.getString("title"));
                                JSONArray array = objectBottom.getJSONArray("options");
                                List<AppBanner> bannersListAdv = new ArrayList<AppBanner>();
                                for (int i = 0; i < array.length(); i++) {
                                    AppBanner bannerBottom = new AppBanner();
                                    JSONObject object = array.getJSONObject(i);
                                    bannerBottom.setApp_banner_id(object.getString("app_banner_id"));
                                    bannerBottom.setDeadline(object.getString("deadline"));
                                    bannerBottom.setImage(object.getString("image"));
                                    bannerBottom.setLogin_required(object.getInt("login_required"));
                                    bannerBottom.setLink(object.getString("link"));
                                    bannerBottom.setModule(object.getString("module"));
                                    bannerBottom.setPosition(object.getString("position"));
                                    bannerBottom.setPosition_value(object.getString("position_value"));
                                    bannerBottom.setStart_time(object.getString("start_time"));
                                    bannerBottom.setStatus(object.getString("status"));
                                    bannerBottom.setType(object.getString("type"));
                                    bannerBottom.setWidth(object.getInt("width"));
                                    bannerBottom.setHeight(object.getInt("height"));
                                    bannerBottom.setDescription(object.getString("description"));
                                    if (object.has("title")) {
                                        bannerBottom.setTitle(object.getString("title"));
                                    }
                                    bannersListAdv.add(bannerBottom);
                                }
                                adv.setList(bannersListAdv);
                            }
                            if (obj.has("pgold")) {
                                JSONObject objectBottom = obj.getJSONObject("pgold");
                                Pgold.setTitle(objectBottom.getString("title"));
                                JSONArray array = objectBottom.getJSONArray("options");
                                List<AppBanner> bannersListAdv = new ArrayList<AppBanner>();
                                for (int i = 0; i < array.length(); i++) {
                                    AppBanner bannerBottom = new AppBanner();
                                    JSONObject object = array.getJSONObject(i);
                                    bannerBottom.setApp_banner_id(object.getString("app_banner_id"));
                                    bannerBottom.setDeadline(object.getString("deadline"));
                                    bannerBottom.setImage(object.getString("image"));
                                    bannerBottom.setLogin_required(object.getInt("login_required"));
                                    bannerBottom.setLink(object.getString("link"));
                                    bannerBottom.setModule(object.getString("module"));
                                    bannerBottom.setPosition(object.getString("position"));
                                    bannerBottom.setPosition_value(object.getString("position_value"));
                                    bannerBottom.setStart_time(object.getString("start_time"));
                                    bannerBottom.setStatus(object.getString("status"));
                                    bannerBottom.setType(object.getString("type"));
                                    bannerBottom.setWidth(object.getInt("width"));
                                    bannerBottom.setHeight(object.getInt("height"));
                                    bannerBottom.setDescription(object.getString("description"));
                                    if (object.has("title")) {
                                        bannerBottom.setTitle(object.getString("title"));
                                    }
                                    bannersListAdv.add(bannerBottom);
                                }
                                Pgold.setList(bannersListAdv);
                            }
                            if (obj.has("popup")) {
                                JSONObject objectBottom = obj.getJSONObject("popup");
                                popup.setTitle(objectBottom.getString("title"));
                                JSONArray array = objectBottom.getJSONArray("options");
                                List<AppBanner> bannersListAdv = new ArrayList<AppBanner>();
                                for (int i = 0; i < array.length(); i++) {
                                    AppBanner bannerBottom = new AppBanner();
                                    JSONObject object = array.getJSONObject(i);
                                    bannerBottom.setApp_banner_id(object.getString("app_banner_id"));
                                    bannerBottom.setDeadline(object.getString("deadline"));
                                    bannerBottom.setImage(object.getString("image"));
                                    bannerBottom.setLogin_required(object.getInt("login_required"));
                                    bannerBottom.setLink(object.getString("link"));
                                    bannerBottom.setModule(object.getString("module"));
                                    bannerBottom.setPosition(object.getString("position"));
                                    bannerBottom.setPosition_value(object.getString("position_value"));
                                    bannerBottom.setStart_time(object.getString("start_time"));
                                    bannerBottom.setStatus(object.getString("status"));
                                    bannerBottom.setType(object.getString("type"));
                                    bannerBottom.setWidth(object.getInt("width"));
                                    bannerBottom.setHeight(object.getInt("height"));
                                    bannerBottom.setDescription(object.getString("description"));
                                    if (object.has("title")) {
                                        bannerBottom.setTitle(object.getString("title"));
                                    }
                                    bannersListAdv.add(bannerBottom);
                                }
                                popup.setList(bannersListAdv);
                            }

                            map.put("top", bannerTops);
                            map.put("center", bannerCenters);
                            map.put("bottom", bannerBottoms);
                            map.put("adv", adv);
                            map.put("pgold", Pgold);
                            map.put("popup", popup);
                            MainApplication.getInstance().setIndexBannerMap(map);
                        }

                        if (obj1.has("seckills")) {
                            Seckilllist = new ArrayList<>();
                            JSONArray json = obj1.getJSONArray("seckills");
                            for (int i = 0; i < json.length(); i++) {
                                Seckill seckill = new Seckill();
                                JSONObject obj = json.getJSONObject(i);
                                seckill.setProduct_id(obj.getString("id"));
                                seckill.setProduct_image(obj.getString("image"));
                                seckill.setRemaining_times(obj.getString("remaining_times"));
                                Seckilllist.add(seckill);
                            }
                        }
                        if (obj1.has("function_module")) {
                            JSONArray json = obj1.getJSONArray("function_module");
                            List<com.main.bean.Module> moudlelist = new ArrayList<com.main.bean.Module>();
                            for (int i = 0; i < json.length(); i++) {

                                com.main.bean.Module moudle = BeanUtil.getInstance().mModule(json.getJSONObject(i).toString());

                                moudlelist.add(moudle);
                            }
                            MoudleList = moudlelist;
                            app.setMoudleList(MoudleList);
                        }
                        if (obj1.has("hot_sale_product")) {
                            productlist = new ArrayList<Commodity>();
                            JSONArray json = obj1.getJSONArray("hot_sale_product");
                            for (int i = 0; i < json.length(); i++) {
                                Commodity moudle = new Commodity();
                                JSONObject ob = json.getJSONObject(i);
                                moudle.setId(ob.getString("id"));
                                moudle.setName(ob.getString("name"));
                                moudle.setImgsrc(ob.getString("image"));
                                productlist.add(moudle);
                            }
                        }
                        if (obj1.has("latest_shop")) {
                            BusinessList = new ArrayList<Business>();
                            JSONArray json = obj1.getJSONArray("latest_shop");
                            for (int i = 0; i < json.length(); i++) {
                                Business moudle = new Business();
                                JSONObject ob = json.getJSONObject(i);
                                moudle.setId(ob.getString("id"));
                                moudle.setName(ob.getString("name"));
                                moudle.setImage(ob.getString("image"));
                                BusinessList.add(moudle);
                            }
                        }
                        if (obj1.has("latest_adoption")) {
                            adoptiontlist = new ArrayList<Commodity>();
                            JSONArray json = obj1.getJSONArray("latest_adoption");
                            for (int i = 0; i < json.length(); i++) {
                                Commodity moudle = new Commodity();
                                JSONObject ob = json.getJSONObject(i);
                                moudle.setId(ob.getString("id"));
                                moudle.setName(ob.getString("name"));
                                moudle.setImgsrc(ob.getString("image"));
                                adoptiontlist.add(moudle);
                            }
                        }
                        refreshUI();
                    }
                    if (jso.has("others")) {
                        JSONArray jsa = jso.getJSONArray("others");
                        for (int i = 0; i < jsa.length(); i++) {
                            Log.e("======", "-------" + i);
                            Others others = BeanUtil.getInstance().mothers(jsa.get(i).toString());
                            requested += others.getKey() + ",";
                            Otherslist.add(others);
                        }
                        myadapter.RefeshAdapter(Otherslist);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    private void RefreshData() {
        requested = "";
        Otherslist = new ArrayList<Others>();
        home_pulltorefresh.setLoadMoreEnable(true);
        new IndexAsyncTask().execute();

        new PushAsyncTask().execute();
    }

    public void Red_bagDialog() {
        try {
            if (dia == null) {
                dia = new Dialog(this, R.style.AlertDialogStyle);
                dia.setContentView(R.layout.dialog_red_bag);
                ImageView img_open = (ImageView) dia.findViewById(R.id.img_open);
                ImageView img_close = (ImageView) dia.findViewById(R.id.img_close);
                dia.setCanceledOnTouchOutside(false);
                Window w = dia.getWindow();
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.x = 0;//设置x坐标
                lp.y = 40;//设置y坐标
                dia.onWindowAttributesChanged(lp);
                img_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dia.dismiss();
                    }
                });
                img_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dia.dismiss();

                        Intent intent = new Intent();
                        if (MainApplication.getInstance().getIflogin()) {
                            intent.setClass(HomeActivity.this, WebsActivity.class);
                            intent.putExtra("url", popup.getList().get(0).getLink());
                        } else {
                            ToastUtil.Toast(R.string.Pleaselogin);
                            intent.setClass(HomeActivity.this, MySetting.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        startActivity(intent);
                    }
                });
            }
            if (!dia.isShowing()) {
                if (MainApplication.getInstance().isIfshow_banner()) {
                    dia.show();
                    MainApplication.getInstance().setIfshow_banner(false);
                }

            }
        } catch (Exception e) {

        }
    }

    public void toShare(View view) {
        //调用系统分享页面
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.share_text) + MainApplication.getInstance().getMyData().getNickname());
        sendIntent.setType("text/plain");
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.send_to)));
    }

    public void refreshUI() {
        if (MainApplication.getInstance().isIfshop()) {
            tv_bus.setText(getString(R.string.myshop));
        } else {
            tv_bus.setText(getString(R.string.t_franchisee));
        }
        if (Seckilllist == null || Seckilllist.size() == 0) {
            GlideUtil.imageLoadDrawable(seckill_image2, R.drawable.sold_out);
        } else if (Seckilllist.size() == 1) {
            GlideUtil.imageLoad(seckill_image2, Seckilllist.get(0).getProduct_image());
        } else if (Seckilllist.size() > 1) {
            GlideUtil.imageLoad(seckill_image2, Seckilllist.get(0).getProduct_image());
            GlideUtil.imageLoad(seckill_image1, Seckilllist.get(1).getProduct_image());
        }
        if (Seckilllist != null && Seckilllist.size() > 0) {
            time = Integer.parseInt(Seckilllist.get(0).getRemaining_times());

        }
        if (popup != null&&popup.getList() != null&&popup.getList().size() > 0) {
            img_red_bags.setVisibility(View.VISIBLE);
            GlideUtil.imageLoadDrawable(img_red_bags, R.drawable.red_bag_1);
        } else {
            img_red_bags.setVisibility(View.GONE);
        }

        getMoudleImage = new GetMoudleImage(tv_earm_p, layout_num, layout_seckill, HomeActivity.this, "index", tv_banner_name,
                viewPagerTop, viewPagerCenter);
        getMoudleImage.getDataExit(MainApplication.getInstance().getIndexBannerMap());
        if (popup != null && popup.getList() != null && popup.getList().size() > 0) {
            Red_bagDialog();
        }
        moudleAdapter.refeshData(MoudleList);
        setShop(productlist);
        setBusiness(BusinessList);
        setAdoption(adoptiontlist);
        init();
    }

    public void Start() {
        String action = getIntent().getStringExtra("action");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (action.equals("shop_favorite")) {
            intent.setClass(HomeActivity.this, BusinessInfoActivity.class);
            intent.putExtra("shop_id", getIntent().getStringExtra("shop_id"));
            startActivity(intent);
        } else if (action.equals("shop_overdue_reminder")) {
            intent.setClass(HomeActivity.this, LicenseActivity.class);
            intent.putExtra("content", getIntent().getStringExtra("content"));
            startActivity(intent);
        } else if (action.equals("shop_reminder")) {
            intent.setClass(HomeActivity.this, BusinessActivity.class);
            intent.putExtra("shop_id", "activity");
            startActivity(intent);
        } else if (action.equals("shop_service_overdue_reminder")) {
            intent.setClass(HomeActivity.this, MyVolumeActivity.class);
            intent.putExtra("shop_product_id", getIntent().getStringExtra("shop_product_id"));
            startActivity(intent);
        } else if (action.equals("shop_customer_order_change") || action.equals("shop_give_order")) {
            intent.setClass(HomeActivity.this, MyOrderDetailActivity.class);
            intent.putExtra("shop_order_id", getIntent().getStringExtra("shop_order_id"));
            startActivity(intent);
        } else if (action.equals("shop_business_order_change") || action.equals("shop_new_order")) {
            intent.setClass(HomeActivity.this, BussOrderDetailActivity.class);
            intent.putExtra("shop_order_id", getIntent().getStringExtra("shop_order_id"));
            startActivity(intent);
        } else if (action.equals("shop_order_refund_for_customer")) {
            intent.setClass(HomeActivity.this, NegotiateRefundActivity.class);
            intent.putExtra("refund_id", getIntent().getStringExtra("refund_id"));
            startActivity(intent);
        } else if (action.equals("shop_order_refund_for_business")) {
            intent.setClass(HomeActivity.this, NegotiateRefundActivity.class);
            intent.putExtra("refund_id", getIntent().getStringExtra("refund_id"));
            intent.putExtra("name", "business");
            startActivity(intent);
        } else if (action.equals("activity_begin") || action.equals("activity_end") || action.equals("activity_join_founder_invited")
                || action.equals("activity_join_member_invited")
                || action.equals("activity_update")
                || action.equals("activity_disband")
                || action.equals("activity_customer_join")
                || action.equals("activity_customer_leave")
                ) {
            intent.setClass(HomeActivity.this, ActionInforActivity.class);
            intent.putExtra("activity_id", Integer.parseInt(getIntent().getStringExtra("activity_id")));
            startActivity(intent);
        } else if (action.equals("activity_invited")) {
            intent.setClass(HomeActivity.this, InviteNoticeActivity.class);
            startActivity(intent);

        } else if (action.equals("adoption_apply")) {
            intent.setClass(HomeActivity.this, AdoptionCenterActivity.class);
            intent.putExtra("id", "0");
            intent.putExtra("adoption_id", getIntent().getStringExtra("adoption_id"));
            startActivity(intent);
        } else if (action.equals("adoption_update")) {
            intent.setClass(HomeActivity.this, AdoptionCenterActivity.class);
            intent.putExtra("id", "1");
            intent.putExtra("adoption_id", getIntent().getStringExtra("adoption_id"));
            startActivity(intent);
        } else if (action.equals("organization_order_change")) {
            intent.setClass(HomeActivity.this, MyDonateDetailActivity.class);
            intent.putExtra("order_id", getIntent().getStringExtra("order_id"));
            intent.putExtra("id", 1);
            startActivity(intent);
        } else if (action.equals("organization_new_order") || action.equals("organization_order_host")) {
            intent.setClass(HomeActivity.this, DonationChildActivity.class);
            intent.putExtra("organization_id", getIntent().getStringExtra("organization_id"));
            startActivity(intent);
        } else if (action.equals("organization_reg") || action.equals("organization_edit_status")) {
            intent.setClass(HomeActivity.this, SaveLifeActivity.class);
            intent.putExtra("id", "2");
            startActivity(intent);
        } else if (action.equals("outgoing_out")) {
            intent.setClass(HomeActivity.this, RenlaNiaActivity.class);
            intent.putExtra("customer_id", getIntent().getStringExtra("customer_id"));
            startActivity(intent);
        } else if (action.equals("shopping_order_apply_refund") || action.equals("shopping_order_update_paid") ||
                action.equals("shopping_order_update_pending") || action.equals("shopping_order_update_shipping") || action.equals("shopping_order_update_completed")
                || action.equals("shopping_order_update_commented") || action.equals("shopping_refund_transfer")
                ) {
            intent.setClass(HomeActivity.this, OrdersitemActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("order_id"));
            startActivity(intent);
        } else if (action.equals("shopping_product_favorite") || action.equals("shopping_product_promotion")) {
            intent.setClass(HomeActivity.this, CommodityChildActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("product_id"));
            startActivity(intent);

        } else if (action.equals("shopping_refund_for_customer")) {
            intent.setClass(HomeActivity.this, RefundDeailsActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("refund_order_id"));
            startActivity(intent);
        } else if (action.equals("shopping_refund_for_vendor")) {
            String openUrl = getIntent().getStringExtra("open_url");
            if (isWebUrl(openUrl)) {
                intent.setClass(HomeActivity.this, WebsActivity.class);
                intent.putExtra("url", openUrl);
                startActivity(intent);
            }
        } else if (action.equals("point_add")) {

            intent.setClass(HomeActivity.this, IntegralActivity.class);
            startActivity(intent);
        } else {
            EasemobUtil.getInstance().Push(this, getIntent().getStringExtra("any_id"));
        }
    }

    private static boolean isWebUrl(String link) {
        if (link == null) {
            return false;
        }
        String scheme = Uri.parse(link.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void showConflictDialog() {
        isConflictDialogShow = true;
        String st = getResources().getString(R.string.Logoff_notification);

        if (!HomeActivity.this.isFinishing()) {
            // clear up global variables
            try {
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(HomeActivity.this);
                MainApplication.getInstance().remove();

                conflictBuilder.setTitle(st);
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        conflictBuilder = null;
                        MainApplication.getInstance().setIflogin(false);
                        toLogin();
                    }
                });
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
                isConflict = true;
            } catch (Exception e) {
                EMLog.e("----", "---------color conflictBuilder error" + e.getMessage());
            }

        }
    }

    /**
     * 帐号被移除的dialog
     */
    private void showAccountRemovedDialog() {
        isAccountRemovedDialogShow = true;
        String st5 = getResources().getString(R.string.Remove_the_notification);
        if (!HomeActivity.this.isFinishing()) {
            // clear up global variables
            try {
                if (accountRemovedBuilder == null)
                    accountRemovedBuilder = new AlertDialog.Builder(HomeActivity.this);
                MainApplication.getInstance().remove();

                accountRemovedBuilder.setTitle(st5);
                accountRemovedBuilder.setMessage(R.string.em_user_remove);
                accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        accountRemovedBuilder = null;
                        finish();
                        toLogin();
                    }
                });
                accountRemovedBuilder.setCancelable(false);
                accountRemovedBuilder.create().show();
                isCurrentAccountRemoved = true;
            } catch (Exception e) {
                EMLog.e("----------", "---------color userRemovedBuilder error" + e.getMessage());
            }

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
            showConflictDialog();
        } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
            showAccountRemovedDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }


    public void toLogin() {

        Intent intent = new Intent(this, MySetting.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    public void init() {
        if (dh == null) {
            dh = new DataHelper(this);
        }
        notice_num = dh.allNum();
        pet17_notice_num = dh.MoreModuleNum("pet1718");
        petinfo_notice_num = dh.MoreModuleNum("petinfo");
        activity_notice_num = dh.MoreModuleNum("activity");
        outgoing_notice_num = dh.MoreModuleNum("outgoing");

        shopping_notice_num = dh.MoreModuleNum("shopping");
        long shoppiing_product_promotion = dh.ActionNum("shopping_product_promotion");
        shopping_notice_num -= shoppiing_product_promotion;
        adoption_notice_num = dh.MoreModuleNum("adoption");


        organization_notice_num = dh.MoreModuleNum("organization");
        shop_notice_num = dh.MoreModuleNum("shop");
        int num1 = getUnreadMsgCountTotal() + getUnreadAddressCountTotal();
        if (MoudleList != null) {
            for (int i = 0; i < MoudleList.size(); i++) {
                if (MoudleList.get(i).getModule().equals("shopping")) {
                    MoudleList.get(i).setNum(shopping_notice_num);
                } else if (MoudleList.get(i).getModule().equals("shop")) {
                    MoudleList.get(i).setNum(shop_notice_num);
                } else if (MoudleList.get(i).getModule().equals("outgoing")) {
                    MoudleList.get(i).setNum(outgoing_notice_num);
                } else if (MoudleList.get(i).getModule().equals("charity")) {
                    MoudleList.get(i).setNum(organization_notice_num);
                } else if (MoudleList.get(i).getModule().equals("activity")) {
                    MoudleList.get(i).setNum(activity_notice_num);
                } else if (MoudleList.get(i).getModule().equals("pet1718")) {
                    MoudleList.get(i).setNum(pet17_notice_num);
                } else if (MoudleList.get(i).getModule().equals("adoption")) {
                    MoudleList.get(i).setNum(adoption_notice_num);
                } else if (MoudleList.get(i).getModule().equals("purchasing_agent")) {
                    //没有返回值
                } else if (MoudleList.get(i).getModule().equals("deliver_directly")) {
                    //没有返回值
                } else if (MoudleList.get(i).getModule().equals("b2b")) {
                }
            }
            if (moudleAdapter != null) {
                moudleAdapter.refeshData(MoudleList);
            }
        }
        if (unread_msg_number_message != null) {
            if (notice_num > 0) {
                unread_msg_number_message.setVisibility(View.VISIBLE);
                unread_msg_number_message.setText(notice_num + "");
            } else {
                unread_msg_number_message.setVisibility(View.GONE);
            }
        }
        if (unread_msg_number_chat != null) {

            if (num1 > 0) {
                unread_msg_number_chat.setVisibility(View.VISIBLE);
                if (num1 > 99) {
                    unread_msg_number_chat.setText("99");
                } else {
                    unread_msg_number_chat.setText(num1 + "");
                }

            } else {
                unread_msg_number_chat.setVisibility(View.GONE);
            }
        }

    }

    private void initView() {
		new VersionAsyncTask().execute();

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
		case R.id.img_red_bags:
            if (MainApplication.getInstance().getIflogin()) {
                intent.setClass(HomeActivity.this, WebsActivity.class);
                intent.putExtra("url", popup.getList().get(0).getLink());
            } else {
                ToastUtil.Toast(R.string.Pleaselogin);
                intent.setClass(HomeActivity.this, MySetting.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            break;
            case R.id.home_img_my:
                intent.setClass(HomeActivity.this, MySetting.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.home_img_chatting:
                if (MainApplication.getInstance().getIflogin()) {
                    if (ChatClient.getInstance().isLoggedInBefore()) {
                        //会话列表
                        intent.setClass(HomeActivity.this, ChatActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("home", 1);
                        startActivity(intent);
                    } else {
                        EasemobUtil.getInstance().login(HomeActivity.this, EasemobUtil.getInstance().IM_NUM, null, null, null);
                    }
                } else {
                    intent.setClass(HomeActivity.this, MySetting.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ToastUtil.Toast(R.string.Pleaselogin);
                    startActivity(intent);
                }
                break;
            case R.id.ll_contact_message:
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(HomeActivity.this, NoticeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("notice", (Serializable) pushlist);
                    for (int i = 0; i < pushlist.size(); i++) {
                        Log.e(".....home......." + pushlist.get(i).getPushes().size(), "pushlist=" + pushlist.size());
                        for (int j = 0; j < pushlist.get(i).getPushes().size(); j++) {
                            Log.e(".....home......." + pushlist.get(i).getPushes().get(j).getUid(), "pushlist=" + pushlist.size());

                        }
                    }
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;
            case R.id.home_img_setting:
                intent.setClass(HomeActivity.this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.home_img_service:
                if (MainApplication.getInstance().getIflogin()) {
                    if (ChatClient.getInstance().isLoggedInBefore()) {
                        Intent intent1 = new IntentBuilder(HomeActivity.this).setShowUserNick(true)
                                .setServiceIMNumber("264").build();
                        startActivity(intent1);
                    } else {
                        EasemobUtil.getInstance().login(HomeActivity.this, EasemobUtil.getInstance().SERVICE_NUM, null, null, null);
                    }
                } else {
                    MainApplication.getInstance().remove();
                    intent.setClass(HomeActivity.this, MySetting.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ToastUtil.Toast(R.string.Pleaselogin);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    public void toshopping(View view) {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, CommodityActivity.class);
        String search = "";
        intent.putExtra("search", search);
        intent.putExtra("id", 1);
        intent.putExtra("rule_id", "selling_volume");
        startActivity(intent);

    }

    public void toshop(View view) {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, BusinessCategoryActivity.class);
        intent.putExtra("Category", (Serializable) MainApplication.getInstance().getShopCategoryList());
        intent.putExtra("id", "0");
        intent.putExtra("search", "");
        intent.putExtra("home", 1);
        startActivity(intent);
    }

    public void toadoption(View view) {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, AdoptionActivity.class);

        startActivity(intent);
    }

    public void toPlatform(View view) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (MainApplication.getInstance().getIflogin()) {
            intent.setClass(HomeActivity.this, WebsActivity.class);
            intent.putExtra("url", Global.share_url);
        } else {
            ToastUtil.Toast(R.string.Pleaselogin);
            intent.setClass(HomeActivity.this, MySetting.class);
        }

        startActivity(intent);

    }

    public void toHelp(View view) {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, WebsActivity.class);
        intent.putExtra("url", Global.getWeb1);
        intent.putExtra("name", getResources().getString(R.string.t_help));
        startActivity(intent);

    }

    public void toSeller(View view) {
        Intent intent = new Intent();
        intent.setClass(this, VendorActivity.class);
        intent.putExtra("id", 0);
        startActivity(intent);

    }

    public void button(View view) {
        Intent intent = new Intent();
        Log.e("ppp", "====");
        if (MainApplication.getInstance().getIflogin()) {

            if (view.getId() == R.id.tv_action) {
                intent.setClass(HomeActivity.this, WebsActivity.class);
                intent.putExtra("url", "https://app-home.example/index.php?route=event/app_share/sharer/share_history");

                startActivity(intent);
            } else if (view.getId() == R.id.tv_bus) {
                String bussness = sp.getString("bussness", null);
                if (bussness == null) {
                    intent.setClass(HomeActivity.this, SwitchActivity.class);
                    intent.putExtra("id", "6");
                    Editor editor = sp.edit();
                    editor.putString("bussness", "1");
                    editor.commit();

                } else {
                    intent.putExtra("bus", "bus");
                    intent.setClass(HomeActivity.this, BusinessActivity.class);

                }
                startActivity(intent);
            } else if (view.getId() == R.id.tv_b2b) {
                intent.setClass(HomeActivity.this, B2BMainActivity.class);
                intent.putExtra("id", 1);
                startActivity(intent);
            }
        } else {
            ToastUtil.Toast(R.string.Pleaselogin);
            intent.setClass(HomeActivity.this, MySetting.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 后退键：弹出确认退出对话框
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            CustomDialog.Builder builder = new CustomDialog.Builder(this, false);
            builder.setMessage(R.string.tv_exitapp);
            builder.setTitle(R.string.tv_systemtip);
            builder.setPositiveButton(getString(R.string.tv_queren),
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (floatingService != null) {
                                floatingService.cancelView();
                            }
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    MainApplication.getInstance().exit();
                                }
                            }, 100);
                        }
                    });
            builder.setNegativeButton(R.string.tv_cancel,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
        return false;
    }

    class PushAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String data = Httpconection.HttpClientGet(HomeActivity.this, Global.push);

            return data;
        }

        protected void onPostExecute(String result) {
            if (result != null && !result.equals("error")) {
                try {
                    pushlist = new ArrayList<Push>();
                    JSONObject jsonobj = new JSONObject(result);
                    if (jsonobj.getBoolean("success")) {
                        JSONArray json = jsonobj.getJSONArray("data");
                        Log.e("..........", "jsonobj==" + jsonobj.toString());
                        List<SQLPush> sqlpushlist = new ArrayList<SQLPush>();
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject item = json.getJSONObject(i);
                            Push push = new Push();
                            push.setModule(item.getString("module"));
                            push.setUnread(item.getString("unread"));
                            push.setModule_name(item.getString("module_name"));
                            push.setRead_image(item.getString("read_image"));
                            push.setUnread_image(item.getString("unread_image"));
                            List<ShopNotice> pushes = new ArrayList<ShopNotice>();
                            JSONArray jsoa = item.getJSONArray("pushes");
                            for (int j = 0; j < jsoa.length(); j++) {
                                JSONObject js = jsoa.getJSONObject(j);
                                ShopNotice notice = new ShopNotice();
                                SQLPush sqlpush = new SQLPush();
                                sqlpush.setAction(js.getString("action"));
                                sqlpush.setModule(js.getString("module"));

                                notice.setAction(js.getString("action"));
                                notice.setAction_name(js.getString("action_name"));
                                notice.setModule(js.getString("module"));
                                notice.setPush_id(js.getString("push_id"));
                                sqlpush.setPush_id(js.getString("push_id"));
                                notice.setAlert(js.getString("alert"));
                                notice.setRead(js.getInt("read"));
                                notice.setDate_push(js.getString("date_push"));
                                notice.setRead_image(item.getString("read_image"));
                                notice.setUnread_image(item.getString("unread_image"));
                                JSONObject extras = js.getJSONObject("extras");
                                if (js.getString("action").equals("shop_favorite")
                                        || js.getString("action").equals("shop_overdue_reminder")
                                        || js.getString("action").equals("shop_reminder")) {
                                    notice.setUid(extras.getString("shop_id"));
                                    sqlpush.setUid(extras.getString("shop_id"));
                                } else if (js.getString("action").equals("shop_service_overdue_reminder")) {
                                    notice.setUid(extras.getString("shop_product_id"));
                                    sqlpush.setUid(extras.getString("shop_product_id"));
                                } else if (js.getString("action").equals("shop_customer_order_change") || js.getString("action").equals("shop_business_order_change")
                                        || js.getString("action").equals("shop_give_order")
                                        || js.getString("action").equals("shop_new_order")
                                        ) {
                                    notice.setUid(extras.getString("shop_order_id"));
                                    sqlpush.setUid(extras.getString("shop_order_id"));
                                } else if (js.getString("action").equals("shop_order_refund_for_customer") ||
                                        js.getString("action").equals("shop_order_refund_for_business")) {
                                    notice.setUid(extras.getString("shop_order_refund_id"));
                                    sqlpush.setUid(extras.getString("shop_order_refund_id"));
                                } else if (js.getString("action").equals("shop_reward")) {

                                } else if (js.getString("action").equals("activity_begin") || js.getString("action").equals("activity_invited")
                                        || js.getString("action").equals("activity_end")
                                        || js.getString("action").equals("activity_join_founder_invited")
                                        || js.getString("action").equals("activity_join_member_invited")
                                        || js.getString("action").equals("activity_update")
                                        || js.getString("action").equals("activity_disband")
                                        || js.getString("action").equals("activity_customer_join")
                                        || js.getString("action").equals("activity_customer_leave")
                                        ) {
                                    notice.setUid(extras.getString("activity_id"));
                                    sqlpush.setUid(extras.getString("activity_id"));
                                } else if (js.getString("action").equals("adoption_apply") || js.getString("action").equals("adoption_update")) {
                                    notice.setUid(extras.getString("adoption_id"));
                                    sqlpush.setUid(extras.getString("adoption_id"));
                                } else if (js.getString("action").equals("organization_order_change")) {
                                    notice.setUid(extras.getString("order_id"));
                                    sqlpush.setUid(extras.getString("order_id"));
                                } else if (js.getString("action").equals("organization_new_order") || js.getString("action").equals("organization_reg")
                                        || js.getString("action").equals("organization_edit_status")
                                        || js.getString("action").equals("organization_order_host")
                                        ) {
                                    notice.setUid(extras.getString("organization_id"));
                                    sqlpush.setUid(extras.getString("organization_id"));
                                } else if (js.getString("action").equals("shopping_order_apply_refund") || js.getString("action").equals("shopping_order_update_paid") ||
                                        js.getString("action").equals("shopping_order_update_pending") || js.getString("action").equals("shopping_order_update_shipping") || js.getString("action").equals("shopping_order_update_completed")
                                        || js.getString("action").equals("shopping_order_update_commented") || js.getString("action").equals("shopping_refund_transfer")
                                        ) {
                                    notice.setUid(extras.getString("order_id"));
                                    sqlpush.setUid(extras.getString("order_id"));
                                } else if (js.getString("action").equals("shopping_product_favorite")) {
                                    notice.setUid(extras.getString("product_id"));
                                    sqlpush.setUid(extras.getString("product_id"));
                                } else if (js.getString("action").equals("shopping_refund_for_customer")) {
                                    notice.setUid(extras.getString("refund_order_id"));
                                    sqlpush.setUid(extras.getString("refund_order_id"));
                                } else if (js.getString("action").equals("shopping_product_favorite") || js.getString("action").equals("shopping_product_promotion")) {
                                    notice.setUid(extras.getString("product_id"));
                                    sqlpush.setUid(extras.getString("product_id"));
                                } else if (js.getString("action").equals("point_add")) {
                                    notice.setUid(extras.getString("order_id"));
                                    sqlpush.setUid(extras.getString("order_id"));
                                }
                                pushes.add(notice);
                                if (js.getInt("read") == 0) {
                                    sqlpushlist.add(sqlpush);
                                }
                            }
                            push.setPushes(pushes);
                            pushlist.add(push);
                        }

                        dh.SavePushlist(sqlpushlist);
                        init();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        dh = new DataHelper(this);
        IntentFilter intentFilter = new IntentFilter("com.activity");
        HomeActivity.this.registerReceiver(vReceiver, intentFilter);
        IntentFilter servicenum = new IntentFilter("com.service");
        HomeActivity.this.registerReceiver(SReceiver, servicenum);
        IntentFilter TokenFilter = new IntentFilter("com.refresh_token");
        HomeActivity.this.registerReceiver(TokenReceiver, TokenFilter);

        if (floatingService != null) {
            floatingService.cancle();
        }
        init();
        if (MainApplication.getInstance().getIflogin()) {
            infor_layout.setVisibility(View.VISIBLE);
        } else {
            infor_layout.setVisibility(View.GONE);
        }
        tv_name.setText(MainApplication.getInstance().getMyData().getNickname());
        tv_point.setText(getString(R.string.point_1) + ":" + MainApplication.getInstance().getMyData().getPoint());
        new PointAs().execute();
        GlideUtil.imageLoadRounded(photo_img, MainApplication.getInstance().getMyData().getAvatar_middle(), 360);
        if (sp == null) {
            sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        }
        if (sp.getInt("login", 0) == 1) {

            RefreshData();
            Editor editor = sp.edit();
            editor.putInt("login", 0);
            editor.commit();
        }
    }

    public void Num(String num) {

        int newNumber = (int) Math.floor(Double.parseDouble(num));//transfer the format
        int n1_ = newNumber / 100000000;//change the integer digit by digit
        int n2_ = (newNumber % 100000000) / 10000000;
        int n3_ = (newNumber % 10000000) / 1000000;
        int n4_ = (newNumber % 1000000) / 100000;
        int n5_ = (newNumber % 100000) / 10000;
        int n6_ = (newNumber % 10000) / 1000;
        int n7_ = (newNumber % 1000) / 100;
        int n8_ = (newNumber % 100) / 10;
        int n9_ = newNumber % 10;

        int o1_ = oldNumber / 100000000;//change the integer digit by digit
        int o2_ = (oldNumber % 100000000) / 10000000;
        int o3_ = (oldNumber % 10000000) / 1000000;
        int o4_ = (oldNumber % 1000000) / 100000;
        int o5_ = (oldNumber % 100000) / 10000;
        int o6_ = (oldNumber % 10000) / 1000;
        int o7_ = (oldNumber % 1000) / 100;
        int o8_ = (oldNumber % 100) / 10;
        int o9_ = oldNumber % 10;
        /**
         * oldNumber stores the previously shown number.
         */
        oldNumber = newNumber;
        int n1__ = n1_ + 10 - o1_;
        int n2__ = n2_ + 10 - o2_;
        int n3__ = n3_ + 10 - o3_;
        int n4__ = n4_ + 10 - o4_;
        int n5__ = n5_ + 10 - o5_;
        int n6__ = n6_ + 10 - o6_;
        int n7__ = n7_ + 10 - o7_;
        int n8__ = n8_ + 10 - o8_;
        int n9__ = n9_ + 10 - o9_;
        if (n1__ > 9) {
            n1__ -= 10;
        }
        if (n2__ > 9) {
            n2__ -= 10;
        }
        if (n3__ > 9) {
            n3__ -= 10;
        }
        if (n4__ > 9) {
            n4__ -= 10;
        }
        if (n5__ > 9) {
            n5__ -= 10;
        }
        if (n6__ > 9) {
            n6__ -= 10;
        }
        if (n7__ > 9) {
            n7__ -= 10;
        }
        if (n8__ > 9) {
            n8__ -= 10;
        }
        if (n9__ > 9) {
            n9__ -= 10;
        }
        bit_flip_1.smoothFlip(n1__, false);
        bit_flip_2.smoothFlip(n2__, false);
        bit_flip_3.smoothFlip(n3__, false);
        bit_flip_4.smoothFlip(n4__, false);
        bit_flip_5.smoothFlip(n5__, false);
        bit_flip_6.smoothFlip(n6__, false);
        bit_flip_7.smoothFlip(n7__, false);
        bit_flip_8.smoothFlip(n8__, false);
        bit_flip_9.smoothFlip(n9__, false);


    }

    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time <= 0) {
                tv_seckill_time_hours.setText("00");
                tv_seckill_time_min.setText("00");
                tv_seckill_time_sec.setText("00");
            } else {
                int minutes = time / 60;
                int timehours, timemin, timesec;
                if (minutes < 60) {
                    timehours = 00;
                    timemin = minutes;
                    timesec = time % 60;
                    tv_seckill_time_hours.setText(unitFormat(timehours));
                    tv_seckill_time_min.setText(unitFormat(timemin));
                    tv_seckill_time_sec.setText(unitFormat(timesec));
                } else {
                    timehours = minutes / 60;
                    timemin = minutes % 60;
                    timesec = time - (timehours * 60 * 60) - (timemin * 60);
                    tv_seckill_time_hours.setText(unitFormat(timehours));
                    tv_seckill_time_min.setText(unitFormat(timemin));
                    tv_seckill_time_sec.setText(unitFormat(timesec));
                }
            }
            handler.postDelayed(this, 1000);
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        if (floatingService != null) {
            floatingService.show();
        }

        unregisterReceiver(SReceiver);
        unregisterReceiver(vReceiver);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public int getUnreadAddressCountTotal() {
        int unreadAddressCountTotal = 0;
        try {
            unreadAddressCountTotal = inviteMessgeDao.getUnreadMessagesCount();
        } catch (Exception e) {

        }
        return unreadAddressCountTotal;
    }

    /**
     * 获取未读消息数
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        int i = 0;
        try {
            i = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        } catch (Exception e) {

        }
        return i;
    }

    /**
     * 注册广播
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                init();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        tv_progress = (TextView) v.findViewById(R.id.tv_progress);
        builder.setView(v);
        mDownloadDialog = builder.create();
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        // 下载文件
        downloadApk();
    }

    /**
     * 下载apk,不能直接运行在main thread
     */
    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * 下载文件线程
     */

    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {

                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";

                    URL Url = new URL(url);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) Url
                            .openConnection();
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, "renlania.apk");
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);

                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条位置
                    mProgress.setProgress(progress);
                    tv_progress.setText(progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 安装apk
     */
    private void installApk() {
        File apkfile = new File(mSavePath, "renlania.apk");
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(i);
    }

    public void dialog() {
        try {
            new TelDialog.Builder(this)
                    .setPositiveButton(
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Editor editor = sp.edit();
                                    editor.putString("telpop", "1");
                                    editor.commit();
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Editor editor = sp.edit();
                                    editor.putString("telpop", "1");
                                    editor.commit();
                                    Intent intent = new Intent(HomeActivity.this, TelpopActivity.class);
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            })
                    .create()
                    .show();
        } catch (Exception e) {

        }
    }

    /**
     * 获取当前应用程序的版本号
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }


    public static boolean isWorked(Context c) {
        boolean mbool = false;
        ActivityManager myManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningServiceInfo> runningService =
                myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals("com.service.LocationSvc")) {
                mbool = true;
                break;
            }

        }

        return mbool;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (!isFinishing()) {
                if (version_dialog != null) {
                    version_dialog.dismiss();
                }
            }

            unregisterReceiver(mReceiver);
            unregisterReceiver(TokenReceiver);
            unbindService(serviceConnection);
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }


    }

    public void toMy(View view) {
        //开启个人中心页面
        Intent intent = new Intent(HomeActivity.this, MySetting.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void toGlode(View view) {
        Intent intent = new Intent();
        intent.setClass(this, IntegralActivity.class);
        startActivity(intent);
    }

    public void setAdoption(List<Commodity> lists) {
        if (lists != null && lists.size() == 1) {
            GlideUtil.imageDown1(adoption_img1, lists.get(0).getImgsrc());
        } else if (lists != null && lists.size() > 1) {
            GlideUtil.imageDown1(adoption_img1, lists.get(0).getImgsrc());
            GlideUtil.imageLoad(adoption_img2, lists.get(1).getImgsrc());
        }
    }

    public void setShop(List<Commodity> list) {
        if (list != null && list.size() == 1) {
            GlideUtil.imageDown1(shop_image1, list.get(0).getImgsrc());
        } else if (list != null && list.size() > 1) {
            GlideUtil.imageDown1(shop_image1, list.get(0).getImgsrc());
            GlideUtil.imageLoad(shop_image2, list.get(1).getImgsrc());
        }
    }

    public void setBusiness(List<Business> lists) {
        if (lists != null && lists.size() == 1) {
            GlideUtil.imageDown1(business_img1, lists.get(0).getImage());
        } else if (lists != null && lists.size() > 1) {
            GlideUtil.imageDown1(business_img1, lists.get(0).getImage());
            GlideUtil.imageLoad(business_img2, lists.get(1).getImage());
        }
    }

    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            System.out.println("-------绑定成功--------------");
            floatingService = ((FloatingService.LocalBinder) service).getService();
            floatingService.cancle();
        }
    };

    private void refresh() {
        jsono = new JSONObject();
        try {
            jsono.put("refresh_token", MainApplication.getInstance().getRefresh_token());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RefreshTokenAsyncTask().execute();
    }

    class AreaAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String data = null;
            try {
                data = Httpconection.httpClient(app, Global.area, json);
            } catch (Exception e) {
            }
            return data;
        }
    }

    class CountryAreaAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String data = null;
            try {
                data = Httpconection.HttpClientGet(app, Global.area);
            } catch (Exception e) {
            }
            Log.e("TAG", data + "=============");

            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("error")) {
                countryArea = BeanUtil.getInstance().getObject(result, CountryArea.class);
                String str = BeanUtil.getInstance().setString(countryArea);
                Log.e("TAG", str + "--");
                Dialog_Show();
                pro.dismiss();
            }
        }
    }

    class PointAs extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = Httpconection.HttpClientGet(HomeActivity.this, Global.sumPoint);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    if (jsonobj.getBoolean("success")) {

                        String point = jsonobj.getString("sum_point");

                        MyData mydata = MainApplication.getInstance().getMyData();
                        mydata.setPoint(point);
                        MainApplication.getInstance().setMyData(mydata);
                        Log.e("P金币 ==", "P == " + MainApplication.getInstance().getMyData().getPoint());
                        if (HomeActivity.this != null) {
                            tv_point.setText(HomeActivity.this.getResources().getString(R.string.point_1) + ":" + point);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    class RefreshTokenAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = null;
            try {
                data = Httpconection.httpClient(HomeActivity.this, Global.access_token, jsono);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    if (jsonobj.get("success").equals(true)) {
                        JSONObject jso = jsonobj.getJSONObject("data");
                        MainApplication.getInstance().setToken(jso.getString("access_token"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
    }

    class Order_statusAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = Httpconection.HttpGet(app, Global.order_status);

            return data;
        }

        protected void onPostExecute(String result) {
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    if (jsonobj.get("success").equals(true)) {
                        List<Order_status_category> Order_statusList = new ArrayList<>();
                        Order_status_category Paid = new Order_status_category();
                        Order_status_category Pending_delivery = new Order_status_category();
                        Order_status_category Pending_receipt = new Order_status_category();
                        Order_status_category Pending_rating = new Order_status_category();
                        Order_status_category Rated = new Order_status_category();
                        Order_status_category pending_payment = new Order_status_category();

                        JSONObject json = jsonobj.getJSONObject("paid");
                        JSONArray paid_id_js = json.getJSONArray("order_status_id");
                        List<String> paid_id = new ArrayList<>();
                        for (int i = 0, len = paid_id_js.length(); i < len; i++) {
                            paid_id.add(paid_id_js.getString(i));
                        }

                        JSONObject json1 = jsonobj.getJSONObject("pending_delivery");
                        JSONArray pending_delivery_js = json1.getJSONArray("order_status_id");
                        List<String> pending_delivery_id = new ArrayList<>();
                        for (int i = 0, len = pending_delivery_js.length(); i < len; i++) {
                            pending_delivery_id.add(pending_delivery_js.getString(i));
                        }

                        JSONObject json2 = jsonobj.getJSONObject("pending_receipt");
                        JSONArray pending_receipt_js = json2.getJSONArray("order_status_id");
                        List<String> pending_receipt_id = new ArrayList<>();
                        for (int i = 0, len = pending_receipt_js.length(); i < len; i++) {
                            pending_receipt_id.add(pending_receipt_js.getString(i));
                        }

                        JSONObject json3 = jsonobj.getJSONObject("pending_rating");
                        JSONArray pending_rating_js = json3.getJSONArray("order_status_id");
                        List<String> pending_rating_id = new ArrayList<>();
                        for (int i = 0, len = pending_rating_js.length(); i < len; i++) {
                            pending_rating_id.add(pending_rating_js.getString(i));
                        }

                        JSONObject json4 = jsonobj.getJSONObject("rated");
                        JSONArray rated_js = json4.getJSONArray("order_status_id");
                        List<String> rated_id = new ArrayList<>();
                        for (int i = 0, len = rated_js.length(); i < len; i++) {
                            rated_id.add(rated_js.getString(i));
                        }

                        JSONObject json5 = jsonobj.getJSONObject("pending_payment");
                        JSONArray pending_payment_js = json5.getJSONArray("order_status_id");
                        List<String> pending_payment_id = new ArrayList<>();
                        for (int i = 0, len = pending_payment_js.length(); i < len; i++) {
                            pending_payment_id.add(pending_payment_js.getString(i));
                        }

                        Paid.setName("paid");
                        Paid.setStatus(paid_id);
                        Pending_delivery.setName("pending_delivery");
                        Pending_delivery.setStatus(pending_delivery_id);
                        Pending_receipt.setName("pending_receipt");
                        Pending_receipt.setStatus(pending_receipt_id);
                        Pending_rating.setName("pending_rating");
                        Pending_rating.setStatus(pending_rating_id);
                        Rated.setName("rated");
                        Rated.setStatus(rated_id);
                        pending_payment.setName("pending_payment");
                        pending_payment.setStatus(pending_payment_id);
                        Order_statusList.add(Paid);
                        Order_statusList.add(Pending_delivery);
                        Order_statusList.add(Pending_receipt);
                        Order_statusList.add(Pending_rating);
                        Order_statusList.add(Rated);
                        Order_statusList.add(pending_payment);
                        app.setOrder_statusList(Order_statusList);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    class IndexAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = null;
            if (requested == null || requested.equals("")) {
                data = Httpconection.HttpClientGet(HomeActivity.this, Global.index);
            } else {
                data = Httpconection.HttpClientGet(HomeActivity.this, Global.index + "&requested=" + requested);
            }

            return data;
        }

        protected void onPostExecute(String result) {
            if (home_pulltorefresh != null) {
                home_pulltorefresh.onHeaderRefreshFinish();
                home_pulltorefresh.onFooterLoadFinish();
            }
            if (result != null && !result.equals("error")) {
                refresh(result, 1);

            }


        }
    }

    class VersionAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String version = getVersionName(HomeActivity.this);
            put = new JSONObject();
            try {
                put.put("app_version", version);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            String data = null;
            try {
                data = Httpconection.httpClient(HomeActivity.this, Global.version, put);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equals("error")) {
                    ToastUtil.NetworkToast(0);
                } else {
                    try {
                        JSONObject jsonobj = new JSONObject(result);
                        boolean should_update = jsonobj.getBoolean("should_update");
                        if (should_update) {
                            JSONObject json = jsonobj.getJSONObject("version");
                            url = json.getString("url");
                            String requirement = json.getString("requirement");
                            String requirement_name = json.getString("remarks");
                            if (requirement.equals("must_be") || requirement.equals("should_be")) {
                                CustomDialog.Builder builder = new CustomDialog.Builder(HomeActivity.this, true);
                                builder.setMessage(requirement_name);
                                builder.setTitle(HomeActivity.this.getString(R.string.Versionupdate));
                                builder.setPositiveButton(getString(R.string.Updateimmediately),
                                        new android.content.DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, final int which) {

                                                Uri uri = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                HomeActivity.this.startActivity(intent);
                                            }
                                        });

                                if (requirement.equals("should_be")) {
                                    builder.setNegativeButton(R.string.tv_laster,
                                            new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                }


                                if (version_dialog == null) {
                                    version_dialog = builder.create();
                                }

                                version_dialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
