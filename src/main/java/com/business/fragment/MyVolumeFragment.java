/*
 * Shows one status-filtered, paged list of Volume items in a RecyclerView, where the tab index
 * passed to newInstance picks the server filter: none for tab 0, then "not_use", "no_rating" or
 * "refunding". Each tab keeps its own offset, loaded list and more-data flag, though an instance
 * only ever uses the set matching its fixed position. initDataAsyncTask fetches one page at the
 * current offset through JsonObject.getMyVolume and then replaces or extends the list and hands it
 * to the adapter. Pull-to-refresh resets the offset, while load-more advances it by getLimit() and
 * adds a null placeholder row that later results remove. Tapping an item opens a screen chosen by
 * its status; for an expired item it reports a push ID to the server and reloads.
 */
package com.business.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.activity.HaveEvaluationActivity;
import com.business.activity.MerchantsEvaluationActivity;
import com.business.activity.MyVolumeActivity;
import com.business.activity.NegotiateRefundActivity;
import com.business.activity.ServiceVolumeActivity;
import com.business.adapter.Recycle_Myvolume_Adapter;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.business.util.Util;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVolumeFragment extends BaseFragment {

    /**
     * Tab index 0–3 read from the arguments; any other value leaves status unset and never
     * triggers a load.
     */
    private int position;

    private static final String ARG_POSITION = "position";

    private View view;

    private Recycle_Myvolume_Adapter adapter;

    private RecyclerView mRecyclerView ;

    /**
     * Page offsets sent to the server, one per tab; load-more adds getLimit(), refresh resets to 0
     * and undoLoadMore steps back after a failed page.
     */
    private int START_1 = 0,START_2 = 0,START_3 = 0,START_4 = 0;

    /**
     * Each list stays null until its tab's first page arrives, and that null is what makes
     * onCreateView start the initial load.
     */
    private List<Volume> mVolumeList_1,mVolumeList_2,mVolumeList_3,mVolumeList_4;

    private TextView tv_empty;

    private DataHelper dh;

    /**
     * Server filter for the current tab; null is passed for tab 0.
     */
    private String status;

    private SwipeRefreshLayout sfl;

    private String TAG = "MyVolumeFragment";

    private ImageView pro_img;

    private ImageView empty_img;

    public static MyVolumeFragment newInstance(int position) {
        MyVolumeFragment fragment = new MyVolumeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance, so creating it
        // any other way throws here.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the views, adapter and listeners are built once even if
        // onCreateView runs again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_instance, null);
            dh = new DataHelper(getActivity());
            init(view);
        }
        // status must be set before initData, because the background fetch reads the field rather
        // than taking a parameter.
        if (position == 0) {
            status = null;
        } else if (position == 1) {
            status = "not_use";
        } else if (position == 2) {
            status = "no_rating";
        } else if (position == 3) {
            status = "refunding";
        }
        // A page is loaded only while this tab's list is still null, so rebuilding the view after
        // data arrived does not fetch again; the spinner stays up until onPostExecute hides it.
        if (position == 0 && mVolumeList_1 == null) {
            if (pro_img!=null){
                pro_img.setVisibility(View.VISIBLE);
            }
            initData();
        } else if (position == 1 && mVolumeList_2 == null){
            if (pro_img!=null){
                pro_img.setVisibility(View.VISIBLE);
            }
            initData();
        } else if (position == 2 && mVolumeList_3 == null){
            if (pro_img!=null){
                pro_img.setVisibility(View.VISIBLE);
            }
            initData();
        } else if (position == 3 && mVolumeList_4 == null){
            if (pro_img!=null){
                pro_img.setVisibility(View.VISIBLE);
            }
            initData();
        }
        return view;
    }

    public void init(View view) {
        initView(view);
        initListener();
    }

    public void initData() {
        new initDataAsyncTask().execute();
    }

    /**
     * The List<Volume> input parameter is never used; execute() is called without arguments.
     */
    class initDataAsyncTask extends AsyncTask<List<Volume>, Integer, List<Volume>> {

        @Override
        protected List<Volume> doInBackground(List<Volume>... lists) {
            // A detached fragment yields null, which onPostExecute treats as a failed fetch if the
            // fragment is attached again by then.
            if (getActivity()==null){
                return null;
            }else {
                int START = 0;
                if (position == 0) {
                    START = START_1;
                } else if (position == 1) {
                    START = START_2;
                } else if (position == 2) {
                    START = START_3;
                } else if (position == 3) {
                    START = START_4;
                }
                // The offset comes from this tab's counter; for example, with a limit of 10 and
                // two load-mores, START is 20.
                List<Volume> volume = JsonObject.getMyVolume(getActivity(), START, com.business.data.DataHelper.getLimit(), status);
                return volume;
            }

        }

        @Override
        protected void onPostExecute(List<Volume> volumes) {
            super.onPostExecute(volumes);
            // Results are dropped when the fragment is detached, the fetch returned null or the
            // Activity is finishing, so the spinner then stays visible; a load-more whose fetch
            // returned null is undone.
            if (getActivity()!=null){
                if (volumes!=null){
                    if (!getActivity().isFinishing()){
                        int START = 0;
                        if (position==0){
                            START = START_1;
                            // A page with fewer than 10 items clears this tab's flag, so
                            // loadMoreData returns before moving the offset; refresh sets the flag
                            // back to true.
                            if (volumes.size() < 10) {
                                isGetData_1 = false;
                            }
                            // Offset 0 means a first page or a refresh, so the list is replaced;
                            // otherwise the placeholder row added by loadMoreData is removed
                            // before the page is appended.
                            if (START_1 == 0) {
                                mVolumeList_1 = volumes;
                            } else {
                                adapter.removeItem();
                                mVolumeList_1.addAll(volumes);
                            }
                            // The cast requires the hosting Activity to be MyVolumeActivity, which
                            // supplies a per-tab value passed to the adapter along with the list.
                            adapter.setDate(mVolumeList_1, ((MyVolumeActivity) getActivity()).getAll());
                        }else if (position==1){
                            START = START_2;
                            if (volumes.size() < 10) {
                                isGetData_2 = false;
                            }
                            if (START_2 == 0) {
                                mVolumeList_2 = volumes;
                            } else {
                                adapter.removeItem();
                                mVolumeList_2.addAll(volumes);
                            }
                            adapter.setDate(mVolumeList_2, ((MyVolumeActivity) getActivity()).getUnfinish());
                        }else if (position==2){
                            START = START_3;
                            if (volumes.size() < 10) {
                                isGetData_3 = false;
                            }
                            if (START_3 == 0) {
                                mVolumeList_3 = volumes;
                            } else {
                                adapter.removeItem();
                                mVolumeList_3.addAll(volumes);
                            }
                            adapter.setDate(mVolumeList_3, ((MyVolumeActivity) getActivity()).getFinish());
                        }else if (position==3){
                            START = START_4;
                            if (volumes.size() < 10) {
                                isGetData_4 = false;
                            }
                            if (START_4 == 0) {
                                mVolumeList_4 = volumes;
                            } else {
                                adapter.removeItem();
                                mVolumeList_4.addAll(volumes);
                            }
                            adapter.setDate(mVolumeList_4, ((MyVolumeActivity) getActivity()).getRefund());
                        }
                        // The empty image shows only when a first page comes back empty; an empty
                        // later page keeps the existing rows and hides it.
                        if (START == 0 && volumes.size() == 0) {
                            empty_img.setVisibility(View.VISIBLE);
                        } else {
                            empty_img.setVisibility(View.GONE);
                        }
                        // This is the only place the loading spinner is hidden.
                        pro_img.setVisibility(View.GONE);
                    }
                } else {
                    undoLoadMore();
                }
            }
        }
    }

    public void initListener() {
        // Refresh resets this tab's offset and re-enables paging before loading;
        // setRefreshing(false) runs at once, so the swipe indicator hides before the data arrives.
        sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (position == 0) {
                    START_1 = 0;
                    isGetData_1 = true;
                } else if (position == 1) {
                    START_2 = 0;
                    isGetData_2 = true;
                } else if (position == 2) {
                    START_3 = 0;
                    isGetData_3 = true;
                } else if (position == 3) {
                    START_4 = 0;
                    isGetData_4 = true;
                }
                initData();
                sfl.setRefreshing(false);
            }
        });
        adapter.setOnMoreDataLoadListener(new Recycle_Myvolume_Adapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                Log.e("...",isGetData_2+"==="+isGetData_1+"===="+isGetData_3);
                // setLoaded is always called two seconds later, even when the tab has no more data
                // and the method returns early below.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.e(TAG, "=========");
                        adapter.setLoaded();
                    }
                }, 2000);
                if (position == 0) {
                    if (!isGetData_1) {
                        return;
                    }
                    // The offset must move before initData, because the task reads it when it
                    // runs.
                    START_1 = START_1 + com.business.data.DataHelper.getLimit();
                } else if (position == 1) {
                    if (!isGetData_2) {
                        return;
                    }
                    START_2 = START_2 + com.business.data.DataHelper.getLimit();
                } else if (position == 2) {
                    if (!isGetData_3) {
                        return;
                    }
                    START_3 = START_3 + com.business.data.DataHelper.getLimit();
                } else if (position == 3) {
                    if (!isGetData_4) {
                        return;
                    }
                    START_4 = START_4 + com.business.data.DataHelper.getLimit();
                }
                initData();
                // The null item is a placeholder row; removeItem in onPostExecute or undoLoadMore
                // is the matching removal.
                adapter.addItem(null);
            }
        });
        adapter.setOnItemClickListener(new Recycle_Myvolume_Adapter.RecyclerOnItemClickListener() {
            @Override
            public void setOnClickListener(Volume volume, int position, int count) {
                // The screen depends on the item status, and statuses not listed do nothing; a
                // null status throws here. The two screens read their extras under different keys,
                // "volume" and "Volume".
                if (volume.getStatus().equals("not_use")) {
                    Intent intent = new Intent();
                    intent.putExtra("volume", volume);
                    intent.setClass(getActivity(), ServiceVolumeActivity.class);
                    startActivity(intent);
                } else if (volume.getStatus().equals("no_rating")) {
                    Intent intent = new Intent();
                    intent.putExtra("Volume", volume);
                    intent.putExtra("item", position);
                    intent.setClass(getActivity(), MerchantsEvaluationActivity.class);
                    startActivity(intent);
                } else if (volume.getStatus().equals("expired")) {
                    ToastUtil.Toast(R.string.timeout);
                    // The push ID is looked up locally by product ID and message type, then sent
                    // by PushIDAsyncTask, which reloads this tab at its current offset on success.
                    String pushId = dh.PushIdbyUId(volume.getShop_product_id(), new String[]{"shop_service_overdue_reminder"});
                    new PushIDAsyncTask().execute(pushId);
                } else if (volume.getStatus().equals("rating")) {
                    Intent intent = new Intent();
                    intent.putExtra("rating_id", volume.getShop_product_rating_id());
                    intent.setClass(getActivity(), HaveEvaluationActivity.class);
                    startActivity(intent);
                } else if (volume.getStatus().equals("refunding")) {
                    Intent intent = new Intent();
                    intent.putExtra("refund_id", volume.getShop_order_refund_id());
                    intent.putExtra("shop_product_id", volume.getShop_product_id());
                    intent.setClass(getActivity(), NegotiateRefundActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    public void initView(View view) {
        pro_img = (ImageView) view.findViewById(R.id.pro_img);
        // The spinner's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) pro_img.getBackground();
        animationDrawable.start();
        empty_img = (ImageView) view.findViewById(R.id.empty_img);
        empty_img.setVisibility(View.GONE);
        // Picks the empty-state image matching the app language from three drawables.
        Util.setImageLanguage(empty_img,getActivity(),R.drawable.nodata_cn,R.drawable.nodata_en,R.drawable.nodata_hk);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        sfl = (SwipeRefreshLayout) view.findViewById(R.id.sfl);
        sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));
        // The adapter is created here, and initListener registers on it, which is why init calls
        // initView first.
        adapter = new Recycle_Myvolume_Adapter(getContext(), mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Per-tab "more pages available" flags, cleared by a short page and restored by refresh.
     */
    private boolean isGetData_1 = true, isGetData_2 = true, isGetData_3 = true, isGetData_4 = true;

    /**
     * This only acts when the offset is above 0, meaning a failed load-more, where it steps the
     * offset back by one page and removes the placeholder. A failed first page changes nothing,
     * and the spinner stays visible.
     */
    private void undoLoadMore() {
        int limit = com.business.data.DataHelper.getLimit();
        if (position == 0 && START_1 > 0) {
            START_1 -= limit;
            adapter.removeItem();
        } else if (position == 1 && START_2 > 0) {
            START_2 -= limit;
            adapter.removeItem();
        } else if (position == 2 && START_3 > 0) {
            START_3 -= limit;
            adapter.removeItem();
        } else if (position == 3 && START_4 > 0) {
            START_4 -= limit;
            adapter.removeItem();
        }
    }

    /**
     * Posts the delayed setLoaded call on the thread that created the fragment.
     */
    private Handler handler = new Handler();

    class PushIDAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String pushid = params[0];
            String data = null;
            try {
                // The request goes to Global.push plus "/" and the ID; an exception leaves data
                // null, which onPostExecute ignores.
                data = Httpconection.httpClient(getContext(), Global.push + "/" + pushid, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result or the literal "error" is ignored.
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Any value other than the string "false" reloads the tab; a missing "success"
                    // key throws JSONException, which is caught without a reload.
                    if (!"false".equals(json.getString("success"))) {
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
