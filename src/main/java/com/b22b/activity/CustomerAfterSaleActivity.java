/*
 * Shows a paged list of after-sale refund requests and lets the user act on each one. The list and
 * action routes come from overridable hooks, so a subclass can reuse the same flow. onCreate wires
 * the views, shows the shared progress dialog and starts GetCustomerAfterSaleData, which loads the
 * first page and creates the adapter and scroll listener. After that, the refresh task, the
 * load-more task and the row-button tasks all work through addData and changeState on that
 * adapter. They share mPageStart, the loading flag and mPro, which is shown on the UI thread and
 * dismissed from background tasks.
 */
package com.b22b.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.Utils.LogUtils;
import com.b22b.adpter.CustomerAfterSaleAdapter;
import com.b22b.bean.CustomerAfterSaleBean;
import com.business.activity.NegotiateRefundActivity;
import com.business.json.HttpCilent;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客戶售後服務
 */

public class CustomerAfterSaleActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
    /**
     * Tag for the Log.e calls in the row-button listeners.
     */
    private String TAG = "BootomButton";
    //返回按鈕
    private LinearLayout mLayoutBack;
    //顯示標題的控件
    private TextView mTitleTv;
    //RecyclerView
    private RecyclerView mRecyclerView;
    //加載框
    private CustomProgressDialog mPro;
    //分頁初始值
    private int mPageStart = 0;
    //一頁加載的條數
    private int mLimit = 10;
    //獲取語言localestr
    private String mLanguage;
    //下拉刷新布局
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //顯示圖片的控件
    private ImageView mEmptyPicture;
    //最後一個可見條目的位置
    private int lastVisibleItem;
    //最近一次滑動的垂直距離，大於0表示向上滑動
    private int mCustomerAllUpOrDown = 0;
    //判斷是否在加載
    private Boolean customerIsLoading = false;
    //RecyclerView適配器
    protected RecyclerView.Adapter mProducterAfterSaleAdapter;
    //顯示RecyclerView控件
    private RelativeLayout mRelativeLayoutHaveData;
    //沒有數據的時候，我們顯示的布局
    private RelativeLayout mShowNoData;
    private String mCustomerOrderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_after_sales);
        // beforeInit must run first because it creates mPro, which the next line shows. The
        // first-load task dismisses it once the reply arrives.
        beforeInit();
        mPro.show();
        new GetCustomerAfterSaleData().execute();
    }

    /** The buyer's refund list; ProducterAfterSalesActivity overrides these hooks for the producer's. */
    protected String refundListUrl() {
        return Global.customerGetRefundList;
    }

    /** The route of the card's confirm button: the buyer cancels the request. */
    protected String confirmUrl() {
        return Global.customerCancle;
    }

    /**
     * Base route for deleting. DeleteAfterSaleAsy appends the refund id directly, with no
     * separator.
     */
    protected String deleteUrl() {
        return Global.customerDeletAfterSale;
    }

    /**
     * Base route for the intervention request. InterventionAsy appends the refund id directly.
     */
    protected String interventionUrl() {
        return Global.producterconfirm;
    }

    /** The side NegotiateRefundActivity shows: 3 the buyer, 2 the producer. */
    protected int negotiateSide() {
        return 3;
    }

    /**
     * Screen opened when a row is tapped. It receives the refundId and b2bOrderId extras.
     */
    protected Class<?> detailScreen() {
        return CustomerAfterSaleDetailActivity.class;
    }

    /** The refund requests of a list reply; null when it can't be read. */
    protected List<?> refundsOf(String result) {
        // Parses the raw reply. A bean that can't be built gives null, which the callers treat as
        // "show the empty view" rather than as an empty page.
        CustomerAfterSaleBean bean = JsonXutil.getCustomerAfterSaleBean(result);
        return bean == null ? null : bean.getData().getB2b_refund_orders();
    }

    @SuppressWarnings("unchecked")
    protected RecyclerView.Adapter newAdapter(List<?> list, CustomerAfterSaleAdapter.BottomRadioButtonListner listener) {
        // The unchecked cast holds as long as the list came from this class's refundsOf. The
        // listener receives the row-button callbacks.
        CustomerAfterSaleAdapter adapter = new CustomerAfterSaleAdapter(this, (List<CustomerAfterSaleBean.DataBean.B2bRefundOrdersBean>) list, false);
        adapter.setBottomRadioButtonListner(listener);
        return adapter;
    }

    /**
     * The refresh task passes isClean true after resetting the offset; the load-more task passes
     * false.
     */
    @SuppressWarnings("unchecked")
    protected void addData(List<?> list, boolean isClean) {
        ((CustomerAfterSaleAdapter) mProducterAfterSaleAdapter).addData((List<CustomerAfterSaleBean.DataBean.B2bRefundOrdersBean>) list, isClean);
    }

    /**
     * States used in this class: 1 when a load-more starts, 0 after a page with rows or an
     * unreadable reply, 2 after an empty page.
     */
    protected void changeState(int state) {
        ((CustomerAfterSaleAdapter) mProducterAfterSaleAdapter).changeState(state);
    }

    /**
     * 点击事件监听器
     */
    @Override
    public void onClick(View view) {
        // Only the back layout registers this listener, so any other id falls through untouched.
        switch (view.getId()) {
            case R.id.layout_back:
                this.finish();
                break;
        }
    }

    /**
     * 初始化控件、加载框和下拉刷新
     */
    private void beforeInit() {
        mLayoutBack = (LinearLayout) findViewById(R.id.layout_back);
        mLayoutBack.setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //初始化下拉刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        //顯示列表控件，
        mRelativeLayoutHaveData = (RelativeLayout) findViewById(R.id.relativeLayout_have_data);
        //沒有數據的時候，我們顯示的圖片的控件
        mEmptyPicture = (ImageView) findViewById(R.id.empty_picture);
        //沒有數據的時候，我們顯示的布局
        mShowNoData = (RelativeLayout) findViewById(R.id.show_no_data);
        mTitleTv.setText(R.string.Refund);

        // Read once here and used later to choose the empty-state image.
        mLanguage = MainApplication.getInstance().getLanguage();
        //创建加载框
        new CustomProgressDialog(this);
        // One dialog instance shared by the first load and the cancel and delete actions.
        mPro = CustomProgressDialog.createDialog(this);
        //设置RecyclerView的排列为线性排列
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //设置下拉刷新圆圈的颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A zero delay still queues the refresh task on the main looper, so it starts
                // after onRefresh returns rather than inside it.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        new RefreshProducterAfterSaleData().execute();

                    }
                }, 0);

            }
        });

    }

    /**
     * 根据语言设置没有数据时显示的图片
     */

    private void setEmpityIamge() {
        // zh_CN and en each get their own image. zh_TW, any other language and a null language all
        // fall back to the nodata_hk image.
        if (mLanguage != null && mLanguage.equals("zh_CN")) {
            GlideUtil.imageLoadDrawable(mEmptyPicture, R.drawable.nodata_cn);
        } else if (mLanguage != null && mLanguage.equals("en")) {
            GlideUtil.imageLoadDrawable(mEmptyPicture, R.drawable.nodata_en);
        } else if (mLanguage != null && mLanguage.equals("zh_TW")) {
            GlideUtil.imageLoadDrawable(mEmptyPicture, R.drawable.nodata_hk);
        } else {
            GlideUtil.imageLoadDrawable(mEmptyPicture, R.drawable.nodata_hk);
        }
    }


    /**
     * 獲取用戶售後列表數據，並處理列表中按鈕的點擊事件
     */
    class GetCustomerAfterSaleData extends AsyncTask<String, Integer, List<?>> implements CustomerAfterSaleAdapter.BottomRadioButtonListner {

        private String mStopFresh;

        @Override
        protected List<?> doInBackground(String... strings) {

            // The first load always asks for offset 0, for example "?start=0&limit=10", whatever
            // mPageStart holds.
            String producterAfterSaleURL = refundListUrl() + "?start=" + 0 + "&limit=" + mLimit;
            String result = Httpconection.HttpClientGet(getApplicationContext(), producterAfterSaleURL);
            // Hides the dialog onCreate showed as soon as the reply is in, before parsing.
            mPro.dismiss();
            LogUtils.showLargeLog(result, 4000, "用户列表数据");
            JsonXutil.getJsonInstance();
            return refundsOf(result);
        }

        /**
         * 在onPostExecute 方法中进行UI操作
         */

        @Override
        protected void onPostExecute(List<?> resultList) {
            super.onPostExecute(resultList);
            // Only an unreadable reply shows the empty view. An empty list still goes through
            // initData.
            if (resultList != null) {
                initData(resultList);
            } else {
                // 显示没有数据的界面
                mRelativeLayoutHaveData.setVisibility(View.GONE);
                mShowNoData.setVisibility(View.VISIBLE);
                setEmpityIamge();
            }

        }

        /**
         * 初始化适配器，设置button点击事件的监听，初始化RecyclerView滑动监听
         */

        private void initData(List<?> list) {

            // The adapter is created only here, on the first load. The refresh and load-more tasks
            // call it directly, so they depend on this load having returned a bean.
            //设置button点击数据的监听
            mProducterAfterSaleAdapter = newAdapter(list, this);
            mRecyclerView.setAdapter(mProducterAfterSaleAdapter);

            //RecyclerView加载监听
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Starts the next page only when all four conditions hold. Scrolling has
                    // stopped. The last visible row is the last item, for example position 9 of 10
                    // items. No load is flagged. The last scroll moved toward the end of the list
                    // (dy > 0).
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItem + 1 == mProducterAfterSaleAdapter.getItemCount()

                            && customerIsLoading == false && mCustomerAllUpOrDown > 0) {
                        // Puts the adapter in state 1 before the request starts; LoadMoreData sets
                        // it back to 0 or 2.
                        changeState(1);
                        new LoadMoreData().execute();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Keeps only the latest dy, so the direction check reflects the final scroll
                    // step before going idle.
                    mCustomerAllUpOrDown = dy;
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                }
            });
        }

        /**
         * 用户点击取消售後
         */
        @Override
        public void setBtnConfirmListener(String refundId, int postion) {

            Log.e(TAG, "用户取消售後 ");
            // The dialog is shown here and hidden by the background task once the request is done.
            mPro.show();
            new ConfirmAsy().execute(refundId);

        }

        /**
         * 用户点击删除售後
         */
        @Override
        public void setBtnDeletListener(String refundId, int postion) {
            Log.e(TAG, "用户刪除售後 ");
            mPro.show();
            new DeleteAfterSaleAsy().execute(refundId);
        }

        /**
         * 用户点击申请介入
         */
        @Override
        public void setBtnInterventionListener(String refundId, int postion) {
            Log.e(TAG, "用户申請介入 ");
            // Unlike cancel and delete, this action does not show the dialog first.
            new InterventionAsy().execute(refundId);
        }

        /**
         * 用户售後协商
         */
        @Override
        public void setBtnConsultListener(String refundId, int postion, String b2bOrderId) {
            Log.e(TAG, "用户協商 ");
            Intent intent = new Intent();
            intent.setClass(CustomerAfterSaleActivity.this, NegotiateRefundActivity.class);
            intent.putExtra("refund_id", refundId);
            // negotiateSide() supplies the side value; this class returns 3.
            intent.putExtra("id", negotiateSide());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        /**
         * 用户查看售後进程
         */
        @Override
        public void setBtnProcessListener(String refundId, int postion, String b2bOrderId) {
            // Opens the same screen with the same extras as the consult button; b2bOrderId is not
            // passed in either case.
            Log.e(TAG, "用户售後進程 ");
            Intent intent = new Intent();
            intent.setClass(CustomerAfterSaleActivity.this, NegotiateRefundActivity.class);
            intent.putExtra("refund_id", refundId);
            intent.putExtra("id", negotiateSide());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        /**
         * 售後列表点击进入详情页面
         */
        @Override
        public void setCustomerListviewListener(String refundId, String b2bOrderId) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("refundId", refundId);
            intent.putExtra("b2bOrderId", b2bOrderId);
            // The target class comes from detailScreen(), so a subclass can open its own detail
            // page.
            intent.setClass(CustomerAfterSaleActivity.this, detailScreen());
            startActivity(intent);

        }

    }


    /**
     * 用戶申請介入異步線程
     */

    class InterventionAsy extends AsyncTask<String, Integer, String> {
        private String mResult;

        @Override
        protected String doInBackground(String... strings) {
            String refundId = strings[0];
            // URL is the intervention base route followed directly by the refund id.
            String interventionURL = interventionUrl() + refundId;
            try {
                // The POST has no body. The dismiss on the next line is skipped if the request
                // throws.
                mResult = HttpCilent.Httppost(CustomerAfterSaleActivity.this, interventionURL, null);
                mPro.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null when the request threw, and onPostExecute then does nothing.
            return mResult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when a key is missing. The catch below only
                    // logs it, so no toast appears in that case.
                    String success = jsonObject.getString("success");
                    String logged_in = jsonObject.getString("logged_in");
                    // Both fields must be the string "true". Only then is the first page reloaded
                    // to show the changed state; any other values show the failure toast.
                    if ("true".equals(logged_in) && "true".equals(success)) {

                        new RefreshProducterAfterSaleData().execute();

                    } else {

                        ToastUtil.Toast(R.string.failed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    class DeleteAfterSaleAsy extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            String refunId = strings[0];
            String deleteURL = deleteUrl() + refunId;
            String resultData = null;
            try {
                // DELETE request to the route built above; an exception leaves resultData null.
                resultData = Httpconection.httpDelete(CustomerAfterSaleActivity.this, deleteURL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether or not the request threw, so the dialog shown by the delete button is
            // always hidden.
            mPro.dismiss();

            return resultData;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.getString("success");
                    String logged_in = jsonObject.getString("logged_in");
                    if ("true".equals(logged_in) && "true".equals(success)) {
                        // A successful delete reloads page 0 so the removed row disappears.
                        new RefreshProducterAfterSaleData().execute();
                    } else {

                        ToastUtil.Toast(R.string.failed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private class ConfirmAsy extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            String refundId = strings[0];
            // URL is the confirm base route followed directly by the refund id.
            String confirmURL = confirmUrl() + refundId;
            String s = null;
            try {
                s = HttpCilent.Httppost(CustomerAfterSaleActivity.this, confirmURL, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissed whether or not the POST threw.
            mPro.dismiss();
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String logged_in = jsonObject.getString("logged_in");
                    String success = jsonObject.getString("success");
                    // Success shows a toast and reloads page 0. Unlike the delete and intervention
                    // tasks, a reply without both flags set shows nothing.
                    if ("true".equals(logged_in) && "true".equals(success)) {
                        ToastUtil.Toast(R.string.success);

                        new RefreshProducterAfterSaleData().execute();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 刷新数据异步线程 下拉刷新
     */
    class RefreshProducterAfterSaleData extends AsyncTask<String, Integer, List<?>> {
        @Override
        protected List<?> doInBackground(String... strings) {

            // Same first-page URL as the initial load; the offset is reset only after a readable
            // reply.
            String producterAfterSaleURL = refundListUrl() + "?start=" + 0 + "&limit=" + mLimit;

            String result = Httpconection.HttpClientGet(getApplicationContext(), producterAfterSaleURL);

            LogUtils.showLargeLog(result, 4000, "刷新数据");
            JsonXutil.getJsonInstance();
            return refundsOf(result);
        }

        /**
         * 在onPostExecute 方法中进行UI操作
         */

        @Override
        protected void onPostExecute(List<?> resultList) {
            super.onPostExecute(resultList);
            //获取到数据后刷新条控件消失
            mSwipeRefreshLayout.setRefreshing(false);
            if (resultList != null) {
                // Resetting here makes the next load-more ask for start=mLimit again, for example
                // 10.
                mPageStart = 0;
                // Passes true so the refreshed first page goes in with the clean flag set.
                addData(resultList, true);
            } else {
                // 显示没有数据的界面
                mRelativeLayoutHaveData.setVisibility(View.GONE);
                mShowNoData.setVisibility(View.VISIBLE);
                setEmpityIamge();
            }
        }
    }

    /**
     * 加载更多 上拉加载更多
     */
    class LoadMoreData extends AsyncTask<String, Integer, List<?>> {
        @Override
        protected List<?> doInBackground(String... strings) {
            // The offset moves forward before the request and in the background thread. From 0
            // with a limit of 10 this builds "?start=10&limit=10".
            mPageStart = mPageStart + mLimit;
            String producterAfterSaleURL = refundListUrl() + "?start=" + mPageStart + "&limit=" + mLimit;
            String result = Httpconection.HttpClientGet(getApplicationContext(), producterAfterSaleURL);
            mPro.dismiss();
            LogUtils.showLargeLog(result, 4000, "上拉加载更多");
            JsonXutil.getJsonInstance();
            return refundsOf(result);
        }

        /**
         * 在onPostExecute 方法中进行UI操作
         */
        @Override
        protected void onPostExecute(List<?> list) {
            super.onPostExecute(list);
            // A page with rows puts the adapter back in state 0 and an empty page in state 2 (no
            // more); both clear the loading flag, so the scroll check can ask for the next page.
            // A null list puts it back in state 0 and clears the flag.
            if (list != null) {
                // An empty page means the end of the list and sets state 2. A page with rows sets
                // state 0, so scrolling can trigger the next page.
                changeState(list.isEmpty() ? 2 : 0);
                customerIsLoading = false;
            } else {
                changeState(0);
                customerIsLoading = false;
            }

            // Hands the page to the adapter with the clean flag off.
            addData(list, false);
        }
    }

}
