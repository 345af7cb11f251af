/*
 * Shows the purchasing-agent orders in the to-deliver status as an expandable list that is fetched
 * one page at a time, with pull-to-refresh, load-more and a bottom panel for picking a reason and
 * cancelling an order. The getData task reads status_id, start and limit, then either replaces
 * myOrderListAll (start 0) or appends to it, and hands it to the adapter. Loads are started by
 * first visibility, by onResume when the shared refresh flag is 1, by the pull gestures, by
 * adapter callbacks and by a successful cancel. The cancel request runs on a plain thread, leaves
 * its response in the shared result field and signals startHandler, which reloads from the first
 * page on success.
 */
package com.talleren.fragment;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.AnimationUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.adpter.PCSMyOrderAdapter;
import com.talleren.bean.MyProductRefuseReason;
import com.talleren.bean.OrderStatusCategory;
import com.talleren.bean.PurchasingagentOrdersBean;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待发货
 */

public class PCSWaitDeliverFragment extends Fragment implements View.OnClickListener {


    private View view;
    private LinearLayout ll_image;
    private ImageView image;
    private ListView lv_list;
    private MyExpandableListView my_list;
    /**
     * Holds only the page parsed last; it is replaced on every successful load.
     */
    private List<PurchasingagentOrdersBean> myOrderList = new ArrayList<>();
    /**
     * Every page loaded so far, and the list the adapter shows; cleared whenever a load starts at
     * offset 0.
     */
    private List<PurchasingagentOrdersBean> myOrderListAll = new ArrayList<>();
    private PCSMyOrderAdapter orderAdapter;
    private CustomProgressDialog pro;
    /**
     * Written by both getData's background work and the cancel thread, and read afterwards by
     * onPostExecute or startHandler.
     */
    private String result;

    private LinearLayout layout_method;
    private ImageView iv_pop_dismiss;
    private TextView tv_choose_name;
    private Button btn_pop_sure;
    private DialogAdapter adapter_dialog;
    /**
     * True when the last page held fewer than limit rows, meaning the server has no further pages.
     */
    private boolean ifFooter = false;
    /**
     * False while a refresh or next page is in flight and true once onPostExecute runs;
     * pull-to-refresh is ignored until it is true again.
     */
    private boolean loadFinish = false;
    /**
     * Offset of the page being requested; with limit 20 the pages start at 0, 20, 40 and so on.
     */
    private int start = 0;
    private int limit = 20;
    private List<MyProductRefuseReason> reasonList = new ArrayList<>();
    /**
     * Id of the cancel reason the user tapped, sent with the cancel request; stays empty until a
     * row is tapped.
     */
    private String refund_category_id = "";
    /**
     * Set by the adapter's canacleOrder callback and appended to the cancel URL.
     */
    private String order_id = "";
    /**
     * Ensures the visibility-driven first load happens only once per view.
     */
    private boolean mHasLoadedOnce;

    private OrderStatusCategory mOrderCategory;
    /**
     * Order status filter for every list request, taken from the to-deliver category of the
     * application-wide category bean.
     */
    private String status_id;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.pcs_fragment_all_order, null);
        pro = new CustomProgressDialog(getActivity());
        pro = CustomProgressDialog.createDialog(getActivity());
        // The cancel-reason rows come from the application; the reason adapter is only attached
        // when this is non-null.
        reasonList = MainApplication.getInstance().getMycancleReasonList();
        initView(view);

        mOrderCategory = MainApplication.getInstance().getmOrderCategoryBean();
        if (mOrderCategory != null) {
            status_id = mOrderCategory.getCategories().getTo_deliver().getOrder_status_id();
            Log.e("PCSWaitDeliver_status_id: ", status_id + "---");
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {//判断传来的值是否为空
            boolean isLoad = getArguments().getBoolean("isLoad", false);//传来的判断值
            if (isLoad) {
                setUserVisibleHint(true);
            }
        }
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // view is null until onCreateView, so a hint that arrives before it does nothing;
        // onActivityCreated repeats the call when the isLoad argument asks for an immediate load
        // or the page is already visible.
        if (view != null) {//判断fragment的视图是否加载
            if (isVisibleToUser) {//是否显示
                if (!mHasLoadedOnce) {//如果是第一次加载，请求网络
                    // The flag is set as soon as the task starts, so a later visibility change
                    // does not fetch again even if that first request fails.
                    pro.show();
                    new getData().execute();
                    mHasLoadedOnce = true;
                }
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume while the shared flag stays 1; the flag is
        // not reset here.
        if (PCSJsonXutil.getInstance().id_Order_refesh == 1) {//判断是否有更新消息
            pro.show();
            start = 0;
            new getData().execute();
        }
    }

    private void initView(View view) {
        ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
        image = (ImageView) view.findViewById(me.shihao.library.R.id.image);
        Util.setImageLanguage(image, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
        my_list = (MyExpandableListView) view.findViewById(R.id.my_list);
        my_list.setGroupIndicator(null);
        orderAdapter = new PCSMyOrderAdapter(getActivity());
        my_list.setAdapter(orderAdapter);
        // Consuming group clicks keeps groups from collapsing; onPostExecute expands every group
        // after each load.
        my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;
            }
        });


        layout_method = (LinearLayout) view.findViewById(R.id.layout_method);
        iv_pop_dismiss = (ImageView) view.findViewById(R.id.iv_pop_dismiss);
        tv_choose_name = (TextView) view.findViewById(R.id.tv_choose_name);
        //cancle_reason
        tv_choose_name.setText(getActivity().getResources().getString(R.string.cancle_reason));
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        btn_pop_sure = (Button) view.findViewById(R.id.btn_pop_sure);

        iv_pop_dismiss.setOnClickListener(this);
        btn_pop_sure.setOnClickListener(this);
        if (reasonList != null) {
            adapter_dialog = new DialogAdapter();
            lv_list.setAdapter(adapter_dialog);
        }
        my_list.removeFootView();
        my_list.setPullRefreshEnable(true);
        my_list.setPullLoadEnable(true);
        my_list.setXListViewListener(new MyExpandableListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Skipping the refresh while a load is running avoids two overlapping tasks;
                // resetting start makes the result replace the list.
                if (loadFinish) {//判断是否数据加载完成
                    loadFinish = false;
                    start = 0;
                    new getData().execute();
                }
            }

            @Override
            public void onLoadMore() {
                // When no pages remain or a load is still running, load-more is ended and turned
                // off; otherwise the offset advances, e.g. 20 becomes 40 and the next page is
                // fetched.
                if (ifFooter || !loadFinish) {//ifFooter| 没有更多 loadFinish|数据未加载
                    loadFinish = true;
                    my_list.setPullLoadEnable(false);
                } else {
                    loadFinish = false;
                    start = start + limit;
                    new getData().execute();
                }
            }
        });


        // refeshList reloads from the first page; canacleOrder opens the reason panel and
        // remembers which order to cancel.
        orderAdapter.setOnRefeshList(new PCSMyOrderAdapter.RefeshList() {
            @Override
            public void refeshList() {
                pro.show();
                start = 0;
                new getData().execute();
            }

            @Override
            public void canacleOrder(String purchasing_agent_order_id) {
                layout_method.setVisibility(View.VISIBLE);
                layout_method.setAnimation(AnimationUtil.moveToViewLocation());
                // Redraws the rows so the highlight matches the reason that is currently stored.
                adapter_dialog.notifyDataSetChanged();
                order_id = purchasing_agent_order_id;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pop_dismiss:
                layout_method.setVisibility(View.GONE);
                layout_method.setAnimation(AnimationUtil.moveToViewBottom());
                break;
            case R.id.btn_pop_sure:
                // Hides the panel and posts the chosen reason to the cancel URL for order_id on a
                // separate thread, so the network call stays off the UI thread.
                layout_method.setVisibility(View.GONE);
                layout_method.setAnimation(AnimationUtil.moveToViewBottom());
                Log.e("refund_category_id: ", refund_category_id + "---");
                pro.show();
                new Thread() {
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("refund_category_id", refund_category_id);
                            // Cleared first, so an exception during the call leaves an empty
                            // string instead of an earlier response; the handler then fails to
                            // parse it and only logs.
                            result = "";
                            result = Httpconection.httpClient(getActivity(), Global.pcs_cancle_order + "/" + order_id, obj);
                            Log.e("result: ", result + "---");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent whether or not the request threw, so the progress dialog is always
                        // dismissed.
                        startHandler.sendEmptyMessage(0);
                    }
                }.start();
                break;


        }
    }


    /**
     * Handles the cancel response: null or "error" shows the network toast, success true reloads
     * from offset 0, and any other answer shows the server's error toast.
     */
    private Handler startHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pro.dismiss();
                    try {
                        if (result == null || result.equals("error")) {
                            ToastUtil.NetworkToast(0);
                        } else {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                pro.show();
                                start = 0;
                                new getData().execute();
                            } else {
                                PCSJsonXutil.getInstance().toastError(object);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Ends both the pull-to-refresh and the load-more indicators, whichever one started the load.
     */
    private void stop() {
        my_list.stopRefresh();
        my_list.stopLoadMore();
    }


    /**
     * Single-choice list of cancel reasons; a row counts as selected when its id equals
     * refund_category_id.
     */
    private class DialogAdapter extends BaseAdapter {

        /**
         * Position last tapped; it only triggers a redraw, because highlighting compares ids
         * rather than positions.
         */
        private int item = 0;

        public void setItem(int item) {
            this.item = item;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return reasonList.size() == 0 ? 0 : reasonList.size();
        }

        @Override
        public Object getItem(int position) {
            return reasonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_play, null);
            }
            ImageView image = (ImageView) convertView.findViewById(me.shihao.library.R.id.image);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);

            image.setVisibility(View.GONE);
            tv_name.setText(reasonList.get(position).getName());

            // Rows with a null id, or a null selection, are always drawn unselected.
            if (refund_category_id != null) {
                if (reasonList.get(position).getRefund_category_id() != null) {
                    if (reasonList.get(position).getRefund_category_id().equals(refund_category_id)) {
                        layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_true));
                        check.setChecked(true);
                    } else {
                        layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_false));
                        check.setChecked(false);
                    }
                } else {
                    layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_false));
                    check.setChecked(false);
                }
            } else {
                layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_false));
                check.setChecked(false);
            }

            // setItem asks for a redraw and the id is stored right after; the rows are rebound in
            // a later layout pass, which sees the new id.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItem(position);
                    refund_category_id = reasonList.get(position).getRefund_category_id();
                }
            });


            return convertView;
        }
    }

    /**
     * Fetches one page with status_id, start and limit, e.g. start 40 and limit 20 requests rows
     * 40 to 59; onPostExecute reads the shared result field rather than its parameter.
     */
    class getData extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            result = Httpconection.HttpClientGet(getActivity(), Global.purchasing_add_newOrder + "?status_id=" + status_id + "&start=" + start + "&limit=" + limit);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                stop();
                pro.dismiss();
                // Marks the load as finished and re-enables both gestures, which onLoadMore may
                // have turned off.
                loadFinish = true;
                my_list.setPullRefreshEnable(true);
                my_list.setPullLoadEnable(true);
                myOrderList.clear();

                // A load at offset 0 replaces the whole list, and any other offset appends to it.
                if (start == 0) {
                    myOrderListAll.clear();
                }
                if (result == null || result.equals("error")) {
                    ToastUtil.NetworkToast(0);
                    // Steps the offset back after a failed later page, so the next load-more asks
                    // for the same page again, e.g. a failed 40 returns to 20 and retries 40.
                    if (start > 0) {
                        start = start - limit;
                    }
                } else {
                    JSONObject obj = new JSONObject(result);
                    if (obj.get("success").equals(true)) {
                        JSONArray array = obj.getJSONObject("data").getJSONArray("purchasing_agent_orders");

                        // The no-data image appears only when the first page is empty; an empty
                        // later page keeps the rows already shown.
                        if (array.length() == 0 && start == 0) {
                            ll_image.setVisibility(View.VISIBLE);
                        } else {
                            ll_image.setVisibility(View.GONE);
                        }


                        myOrderList = PCSJsonXutil.getInstance().mOrdersBeanList(array.toString());

                        // A full page of limit rows suggests more may follow; a shorter page sets
                        // ifFooter so load-more stops at its next pull.
                        if (myOrderList != null && myOrderList.size() == limit) {
                            my_list.addFootView();
                            ifFooter = false;
                        } else {
                            ifFooter = true;
                        }

                        myOrderListAll.addAll(myOrderList);
                        orderAdapter.setList(myOrderListAll);
                        // Every group is expanded because group clicks are consumed and cannot
                        // open them.
                        for (int i = 0; i < myOrderListAll.size(); i++) {
                            my_list.expandGroup(i);
                        }
                    } else {
                        PCSJsonXutil.getInstance().toastError(obj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A page that fails to parse rolls the offset back in the same way as a network
                // failure.
                if (start > 0) {
                    start = start - limit;
                }
            }


        }

    }
}
