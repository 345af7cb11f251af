/*
 * Shows one user's moments in a three-column grid, fetched page by page for the uId read from the
 * hosting activity's intent. initViews builds the list and, when the isMyself argument is set,
 * puts an "ADD_IMG" placeholder at index 0. Scrolling to the bottom while idle calls onLoadMore,
 * which raises page and calls loadData; onCompleted appends the parsed rows. hasMore and
 * isLoadmore gate paging so that a new page is requested only after the last one has answered. The
 * static instance lets other screens reach onAddMoments while the fragment is alive.
 */
package com.renlania.moments.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bravimex.global2buy.R;
import com.renlania.moments.adapters.MomentsAdapter;
import com.renlania.moments.bean.Moments;
import com.renlania.moments.mine.MineinfoActivity;
import com.renlania.moments.views.GridSpacingItemDecoration;
import com.renlania.moments.views.HeaderScrollHelper;
import com.renlania.moments.views.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MomentsFragment extends CommonFragment implements HeaderScrollHelper.ScrollableContainer {


    /**
     * Set in initViews and cleared in onDestroy, so it is non-null only between those two calls.
     */
    public static MomentsFragment instance;
    private MyRecyclerView mRecyclerView;
    private View mFooterView;
    private GridLayoutManager gm;
    private MomentsAdapter adapter;
    private List<Moments> datas = new ArrayList<>();
    /**
     * One-based page number sent to the server; this class only ever increments it.
     */
    private int page = 1;
    private boolean isMyself;
    private String uId;
    /**
     * hasMore turns true when the server reports more than one page and false when a later page
     * comes back empty; isLoadmore is true while a next-page request is pending.
     */
    private boolean hasMore, isLoadmore;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_moments, true);
    }


    @Override
    public void initViews(View mView) {
        instance = this;
        Bundle mBundle = getArguments();
        if (mBundle != null)
            isMyself = mBundle.getBoolean("isMyself", false);
        // The user id comes from the activity intent rather than the fragment arguments; if it is
        // empty, loadData sends nothing.
        uId = getActivity().getIntent().getStringExtra("uId");
        mRecyclerView = (MyRecyclerView) mView.findViewById(R.id.rv_moments);
        mFooterView = mView.findViewById(R.id.footerView);
        mFooterView.setVisibility(View.GONE);
        mRecyclerView.addItemDecoration(
                new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.space_10), true));
        gm = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gm);
        // The placeholder sits at index 0, which is why onAddMoments inserts new items at index 1.
        if (isMyself) {
            Moments mMoments = new Moments(getActivity(), null);
            mMoments.setmId("ADD_IMG");
            datas.add(mMoments);
        }
        adapter = new MomentsAdapter(getActivity(), R.layout.rv_item_moments, datas);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the bottom is reached; requiring
                // SCROLL_STATE_IDLE makes this fire once per stop rather than during the fling.
                if (hasMore && !isLoadmore && !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void onLoadMore() {
        isLoadmore = true;
        mFooterView.animate().translationY(0)
                .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mFooterView.setVisibility(View.VISIBLE);
                    }
                }).start();
        // Raised before the request, so the first load-more asks for page 2.
        page++;
        loadData();
    }


    @Override
    public void loadData() {
        if (!TextUtils.isEmpty(uId))
            httpClient.onHttpGet("api/moments/moments?customer_id=" + uId + "&page=" + page, false, this);
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {
        isLoadmore = false;
        // Slides the footer down by its own height, out of view; its visibility stays VISIBLE.
        mFooterView.animate().translationY(mFooterView.getHeight())
                .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        // Only ever sets hasMore to true, e.g. page_count 3 enables paging, while page_count 1
        // leaves it false so no second page is requested.
        if (jsonObject.optInt("page_count") > 1)
            hasMore = true;
        JSONArray ja = jsonObject.optJSONArray("moments");
        // With isMyself the placeholder keeps datas non-empty, so the empty view only appears for
        // other users with no moments; otherwise an empty page ends paging.
        if (ja == null || ja.length() < 1) {
            if (datas.size() < 1)
                helper.showEmpty();
            else
                hasMore = false;
            return;
        }
        for (int i = 0; i < ja.length(); i++) {
            Moments mMoments = new Moments(getActivity(), ja.optJSONObject(i));
            datas.add(mMoments);
        }
        adapter.notifyDataSetChanged();
    }


    public void onAddMoments(Moments mMoments) {
        if (mMoments != null && isMyself) {
            // Guarded by isMyself, which guarantees the placeholder at index 0 exists, so the
            // newest moment lands right after it.
            datas.add(1, mMoments);
            adapter.notifyDataSetChanged();
            // Also tells the profile screen's moments view to update, when that activity and view
            // are alive.
            if (MineinfoActivity.instance != null && MineinfoActivity.instance.usermomentsView != null)
                MineinfoActivity.instance.usermomentsView.onAddMoments();
        }
    }



    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

}
