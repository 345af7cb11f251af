/*
 * Shows a paged list of the likes on one moment, fetched from api/moments/agree with the moment id
 * taken from the intent's "mId" extra. A pull-to-refresh restarts at page 1 and replaces the list,
 * while load-more asks for the next page and appends to it. Each response arrives in onCompleted,
 * which fills the shared datas list that the adapter renders.
 */
package com.renlania.moments.moments;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravimex.global2buy.R;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.adapters.LikeListAdapter;
import com.renlania.moments.bean.LikeList;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeListActivity extends CommonActivity {

    private PullLoadMoreRecyclerView recyclerView;
    private ArrayList<LikeList> datas = new ArrayList<>();
    private LikeListAdapter adapter;
    /**
     * One-based page number sent with each request; refresh resets it to 1 and load-more
     * increments it before loading.
     */
    private int page = 1;
    /**
     * Tells onCompleted whether the response belongs to a refresh (replace the items) or to a
     * load-more (append them).
     */
    private boolean isLoadMore;
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_petfriends, true);
    }

    @Override
    public void initViews() {

        setTitle(getStrings(R.string.c_moments_likedetail));

        mId = getIntent().getStringExtra("mId");

        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.rv_petfriends);

        recyclerView.setLinearLayout();

        adapter = new LikeListAdapter(this, R.layout.rv_item_likelist, datas);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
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
        // When mId is null or empty, no request is sent, so onCompleted is not reached from this
        // call.
        if (!TextUtils.isEmpty(mId)) {
            httpClient.onHttpGet("api/moments/agree?moments_id=" + mId + "&page=" + page, false, this);
        }
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {

        recyclerView.setPullLoadMoreCompleted();

        // Only a refresh clears the old items; a load-more keeps them so the new page follows
        // them.
        if (!isLoadMore) datas.clear();

        JSONArray ja = jsonObject.optJSONArray("agrees");

        // An empty first page shows the empty state; an empty later page, for example page 3
        // returning [], only turns off further load-more.
        if (ja == null || ja.length() < 1) {
            if (!isLoadMore) helper.showEmpty();
            else recyclerView.setHasMore(false);
            adapter.notifyDataSetChanged();
        } else {

            for (int i = 0; i < ja.length(); i++) {
                LikeList likeList = new LikeList(ja.optJSONObject(i));
                datas.add(likeList);
            }

            adapter.notifyDataSetChanged();
        }
    }
}
