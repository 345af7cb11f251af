/*
 * Shows one order list inside B2BMyOrderActivity: customer orders filtered by the status ids from
 * the "mWeiKuanFragment" argument, or, when that argument is null, producer orders filtered by a
 * value from B2BDataHelper. Becoming visible shows the activity's progress dialog, sets up
 * pull-to-refresh and starts a first-page task. Each role then has a load-more task that advances
 * its offset by limit and a refresh task that resets it to zero. These tasks share the fragment's
 * list, offset and loading-flag fields. Adapter callbacks open detail or progress screens, start
 * chat, or run the customer payment flow that ends in mHandler.
 */
package com.b22b.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.activity.B2BMyOrderActivity;
import com.b22b.activity.B2BPayWebActivity;
import com.b22b.activity.CustomerOrderDetailActivity;
import com.b22b.activity.ModificationCostActivity;
import com.b22b.activity.OrderProgressActivity;
import com.b22b.activity.ProducterFinishedActivity;
import com.b22b.activity.ProducterOrderDetailActivity;
import com.b22b.activity.ProducterPostPhotoActivity;
import com.b22b.adpter.AllFragmentAdapter;
import com.b22b.adpter.PayMethodAdapter;
import com.b22b.adpter.ProductsFragmentAdapter;
import com.b22b.bean.B2BCustomerOrderBean;
import com.b22b.bean.B2BPaymentMethodsBean;
import com.b22b.bean.B2BProductOrderBean;
import com.b22b.bean.ToPayDepositBean;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.ChatClient;
import com.main.activity.MySetting;
import com.main.util.EasemobUtil;
import com.renlania.chat.ui.ChatRoomActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 尾款
 */

public class WeiKuanFragment extends Fragment {
    private FragmentActivity mActivity;
    private View mInflate;
    private SwipeRefreshLayout mFresh;
    private RecyclerView mRecyclerView;
    /**
     * Producer order filter, read once in inintView and passed to each producer first load,
     * load-more and refresh request.
     */
    private String mB2BWorking;
    private AllFragmentAdapter mAdapter;
    private ProductsFragmentAdapter mProductsFragmentAdapter;
    /**
     * Offset of the last customer page requested. The first load and refresh reset it to 0, and
     * CustomerLoadMoreData adds limit before each request, so with limit 20 the second page asks
     * from 20 and the third from 40.
     */
    private int weiKuanStart = 0;
    /**
     * Producer counterpart of weiKuanStart: reset to 0 by ProductsWorking, ProducterFreshData and
     * the finish callback, and advanced by limit in ProducterLoadMoreData.
     */
    private int workingStart = 0;
    /**
     * Page size sent with every order request, and the step by which both offsets advance.
     */
    private int limit = 20;
    private RelativeLayout mShow_null;
    private ImageView mEmpty_picture;
    private RelativeLayout mShow_view;
    private List<B2BCustomerOrderBean> mWeiKuanList;
    /**
     * Set while a customer next-page request is in flight so the scroll listener cannot start a
     * second one. It is also left true after an empty page, which stops paging until the
     * pull-to-refresh handler or a first load sets it back to false.
     */
    private boolean weiKuanIsLoading = false;
    /**
     * Producer counterpart of weiKuanIsLoading. It is cleared by ProductsWorking, by
     * ProducterFreshData and by a non-empty next page.
     */
    private boolean workingIsLoading = false;
    private List<B2BProductOrderBean> mProductsOrder;
    /**
     * Progress dialog owned by B2BMyOrderActivity, fetched in onCreateView. It is shown before
     * first loads and payment requests and dismissed by the tasks and threads that run them.
     */
    private CustomProgressDialog pro;
    /**
     * Last visible producer row position, updated on each scroll and compared against the
     * adapter's item count to detect the end of the list.
     */
    private int lastVisibleItem;
    /**
     * Customer counterpart of lastVisibleItem, read by the customer scroll listener.
     */
    private int mLastVisibleItemPosition;
    private String mLanguage;
    /**
     * Status ids from the fragment arguments. A non-null value selects the customer branch in
     * setUserVisibleHint and in the refresh handler, and it is sent with each customer order
     * request.
     */
    private String mStatusIds;
    private String mProducterFinishedID;
    /**
     * Order id from the customer's fourth button. CusttomerPayMethod and the payment request
     * thread both append it to their base URLs.
     */
    private String mCustomPayWeiKuanID;
    /**
     * Payment methods from the last fetch. The popup shows the amounts of entry 0 and passes the
     * whole list to PayMethodAdapter.
     */
    private List<B2BPaymentMethodsBean> mB2BPayMethedList;
    private String mB2BPayMethedURL;
    private SharedPreferences sp;
    /**
     * Result of the payment request. mHandler reads the pay URL at index 0, so it must hold one
     * entry before a message is sent.
     */
    private List<ToPayDepositBean> mPayList;
    /**
     * Kept so the next successful customer first load can remove this exact listener before adding
     * its own, leaving one customer listener on the RecyclerView.
     */
    private RecyclerView.OnScrollListener mCustomerScrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for use as a Context in tasks, background threads and intents after this point.
        mActivity = getActivity();
        // The fragment must be created with an arguments Bundle: a null getArguments() throws
        // here. A Bundle without the key yields null and selects the producer role.
        mStatusIds = getArguments().getString("mWeiKuanFragment");
        // Language code used only by setEmptyCar to pick the empty-state image.
        mLanguage = MainApplication.getInstance().getLanguage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflate = LayoutInflater.from(mActivity).inflate(R.layout.b2b_all_fragment, null);
        // Views are looked up before the dialog is fetched. Both must exist before
        // setUserVisibleHint runs its load, which uses the views and calls pro.show().
        inintView();
        // Casting requires the host to be B2BMyOrderActivity; any other host throws
        // ClassCastException here.
        pro = ((B2BMyOrderActivity) getActivity()).getCustomProgressDialog();
        return mInflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When B2BDataHelper holds a getWaitWei value on resume, the visible-load path runs again
        // through setUserVisibleHint(true), reloading the first page.
        if (B2BDataHelper.getJsonInstance().getWaitWei() != null) {
            Log.e("教育教育", "3333333 ");
            setUserVisibleHint(true);
        }
    }

    /**
     * 加载数据的方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached and shown, so a hint delivered earlier
        // loads nothing. Loading then waits for a later hint or for onResume.
        if (isVisible() && isVisibleToUser) {//当前可见的生命周期
            Log.e("取消预加载", "待付尾款 ");
            pro.show();
            // The refresh listener is set again on each visible load. setOnRefreshListener
            // replaces the previous listener rather than adding one.
            inintListnner();
            if (mStatusIds != null) {//客户的订单
                new WeiKuanAsyn().execute();
            } else {
                //mStatusIds 为空时加载生产商的订单
                new ProductsWorking().execute();
            }
        }
    }

    /**
     * 初始化view
     */
    private void inintView() {
        // Read once when the view is built, so a later change in B2BDataHelper does not reach the
        // producer requests of this view.
        mB2BWorking = B2BDataHelper.getJsonInstance().getB2BWorking();
        mFresh = (SwipeRefreshLayout) mInflate.findViewById(R.id.all_fragment_fresh);
        mRecyclerView = (RecyclerView) mInflate.findViewById(R.id.mRecyclerView);
        mShow_view = (RelativeLayout) mInflate.findViewById(R.id.show_view);
        mShow_null = (RelativeLayout) mInflate.findViewById(R.id.show_null);
        mEmpty_picture = (ImageView) mInflate.findViewById(R.id.empty_picture);
        // The scroll listeners cast the layout manager to LinearLayoutManager to find the last
        // visible row, so this manager type must stay.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * 初始化监听器
     */
    private void inintListnner() {

        mFresh.setColorSchemeResources(android.R.color.holo_blue_bright);
        mFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay posts the reload to the main thread's queue, so it starts after
                // onRefresh returns rather than inside it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mStatusIds != null) {//Customer 刷新数据的方法
                            // Resetting the offset and clearing the flag lets load-more work again
                            // after an empty page had left the flag true. The producer branch
                            // clears its flag later, in ProducterFreshData.onPostExecute.
                            weiKuanStart = 0;
                            weiKuanIsLoading = false;
                            new WaitPayWeiKuanFresh().execute();
                        } else {
                            workingStart = 0;
                            new ProducterFreshData().execute();
                        }
                    }
                }, 0);
            }
        });
    }

    /***
     *  按语言显示空数据图片
     */
    private void setEmptyCar() {
        // Null, or any code other than the three compared here, falls back to the same image as
        // zh_TW.
        if (mLanguage != null && mLanguage.equals("zh_CN")) {
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_cn);
        } else if (mLanguage != null && mLanguage.equals("en")) {
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_en);
        } else if (mLanguage != null && mLanguage.equals("zh_TW")) {
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_hk);
        } else {
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_hk);
        }

    }

    /**
     * If the app login flag is set and the chat client has logged in before, opens
     * ChatRoomActivity with the customer id, nickname and id "1". Without an earlier chat login it
     * passes the same values to EasemobUtil.login instead. If the app is not logged in, it calls
     * remove() on MainApplication, shows a login toast and opens MySetting.
     */
    public void callPhone() {
        if (MainApplication.getInstance().getIflogin()) {
            if (!ChatClient.getInstance().isLoggedInBefore()) {
                EasemobUtil.getInstance().login(mActivity,
                        EasemobUtil.getInstance().CHAT_NUM,
                        MainApplication.getInstance().getCustomer_id(),
                        MainApplication.getInstance().getMyData().getNickname(), "1");// 客服im用户名

            } else {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("cId", MainApplication.getInstance().getCustomer_id());
                intent.putExtra("uName", MainApplication.getInstance().getMyData().getNickname());
                intent.putExtra("id", "1"); // 客服im用户名
                intent.setClass(mActivity, ChatRoomActivity.class);
                startActivity(intent);
            }
        } else {
            MainApplication.getInstance().remove();
            Intent intent = new Intent();
            intent.setClass(mActivity, MySetting.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ToastUtil.Toast(R.string.Pleaselogin);
            startActivity(intent);
        }
    }

    /**
     * First-page load for the customer role. It is also registered with the new adapter as the
     * button and row-click listener, so the adapter keeps this task instance as its callback
     * target after it finishes.
     */
    class WeiKuanAsyn extends AsyncTask<String, Integer, List<B2BCustomerOrderBean>> implements
            AllFragmentAdapter.CustomerOrderListner,
            AllFragmentAdapter.CustomerRedyclerItemOnclickListener {
        /**
         * Last vertical scroll delta. Load-more requires it to be positive, so reaching the end by
         * scrolling up does not request a page.
         */
        private int mCustomerAllUpOrDown = 0;

        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... strings) {
            // Resets the offset so the next load-more asks from limit, for example 20.
            weiKuanStart = 0;
            mWeiKuanList = JsonXutil.getJsonInstance().B2BOrdersList(mActivity, mStatusIds, 0, limit);
            // The dialog is dismissed before the result is checked, so it closes whether the
            // request returned rows, an empty list or null.
            pro.dismiss();
            return mWeiKuanList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> mWeiKuanList) {
            super.onPostExecute(mWeiKuanList);
            if (mWeiKuanList != null && mWeiKuanList.size() > 0) {
                // Only a non-empty first page is stored in B2BDataHelper; an empty or null reply
                // leaves the stored list as it was.
                B2BDataHelper.getJsonInstance().setCustomWaitPayWeiList(mWeiKuanList);

                mShow_view.setVisibility(View.VISIBLE);
                mShow_null.setVisibility(View.GONE);

                // A new adapter is made on each successful first load, replacing the rows and any
                // adapter set by the producer branch.
                mAdapter = new AllFragmentAdapter(mActivity, mWeiKuanList);
                mRecyclerView.setAdapter(mAdapter);
                // Each successful load replaces the scroll listener added by the previous load.
                weiKuanIsLoading = false;
                if (mCustomerScrollListener != null) {
                    mRecyclerView.removeOnScrollListener(mCustomerScrollListener);
                }
                mCustomerScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Example: if getItemCount() returns 21 and the last visible position is
                        // 20, then 20 + 1 == 21 and, after a downward scroll that has come to
                        // rest, the next page is requested.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && mLastVisibleItemPosition + 1 == mAdapter.getItemCount()
                                &&!weiKuanIsLoading && mCustomerAllUpOrDown > 0) {
                            // State 1 is set here and cleared to 0 or 2 by CustomerLoadMoreData.
                            // weiKuanIsLoading is set now, so another idle event before the
                            // reply cannot start a second page request.
                            weiKuanIsLoading = true;
                            mAdapter.changeState(1);
                            new CustomerLoadMoreData().execute();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        mCustomerAllUpOrDown = dy;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        mLastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    }
                };
                mRecyclerView.addOnScrollListener(mCustomerScrollListener);
                mAdapter.setCustomerOrderListner(this);
                mAdapter.setCustomerRedyclerItemOnclickListener(this);
                // Sets up the refresh listener again after the adapter exists. This is the same
                // call made in setUserVisibleHint.
                inintListnner();
            } else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
        }

        @Override
        public void setCustomerFirstRadListner(int position, String status_name, String b2b_order_id) {
            Intent intent = new Intent();
            intent.putExtra("pd_b2b_order_id", b2b_order_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity, OrderProgressActivity.class);
            startActivity(intent);
        }

        @Override
        public void setCustomerSencondRadListner(int position, String status_name, String b2b_order_id) {

        }

        @Override
        public void setCustomerThreeRadListner(int position, String status_name, String b2b_order_id, double price) {

        }

        @Override
        public void setCustomerFourRadListner(int position, String status_name, String b2b_order_id) {
            mCustomPayWeiKuanID = b2b_order_id;
            pro.show();
            new CusttomerPayMethod().execute();
        }

        @Override
        public void setCustomerFiveRadListner(int position, String status_name, String b2b_order_id) {

        }

        @Override
        public void setCustomerSixRadListner(int position, String status_name, String b2b_order_id) {

        }

        @Override
        public void setCustomerSevenRadListner(int position, String status_name, String b2b_order_id) {

        }

        @Override
        public void setCustomerEightRadListner(int position, String status_name, String b2b_order_id) {
            callPhone();
        }

        @Override
        public void deleteCustomerOrder(int positon, String customerOrderId) {

        }

        @Override
        public void OnRecyclerItemClick(View view, String b2b_order_id) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("b2b_order_id", b2b_order_id);
            intent.setClass(mActivity, CustomerOrderDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Fetches the payment methods for mCustomPayWeiKuanID by appending the id to
     * Global.B2BPayMethedURL. The popup is shown only for a non-empty list. On a null or empty
     * reply, the dialog is closed and nothing else appears.
     */
    class CusttomerPayMethod extends AsyncTask<String, Integer, List<B2BPaymentMethodsBean>> {
        @Override
        protected List<B2BPaymentMethodsBean> doInBackground(String... strings) {
            mB2BPayMethedURL = Global.B2BPayMethedURL + mCustomPayWeiKuanID;
            mB2BPayMethedList = JsonXutil.getJsonInstance().getB2BPayMethedList(mActivity, mB2BPayMethedURL);
            pro.dismiss();
            return mB2BPayMethedList;
        }

        @Override
        protected void onPostExecute(List<B2BPaymentMethodsBean> b2BPayMethedList) {
            super.onPostExecute(b2BPayMethedList);
            if (b2BPayMethedList != null && b2BPayMethedList.size() > 0) {
                showPayMethodPop();
            }
        }

        /**
         * Reads mB2BPayMethedList, the field that doInBackground assigned, rather than the
         * onPostExecute argument; both refer to the same list.
         */
        private void showPayMethodPop() {
            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.custom_pay_method, null);
            final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(inflate);
            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            //设置背景颜色透明

            SettingTransparent(0.5f);

            TextView pay_Counts = (TextView) inflate.findViewById(R.id.pay_counts);
            // An Is_different of "0" shows only the HKD amount. Any other value shows the HKD
            // amount and then the payment amount, for example "100" and "90" become "100 90".
            if (mB2BPayMethedList.get(0).getIs_different().equals("0")) {
                pay_Counts.setText(mB2BPayMethedList.get(0).getHKD_amount());
            } else {
                pay_Counts.setText(mB2BPayMethedList.get(0).getHKD_amount() + " " + mB2BPayMethedList.get(0).getPayment_amount());
            }
            ListView listView = (ListView) inflate.findViewById(R.id.selecte_pay_method_list_view);
            PayMethodAdapter payMethodAdapter = new PayMethodAdapter(mActivity, mB2BPayMethedList);
            listView.setAdapter(payMethodAdapter);
            // The confirm button does not read a selection from this adapter; it reads the pay
            // code stored in B2BDataHelper.
            Button makeSurePay = (Button) inflate.findViewById(R.id.btn_pop_sure);
            ImageView iv_Dismiss = (ImageView) inflate.findViewById(R.id.tounch_dismiss);
            iv_Dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.setAnimationStyle(R.style.menu_anim_bottombar);
                    SettingTransparent(1.0f);
                    popupWindow.dismiss();
                }
            });
            // Gives the popup focus so that it, rather than the window behind it, receives key
            // events.
            popupWindow.setFocusable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false passes every touch on to the popup's normal handling.
                    return false;
                }
            });
            //设置出现的动画
            popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0);
            // The animation style is set after showAtLocation, and again in the close-icon handler
            // before dismiss.
            popupWindow.setAnimationStyle(R.style.menu_anim_bottombar);

            makeSurePay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingTransparent(1.0f);
                    popupWindow.dismiss();
                    // When no pay code is stored, the popup closes but no request is made and the
                    // dialog is not shown.
                    final String payCode = B2BDataHelper.getJsonInstance().getPayCode();
                    if (payCode != null) {
                        pro.show();
                        // The payment request runs on its own thread; its result reaches the main
                        // thread through mHandler.
                        new Thread() {
                            private String mPayMethodURL;

                            @Override
                            public void run() {
                                super.run();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // The request body carries type "balance" and the chosen
                                    // payment code. The URL is Global.payMethodURL followed by the
                                    // order id.
                                    jsonObject.put("type", "balance");
                                    jsonObject.put("payment_code", payCode);
                                    mPayMethodURL = Global.payMethodURL + mCustomPayWeiKuanID;
                                    String s = Httpconection.httpClient(mActivity, mPayMethodURL, jsonObject);
                                    pro.dismiss();
                                    // Cleared before each request so a reply from an earlier
                                    // payment cannot be reused when this request returns null.
                                    mPayList = null;
                                    if (s != null) {
                                        // The list is only filled on a non-null reply. When the
                                        // reply is null, the list is cleared and no message goes
                                        // out.
                                        mPayList = new ArrayList<>();
                                        // The reply must contain pay_id, pay_url and payment_code.
                                        // A missing key throws a JSONException, which is caught
                                        // below, so no message is sent and mPayList is left empty.
                                        JSONObject jsonObject1 = new JSONObject(s);
                                        ToPayDepositBean payBean = new ToPayDepositBean();
                                        payBean.setPay_id(jsonObject1.getString("pay_id"));
                                        payBean.setPay_url(jsonObject1.getString("pay_url"));
                                        payBean.setPayment_code(jsonObject1.getString("payment_code"));
                                        mPayList.add(payBean);
                                    }
                                    if (mPayList != null) {
                                        Message message = new Message();
                                        message.what = 1;
                                        // Hands off to mHandler, which starts the payment web
                                        // screen on the handler's thread.
                                        mHandler.sendMessage(message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            });
        }
    }

    /**
     * Created with the Looper of the thread that constructs the fragment. Each message is handled
     * the same way: it opens B2BPayWebActivity with the pay_url of entry 0 of mPayList. The
     * payment thread is the only sender, and it sends what 1.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.what = 1;
            Intent intent = new Intent();
            intent.putExtra("pay_url", mPayList.get(0).getPay_url());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity, B2BPayWebActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Sets the activity window's alpha, where 0.5 dims it and 1.0 restores it, and adds
     * FLAG_DIM_BEHIND on every call. The host must be B2BMyOrderActivity.
     */
    private void SettingTransparent(float fl) {
        WindowManager.LayoutParams lp = ((B2BMyOrderActivity) mActivity).getWindow().getAttributes();
        lp.alpha = fl;
        ((B2BMyOrderActivity) mActivity).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((B2BMyOrderActivity) mActivity).getWindow().setAttributes(lp);
    }

    /**
     * Next customer page. It adds limit to the offset before the request, so the first call after
     * a first load asks from 20 when limit is 20.
     */
    class CustomerLoadMoreData extends AsyncTask<String, Integer, List<B2BCustomerOrderBean>> {
        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... strings) {
            weiKuanStart = weiKuanStart + limit;
            mWeiKuanList = JsonXutil.getJsonInstance().B2BOrdersList(mActivity, mStatusIds, weiKuanStart, limit);
            return mWeiKuanList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> b2BCustomerOrderBeen) {
            super.onPostExecute(b2BCustomerOrderBeen);
            // A non-empty page returns the footer to state 0 and allows more loading. An empty or
            // null page sets state 2 and leaves weiKuanIsLoading true, so the scroll listener
            // requests nothing more until a refresh or a first load resets it.
            if (b2BCustomerOrderBeen != null&& b2BCustomerOrderBeen.size()>=1) {
                mAdapter.changeState(0);
                weiKuanIsLoading=false;
            }else{
                mAdapter.changeState(2);
                weiKuanIsLoading=true;
            }
            // Runs for every result, including empty or null, passing false, the mode refresh does
            // not use, to add the page to the existing rows.
            mAdapter.addData(mWeiKuanList, false);
        }
    }

    /**
     * Pull-to-refresh for the customer role: reloads the page at offset 0 without showing the
     * progress dialog.
     */
    class WaitPayWeiKuanFresh extends AsyncTask<String, Integer, List<B2BCustomerOrderBean>> {
        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... strings) {
            mWeiKuanList = JsonXutil.getJsonInstance().B2BOrdersList(mActivity, mStatusIds, 0, limit);
            return mWeiKuanList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> b2BCustomerOrderBeen) {
            super.onPostExecute(b2BCustomerOrderBeen);
            if (b2BCustomerOrderBeen != null&& b2BCustomerOrderBeen.size()>=1) {
                // True replaces the adapter's rows with the first page. Until WeiKuanAsyn has
                // loaded a non-empty list there is no mAdapter, so that first load runs instead.
                if (mAdapter == null) {
                    new WeiKuanAsyn().execute();
                } else {
                    mAdapter.addData(mWeiKuanList, true);
                }
            }else{
                // An empty or null reply hides the list and shows the empty image, but leaves the
                // current adapter and its rows in place.
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
            // Stops the refresh spinner whatever the reply was.
            mFresh.setRefreshing(false);
        }
    }

    /**
     * First-page load for the producer role. It is also registered with the new adapter as its
     * button and row-click listener.
     */
    class ProductsWorking extends AsyncTask<String, Integer, List<B2BProductOrderBean>> implements
            ProductsFragmentAdapter.RadioButtonListner,
            ProductsFragmentAdapter.CustomerRedyclerItemOnclickListener {
        /**
         * Last vertical scroll delta for the producer list. Only a positive value, a downward
         * scroll, lets load-more start.
         */
        private int mProducterAllUpOrDown = 0;

        @Override
        protected List<B2BProductOrderBean> doInBackground(String... strings) {
            // Resets the offset so the next producer page asks from limit.
            workingStart = 0;
            mProductsOrder = JsonXutil.getJsonInstance().getProductsOrder(mActivity, mB2BWorking, 0, limit);
            pro.dismiss();
            return mProductsOrder;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> b2BProductOrderBeen) {
            super.onPostExecute(b2BProductOrderBeen);
            if (b2BProductOrderBeen != null && b2BProductOrderBeen.size() > 0) {
                mShow_view.setVisibility(View.VISIBLE);
                mShow_null.setVisibility(View.GONE);
                // The adapter also receives the RecyclerView. A new adapter replaces any customer
                // adapter that was set before.
                mProductsFragmentAdapter = new ProductsFragmentAdapter(mActivity, b2BProductOrderBeen, mRecyclerView);
                mRecyclerView.setAdapter(mProductsFragmentAdapter);
                mProductsFragmentAdapter.setRadioButtonListner(this);
                mProductsFragmentAdapter.setCustomerRedyclerItemOnclickListener(this);
                // Each successful load replaces the scroll listener of the previous load.
                workingIsLoading = false;
                // clearOnScrollListeners removes every listener, including a customer listener
                // added earlier, before the producer listener is added.
                mRecyclerView.clearOnScrollListeners();
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Same end-of-list test as the customer list: the last visible position
                        // plus one equals the item count, the list is idle, no page is loading,
                        // and the last scroll was downward.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && lastVisibleItem + 1 == mProductsFragmentAdapter.getItemCount()
                                &&!workingIsLoading && mProducterAllUpOrDown > 0) {
                            workingIsLoading = true;
                            mProductsFragmentAdapter.changeState(1);
                            new ProducterLoadMoreData().execute();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        mProducterAllUpOrDown = dy;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    }
                });
            } else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
        }

        @Override
        public void setFirstRadListner(int position, String status_name, String b2b_order_id) {
            Intent intent = new Intent();
            intent.putExtra("pd_b2b_order_id", b2b_order_id);
            intent.setClass(mActivity, OrderProgressActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        @Override
        public void setSencondRadListner(int position, String status_name, String b2b_order_id) {

        }

        @Override
        public void setThreeRadListner(int position, String status_name, String b2b_order_id) {

        }

        @Override
        public void setFourRadListner(int position, String status_name, String b2b_order_id) {
            Intent intent = new Intent();
            intent.putExtra("mProducterPostPhotoID", b2b_order_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity, ProducterPostPhotoActivity.class);
            startActivity(intent);
        }

        @Override
        public void setFiveRadListner(int position, String status_name, String b2b_order_id, String unit, String totalPrice) {
            mProducterFinishedID = b2b_order_id;
            Intent intent = new Intent();
            intent.putExtra("mProducterFinishedID", mProducterFinishedID);
            intent.putExtra("totaPrice", totalPrice);
            intent.putExtra("unit", unit);
            intent.setClass(mActivity, ProducterFinishedActivity.class);
            pro.show();

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String finishdURL = Global.producterFinish + mProducterFinishedID;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        final String s = Httpconection.httpClient(mActivity, finishdURL, jsonObject);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // When the request returned null, this throws an exception
                                    // that is caught below, so the dialog is still dismissed.
                                    JSONObject jsonObject = new JSONObject(s);
                                    // Both flags are compared as strings. Any other value, or a
                                    // missing key (which throws and is caught), skips the refresh.
                                    if ("true".equals(jsonObject.getString("success"))) {
                                        if ("true".equals(jsonObject.getString("logged_in"))) {
                                            workingStart = 0;
                                            new ProducterFreshData().execute();

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs after the parse whether it succeeded or threw, so the
                                // dialog is closed in both cases.
                                pro.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }

        @Override
        public void setSixRadListner(int position, String status_name, String b2b_order_id, String unit, String totalPrice) {
            Intent intent = new Intent();
            intent.putExtra("Modificationcost", b2b_order_id);
            intent.putExtra("unit", unit);
            intent.putExtra("totalPrice", totalPrice);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity, ModificationCostActivity.class);
            startActivity(intent);
        }

        @Override
        public void setSevenRadListner(int position, String status_name, String b2b_order_id) {

        }

        @Override
        public void setEightRadListner(int position, String status_name, String b2b_order_id) {

        }

        @Override
        public void setNineRadListner(int position, String b2b_order_id) {

        }

        @Override
        public void producterDeleteOrder(int positon, String orderId) {

        }

        @Override
        public void OnRecyclerItemClick(View view, String b2b_product_id) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("b2b_product_id", b2b_product_id);
            intent.setClass(mActivity, ProducterOrderDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Next producer page. It adds limit to the offset before the request, then sets the footer and
     * flag the same way as CustomerLoadMoreData: state 0 with paging allowed for rows, state 2
     * with paging stopped for an empty or null reply.
     */
    class ProducterLoadMoreData extends AsyncTask<String, Integer, List<B2BProductOrderBean>> {
        @Override
        protected List<B2BProductOrderBean> doInBackground(String... strings) {
            workingStart = workingStart + limit;
            mProductsOrder = JsonXutil.getJsonInstance().getProductsOrder(mActivity, mB2BWorking, workingStart, limit);
            return mProductsOrder;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> producterList) {
            super.onPostExecute(producterList);
            if (producterList != null&& producterList.size()>=1) {
                mProductsFragmentAdapter.changeState(0);
                workingIsLoading=false;
            }else{
                mProductsFragmentAdapter.changeState(2);
                workingIsLoading=true;
            }
            // Passes false for every result to add the page to the existing rows, even when the
            // page is empty.
            mProductsFragmentAdapter.addData(mProductsOrder, false);
        }
    }

    /**
     * Pull-to-refresh and finish-callback reload for the producer role: fetches offset 0 without
     * the progress dialog.
     */
    private class ProducterFreshData extends AsyncTask<String, Integer, List<B2BProductOrderBean>> {
        @Override
        protected List<B2BProductOrderBean> doInBackground(String... strings) {
            workingStart = 0;
            mProductsOrder = JsonXutil.getJsonInstance().getProductsOrder(mActivity, mB2BWorking, workingStart, limit);
            return mProductsOrder;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> b2BProductOrderBeen) {
            super.onPostExecute(b2BProductOrderBeen);
            // Cleared before the result is checked, so producer paging resumes after a refresh
            // even when an empty page had stopped it.
            workingIsLoading = false;
            if (b2BProductOrderBeen == null || b2BProductOrderBeen.size() < 1) {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
            // Runs even for an empty result, replacing the adapter's rows. Without an adapter from
            // a non-empty ProductsWorking load, that load runs instead when rows came back.
            if (mProductsFragmentAdapter == null) {
                if (mProductsOrder != null && mProductsOrder.size() > 0) {
                    new ProductsWorking().execute();
                }
            } else if (mProductsOrder != null) {
                // Passes true to replace the adapter's rows with the first page. A null reply
                // leaves the rows unchanged.
                mProductsFragmentAdapter.addData(mProductsOrder, true);
            }
            // Stops the refresh spinner in every case, including when the reload came from the
            // finish callback rather than a pull.
            mFresh.setRefreshing(false);
        }
    }
}
