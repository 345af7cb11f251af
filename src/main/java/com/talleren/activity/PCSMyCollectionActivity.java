/*
 * Shows the user's saved favorites as a paged list of 20 items per page, with a category filter, a
 * per-row delete and a tap that opens the product detail. Each load goes through initData, which
 * fetches one page on a worker thread and posts it to the handler. The handler appends the page to
 * mFavoritesBeanList, refreshes the adapter and switches between the list and the no-data image.
 * Scrolling to the end fetches the next page. Choosing a category, returning from the detail
 * screen after a delete, or a set application flag in onResume resets mStart, previousTotal and
 * the list, then reloads from 0. CategoryBeanAsyn fills the action-sheet choices.
 */
package com.talleren.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.entity.SheetItem;
import com.business.util.Util;
import com.business.view.ActionSheetDialog;
import com.example.http.Httpconection;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.adpter.MyRecycleCollectionAdapter;
import com.talleren.bean.B2BMyCollectionBean;
import com.talleren.bean.CategoryBean;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCSMyCollectionActivity extends SystemBlueFragmentActivity {
    private RecyclerView mListView;
    private MyRecycleCollectionAdapter mydapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Item count at the moment the last page was seen to arrive. onScrolled compares the adapter
     * count against it to detect a new page, so every reset path sets it back to 0 together with
     * mStart.
     */
    private int previousTotal = 0;
    /**
     * True while a page is awaited. It starts true, so scrolling cannot request page two before
     * the first page has landed.
     */
    private boolean loading = true;
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    private CustomProgressDialog pro;
    private int number = 0;
    private DataHelper dh;
    private boolean isGet = false;
    private String Category_id = "";
    private Button btn_text;
    private boolean isClear = false;
    private List<CategoryBean> categoryList;

    /**
     * 是否加载完
     */
    private boolean isLoad = true;
    /**
     * 从第几条数据开始拉取
     */
    private int mStart = 0;
    /**
     * 每页拉取的数据条数
     */
    private int limit = 20;
    /**
     * myList holds only the latest page. mFavoritesBeanList accumulates every page, and it is the
     * list the adapter shows and that click positions index into.
     */
    private List<B2BMyCollectionBean> myList = new ArrayList<B2BMyCollectionBean>();
    private List<B2BMyCollectionBean> mFavoritesBeanList = new ArrayList<B2BMyCollectionBean>();
    /**
     * Stays empty until CategoryBeanAsyn succeeds, so the filter dialog has no items before then.
     */
    private List<SheetItem> sheetList = new ArrayList<>();
    /**
     * Incremented by each initData call. The handler keeps a page only if its arg1 still equals
     * this value, so a reply from a replaced request is dropped.
     */
    private int requestId = 0;


    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pcs_collection_provider);
        pro = new CustomProgressDialog(this);
        pro = CustomProgressDialog.createDialog(this);
        dh = new DataHelper(this);
        // Shown before the first fetch. The handler dismisses it on the first message it receives.
        pro.show();
        initView();
        // Runs alongside the first page fetch. The two results are independent.
        CategoryBeanAsyn categoryBeanAsyn = new CategoryBeanAsyn();
        categoryBeanAsyn.execute();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each time it is set it causes exactly one
        // reload here.
        if (BusApplication.getInstance().isGetData()) {
            BusApplication.getInstance().setGetData(false);
            mStart = 0;
            previousTotal = 0;
            mFavoritesBeanList = new ArrayList<>();
            initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after returning from the detail screen (request 0) when a delete was
        // flagged. Paging restarts from 0 with an empty list.
        if (requestCode == 0 && isGet) {
            com.business.data.DataHelper.setCollectionPage(0);
            isGet = false;
            mStart = 0;
            previousTotal = 0;
            mFavoritesBeanList = new ArrayList<>();
            initData();

        }
    }


    /**
     * Fetches one page starting at mStart on a worker thread, then always posts message 1 with the
     * page and the request number, even on failure. This lets the handler dismiss the progress
     * dialog and redraw. If the fetch throws, the page is an empty list. The handler drops the page
     * of a request that a later call has replaced.
     */
    private void initData() {
        // Copies taken now, so a later filter change or page advance does not alter the request
        // already running.
        final int start = mStart;
        final String categoryId = Category_id;
        final int request = ++requestId;
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<B2BMyCollectionBean> list = new ArrayList<B2BMyCollectionBean>();
                try {
                    list = PCSJsonXutil.getCollectionBeanList(PCSMyCollectionActivity.this, start, limit, categoryId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted even when the fetch threw. An empty page still lets the handler dismiss
                // the dialog and show the no-data state.
                handle.sendMessage(handle.obtainMessage(1, request, 0, list));
            }
        }.start();
    }


    public void initView() {
        findViewById(R.id.img_fh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_base_title= (TextView) findViewById(R.id.tv_base_title);
        tv_base_title.setText(getResources().getString(R.string.mycollection));
        image = (ImageView) findViewById(me.shihao.library.R.id.image);
        image.setVisibility(View.GONE);
        Util.setImageLanguage(image, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
        btn_text = (Button) findViewById(R.id.btn_text);
        btn_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: btn_text",sheetList.size()+"-----");

                // Each pick resets paging to 0 and reloads with the chosen Category_id. Until
                // categories arrive, the sheet holds nothing.
                new ActionSheetDialog(PCSMyCollectionActivity.this).builder()
                        .setTitle(getResources().getString(R.string.select_operating))
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addAllSheetItem(sheetList)
                        .setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {
                            @Override
                            public void onClick(int which) {

                                com.business.data.DataHelper.setCollectionPage(0);
                                Log.e("which: ", which + "----");
                                isClear = true;
                                // which 1 selects sheet item 0, "all categories". A larger which
                                // maps to categoryList[which - 2]: for example, which 3 selects
                                // categoryList[1], the second category and sheet item 2.
                                if (which == 1) {
                                    btn_text.setText(getResources().getString(R.string.Allcategory));

                                    Category_id = "";



                                } else {
                                    btn_text.setText(categoryList.get(which - 2).getName());
                                    Category_id = categoryList.get(which - 2).getB2b_category_id();
                                }
                                mStart = 0;
                                previousTotal = 0;
                                mFavoritesBeanList = new ArrayList<>();
                                initData();
                            }
                        }).show();
            }
        });


        mListView = (RecyclerView) findViewById(R.id.list);
        mLinearLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        mListView.setLayoutManager(mLinearLayoutManager);
        mListView.setHasFixedSize(true);
        mydapter = new MyRecycleCollectionAdapter(this);
        mListView.setAdapter(mydapter);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page when not already loading and the tail is in view. For
                // example, with total 20, visible 8 and first visible position 12, 20 - 8 = 12 <=
                // 12 holds, so mStart becomes 20. loading is set to true again so further scroll
                // events do not repeat the request.
                if (!loading
                        && ( totalItemCount - visibleItemCount <= (firstVisibleItem))) {
                    mStart = mStart + limit;
                    initData();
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

                // A new page is recognized once the item count grows past previousTotal. For
                // example, with previousTotal 20 and a count of 40, loading is cleared and
                // previousTotal becomes 40.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

            }
        });

        mydapter.B2BsetOnclickItem(new MyRecycleCollectionAdapter.B2BOnclickItem() {
            @Override
            public void onClick(final int position) {
                // The network delete runs off the UI thread. Only a reply exactly equal to
                // "success" removes the row. A null reply or any other reply leaves the list
                // unchanged.
                new Thread() {
                    @Override
                    public void run() {
                        Log.e("run: ", mFavoritesBeanList.get(position).getPurchasing_agent_id()+"--");
                        String result = PCSJsonXutil.deleteFavorite(PCSMyCollectionActivity.this, mFavoritesBeanList.get(position).getPurchasing_agent_id());
                        if (result != null) {
                            if (result.equals("success")) {
                                Message msg = new Message();
                                msg.what = 2;
                                // The clicked index is sent back so the handler removes that same
                                // entry from mFavoritesBeanList.
                                msg.obj = position;
                                handle.sendMessage(msg);
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onDelete(String pushId) {
                // Marks that a reload is needed. onActivityResult acts on this flag only for
                // request code 0.
                isGet = true;
                // The value is looked up before DelPushByUid removes the local records for this
                // uid under "shop_favorite". It is then sent to the push endpoint in the
                // background.
                String Sql = dh.PushIdbyUId(pushId, new String[]{"shop_favorite"});
                new PushIDAsyncTask().execute(Sql);
                dh.DelPushByUid(pushId, new String[]{"shop_favorite"});
            }
        });

        mydapter.setOnItemClickListener(new MyRecycleCollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(PCSMyCollectionActivity.this, PCSProductDetailActivity.class);
                // The position indexes mFavoritesBeanList, which matches what the adapter was last
                // given.
                intent.putExtra("purchasing_agent_id", mFavoritesBeanList.get(position).getPurchasing_agent_id());
                // Request code 0 is the code onActivityResult checks before reloading.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Sends one value, appended as a path segment to Global.push. Any exception makes the result
     * null.
     */
    class PushIDAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String pushid = params[0];
            String data = null;
            try {
                data = Httpconection.httpClient(PCSMyCollectionActivity.this, Global.push + "/" + pushid, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (null != result && result.equals("error")) {

            }
        }

    }


    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. All list and view updates happen here.
     */
    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Runs for every message, including dropped stale pages and delete confirmations.
            pro.dismiss();
            if (msg.what == 1) {
                if (msg.arg1 != requestId)
                    return;
                // A null page is skipped, but the adapter is still refreshed and the visibility
                // check still runs.
                myList = (List<B2BMyCollectionBean>) msg.obj;
                if (myList != null)
                    mFavoritesBeanList.addAll(myList);
                mydapter.setRefesh(mFavoritesBeanList, number);
                // With a filter active and no results, the filter button stays visible so another
                // category can be picked. With no filter and no results, the button is hidden as
                // well.
                if (!Category_id.equals("") && mFavoritesBeanList.size() == 0) {
                    btn_text.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                } else if (mFavoritesBeanList.size() == 0) {
                    btn_text.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);

                } else {
                    mListView.setVisibility(View.VISIBLE);
                    image.setVisibility(View.GONE);
                    btn_text.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 2) {
                // Removes by index. The position comes from the click that started the delete.
                int position = (int) msg.obj;
                mFavoritesBeanList.remove(position);
                mydapter.notifyDataSetChanged();

            }
        }


    };
    /**
     * Fetches the purchasing categories and rebuilds both categoryList and sheetList. Both are
     * replaced only when the reply is non-empty. A JSON error can leave them partly filled.
     */
    class CategoryBeanAsyn extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... arg0) {
            String result = Httpconection.HttpClientGet(PCSMyCollectionActivity.this, Global.purchasing_categories);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.equals("")) {
                sheetList = new ArrayList<>();
                categoryList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The "success" field is read as a string and accepted when it equals "true".
                    if (jsonObject.getString("success").equals(true) || jsonObject.getString("success").equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("purchasing_agent_categories");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CategoryBean categoryBean = new CategoryBean();
                            JSONObject jsoBean = jsonArray.getJSONObject(i);
                            categoryBean.setB2b_category_id(jsoBean.getString("purchasing_agent_category_id"));
                            categoryBean.setName(jsoBean.getString("name"));
                            categoryList.add(categoryBean);
                        }
                        Log.e("categoryList: ", categoryList.size() + "----");
                        // Builds one more sheet item than there are categories. Index 0 is "all
                        // categories", and index i names categoryList[i - 1]. For example, 3
                        // categories give 4 items.
                        for (int i = 0; i < categoryList.size() + 1; i++) {
                            SheetItem sheetItem = new SheetItem(SheetItem.SheetItemColor.Red);
                            if (i == 0) {
                                sheetItem.name = getResources().getString(R.string.Allcategory);
                            } else {
                                sheetItem.name = categoryList.get(i - 1).getName();
                            }
                            sheetList.add(sheetItem);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
