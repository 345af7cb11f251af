/*
 * Lists refunds for one tab chosen by the position argument: 0 for all, 1 for pending and
 * in-progress refunds, 2 for completed ones. Paging runs through the BaseFragment1 hooks. doInBack
 * requests the page at this tab's offset, and onPost replaces the list at offset 0 or appends
 * otherwise. Pull-to-refresh, a cancelled refund and a result after a delete all reset the offset
 * to 0. Load-more advances the offset by DataHelper.getLimit() and rolls it back if the request
 * fails. Item clicks open NegotiateRefundActivity for the chosen refund.
 */
package com.business.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.CustomerRefundActivity;
import com.business.activity.NegotiateRefundActivity;
import com.business.adapter.Recycle_Refund_Adapter;
import com.business.data.DataHelper;
import com.business.entity.Refund;
import com.business.json.JsonObject;
import com.business.util.Util;

import java.util.List;

/**
 * 顾客退款
 */
public class CustomerRefundFragment extends BaseFragment1 {


    private int position;
    private static final String ARG_POSITION = "position";
    private List<Refund> list_refunding;
    private List<Refund> list_all, list_refunded;
    private Recycle_Refund_Adapter adapter;

    /**
     * Status filter sent with the list request; it is null for tab 0.
     */
    private String STATUS = null;

    /**
     * Page offsets, one per tab; an instance only reads and writes the one matching its position.
     */
    private int START_1 = 0, START_2 = 0, START_3 = 0;
    /**
     * Set when the adapter reports a delete; onActivityResult reloads only while it is set.
     */
    private boolean isRefesh = false;

    /**
     * Stores the tab index in the arguments so it survives the framework re-creating the fragment;
     * onCreate reads it back.
     */
    public static CustomerRefundFragment newInstance(int position) {

        CustomerRefundFragment f = new CustomerRefundFragment();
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
    public void initView(View view) {
        super.initView(view);

        if (position == 0) {
            STATUS = null;
        } else if (position == 1) {
            STATUS = "pending_refund,refunding";
        } else if (position == 2) {
            STATUS = "refunded";
        }

        // Loads only when this tab's list is still null, so a re-created view keeps the data
        // already fetched.
        if (position == 0 && list_all == null) {
            initData();
        } else if (position == 1 && list_refunding == null) {
            initData();
        } else if (position == 2 && list_refunded == null) {
            initData();
        }
        Log.e("11111..........", "===================");
        pro_img = (ImageView) view.findViewById(R.id.pro_img);
        AnimationDrawable animationDrawable = (AnimationDrawable) pro_img.getBackground();
        animationDrawable.start();

        empty_img = (ImageView) view.findViewById(R.id.empty_img);
        empty_img.setVisibility(View.GONE);
        Util.setImageLanguage(empty_img, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        tv_empty = (TextView) view.findViewById(R.id.tv_empty);

        sfl = (SwipeRefreshLayout) view.findViewById(R.id.sfl);
        sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));

        adapter = new Recycle_Refund_Adapter(getContext(), mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public List doInBack() {

        // A position outside 0..2 keeps offset 0 and a null status.
        int START = 0;
        if (position == 0) {
            START = START_1;
        } else if (position == 1) {
            START = START_2;
        } else if (position == 2) {
            START = START_3;
        }

        // Returns null once detached, and onPost treats that like a failed request.
        return getActivity() == null ? null : JsonObject.getBusRefundList(getActivity(), STATUS, START, DataHelper.getLimit());
    }

    @Override
    public void onPost(List list) {
        super.onPost(list);

        // A failed or detached result undoes a pending load-more, so the next attempt re-requests
        // the same page.
        if (list == null || getActivity() == null) {
            if (getActivity() != null) {
                undoLoadMore();
            }
            return;
        }
        int START = 0;
        int count = 0;
        if (position == 0) {
            START = START_1;
            // count is the number the host activity reports for this tab and is passed to the
            // adapter with the list.
            count = ((CustomerRefundActivity) getActivity()).getAll();
            // Offset 0 means a first page or a refresh, so the result replaces the list. Otherwise
            // removeItem is called, pairing with the addItem(null) in loadMoreData, and the page
            // is appended.
            if (START_1 == 0) {
                list_all = list;
            } else {
                adapter.removeItem();
                list_all.addAll(list);
            }
            adapter.setDate(list_all, count);
        } else if (position == 1) {
            START = START_2;
            count = ((CustomerRefundActivity) getActivity()).getUnfinish();
            if (START_2 == 0) {
                list_refunding = list;

            } else {
                adapter.removeItem();
                list_refunding.addAll(list);
            }
            adapter.setDate(list_refunding, count);
        } else if (position == 2) {
            START = START_3;
            count = ((CustomerRefundActivity) getActivity()).getFinish();
            if (START_3 == 0) {
                list_refunded = list;
            } else {
                adapter.removeItem();
                list_refunded.addAll(list);
            }
            adapter.setDate(list_refunded, count);
        }

        pro_img.setVisibility(View.INVISIBLE);
        // The no-data image appears only when the first page is empty; an empty later page keeps
        // the existing rows visible.
        if (START == 0 && list.size() == 0) {
            empty_img.setVisibility(View.VISIBLE);
        } else {
            empty_img.setVisibility(View.GONE);
        }
        Log.e("rag", list + "===");
    }

    @Override
    public void initListener() {
        super.initListener();

        //下拉刷新
        sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (position == 0) {
                    START_1 = 0;
                } else if (position == 1) {
                    START_2 = 0;
                } else if (position == 2) {
                    START_3 = 0;
                }
                initData();
                // The spinner is stopped straight after calling initData instead of in onPost.
                sfl.setRefreshing(false);
            }
        });

        adapter.setOnMoreDataLoadListener(new Recycle_Refund_Adapter.LoadMoreDataListener() {
            @Override
            public void loadMoreData() {
                Log.e("TAG...", "==============");
                // The adapter's loading state is reset after two seconds, whether or not the page
                // has arrived.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setLoaded();
                    }
                }, 2000);
                // Example with a limit of L: the second page requests offset L and the third
                // requests 2L.
                if (position == 0) {
                    START_1 = START_1 + DataHelper.getLimit();
                } else if (position == 1) {
                    START_2 = START_2 + DataHelper.getLimit();
                } else if (position == 2) {
                    START_3 = START_3 + DataHelper.getLimit();
                }
                initData();
                // Adds a null entry, which the removeItem calls in onPost and undoLoadMore pair
                // with.
                adapter.addItem(null);
            }
        });


        adapter.setOnItemClickListener(new Recycle_Refund_Adapter.RecyclerOnItemClickListener() {
            @Override
            public void setOnClickListener(String refund_id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NegotiateRefundActivity.class);
                intent.putExtra("name", "business");
                intent.putExtra("refund_id", refund_id);
                // Request code 0; onActivityResult reloads only if delete() set isRefesh in the
                // meantime.
                startActivityForResult(intent,0);
            }

            @Override
            public void cancleRefund(final String refund_id) {

                // The progress image shows while agreeRefund runs with 0 on a worker thread. On a
                // non-null result, this tab reloads from the first page. activity is captured
                // first because the callback runs after the thread ends.
                pro_img.setVisibility(View.VISIBLE);
                final Activity activity = getActivity();
                new Thread() {
                    @Override
                    public void run() {
                        String result = JsonObject.agreeRefund(activity, refund_id, 0);
                        if (result != null) {
                            // The visibility change runs inside runOnUiThread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pro_img.setVisibility(View.INVISIBLE);
                                    if (position == 0) {
                                        START_1 = 0;
                                    } else if (position == 1) {
                                        START_2 = 0;
                                    } else if (position == 2) {
                                        START_3 = 0;
                                    }
                                    initData();
                                }
                            });
                        }
                    }
                }.start();
            }

            @Override
            public void delete() {
                Log.e("delete--------------","///////////////////");
                // Only flags the change; the reload happens in onActivityResult when the started
                // activity returns.
                isRefesh=true;
            }
        });
    }
    /**
     * Reverses one load-more step. Example: START_2 at 2L after a failed request goes back to L
     * and the loading row is removed. At offset 0 nothing changes, since no load-more was pending.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning result triggers the reload while the flag is set, regardless of
        // requestCode or resultCode.
        if (isRefesh) {
            isRefesh = false;
            if (position == 0) {
                START_1 = 0;
            } else if (position == 1) {
                START_2 = 0;
            } else if (position == 2) {
                START_3 = 0;
            }
            initData();
        }
    }
}
