/*
 * Shows a paged list of orders filtered by the order status id of the "to receive" category from
 * the shared application status category, loading 20 orders per request. The first load happens
 * once, when the fragment is visible and the user-visible hint becomes true, or from
 * onActivityCreated when the arguments set isLoad. Refresh, load-more and adapter callbacks all
 * start getData tasks. Each response updates the shared start offset, the loadFinish and ifFooter
 * flags and the accumulated list shown by the always-expanded list.
 */
package com.talleren.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.adpter.MyProductOrderAdapter;
import com.talleren.bean.MyPCSOrdersBean;
import com.talleren.bean.MyProductStatusCategory;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:待收货的fragment
 */

public class MyPCSWaitReceiveFragment extends Fragment {

    private View view;
    private ImageView image;
    private LinearLayout ll_image;
    private MyExpandableListView my_list;

    /**
     * 我的订单适配器
     */
    private MyProductOrderAdapter orderAdapter;
    private MyProductStatusCategory mStatusCategory;
    /**
     * Receives just the newest parsed page.
     */
    private List<MyPCSOrdersBean> myOrderList = new ArrayList<>();
    /**
     * All pages since the last first-page load, shared with the adapter through setList.
     */
    private List<MyPCSOrdersBean> myOrderListAll = new ArrayList<>();
    /**
     * Set when a page came back with fewer than 20 orders, which blocks load-more.
     */
    private boolean ifFooter = false;
    /**
     * False while a refresh or load-more request is pending and before the first response, so
     * those gestures cannot stack requests.
     */
    private boolean loadFinish = false;
    /**
     * Page offset: 0 for the first page, plus limit per load-more, minus limit when a later page
     * fails.
     */
    private int start = 0;
    private int limit = 20;
    private String status_id = "";
    private String order_id = "";
    /**
     * Prevents repeated automatic loads on later visibility changes.
     */
    private boolean mHasLoadedOnce;
    private CustomProgressDialog pro;
    private String result;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.pcs_fragment_all_order, null);
        new CustomProgressDialog(getActivity());
        pro = CustomProgressDialog.createDialog(getActivity());
        mStatusCategory = MainApplication.getInstance().getmMyProductStatusCategory();
        if (mStatusCategory != null) {
            // status_id stays at its empty default when the category object is null.
            status_id = mStatusCategory.getCategories().getTo_receive().getOrder_status_id();
            Log.e("status_id: ", status_id + "---");
        }
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the fragment shown first trigger its own load, still subject to the isVisible()
        // check.
        if (this.getArguments() != null && this.getArguments().getBoolean("isLoad", false)) {
            this.setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() also protects pro, which is only created in onCreateView.
        if (this.isVisible() && isVisibleToUser && !this.mHasLoadedOnce) {
            // 这里写具体的加载数据代码
            pro.show();
            new getData().execute();
            this.mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化控件方法
     */
    private void initView(View v) {
        ll_image = (LinearLayout) v.findViewById(R.id.ll_image);
        image = (ImageView) v.findViewById(me.shihao.library.R.id.image);
        Util.setImageLanguage(image, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
        my_list = (MyExpandableListView) v.findViewById(R.id.my_list);
        my_list.setGroupIndicator(null);//设置不自带箭头
        orderAdapter = new MyProductOrderAdapter(getActivity());
        my_list.setAdapter(orderAdapter);/**给列表设置适配器*/
        // Consuming group clicks keeps every group expanded.
        my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View clickedView, int groupPosition, long id) {
                return true;
            }
        });
        my_list.removeFootView();//默认值没有Foot
        my_list.setPullRefreshEnable(true);
        my_list.setPullLoadEnable(true);//设置允许刷新 加载
        my_list.setXListViewListener(new MyExpandableListView.IXListViewListener() {
            @Override
            public void onRefresh() {//刷新
                if (loadFinish) {
                    loadFinish = false;
                    start = 0;
                    new getData().execute();
                }
            }

            @Override
            public void onLoadMore() {
                // Example: after a full page at start 20, load-more requests start 40; after a
                // short page, load-more is disabled instead.
                if (!ifFooter && loadFinish) {
                    loadFinish = false;
                    start += limit;
                    new getData().execute();
                } else {//没有数据//不再加载数据
                    loadFinish = true;
                    my_list.setPullLoadEnable(false);
                }
            }
        });
        orderAdapter.setOnRefeshList(new MyProductOrderAdapter.onButtonClickLister() {
            @Override
            public void refeshList() {
                // Adapter-triggered reload of the first page, with the progress dialog shown.
                pro.show();
                start = 0;
                new getData().execute();
            }

            @Override
            public void refush(String order_id) {
                MyPCSWaitReceiveFragment.this.order_id = order_id;
            }

            @Override
            public void deliver(String order_id) {
                MyPCSWaitReceiveFragment.this.order_id = order_id;
            }
        });
    }

    private void stop() {
        my_list.stopRefresh();//停止刷新控件
        my_list.stopLoadMore();//停止加载控件
    }

    //--获取数据
    class getData extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // The background thread stores its response in the result field and also returns it.
            result = Httpconection.HttpClientGet(getActivity(), Global.pcs_mypcs_order
                    + "?status_id=" + status_id + "&start=" + start + "&limit=" + limit);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Stopping the indicators first means they end whatever the outcome of parsing.
                stop();
                pro.dismiss();
                // Refresh and load-more are re-enabled after every response, including one that
                // follows a disabled load-more.
                loadFinish = true;
                my_list.setPullRefreshEnable(true);
                my_list.setPullLoadEnable(true);
                myOrderList.clear();
                // A first-page response discards the accumulated orders before anything is
                // appended.
                if (start == 0) {//如果加载的是第一页则先清除数据
                    myOrderListAll.clear();
                }
                if (null != result && !result.equals("error")) {
                    JSONObject jsonOBJ = new JSONObject(result);
                    if (jsonOBJ.get("success").equals(true)) {
                        JSONArray array = jsonOBJ.getJSONObject("data").getJSONArray("purchasing_agent_orders");
                        // The empty-state image depends only on this page, so an empty later page
                        // also shows it.
                        if (array.length() == 0) {
                            ll_image.setVisibility(View.VISIBLE);
                        } else {
                            ll_image.setVisibility(View.GONE);
                        }
                        myOrderList = (PCSJsonXutil.getInstance().mMyPCSOrdersBean(array.toString()));
                        // A page exactly as long as limit suggests more data exists.
                        if (null != myOrderList && myOrderList.size() == 20)//满一页时显示footer
                        {
                            my_list.addFootView();
                            ifFooter = false;
                        } else {
                            ifFooter = true;
                        }
                        myOrderListAll.addAll(myOrderList);
                        orderAdapter.setList(myOrderListAll);
                        for (int i = 0; i < myOrderListAll.size(); i++) {
                            my_list.expandGroup(i);
                        }
                    } else {
                        // A reply without success=true shows the server's error and leaves start
                        // unchanged.
                        PCSJsonXutil.getInstance().toastError(jsonOBJ);
                    }
                } else {
                    ToastUtil.NetworkToast(0);
                    // Moves the offset back one page, for example 20 to 0, so the failed page can
                    // be requested again.
                    if (start > 0) {
                        start = start - limit;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (start > 0) {
                    start = start - limit;
                }
            }
        }
    }
}
