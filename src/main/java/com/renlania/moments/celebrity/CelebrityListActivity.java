/*
 * Lists moments by verified users, with the verified-user strip attached to the first moment for
 * the adapter to draw. On page 1 two requests run: one fills celebrities and the other loads
 * moments into onCompleted. Both handlers attach the same celebrities object to the first moment,
 * so the strip appears whichever answer comes first. Follow, collect and like post to the server
 * and, when the answer reports success, update the loaded Moments and redraw rows. If those posts
 * fail, a network toast is shown through Listener.
 */
package com.renlania.moments.celebrity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.adapters.CelebrityAdapter;
import com.renlania.moments.bean.Celebrity;
import com.renlania.moments.bean.Moments;
import com.renlania.moments.utils.HttpClient;
import com.renlania.moments.views.PullLoadMoreRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The moments of verified users, under a strip of verified users (the first moment carries the
 * strip); each moment can be liked, collected and its author followed.
 */
public class CelebrityListActivity extends CommonActivity {

    private PullLoadMoreRecyclerView mRecyclerView;
    private CelebrityAdapter adapter;
    private ArrayList<Moments> datas = new ArrayList<>();
    /**
     * Shared by reference with the first moment, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<Celebrity> celebrities = new ArrayList<>();
    private int page = 1;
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CelebrityAdapter(this, datas);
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
        // The strip is fetched only with the first page; later pages keep the strip already
        // attached.
        if (page == 1)
            httpClient.onHttpGet("api/moments/verify/list?page=1", false, new HttpClient.onHttpListener() {
                @Override
                public void onStart(boolean isShow) {
                }

                @Override
                public void onSuccess(JSONObject jsonObject, int flag) {
                    celebrities.clear();
                    JSONArray ja = jsonObject.optJSONArray("users");
                    for (int i = 0; ja != null && i < ja.length(); i++)
                        celebrities.add(new Celebrity(ja.optJSONObject(i)));
                    // If moments have not arrived yet, onCompleted attaches this same list when
                    // they do, and it fills in place.
                    if (!datas.isEmpty()) {
                        datas.get(0).setCelebrities(celebrities);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail(boolean isShow) {
                }
            });
        // Sent on every load; the answer reaches onCompleted with this activity as listener.
        httpClient.onHttpGet("api/moments/moments?verified=1&page=" + page, false, this);
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {
        mRecyclerView.setPullLoadMoreCompleted();
        // A refresh replaces the list and a load-more appends to it.
        if (!isLoadMore)
            datas.clear();
        JSONArray ja = jsonObject.optJSONArray("moments");
        if (ja == null || ja.length() < 1) {
            adapter.notifyDataSetChanged();
            if (!isLoadMore)
                helper.showEmpty();
            else
                mRecyclerView.setHasMore(false);
            return;
        }
        for (int i = 0; i < ja.length(); i++)
            datas.add(new Moments(this, ja.optJSONObject(i)));
        // Set on every page because a refresh rebuilds the first moment; on load-more it sets the
        // same list on the existing first moment again.
        datas.get(0).setCelebrities(celebrities);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the follow button of a moment in its followed or not-followed state.
     */
    public void onSetFollowed(boolean isFollowed, TextView tvFollow) {
        if (isFollowed) {
            tvFollow.setText(getStrings(R.string.c_moments_followed));
            tvFollow.setTextColor(getResources().getColor(R.color.color_595));
        } else {
            tvFollow.setText(getStrings(R.string.c_moments_follow));
            tvFollow.setTextColor(getResources().getColor(R.color.deeppink));
        }
    }

    /**
     * Toggles following of author uId on the server. A "follow" value of "add" means the author is
     * now followed, and anything else means unfollowed. Every loaded moment by that author is
     * updated, since one author can have several moments in the list.
     */
    public void onFollow(final String uId) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("follower_id", uId);
            httpClient.onHttpPost("api/moments/follower/add-follow", jo, true, new Listener() {
                @Override
                public void onSuccess(JSONObject jsonObject, int flag) {
                    // Any value other than the string "true" shows the server's error text and
                    // leaves the list untouched.
                    if (!jsonObject.optString("success").equals("true")) {
                        onShowError(jsonObject.optString("error"));
                        return;
                    }
                    boolean followed = jsonObject.optString("follow").equals("add");
                    for (Moments moments : datas) {
                        if (moments.getmUserid().equals(uId))
                            moments.setFollowed(followed);
                    }
                    adapter.notifyDataSetChanged();
                    showToast(getStrings(followed ? R.string.circle_followsuccess : R.string.circle_cancelfollow));
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Toggles the collection of moment mId. The answer is written to datas.get(pos), so pos must
     * still point to that moment when the answer arrives.
     */
    public void onCollect(String mId, final int pos) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("moments_id", mId);
            httpClient.onHttpPost("api/moments/favorite/add-favorite", jo, true, new Listener() {
                @Override
                public void onSuccess(JSONObject jsonObject, int flag) {
                    if (!jsonObject.optString("success").equals("true")) {
                        onShowError(jsonObject.optString("error"));
                        return;
                    }
                    // "add" means the moment is now collected; any other value means it was
                    // removed.
                    boolean collected = jsonObject.optString("favorite").equals("add");
                    datas.get(pos).setCollected(collected);
                    adapter.notifyItemChanged(pos);
                    showToast(getStrings(collected ? R.string.c_moments_collectsuccess : R.string.c_moments_cancelcollect));
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Toggles the like on moment mId with the progress flag off. On success it stores the new
     * state and pulses the tapped icon.
     */
    public void onLike(String mId, final ImageView iv, final int pos) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("moments_id", mId);
            httpClient.onHttpPost("api/moments/agree/add-agree", jo, false, new Listener() {
                @Override
                public void onSuccess(JSONObject jsonObject, int flag) {
                    if (!jsonObject.optString("success").equals("true")) {
                        onShowError(jsonObject.optString("error"));
                        return;
                    }
                    datas.get(pos).setLiked(jsonObject.optString("agree").equals("add"));
                    // Grows the icon to 140% about its own centre over 500 ms. The animation does
                    // not hold its end state, so the icon returns to normal size.
                    ScaleAnimation anim = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(500);
                    iv.startAnimation(anim);
                    adapter.notifyItemChanged(pos);
                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * Base for the three action listeners above: it ignores the start callback and shows the
     * network error on failure, and each action supplies its own onSuccess.
     */
    abstract class Listener implements HttpClient.onHttpListener {
        @Override
        public void onStart(boolean isShow) {
        }

        @Override
        public void onFail(boolean isShow) {
            showError();
        }
    }
}
