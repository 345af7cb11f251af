/*
 * Shows a paged list of purchase-agent orders in an expandable list and lets the user accept an
 * order with a chosen refund category or mark it delivered with an express company and number. The
 * getData task loads pages from the order endpoint using start and limit. The first load begins
 * when the fragment becomes visible or its arguments ask for it, and pull-to-refresh, load-more
 * and the adapter's button callbacks start later loads. Accept and deliver requests run on plain
 * threads, store the response in the shared result field and post message 0 or 1 to startHandler,
 * which reloads from the first page on success. The start, loadFinish and ifFooter fields
 * coordinate paging between the list listener and the load task.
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
import android.widget.EditText;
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
import com.talleren.utils.PCSJsonXutil;
import com.talleren.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPCSAllOrderFragment extends Fragment implements
        View.OnClickListener {
    private View view;
    private ImageView image;
    private LinearLayout ll_image;
    private CustomProgressDialog pro;
    private MyExpandableListView my_list;
    /**
     * Holds only the page parsed by the latest load, while myOrderListAll accumulates every page
     * and is what the adapter displays; the accumulated list is cleared whenever a load runs with
     * start at 0.
     */
    private List<MyPCSOrdersBean> myOrderList = new ArrayList<MyPCSOrdersBean>();
    private List<MyPCSOrdersBean> myOrderListAll = new ArrayList<MyPCSOrdersBean>();
    private MyProductOrderAdapter orderAdapter;
    /**
     * Raw response of the latest request, written by the load task and by the accept and deliver
     * threads and then read by onPostExecute or startHandler; null or "error" is treated as a
     * network failure.
     */
    private String result;
    /**
     * Set true when the latest page held fewer than 20 orders, which makes the next load-more
     * disable pulling instead of requesting another page.
     */
    private boolean ifFooter = false;
    /**
     * False while a load is running and set true in onPostExecute; refresh is ignored until it is
     * true, so a pull before the first load finishes does nothing.
     */
    private boolean loadFinish = false;
    /**
     * Offset of the page being requested, for example 40 after two load-mores with limit 20;
     * stepped back by limit when a later page fails to load.
     */
    private int start = 0;
    private int limit = 20;
    private LinearLayout layout_method;
    private ImageView iv_pop_dismiss;
    private ListView lv_list;
    private Button btn_pop_sure;
    private DialogAdapter adapter_dialog;
    private List<MyProductRefuseReason> reasonList = new ArrayList<MyProductRefuseReason>();
    private LinearLayout layout_express;
    private EditText et_express_company;
    private EditText et_express_no;
    private TextView tv_cancle, tv_ok;
    /**
     * Refund reason picked in the reason panel and sent with an accept request; stays empty until
     * a row is tapped, and keeps its value between orders.
     */
    private String refund_category_id = "";
    /**
     * Order targeted by the accept and deliver panels; the adapter callbacks set it before the
     * matching panel is shown.
     */
    private String order_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.pcs_fragment_all_order, null);
        new CustomProgressDialog(getActivity());
        pro = CustomProgressDialog.createDialog(getActivity());
        // The dialog adapter reads this field rather than a copy, so it shows whatever this list
        // holds the next time it is notified.
        reasonList = MainApplication.getInstance().getMyProductRefuseReasonList();
        Log.e("reasonList: ", reasonList.size() + "-----");
        initView(view);
        return view;
    }

    /**
     * Lets the host force the first load through the isLoad argument, for a fragment whose
     * visibility hint arrived before its view existed and therefore started no load.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isLoad = bundle.getBoolean("isLoad", false);
            if (isLoad == true) {
                setUserVisibleHint(true);
            }
        }
    }

    private boolean mHasLoadedOnce; // 是否已经加载完成

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // setUserVisibleHint can be called before this fragment's view is created, so loading
        // starts only once the view exists. mHasLoadedOnce makes the automatic first load happen a
        // single time; later reloads come from pull-to-refresh, load-more or the order buttons.
        if (view != null) {
            if (isVisibleToUser && !mHasLoadedOnce) {
                pro.show();
                new getData().execute();
                mHasLoadedOnce = true;
            }
        }
        // The super call runs after the load check, which reads whether the view exists and the
        // new hint.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(View view) {
        ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
        // The no-data image id comes from a library's R class, while the surrounding views use the
        // app's own ids.
        image = (ImageView) view.findViewById(me.shihao.library.R.id.image);
        Util.setImageLanguage(image, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
        my_list = (MyExpandableListView) view.findViewById(R.id.my_list);
        my_list.setGroupIndicator(null);
        orderAdapter = new MyProductOrderAdapter(getActivity());
        my_list.setAdapter(orderAdapter);
        // Returning true consumes group clicks so groups cannot be collapsed; onPostExecute
        // expands every group after each load instead.
        my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        layout_method = (LinearLayout) view.findViewById(R.id.layout_method);
        iv_pop_dismiss = (ImageView) view.findViewById(R.id.iv_pop_dismiss);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        btn_pop_sure = (Button) view.findViewById(R.id.btn_pop_sure);
        iv_pop_dismiss.setOnClickListener(this);
        btn_pop_sure.setOnClickListener(this);
        // The adapter is created only when a reason list exists, and the refush callback notifies
        // it, so that callback depends on this branch having run.
        if (reasonList != null) {
            adapter_dialog = new DialogAdapter();
            lv_list.setAdapter(adapter_dialog);
        }

        layout_express = (LinearLayout) view.findViewById(R.id.layout_express);
        et_express_company = (EditText) view.findViewById(R.id.et_express_company);
        et_express_no = (EditText) view.findViewById(R.id.et_express_no);
        tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        tv_cancle.setOnClickListener(this);
        tv_ok.setOnClickListener(this);


        // The footer starts hidden and is added back by onPostExecute only after a full page
        // arrives.
        my_list.removeFootView();
        my_list.setPullRefreshEnable(true);
        my_list.setPullLoadEnable(true);
        my_list.setXListViewListener(new MyExpandableListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (loadFinish != true) {
                    return;
                } else {
                    loadFinish = false;
                    start = 0;
                    new getData().execute();
                }
            }

            @Override
            public void onLoadMore() {
                // Advances the offset by one page, e.g. 0 to 20, when the last page was full and
                // no load is running; otherwise pulling is disabled until the next load finishes
                // and re-enables it.
                if (!ifFooter && loadFinish) {
                    loadFinish = false;
                    start = start + limit;
                    new getData().execute();
                } else {
                    loadFinish = true;
                    my_list.setPullLoadEnable(false);
                }
            }
        });
        // Callbacks raised by the order adapter's row buttons: a plain reload, opening the refund
        // reason panel, and opening the express panel.
        orderAdapter.setOnRefeshList(new MyProductOrderAdapter.onButtonClickLister() {
            @Override
            public void refeshList() {
                // Resets to the first page so onPostExecute clears the accumulated list instead of
                // appending duplicates.
                pro.show();
                start = 0;
                new getData().execute();
            }

            @Override
            public void refush(String purchasing_agent_order_id) {
                // Slides the reason panel in and redraws its rows so the highlight matches the
                // current refund_category_id, then remembers which order btn_pop_sure will accept.
                layout_method.setVisibility(View.VISIBLE);
                layout_method.setAnimation(AnimationUtil.moveToViewLocation());
                adapter_dialog.notifyDataSetChanged();
                order_id = purchasing_agent_order_id;
            }

            @Override
            public void deliver(String purchasing_agent_order_id) {
                order_id = purchasing_agent_order_id;
                layout_express.setVisibility(View.VISIBLE);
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
            // Posts refund_category_id to the accept endpoint with the order id appended as a path
            // segment. Message 0 is sent even after an exception so the spinner is dismissed;
            // result is reset to "" first, so a failed call leaves an empty string whose parse
            // throws a JSONException that the handler catches.
            case R.id.btn_pop_sure:
                layout_method.setVisibility(View.GONE);
                layout_method.setAnimation(AnimationUtil.moveToViewBottom());
                pro.show();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("refund_category_id", refund_category_id);
                            result = "";
                            result = Httpconection.httpClient(
                                    getActivity(), Global.pcs_mypcs_accept_order + "/" + order_id, obj);
                            Log.e("result: ", result + "---");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startHandler.sendEmptyMessage(0);
                    }
                }.start();

                break;
            // The panel is hidden before validation, so when either field is empty the user only
            // sees the toast and must reopen the panel, where the typed text is still present.
            case R.id.tv_ok:
                layout_express.setVisibility(View.GONE);
                String express_company = et_express_company.getText().toString();
                String express_no = et_express_no.getText().toString();
                if (express_company == null || express_company.equals("") || express_no == null || express_no.equals("")) {
                    ToastUtil.Toast(R.string.fillinfo);
                } else {
                    try {
                        // The body is built on the UI thread from the field values read above and
                        // captured by the worker thread, which then sends message 1.
                        JSONObject object = new JSONObject();
                        object.put("express_company", express_company);
                        object.put("express_no", express_no);
                        pro.show();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    result = "";
                                    result = Httpconection.httpClient(
                                            getActivity(), Global.pcs_mypcs_deliver_order + "/" + order_id, object);
                                    Log.e("result: ", result + "---");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startHandler.sendEmptyMessage(1);
                            }
                        }.start();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Cancel clears both fields so the next order's panel starts empty.
            case R.id.tv_cancle:
                et_express_company.setText("");
                et_express_no.setText("");
                layout_express.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Messages carry no data, so both cases read the shared result field written by the worker
     * thread just before sending.
     */
    private Handler startHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Accept result: on success the list reloads from the first page with the spinner
                // shown again, a false success flag shows the server's error, and a null or
                // "error" result shows the network toast.
                case 0:
                    pro.dismiss();
                    try {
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
                // Deliver result: like the accept case, but a success also shows toast 1 and
                // clears the express fields before reloading.
                case 1:
                    pro.dismiss();
                    try {
                        if (result != null && !result.equals("error")) {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                ToastUtil.NetworkToast(1);
                                et_express_company.setText("");
                                et_express_no.setText("");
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

    /**
     * Ends both the pull-to-refresh header and the load-more footer animations, since either may
     * have started this load.
     */
    private void stop() {
        my_list.stopRefresh();
        my_list.stopLoadMore();
    }

    /**
     * Fetches one page with a GET carrying start and limit as query parameters, for example
     * start=20&limit=20 for the second page.
     */
    class getData extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            result = Httpconection.HttpClientGet(getActivity(), Global.pcs_mypcs_order + "?start=" + start + "&limit=" + limit);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Runs before parsing so the spinner, the refresh animations and the loadFinish
                // flag are reset even when the response is an error or throws.
                stop();
                pro.dismiss();
                loadFinish = true;
                my_list.setPullRefreshEnable(true);
                // Re-enables pulling that onLoadMore may have turned off while this load was
                // running.
                my_list.setPullLoadEnable(true);

                myOrderList.clear();
                if (start == 0) {
                    myOrderListAll.clear();
                }
                if (result != null && !result.equals("error")) {
                    JSONObject obj = new JSONObject(result);
                    if (obj.get("success").equals(true)) {
                        JSONArray array = obj.getJSONObject("data").getJSONArray("purchasing_agent_orders");
                        // The empty image is shown only when the first page is empty, so an empty
                        // later page keeps the orders already listed.
                        if (array.length() == 0 && start == 0) {
                            ll_image.setVisibility(View.VISIBLE);
                        } else {
                            ll_image.setVisibility(View.GONE);
                        }
                        myOrderList = PCSJsonXutil.getInstance().mMyPCSOrdersBean(array.toString());
                        // A page of exactly 20 orders, the same as limit, suggests more may
                        // follow: 20 orders keep load-more active, while 7 set ifFooter so the
                        // next pull disables it.
                        if ((myOrderList != null) & (myOrderList.size() == 20)) {
                            my_list.addFootView();
                            ifFooter = false;
                        } else {
                            ifFooter = true;
                        }
                        myOrderListAll.addAll(myOrderList);
                        orderAdapter.setList(myOrderListAll);
                        // Every group is expanded because group clicks are consumed and could not
                        // open them.
                        for (int i = 0; i < myOrderListAll.size(); i++) {
                            my_list.expandGroup(i);
                        }
                    } else {
                        PCSJsonXutil.getInstance().toastError(obj);
                    }
                } else {
                    ToastUtil.NetworkToast(0);
                    // Stepping back one page makes the next load-more request the same page again,
                    // for example start 40 returns to 20 before load-more advances it to 40.
                    if (start > 0) {
                        start = start - limit;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response rolls the offset back the same way as a network failure.
                if (start > 0) {
                    start = start - limit;
                }
            }
        }
    }




    /**
     * Rows of the refund reason panel; which row is selected comes from comparing each reason's id
     * with refund_category_id, not from the item field.
     */
    private class DialogAdapter extends BaseAdapter {
        /**
         * Stored by setItem but not read when binding rows.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row view, so every branch below must set both the background and
            // the check state to avoid stale selection.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_play, null);
            }
            ImageView image = (ImageView) convertView.findViewById(me.shihao.library.R.id.image);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
            image.setVisibility(View.GONE);
            tv_name.setText(reasonList.get(position).getName());
            // A row is highlighted and checked only when its reason id is non-null and equals the
            // chosen refund_category_id.
            if (refund_category_id != null && reasonList.get(position).getRefund_category_id() != null && reasonList.get(position).getRefund_category_id().equals(refund_category_id)) {
                layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_true));
                check.setChecked(true);
            } else {
                layout.setBackground(getActivity().getResources().getDrawable(R.drawable.dialog_bg_play_select_false));
                check.setChecked(false);
            }
            // setItem requests a redraw that runs after this handler returns, by which point
            // refund_category_id holds the tapped reason, so the new row shows as selected.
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
}
