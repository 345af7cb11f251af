/*
 * Pages through one user's followed people, or through another list under api/moments/follower/
 * chosen by listPath, and lets each row toggle following. The user id comes from the host
 * activity's "uId" extra, and no request is sent when it is empty. The first page loads when the
 * tab becomes visible, or at once with the "isLoad" argument, and mHasLoadedOnce prevents a second
 * first load. Refresh and load-more set page and isLoadmore before requesting, and onCompleted
 * replaces or appends rows to match.
 */
package com.renlania.moments.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.bravimex.global2buy.R;
import com.renlania.moments.adapters.FollowAdapter;
import com.renlania.moments.bean.User;
import com.renlania.moments.utils.HttpClient;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A paged list of the people the user (extra "uId" of the screen) follows, with a follow button on each row; it loads when first shown (or at
 * once with argument "isLoad").
 */
public class FollowFragment extends CommonFragment {

    private PullLoadMoreRecyclerView mRecyclerView;
    private FollowAdapter adapter;
    private ArrayList<User> datas = new ArrayList<>();
    private String uId;
    private int page = 1;
    private boolean isLoadmore, mHasLoadedOnce;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData is not overridden, so the load that setContentView triggers sends nothing; the
        // first request comes from isLoad or from becoming visible.
        setContentView(R.layout.frag_petfriends, true);
    }

    @Override
    public void initViews(View mView) {
        uId = getActivity().getIntent().getStringExtra("uId");
        mRecyclerView = (PullLoadMoreRecyclerView) mView.findViewById(R.id.rv_petfriends);
        mRecyclerView.setLinearLayout();
        adapter = new FollowAdapter(getActivity(), R.layout.rv_item_likelist, datas, new FollowAdapter.OnFollowClickListener() {
            @Override
            public void onClick(String id) {
                onFollow(id);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isLoadmore = false;
                page = 1;
                onLoadData();
            }

            @Override
            public void onLoadMore() {
                isLoadmore = true;
                page++;
                onLoadData();
            }
        });
        // Marked as loaded before requesting, so a later visibility hint does not fetch page 1
        // again.
        if (getArguments() != null && getArguments().getBoolean("isLoad", false)) {
            mHasLoadedOnce = true;
            onLoadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager can call this before the view and httpClient exist; isVisible() skips those
        // early calls, and the load waits for a later one.
        if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
            onLoadData();
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void onLoadData() {
        // With no user id, no request is sent and the loading layer stays up.
        if (!TextUtils.isEmpty(uId))
            httpClient.onHttpGet("api/moments/follower/" + listPath() + "?customer_id=" + uId + "&page=" + page, false, this);
    }

    /** The list endpoint under api/moments/follower/ that this tab pages through. */
    protected String listPath() {
        return "list-follows";
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {
        mRecyclerView.setPullLoadMoreCompleted();
        // The list is cleared only once the answer arrives, so old rows stay visible during a
        // refresh.
        if (!isLoadmore)
            datas.clear();
        JSONArray ja = jsonObject.optJSONArray("users");
        // An empty first page shows the empty view, while an empty later page just stops
        // load-more.
        if (ja == null || ja.length() < 1) {
            if (!isLoadmore)
                helper.showEmpty();
            else
                mRecyclerView.setHasMore(false);
            adapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < ja.length(); i++)
            datas.add(new User(ja.optJSONObject(i)));
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles following of user id on the server; a "follow" value of "add" means the user is now
     * followed. Every row with that id is updated and the list redrawn, and a toast confirms the
     * result.
     */
    private void onFollow(final String id) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("follower_id", id);
            httpClient.onHttpPost("api/moments/follower/add-follow", jo, true, new HttpClient.onHttpListener() {
                @Override
                public void onStart(boolean isShow) {
                }

                @Override
                public void onSuccess(JSONObject jsonObject, int flag) {
                    if (jsonObject.optString("success").equals("true")) {
                        boolean followed = jsonObject.optString("follow").equals("add");
                        for (User user : datas) {
                            // Compared with equals on getuId(), so each loaded user needs a
                            // non-null id.
                            if (user.getuId().equals(id))
                                user.setFollowed(followed);
                        }
                        adapter.notifyDataSetChanged();
                        showToast(getStrings(followed ? R.string.circle_followsuccess : R.string.circle_cancelfollow));
                    } else {
                        onShowError(jsonObject.optString("error"));
                    }
                }

                // This post has its own listener, so a failure shows a toast and leaves the page's
                // loading layer alone.
                @Override
                public void onFail(boolean isShow) {
                    showError();
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }
}
