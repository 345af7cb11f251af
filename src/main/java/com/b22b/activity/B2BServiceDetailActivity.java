/*
 * Shows a B2B service detail screen and lets the user add it to the cart or, as its owner, edit
 * it. onCreate attaches the introduce fragment and calls initData1, which fetches the detail on a
 * worker thread and posts message 2. The handler then runs initView on the main thread to fill the
 * header, rating and sales and to pick between the edit and add-to-cart buttons. The cart badge
 * total lives in cart_number: onResume rebuilds it from the list shared through B2BDataHelper, and
 * message 33 from submit's background add-to-cart raises it. Worker threads write
 * mServiceDtailBean and mCarBeenList, and the handler reads them after the matching message.
 */
package com.b22b.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.bean.ServiceDtailBean;
import com.b22b.bean.ShoppingCarBean;
import com.b22b.fragment.B2BCustomerRatFragment;
import com.b22b.fragment.B2BServiceIntroduceFragment;
import com.business.data.DataHelper;
import com.business.entity.Evaluation;
import com.business.entity.ShopProduct;
import com.business.json.JsonObject;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.MyHoveringScrollView;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务详情
 * */
@SuppressLint("NewApi")
public class B2BServiceDetailActivity extends SystemBlueFragmentActivity {

    private MyHoveringScrollView scroll;//华丽的滚动条

    //顶部布局
    private RelativeLayout layout_head;
    private ImageView image_1, image_2;
    private TextView text_1, text_2;
    private ShopProduct shop_product;
    private B2BServiceIntroduceFragment introduce;//商品介绍

    private B2BCustomerRatFragment ratfragment;//用户评价
    private ProgressDialog pro;
    /**
     * Offset for the comment request; it starts at 10 and init adds one DataHelper.getLimit() page
     * before each fetch.
     */
    private int start = 10;
    private String status;
    private String shop_product_id, b2BCustomerId;
    private ServiceDtailBean mServiceDtailBean;
    private List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> mCarBeenList;
    private int mIntPosition;
    private List<ShoppingCarBean.DataBean.B2bCartsBean.CarBean> mHelperlist;
    private String mServiceDetail_Prosduct_id;
    /**
     * Created once here, then given a refresh extra and a B2BMainActivity target inside submit's
     * worker thread.
     */
    private Intent mIntent;

    //购物车
    private int cart_number = 0;
    private TextView unread_msg_number;
    private String TAG = "shuliang";
    private String mGetMinimum_price;

    /**
     * 跳转购物车的点击事件
     */
    public void toShopCart(View view) {
        Intent intent = new Intent();
        intent.setClass(this, B2BShoppingCarActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = new Intent();
        setContentView(R.layout.activity_b2b_service_detail);
        LinearLayout viewById = (LinearLayout) findViewById(R.id.layout_back);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        b2BCustomerId = MainApplication.getInstance().getCustomer_id();

        mServiceDetail_Prosduct_id = getIntent().getStringExtra("b2b_product_id");//商品id
        introduce = new B2BServiceIntroduceFragment();
        pro = new ProgressDialog(this);
        pro.setMessage(getResources().getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);//点击消息框以外范围消息框不消失
        // The fragment is attached before the fetch starts because the handler calls
        // introduce.setDescripution and submit reads its count and attribute id.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, introduce).show(introduce).commit();
        initData1();
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(getResources().getString(R.string.product_details));

        unread_msg_number = (TextView) findViewById(R.id.unread_msg_number);
    }

    /**
     * 得到商品的详细信息
     */
    public void initData1() {
        // Shown on the main thread and dismissed from the worker thread whether or not parsing
        // succeeds; a null bean sends no message, so the view stays unfilled.
        pro.show();
        new Thread() {

            @Override
            public void run() {
                String path = Global.b2b_service_detail + mServiceDetail_Prosduct_id;
                String stringGet = Httpconection.HttpClientGet(B2BServiceDetailActivity.this, path);
                mServiceDtailBean = JsonXutil.getServiceDataBean(stringGet);
                pro.dismiss();
                if (mServiceDtailBean != null) {
                    handle.sendEmptyMessage(2);
                }

            }
        }.start();


    }


    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 0 and 1 come from initData's comment pages and get no action here; only 2
            // and 33 change the screen.
            if (msg.what != 0 && msg.what != 1) {
                if (msg.what == 2) {
                    initView();
                    // scroll is assigned only inside initView, so setTopView must come after it.
                    scroll.setTopView(R.id.layout_search);
                    Log.e("mServiceDtailBean", "" + String.valueOf(mServiceDtailBean));
                    introduce.setDescripution(mServiceDtailBean);
                } else if (msg.what == 33) {
                    mCarBeenList= (ArrayList<ShoppingCarBean.DataBean.B2bCartsBean.CarBean>) msg.obj;
                    // Adds the quantity picked in the introduce fragment to the current badge,
                    // e.g. a badge of 3 plus a count of 2 shows 5; mCarBeenList is stored but not
                    // re-summed here.
                    cart_number += introduce.getCount();
                    if (cart_number == 0) {
                        unread_msg_number.setVisibility(View.GONE);
                    } else {
                        unread_msg_number.setVisibility(View.VISIBLE);
                        unread_msg_number.setText(cart_number + "");
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        //获得购物车集合
        mHelperlist = B2BDataHelper.getJsonInstance().getHelperlist();
        if (mHelperlist != null) {
            cart_number=0;
            setCart();
        }
    }

    /**
     * 更新购物车数量
     */

    public void setCart() {
        // Adds each item's quantity to cart_number, e.g. quantities 2 and 3 give 5; an empty list
        // leaves 0 and hides the badge. Callers that want a fresh total must zero cart_number
        // first, as onResume does.
        for (int i = 0; i < mHelperlist.size(); i++) {
            Log.e(TAG, "setCart " + mHelperlist.get(i).getQuantity());
            cart_number += mHelperlist.get(i).getQuantity();
            Log.e("货品数量", "" + cart_number);
        }
        if (cart_number == 0) {
            unread_msg_number.setVisibility(View.GONE);
        } else {
            unread_msg_number.setText(cart_number + "");
            unread_msg_number.setVisibility(View.VISIBLE);
        }
    }


    public void initView() {
        // set head
        ImageView shopcart_img = (ImageView) findViewById(R.id.shopcart);
        Button btn = (Button) findViewById(R.id.submit);
        scroll = (MyHoveringScrollView) findViewById(me.shihao.library.R.id.scrollView);
        if (unread_msg_number!=null&&mCarBeenList != null) {
            setCart();
        }
        // A product whose customer id matches the logged-in customer is the user's own: the button
        // reads edit and the cart icon is hidden. submit applies the same test to choose between
        // editing and adding.
        if (mServiceDtailBean != null && mServiceDtailBean.getCustomer_id() != null && mServiceDtailBean.getCustomer_id().equals(b2BCustomerId)) {
            btn.setText(getResources().getString(R.string.edit_product));
            shopcart_img.setVisibility(View.GONE);
        } else {
            shopcart_img.setVisibility(View.VISIBLE);
            btn.setText(getResources().getString(R.string.tv_AddtoCart));
        }
        layout_head = (RelativeLayout) findViewById(R.id.layout_head);
        image_1 = (ImageView) findViewById(R.id.image_1);
        image_2 = (ImageView) findViewById(R.id.image_2);
        text_1 = (TextView) findViewById(R.id.text_1);
        text_2 = (TextView) findViewById(R.id.text_2);
        // Starts on the introduce tab, with the same indicator and colours that to_introduce sets.
        image_1.setVisibility(View.VISIBLE);
        image_2.setVisibility(View.GONE);
        text_1.setTextColor(getResources().getColor(R.color.text_color));
        text_2.setTextColor(getResources().getColor(R.color.text_gray_1));
        // head bottom
        ImageView shop_image = (ImageView) findViewById(R.id.shop_image);
        TextView shop_name = (TextView) findViewById(R.id.shop_name);
        RatingBar rat_Bar = (RatingBar) findViewById(R.id.ratingBar1);
        TextView sale_number = (TextView) findViewById(R.id.sale_number);

        // Reads the bean without a null check; initView is reached only through message 2, which
        // initData1 sends only when the bean is non-null.
        GlideUtil.imageDown1(shop_image, mServiceDtailBean.getImage());
        Log.e("=============", mServiceDtailBean.getName() + "========");
        shop_name.setText(mServiceDtailBean.getName());
        rat_Bar.setRating(mServiceDtailBean.getScore());
        sale_number.setText(getResources().getString(R.string.b2b_alredy_sell) + mServiceDtailBean.getSales_total());
    }

    /**
     * 加载更多评论
     */
    public void init() {
        // Moves the offset one page forward before fetching, e.g. start 10 with a limit of 10
        // requests offset 20.
        start += DataHelper.getLimit();
        initData();
    }

    /**
     * 下载商品评论
     */
    public void initData() {
        // The lock is held only while the thread is created and started; the fetch itself runs
        // outside it.
        synchronized (this) {
            new Thread() {

                public void run() {

                    List<Evaluation> list = JsonObject.getEvaluationList(B2BServiceDetailActivity.this, shop_product_id,
                            start, DataHelper.getLimit());
                    if (list == null) {
                        // A null result is treated as an empty page, which then always reports
                        // what = 1.
                        list = new ArrayList<Evaluation>();
                    }
                    Message msg = new Message();
                    // A page with fewer than 10 entries is marked 1, and a full page is marked 0.
                    if (list.size() < 10) {
                        msg.what = 1;
                    } else {
                        msg.what = 0;
                    }
                    msg.obj = list;
                    handle.sendMessage(msg);
                }

            }.start();
        }
    }

    @SuppressLint("Recycle")
    /**
     * 商品详细
     */
    public void to_introduce(View v) {
        // Only swaps the tab indicator and text colours; no fragment is changed here.
        image_1.setVisibility(View.VISIBLE);
        image_2.setVisibility(View.GONE);
        text_1.setTextColor(getResources().getColor(R.color.text_color));
        text_2.setTextColor(getResources().getColor(R.color.text_gray_1));
    }

    @SuppressLint("Recycle")
    /**
     * 用户评价
     */
    public void to_customer(View v) {
        // Mirror of to_introduce, highlighting the second tab instead.
        text_1.setTextColor(getResources().getColor(R.color.text_gray_1));
        text_2.setTextColor(getResources().getColor(R.color.text_color));
        image_1.setVisibility(View.GONE);
        image_2.setVisibility(View.VISIBLE);
    }

    /**
     * 加入购物车
     */
    public void upData(View v) {
        // Submitting needs a logged-in user; otherwise only a login toast appears.
        if (MainApplication.getInstance().getIflogin()) {
            submit();
        } else {
            ToastUtil.Toast(R.string.Pleaselogin);
        }
    }

    /**
     * 商品提交
     */
    public void submit() {
        if (mServiceDtailBean == null) {
            return;
        }
        // Reads the customer id with the same null check as initView, so a bean with no customer
        // id gets the add-to-cart path.
        if (mServiceDtailBean.getCustomer_id() != null && mServiceDtailBean.getCustomer_id().equals(b2BCustomerId)) {
            Intent intent = new Intent();
            intent.putExtra("b2b_product_id", mServiceDetail_Prosduct_id);
            intent.setClass(this, B2BAddProductActivity.class);
            startActivityForResult(intent, 0);

        } else {
            // Request body: product id from the fetched bean, attribute id and quantity from the
            // introduce fragment. A JSONException is printed and the request still goes out with
            // whatever keys were already put.
            JSONObject map = new JSONObject();
            try {
                map.put("b2b_product_id", mServiceDtailBean.getB2b_product_id());
                map.put("b2b_product_attribute_id", introduce.getShop_product_attribute_id());
                map.put("quantity", introduce.getCount());
                Log.e(TAG, "submitQuantity  = " + map.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pro.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //如果购物车集合有数据,清空购物车集合
                    if (B2BDataHelper.getJsonInstance().getHelperlist()!=null) {
                        B2BDataHelper.getJsonInstance().getHelperlist().clear();
                    }
                    mCarBeenList = JsonXutil.getJsonInstance().addShopCart(B2BServiceDetailActivity.this, map);

                    //数据缓存仍入helper中
                    B2BDataHelper.getJsonInstance().setHelperlist(mCarBeenList);
                    mIntent.putExtra("B2BServiceDetailActivity", "refresh");
                    mIntent.setClass(B2BServiceDetailActivity.this, B2BMainActivity.class);
                    pro.dismiss();
                    // Only a non-null cart posts message 33; otherwise the dialog closes and the
                    // badge stays as it was.
                    if (mCarBeenList != null) {
                        Message msg = new Message();
                        msg.what = 33;
                        msg.obj=mCarBeenList;
                        handle.sendMessage(msg);

                    }
                }
            }).start();
        }
    }
}
