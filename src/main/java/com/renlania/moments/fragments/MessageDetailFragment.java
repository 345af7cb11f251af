/*
 * Shows a paged list of likes for the user whose uId comes from the host activity's intent.
 * Loading is lazy: the first load runs once, either when the fragment first becomes visible after
 * its views exist or when the "isLoad" argument is set. After that, pull-to-refresh and load-more
 * drive the page counter. onCompleted replaces or appends rows depending on isLoadmore, and the
 * adapter renders each Praise with taps that open the liker's profile or the liked moment.
 */
package com.renlania.moments.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.adapters.CommonAdapter;
import com.renlania.moments.adapters.base.ViewHolder;
import com.renlania.moments.bean.Praise;
import com.renlania.moments.mine.MineinfoActivity;
import com.renlania.moments.moments.MomentsDetailActivity;
import com.renlania.moments.moments.UserinfoActivity;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageDetailFragment extends CommonFragment{
    private PullLoadMoreRecyclerView mRecyclerView;
    private MyAdapter adapter;
    /**
     * mHasLoadedOnce stops repeated visibility hints from reloading. isLoadmore tells onCompleted
     * whether to append to or replace datas.
     */
    private boolean mHasLoadedOnce,isLoadmore;
    /** Set when the fragment was made visible before its views existed. */
    private boolean mPendingLoad;
    private ArrayList<Praise> datas = new ArrayList<>();
    private String uId;
    /**
     * page is 1-based, reset by refresh and incremented by load-more before the request. maxWidth
     * caps each name's width and is set in initViews.
     */
    private int page = 1,maxWidth;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_petfriends,true);
    }

    @Override
    public void initViews(View mView) {
        // If uId is missing or empty, onLoadData never sends a request, so the list stays empty.
        uId = getActivity().getIntent().getStringExtra("uId");
        mRecyclerView = (PullLoadMoreRecyclerView)mView.findViewById(R.id.rv_petfriends);
        mRecyclerView.setLinearLayout();
        adapter = new MyAdapter(getActivity(),R.layout.rv_item_like,datas);
        mRecyclerView.setAdapter(adapter);
        // The name width is capped at the screen width minus 210dp. For example, if 210dp is 630px
        // on a 1080px-wide screen, names are capped at 450px.
        maxWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dp2px(getActivity(),210);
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

        // Calling setUserVisibleHint(true) now runs the load path, because mRecyclerView is set at
        // this point. It covers both an explicit "isLoad" argument and a hint that arrived before
        // the views existed.
        if ((getArguments() != null && getArguments().getBoolean("isLoad",false)) || mPendingLoad){
            this.setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loading waits until the views exist, since the hint can arrive before initViews; a
        // visible hint received earlier is remembered and handled there.
        if (mRecyclerView == null) {
            mPendingLoad = isVisibleToUser;
        } else if (isVisibleToUser && !mHasLoadedOnce) {
            mPendingLoad = false;
            onLoadData();
            mHasLoadedOnce = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    private void onLoadData(){
        if (!TextUtils.isEmpty(uId)){
            // The request carries uId as moments_sender_id plus the current page. The response
            // arrives in onCompleted.
            httpClient.onHttpGet("api/moments/agree/list-by-customer?moments_sender_id=" + uId + "&page=" + page,false,this);
        }
    }
    @Override
    public void onCompleted(JSONObject jsonObject,int flag) {
        // The refresh or load-more indicator is stopped first, whatever the response holds.
        mRecyclerView.setPullLoadMoreCompleted();
        if (!isLoadmore)datas.clear();
        JSONArray ja = jsonObject.optJSONArray("agrees");
        // A missing or empty "agrees" array on a refresh shows the empty state, since the list was
        // just cleared. On load-more it marks that there are no further pages. Either way the
        // adapter is notified so a cleared list is redrawn.
        if (ja != null && ja.length() >= 1) {
            for (int i = 0; i < ja.length(); i++) {
                Praise praise = new Praise(getActivity(),ja.optJSONObject(i));
                datas.add(praise);
            }
            adapter.notifyDataSetChanged();
        }else{
            if (!isLoadmore)
                helper.showEmpty();
            else
                mRecyclerView.setHasMore(false);
            adapter.notifyDataSetChanged();
        }
    }

    class MyAdapter extends CommonAdapter<Praise> {
        private Drawable drawable;
        public MyAdapter(Context context, int layoutId, List<Praise> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final Praise praise, int position) {
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            tvName.setText(praise.getUser().getuName());
            tvName.setMaxWidth(maxWidth);
            // The icon defaults to male and is replaced when the liker is female. Bounds must be
            // set because setCompoundDrawables draws with the drawable's existing bounds.
            drawable = getResources().getDrawable(R.drawable.circle_male);
            if (praise.getUser().isFemale())drawable = getResources().getDrawable(R.drawable.circle_female);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvName.setCompoundDrawables(null, null, drawable, null);
            tvName.setCompoundDrawablePadding(dpToPx(10));
            holder.setText(R.id.tv_comment, praise.getUser().getuAddress());
            holder.setCircleImage(R.id.iv_usericon, praise.getUser().getuIcon(), dpToPx(45), dpToPx(45));
            holder.setImage(R.id.iv_content, praise.getmThumb(), dpToPx(55), dpToPx(55));
            ImageView ivVideo = (ImageView) holder.getView(R.id.iv_video);
            if (praise.isVideo()) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                ivVideo.setVisibility(View.GONE);
            }

            holder.getView(R.id.iv_usericon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), UserinfoActivity.class);
                    // When the liker's id equals the value stored under "uId", their own profile
                    // screen opens instead of the public one.
                    if (praise.getUser().getuId().equals(getStringByKey("uId")))
                        intent = new Intent(getActivity(), MineinfoActivity.class);
                    intent.putExtra("uId", praise.getUser().getuId());
                    startActivity(intent);
                }
            });
            holder.getView(R.id.fl_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens the liked moment by its mId.
                    Intent intent = new Intent(getActivity(),MomentsDetailActivity.class);
                    intent.putExtra("mId",praise.getmId());
                    startActivity(intent);
                }
            });
        }
    }

}
