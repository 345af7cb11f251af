/*
 * Shows one tab of a paged order list in a RecyclerView: tab 0 has no status filter, tab 1 asks
 * for "unfinished,non_payment" and tab 2 for "finished". Each tab keeps its own offset, "more
 * pages" flag and cached list, chosen by position. onCreateView starts a first load only when that
 * tab's list is still null. initData runs initDataAsyncTask, which fetches one page at the current
 * offset and then replaces or appends the tab's list in the adapter. Swipe refresh resets the
 * offset to 0, load-more moves it forward one page, and undoLoadMore moves it back when the fetch
 * returns null.
 */
package com.business.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.BusinessInfoActivity;
import com.business.activity.MyOrderActivity;
import com.business.activity.MyOrderDetailActivity;
import com.business.activity.OrderOkActivity;
import com.business.activity.ServiceVolumeListActivity;
import com.business.adapter.Recycle_Myorder_Adapter;
import com.business.data.DataHelper;
import com.business.entity.ServerOrder;
import com.business.json.JsonObject;
import com.business.util.Util;

import java.util.List;

/**
 * 定义一个fragment类
 */
@SuppressLint("NewApi")
public class MyOrderFragment extends Fragment {
    private View view;
    private TextView tv_empty;
    private int START_1 = 0;
    private int START_2 = 0;
    private int START_3 = 0;
    private ImageView empty_img;
    private String STATUS = null;
    private String TAG = "MyOrderFragment";

    private List<ServerOrder> mOrderList;
    private List<ServerOrder> unFinishList;
    private List<ServerOrder> finishList;

    private static final String ARG_POSITION = "position";
    private int position;
    private ImageView pro_img;
    private RecyclerView mRecyclerView;
    private Recycle_Myorder_Adapter adapter;

    // 创建Handler对象
    private Handler handler = new Handler();
    private SwipeRefreshLayout sfl;
    private boolean isGetData_1 = true;
    private boolean isGetData_2 = true;
    private boolean isGetData_3 = true;

    /**
     * Rolls back a load-more: the offset goes back one page and the placeholder row added by
     * addItem(null) is removed. The offset > 0 guard skips first-page and refresh fetches, where
     * no placeholder exists. For example, with a limit of 10, START_1 goes from 20 back to 10.
     */
    private void undoLoadMore() {
        if (position == 0 && START_1 > 0) {
            START_1 -= DataHelper.getLimit();
            adapter.removeItem();
        } else if (position == 1 && START_2 > 0) {
            START_2 -= DataHelper.getLimit();
            adapter.removeItem();
        } else if (position == 2 && START_3 > 0) {
            START_3 -= DataHelper.getLimit();
            adapter.removeItem();
        }
    }

    /**
     * The tab index goes into the arguments so it survives re-creation of the fragment. onCreate
     * reads it back, so instances must come from this factory.
     */
    public static MyOrderFragment newInstance(int position) {
        MyOrderFragment f = new MyOrderFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated tree and adapter are cached in view and reused on later onCreateView calls,
        // so init runs only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_instance, null);
            init(view);
        }
        // STATUS is set after init has run, so the log line in init always prints the previous
        // value, which is null on the first call.
        if (position == 0) {
            STATUS = null;
        } else if (position == 1) {
            STATUS = "unfinished,non_payment";
        } else if (position == 2) {
            STATUS = "finished";
        }

        // A fetch starts only while this tab has no list yet. A view rebuilt after a successful
        // load keeps the old data without fetching again. The progress image stays visible until a
        // non-null result arrives.
        if (position == 0 && mOrderList == null) {
            if (null != pro_img)
                pro_img.setVisibility(View.VISIBLE);
            initData();
        } else if (position == 1 && unFinishList == null) {
            if (null != pro_img)
                pro_img.setVisibility(View.VISIBLE);
            initData();
        } else if (position == 2 && finishList == null) {
            if (null != pro_img)
                pro_img.setVisibility(View.VISIBLE);
            initData();
        }

        return view;
    }

    public void init(View view) {
        Log.e(TAG, position + "---------" + STATUS + "===" + empty_img);
        initView(view);
        initListener();
    }

    public void initView(View view) {
        pro_img = (ImageView) view.findViewById(R.id.pro_img);
        // The progress image's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) pro_img.getBackground();
        animationDrawable.start();

        empty_img = (ImageView) view.findViewById(R.id.empty_img);
        // Stays hidden until a first-page fetch returns zero orders.
        empty_img.setVisibility(View.GONE);
        // 按语言设置无数据图片
        Util.setImageLanguage(empty_img, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);

        sfl = (SwipeRefreshLayout) view.findViewById(R.id.sfl);
        sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));

        // 创建Adapter
        adapter = new Recycle_Myorder_Adapter(getContext(), mRecyclerView);
        // 绑定adaper
        mRecyclerView.setAdapter(adapter);
    }


    public void initData() {
        // Each call starts a new task. The task reads the tab's offset when it runs in the
        // background, so callers must update START_n before calling.
        new initDataAsyncTask().execute();
    }


    private void initListener() {
        sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting the offset to 0 makes onPostExecute replace the list instead of
                // appending to it. Resetting the flag allows paging again after the last page was
                // reached. The refresh spinner is hidden at once, before the fetch finishes.
                if (position == 0) {
                    START_1 = 0;
                    isGetData_1 = true;
                } else if (position == 1) {
                    START_2 = 0;
                    isGetData_2 = true;
                } else if (position == 2) {
                    START_3 = 0;
                    isGetData_3 = true;
                }
                initData();
                sfl.setRefreshing(false);
            }
        });

        // 设置加载更多监听
        adapter.setOnMoreDataLoadListener(new Recycle_Myorder_Adapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                Log.e("...", isGetData_2 + "===" + isGetData_1 + "====" + isGetData_3);
                // The 2-second setLoaded call is scheduled before the flag checks, so it also runs
                // when paging has stopped and no fetch starts.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Log.e(TAG, "=========");

                        adapter.setLoaded();

                    }
                }, 2000); // 延时2秒


                // Once a short page has cleared the tab's flag, load-more does nothing until the
                // next refresh. Otherwise the offset moves one limit forward, for example from 0
                // to 10 with a limit of 10.
                if (position == 0) {
                    if (!isGetData_1) {
                        return;
                    }
                    START_1 = START_1 + DataHelper.getLimit();
                } else if (position == 1) {
                    if (!isGetData_2) {
                        return;
                    }
                    START_2 = START_2 + DataHelper.getLimit();
                } else if (position == 2) {
                    if (!isGetData_3) {
                        return;
                    }
                    START_3 = START_3 + DataHelper.getLimit();
                }
                initData();
                // The null item is the placeholder row. onPostExecute removes it before appending
                // results, and undoLoadMore removes it when the fetch fails.
                adapter.addItem(null);
            }
        });

        adapter.setOnItemClickListener(new Recycle_Myorder_Adapter.RecyclerOnItemClickListener() {
            @Override
            public void onClickToShop(String shop_id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BusinessInfoActivity.class);
                intent.putExtra("shop_id", shop_id);
                startActivityForResult(intent, 0);
            }

            @Override
            public void toMyOrderDetail(int position, boolean isDelete, String pushId) {
                //跳转到订单详情页
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyOrderDetailActivity.class);
                intent.putExtra("shop_order_id", pushId);
                startActivityForResult(intent, 0);
            }

            @Override
            public void toServiceVolumeList(String shop_order_id, String shop_category_img, String shop_name, String date_added) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ServiceVolumeListActivity.class);
                intent.putExtra("shop_order_id", shop_order_id);
                startActivity(intent);
            }

            @Override
            public void toPlay(String shop_order_id) {
                //支付
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderOkActivity.class);
                intent.putExtra("shop_order_id", shop_order_id);
                startActivity(intent);
            }
        });
    }


    class initDataAsyncTask extends AsyncTask<List<ServerOrder>, Integer, List<ServerOrder>> {

        @Override
        protected List<ServerOrder> doInBackground(List<ServerOrder>... params) {
            // A detached fragment yields null, which onPostExecute treats like a failed fetch.
            if (getActivity() == null) {
                return null;
            }
            // Takes the tab's offset at fetch time. A refresh or load-more that lands after this
            // point does not change this request.
            int START = 0;
            if (position == 0) {
                START = START_1;
            } else if (position == 1) {
                START = START_2;
            } else if (position == 2) {
                START = START_3;
            }
            List<ServerOrder> list = JsonObject.getMyOrder(getActivity(), START, DataHelper.getLimit(), STATUS);
            return list;
        }

        @Override
        protected void onPostExecute(List<ServerOrder> serverOrders) {
            super.onPostExecute(serverOrders);
            // A null result, or a host that is gone or finishing, leaves the views alone. The
            // progress image then stays visible; a load-more whose fetch returned null is undone.
            if (getActivity() != null && null == serverOrders) {
                undoLoadMore();
            }
            if (getActivity() == null || null == serverOrders || getActivity().isFinishing()) {
                return;
            }
            Log.e(TAG, "----" + serverOrders.size() + "=====" + position);
            int START = 0;
            if (position == 0) {
                START = START_1;

                // A page of fewer than 10 orders marks the tab as finished. For example, 7 results
                // set isGetData_1 to false, so further load-more calls are ignored.
                if (serverOrders.size() < 10) {
                    isGetData_1 = false;
                }

                // An offset of 0 means a first load or a refresh, so the result replaces the list.
                // Otherwise the placeholder row is removed and the page is appended; for example,
                // 10 orders plus 10 more gives 20 shown.
                if (START_1 == 0) {
                    mOrderList = serverOrders;
                } else {
                    adapter.removeItem();
                    mOrderList.addAll(serverOrders);
                }

                // The host must be a MyOrderActivity, or this cast throws. Its getAll value is
                // passed along with the list.
                adapter.setDate(mOrderList, ((MyOrderActivity) getActivity()).getAll());
            } else if (position == 1) {
                START = START_2;

                if (serverOrders.size() < 10) {
                    isGetData_2 = false;
                }
                if (START_2 == 0) {
                    unFinishList = serverOrders;
                } else {
                    adapter.removeItem();
                    unFinishList.addAll(serverOrders);
                }

                adapter.setDate(unFinishList, ((MyOrderActivity) getActivity()).getUnfinish());
            } else if (position == 2) {
                START = START_3;
                if (serverOrders.size() < 10) {
                    isGetData_3 = false;
                }
                if (START_3 == 0) {
                    finishList = serverOrders;
                } else {
                    adapter.removeItem();
                    finishList.addAll(serverOrders);
                }

                adapter.setDate(finishList, ((MyOrderActivity) getActivity()).getFinish());
            }

            // The empty image shows only when the first page is empty. An empty later page keeps
            // the rows already shown and leaves the image hidden.
            if (START == 0 && serverOrders.size() == 0) {
                empty_img.setVisibility(View.VISIBLE);
            } else {
                empty_img.setVisibility(View.GONE);
            }
            pro_img.setVisibility(View.GONE);
        }
    }
}
