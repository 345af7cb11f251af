/*
 * Shows a product's customer comments as a paged list in a fragment whose root view is inflated
 * once in onCreate and reused each time the view is recreated. init sets up a list view with an
 * animated loading footer and a scroll listener. When the last row comes into view and the isGet
 * flag allows it, loadData fetches the next page on a background thread and appends it on the UI
 * thread. The start offset and the isGet flag are the paging state shared by these steps: a page
 * with fewer than ten entries removes the footer and stops further loads. initData lets the host
 * set the footer, empty-state image and flag for whatever the list already holds.
 */
package com.talleren.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.talleren.activity.PCSProductDetailActivity;
import com.business.adapter.RatImageAdapter;
import com.business.data.DataHelper;
import com.business.entity.Evaluation;
import com.business.json.JsonObject;
import com.business.util.Util;
import com.business.view.ParentScrollListView;
import com.example.app.MainApplication;
import com.renlania.chat.ui.UserinfoActivity;
import com.talleren.bean.B2BBusinessBean;

import java.util.ArrayList;
import java.util.List;

public class PCSProductCommentFragment extends Fragment implements View.OnClickListener {
    public Handler mHandler;
    private ParentScrollListView layout_listview;
    /**
     * Holds the rows shared by loadData and CommentAdapter; it only grows, through addAll on the
     * UI thread, so adapter positions stay valid between binds.
     */
    private List<Evaluation> Commentlist = new ArrayList<Evaluation>();
    private CommentAdapter myadapter;
    private View mMainView;
    private View view;
    private String id;
    private ImageView image;
    /**
     * Offset of the next page to request; each loadData call moves it forward by
     * DataHelper.getLimit(), so the calls ask for 0, then getLimit(), then twice that.
     */
    private int start = 0;
    /**
     * Gate for automatic loading: the scroll listener clears it before each request, and only a
     * page of ten or more entries sets it back to true.
     */
    private boolean isGet = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mMainView == null) {
            // Inflated without a parent so the same view can be returned from every onCreateView
            // call.
            mMainView = getActivity().getLayoutInflater().inflate(R.layout.layout_listview, null, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that still has a parent cannot be added to a new container, so the cached view is
        // removed from any earlier parent first.
        ViewGroup p = (ViewGroup) mMainView.getParent();
        if (p != null) p.removeAllViewsInLayout();
        // layout_listview stays set after the first call, so the list, adapter and footer are
        // wired once per fragment instance.
        if (layout_listview == null) {
            init();
        }

        return mMainView;
    }

    public void setHeight(int height) {
        // Only ever grows the view: before layout getHeight() is 0, so a call with 800 sets a
        // fixed 800 px height, while a view already taller keeps its own size.
        if (mMainView.getHeight() < height) {
            ViewGroup.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            mMainView.setLayoutParams(paras);
        }
    }

    public void loadData() {
        // The offset for this request is taken before it grows, so the first call asks for the
        // first page.
        final int offset = start;
        // The host must be a PCSProductDetailActivity; any other host makes this cast throw.
        final PCSProductDetailActivity activity = (PCSProductDetailActivity) getActivity();
        // The offset moves forward before the request finishes, so another call made meanwhile
        // asks for the following page rather than the same one.
        start += DataHelper.getLimit();
        new Thread() {

            @Override
            public void run() {
                // Runs off the UI thread. The host is taken before the thread starts, as
                // getActivity() may already be null here if the fragment was detached.
                final List<Evaluation> list = JsonObject.getShopEvaluationList(activity,
                    activity.getPurchasing_agent_id(), offset, DataHelper
                        .getLimit());
                // If the fragment is detached by the time the data arrives, the page is dropped,
                // but start has already moved past it.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // A null result changes nothing, so after a scroll-triggered call
                            // isGet stays false and no further automatic load starts.
                            if (list != null) {
                                // A short page is taken as the last one; the literal 10 is
                                // compared, not getLimit(). For example, 7 entries remove the
                                // footer and stop loading, while 10 keep it. The empty catch
                                // covers a footer that was already removed.
                                if (list.size() < 10) {
                                    try {
                                        layout_listview.removeFooterView(view);
                                    } catch (Exception e) {
                                    }
                                    isGet = false;
                                } else {
                                    isGet = true;
                                }
                                Commentlist.addAll(list);
                                myadapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

        }.start();
    }

    /**
     * Must be called only after onCreateView has run init; before that layout_listview is null.
     */
    public void setInit(ScrollView parentScrollView) {
        layout_listview.setParentScrollView(parentScrollView);
    }

    private void init() {
        mHandler = new Handler();
        Intent intent = getActivity().getIntent();

        // Footer row with a running loading animation, shown below the comments while more pages
        // may exist.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.loadingImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();

        // Empty-state picture chosen by Util.setImageLanguage; initData makes it visible only when
        // no comments are present.
        image = (ImageView) mMainView.findViewById(me.shihao.library.R.id.image);
        Util.setImageLanguage(image, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
        
        id = intent.getStringExtra("id");
        layout_listview = (ParentScrollListView) mMainView.findViewById(R.id.layout_listview);

        myadapter = new CommentAdapter();

        layout_listview.setAdapter(myadapter);
        layout_listview.addFooterView(view);
        layout_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                /* 如果当前显示页面的item位置+当前显示页面当前拥有的item数量 == 总item数量 */
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && isGet) {
                    // Cleared first so the repeated onScroll calls that fire while the list stays
                    // at the bottom do not start duplicate loads. onScroll also fires on first
                    // layout: with no comments, totalItemCount is 2 (placeholder plus footer) and
                    // both are visible, so the first page loads at once.
                    isGet = false;
                    loadData();
                }
            }
        });
    }

    /**
     * Three separate checks on the current size: under 10 removes the footer and disables loading,
     * 0 also shows the empty image, and exactly 10 enables loading. With 12 entries none of them
     * applies and isGet stays as it was.
     */
    public void initData(B2BBusinessBean buss) {
        if (Commentlist != null && Commentlist.size() < 10) {
            try {
                layout_listview.removeFooterView(view);
            } catch (Exception e) {
            }
            isGet = false;
        }

        if (Commentlist == null || Commentlist.size() == 0) {
            isGet = false;
            image.setVisibility(View.VISIBLE);
        }
        if (Commentlist != null && Commentlist.size() == 10) {
            isGet = true;
        }
        myadapter.notifyDataSetChanged();
    }

    /**
     * Comment i is drawn at row i + 1, so every lookup while binding subtracts one from the
     * position.
     */
    public class CommentAdapter extends BaseAdapter {

        // Row 0 is a hidden placeholder; comments start at row 1.
        @Override
        public int getCount() {
            // The +1 accounts for the placeholder row, so an empty list still reports one row.
            return Commentlist == null ? 0 : Commentlist.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return Commentlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Separate view types keep the list from handing a recycled placeholder view to a
            // comment row, or the other way round; getViewTypeCount must return this count of two.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Reused on each call to point at the holder of the row being bound.
         */
        ViewHolder mHolder;

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.spinner_item, null);
                }
                TextView tv = (TextView) convertView.findViewById(R.id.tv_spinner);
                tv.setVisibility(View.GONE);
                convertView.setVisibility(View.GONE);
            } else {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item, null);
                    mHolder = new ViewHolder();
                    mHolder.rat = (TextView) convertView.findViewById(R.id.rat);
                    mHolder.data = (TextView) convertView.findViewById(R.id.data);
                    mHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);

                    mHolder.mtv_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
                    mHolder.mtv_comment = (TextView) convertView.findViewById(R.id.tv_comment_comment);

                    mHolder.mtv_create = (TextView) convertView.findViewById(R.id.tv_comment_create);

                    mHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_comment_ratingBar);
                    convertView.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) convertView.getTag();
                }

                // A new image adapter is made on each bind, so a recycled row never shows another
                // comment's pictures.
                RatImageAdapter adapter = new RatImageAdapter(Commentlist.get(position - 1).getImages(), getActivity());
                mHolder.gridView.setAdapter(adapter);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the commenter's profile only when the user is logged in and the
                        // customer id is neither null nor the literal text "null".
                        if (MainApplication.getInstance().getIflogin() && Commentlist.get(position - 1).getCustomer_id() != null
                            && !Commentlist.get(position - 1).getCustomer_id().equals("null")) {
                            Intent intent = new Intent();
                            intent.putExtra("cId", Commentlist.get(position - 1).getCustomer_id());
                            intent.setClass(getActivity(), UserinfoActivity.class);
                            getActivity().startActivity(intent);

                        }
                    }
                });

                // Index into the list for this row; for example position 3 shows comment 2.
                final int item = position - 1;
                // Rating code "A" shows the praise text, "B" the comments text, and any other code
                // shows the bad-review text.
                if (Commentlist.get(item).getRating().equals("A")) {
                    mHolder.rat.setText(PCSProductCommentFragment.this.getActivity().getResources().getString(R.string.praise));

                } else if (Commentlist.get(item).getRating().equals("B")) {
                    mHolder.rat.setText(PCSProductCommentFragment.this.getActivity().getResources().getString(R.string.comments));

                } else {
                    mHolder.rat.setText(PCSProductCommentFragment.this.getActivity().getResources().getString(R.string.bad_review));
                }
                mHolder.mtv_name.setText(Commentlist.get(item).getCustomer_nickname());
                mHolder.mtv_comment.setText(Commentlist.get(item).getContent());
                mHolder.data.setText(Commentlist.get(item).getDate_added());
                // Category, product name and attributes are joined with two spaces between them.
                mHolder.mtv_create.setText(Commentlist.get(item).getCategory_name() + "  " + Commentlist.get(item).getProduct_name() + "  "
                    + Commentlist.get(item).getProduct_att());
                mHolder.ratingBar.setRating((float) Commentlist.get(item).getScore());
            }
            return convertView;
        }

        private class ViewHolder {
            TextView rat;
            TextView data;
            GridView gridView;
            TextView mtv_name;
            TextView mtv_comment;
            TextView mtv_create;
            RatingBar ratingBar;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * The lifecycle overrides below only log a message, after calling the Fragment implementation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("huahua", "fragment2-->onDestroy()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("huahua", "fragment2-->onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("huahua", "fragment2-->onResume()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("huahua", "fragment2-->onStart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("huahua", "fragment2-->onStop()");
    }

}
