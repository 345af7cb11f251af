/*
 * Base list fragment that subclasses fill by overriding mObjectList and setData. The layout is
 * inflated once and kept in a field; init then runs initView, initListener and initData in that
 * order. initData shows the progress image when START is 0 and starts an AsyncTask. The task calls
 * mObjectList off the UI thread and passes a non-null result to setData on the UI thread.
 * Pull-to-refresh resets START and reloads. The base hooks return null and do nothing, so a
 * fragment that does not override them never shows data.
 */
package com.hk.renlania.fragment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.hk.renlania.view.XCDropDownListView;

import java.util.List;

public class Base_Fragment1 extends Fragment {

    public View view;
    public XCDropDownListView xcdDropTime, xcdDropCategory;
    public TextView name_tv, count;
    public LinearLayout menu_layout;
    public Button distanceBtn;
    public ImageView pro_img, empty_img;
    public RecyclerView mRecyclerView;
    public TextView tv_empty;
    public SwipeRefreshLayout sfl;



    public Handler handler = new Handler();

    /**
     * Only 0 is checked here, where it makes the progress image visible; the refresh listener
     * resets it to 0 before reloading.
     */
    public int START = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is cached, so a later onCreateView returns the same view without inflating it
        // again or repeating init.
        if (view == null) {
            view = inflater.inflate(R.layout.base_fragment_1, container, false);

            init(view);
        }

        return view;

    }

    /**
     * Order matters: initListener and initData use sfl and pro_img, which initView assigns.
     */
    public void init(View view) {
        initView(view);
        initListener();
        initData();
    }

    public void initListener() {
        sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                START = 0;
                initData();
                // The spinner is cleared at once because initData only starts the task and does
                // not wait for it.
                sfl.setRefreshing(false);
            }
        });
    }

    public void initView(View view) {
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        count = (TextView) view.findViewById(R.id.count);
        menu_layout = (LinearLayout) view.findViewById(R.id.menu);

        xcdDropTime = (XCDropDownListView) view.findViewById(me.shihao.library.R.id.time);
        distanceBtn = (Button) view.findViewById(R.id.btn_distance);
        xcdDropCategory = (XCDropDownListView) view.findViewById(R.id.category);
		xcdDropCategory.setPositon(0);
		xcdDropTime.setPositon(2);
        pro_img = (ImageView) view.findViewById(R.id.pro_img);
        // The cast requires pro_img's background to be an AnimationDrawable; any other drawable
        // throws ClassCastException.
        final AnimationDrawable animationDrawable = (AnimationDrawable) pro_img.getBackground();
        animationDrawable.start();
        empty_img = (ImageView) view.findViewById(R.id.empty_img);
        empty_img.setVisibility(View.GONE);

        Util.setImageLanguage(empty_img,getActivity(),R.drawable.nodata_cn,R.drawable.nodata_en,R.drawable.nodata_hk);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        sfl = (SwipeRefreshLayout) view.findViewById(R.id.sfl);
        sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));
    }

    public void initData() {
        if (START == 0) {
            pro_img.setVisibility(View.VISIBLE);
        }


        new initDataAsyncTask().execute();
    }

    /**
     * Runs on the AsyncTask's background thread; a null return means setData is never called.
     */
    public List mObjectList() {
        return null;
    }

    public void setData(List object) {

    }

    class initDataAsyncTask extends AsyncTask<List, Integer, List> {

        @Override
        protected List doInBackground(List... params) {

            return mObjectList();
        }

        @Override
        protected void onPostExecute(List object) {
            super.onPostExecute(object);
            // getActivity() is null once the fragment is detached, so results that arrive after
            // that are dropped.
            if (object != null && getActivity() != null) {
                setData(object);
            }
        }
    }


}
