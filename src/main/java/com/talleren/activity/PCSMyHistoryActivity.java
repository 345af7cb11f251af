/*
 * Shows the user's purchasing history as a paged list and lets them open or delete entries.
 * Background threads request data over HTTP and store the raw response in the shared `result`
 * field, then post a message to `handle`. That handler parses the response on the thread that
 * created it and updates `historyListAll`, the adapter and the date section headers. Message 0
 * carries a page load and message 1 carries a delete. A scroll listener asks for the next page of
 * `limite` items once the last loaded item is on screen. Opening an entry starts the product
 * detail screen with request code 0, and an OK result from it closes this screen too.
 */
package com.talleren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.adpter.MyRecycleHistoryAdapter;
import com.talleren.bean.MyHistoryBean;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SectionDecoration;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCSMyHistoryActivity extends SystemBlueFragmentActivity implements MyRecycleHistoryAdapter.IonSlidingViewClickListener {
    private RecyclerView mListView;
    private MyRecycleHistoryAdapter adapter;
    /**
     * Holds every page loaded so far and is the same list the adapter was built with, so changes
     * to it must be followed by an adapter refresh or notify call.
     */
    private List<MyHistoryBean> historyListAll = new ArrayList<>();
    private ImageView image;
    private CustomProgressDialog pro;
    /**
     * Offset sent as the `start` query parameter; it grows by `limite` (20) for each page, giving
     * 0, 20, 40 and so on.
     */
    private int start = 0;
    private int limite = 20;
    private String result;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Item count at the last time paging was unlocked; `loading` stays true until the adapter
     * holds more items than this.
     */
    private int previousTotal = 0;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private boolean loading = true;
    /**
     * Position of the row being deleted, saved here because the delete response is handled later
     * by message 1.
     */
    private int pos;
    private SectionDecoration sectionDecoration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcs_my_history);
        new CustomProgressDialog(this);
        pro = CustomProgressDialog.createDialog(this);
        // The dialog is dismissed in `handleMessage` for both message types, so it stays up until
        // the first page has been handled.
        pro.show();
        initView();
        initData();
    }

    /**
     * Each call starts a new thread for the page at the current `start`; the response goes into
     * `result` and message 0 tells the handler to parse it.
     */
    private void initData() {
        //网络请求数据
        new Thread() {

            @Override
            public void run() {
                result = Httpconection.HttpClientGet(PCSMyHistoryActivity.this, Global.purchasing_history + "?start=" + start + "&limit=" + limite);
                handle.sendEmptyMessage(0);
            }

        }.start();

    }

    private void initView() {
        findViewById(R.id.img_fh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_base_title = findViewById(R.id.tv_base_title);
        tv_base_title.setText(getResources().getString(R.string.myfoot));
        image = (ImageView) findViewById(me.shihao.library.R.id.image);
        Util.setImageLanguage(image, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
        mListView = (RecyclerView) findViewById(R.id.list);
        //创建布局管理
        mLinearLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        mListView.setLayoutManager(mLinearLayoutManager);
        //设置item增加和移除的动画
        mListView.setHasFixedSize(true);
        mListView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyRecycleHistoryAdapter(this, historyListAll);
        mListView.setAdapter(adapter);
        // Paging works in two steps: `onScrolled` records the visible range and unlocks `loading`
        // once new items arrive, and `onScrollStateChanged` requests the next page when scrolling
        // settles at the end.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到底部时加载下一页
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
                    start = start + limite;
                    initData();
                    // Locking here stops repeated scroll events from asking for the same page
                    // again before its items arrive.
                    loading = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("test", "onScrolled");
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                // If a page comes back empty, the item count never passes `previousTotal`, so
                // `loading` stays true and no further pages are requested.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
            }
        });
    }

    /**
     * A new decoration is built for each call and the old one is removed first, so only one set of
     * section headers is ever drawn.
     */
    private void setTime(final List<MyHistoryBean> listAll) {
        if (sectionDecoration != null) {
            mListView.removeItemDecoration(sectionDecoration);
        }
        sectionDecoration =
                new SectionDecoration(listAll, this, new SectionDecoration.DecorationCallback() {
                    @Override
                    public String getGroupId(int position) {
                        // Rows are grouped by `date_added`; a null date falls into group "-1" and
                        // its header text is an empty string.
                        return listAll.get(position).getDate_added() != null ? listAll.get(position).getDate_added() : "-1";
                    }

                    @Override
                    public String getGroupFirstLine(int position) {
                        return listAll.get(position).getDate_added() != null ? listAll.get(position).getDate_added() : "";
                    }
                });

        mListView.addItemDecoration(sectionDecoration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页返回成功时，关闭此页面
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            this.finish();
        }
    }

    //刷新list
    Handler handle = new Handler() {
        // Runs each response on the thread that created this handler, which is where the views may
        // be touched. It reads whichever value the last background thread stored in `result`.
        @Override
        public void handleMessage(Message msg) {
            pro.dismiss();
            if (msg.what == 0) {
                //获取我的历史
                try {
                    // A null result or the literal "error" is treated as a network failure and
                    // shown with a generic toast.
                    if (result != null && !result.equals("error")) {
                        JSONObject object = new JSONObject(result);
                        if (object.optBoolean("success")) {
                            List<MyHistoryBean> modelList = new ArrayList<>();
                            JSONObject data = object.getJSONObject("data");
                            JSONArray jsonArray = data.getJSONArray("histories");
                            List<MyHistoryBean> historyList = PCSJsonXutil.getInstance().myHistoryBean(jsonArray.toString());
                            Log.e("historyList.size(): ", historyList.size() + "-----");

                            // The no-data image is shown only when the very first page is empty;
                            // an empty later page leaves the list visible.
                            if (start == 0 && historyList.size() == 0) {
                                image.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                image.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            }
                            // New rows are appended, so the list keeps its earlier pages, and the
                            // section headers are rebuilt over the whole list.
                            historyListAll.addAll(historyList);
                            adapter.refesh(historyListAll);
                            setTime(historyListAll);
                        } else {
                            PCSJsonXutil.getInstance().toastError(object);
                        }
                    } else {
                        ToastUtil.NetworkToast(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 1) {
                //删除记录
                try {
                    if (result != null && !result.equals("error")) {
                        JSONObject object = new JSONObject(result);
                        if (object.optBoolean("success")) {
                            // Removes the row saved in `pos` and animates just that row, then
                            // rebuilds the headers from a copy of the remaining items.
                            historyListAll.remove(pos);
                            adapter.notifyItemRemoved(pos);
                            List<MyHistoryBean> list = new ArrayList<>();
                            for (int i = 0; i < historyListAll.size(); i++) {
                                list.add(historyListAll.get(i));
                            }
                            setTime(list);
                        } else {
                            PCSJsonXutil.getInstance().toastError(object);
                        }
                    } else {
                        ToastUtil.NetworkToast(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * item点击事件回调
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, PCSProductDetailActivity.class);
        intent.putExtra("purchasing_agent_id", historyListAll.get(position).getPurchasing_agent().getPurchasing_agent_id());
        startActivityForResult(intent, 0);
    }

    /**
     * 删除按钮的点击事件回调
     *
     * @param view
     * @param position
     */
    @Override
    public void onDeleteBtnCilck(View view, final int position) {
        // The position is captured both in `pos` for the handler and in the final parameter the
        // thread reads when it builds the URL.
        pos = position;
        pro.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    result = "";
                    // The DELETE targets the entry's history id appended to the history endpoint;
                    // message 1 is sent only if this call returns without throwing.
                    result = Httpconection.httpDelete(PCSMyHistoryActivity.this, Global.purchasing_history + "/" + historyListAll.get(position).getPurchasing_agent_history_id());
                    handle.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }
}
