/*
 * Builds the content view of the "my" tab for B2BMainActivity. It binds the header and
 * order-status views, fills the avatar, nickname and points from the application's user data, and
 * shows per-status order counts taken from B2BDataHelper's order list. initTabContentView binds
 * views first, then fills data, then sets counts; the last two write into fields the first sets.
 * Every tap goes through one onClick switch, which starts an activity on the hosting activity and,
 * for order rows, adds an extra that names the list. callPhone opens a customer-service chat, or
 * first logs in to chat, or sends a logged-out user to MySetting.
 */
package com.b22b.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.activity.B2BMainActivity;
import com.b22b.activity.B2BCollectionProviderActivity;
import com.b22b.activity.B2BMyOrderActivity;
import com.b22b.activity.B2BMyPlaceHistoryActivity;
import com.b22b.activity.CustomerAfterSaleActivity;
import com.b22b.adpter.B2BMyDateAdapter;
import com.b22b.base.BaseTabController;
import com.b22b.bean.CategoriesBean;
import com.b22b.bean.MyDataBean;
import com.b22b.fragment.MySettingFragment;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.activity.AddressActivity;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.bean.ShopImage;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.view.CircleImageView;
import com.hyphenate.chat.ChatClient;
import com.main.activity.MySetting;
import com.main.util.EasemobUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的tab的controller
 * */
@SuppressLint("ValidFragment")
public class B2BMyData extends BaseTabController implements View.OnClickListener {

    private MySettingFragment mySet;
    private ImageView mIv_return;
    private CircleImageView mCircleImageView;
    private TextView mTv_name;
    private TextView mTv_point;
    private B2BMainActivity TabMySelfControllerClass;
    private List<String> shop_favorite;
    private ListView list_view;
    private List<MyDataBean> my_list = new ArrayList<>();
    private B2BMyDateAdapter myAdapter;
    boolean isLoad = true;
    /**
     * Read once when the controller is created, so later changes in the helper's point are not
     * seen here; the points label is filled from the application's user data instead.
     */
    public String point = B2BDataHelper.getJsonInstance().getPoint();
    private RelativeLayout mRl_order;
    private TextView mTv_order_quantity;
    private RelativeLayout mRl_sellAfter;
    private TextView mTv_applay_refund;
    private LinearLayout mDing_jin;
    private TextView mTv_wait_pay_ding_jin;
    private LinearLayout mLl_wait_pay_wei_kuan;
    private TextView mWait_pay_wei_kuan;
    private LinearLayout mLl_wait_reciver;
    private TextView mTv_recicer;
    private LinearLayout mLl_wait_comment;
    private TextView mTv_wait_comment;
    private LinearLayout mLl_reciver_goods_adress;
    private LinearLayout mLl_collection_list;
    private LinearLayout mLl_my_comment;
    private LinearLayout mLl_feetHostry;
    private int GOWAITPAYFRAMENT = 0;//待付款
    private int GOWAITGOFRAGMENT = 1;//待发货
    private int GOWAITWEIKUANGFRAGMENT = 2;//待付尾款
    private int GOWAITRECIVER = 3;//待收货
    private int GOWAITCOMMENT = 4;//待评价
    private List<ShopImage> ShopCategoryList;
    private List<CategoriesBean> CategoryList;
    private Business line;
    private TextView mWait_fa_huo;
    private View mContentView;

    public B2BMyData(Context context){
        super(context);
    }

    @Override
    public View initTabContentView(Context c) {
        // The inflated view's context is cast to B2BMainActivity on the next line, so mcontext
        // must be that activity or the cast throws ClassCastException.
        mContentView = View.inflate(mcontext, R.layout.tabmyself_myframent, null);
        TabMySelfControllerClass = (B2BMainActivity) mContentView.getContext();
        // Order matters: inintData and getKindOfCounts call methods on view fields that stay null
        // until inintView has found them.
        inintView();
        inintData();
        getKindOfCounts();
        return mContentView;
    }


    private void inintData() {
        // Avatar and nickname need both the user data object and the logged-in flag; if the data
        // exists but the flag is false, both keep their layout defaults.
        if(MainApplication.getInstance().getMyData()!=null){
            if(MainApplication.getInstance().getIflogin()){
                GlideUtil.dontAnimate(mCircleImageView,MainApplication.getInstance().getMyData().getAvatar_middle());
                mTv_name.setText(MainApplication.getInstance().getMyData().getNickname());
            }
        }
        // Points need only the user data, not the login flag; a point value of 120 shows as "120 "
        // followed by the point_1 string resource.
        if(MainApplication.getInstance().getMyData()!=null){
            mTv_point.setText(MainApplication.getInstance().getMyData().getPoint() + " " + TabMySelfControllerClass.getResources().getString(R.string.point_1));
        }
        // These listeners cover the header and order-status rows; the address, favourites and
        // footprint rows get theirs in inintView.
        mIv_return.setOnClickListener(this);
        mCircleImageView.setOnClickListener(this);
        mRl_order.setOnClickListener(this);
        mDing_jin.setOnClickListener(this);
        mLl_wait_pay_wei_kuan.setOnClickListener(this);
        mLl_wait_reciver.setOnClickListener(this);
        mRl_sellAfter.setOnClickListener(this);
        mLl_wait_comment.setOnClickListener(this);
        mRl_sellAfter.setOnClickListener(this);
    }

    private void inintView() {
        mCircleImageView = (CircleImageView) mContentView.findViewById(R.id.img_business_imges);
        mTv_name = (TextView) mContentView.findViewById(R.id.name);
        mTv_point = (TextView) mContentView.findViewById(R.id.point);
        mIv_return = (ImageView) mContentView.findViewById(R.id.iv_fanhui);

        mRl_order = (RelativeLayout) mContentView.findViewById(R.id.rel_btn_1);
        mTv_order_quantity = (TextView) mContentView.findViewById(R.id.tv_order_quantity);
        // The footprint listener is set through this local; mLl_feetHostry later holds the same
        // view, found again by the same id.
        LinearLayout ll_feetHostry = (LinearLayout) mContentView.findViewById(R.id.ll_feetHostry);
        ll_feetHostry.setOnClickListener(this);
        mRl_sellAfter = (RelativeLayout) mContentView.findViewById(R.id.rel_btn_3);
        mTv_applay_refund = (TextView) mContentView.findViewById(R.id.tv_applay_refund);
        mDing_jin = (LinearLayout) mContentView.findViewById(R.id.ll_wait_pay_ding_jin);
        mTv_wait_pay_ding_jin = (TextView) mContentView.findViewById(R.id.tv_wait_pay_ding_jin);
        mLl_wait_pay_wei_kuan = (LinearLayout) mContentView.findViewById(R.id.ll_wait_pay_wei_kuan);
        mWait_pay_wei_kuan = (TextView) mContentView.findViewById(R.id.wait_pay_wei_kuan);
        mLl_wait_reciver = (LinearLayout) mContentView.findViewById(R.id.ll_wait_reciver);
        mTv_recicer = (TextView) mContentView.findViewById(R.id.tv_wait_reciver);
        mLl_wait_comment = (LinearLayout) mContentView.findViewById(R.id.ll_wait_comment);
        mTv_wait_comment = (TextView) mContentView.findViewById(R.id.tv_wait_comment);
        // The address and favourites rows get their listeners here instead of in inintData. Rows
        // that never get one, such as my comments, do nothing on tap.
        mLl_reciver_goods_adress = (LinearLayout) mContentView.findViewById(R.id.ll_reciver_goods_adress);
        mLl_reciver_goods_adress.setOnClickListener(this);
        mLl_collection_list = (LinearLayout) mContentView.findViewById(R.id.ll_collection_list);
        mLl_collection_list.setOnClickListener(this);
        mLl_my_comment = (LinearLayout) mContentView.findViewById(R.id.ll_my_comment);
        mLl_feetHostry = (LinearLayout) mContentView.findViewById(R.id.ll_feetHostry);

    }


    @Override
    public void showPop() {
        super.showPop();
    }

    @Override
    public void editextOrFinish() {

    }

    @Override
    public void onClick(View v) {
        // The base controller handles the click first, then the switch below picks a destination
        // by view id; ids not listed fall to default and do nothing.
        super.onClick(v);
        // A new Intent on each tap keeps extras and flags from an earlier tap off this one.
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.img_business_imges:// 编辑个人信息
                mIntent.setClass(TabMySelfControllerClass, MySetting.class);
                // NEW_TASK with CLEAR_TOP: if MySetting is already in the task, the activities
                // above it are finished and that instance comes to the front instead of a second
                // one stacking.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TabMySelfControllerClass.startActivity(mIntent);
                break;
            case R.id.rel_btn_1: // 全部订单列表
                // All five order-related cases open B2BMyOrderActivity; they differ only in the
                // extra, whose key and value are the same string.
                mIntent.putExtra("customerAllOrder", "customerAllOrder");
                mIntent.setClass(TabMySelfControllerClass, B2BMyOrderActivity.class);
                TabMySelfControllerClass.startActivity(mIntent);
                break;
            case R.id.rel_btn_3:// 售后退款列表
                // The after-sale list uses the same flags as the settings screen, so a
                // CustomerAfterSaleActivity already in the task is brought forward with the
                // activities above it cleared.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.setClass(TabMySelfControllerClass, CustomerAfterSaleActivity.class);
                TabMySelfControllerClass.startActivity(mIntent);
                break;
            // The header's iv_fanhui icon opens the same MySetting screen as tapping the avatar,
            // with the same flags.
            case R.id.iv_fanhui: // 设置
                mIntent.setClass(TabMySelfControllerClass, MySetting.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TabMySelfControllerClass.startActivity(mIntent);
                break;
            case R.id.ll_wait_pay_ding_jin: // 等待支付订金的列表
                mIntent.putExtra("customerWDJ", "customerWDJ");
                mIntent.setClass(TabMySelfControllerClass, B2BMyOrderActivity.class);
                TabMySelfControllerClass.startActivity(mIntent);
                break;
            case R.id.ll_wait_pay_wei_kuan: // 等待支付尾款列表
                mIntent.putExtra("customerWWK", "customerWWK");
                mIntent.setClass(TabMySelfControllerClass, B2BMyOrderActivity.class);
                TabMySelfControllerClass.startActivity(mIntent);
                break;
            case R.id.ll_wait_reciver: // 等待收货列表
                mIntent.putExtra("customerWR", "customerWR");
                mIntent.setClass(TabMySelfControllerClass, B2BMyOrderActivity.class);
                TabMySelfControllerClass.startActivity(mIntent);
                break;
            case R.id.ll_wait_comment: // 等待评价列表
                mIntent.putExtra("customerWC", "customerWC");
                mIntent.setClass(TabMySelfControllerClass, B2BMyOrderActivity.class);
                TabMySelfControllerClass.startActivity(mIntent);
                break;
            case R.id.ll_reciver_goods_adress: // 收货地址
                // Address, favourite providers and footprints open with no extras or flags.
                mIntent.setClass(TabMySelfControllerClass, AddressActivity.class);
                TabMySelfControllerClass.startActivity(mIntent);
                break;
            case R.id.ll_collection_list: // 收藏的厂家
                mIntent.setClass(TabMySelfControllerClass, B2BCollectionProviderActivity.class);
                TabMySelfControllerClass.startActivity(mIntent);
                break;
            case R.id.ll_feetHostry: // 足迹
                mIntent.setClass(TabMySelfControllerClass, B2BMyPlaceHistoryActivity.class);
                TabMySelfControllerClass.startActivity(mIntent);
                break;
            default:
                break;
        }
    }
    /**
     * Rewrites the count labels from the helper's current order list on each call, so a caller can
     * call it again to refresh them. Example: counts [2, 0, 3, 1] give a total badge of "6" and
     * labels 2, 0, 3 and 1.
     */
    public void getKindOfCounts() {
        // 返回不同种类的订单
        List<CategoriesBean> myOrderList = B2BDataHelper.getJsonInstance().getMyOrderList();
        // Indexes 1 to 3 below are read only when the list holds them, so a label without an entry
        // keeps its layout default; an empty or null list leaves every count label at its layout
        // default.
        if (myOrderList != null && myOrderList.size() > 0) {
            int allOrderCounts = 0;
            for (int i = 0; i < myOrderList.size(); i++) {
                // Every entry counts toward the total, even entries past index 3 that have no
                // label of their own.
                allOrderCounts += myOrderList.get(i).getB2b_order_count();
            }
            // A zero total hides the badge rather than showing "0"; any other total makes it
            // visible again, in case an earlier call hid it.
            if(allOrderCounts==0){
                mTv_order_quantity.setVisibility(View.GONE);
            }else {
                mTv_order_quantity.setVisibility(View.VISIBLE);
                mTv_order_quantity.setText( allOrderCounts + "");
            }
            // Index 0 is always present here because the enclosing check requires a non-empty
            // list.
            mTv_wait_pay_ding_jin.setText("" + myOrderList.get(0).getB2b_order_count());
            if (myOrderList.size() > 1) mWait_pay_wei_kuan.setText("" + myOrderList.get(1).getB2b_order_count());
            if (myOrderList.size() > 2) mTv_recicer.setText("" + myOrderList.get(2).getB2b_order_count());
            if (myOrderList.size() > 3) mTv_wait_comment.setText("" + myOrderList.get(3).getB2b_order_count());
        }
    }


    /*联系客服*/
    public void callPhone() {
        // Used only on the logged-out path, to open MySetting.
        Intent intent = new Intent();
        /******判断是否登入*******/
        if (MainApplication.getInstance().getIflogin()){
            if (ChatClient.getInstance().isLoggedInBefore()){
                /**判断是否登入环信**/
                Intent intent1 = new IntentBuilder(TabMySelfControllerClass).setShowUserNick(true).setServiceIMNumber("264").build();
                TabMySelfControllerClass.startActivity(intent1);
            }else {
                // With no chat session, this call only asks EasemobUtil to log in to the
                // SERVICE_NUM service with null extra arguments; the chat screen is not opened
                // from this method on this path.
                EasemobUtil.getInstance().login(TabMySelfControllerClass, EasemobUtil.getInstance().SERVICE_NUM,null, null, null);
            }
        }else {
            // Logged-out path: the application's remove() runs first, then MySetting is started
            // with the same clearing flags as the header buttons, after a "please log in" toast.
            MainApplication.getInstance().remove();
            intent.setClass(TabMySelfControllerClass,MySetting.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ToastUtil.Toast(R.string.Pleaselogin);
            TabMySelfControllerClass.startActivity(intent);
        }
    }





}
