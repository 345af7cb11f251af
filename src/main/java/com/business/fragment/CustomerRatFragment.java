/*
 * Shows a scrolling list of Evaluation entries with an animated loading footer and a no-data
 * image. When the list is scrolled to its end while isGet is true, it clears the flag and calls
 * init() on the hosting ServiceDetailActivity. initData appends each batch passed in and shows or
 * hides the no-data image, and hideView drops the footer. setHeight, hideView and initData all
 * need onCreateView to have run initView first.
 */
package com.business.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bravimex.global2buy.R;
import com.business.activity.ServiceDetailActivity;
import com.business.adapter.ServiceDetailAdpater;
import com.business.entity.Evaluation;
import com.business.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾客评论
 */
public class CustomerRatFragment extends Fragment {

    private View view;
    private ListView listView;
    private ServiceDetailAdpater adapter;
    private List<Evaluation> list = new ArrayList<Evaluation>();
    /**
     * Gates paging: each bottom-reached scroll while true triggers one init() call and sets it
     * false, and only setGet can turn it back on.
     */
    private boolean isGet = true;

    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean isGet) {
        this.isGet = isGet;
    }

    private View bottom_view;
    private ImageView image;

    public CustomerRatFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated and set up once and reused, then detached from any old parent
        // before it is returned.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_customer_rat, container, false);
            initView();
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Replaces any existing layout params with RelativeLayout ones at full width and the given
     * height.
     */
    public void setHeight(int height) {
        RelativeLayout.LayoutParams paras = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(paras);
    }

    public void initView() {
        image=(ImageView)view.findViewById(me.shihao.library.R.id.image);
        Util.setImageLanguage(image, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
        listView = (ListView) view.findViewById(R.id.list);
        bottom_view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom, null);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(bottom_view);
        ImageView imageView = (ImageView) bottom_view.findViewById(R.id.loadingImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        adapter = new ServiceDetailAdpater(list, getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer, so with 5 + 4 == 9 the footer row is on
                // screen; this also fires on first layout if every row fits.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && isGet) {
                    isGet = false;
                    ((ServiceDetailActivity) getActivity()).init();
                }
            }
        });
    }

    public void hideView() {
        listView.removeFooterView(bottom_view);
    }

    /**
     * Appends rather than replaces; a null batch changes nothing, and an empty batch keeps the
     * image hidden if earlier items exist.
     */
    public void initData(List<Evaluation> list) {
        if (list != null) {
            this.list.addAll(list);
            if (this.list.size() > 0) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
            }
            adapter.refeshlist(this.list);
        }
    }
}
