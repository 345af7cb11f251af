/*
 * Lists the unpaid purchasing-agent orders 20 at a time and lets the user cancel one after picking
 * a reason. The first fetch is lazy: setUserVisibleHint starts a getData task once the view is
 * visible. After that, onResume, pull-to-refresh, load-more and the adapter callbacks start new
 * tasks after adjusting the start offset. Each getData task downloads on a background thread and
 * merges the page into myOrderListAll in onPostExecute. To cancel, the adapter callback opens the
 * reason panel and stores order_id; the confirm button posts the chosen refund_category_id on a
 * plain thread, and startHandler reloads from the first page when the server reports success.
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
 * 待付款
 */
public class PCSWaitPaidFragment extends Fragment implements View.OnClickListener {


    private View view;
    private LinearLayout ll_image;
    private MyExpandableListView my_list;
    private PCSMyOrderAdapter orderAdapter;
    private CustomProgressDialog pro;
    /**
     * Shared by the getData tasks and the cancel thread: written on a background thread, then read
     * on the main thread. Whichever request finished last decides its content.
     */
    private String result;
    /**
     * Holds only the most recently parsed page; myOrderListAll accumulates every page the adapter
     * shows.
     */
    private List<PurchasingagentOrdersBean> myOrderList = new ArrayList<PurchasingagentOrdersBean>();
    /**
     * True when the last page returned fewer than 20 orders, meaning nothing more can be fetched,
     * so the next load-more disables itself instead of requesting.
     */
    private boolean ifFooter=false;
    /**
     * False while a refresh or load-more request is pending and set back to true in onPostExecute,
     * so pull gestures cannot stack requests. It starts false, so pulls before the first fetch
     * completes do not request.
     */
    private boolean loadFinish=false;
    /**
     * Paging offset sent to the server; the second page uses start 20, the third 40.
     */
    private int start = 0;
    private int limit = 20;
    private LinearLayout layout_method;
    private ImageView iv_pop_dismiss;
    private TextView tv_choose_name;
    private ListView  lv_list;
    private List<MyProductRefuseReason> reasonList = new ArrayList<MyProductRefuseReason>();
    /**
     * Id of the tapped cancel reason. It is not cleared after a cancellation, so the next order's
     * panel opens with the same reason highlighted.
     */
    private String refund_category_id = "";
    private Button btn_pop_sure;
    private String status_id;
    private OrderStatusCategory mOrderCategory ;

    /**
     * Makes the lazy first fetch happen once per fragment instance.
     */
    private boolean mHasLoadedOnce;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.pcs_fragment_all_order, null);
        Log.e("加载","所有 ");

        pro = new CustomProgressDialog(getActivity());
        pro = CustomProgressDialog.createDialog(getActivity());
        initView(view);
        // Assigned after initView, but DialogAdapter reads the reasonList field on every call, so
        // the list opens with the application-wide reasons.
        reasonList = MainApplication.getInstance().getMycancleReasonList();

        mOrderCategory = MainApplication.getInstance().getmOrderCategoryBean();

        if(mOrderCategory != null){
            status_id = mOrderCategory.getCategories().getUnpaid().getOrder_status_id();
            Log.e("PCSWaitPaid_status_id: ",status_id+"---");
        }
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // An "isLoad" argument lets the host ask for loading without a visibility change;
        // setUserVisibleHint still fetches only if the view is already visible.
        if (getArguments() != null) {
            if (getArguments().getBoolean("isLoad", false)) {
                setUserVisibleHint(true);
            }
        }


    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //setUserVisibleHint()有可能在fragment的生命周期外被调用
        if (isVisible()) {                                  //只有当fragment的view已经加载完成，不为null时，才能去加载inits数据
            //如果fragment可见且数据没有请求过，则去请求，这样就实现了fragment的懒加载
            if (isVisibleToUser && !mHasLoadedOnce) {
                pro.show();
                new getData().execute();
                mHasLoadedOnce = true;
            }
        }
        // The hint reaches the base class even when no fetch was started.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the shared refresh flag is 1, every resume reloads from the first page. The flag is
        // not reset here, so reloading repeats on each resume while it stays 1.
        if (PCSJsonXutil.getInstance().id_Order_refesh == 1) {
            pro.show();
            start = 0;
            new getData().execute();
        }
    }


    private void initView(View view) {

        ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
        image = (ImageView) view.findViewById(R.id.image);
        Util.setImageLanguage(image,getActivity(),R.drawable.nodata_cn,R.drawable.nodata_en,R.drawable.nodata_hk);

        my_list = (MyExpandableListView) view.findViewById(R.id.my_list);
        // Passing null hides the default expand/collapse arrow.
        my_list.setGroupIndicator(null);

        orderAdapter = new PCSMyOrderAdapter(getActivity());
        my_list.setAdapter(orderAdapter);
        my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks keeps groups from collapsing; onPostExecute expands every
                // group, so all orders always show their contents.
                return true;
            }
        });

        layout_method = (LinearLayout) view.findViewById(R.id.layout_method);
        iv_pop_dismiss = (ImageView) view.findViewById(R.id.iv_pop_dismiss);
        tv_choose_name = (TextView) view.findViewById(R.id.tv_choose_name);
        tv_choose_name.setText(getActivity().getResources().getString(R.string.cancle_reason));
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        btn_pop_sure = (Button) view.findViewById(R.id.btn_pop_sure);
        iv_pop_dismiss.setOnClickListener(this);
        btn_pop_sure.setOnClickListener(this);

        if (reasonList != null) {
            adapter_dialog = new DialogAdapter();
            lv_list.setAdapter(adapter_dialog);
        }


        // The footer starts hidden and is added back only after a full page of 20 arrives.
        my_list.removeFootView();
        my_list.setPullRefreshEnable(true);
        my_list.setPullLoadEnable(true);
        my_list.setXListViewListener(new MyExpandableListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Ignored while a request is running, so a refresh cannot start before the current
                // one ends.
                if (loadFinish) {
                    loadFinish = false;
                    start = 0;
                    new getData().execute();
                }
            }

            @Override
            public void onLoadMore() {
                // Loads the next page only when the last one was full and nothing is pending.
                // Otherwise load-more is switched off until the next onPostExecute re-enables it.
                if (!ifFooter&&loadFinish) {
                    loadFinish = false;
                    start += limit;
                    new getData().execute();
                } else {
                    loadFinish = true;
                    my_list.setPullLoadEnable(false);
                }

            }
        });

        // refeshList reloads the first page; canacleOrder opens the reason panel for one order.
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
                // Rebinds the rows so the currently stored refund_category_id shows as selected.
                adapter_dialog.notifyDataSetChanged();
                // Kept for the confirm button, which appends it to the cancel URL.
                order_id = purchasing_agent_order_id;
            }
        });
    }

    private ImageView image;
    private DialogAdapter adapter_dialog;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pop_dismiss:
                // Closing only hides the panel; the stored reason and order id remain.
                layout_method.setVisibility(View.GONE);
                layout_method.setAnimation(AnimationUtil.moveToViewBottom());
                break;
            case R.id.btn_pop_sure:
                layout_method.setVisibility(View.GONE);
                layout_method.setAnimation(AnimationUtil.moveToViewBottom());
                Log.e("refund_category_id: ",refund_category_id+"---");
                pro.show();
                // The request runs off the main thread, and the message is sent even when it
                // throws, so the handler always dismisses the progress dialog. After an exception,
                // result is empty and the handler's JSON parse fails into its catch block.
                new Thread() {
                    public void run() {
                        {
                            try {
                                JSONObject obj=new JSONObject();
                                obj.put("refund_category_id",refund_category_id);
                                result = "";
                                // The order id goes in the path and the reason id in the JSON
                                // body.
                                result = Httpconection.httpClient(getActivity(), Global.pcs_cancle_order + "/"+order_id, obj);
                                Log.e("result: ",result+"---");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        startHandler.sendEmptyMessage(0);
                    }
                }.start();



                break;
        }

    }
    private void stop() {
        my_list.stopRefresh();
        my_list.stopLoadMore();
    }



    /**
     * Created with the fragment, so handleMessage runs on the thread that built it and can touch
     * the views.
     */
    private Handler startHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pro.dismiss();
                    try {
                        // The string "error" stands for a failed request; anything else must be a
                        // JSON object with a "success" flag.
                        if (result!=null&&!result.equals("error")) {

                            JSONObject object=new JSONObject(result);
                            boolean success=object.getBoolean("success");
                            if (success) {
                                // After a successful cancellation the list is rebuilt from offset
                                // 0 rather than edited locally.
                                pro.show();
                                start = 0;
                                new getData().execute();
                            } else {

                                PCSJsonXutil.getInstance().toastError(object);
                            }

                        } else {
                            ToastUtil.NetworkToast(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;




            }
        }
    };


    private List<PurchasingagentOrdersBean> myOrderListAll = new ArrayList<PurchasingagentOrdersBean>();



    /**
     * The background step builds the query from status_id, start and limit. onPostExecute reads
     * the shared result field rather than its parameter, so a cancel response written meanwhile
     * would be parsed instead.
     */
    class getData extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            result = Httpconection.HttpClientGet(
                    getActivity(),
                    Global.purchasing_add_newOrder + "?status_id=" + status_id + "&start=" + start + "&limit=" + limit);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                stop();
                pro.dismiss();
                // Re-enables both pull gestures and lets the next refresh or load-more through,
                // whatever the outcome.
                loadFinish=true;
                my_list.setPullRefreshEnable(true);
                my_list.setPullLoadEnable(true);
                // The page list is always reset, but the accumulated list only when start is 0: a
                // refresh replaces the orders and a load-more appends.
                myOrderList.clear();
                if (start == 0) {
                    myOrderListAll.clear();
                }
                if (result != null && !result.equals("error")) {
                    JSONObject obj = new JSONObject(result);
                    if (obj.get("success").equals(true)) {
                        JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("purchasing_agent_orders");

                        // The no-data image appears only for an empty first page; an empty later
                        // page keeps the earlier orders visible.
                        if(jsonArray.length() == 0&&start ==0){
                            ll_image.setVisibility(View.VISIBLE);
                        }else{
                            ll_image.setVisibility(View.GONE);
                        }
                        myOrderList = PCSJsonXutil.getInstance().mOrdersBeanList(jsonArray.toString());

                        // A full page means more may follow: 20 orders add the footer and keep
                        // loading possible, while 7 orders set ifFooter so the next load-more
                        // disables itself.
                        if (myOrderList != null & myOrderList.size() == 20) {
                            my_list.addFootView();
                            ifFooter = false;
                        } else {
                            ifFooter = true;
                        }

                        myOrderListAll.addAll(myOrderList);
                        orderAdapter.setList(myOrderListAll);
                        // Expands every group, including earlier pages, since group clicks cannot
                        // expand them.
                        for (int i = 0; i < myOrderListAll.size(); i++) {
                            my_list.expandGroup(i);
                        }

                    } else {
                        PCSJsonXutil.getInstance().toastError(obj);
                    }
                } else {
                    ToastUtil.NetworkToast(0);
                    // Rolls the offset back after a failed load-more so the next attempt asks for
                    // the same page; for example, a failed request at 40 returns start to 20, and
                    // the next load-more tries 40 again.
                    if (start > 0) {
                        start = start - limit;
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response rolls back the offset the same way as a network failure.
                if (start > 0) {
                    start = start - limit;
                }
            }
        }
    }

    private String order_id = "";

    /**
     * The selected row is found by comparing each reason's id with refund_category_id, not by
     * position.
     */
    private class DialogAdapter extends BaseAdapter {
        private int item = 0;
        public void setItem(int item) {
            this.item = item;
            notifyDataSetChanged();
        }
        public int getCount() {
            // An empty reason list gives zero rows, so the panel shows only its header and button.
            return reasonList.size() == 0 ? 0 : reasonList.size();
        }
        public Object getItem(int position) {
            return reasonList.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.adapter_play, null);
            }

            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);


            image.setVisibility(View.GONE);

            tv_name.setText(reasonList.get(position).getName());

            // Reasons with a null id never match and stay unselected.
            if (refund_category_id != null&&reasonList.get(position).getRefund_category_id() != null&&reasonList.get(position).getRefund_category_id().equals(refund_category_id)) {
                layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_true));
                check.setChecked(true);
            } else {
                layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_false));
                check.setChecked(false);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged only schedules a redraw, so the id assigned on the next
                    // line is in place when the rows rebind.
                    setItem(position);
                    refund_category_id = reasonList.get(position).getRefund_category_id();
                }
            });
            return convertView;

        }
    }
}
