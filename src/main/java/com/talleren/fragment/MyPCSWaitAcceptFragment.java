/*
 * Shows a paged, pull-to-refresh list of orders filtered by the pending-accept status id from the
 * application's status categories. It also lets the user pick a refund reason in a slide-up panel
 * and post an accept request for one order. The getData task fetches one page using the shared
 * start and limit offsets, adds it to myOrderListAll and rebinds the expandable list; refresh,
 * load-more, the adapter callbacks and a successful accept all start it again. The accept request
 * runs on a plain thread, stores its response in the shared result field and posts message 0 to
 * startHandler, which parses it on the main thread.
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
import com.talleren.adpter.MyProductOrderAdapter;
import com.talleren.bean.MyPCSOrdersBean;
import com.talleren.bean.MyProductRefuseReason;
import com.talleren.bean.MyProductStatusCategory;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPCSWaitAcceptFragment extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView image;
    private LinearLayout ll_image;
    /**
     * myOrderList holds only the page just fetched, while myOrderListAll collects every page and
     * is what the adapter shows.
     */
    private List<MyPCSOrdersBean> myOrderList = new ArrayList<>();
    private List<MyPCSOrdersBean> myOrderListAll = new ArrayList<>();
    private MyProductOrderAdapter orderAdapter;
    private MyExpandableListView my_list;
    private MyProductStatusCategory mStatusCategory;
    /**
     * Set after the first visibility-triggered load and never reset here, so later fetches come
     * only from refresh, load-more or the callbacks.
     */
    private boolean mHasLoadedOnce;    // 防止重复加载数据
    /**
     * True when the last page came back shorter than limit, which onLoadMore takes as the end of
     * the data.
     */
    private boolean ifFooter = false;
    private String result;
    /**
     * Set when a fetch finishes and cleared when refresh or load-more starts one, so onRefresh
     * ignores pulls while a fetch is running.
     */
    private boolean loadFinish = false;
    /**
     * Offset sent to the server: reset to 0 on refresh, raised by limit on load-more, and lowered
     * by limit on failure, e.g. 20 becomes 40, then falls back to 20 if that request fails.
     */
    private int start = 0;
    private int limit = 20;

    /**
     * Stays empty if the application has no status categories, in which case the query is sent
     * with an empty status_id.
     */
    private String status_id = "";

    //reason
    private LinearLayout layout_method;
    private ImageView iv_pop_dismiss;
    private ListView lv_list;
    private Button btn_pop_sure;
    private List<MyProductRefuseReason> reasonList = new ArrayList<>();
    private DialogAdapter adapter_dialog;
    /**
     * Id of the reason row last tapped; it is empty until one is chosen and is kept between accept
     * requests.
     */
    private String refund_category_id = "";
    private CustomProgressDialog pro;
    /**
     * Set by the adapter's refush and deliver callbacks and appended to the accept URL path.
     */
    private String order_id = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.pcs_fragment_all_order, null);
        pro = new CustomProgressDialog(getActivity());
        // The dialog returned by createDialog replaces the instance built just before it.
        pro = pro.createDialog(getActivity());
        reasonList = MainApplication.getInstance().getMyProductRefuseReasonList();
        Log.e("reasonList: ",reasonList.size() + "-----");
        mStatusCategory = MainApplication.getInstance().getmMyProductStatusCategory();
        if (mStatusCategory != null){
            // Pending-accept status id that every order query on this screen filters by.
            status_id = mStatusCategory.getCategories().getPending_accept().getOrder_status_id();
            Log.e("status_id: ",status_id + "---");
        }
        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets a host request the first page once the activity exists, through the same once-only
        // path as a visibility change.
        if (getArguments() != null && getArguments().getBoolean("isLoad", false)) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the view is shown, the user can see it and no load has happened yet.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            // 放一些数据请求的事
            pro.show();
            new getData().execute();
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(View view){

        ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
        image = (ImageView) view.findViewById(R.id.image);
        Util.setImageLanguage(image,getActivity(), R.drawable.nodata_cn,R.drawable.nodata_en,R.drawable.nodata_hk);

        my_list = (MyExpandableListView) view.findViewById(R.id.my_list);
        my_list.setGroupIndicator(null);
        orderAdapter = new MyProductOrderAdapter(getActivity());
        my_list.setAdapter(orderAdapter);

        /**Overide click event of Group
         *
         */
        my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups cannot collapse; onPostExecute
                // expands each group after every rebind.
                return true;
            }
        });


        //reason
        layout_method = (LinearLayout)view.findViewById(R.id.layout_method);
        iv_pop_dismiss = (ImageView)view.findViewById(R.id.iv_pop_dismiss);
        lv_list = (ListView)view.findViewById(R.id.lv_list);
        btn_pop_sure = (Button)view.findViewById(R.id.btn_pop_sure);

        // Both panel buttons are handled by this fragment's onClick.
        iv_pop_dismiss.setOnClickListener(this);
        btn_pop_sure.setOnClickListener(this);

        // The reason adapter is only built when the application supplied a reason list.
        if (reasonList != null){
            adapter_dialog = new DialogAdapter();
            lv_list.setAdapter(adapter_dialog);
        }


        // The footer starts hidden and is added back in onPostExecute when a full page arrives.
        my_list.removeFootView();
        // 设置拉刷新
        my_list.setPullRefreshEnable(true);
        // 设置加载更多
        my_list.setPullLoadEnable(true);
        my_list.setXListViewListener(new MyExpandableListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh only starts a fetch once the previous one has finished, and resetting
                // start to 0 makes onPostExecute replace the collected list.
                if (loadFinish) {
                    loadFinish = false;
                    start = 0;
                    new getData().execute();
                }

            }

            @Override
            public void onLoadMore() {
                // When the last page was short or a fetch has not finished, pull-to-load is
                // switched off instead of fetching; otherwise the offset moves one page forward.
                if (ifFooter || !loadFinish) {
                    loadFinish = true;
                    my_list.setPullLoadEnable(false);
                } else {
                    loadFinish = false;
                    start = start + limit;
                    new getData().execute();
                }
            }
        });
        orderAdapter.setOnRefeshList(new MyProductOrderAdapter.onButtonClickLister() {

            @Override
            public void refeshList() {
                // Reloads from the first page with the progress dialog shown.
                pro.show();
                start = 0;
                new getData().execute();
            }
            @Override
            public void refush(String purchasing_agent_order_id) {
                Log.e(" refund_category_id",refund_category_id + "---");
                // Opens the reason panel with a slide-up animation and redraws its rows so the
                // current selection is highlighted, then remembers the order id for the confirm
                // button.
                layout_method.setVisibility(View.VISIBLE);
                layout_method.setAnimation(AnimationUtil.moveToViewLocation());
                adapter_dialog.notifyDataSetChanged();

                order_id = purchasing_agent_order_id;
            }
            @Override
            public void deliver(String purchasing_agent_order_id) {

                // Only records the order id; it is used when the accept request is sent.
                order_id = purchasing_agent_order_id;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_pop_dismiss:
                // Closes the panel without sending anything.
                layout_method.setVisibility(View.GONE);
                layout_method.setAnimation(AnimationUtil.moveToViewBottom());
                break;
            case R.id.btn_pop_sure:
                layout_method.setVisibility(View.GONE);
                layout_method.setAnimation(AnimationUtil.moveToViewBottom());
                pro.show();
                // The accept request is sent off the main thread with the chosen
                // refund_category_id as its JSON body; result is cleared first, so a thrown
                // request leaves it empty and the handler's parse of it fails and is only logged.
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject();

                            obj.put("refund_category_id",refund_category_id);
                            result = "";
                            result = Httpconection.httpClient(getActivity(), Global.pcs_mypcs_accept_order + "/" + order_id,obj);
                            Log.e("result: ",result + "---");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sent outside the try, so the handler runs whether or not the request
                        // succeeded.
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
     * Fetches one page in the background and writes the response to the shared result field, which
     * onPostExecute reads instead of its parameter.
     */
    class getData extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            // With start 40 and limit 20 the query ends in "?status_id=<id>&start=40&limit=20".
            result = Httpconection.HttpClientGet(getActivity(), Global.pcs_mypcs_order + "?status_id=" + status_id + "&start=" + start + "&limit=" + limit);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // The indicators and progress dialog are stopped before parsing, so they end even
                // when the response is bad.
                stop();
                pro.dismiss();
                loadFinish = true;
                my_list.setPullRefreshEnable(true);
                my_list.setPullLoadEnable(true);
                // The accumulated list is cleared only when start is 0, so a refresh replaces it
                // and a load-more appends to it.
                myOrderList.clear();
                if(start==0){
                    myOrderListAll.clear();
                }
                // A null or "error" result counts as a network failure: a toast is shown and the
                // offset is moved back so the same page is requested on the next load-more.
                if(result!=null&&!result.equals("error")){

                    JSONObject obj = new JSONObject(result);
                    // Passes only when success is the JSON boolean true.
                    if(obj.get("success").equals(true)){
                        JSONArray array = obj.getJSONObject("data").getJSONArray("purchasing_agent_orders");
                        // The empty-state image depends on this page alone, not on the collected
                        // list.
                        if(array.length()==0){
                            ll_image.setVisibility(View.VISIBLE);
                        }else {
                            ll_image.setVisibility(View.GONE);
                        }
                        myOrderList = PCSJsonXutil.getInstance().mMyPCSOrdersBean(array.toString());
                        // A page of exactly limit items means more may exist, so the footer is
                        // added; for example 20 items add the footer, while 7 set ifFooter.
                        if(myOrderList!=null&&((myOrderList.size()==limit))){
                            ifFooter = false;
                            my_list.addFootView();
                        }else {
                            ifFooter = true;
                        }
                        myOrderListAll.addAll(myOrderList);
                        orderAdapter.setList(myOrderListAll);
                        // Every group is expanded after each rebind, because group clicks are
                        // consumed.
                        for (int i = 0; i < myOrderListAll.size(); i++) {
                            my_list.expandGroup(i);
                        }

                    }else {
                        PCSJsonXutil.getInstance().toastError(obj);
                    }
                }else {
                    ToastUtil.NetworkToast(0);
                    if (start > 0) {
                        start = start - limit;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response rolls the offset back in the same way as a network failure.
                if (start > 0) {
                    start = start - limit;
                }
            }


        }
    }

    /**
     * Lists the reasons and highlights the row whose id matches refund_category_id.
     */
    private class DialogAdapter extends BaseAdapter{
        private int item = 0;

        /**
         * Stores the tapped position and redraws the rows; which row is highlighted is decided by
         * comparing ids in getView.
         */
        public void setItem(int item) {
            this.item = item;
            this.notifyDataSetChanged();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their old state, so background and check state are set on every
            // call.
            if (convertView == null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_play,null);
            }

            ImageView image = (ImageView)convertView.findViewById(R.id.image);
            TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            CheckBox check = (CheckBox)convertView.findViewById(R.id.check);
            LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.layout);
            image.setVisibility(View.GONE);
            tv_name.setText(reasonList.get(position).getName());

            // Null checks on both ids let a reason without an id, or no selection, fall through to
            // the unselected style.
            if (refund_category_id != null && reasonList.get(position).getRefund_category_id() !=null && reasonList.get(position).getRefund_category_id().equals(refund_category_id)){
                layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_true));
                check.setChecked(true);
            }else {
                layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_false));
                check.setChecked(false);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItem(position);
                    // The tapped reason's id becomes the value sent by the accept request.
                    refund_category_id = reasonList.get(position).getRefund_category_id();

                }
            });

            return convertView;
        }
    }

    /**
     * Receives message 0 from the accept thread and handles its response on the main thread.
     */
    private Handler startHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pro.dismiss();
                    try {
                        // On success the list reloads from the first page; a server-side failure
                        // shows the server's error and a null or "error" result shows the network
                        // toast.
                        if (result != null && !result.equals("error")) {

                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {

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
}
