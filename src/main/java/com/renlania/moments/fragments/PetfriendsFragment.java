/*
 * Shows a paged feed of moments from all users in a two-column staggered grid with pull-to-refresh
 * and load-more. Refresh resets page to 1 and makes onCompleted clear the list; load-more raises
 * page and makes it append. A like goes through onLike, which posts the updated Moments on the
 * EventBus; onMessage, subscribed here, replaces the row with the same id, so likes posted from
 * other screens also update this list. The static instance, set in initViews and cleared in
 * onDestroy, lets other screens push a new moment through onAddMoments.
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
import com.renlania.moments.mine.MineinfoActivity;
import com.renlania.moments.moments.MomentsDetailActivity;
import com.renlania.moments.moments.UserinfoActivity;
import com.renlania.moments.utils.HttpClient;
import com.renlania.moments.views.GridSpacingItemDecoration;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class PetfriendsFragment extends CommonFragment {
    public static PetfriendsFragment instance;
    private ArrayList<Moments> datas = new ArrayList<>();
    public PullLoadMoreRecyclerView mRecyclerView;
    private PetfriendsAdapter adapter;
    private int page = 1;
    /**
     * Read in onCompleted to choose between replacing the list (refresh) and appending to it
     * (load-more).
     */
    private boolean isLoadMore;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_petfriends, true);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // onActivityCreated runs again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void initViews(View mView) {
        instance = this;
        mRecyclerView = (PullLoadMoreRecyclerView) mView.findViewById(R.id.rv_petfriends);
        mRecyclerView.addItemDecoration(
                new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.space_10), true));
        // Two spans, matching the span count given to the spacing decoration above.
        mRecyclerView.setStaggeredGridLayout(2);
        adapter = new PetfriendsAdapter(getActivity(), R.layout.rv_item_momentslist, datas);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh: back to page 1 and flag the response to replace the list.
                isLoadMore = false;
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                page++;
                loadData();
            }
        });
    }

    public void onAddMoments(Moments mMoments) {
        if (mMoments != null) {
            // Index 0 keeps the newest moment first; scrolling to the top makes it visible.
            datas.add(0, mMoments);
            adapter.notifyDataSetChanged();
            mRecyclerView.scrollToTop();
        }
    }

    @Override
    public void loadData() {
        // No customer_id filter, unlike the single-user moments list, so this asks for the global
        // feed.
        httpClient.onHttpGet("api/moments/moments?page=" + page, false, this);
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {
        // Ends the refresh or load-more indicator before anything else, including for an empty
        // response.
        mRecyclerView.setPullLoadMoreCompleted();
        if (!isLoadMore)
            datas.clear();
        JSONArray ja = jsonObject.optJSONArray("moments");
        // An empty first page shows the empty view; an empty later page stops further load-more;
        // the list is redrawn either way because it may have just been cleared.
        if (ja == null || ja.length() < 1) {
            if (!isLoadMore)
                helper.showEmpty();
            else
                mRecyclerView.setHasMore(false);
            adapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < ja.length(); i++) {
            Moments mMoments = new Moments(getActivity(), ja.optJSONObject(i));
            datas.add(mMoments);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the like on the server; pos is the adapter position captured at bind time and is
     * used to find the row when the like is sent.
     */
    private void onLike(String mId, final ImageView iv, final int pos) {
        try {
            // The row is fetched before the request, so the response updates that same object; an
            // out-of-range pos ends up in the catch below.
            final Moments target = datas.get(pos);
            JSONObject jo = new JSONObject();
            jo.put("moments_id", mId);
            httpClient.onHttpPost("api/moments/agree/add-agree", jo, false, new HttpClient.onHttpListener() {
                @Override
                public void onStart(boolean b) {

                }

                @Override
                public void onSuccess(JSONObject jsonObject, int flag) {
                    // success is compared as the string "true"; agree "add" means now liked, and
                    // any other value means unliked.
                    if (jsonObject.optString("success").equals("true")) {
                        Moments mMoments=target;
                        if (jsonObject.optString("agree").equals("add")) {
                            mMoments.setLiked(true);
                        } else {
                            mMoments.setLiked(false);
                        }
                        // Grows the heart from 1.0 to 1.4 times over 500 ms, pivoting horizontally
                        // at its centre and vertically at 1.4 times its own height.
                        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.4f);
                        anim.setDuration(500);
                        iv.startAnimation(anim);
                        // Posting also reaches onMessage in this fragment, which swaps the row and
                        // calls notifyItemChanged so the heart icon is rebound.
                        EventBus.getDefault().post(mMoments);
                    } else {
                        onShowError(jsonObject.optString("error"));
                    }
                }

                @Override
                public void onFail(boolean b) {
                    showError();
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }


    /**
     * Runs on the main thread whatever thread posted, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Moments mMoments) {
        if (mMoments != null) {
            for (int i = 0; i < datas.size(); i++) {
                // Matches rows by moment id and replaces only the first match, then stops.
                if (datas.get(i).getmId().equals(mMoments.getmId())) {
                    datas.set(i, mMoments);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }


    /**
     * Inner, not static, so the click handlers can call the fragment's getActivity, startActivity
     * and onLike.
     */
    class PetfriendsAdapter extends CommonAdapter<Moments> {
        public PetfriendsAdapter(Context context, int layoutId, List<Moments> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final Moments item, final int position) {
            final ImageView ivLike = (ImageView) holder.getView(R.id.iv_like);
            ImageView ivVideo = (ImageView) holder.getView(R.id.iv_video);
            // Thumbnails are loaded at 100 dp square and user icons as 22 dp circles.
            holder.setImage(R.id.iv_content, item.getmThumb(), dpToPx(100), dpToPx(100));
            holder.setText(R.id.tv_content, item.getmContent());
            holder.setCircleImage(R.id.iv_usericon, item.getmUsericon(), dpToPx(22), dpToPx(22));
            holder.setText(R.id.tv_name, item.getmUsername());
            holder.setText(R.id.tv_likes, item.getmLikes());
            if (item.isVideo())
                ivVideo.setVisibility(View.VISIBLE);
            else
                ivVideo.setVisibility(View.GONE);
            if (item.isLiked())
                ivLike.setImageResource(R.drawable.circle_heart_p);
            else
                ivLike.setImageResource(R.drawable.circle_heart_u);
            holder.getView(R.id.ll_userinfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), UserinfoActivity.class);
                    // When the author's id equals the value stored under "uId", the profile opens
                    // in MineinfoActivity instead of UserinfoActivity.
                    if (item.getmUserid().equals(getStringByKey("uId")))
                        intent = new Intent(getActivity(), MineinfoActivity.class);
                    intent.putExtra("uId", item.getmUserid());
                    startActivity(intent);
                }
            });
            holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MomentsDetailActivity.class);
                    intent.putExtra("mId", item.getmId());
                    startActivity(intent);
                }
            });
            holder.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one passed at bind time, used by onLike to look up the row.
                    onLike(item.getmId(), ivLike, position);
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        instance = null;
        // Matches the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
