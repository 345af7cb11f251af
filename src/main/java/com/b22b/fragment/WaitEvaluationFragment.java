/*
 * Shows orders waiting for evaluation in a paged list, in one of two modes chosen by the
 * "mWaitEvaluationFragment" argument: buyer orders when it is present, or producer orders under
 * the status from B2BDataHelper when it is absent. Each time the page becomes visible, a
 * first-page task runs. It builds a new adapter and a scroll listener, and that listener starts
 * load-more tasks which step the mode's offset by limit. Pull-to-refresh resets the offset to 0
 * and reloads page one. Task fields hold the last page fetched, and one last-visible position is
 * shared by both listeners. The order screens and the customer chat open from the adapters'
 * callbacks.
 */
package com.b22b.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.b22b.activity.OrderProgressActivity;
import com.b22b.activity.ProducterOrderDetailActivity;
import com.b22b.adpter.AllFragmentAdapter;
import com.b22b.adpter.ProductsFragmentAdapter;
import com.b22b.bean.B2BCustomerOrderBean;
import com.b22b.bean.B2BProductOrderBean;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.ChatClient;
import com.main.activity.MySetting;
import com.main.util.EasemobUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitEvaluationFragment extends Fragment {
    private FragmentActivity mActivity;
    private View mView;
    private CustomProgressDialog pro;
    /**
     * Offset of the next buyer page. WaitEvaluationAsyn and refresh set it to 0, and
     * CustomerLoadMoreData adds limit before each fetch.
     */
    private int evaluationStart = 0;
    /**
     * Offset of the next producer page. ProductsFinished and ProducterFreshData set it to 0, and
     * ProducterLoadMoreData adds limit before each fetch.
     */
    private int finishedStart = 0;
    /**
     * Page size for both modes, so with 20 the offsets run 0, 20, 40 and so on.
     */
    private int limit = 20;
    private SwipeRefreshLayout mFresh;
    private RecyclerView mRecyclerView;
    private AllFragmentAdapter mAdapter;
    /**
     * Written by whichever scroll listener is attached and read by it to see whether the last row
     * is showing; both modes share this one field.
     */
    private int lastVisibleItem;
    /**
     * When true, the buyer list gets no more load-more requests. It is set while a page loads and
     * after an empty page, and cleared after a page with items, a refresh or a reload.
     */
    private boolean waitPayIsLoading = false;
    /**
     * Producer counterpart of waitPayIsLoading: true blocks load-more while a page loads or after
     * an empty page.
     */
    private boolean finishedIsLoading = false;
    /**
     * Non-null selects buyer mode, and null selects producer mode, in setUserVisibleHint and the
     * refresh listener.
     */
    private String mStatusIds;
    private List<B2BCustomerOrderBean> mEvalList;
    private List<B2BProductOrderBean> mProductsOrder;
    private ProductsFragmentAdapter mProductsFragmentAdapter;
    /**
     * Status value sent with every producer order request.
     */
    private String mB2BFinised;
    private ImageView mEmpty_picture;
    private RelativeLayout mShow_null;
    private RelativeLayout mShow_view;
    private String mLanguage;
    private SharedPreferences sp;
    private Business buss;
    private String TAG = "WaitEvaluationFragment";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives null here, which puts the fragment in producer mode.
        mStatusIds = getArguments().getString("mWaitEvaluationFragment");
        mLanguage = MainApplication.getInstance().getLanguage();
        mActivity  = getActivity();
        mB2BFinised = B2BDataHelper.getJsonInstance().getB2BFinised();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied against a
        // container.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.b2b_all_fragment,null);
        inintView();
        // The host must be B2BMyOrderActivity or this cast throws. The dialog is shared with the
        // activity and shown before each visible load.
        pro = ((B2BMyOrderActivity)getActivity()).getCustomProgressDialog();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新数据
        if(B2BDataHelper.getJsonInstance().getWaiEv()!=null)
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached and shown, so a hint sent before
        // onCreateView or while hidden loads nothing.
        if(isVisible()&&isVisibleToUser){
            Log.e("取消预加载","待评价 ");
            pro.show();
            // Runs on every visible load, and setting the refresh listener again replaces the
            // earlier one.
            inintListnner();
            if(mStatusIds!=null){
                new WaitEvaluationAsyn().execute();
            }else{
                new ProductsFinished().execute();
            }
        }
    }

    private void inintView() {
        mFresh = (SwipeRefreshLayout) mView.findViewById(R.id.all_fragment_fresh);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.mRecyclerView);
        mShow_view = (RelativeLayout) mView.findViewById(R.id.show_view);
        mShow_null = (RelativeLayout) mView.findViewById(R.id.show_null);
        mEmpty_picture = (ImageView) mView.findViewById(R.id.empty_picture);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }
    /**
     * Picks the no-data picture by app language; any other or null language gets the same drawable
     * as zh_TW.
     */
    private void setEmptyCar() {
        if(mLanguage!=null && mLanguage.equals("zh_CN")) {
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_cn);
        }else if(mLanguage!=null && mLanguage.equals("en")){
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_en);
        }else if(mLanguage!=null && mLanguage.equals("zh_TW")){
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_hk);
        }else{
            GlideUtil.imageLoadDrawable(mEmpty_picture, R.drawable.nodata_hk);
        }
    }

    //初始化監聽事件
    private void inintListnner() {
        mFresh.setColorSchemeResources(android.R.color.holo_blue_bright);
        mFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting with no delay runs the reload after the current refresh callback
                // returns, on the thread that created the Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mStatusIds!=null){
                            // Both the offset and the load-more lock are reset before the reload,
                            // so paging can start again from page one.
                            evaluationStart = 0;
                            waitPayIsLoading = false;
                            new WaitPayFresh().execute();
                        }else{
                            finishedStart = 0;
                            finishedIsLoading = false;
                            new ProducterFreshData().execute();
                        }
                    }
                }, 0);
            }
        });
    }
    /**
     * Opens the customer chat only when the user is logged in to the app. If the chat client has
     * not logged in before, it starts that login instead. If the user is not logged in, it clears
     * the app's login data, shows a log-in toast and opens MySetting.
     */
    public void callPhone() {
        Intent intent = new Intent();
        if(MainApplication.getInstance().getIflogin()){
            if(ChatClient.getInstance().isLoggedInBefore()) {
                Intent intent1 = new IntentBuilder(mActivity).setShowUserNick(true).setServiceIMNumber("264").build();
                startActivity(intent1);
            }else{
                EasemobUtil.getInstance().login(mActivity,EasemobUtil.getInstance().SERVICE_NUM,null,null,null);
            }
        }else{
            MainApplication.getInstance().remove();
            intent.setClass(mActivity, MySetting.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ToastUtil.Toast(R.string.Pleaselogin);
            startActivity(intent);
        }
    }
    //删除生产者订单
    class DeleteProducterOrder extends AsyncTask<String,Integer,String>{
        private String mGetResponseData;

        @Override
        protected String doInBackground(String... params) {
            String orderId = params[0];
            // The order id is appended straight onto the base delete URL.
            String deleteURL = Global.deleteProducterURL + orderId;
            try {
                // The dialog is closed in onPostExecute. If httpDelete throws, null comes back,
                // so no toast is shown.
                mGetResponseData = Httpconection.httpDelete(mActivity, deleteURL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mGetResponseData;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pro.dismiss();
            if(s!=null){
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Both flags must be the string "true". A missing key makes getString throw,
                    // and that is caught below with no toast.
                    if("true".equals(jsonObject.getString("success")) && "true".equals(jsonObject.getString("logged_in"))){
                        ToastUtil.Toast(R.string.success);
                        // After a successful delete, the producer list is reloaded from page one.
                        new ProducterFreshData().execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //生产者订单刷新
    private class ProducterFreshData extends AsyncTask<String,Integer,List<B2BProductOrderBean>> {

        @Override
        protected List<B2BProductOrderBean> doInBackground(String... params) {
            // Repeats the reset done in the refresh listener, so this task also starts from page
            // one when started after a delete.
            finishedStart = 0;
            mProductsOrder = JsonXutil.getJsonInstance().getProductsOrder(mActivity, mB2BFinised, finishedStart, limit);
            return mProductsOrder;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> producterList) {
            super.onPostExecute(producterList);
            if (producterList != null && producterList.size() >= 1) {
                mShow_view.setVisibility(View.VISIBLE);
                mShow_null.setVisibility(View.GONE);
                // With no adapter yet, the full first-load task runs. It fetches page one again
                // and attaches the adapter and scroll listener.
                if (mProductsFragmentAdapter == null) {
                    new ProductsFinished().execute();
                } else {
                    // With an adapter in place, the fresh page goes in with true, unlike
                    // load-more, which passes false.
                    mProductsFragmentAdapter.addData(producterList,true);
                }
            } else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
            mFresh.setRefreshing(false);
        }
    }
    /**
     * Fetches the next producer page when the scroll listener sees the last row. Its state code
     * tells the adapter whether more pages may follow.
     */
    class ProducterLoadMoreData extends AsyncTask<String,Integer,List<B2BProductOrderBean>>{

        @Override
        protected List<B2BProductOrderBean> doInBackground(String... params) {
            // Offset moves before the fetch: after page one at 0, the first load-more asks for 20.
            finishedStart += limit;
            mProductsOrder = JsonXutil.getJsonInstance().getProductsOrder(mActivity, mB2BFinised, finishedStart, limit);
            return mProductsOrder;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> producterList) {
            super.onPostExecute(producterList);
            // A page with items sets state 0 and unlocks further load-more. An empty or null page
            // sets state 2 and keeps the lock, so scrolling stops requesting.
            if (producterList != null && producterList.size() >= 1) {
                mProductsFragmentAdapter.changeState(0);
                finishedIsLoading = false;
            } else {
                mProductsFragmentAdapter.changeState(2);
                finishedIsLoading = true;
            }
            // Appends the field holding this task's result, which is the same list as
            // producterList.
            mProductsFragmentAdapter.addData(mProductsOrder,false);
        }
    }
    /**
     * Buyer-mode refresh: fetches page one at the offset the refresh listener has just set to 0.
     */
    class WaitPayFresh extends AsyncTask<String,Integer,List<B2BCustomerOrderBean>>{
        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... params) {
            mEvalList = JsonXutil.getJsonInstance().B2BOrdersList(mActivity, mStatusIds, evaluationStart, limit);
            return mEvalList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> b2BCustomerOrderBeen) {
            super.onPostExecute(b2BCustomerOrderBeen);
            // With no adapter yet, the full first-load task runs. Otherwise the page goes to the
            // adapter with true, and the spinner stops either way.
            if(b2BCustomerOrderBeen!=null && b2BCustomerOrderBeen.size()>=1) {
                if (mAdapter == null) {
                    new WaitEvaluationAsyn().execute();
                } else {
                    mAdapter.addData(mEvalList, true);
                }
            }else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
            mFresh.setRefreshing(false);
        }
    }
    /**
     * Fetches the next buyer page for the scroll listener and sets the adapter footer state from
     * the result.
     */
    class CustomerLoadMoreData extends AsyncTask<String,Integer,List<B2BCustomerOrderBean>>{

        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... params) {
            // Example: after the first page (0–19), this asks for offset 20 with limit 20.
            evaluationStart += limit;
            mEvalList = JsonXutil.getJsonInstance().B2BOrdersList(mActivity, mStatusIds, evaluationStart, limit);
            return mEvalList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> b2BCustomerOrderBeen) {
            super.onPostExecute(b2BCustomerOrderBeen);
            // Items set state 0 and unlock. An empty or null result sets state 2 and locks, and
            // the same list is still passed to addData.
            if (b2BCustomerOrderBeen != null && b2BCustomerOrderBeen.size() >= 1) {
                mAdapter.changeState(0);
                waitPayIsLoading = false;
            } else {
                mAdapter.changeState(2);
                waitPayIsLoading = true;
            }
            mAdapter.addData(b2BCustomerOrderBeen,false);
        }
    }
    //生产者订单待评价
    class ProductsFinished extends AsyncTask<String, Integer, List<B2BProductOrderBean>> implements ProductsFragmentAdapter.RadioButtonListner,ProductsFragmentAdapter.CustomerRedyclerItemOnclickListener {
        private int mProducterAllUpOrDown = 0;
        @Override
        protected List<B2BProductOrderBean> doInBackground(String... params) {
            // The first page is always fetched at offset 0, and paging starts over from there.
            finishedStart = 0;
            mProductsOrder = JsonXutil.getJsonInstance().getProductsOrder(mActivity, mB2BFinised, 0, limit);
            pro.dismiss();
            return mProductsOrder;
        }

        @Override
        protected void onPostExecute(List<B2BProductOrderBean> b2BProductOrderBeen) {
            super.onPostExecute(b2BProductOrderBeen);
            if (b2BProductOrderBeen != null && b2BProductOrderBeen.size() > 0) {
                mShow_view.setVisibility(View.VISIBLE);
                mShow_null.setVisibility(View.GONE);
                // A new adapter and a new scroll listener are added on each visible load. Earlier
                // listeners are cleared first, so one scroll starts at most one load-more.
                finishedIsLoading = false;
                mRecyclerView.clearOnScrollListeners();
                mProductsFragmentAdapter = new ProductsFragmentAdapter(mActivity, b2BProductOrderBeen,mRecyclerView);
                mRecyclerView.setAdapter(mProductsFragmentAdapter);
                mProductsFragmentAdapter.setRadioButtonListner(this);
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Fires when scrolling stops with the last row showing. Example: 20 items,
                        // and the last visible index 19 gives 19 + 1 == 20.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mProductsFragmentAdapter.getItemCount()) {
                            if (!finishedIsLoading ) {
                                // dy from the last onScrolled must be positive, so only a downward
                                // scroll to the end asks for more.
                                if(mProducterAllUpOrDown>0) {
                                    finishedIsLoading = true;
                                    mProductsFragmentAdapter.changeState(1);
                                    new ProducterLoadMoreData().execute();
                                }
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Keeps the last scroll delta for the idle check above, and records the
                        // last visible row.
                        mProducterAllUpOrDown = dy;
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }
                });
                mProductsFragmentAdapter.setCustomerRedyclerItemOnclickListener(this);
            } else {
                mShow_view.setVisibility(View.GONE);
                mShow_null.setVisibility(View.VISIBLE);
                setEmptyCar();
            }
        }



        @Override
        public void setFirstRadListner(int position, String status_name, String b2b_order_id) {
            Intent intent = new Intent();
            intent.putExtra("pd_b2b_order_id",b2b_order_id);
            intent.setClass(mActivity,OrderProgressActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
        }

        @Override
        public void setFiveRadListner(int position, String status_name, String b2b_order_id, String unit, String totalPrice) {
        }

        @Override
        public void setSixRadListner(int position, String status_name, String b2b_order_id, String unit, String totalPrice) {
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

        /**
         * Shows the shared dialog; DeleteProducterOrder dismisses it when the request returns.
         */
        @Override
        public void producterDeleteOrder(int positon, String orderId) {
            pro.show();
            new DeleteProducterOrder().execute(orderId);
        }

        @Override
        public void OnRecyclerItemClick(View view, String b2b_product_id) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("b2b_product_id",b2b_product_id);
            intent.setClass(mActivity, ProducterOrderDetailActivity.class);
            startActivity(intent);
        }
    }
    //求购者订单待评价
    class WaitEvaluationAsyn extends AsyncTask<String,Integer,List<B2BCustomerOrderBean>> implements AllFragmentAdapter.CustomerOrderListner,AllFragmentAdapter.CustomerRedyclerItemOnclickListener {
        private int mCustomerAllUpOrDown = 0;
        @Override
        protected List<B2BCustomerOrderBean> doInBackground(String... params) {
            evaluationStart = 0;
            mEvalList = JsonXutil.getJsonInstance().B2BOrdersList(mActivity, mStatusIds, 0, limit);
            pro.dismiss();
            return mEvalList;
        }

        @Override
        protected void onPostExecute(List<B2BCustomerOrderBean> list) {
            super.onPostExecute(list);
            if (list != null && list.size() > 0) {
                mShow_null.setVisibility(View.GONE);
                mShow_view.setVisibility(View.VISIBLE);
                waitPayIsLoading = false;
                // Listeners from an earlier load are removed, so only the listener bound to the
                // new adapter stays.
                mRecyclerView.clearOnScrollListeners();
                mAdapter = new AllFragmentAdapter(mActivity, mEvalList);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Same end-of-list rule as producer mode: idle, last row visible, and the
                        // last scroll delta downward.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                            if (!waitPayIsLoading) {
                                if(mCustomerAllUpOrDown>0) {
                                    waitPayIsLoading = true;
                                    mAdapter.changeState(1);
                                    new CustomerLoadMoreData().execute();
                                }
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        mCustomerAllUpOrDown = dy;
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }
                });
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
            Intent intent = new Intent();
            intent.putExtra("pd_b2b_order_id", b2b_order_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
            // The eighth button goes to the customer chat, or to a login step if the user is not
            // logged in.
            callPhone();
        }

        @Override
        public void deleteCustomerOrder(int positon, String customerOrderId) {

        }


        @Override
        public void OnRecyclerItemClick(View view, String b2b_order_id) {
            Intent intent = new Intent();
            intent.putExtra("b2b_order_id",b2b_order_id);
            intent.setClass(mActivity,CustomerOrderDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
