/*
 * Lists one tab of B2B orders in one of two modes fixed in onCreate: when the fragment arguments
 * carry a status key it lists customer orders, otherwise it lists producer orders keyed by a
 * string read from B2BDataHelper. Becoming visible, or resuming while B2BDataHelper's getWaitReciv
 * value is non-null, shows the activity's progress dialog, installs the pull-to-refresh listener
 * and starts a first-page AsyncTask, whose onPostExecute builds the adapter and a scroll listener.
 * Paging is offset-based: refresh tasks fetch from offset 0, load-more tasks advance the mode's
 * offset by limit before fetching, and a per-mode loading flag keeps a second load-more from
 * starting. Row buttons call back into the task objects, which open other activities, run the
 * password-confirmed receipt request or start customer-service chat.
 */
package com.b22b.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.activity.B2BMyOrderActivity;
import com.b22b.activity.CustomerOrderDetailActivity;
import com.b22b.activity.MakesureDeliveryActivity;
import com.b22b.activity.OrderProgressActivity;
import com.b22b.activity.ProducterOrderDetailActivity;
import com.b22b.activity.ProducterPostPhotoActivity;
import com.b22b.adpter.AllFragmentAdapter;
import com.b22b.adpter.ProductsFragmentAdapter;
import com.b22b.bean.B2BCustomerOrderBean;
import com.b22b.bean.B2BProductOrderBean;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.ConfirmDialog;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.ChatClient;
import com.main.activity.ChangepwdActivity;
import com.main.activity.ForgottenActivity;
import com.main.activity.MySetting;
import com.main.util.EasemobUtil;

import java.util.List;

import org.json.JSONObject;

public class WaitReciverFragment extends Fragment{


    /**
     * Non-null selects customer mode for the whole fragment; null selects producer mode.
     */
    private String mStatusIds;
    private FragmentActivity mActivity;
    /**
     * Key passed to every producer request, whether first page, refresh or load-more.
     */
    private String mB2BWaitReciverOrder;
    private CustomProgressDialog pro;
    private List<B2BCustomerOrderBean> mReciverList;
    private List<B2BProductOrderBean> mProductsOrder;
    private String mReciverGoodResult;
    private SwipeRefreshLayout mFresh;
    /**
     * Offsets of the next page to fetch, one per mode; limit is the page size, so with limit 20
     * the pages start at 0, 20, 40 and so on.
     */
    private int reciverStart = 0;
    private int sendStart = 0;
    private int limit = 20;
    /**
     * Shared by both modes' scroll listeners; only one mode is ever active, because the mode is
     * fixed in onCreate.
     */
    private int lastVisibleItem;
    /**
     * When this is true, load-more stops firing. It is set while a page loads and once a page
     * comes back empty, and cleared when a page comes back with rows, on refresh and on reload.
     */
    private boolean customerRecicerIsLoading = false;
    private RecyclerView mRecyclerView;
    /**
     * Kept so a reload can remove the previous listener before adding a new one.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    private ProductsFragmentAdapter mProductsFragmentAdapter;
    /**
     * Boxed Boolean; the comparison with false in the scroll listener unboxes it.
     */
    private Boolean sendGoodIsLoading = false;

    private AllFragmentAdapter mAdapter;
    private RelativeLayout mShow_view;
    private RelativeLayout mShow_null;
    private ImageView mEmpty_picture;
    private String mLanguage;
    private View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be set before the fragment is created; otherwise this call throws.
        mStatusIds = getArguments().getString("mWaitReciverFragment");
        mActivity=getActivity();
        mLanguage = MainApplication.getInstance().getLanguage();
        // Read once, so a later change in B2BDataHelper is not seen until the fragment is
        // recreated.
        mB2BWaitReciverOrder = B2BDataHelper.getJsonInstance().getB2BWaitSendGoods();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(mActivity).inflate(R.layout.b2b_all_fragment, null);
        inintView();
        // Ties this fragment to B2BMyOrderActivity; the progress dialog belongs to that activity
        // and is shown and dismissed by this fragment's tasks.
        pro = ((B2BMyOrderActivity)getActivity()).getCustomProgressDialog();
        return mView;
    }

    /**
     * 设置 Fragment是否可视,并且当用户从一个fragment 切换到另一fragment时，就会被调用
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible() is false until the fragment is added and its view is attached, so an early
        // call before onCreateView does nothing, and pro is always set by the time it is shown.
        if (isVisible() && isVisibleToUser)
        {
            Log.e("取消预加载"+"","待收货 ");
            pro.show();
            // Called on every visible switch; setOnRefreshListener replaces the previous listener,
            // so only one is active.
            initListenner();
            if (mStatusIds!=null){
                new ReciverFragmentAsy (). execute ();
            }else {
                new ProductsWaitSendsGoods (). execute ();
            }
        }
    }

    private void inintView() {
        mFresh = (SwipeRefreshLayout) mView.findViewById(R.id.all_fragment_fresh);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.mRecyclerView);
        mShow_view= (RelativeLayout) mView.findViewById(R.id.show_view);
        mShow_null= (RelativeLayout) mView.findViewById(R.id.show_null);
        mEmpty_picture= (ImageView) mView.findViewById(R.id.empty_picture);
        // The onScrolled callbacks cast the layout manager to LinearLayoutManager, which relies on
        // this setting.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
    }

    /**
     * Chooses the empty-list image by the language read in onCreate: zh_CN and en have their own
     * drawables, while zh_TW, null and every other value use nodata_hk.
     */
    private void setEmptyCar() {
        if (mLanguage != null && mLanguage.equals("zh_CN")) {
            GlideUtil.imageLoadDrawable(mEmpty_picture,R.drawable.nodata_cn);
        } else if (mLanguage != null && mLanguage.equals("en")) {
            GlideUtil.imageLoadDrawable(mEmpty_picture,R.drawable.nodata_en);
        } else if (mLanguage != null && mLanguage.equals("zh_TW")) {
            GlideUtil.imageLoadDrawable(mEmpty_picture,R.drawable.nodata_hk);
        } else { //默认繁体
            GlideUtil.imageLoadDrawable(mEmpty_picture,R.drawable.nodata_hk);
        }
    }
    private void initListenner() {
        mFresh.setColorSchemeResources(android.R.color.holo_blue_bright);//设置进度条的颜色
        mFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //设置下拉刷新事件
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mStatusIds != null) {
                            // Resetting the offset and the flag before the task starts lets
                            // load-more fire again after an earlier empty page had blocked it.
                            reciverStart = 0;
                            customerRecicerIsLoading = false;
                            new CustomerFreshData().execute();
                        } else {
                            sendStart = 0;
                            sendGoodIsLoading = false;
                            new ProducterFreshData().execute();
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * 确认收货需要用户 输入密码 点击确定
     * @param b2b_order_id
     */
    private void ConfirmGoods(final String b2b_order_id) {
        // A Handler built with no looper binds to the looper of the thread that calls
        // ConfirmGoods, so handleMessage runs there and not on the worker thread below.
        Handler startHandler= new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        pro.dismiss();
                        Dialog dialog = (Dialog) msg.obj;
                        try {
                            // If the reply is null, is not JSON or has no success key, this throws
                            // and the exception is printed; the password dialog then stays open
                            // and only the progress dialog has been closed.
                            JSONObject jsonObject = new JSONObject(mReciverGoodResult);
                            // getString converts the value to text, so a JSON boolean true and the
                            // string "true" both count as success; any other value shows the
                            // failed toast.
                            if("true".equals (jsonObject.getString("success"))){
                                dialog.dismiss();
                                ToastUtil.Toast(R.string.success);
                            }else {
                                dialog.dismiss();
                                ToastUtil.Toast(R.string.failed);
                            }
                        } catch (Exception e) {
                            e. printStackTrace ();
                        }
                        break;
                }
            }
        };
        // The builder holds the password field that the positive button reads.
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mActivity,false);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                pro.show();
                // Read on the click thread before the worker starts, so the worker never touches
                // the dialog's views.
                final String pw = builder.getPw();// 获取Dialog中editText中的值
                new Thread(new Runnable() {
                    public void run() {// 运行在子线程中，进行联网
                        JSONObject jsonObject = new JSONObject();
                        // Cleared first so a failed request leaves null rather than the reply from
                        // an earlier order.
                        mReciverGoodResult = null;
                        try {
                            jsonObject.put("password", pw);
                            // The order id is appended straight to the base URL, e.g. id 15 gives
                            // Global.reciverGoods + "15"; the password travels only in the JSON
                            // body.
                            String reciverUrl = Global.reciverGoods+b2b_order_id;
                            mReciverGoodResult = Httpconection.httpClient(mActivity, reciverUrl, jsonObject);
                        } catch (Exception e) {
                            e. printStackTrace ();
                        }
                        // A message is posted whether or not a reply was received, so the
                        // handler always runs and dismisses the progress dialog.
                        Message message = new Message();
                        // The clicked dialog rides in msg.obj so the handler can dismiss it once
                        // it has read the result.
                        message.obj = dialog;
                        message. what = 0;
                        startHandler.sendMessage(message);
                    }
                }).start();
            }
        });
        builder.setNegativeButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // This button opens the forgotten-password screen; the next one opens the change-password
        // screen.
        builder.setForgentClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mActivity, ForgottenActivity.class);
                mActivity.startActivity(intent);
            }
        });
        builder.setPassword(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mActivity, ChangepwdActivity.class);
                mActivity.startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * 有待收货数据时重新加载
     */
    @Override
    public void onResume() {
        super.onResume();
        // Uses a different getter from the one read in onCreate and only decides whether to
        // reload; setUserVisibleHint(true) still needs isVisible() to be true before it loads
        // anything.
        String synB2BWaitReciverOrder = B2BDataHelper.getJsonInstance().getWaitReciv();
        if (synB2BWaitReciverOrder!=null){
            setUserVisibleHint(true);
        }
    }

    /**
     * 联系客服
     */
    public void callPhone() {
        // This intent is used only when the user is not logged in to the app.
        Intent intent = new Intent();
        // Three outcomes: app and chat both logged in opens the chat screen; app logged in but
        // chat not calls EasemobUtil.login with SERVICE_NUM; app not logged in calls
        // MainApplication.remove(), shows a login toast and opens MySetting.
        if (MainApplication.getInstance().getIflogin()) {
            if (ChatClient.getInstance().isLoggedInBefore()) {
                // The service number string and the nickname flag are passed to IntentBuilder as
                // they stand.
                Intent intent1 = new IntentBuilder(mActivity).setShowUserNick(true).setServiceIMNumber("264").build();
                startActivity(intent1);
            } else {
                EasemobUtil.getInstance().login(mActivity,EasemobUtil.getInstance().SERVICE_NUM, null, null, null);
            }
        } else {
            MainApplication.getInstance().remove();
            intent.setClass(mActivity, MySetting.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ToastUtil.Toast(R.string.Pleaselogin);
            startActivity(intent);
        }
    }

    /**
     * 生产商 下拉刷新的数据
     */
    private class ProducterFreshData extends AsyncTask<String,Integer, List<B2BProductOrderBean>> {

        @Override
        protected List<B2BProductOrderBean> doInBackground(String... strings) {
            sendStart=0;
            // Writes the shared mProductsOrder field and also returns the page.
            mProductsOrder= JsonXutil.getJsonInstance().getProductsOrder(mActivity,mB2BWaitReciverOrder,sendStart,limit);
            return  mProductsOrder;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> b2BProductOrderBeen) {
            super.onPostExecute(b2BProductOrderBeen);

            // Any rows go to addData with true, the refresh form; load-more passes false.
            if (b2BProductOrderBeen!=null&&b2BProductOrderBeen.size()>=1){
                mProductsFragmentAdapter.addData(b2BProductOrderBeen,true);
            }else {
                // A null or empty refresh hides the list and shows the empty-state image.
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
            //刷新完成之后顺便让刷新事件结束，进度条消失
            mFresh.setRefreshing(false);
        }
    }

    /**
     * 生产商 加载更多数据
     */
    class ProducterLoadMoreData extends AsyncTask<String,Integer, List<B2BProductOrderBean>> {

        @Override
        protected List<B2BProductOrderBean> doInBackground(String... strings) {
            // The offset advances before the fetch: with limit 20 the first load-more asks for
            // offset 20, the next 40. It is not rolled back on an empty page, but the flag then
            // stays true, so nothing more loads until a refresh or reload resets both.
            sendStart=sendStart+limit;
            mProductsOrder= JsonXutil.getJsonInstance().getProductsOrder(mActivity,mB2BWaitReciverOrder,sendStart,limit);
            return  mProductsOrder;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> producterList) {
            super.onPostExecute(producterList);
            // Rows returned: state 0 and a cleared flag allow the next load-more. None returned:
            // state 2, and the flag stays true.
            if (producterList != null && producterList.size()>=1) {
                mProductsFragmentAdapter.changeState(0);
                sendGoodIsLoading = false;
            } else {
                mProductsFragmentAdapter.changeState(2);
                sendGoodIsLoading = true;
            }
            // The shared field holds the same list as the parameter, because doInBackground
            // assigned it just before returning.
            mProductsFragmentAdapter.addData(mProductsOrder,false);
        }
    }

    /**
     * 顾客 下拉刷新数据
     */
    class CustomerFreshData extends AsyncTask<String,Integer, List<B2BCustomerOrderBean>> {

        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... strings) {
            // reciverStart was reset to 0 by the refresh listener just before this task started.
            mReciverList= JsonXutil.getJsonInstance().B2BOrdersList(mActivity,mStatusIds,reciverStart,limit);
            return  mReciverList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> b2BCustomerOrderBeen) {
            super.onPostExecute(b2BCustomerOrderBeen);
            if (b2BCustomerOrderBeen!=null && b2BCustomerOrderBeen.size()>=1){
                // With no adapter yet, because the first load came back empty, the first-page
                // task's onPostExecute is called directly to build the adapter and scroll
                // listener. It reads mReciverList, which doInBackground above set to this same
                // list.
                if (mAdapter == null) {
                    new ReciverFragmentAsy().onPostExecute(b2BCustomerOrderBeen);
                } else {
                    // Shows the list again in case an earlier empty result had hidden it.
                    mShow_view.setVisibility(View.VISIBLE);
                    mShow_null.setVisibility(View.GONE);
                    mAdapter.addData(b2BCustomerOrderBeen,true);
                }
            }else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
            //刷新完成之后顺便让刷新事件结束，进度条消失
            mFresh.setRefreshing(false);
        }
    }

    /**
     * 加载更多数据
     */
    class CustomerLoadMoreData extends AsyncTask<String, Integer, List<B2BCustomerOrderBean>>{

        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... strings) {
            // Same offset rule as producer load-more: 0, then 20, then 40 with limit 20, and no
            // rollback on an empty page.
            reciverStart = reciverStart+limit;
            mReciverList= JsonXutil.getJsonInstance().B2BOrdersList(mActivity,mStatusIds,reciverStart,limit);
            return  mReciverList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> b2BCustomerOrderBeen) {
            super.onPostExecute(b2BCustomerOrderBeen);
            // Rows returned: state 0 and a cleared flag. None returned: state 2 with the flag held
            // true, until a refresh or reload clears it.
            if (b2BCustomerOrderBeen != null && b2BCustomerOrderBeen.size()>=1) {
                mAdapter.changeState(0);
                customerRecicerIsLoading = false;
            } else {
                mAdapter.changeState(2);
                customerRecicerIsLoading = true;
            }
            // The page goes to addData with false, the load-more form, after the adapter state has
            // been set.
            mAdapter.addData(b2BCustomerOrderBeen,false);
        }
    }

    /**
     * 产品订单
     */
    class ProductsWaitSendsGoods extends AsyncTask<String, Integer, List<B2BProductOrderBean>> implements  ProductsFragmentAdapter.RadioButtonListner,ProductsFragmentAdapter.CustomerRedyclerItemOnclickListener{

        /**
         * Last vertical scroll delta from onScrolled. Load-more fires only when it is positive, so
         * reaching the end by scrolling upward does not trigger it. Each task instance has its own
         * copy, read by the listener it creates.
         */
        private int mProducterAllUpOrDown = 0;

        @Override
        protected List<B2BProductOrderBean> doInBackground(String... strings) {
            // The first page always starts at offset 0, and paging starts over from there.
            sendStart = 0;
            mProductsOrder= JsonXutil.getJsonInstance().getProductsOrder(mActivity,mB2BWaitReciverOrder,0,limit);
            // Closes the progress dialog shown in setUserVisibleHint as soon as the fetch returns,
            // before the result is bound.
            pro.dismiss();
            return  mProductsOrder;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> b2BProductOrderBeen) {
            super.onPostExecute(b2BProductOrderBeen);
            if (b2BProductOrderBeen != null && b2BProductOrderBeen.size() > 0) {
                mShow_view.setVisibility(View.VISIBLE);
                mShow_null.setVisibility(View.GONE);
                mProductsFragmentAdapter= new ProductsFragmentAdapter(mActivity,b2BProductOrderBeen,mRecyclerView);
                mRecyclerView.setAdapter(mProductsFragmentAdapter);
                // The task object itself is the row-button listener, so the callbacks below belong
                // to whichever task built the current adapter.
                mProductsFragmentAdapter.setRadioButtonListner(this);
                // 添加监听
                sendGoodIsLoading = false;
                // Each reload creates a new listener; removing the old one first keeps a single
                // listener attached, or every earlier listener would also start load-more tasks.
                if (mScrollListener != null) {
                    mRecyclerView.removeOnScrollListener(mScrollListener);
                }
                mScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Example: with 20 rows, scrolling must stop with position 19 visible, no
                        // load may be running, and the last dy must be positive.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && lastVisibleItem+1==mProductsFragmentAdapter.getItemCount()
                                && sendGoodIsLoading==false
                                && mProducterAllUpOrDown>0) {
                            // The flag is set before the task starts, so idle events during the
                            // fetch are ignored; changeState(1) stays until the task sets 0 or 2.
                            sendGoodIsLoading = true;
                            mProductsFragmentAdapter.changeState(1);
                            new ProducterLoadMoreData().execute();
                        }
                    }
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        mProducterAllUpOrDown = dy;
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }
                };
                mRecyclerView.addOnScrollListener(mScrollListener);
                mProductsFragmentAdapter.setCustomerRedyclerItemOnclickListener(this);
            } else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
        }

        @Override
        public void setFirstRadListner(int position, String status_name, String b2b_order_id) {
            // Opens the order progress screen, passing the row's order id under the extra key
            // pd_b2b_order_id.
            Intent intent = new Intent();
            intent.putExtra("pd_b2b_order_id", b2b_order_id);
            intent.setClass(mActivity,OrderProgressActivity.class);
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
            // Opens the photo upload screen, passing the order id as mProducterPostPhotoID.
            Intent intent = new Intent();
            intent.putExtra("mProducterPostPhotoID", b2b_order_id);
            intent.setClass(mActivity,ProducterPostPhotoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        @Override
        public void setFiveRadListner(int position, String status_name, String b2b_order_id, String unit, String totalPrice) {

        }

        @Override
        public void setSixRadListner(int position, String status_name, String b2b_order_id, String unit, String totalPrice) {

        }

        @Override
        public void setSevenRadListner(int position, String status_name, String b2b_order_id) {
            // Opens the delivery confirmation screen, passing the order id as makesureFaHuoID.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("makesureFaHuoID", b2b_order_id);
            intent.setClass(mActivity, MakesureDeliveryActivity.class);
            startActivity(intent);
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
            // Opens the producer order detail screen with whatever id the adapter passes as
            // b2b_product_id.
            Intent intent = new Intent();
            intent.putExtra("b2b_product_id", b2b_product_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity,ProducterOrderDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 顾客订单
     */
    class ReciverFragmentAsy  extends AsyncTask<String, Integer, List<B2BCustomerOrderBean>> implements AllFragmentAdapter.CustomerOrderListner,AllFragmentAdapter.CustomerRedyclerItemOnclickListener{

        /**
         * Same rule as the producer delta: only a positive last dy lets load-more fire, and each
         * task keeps its own copy.
         */
        private int mCustomerAllUpOrDown = 0;
        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... strings) {
            // The customer first page uses offset 0 with the argument string as the order-type
            // key, and paging starts over from there.
            reciverStart = 0;
            mReciverList= JsonXutil.getJsonInstance().B2BOrdersList(mActivity,mStatusIds,0,limit);
            // Closes the shared progress dialog once the customer fetch returns.
            pro.dismiss();
            return  mReciverList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> list) {
            super.onPostExecute(list);
            if (list != null && list.size()>0) {
                mShow_view.setVisibility(View.VISIBLE);
                mShow_null.setVisibility(View.GONE);
                // Built from the mReciverList field rather than list; they are the same object
                // whether this runs as a task or is called from CustomerFreshData.
                mAdapter = new AllFragmentAdapter(mActivity,mReciverList);
                mRecyclerView.setAdapter(mAdapter);
                // 添加监听
                customerRecicerIsLoading = false;
                // Removes the previous listener so repeated reloads keep exactly one attached.
                if (mScrollListener != null) {
                    mRecyclerView.removeOnScrollListener(mScrollListener);
                }
                mScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && lastVisibleItem+1==mAdapter.getItemCount()
                                &&customerRecicerIsLoading==false
                                &&mCustomerAllUpOrDown>0) {
                            // Blocks further idle events until CustomerLoadMoreData sets the
                            // adapter state to 0 or 2.
                            customerRecicerIsLoading = true;
                            mAdapter.changeState(1);
                            new CustomerLoadMoreData().execute();
                        }
                    }
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        mCustomerAllUpOrDown = dy;
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }
                };
                mRecyclerView.addOnScrollListener(mScrollListener);
                // This task handles both the row buttons and the item clicks for the adapter it
                // built.
                mAdapter.setCustomerOrderListner(this);
                mAdapter.setCustomerRedyclerItemOnclickListener(this);
            } else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
        }

        @Override
        public void setCustomerFirstRadListner(int position, String status_name, String b2b_order_id) {
            // Opens order progress under the same extra key that the producer list uses.
            Intent intent = new Intent();
            intent.putExtra("pd_b2b_order_id", b2b_order_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity,OrderProgressActivity.class);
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

        }

        @Override
        public void setCustomerFiveRadListner(int position, String status_name, String b2b_order_id) {

        }

        @Override
        public void setCustomerSixRadListner(int position, String status_name, String b2b_order_id) {
            // Receipt is confirmed only after the password dialog in ConfirmGoods succeeds on the
            // server.
            ConfirmGoods(b2b_order_id);

        }

        @Override
        public void setCustomerSevenRadListner(int position, String status_name, String b2b_order_id) {
            Log.e ("用户去评价","未有接口 ");
        }

        @Override
        public void setCustomerEightRadListner(int position, String status_name, String b2b_order_id) {
            // Routes to chat or to login, depending on the login state checked in callPhone.
            callPhone();
        }

        @Override
        public void deleteCustomerOrder(int positon, String customerOrderId) {

        }

        @Override
        public void OnRecyclerItemClick(View view, String b2b_order_id) {
            // Opens the customer order detail screen, passing the order id as b2b_order_id.
            Intent intent = new Intent();
            intent.putExtra("b2b_order_id", b2b_order_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mActivity, CustomerOrderDetailActivity.class);
            startActivity(intent);
        }
    }
}
