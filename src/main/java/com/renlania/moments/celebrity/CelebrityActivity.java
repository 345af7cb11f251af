/*
 * Shows verified users in a three-column grid, fetched page by page from the verify list endpoint.
 * Pull-to-refresh resets to page 1 and load-more advances the page, and both send the request
 * through loadData. The answer arrives in onCompleted, which replaces or extends the list the
 * adapter shares, depending on isLoadMore. An empty first page shows the empty view, while an
 * empty later page stops further loading.
 */
package com.renlania.moments.celebrity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.bravimex.global2buy.R;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.adapters.CelebrityStarAdapter;
import com.renlania.moments.bean.Celebrity;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * All verified users, three to a row, each with a follow button.
 */
public class CelebrityActivity extends CommonActivity {

    private PullLoadMoreRecyclerView mRecyclerView;
    private CelebrityStarAdapter adapter;
    /**
     * The adapter holds this same list object, so it is changed in place and never reassigned.
     */
    private ArrayList<Celebrity> datas = new ArrayList<>();
    private int page = 1;
    /**
     * Set before each request so that onCompleted knows whether the answer replaces or extends the
     * list.
     */
    private boolean isLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_petfriends, true);
    }

    @Override
    public void initViews() {
        setTitle(getStrings(R.string.social_celebrity));
        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_petfriends);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CelebrityStarAdapter(this, R.layout.rv_item_celebrity_c, datas);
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
    }

    @Override
    public void loadData() {
        httpClient.onHttpGet("api/moments/verify/list?page=" + page, false, this);
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {
        // Ends the refresh or load-more spinner whatever the answer contains.
        mRecyclerView.setPullLoadMoreCompleted();
        // The list is cleared only once the answer arrives, so old rows stay visible during a
        // refresh.
        if (!isLoadMore)
            datas.clear();
        JSONArray ja = jsonObject.optJSONArray("users");
        if (ja == null || ja.length() < 1) {
            if (!isLoadMore)
                helper.showEmpty();
            else
                mRecyclerView.setHasMore(false);
            // Still needed with no items, since the list may just have been cleared.
            adapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < ja.length(); i++)
            datas.add(new Celebrity(ja.optJSONObject(i)));
        adapter.notifyDataSetChanged();
    }
}
