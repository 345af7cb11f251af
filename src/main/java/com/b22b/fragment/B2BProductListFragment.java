/*
 * Shows a two-level product browser: a menu of group names from JsonXutil's static group list, and
 * a list of the inner products of the selected group, where tapping a product opens
 * B2BServiceDetailActivity with its id. The view is inflated once in onCreate and reused by
 * onCreateView, which also creates the handler and progress dialog and finds both lists. initData
 * and setInit use those lists, so they must be called only after onCreateView. outPostion carries
 * the menu selection into the product click handler, which then resolves the product from that
 * group.
 */
package com.b22b.fragment;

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
import com.b22b.Utils.JsonXutil;
import com.b22b.activity.B2BServiceDetailActivity;
import com.b22b.adpter.B2BProviderListAdapter;
import com.b22b.adpter.StringAdapter;
import com.b22b.bean.B2BBusinessBean;
import com.b22b.bean.B2BInnerproductsBean;
import com.b22b.bean.B2BOutproductsBean;
import com.business.util.Util;
import com.business.view.ListViewForScrollView;
import com.business.view.ParentScrollListView;

import java.util.ArrayList;

public class B2BProductListFragment extends Fragment {

    private View mMainView;
	private ImageView image;
	private LinearLayout layout;
	public Handler mHandler;
	private String shop_product_category_id;
	private B2BBusinessBean buss;
    private ParentScrollListView mListView;
    private B2BProviderListAdapter adapter;
	private ProgressDialog pro;
	private ListViewForScrollView list_menu;
	private StringAdapter strAdapter;
	private ArrayList<B2BOutproductsBean> mB2bOutproductsList;
	private ArrayList<B2BInnerproductsBean> mB2bInnerproductsBeanList;
	private JsonXutil mJsonXutil;
	private ArrayList<String> mProductNameArrayList;
	private int outPostion;
	private int InnerPostion;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once without a parent and reused, so a recreated fragment view returns the same
        // view tree and its state.
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_servicelist, null,false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view may still sit in an earlier container; clearing that container's
        // children detaches it, since adding a view that still has a parent throws
        // IllegalStateException.
        ViewGroup p = (ViewGroup) mMainView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        mHandler = new Handler();
        pro = new ProgressDialog(getActivity());
        pro.setMessage(getActivity().getResources().getString(R.string.loading));
        list_menu = (ListViewForScrollView) mMainView.findViewById(R.id.list_menu);
        mListView = (ParentScrollListView) mMainView.findViewById(R.id.list_service);
        return mMainView;
    }

    /**
     * Only grows the view: a larger height replaces the layout params, a smaller one is ignored,
     * and before layout getHeight() is 0, so any positive height applies.
     */
    public void setHeight(int height) {
        if (mMainView.getHeight() < height) {
            LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height);
            mMainView.setLayoutParams(paras);
        }
    }
    /**
     * The no-data image is hidden after every call, whether or not any groups were found.
     */
    public void initData(B2BBusinessBean buss) {
		this.buss = buss;
        initView(mMainView);
		image.setVisibility(View.GONE);
    }

	/**
	 * 设置父ScrollView引用
	 */
	public void setInit(ScrollView parentScrollView) {

		// Both nested lists get the outer ScrollView so they can coordinate their scrolling with
		// it.
		list_menu.setScroll(parentScrollView);
        mListView.setParentScrollView(parentScrollView);

    }

    public void initView(View view) {
		layout = (LinearLayout) view.findViewById(R.id.layout);
		image = (ImageView) view.findViewById(me.shihao.library.R.id.image);
		Util.setImageLanguage(image, getActivity(),
				R.drawable.nodata_cn, R.drawable.nodata_en,
				R.drawable.nodata_hk);
		// A null group list leaves the menu empty, and the product list then falls back to the
		// flat inner list below.
		mB2bOutproductsList = JsonXutil.getB2bOutproductsList();
		mProductNameArrayList = new ArrayList<>();
		if (mB2bOutproductsList != null){
			for (int i = 0; i< mB2bOutproductsList.size(); i++){
				String name = mB2bOutproductsList.get(i).getName();
				mProductNameArrayList.add(name);
			}
		}
		strAdapter = new StringAdapter(mProductNameArrayList, getActivity());
		list_menu.setAdapter(strAdapter);
		list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selected group index is saved for the product click handler, and the product
				// list switches to that group's inner products.
				outPostion = position;
				strAdapter.setSelectItem(position);
				Log.e("............", mB2bOutproductsList.get(position).getB2bInnerproductsBeans().size() + "///");
				adapter.refesh(mB2bOutproductsList.get(position).getB2bInnerproductsBeans());
			}
		});
		mB2bInnerproductsBeanList = mJsonXutil.getB2bInnerproductsBeanList();
		// mB2bOutproductsList is null-checked here, as the loop above allows it to be null.
		if (mB2bOutproductsList != null && mB2bOutproductsList.size() > 0) {
			// The first group's products are shown at start; without groups the flat inner-product
			// list is shown instead.
			adapter = new B2BProviderListAdapter(getActivity(), mB2bOutproductsList.get(0).getB2bInnerproductsBeans());
		}else {

			adapter = new B2BProviderListAdapter(getActivity(), mB2bInnerproductsBeanList);
		}
        mListView.setAdapter(adapter);
        // The listener only logs and tracks position; scrollFlag is true only while the user is
        // touch-scrolling, and lastVisibleItemPosition is updated only then.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean scrollFlag = false;// 标记是否滑动
            //滑动状态改变时调用
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    scrollFlag = true;
                } else {
                    scrollFlag = false;
                }

            }
            private int lastVisibleItemPosition;// 标记上次滑动位置
            //滑动时调用
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The bottom is reached when first plus visible equals total, for example 5 + 10
                // == 15.
                if(visibleItemCount+firstVisibleItem==totalItemCount){
                    Log.e("log=="+scrollFlag,"滑到底部");

                }
                if(firstVisibleItem==0){
                    Log.e("log==="+scrollFlag,"滑到顶部");

                }
                Log.e("log==="+firstVisibleItem,"滑到顶部");

                if (scrollFlag) {
                    if (firstVisibleItem > lastVisibleItemPosition) {// 上滑


                    }
                    if (firstVisibleItem < lastVisibleItemPosition) {// 下滑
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The product row index is stored; the lookup below uses it as an index into the
                // inner products.
                InnerPostion = position;
				Intent intent = new Intent();
				intent.setClass(getActivity(), B2BServiceDetailActivity.class);
				// When groups exist, the product id is looked up through the saved group position, so the menu
				// selection and the inner adapter contents must stay in step.
				intent.putExtra("b2b_product_id", (mB2bOutproductsList != null && mB2bOutproductsList.size() > 0
						? mB2bOutproductsList.get(outPostion).getB2bInnerproductsBeans().get(position)
						: mB2bInnerproductsBeanList.get(position)).getB2b_product_id());
				startActivityForResult(intent, 0);
            }
        });
	}


}
