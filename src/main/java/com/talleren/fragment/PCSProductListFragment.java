/*
 * Shows a two-pane product browser: a left menu of outer category names and a right list of inner
 * products, both read from static lists held by PCSJsonXutil. The root view is inflated once in
 * onCreate, and onCreateView binds the two list views, so the host must call initData only after
 * onCreateView. initView then builds both adapters. Tapping a menu row records its index,
 * highlights it and refills the right list with that category's products. Tapping a product opens
 * the detail activity for the product found at the recorded category index and the tapped
 * position.
 */
package com.talleren.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.business.view.ListViewForScrollView;
import com.business.view.ParentScrollListView;
import com.talleren.activity.PCSServiceDetailActivity;
import com.talleren.adpter.PCSProviderListAdapter;
import com.talleren.adpter.StringAdapter;
import com.talleren.bean.B2BBusinessBean;
import com.talleren.bean.B2BInnerproductsBean;
import com.talleren.bean.B2BOutproductsBean;
import com.talleren.utils.PCSJsonXutil;

import java.util.ArrayList;

/**
 * 商品管理
 */

public class PCSProductListFragment extends Fragment {
    private View mMainView;
    private StringAdapter strAdapter;
    private PCSProviderListAdapter adapter;
    public Handler mHandler;
    private ProgressDialog pro;
    private ParentScrollListView mListView;
    private LinearLayout layout;
    private B2BBusinessBean buss;
    private int item;
    private ArrayList<B2BOutproductsBean> mB2bOutproductsList = new ArrayList<>();
    private ArrayList<String> mProductNameArrayList = new ArrayList<>();
    private ArrayList<B2BInnerproductsBean> mB2bInnerproductsBeanList = new ArrayList<>();
    private int outPostion;
    private int InnerPostion;
    private String shop_product_category_id;
    private ListViewForScrollView list_menu;
    private ImageView image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating once here, with no parent, lets every later onCreateView return this same root
        // instead of building a new one.
        mMainView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_servicelist, null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root may still be inside the container from an earlier onCreateView; that
        // container's children are cleared so the root can be attached again, since adding a view
        // that already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null)
            parent.removeAllViewsInLayout();
        mHandler = new Handler();
        pro = new ProgressDialog(getActivity());
        pro.setMessage(getActivity().getResources().getString(R.string.loading));
        list_menu = (ListViewForScrollView) mMainView.findViewById(R.id.list_menu);
        mListView = (ParentScrollListView) mMainView.findViewById(R.id.list_service);
        return mMainView;
    }

    /**
     * Only ever grows the root. With a 800 px root, a height of 600 changes nothing and 1200 sets
     * a fixed 1200 px height at full width; before the first layout getHeight is 0, so any
     * positive height applies.
     */
    public void setHeight(int height) {
        if (mMainView.getHeight() < height) {
            LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            mMainView.setLayoutParams(paras);
        }
    }

    public void initData(B2BBusinessBean buss) {
        this.buss = buss;
        // Needs list_menu and mListView, which onCreateView binds, so calling this earlier throws
        // NullPointerException; the no-data image is hidden afterwards whatever the lists contain.
        initView(mMainView);
        image.setVisibility(View.GONE);
    }

    public void setInit(ScrollView scroll) {
        // Both lists get the same outer ScrollView; this also depends on onCreateView having run.
        list_menu.setScroll(scroll);
        mListView.setParentScrollView(scroll);
    }

    public void initView(View view) {
        layout = (LinearLayout) view.findViewById(R.id.layout);
        image = (ImageView) view.findViewById(me.shihao.library.R.id.image);
        Util.setImageLanguage(image, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
        // If the static outer list is null, the name list stays empty and the menu shows no rows.
        mB2bOutproductsList = PCSJsonXutil.getB2bOutproductsList();
        mProductNameArrayList = new ArrayList<>();
        if (mB2bOutproductsList != null) {
            // Names are added in order, so menu row i matches index i of mB2bOutproductsList,
            // which both click handlers rely on.
            for (int i = 0; i < mB2bOutproductsList.size(); i++) {
                String name = mB2bOutproductsList.get(i).getName();
                mProductNameArrayList.add(name);
            }
        }
        strAdapter = new StringAdapter(mProductNameArrayList, getActivity());
        list_menu.setAdapter(strAdapter);
        list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The product click handler looks up its item through this outer index.
                outPostion = position;

                strAdapter.setSelectItem(position);

                //通知所有者发生了变化
                adapter.refesh(mB2bOutproductsList.get(position).getB2bInnerproductsBeans());
            }
        });
        mB2bInnerproductsBeanList = PCSJsonXutil.getB2bInnerproductsBeanList();
        // With at least one category, the right list starts on category 0, which matches
        // outPostion's default of 0; with none it uses the separate static inner list.
        if (mB2bOutproductsList != null && mB2bOutproductsList.size() > 0) {
            adapter = new PCSProviderListAdapter(getActivity(), mB2bOutproductsList.get(0).getB2bInnerproductsBeans());
        } else {
            adapter = new PCSProviderListAdapter(getActivity(), mB2bInnerproductsBeanList);
        }
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated only while a finger drags the list; the callbacks below produce nothing but
            // log output.
            private int lastVisibleItemPosition;// 标记上次滑动位置
            private boolean scrollFlag = false;// 标记是否滑动

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        break;
                    // 当正在滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        break;
                    // 当手指抬起，但是屏幕还在滚动状态
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = false;
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalCount) {
                // 滑到底部
                if (firstVisibleItem + visibleCount == totalCount) {
                    android.util.Log.e("log==" + scrollFlag, "滑到底部");
                }
                // 滑动到顶部
                if (firstVisibleItem == 0) {
                    android.util.Log.e("log===" + scrollFlag, "滑到顶部");
                }
                android.util.Log.e("log===" + firstVisibleItem, "滑到顶部");
                // 滚动时一直回调
                if (scrollFlag) {
                    // 判断是否上滑或者下滑
                    if (firstVisibleItem > lastVisibleItemPosition) {
                    }
                    if (firstVisibleItem < lastVisibleItemPosition) {
                        if (firstVisibleItem == 0) {
                        }
                    }
                    if (firstVisibleItem != lastVisibleItemPosition) {
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InnerPostion = position;
                Intent intent = new Intent();
                intent.setClass(getActivity(), PCSServiceDetailActivity.class);
                // The id comes from the category at outPostion and the inner item at the tapped
                // row, so the right list must still show that category's products.
                intent.putExtra("purchasing_agent_product_id", mB2bOutproductsList.get(outPostion).getB2bInnerproductsBeans().get(position).getB2b_product_id());
                startActivityForResult(intent, 0);
            }

        });
    }

}
