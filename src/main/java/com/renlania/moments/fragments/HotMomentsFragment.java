/*
 * Shows a paged, two-column staggered grid of moments fetched from the moments endpoint and lets
 * the user like a moment from its card. Pull-to-refresh and load-more both set the shared page and
 * isLoadMore fields and then call loadData. The reply comes back through onCompleted, which either
 * replaces or extends the datas list that the adapter reads. A like click posts to the agree
 * endpoint. The reply then marks the matching moment liked or not and rebinds only that cell.
 */
package com.renlania.moments.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.renlania.moments.adapters.CommonAdapter;
import com.renlania.moments.adapters.base.ViewHolder;
import com.renlania.moments.bean.Moments;
import com.renlania.moments.moments.MomentsDetailActivity;
import com.renlania.moments.moments.UserinfoActivity;
import com.renlania.moments.utils.HttpClient;
import com.renlania.moments.views.GridSpacingItemDecoration;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotMomentsFragment extends CommonFragment {

    public PullLoadMoreRecyclerView mRecyclerView;
    private PetfriendsAdapter adapter;
    /**
     * The adapter holds this same list, so refresh clears it and load-more appends to it in place;
     * each change needs a notify call before the grid shows it.
     */
    private ArrayList<Moments> datas = new ArrayList<>();
    /**
     * Page number sent to the server, counting from 1; refresh resets it to 1, and each load-more
     * raises it by one before requesting.
     */
    private int page = 1;
    /**
     * Tells onCompleted whether to replace or append. It starts false, so a first load before any
     * pull replaces the list.
     */
    private boolean isLoadMore;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_petfriends, true);
    }

    @Override
    public void initViews(View mView) {
        mRecyclerView = (PullLoadMoreRecyclerView) mView.findViewById(R.id.rv_petfriends);
        // The span count of 2 here must match setStaggeredGridLayout(2) below, or the decoration
        // spaces the wrong columns.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.space_10), true));
        mRecyclerView.setStaggeredGridLayout(2);
        adapter = new PetfriendsAdapter(getActivity(), R.layout.rv_item_momentslist, datas);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                page += 1;
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        // The fragment itself is the listener, so the reply lands in onCompleted; the page used is
        // whatever refresh or load-more last set.
        httpClient.onHttpGet("api/moments/moments?page=" + page, false, this);
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {
        // Ends the pull or load indicator before looking at the reply, so it stops even when the
        // page is empty.
        mRecyclerView.setPullLoadMoreCompleted();
        if (!isLoadMore) {
            datas.clear();
        }
        JSONArray ja = jsonObject.optJSONArray("moments");
        // An empty page on refresh leaves the list cleared and shows the empty view. On load-more
        // it only turns further loading off and keeps the items already shown.
        if (ja == null || ja.length() < 1) {
            //无数据
            if (!isLoadMore) {
                adapter.notifyDataSetChanged();
                helper.showEmpty();
            } else {
                mRecyclerView.setHasMore(false);
            }
        } else {
            // Items append in server order, so a second page after a first of 10 items fills
            // positions 10 onward.
            for (int i = 0; i < ja.length(); i++) {
                Moments moments = new Moments(getActivity(), ja.optJSONObject(i));
                datas.add(moments);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The server decides whether this click adds or removes the like. An agree value of "add"
     * means liked, and any other value means not liked.
     */
    private void onLike(final String mId, final ImageView imageView) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("moments_id", mId);
            httpClient.onHttpPost("api/moments/agree/add-agree", jo, false, new HttpClient.onHttpListener() {
                @Override
                public void onStart(boolean isShow) {

                }

                @Override
                public void onSuccess(JSONObject jsonObject, int flag) {
                    if (jsonObject.optString("success").equals("true")) {
                        boolean isLike = false;
                        if (jsonObject.optString("agree").equals("add")) {
                            isLike = true;
                            // Grows the heart from 1.0 to 1.4 times its size over 500 ms, pivoting
                            // at its horizontal centre and 1.4 heights below its top; this runs
                            // only when a like was added.
                            ScaleAnimation anim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.4f);
                            anim.setDuration(500);
                            imageView.startAnimation(anim);
                        }
                        // The moment is found by id, as the list may have changed while the request
                        // was running.
                        onUpdateItem(mId, isLike);
                    } else {
                        onShowError(jsonObject.optString("error"));
                    }
                }

                @Override
                public void onFail(boolean isShow) {
                    showError();
                }
            }, 0);
        } catch (Exception e) {
            // If building the JSON body fails, nothing is sent and the failure is only logged.
            e.printStackTrace();
        }
    }

    private void onUpdateItem(String mId, boolean flag) {
        // The list may have been refreshed before the like reply arrived; a moment no longer in it
        // is left alone.
        for (int pos = 0; pos < datas.size(); pos++) {
            if (datas.get(pos).getmId().equals(mId)) {
                datas.get(pos).setLiked(flag);
                // Rebinding just this position lets convert redraw the filled or empty heart; the
                // search stops at the first moment whose id matches.
                adapter.notifyItemChanged(pos);
                return;
            }
        }
    }

    /**
     * Binds each moment to an rv_item_momentslist card with three click areas: the user block
     * opens the profile, the whole card opens the detail, and the like block calls onLike.
     */
    class PetfriendsAdapter extends CommonAdapter<Moments> {

        public PetfriendsAdapter(Context context, int layoutId, List<Moments> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final Moments moments, final int position) {
            // Kept final so the like click can pass this cell's own heart image to onLike for the
            // animation.
            final ImageView ivLike = holder.getView(R.id.iv_like);
            ImageView ivVideo = holder.getView(R.id.iv_video);
            // Thumbnails load at 100 dp square and avatars as 22 dp circles.
            holder.setImage(R.id.iv_content, moments.getmThumb(), dpToPx(100), dpToPx(100));
            holder.setText(R.id.tv_content, moments.getmContent());
            holder.setCircleImage(R.id.iv_usericon, moments.getmUsericon(), dpToPx(22), dpToPx(22));
            holder.setText(R.id.tv_name, moments.getmUsername());
            holder.setText(R.id.tv_likes, moments.getmLikes());
            if (moments.isVideo()) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                ivVideo.setVisibility(View.GONE);
            }
            if (moments.isLiked()) {
                ivLike.setImageResource(R.drawable.circle_heart_p);
            } else {
                ivLike.setImageResource(R.drawable.circle_heart_u);
            }
            holder.getView(R.id.ll_userinfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), UserinfoActivity.class);
                    intent.putExtra("uId", moments.getmUserid());
                    startActivity(intent);
                }
            });
            holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MomentsDetailActivity.class);
                    intent.putExtra("mId", moments.getmId());
                    startActivity(intent);
                }
            });
            holder.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLike(moments.getmId(), ivLike);
                }
            });
        }
    }
}
