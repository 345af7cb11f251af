/*
 * Shows collected moments in a three-column pull-to-refresh grid, paging with page and isLoadMore:
 * a refresh resets to page 1 and replaces the list, and load-more appends the next page. The edit
 * button toggles the adapter's selection mode and the bottom bar. Select-all and every load set or
 * clear the adapter's per-position flags together with selectSum and the select-all label.
 * Deleting reads those flags, sends one request per picked moment and reloads from page 1 once
 * every request has answered. onActivityResult removes the item at pos when request code 1001
 * returns RESULT_OK.
 */
package com.renlania.moments.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.adapters.CollectionAdapter;
import com.renlania.moments.bean.Collection;
import com.renlania.moments.utils.HttpClient;
import com.renlania.moments.views.GridSpacingItemDecoration;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The moments I collected, three to a row; "edit" lets me pick some (or all) and remove them
 * from the collection.
 */
public class CollectionActivity extends CommonActivity {

    /**
     * Number of picked items: set to datas.size() by select-all, and reset to 0 by the edit toggle
     * and by each load.
     */
    public int selectSum;
    /**
     * Index that onActivityResult removes when a result for request 1001 returns RESULT_OK.
     */
    public int pos;

    private PullLoadMoreRecyclerView mRecyclerView;
    private CollectionAdapter adapter;
    private ArrayList<Collection> datas = new ArrayList<>();
    private View llEdit;
    private TextView tvSelectAll;
    /**
     * Page to request next, starting at 1.
     */
    private int page = 1;
    /**
     * isLoadMore decides whether onCompleted appends or replaces; isAllSelected matches the
     * select-all label.
     */
    private boolean isLoadMore, isAllSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_collection, true);
    }

    @Override
    public void initViews() {
        setTitle(getStrings(R.string.c_mine_collection));
        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_collection);
        llEdit = findViewById(R.id.ll_edit);
        tvSelectAll = (TextView) findViewById(R.id.tv_selectall);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.space_10), true));
        adapter = new CollectionAdapter(this, R.layout.rv_item_moments, datas);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isLoadMore = false;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page++;
                isLoadMore = true;
                loadData();
            }
        });
        setOperate(getStrings(R.string.social_edit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles selection mode first, so the isShow() calls below read the new state.
                adapter.setIsShow();
                // Entering or leaving edit mode always starts with nothing picked.
                selectSum = 0;
                adapter.onSetAllStatus(false);
                setOperateText(false);
                llEdit.setVisibility(adapter.isShow() ? View.VISIBLE : View.GONE);
                tvOperate.setText(getStrings(adapter.isShow() ? R.string.social_cancel : R.string.social_edit));
            }
        });
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between all and none, and the count follows, e.g. 12 loaded items give
                // selectSum 12, then 0 on the next tap.
                boolean select = !isAllSelected;
                adapter.onSetAllStatus(select);
                selectSum = select ? datas.size() : 0;
                setOperateText(select);
            }
        });
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelete();
            }
        });
    }

    /**
     * Shows "cancel all" when every item is picked, else "select all".
     */
    public void setOperateText(boolean allSelected) {
        isAllSelected = allSelected;
        tvSelectAll.setText(getStrings(allSelected ? R.string.social_unselect_all : R.string.social_select_all));
    }

    @Override
    public void loadData() {
        // The answer comes back to onCompleted; the page number is the only query parameter.
        httpClient.onHttpGet("api/moments/favorite?page=" + page, false, this);
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {
        // Ends the refresh or load-more indicator whatever the response holds.
        mRecyclerView.setPullLoadMoreCompleted();
        // A refresh replaces the list; a load-more keeps the existing items and appends to them.
        if (!isLoadMore)
            datas.clear();
        JSONArray ja = jsonObject.optJSONArray("favorites");
        // No items on the first load shows the empty view; no items on a later page only stops
        // further load-more.
        if (ja == null || ja.length() < 1) {
            if (!isLoadMore)
                helper.showEmpty();
            else
                mRecyclerView.setHasMore(false);
        } else {
            for (int i = 0; i < ja.length(); i++)
                datas.add(new Collection(this, ja.optJSONObject(i)));
        }
        // Every load clears all picks, because the flags are kept by position and positions may
        // have moved.
        selectSum = 0;
        adapter.onSetAllStatus(false);
        setOperateText(false);
    }

    /**
     * Removes the picked moments from the collection (collecting a collected moment again removes
     * it), then reloads.
     */
    private void onDelete() {
        HashMap<Integer, Boolean> selected = adapter.getIsSelected();
        final ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Flags are keyed by position; a missing key counts as not picked, and
            // Boolean.TRUE.equals handles it without unboxing null.
            if (Boolean.TRUE.equals(selected.get(i)))
                ids.add(datas.get(i).getMoment().getmId());
        }
        if (ids.isEmpty())
            return;
        // A one-element array lets all the anonymous listeners share and count down one number of
        // unanswered requests.
        final int[] left = {ids.size()};
        for (String id : ids) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("moments_id", id);
                httpClient.onHttpPost("api/moments/favorite/add-favorite", jo, false, new HttpClient.onHttpListener() {
                    @Override
                    public void onStart(boolean isShow) {
                    }

                    @Override
                    public void onSuccess(JSONObject object, int flag) {
                        // Success and failure both count as answered, so one failed request does
                        // not hold back the reload.
                        onDeleted();
                    }

                    @Override
                    public void onFail(boolean isShow) {
                        onDeleted();
                    }

                    private void onDeleted() {
                        left[0]--;
                        // The last answer reloads page 1, replacing the list so the removed
                        // moments drop out.
                        if (left[0] == 0) {
                            page = 1;
                            isLoadMore = false;
                            loadData();
                        }
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The size check keeps a stale pos from removing past the end of the list.
        if (requestCode == 1001 && resultCode == RESULT_OK && pos < datas.size()) {
            datas.remove(pos);
            // Positions shift after a removal, so all picks are cleared.
            adapter.onSetAllStatus(false);
            if (datas.isEmpty())
                helper.showEmpty();
        }
    }
}
