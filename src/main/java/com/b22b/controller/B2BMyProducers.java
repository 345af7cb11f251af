/*
 * Drives the seller dashboard tab hosted in B2BMainActivity. initTabContentView inflates the
 * layout and wires the tiles, which open order lists, after-sales, service, profile and document
 * screens. It then starts isHaveB2B to load the shop header in the background, while the order
 * counters are filled at once from data already held by B2BDataHelper. The shop's online or
 * offline state is shown on btn_status; a dialog on that button sends the change from a worker
 * thread and posts the redraw to the UI thread. Scan results reach getResult, which turns the
 * scanned text into a token query and opens ShopOrderActivity.
 */
package com.b22b.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.activity.B2BAddServiceActivity;
import com.b22b.activity.B2BEeditTexDataActivity;
import com.b22b.activity.B2BMainActivity;
import com.b22b.activity.B2BMyOrderActivity;
import com.b22b.activity.DocumentsDataActivity;
import com.b22b.activity.ProducterAfterSalesActivity;
import com.b22b.base.BaseTabController;
import com.b22b.bean.CategoriesBean;
import com.b22b.bean.HaveB2BBean;
import com.business.activity.ShopOrderActivity;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.activity.WebsActivity;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.qr_codescan.MipcaActivityCapture;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.ChatClient;
import com.jock.lib.HighLight;
import com.main.activity.MySetting;
import com.main.util.EasemobUtil;

import java.util.List;

/**
 * A tab controller built from a Context. No view exists until initTabContentView runs, so every
 * view field below stays null until then.
 */
@SuppressLint("ValidFragment")
public class B2BMyProducers extends BaseTabController implements View.OnClickListener {
    /**
     * Root of the inflated tab layout. Every findViewById in this class goes through it.
     */
    private View mView;
    /**
     * The four order-stage counters. getProductKindsOfStatusCounts fills them from list positions
     * 0 to 3.
     */
    private TextView mTv_wait_reciver_number, mTv_working_number, mTv_wait_fa_huo_number, mTv_finished_number;
    /**
     * The host activity, taken from the inflated view's context. It is used to start activities,
     * reach resources and post work to the UI thread.
     */
    private B2BMainActivity b2BProvider;
    /**
     * Rebuilt on each onClick, so no flags or extras carry over from an earlier tap.
     */
    private Intent mIntent;
    /**
     * Shop profile. It stays null until isHaveB2B succeeds, and setBackground and
     * setStatus(String) read it.
     */
    private HaveB2BBean.B2bBean mB2b;
    private ImageView shop_image, shop_category_img;
    private TextView shop_name, shop_category_name;
    private TextView lock_reason;
    /**
     * Red badges. They are made INVISIBLE rather than GONE when empty, so the layout keeps their
     * space.
     */
    private TextView unread_msg_number_order, unread_msg_number_refund, unread_lisence, status_text;
    private Button btn_status;
    private RatingBar ratingBar1;
    /**
     * Progress dialog owned by the host activity. The status dialog shows it before calling
     * setStatus(String), and the worker thread dismisses it.
     */
    private CustomProgressDialog pro;
    private Business line;
    private int mFlag = 0;
    private HighLight mHightLight;
    private ImageView mIv_ziLiao;
    private ImageView mIv_xiangmu;
    private IntentFilter mIntentFilter;

    /**
     * Only passes the context to the base class. Building the view is left to initTabContentView.
     */
    public B2BMyProducers(Context context) {
        super(context);
    }


    @Override
    public View initTabContentView(Context context) {
        // Inflated with no parent, so the base class decides where the tab's view goes.
        mView = View.inflate(mcontext, R.layout.b2b_fragment_provider, null);// 初始化mView
        // The cast requires the tab's context to be a B2BMainActivity. Any other host would throw
        // ClassCastException here.
        b2BProvider = (B2BMainActivity) mView.getContext();
        // Must be set before any status change or scan result, because both paths call pro.
        pro = b2BProvider.getCustomProgressDialog();
        initView();
        // The profile loads asynchronously. The counters on the next line are read synchronously,
        // so they can appear before the shop header does.
        new isHaveB2B().execute();
        getProductKindsOfStatusCounts();
        return mView;

    }

    /**
     * Binds every view and click target. It must run after mView is inflated and before any
     * setStatus overload, since those dereference the fields bound here.
     */
    public void initView() {
        LinearLayout ll_all_order, ll_customer_return, ll_balance, ll_sell_what, ll_productP_data,
                ll_lisence_data, ll_sell_recoder, ll_wait_reciver_order, ll_working, ll_wait_fahuo, ll_finished;
        ll_all_order = (LinearLayout) mView.findViewById(R.id.ll_all_order);
        ll_customer_return = (LinearLayout) mView.findViewById(R.id.ll_customer_return);
        ll_balance = (LinearLayout) mView.findViewById(R.id.ll_balance);
        ll_sell_what = (LinearLayout) mView.findViewById(R.id.ll_sell_what);
        ll_productP_data = (LinearLayout) mView.findViewById(R.id.ll_productP_data);
        ll_lisence_data = (LinearLayout) mView.findViewById(R.id.ll_lisence_data);
        ll_sell_recoder = (LinearLayout) mView.findViewById(R.id.ll_sell_recoder);
        ll_wait_reciver_order = (LinearLayout) mView.findViewById(R.id.ll_wait_reciver_order);
        ll_working = (LinearLayout) mView.findViewById(R.id.ll_working);
        ll_wait_fahuo = (LinearLayout) mView.findViewById(R.id.ll_wait_fahuo);
        ll_finished = (LinearLayout) mView.findViewById(R.id.ll_finished);
        mTv_wait_reciver_number = (TextView) mView.findViewById(R.id.tv_wait_reciver_number);
        mTv_working_number = (TextView) mView.findViewById(R.id.tv_working_number);
        mTv_wait_fa_huo_number = (TextView) mView.findViewById(R.id.tv_wait_fa_huo_number);
        mTv_finished_number = (TextView) mView.findViewById(R.id.tv_finished_number);

        ll_all_order.setOnClickListener(this);
        ll_customer_return.setOnClickListener(this);
        ll_balance.setOnClickListener(this);
        ll_sell_what.setOnClickListener(this);
        ll_productP_data.setOnClickListener(this);
        ll_lisence_data.setOnClickListener(this);
        ll_sell_recoder.setOnClickListener(this);
        ll_wait_reciver_order.setOnClickListener(this);
        ll_working.setOnClickListener(this);
        ll_wait_fahuo.setOnClickListener(this);
        ll_finished.setOnClickListener(this);


        // The footer opens the shop help page in WebsActivity. The "name" extra carries the
        // literal text "name".
        mView.findViewById(R.id.foot_layout).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, WebsActivity.class);
                        intent.putExtra("url", Global.getShop_help);
                        intent.putExtra("name", "name");
                        mcontext.startActivity(intent);
                    }
                });

        unread_lisence = (TextView) mView.findViewById(R.id.unread_lisence);
        unread_msg_number_order = (TextView) mView.findViewById(R.id.unread_msg_number_order);
        unread_msg_number_refund = (TextView) mView.findViewById(R.id.unread_msg_number_refund);
        status_text = (TextView) mView.findViewById(R.id.status_text);
        btn_status = (Button) mView.findViewById(R.id.btn_status);
        lock_reason = (TextView) mView.findViewById(R.id.lock_reason);
        LinearLayout toSao_layout = (LinearLayout) mView.findViewById(R.id.toSao_layout);
        // Starts the QR scanner with request code 1. That code matches the case in getResult; the
        // host activity must forward its result there.
        toSao_layout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mBaseTabControllerClass,
                        MipcaActivityCapture.class);
                // Started through mBaseTabControllerClass, so the result returns to that
                // activity's onActivityResult rather than to this controller.
                mBaseTabControllerClass.startActivityForResult(intent, 1);
            }
        });


        shop_image = (ImageView) mView.findViewById(R.id.shop_image);
        shop_name = (TextView) mView.findViewById(R.id.shop_name);
        shop_category_img = (ImageView) mView.findViewById(R.id.shop_category_img);
        shop_category_name = (TextView) mView.findViewById(R.id.shop_category_name);
        ratingBar1 = (RatingBar) mView.findViewById(R.id.ratingBar1);

    }

    /**
     * Updates the three badges from push counts. For example, new order 2 and order change 1 give
     * the order badge "3", while a refund count of 0 hides the refund badge.
     * getProductKindsOfStatusCounts also writes the order badge, so whichever of the two runs last
     * decides what it shows.
     */
    public void setStatus(int shop_new_order, int shop_overdue_reminder,
                          int shop_business_order_change, int shop_order_refund_for_business) {

        // New orders and order changes share one badge. Overdue reminders go to the license badge.
        int number = shop_new_order + shop_business_order_change;
        if (number > 0) {
            unread_msg_number_order.setVisibility(View.VISIBLE);
            unread_msg_number_order.setText(number + "");
        } else {
            unread_msg_number_order.setVisibility(View.INVISIBLE);
        }

        if (shop_order_refund_for_business > 0) {
            unread_msg_number_refund.setVisibility(View.VISIBLE);
            unread_msg_number_refund.setText(shop_order_refund_for_business + "");
        } else {
            unread_msg_number_refund.setVisibility(View.INVISIBLE);
        }
        if (shop_overdue_reminder > 0) {
            unread_lisence.setVisibility(View.VISIBLE);
            unread_lisence.setText(shop_overdue_reminder + "");
        } else {
            unread_lisence.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置商店上下架的状态view
     */
    @SuppressLint("NewApi")
    public void setStatus(boolean isOnline) {
        // Any call to this overload swaps the plain status text for the button and shows the
        // rating bar.
        btn_status.setVisibility(View.VISIBLE);
        status_text.setVisibility(View.GONE);
        ratingBar1.setVisibility(View.VISIBLE);
        // View.setBackground exists from API 16 (JELLY_BEAN) on. Older devices use the deprecated
        // setBackgroundDrawable, and the same check repeats in every place the button is painted.
        int sdk = android.os.Build.VERSION.SDK_INT;
        try {
            if (isOnline) {
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_status.setBackgroundDrawable(b2BProvider.getResources()
                            .getDrawable(R.drawable.btn_blue));
                } else {
                    btn_status.setBackground(b2BProvider.getResources().getDrawable(
                            R.drawable.btn_blue));
                }
                btn_status.setTextColor(b2BProvider.getResources().getColor(R.color.white));
                btn_status.setText(b2BProvider.getResources().getString(R.string.shop_up));
                Log.e("btn_status", btn_status.getText() + "");
            } else {
                if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    btn_status.setBackgroundDrawable(b2BProvider.getResources()
                            .getDrawable(R.drawable.btn_gray));
                } else {
                    btn_status.setBackground(b2BProvider.getResources().getDrawable(
                            R.drawable.btn_gray));
                }
                btn_status.setTextColor(b2BProvider.getResources().getColor(R.color.tv_shenhui_2));
                btn_status.setText(b2BProvider.getResources().getString(R.string.shop_down));
            }
        } catch (Exception E) {
        }


    }


    /**
     * 设置商店上下架的状态（数据）
     */
    public void setStatus(final String status) {
        // Sends the requested status off the main thread. The button is then painted from the
        // string the server returns, not from the requested value. Any reply other than "online",
        // including null, paints the gray "down" look: asking for "online" and getting null back
        // still shows gray.
        Thread trd = new Thread(new Runnable() {
            @Override
            public void run() {
                final int sdk = android.os.Build.VERSION.SDK_INT;
                final String str = JsonXutil.setB2bStatus(b2BProvider,
                        mB2b.getB2b_id(), status);
                // Closes the progress dialog that the status dialog opened just before calling
                // this method.
                pro.dismiss();
                // View changes must run on the UI thread, so only the network call stays on the
                // worker.
                b2BProvider.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if ("online".equals(str)) {
                            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_status.setBackgroundDrawable(b2BProvider.getResources()
                                        .getDrawable(R.drawable.btn_blue));
                            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_status.setBackground(b2BProvider.getResources().getDrawable(
                                        R.drawable.btn_blue));
                            }
                            btn_status.setTextColor(b2BProvider.getResources().getColor(R.color.white));
                            btn_status.setText(b2BProvider.getResources().getString(R.string.shop_up));
                        } else {
                            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_status.setBackgroundDrawable(b2BProvider.getResources()
                                        .getDrawable(R.drawable.btn_gray));
                            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                btn_status.setBackground(b2BProvider.getResources().getDrawable(
                                        R.drawable.btn_gray));
                            }
                            btn_status.setTextColor(b2BProvider.getResources().getColor(R.color.tv_shenhui_2));
                            btn_status.setText(b2BProvider.getResources().getString(R.string.shop_down));
                        }
                    }
                });

            }
        });
        trd.start();


    }


    /**
     * Receives the activity result forwarded by the host. Only request code 1, the scanner, is
     * handled; other codes are ignored.
     */
    public void getResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == b2BProvider.RESULT_OK) {
                    // The scanner returns its text in the "result" extra of the returned Intent.
                    Bundle bundle = data.getExtras();
                    final String result = bundle.getString("result");
                    String string;
                    // A scanned URL containing this host is cut at the first "?" and only the
                    // query part goes on. Such a URL without a "?" is handled as below. Any other
                    // scan result is taken as a bare token and gets the "token=" prefix.
                    if (result.indexOf("http://www.shop.example/") != -1 && result.split("\\?").length > 1) {
                        // Takes the text between the first and second "?". For example, a URL on
                        // that host ending in "?token=abc" yields "token=abc", and a bare scan
                        // "abc" becomes "token=abc".
                        string = result.split("\\?")[1];
                    } else {
                        string = "token=" + result;
                    }
                    final String s = string;
                    new Thread() {
                        @Override
                        public void run() {
                            // Resolves the query on a worker thread. A null Volume means nothing
                            // opens and no message is shown.
                            final Volume volume = JsonObject.getToken(b2BProvider, s);
                            pro.dismiss();
                            b2BProvider.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (volume != null) {
                                        // The resolved Volume is passed whole to ShopOrderActivity
                                        // under the "volume" key.
                                        Intent intent1 = new Intent();
                                        intent1.setClass(mcontext, ShopOrderActivity.class);
                                        intent1.putExtra("volume", volume);
                                        b2BProvider
                                                .startActivity(intent1);
                                    }
                                }
                            });

                        }
                    }.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 各种状态的数量
     */
    public void getProductKindsOfStatusCounts() {
        int allOrderCounts = 0;
        List<CategoriesBean> collection =
                B2BDataHelper.getJsonInstance().getProducterStatusList();
        if (null != collection && collection.size() > 0) {
            for (int i = 0; i < collection.size(); i++) {
                allOrderCounts += collection.get(i).getB2b_order_count();
            }
            // A total of zero hides the order badge, replacing whatever setStatus(int...) last
            // showed.
            if (allOrderCounts == 0) {
                unread_msg_number_order.setVisibility(View.INVISIBLE);
            } else {
                unread_msg_number_order.setVisibility(View.VISIBLE);
                unread_msg_number_order.setText("" + allOrderCounts);
            }

            // Positions 0–3 map, in order, to waiting-for-acceptance, in-progress, waiting-to-ship
            // and finished. The caller must list the statuses in that order; a counter without an
            // entry keeps what it showed.
            mTv_wait_reciver_number.setText(collection.get(0).getB2b_order_count() + "");
            if (collection.size() > 1) mTv_working_number.setText(collection.get(1).getB2b_order_count() + "");
            if (collection.size() > 2) mTv_wait_fa_huo_number.setText(collection.get(2).getB2b_order_count() + "");
            if (collection.size() > 3) mTv_finished_number.setText(collection.get(3).getB2b_order_count() + "");
        }

    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch below picks the screen.
        super.onClick(v);
        mIntent = new Intent();
        switch (v.getId()) {
            //        全部订单
            case R.id.ll_all_order:
                mIntent.putExtra("b2bAllOrder", "b2bAllOrder");
                mIntent.setClass(b2BProvider, B2BMyOrderActivity.class);
                b2BProvider.startActivity(mIntent);
                break;
            //        售后
            case R.id.ll_customer_return:

                // CLEAR_TOP brings an existing ProducterAfterSalesActivity to the top and closes
                // the screens above it instead of stacking a new copy.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.setClass(b2BProvider, ProducterAfterSalesActivity.class);
                b2BProvider.startActivity(mIntent);
                break;

            //        等待接单
            case R.id.ll_wait_reciver_order:
                mIntent.putExtra("b2bWaitreciver", "b2bWaitreciver");
                mIntent.setClass(b2BProvider, B2BMyOrderActivity.class);
                b2BProvider.startActivity(mIntent);
                break;
            //        正在交易
            case R.id.ll_working:
                mIntent.putExtra("b2bWorking", "b2bWorking");
                mIntent.setClass(b2BProvider, B2BMyOrderActivity.class);
                b2BProvider.startActivity(mIntent);
                break;
            //        等待发货
            case R.id.ll_wait_fahuo:
                mIntent.putExtra("b2bWaitSendGoods", "b2bWaitSendGoods");
                mIntent.setClass(b2BProvider, B2BMyOrderActivity.class);
                b2BProvider.startActivity(mIntent);
                break;
            //        已经完成
            case R.id.ll_finished:
                mIntent.putExtra("b2bFinished", "b2bFinished");
                mIntent.setClass(b2BProvider, B2BMyOrderActivity.class);
                b2BProvider.startActivity(mIntent);
                break;
            //        发服务
            case R.id.ll_sell_what:
                mIntent.setClass(b2BProvider, B2BAddServiceActivity.class);
                b2BProvider.startActivity(mIntent);
                break;
            //       专业信息
            case R.id.ll_productP_data:
                mIntent.setClass(b2BProvider, B2BEeditTexDataActivity.class);
                b2BProvider.startActivity(mIntent);
                break;
            //       证件
            case R.id.ll_lisence_data:
                // Uses a new local Intent with the same flags as after-sales, so mIntent is left
                // as created for this click.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(b2BProvider, DocumentsDataActivity.class);
                b2BProvider.startActivity(intent);

                break;

            default:
                break;
        }
    }

    @Override
    public void editextOrFinish() {

    }

    /**
     * Loads the seller's shop profile from Global.b2b_iscustomer. The String parameters are not
     * read; the result drives the header and the status button.
     */
    class isHaveB2B extends AsyncTask<String, Integer, HaveB2BBean> {

        @Override
        protected HaveB2BBean doInBackground(String... params) {
            String b2BDataURL = Global.b2b_iscustomer;
            JsonXutil.getJsonInstance();
            // Runs on the AsyncTask worker thread, so the network fetch stays off the UI thread.
            HaveB2BBean haveB2BBean = JsonXutil.getProducterData(b2BProvider, b2BDataURL);
            return haveB2BBean;
        }

        @Override
        protected void onPostExecute(HaveB2BBean haveB2BBean) {
            super.onPostExecute(haveB2BBean);
            // A null or unsuccessful result leaves the header empty and mB2b null. btn_status then
            // gets no click listener.
            if (haveB2BBean != null && haveB2BBean.isSuccess()) {
                mB2b = haveB2BBean.getB2b();
                GlideUtil.imageDown1(shop_image, mB2b.getImage().getLarge());
                shop_name.setText(mB2b.getName());
                GlideUtil.imageDown1(shop_category_img, mB2b.getCountry_image());
                // The score must be a numeric string. Float.parseFloat throws on non-numeric text
                // and on null.
                ratingBar1.setRating(Float.parseFloat(mB2b.getScore()));
                // Paints the button from the loaded status before deciding whether the button can
                // be tapped.
                setBackground();
                // Only "online" and "offline" shops may toggle. Any other status keeps the gray
                // look from setBackground, but its text is replaced by the server's status_name
                // and the button gets no listener.
                if ("online".equals(mB2b.getStatus()) || "offline".equals(mB2b.getStatus())) {
                    btn_status.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                            builder.setTitle(mBaseTabControllerClass.getString(R.string.shop_status));
                            builder.setNegativeButton(
                                    mBaseTabControllerClass.getResources()
                                            .getString(R.string.cancel), null);
                            // Item order is fixed: index 0 (shop_up) sends "online" and index 1
                            // (shop_down) sends "offline". Reordering this array would swap the
                            // actions.
                            String[] array = new String[]{
                                    mBaseTabControllerClass.getString(R.string.shop_up),
                                    mBaseTabControllerClass.getString(R.string.shop_down)};
                            builder.setItems(array, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // The progress dialog is shown on the UI thread here
                                            // and closed by the worker inside setStatus(String).
                                            pro.show();
                                            setStatus("online");
                                            break;
                                        case 1:
                                            pro.show();
                                            setStatus("offline");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            builder.create().show();
                        }
                    });
                } else {
                    btn_status.setText(mB2b.getStatus_name());
                }
            }
        }
    }

    /**
     * Paints btn_status from mB2b's status, so mB2b must already be loaded. Only "online" gets the
     * blue "up" look; every other status, null included, gets gray "down".
     */
    private void setBackground() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        if ("online".equals(mB2b.getStatus())) {
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                btn_status.setBackgroundDrawable(b2BProvider.getResources()
                        .getDrawable(R.drawable.btn_blue));
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                btn_status.setBackground(b2BProvider.getResources().getDrawable(
                        R.drawable.btn_blue));
            }
            btn_status.setTextColor(b2BProvider.getResources().getColor(R.color.white));
            btn_status.setText(b2BProvider.getResources().getString(R.string.shop_up));
        } else {
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                btn_status.setBackgroundDrawable(b2BProvider.getResources()
                        .getDrawable(R.drawable.btn_gray));
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                btn_status.setBackground(b2BProvider.getResources().getDrawable(
                        R.drawable.btn_gray));
            }
            btn_status.setTextColor(b2BProvider.getResources().getColor(R.color.tv_shenhui_2));
            btn_status.setText(b2BProvider.getResources().getString(R.string.shop_down));
        }

    }


    /**
     * Opens customer-service chat. A signed-in app user whose chat client has logged in before
     * goes straight to the chat screen. A signed-in user whose chat client has not logged in goes
     * through EasemobUtil's login instead. A user who is not signed in is sent to MySetting with a
     * login prompt.
     */
    public void callPhone() {

        Intent intent = new Intent();

        if (MainApplication.getInstance().getIflogin()) {
            if (ChatClient.getInstance().isLoggedInBefore()) {
                // Builds the chat screen Intent with user nicknames shown.
                Intent intent1 = new IntentBuilder(b2BProvider).setShowUserNick(true).setServiceIMNumber("264").build();
                b2BProvider.startActivity(intent1);
            } else {
                EasemobUtil.getInstance().login(b2BProvider, EasemobUtil.getInstance().SERVICE_NUM, null, null, null);
            }

        } else {
            // Clears the stored session before redirecting, so the settings screen starts signed
            // out.
            MainApplication.getInstance().remove();
            intent.setClass(b2BProvider, MySetting.class);
            // CLEAR_TOP reuses an existing MySetting and removes any screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ToastUtil.Toast(R.string.Pleaselogin);
            b2BProvider.startActivity(intent);

        }
    }

}
