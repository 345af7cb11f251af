/*
 * Shows a business's service products as two linked lists: a category menu and the products of the
 * selected category. The root view is inflated once in onCreate and reused across view
 * recreations. initData(Business) fills the menu and selects the first category, or shows a
 * no-data image instead. setInit hands a parent ScrollView to both lists, and setHeight can
 * stretch the root. Tapping a product opens ServiceDetailActivity; this casts the host to
 * BusinessInfoActivity.
 */
package com.business.fragment;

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
import com.business.activity.BusinessInfoActivity;
import com.business.activity.ServiceDetailActivity;
import com.business.adapter.ServerListAdapter;
import com.business.adapter.StringAdapter;
import com.business.entity.ShopCategory1;
import com.business.entity.ShopProduct;
import com.business.util.Util;
import com.business.view.ListViewForScrollView;
import com.business.view.ParentScrollListView;
import com.example.bean.Business;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceListFragment extends Fragment {
    private View mMainView;// 总界面，缓存起来
    private ServerListAdapter adapter;
    private ParentScrollListView mListView; //滑动listview
    private ListViewForScrollView list_menu;//类型listview
    private StringAdapter strAdapter;//类型适配器
    private List<ShopCategory1> str_list = new ArrayList<>();
    private List<ShopProduct> list = new ArrayList<>();
    public Handler mHandler;
    private ProgressDialog pro;
    private String shop_product_category_id;
    private LinearLayout layout;
    private ImageView image;
    private Business buss;
    private int item;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent in onCreate, so the view exists before onCreateView and survives
        // view recreation.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_servicelist, null, false);// 关联布局文件
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup p = (ViewGroup) mMainView.getParent();
        if (p != null) {
            // removeAllViewsInLayout clears every child of the old parent, not only this view, and
            // does not request a new layout pass.
            p.removeAllViewsInLayout();
        }
        mHandler = new Handler();
        pro = new ProgressDialog(getActivity());
        pro.setMessage(getActivity().getResources().getString(R.string.loading));
        initView(mMainView); //初始化布局
        return mMainView;
    }

    /****
     * 设置布局高度
     * @param height
     */
    public void setHeight(int height) {
        Log.e(".ServiceListFragment...", "CommentFragment///");
        // The height only ever grows. With a current height of 800, a request of 1200 sets 1200,
        // while a request of 600 changes nothing. The new LinearLayout params replace any previous
        // ones.
        if (mMainView.getHeight() < height) {
            LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    height);
            mMainView.setLayoutParams(paras);
        }
    }

    /**
     * This needs onCreateView first, because it uses the adapters and the layout and image views.
     * It shows the first category's products and stores its id. The list field is kept in step
     * because product taps read from it.
     */
    public void initData(Business buss) {
        this.buss = buss;
        if (buss != null && buss.getShop_product_categories() != null) {
            strAdapter.refeshList(buss.getShop_product_categories());
            if (buss.getShop_product_categories() != null && buss.getShop_product_categories().size()>0) {
                adapter.refesh(buss.getShop_product_categories().get(0).getList());
                list = buss.getShop_product_categories().get(0).getList();
                shop_product_category_id = buss.getShop_product_categories().get(0).getShop_product_category_id();
            }
        }
        // Null or empty categories switch to the no-data image; otherwise the content layout is
        // shown.
        if (buss != null && buss.getShop_product_categories() != null && buss.getShop_product_categories().size()>0) {
            list = buss.getShop_product_categories().get(0).getList();
            image.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }
    }


    public void setInit(ScrollView parentScrollView) {
        list_menu.setScroll(parentScrollView);
        mListView.setParentScrollView(parentScrollView);
    }

    public void initView(View view) {
        layout=(LinearLayout)view.findViewById(R.id.layout);
        image=(ImageView)view.findViewById(me.shihao.library.R.id.image);
        // Util picks the no-data drawable that matches the app language.
        Util.setImageLanguage(image, getActivity(),R.drawable.nodata_cn,R.drawable.nodata_en,R.drawable.nodata_hk);
        list_menu = (ListViewForScrollView) view.findViewById(R.id.list_menu);
        strAdapter = new StringAdapter(str_list, getActivity());
        list_menu.setAdapter(strAdapter);
        list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                strAdapter.setSelectItem(position);
                // A menu tap relies on buss having been set by initData. The position indexes the
                // categories directly, and both the list field and the product adapter move to
                // that category.
                list = buss.getShop_product_categories().get(position).getList();
                shop_product_category_id = buss.getShop_product_categories().get(position).getShop_product_category_id();
                adapter.refesh(list);
            }
        });
        mListView = (ParentScrollListView) view.findViewById(R.id.list_service);
        adapter = new ServerListAdapter(getActivity(), list);
        mListView.setAdapter(adapter);
        // Records whether the user is dragging and the last first-visible row, and logs top and
        // bottom hits. It does not load or change any data.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleItemPosition;
            private boolean scrollFlag = false;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    scrollFlag = true;
                } else {
                    scrollFlag = false;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                    Log.e("log==" + scrollFlag, "滑到底部");
                }
                if (firstVisibleItem == 0) {
                    Log.e("log===" + scrollFlag, "滑到顶部");
                }
                Log.e("log===" + firstVisibleItem, "滑到顶部");
                if (scrollFlag) {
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
        /*****单个条目点击事件**********/
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ServiceDetailActivity.class);
                // The host's business status, the whole product (as Serializable) and its id go to
                // the detail screen. The request code 0 result comes back to this fragment.
                intent.putExtra("status",((BusinessInfoActivity) getActivity()).getBuss().getStatus());
                intent.putExtra("shop_product", (Serializable) list.get(position));
                intent.putExtra("shop_product_id", list.get(position).getShop_product_id());
                startActivityForResult(intent, 0);
            }
        });
    }
}
