/*
 * Shows the user's saved favourites in a grid, fetched page by page from the collect endpoint,
 * with pull-to-refresh, load-more and an edit mode for selecting and deleting entries. The list
 * starts from the copy held by the application object and is written back there after each
 * successful fetch; an application-level status of 1 makes onResume reload from page one.
 * getMyCollect fetches the page in start, replacing the list on page 1 and appending otherwise.
 * deleteMyCollect sends the selected adoption ids and, on success, starts a fresh page-1 fetch.
 * The public static ifVisible flag records whether the selection checkboxes are shown.
 */
package com.syrilio.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.AbPullToRefreshView;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;
import com.syrilio.adapter.MyCollectionAdapter;
import com.syrilio.bean.MyCollectionBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
    /**
     * Static, so the value is shared by every instance and readable from outside; it is true only
     * between tapping edit and leaving edit mode, and it is reset on resume, on cancel and after a
     * fetch that runs with flag set.
     */
    public static boolean ifVisible = false;//是否显示选择checkBox
    private GridView gridview;
    private MyCollectionAdapter adapter;
    private List<MyCollectionBean> list = new ArrayList<MyCollectionBean>();
    private TextView tv_edit;
    private LinearLayout ll_image;
    private TextView tv_check_all;
    private RelativeLayout rl_delete;
    private LinearLayout ll_cancle;
    private LinearLayout ll_delete;
    /**
     * Adoption ids picked for deletion, taken from the adapter when check-all or delete is tapped
     * and replaced with a new empty list on resume and after a successful delete.
     */
    private List<String> deleteIdList = new ArrayList<String>();
    private AbPullToRefreshView gv_pulletorefresh;
    /**
     * 1-based page number appended to the request URL: reset to 1 for refresh, reload and after a
     * delete, and incremented by load-more.
     */
    private int start = 1;
    /**
     * When true, the next fetch result switches the screen back out of edit mode; refresh,
     * load-more and a successful delete set it, while resume and a failed delete clear it.
     */
    private boolean flag = false;
    private FrameLayout.LayoutParams lap;
    private ImageView image;
    private CustomProgressDialog pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);

        setColorAdopt();

        pro = new CustomProgressDialog(this);
        pro = CustomProgressDialog.createDialog(this);
        // The dialog stays up until a fetch or a failed delete dismisses it in onPostExecute.
        pro.show();

        initView();

        int widthScreen = getWindowManager().getDefaultDisplay().getWidth();
        // Each cell is half the screen wide and a quarter high in integer pixels, e.g. 1080 gives
        // 540 by 270 and 1081 gives the same.
        lap = new FrameLayout.LayoutParams(widthScreen * 1 / 2, widthScreen * 1 / 4);
        list = MainApplication.getInstance().getMyCollectionList();
        // Clearing the status to 0 keeps the onResume that follows onCreate from starting a second
        // fetch on top of the one below.
        MainApplication.getInstance().setId_collect(0);
        adapter = new MyCollectionAdapter(this, list,lap);
        gridview.setAdapter(adapter);

        new getMyCollect().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume leaves edit mode and drops any selection, so the grid always reopens in
        // normal mode.
        flag = false;
        deleteIdList = new ArrayList<String>();
        tv_edit.setVisibility(View.VISIBLE);
        tv_check_all.setVisibility(View.GONE);
        rl_delete.setVisibility(View.GONE);
        ifVisible = false;
        adapter.setList(list, 0);

        int openStatus = MainApplication.getInstance().getId_collect();
        // Only a status of exactly 1 forces a reload from page one; any other value keeps the
        // current list.
        if (openStatus == 1) {
            pro.show();
            start = 1;
            // The grid adapter still holds the old list until onPostExecute hands it the new one.
            list = new ArrayList<MyCollectionBean>();
            new getMyCollect().execute();
        }
    }



    private void initView() {
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        gridview = (GridView) findViewById(R.id.gridview);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        image = (ImageView) findViewById(me.shihao.library.R.id.image);
        tv_check_all = (TextView) findViewById(R.id.tv_check_all);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        ll_cancle = (LinearLayout) findViewById(R.id.ll_cancle);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        tv_edit.setOnClickListener(this);
        tv_check_all.setOnClickListener(this);
        ll_cancle.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        gv_pulletorefresh = (AbPullToRefreshView) findViewById(R.id.gv_pulltorefresh);
        gv_pulletorefresh
                .setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
                    @Override
                    public void onHeaderRefresh(AbPullToRefreshView view) {
                        onRefresh();
                    }
                });
        gv_pulletorefresh.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                onLoadMore();
            }
        });
        Util.setImageLanguage(image, this, R.drawable.nodata_cn,
                R.drawable.nodata_en, R.drawable.nodata_hk);
    }

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        // Load-more is re-enabled because a short last page may have turned it off.
        flag = true;
        start = 1;
        gv_pulletorefresh.setLoadMoreEnable(true);
        list = new ArrayList<MyCollectionBean>();
        new getMyCollect().execute();
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        flag = true;
        // The task reads start when it runs in the background, so the incremented value is the
        // page requested.
        start++;
        gv_pulletorefresh.setLoadMoreEnable(true);
        new getMyCollect().execute();
    }

    /**
     * Ends both the header and footer animations, since either gesture may have started the fetch.
     */
    private void onLoad() {
        gv_pulletorefresh.onFooterLoadFinish();
        gv_pulletorefresh.onHeaderRefreshFinish();
    }

    class getMyCollect extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // E.g. page 3 requests Global.collect followed by "/3".
            String linkServerUrl = Global.collect + "/" + start;
            String line = Httpconection.HttpClientGet(
                    MyCollectionActivity.this, linkServerUrl);
            return line;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pro.dismiss();

            if (flag) {
                tv_edit.setVisibility(View.VISIBLE);
                tv_check_all.setVisibility(View.GONE);
                rl_delete.setVisibility(View.GONE);
                ifVisible = false;
            }

            // A null or literal "error" result only stops the animations; the list and grid stay
            // as they were.
            if (result == null || result.equals("error")) {
                onLoad();
            } else {
                try {
                    // Page 1 replaces the list and hides the no-data image before parsing.
                    if (start == 1) {
                        list = new ArrayList<MyCollectionBean>();
                        ll_image.setVisibility(View.GONE);
                    }
                    JSONObject obj = new JSONObject(result);
                    String success = obj.getString("success");
                    if (success.equals("true")) {
                        // An empty favourite set is detected as the string "null", an empty string
                        // or an array of length 0; a missing key makes getString throw and is
                        // caught below.
                        if (obj.getString("favorite").equals("null")
                                || obj.getString("favorite").equals("")
                                || obj.getString("favorite").equals(null)
                                || obj.getJSONArray("favorite").length() == 0) {
                            // An empty first page shows the no-data image, while an empty later
                            // page only shows a toast.
                            if (start == 1) {
                                ll_image.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.Toast(R.string.no_data);
                            }
                        } else {
                            JSONArray array = obj.getJSONArray("favorite");
                            List<MyCollectionBean> listNew = new ArrayList<MyCollectionBean>();
                            // Every element must carry adoption_id, view, image and name; one
                            // missing key throws and drops the whole page.
                            for (int i = 0; i < array.length(); i++) {
                                MyCollectionBean bean = new MyCollectionBean();
                                JSONObject objChild = array.getJSONObject(i);
                                bean.setAdoption_id(objChild
                                        .getString("adoption_id"));
                                bean.setView(objChild.getString("view"));
                                bean.setImage(objChild.getString("image"));
                                bean.setName(objChild.getString("name"));
                                listNew.add(bean);
                            }
                            // Fewer than 20 entries marks the last page and turns load-more off,
                            // e.g. 7 items disables it while 20 keeps it on, so a full last page
                            // leads to one more request that returns empty.
                            if (listNew != null && listNew.size() < 20) {
                                gv_pulletorefresh.setLoadMoreEnable(false);
                                gv_pulletorefresh.onFooterLoadFinish();
                            } else {
                                gv_pulletorefresh.setLoadMoreEnable(true);
                            }
                            list.addAll(listNew);
                        }
                        // The second argument to setList is 0 in normal mode and 1 in edit mode
                        // throughout this class.
                        MainApplication.getInstance().setMyCollectionList(list);
                        adapter.setList(list, 0);
                        onLoad();
                    } else if (success.equals("false")) {
                        // The error value must be an array here; a plain string makes getJSONArray
                        // throw into the catch below.
                        JSONArray js = obj.getJSONArray("error");
                        String message = "";
                        for (int i = 0; i < js.length(); i++) {
                            message = message + js.getString(i) + "\n";
                        }
                        // Every error line ends with a newline and the last one is cut off; an
                        // empty error array leaves the message empty and uncut.
                        if (message.length() > 0) {
                            message = message.substring(0, message.length() - 1);
                        }
                        ToastUtil.ToastString(message);
                        onLoad();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.tv_edit:
                // Edit mode is entered only when there is at least one entry to select.
                if (list.size() != 0) {
                    tv_edit.setVisibility(View.GONE);
                    tv_check_all.setVisibility(View.VISIBLE);
                    rl_delete.setVisibility(View.VISIBLE);
                    adapter.setList(list, 1);
                    ifVisible = true;
                }
                break;
            case R.id.tv_check_all:
                if (deleteIdList.size() != 0) {
                    deleteIdList.clear();
                }
                adapter.setList(list, 1);
                // setList in mode 1 first redraws the grid in edit mode, then the adapter's
                // getAllDeleteId result becomes the selection.
                deleteIdList = ((MyCollectionAdapter) (gridview.getAdapter()))
                        .getAllDeleteId();
                break;
            case R.id.ll_cancle:
                if (deleteIdList.size() != 0) {
                    deleteIdList.clear();
                }
                tv_edit.setVisibility(View.VISIBLE);
                tv_check_all.setVisibility(View.GONE);
                rl_delete.setVisibility(View.GONE);
                adapter.setList(list, 0);
                ifVisible = false;
                break;
            case R.id.ll_delete:
                // The selection is read from the adapter at tap time, and a request is sent even
                // when nothing is selected.
                deleteIdList = ((MyCollectionAdapter) (gridview.getAdapter()))
                        .getDeleteId();
                pro.show();
                new deleteMyCollect().execute();
                break;
            default:
                break;
        }
    }

    class deleteMyCollect extends AsyncTask<String, String, String> {
        private String string;

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject obj = new JSONObject();
                // With ids "12" and "15" the body is
                // {"delete":[{"adoption_id":"12"},{"adoption_id":"15"}]}; with none it is an empty
                // object.
                if (deleteIdList.size() != 0) {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < deleteIdList.size(); i++) {
                        JSONObject objChild = new JSONObject();
                        objChild.put("adoption_id", deleteIdList.get(i));
                        array.put(objChild);
                    }
                    obj.put("delete", array);
                }
                System.out.print(obj.toString());
                String linkServerUrl = Global.collect;
                // The body goes to Global.collect with no page suffix; any exception leaves string
                // null, which onPostExecute treats as failure.
                string = Httpconection.httpClient((MyCollectionActivity.this)
                        .getBaseContext(), linkServerUrl, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return string;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A failed request only closes the progress dialog and keeps edit mode and the
            // selection.
            if (result == null || result.equals("error")) {
                pro.dismiss();
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    String success = obj.getString("success");
                    if (success.equals("true")) {
                        String delete = obj.getString("delete");
                        // On success the page and lists are reset and a page-1 fetch starts; the
                        // dialog stays up until that fetch's onPostExecute dismisses it, and flag
                        // makes it leave edit mode.
                        if (delete.equals("true")) {
                            ToastUtil.Toast(R.string.success);
                            flag = true;
                            start = 1;
                            list = new ArrayList<MyCollectionBean>();
                            deleteIdList = new ArrayList<String>();
                            new getMyCollect().execute();
                        } else {
                            // A reply without delete "true" keeps the screen in edit mode with the
                            // current selection.
                            flag = false;
                            pro.dismiss();
                        }
                    } else if (success.equals("false")) {
                        flag = false;
                        pro.dismiss();
                        // Unlike getMyCollect, this reply's error is read as a single string.
                        String message = obj.getString("error");
                        ToastUtil.ToastString(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed still closes the dialog so the screen is not
                    // left blocked.
                    pro.dismiss();
                }

            }

        }
    }
}
