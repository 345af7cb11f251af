/*
 * Builds a list of account entries and routes row taps and sub-item taps to other activities. The
 * root view is inflated once in onCreate and returned again from onCreateView, which rebuilds the
 * three-row data list and a fresh adapter each time. setStatus and getPoint push counts and points
 * into that adapter, so they rely on onCreateView having run. getPoint loads the point total on a
 * background thread, stores it in the shared MyData and hands it to the adapter on the UI thread.
 */
package com.b22b.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.business.activity.MyEvaluationActivity;
import com.business.activity.MyFootprintsActivity;
import com.business.activity.MyOrderActivity;
import com.business.activity.MyVolumeActivity;
import com.business.activity.RefundActivity;
import com.business.activity.ShopFavorityActivity;
import com.business.adapter.MySettingAdapter;
import com.business.entity.MySet;
import com.business.json.JsonObject;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.example.bean.MyData;
import com.example.bean.ShopImage;
import com.main.activity.IntegralActivity;
import com.main.activity.MySetting;

import java.util.ArrayList;
import java.util.List;

public class MySettingFragment extends Fragment {
	private ListView list_view;
	private List<MySet> my_list = new ArrayList<MySet>();
	private List<ShopImage> ShopCategoryList;
	boolean isLoad = true;
	private Business line;

	private MySettingAdapter myAdapter;
	private View mMainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The host's viewpage is passed only for layout parameters; with attachToRoot false the
		// view stays detached, so onCreateView can return it.
		LayoutInflater inflater = getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.activity_myframent,
				(ViewGroup) getActivity().findViewById(R.id.viewpage), false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On re-creation the cached view may still sit in an old parent, so all of that parent's
		// children are removed before the view is returned.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		// initData clears and refills my_list before initView wraps it in a new adapter, so rows
		// do not pile up across re-creations.
		initData();
		initView(mMainView);

		return mMainView;
	}

	public void initData() {
		my_list.clear();
		MySet myCollection = new MySet(R.drawable.tab_shoucangshangjia, R.string.mycollection,
				R.drawable.jiantou_3);
		my_list.add(myCollection);
		MySet myFoot = new MySet(R.drawable.tab_lisizuji, R.string.myfoot, R.drawable.jiantou_3);
		my_list.add(myFoot);
		MySet myEva = new MySet(R.drawable.tab_wodepingjia, R.string.myeva, R.drawable.jiantou_3);
		my_list.add(myEva);

	}

	/*
	 * 初始化商家订单信息
	 */
	public void setStatus(int favorite, int myOrder, int myVolume, int refund) {
		// All counts go into the first row; a non-empty list means onCreateView has run, and it
		// builds the adapter right after filling the list.
		if (my_list.size() > 0) {
			my_list.get(0).setMyorder(myOrder);
			my_list.get(0).setMyvolume(myVolume);
			my_list.get(0).setMyrefund(refund);
			my_list.get(0).setCount(favorite);
			myAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 
	 * 
	 * 初始化商家信息
	 */
	public void setBussinessInfor() {
		// Stores the shop info in line, then refreshes the point total.
		line = MainApplication.getInstance().getShopinfo();
		getPoint();
	}

	public void getPoint() {
		new Thread() {
			public void run() {
				// Runs off the main thread; the result is written to the shared MyData before the
				// UI update.
				final String point = JsonObject.getSumpoint(getActivity());

				MyData mydata = MainApplication.getInstance().getMyData();
				mydata.setPoint(point);
				MainApplication.getInstance().setMyData(mydata);

				// Any exception here, such as getActivity() returning null after the fragment
				// detaches, is dropped, and the adapter keeps its old point value.
				try {

				
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							myAdapter.setPoint(point);
						}

					});

				} catch (Exception e) {

				}
			};

		}.start();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void initView(View view) {

		list_view = (ListView) view.findViewById(R.id.list_view);
		myAdapter = new MySettingAdapter(getActivity(), my_list);
		list_view.setAdapter(myAdapter);
		myAdapter.setOnClickItemListener(new MySettingAdapter.OnClickItem() {
			@Override
			public void onClickSelcet(int position) {
				Intent intent = new Intent();

				// Sub-item taps inside a row open orders, volume or refund by the adapter's
				// constants; other values do nothing.
				if (position == MySettingAdapter.MYORDER) {
					intent.setClass(getActivity(), MyOrderActivity.class);
					startActivity(intent);
				} else if (position == MySettingAdapter.MYVOLUME) {
					intent.setClass(getActivity(), MyVolumeActivity.class);
					startActivity(intent);
				} else if (position == MySettingAdapter.MYREFUND) {
					intent.setClass(getActivity(), RefundActivity.class);
					startActivity(intent);
				}

			}
		});
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Row 0 needs a login: without one a toast shows and MySetting opens instead of
				// IntegralActivity.
				if (position == 0) {
					if (!MainApplication.getInstance().getIflogin()) {
						Toast.makeText(getActivity(), getString(R.string.Pleaselogin),
								Toast.LENGTH_SHORT).show();
						intent.setClass(getActivity(), MySetting.class);
						startActivity(intent);
					} else {
						intent.setClass(getActivity(), IntegralActivity.class);
						startActivity(intent);
					}
				} else if (position == 1) {
					intent.setClass(getActivity(), ShopFavorityActivity.class);
					// Started through the host activity, so the result for request code 1 arrives
					// in the activity's onActivityResult, not this fragment's.
					getActivity().startActivityForResult(intent, 1);
				} else if (position == 2) {
					intent.setClass(getActivity(), MyFootprintsActivity.class);
					getActivity().startActivityForResult(intent, 1);
				} else if (position == 3) {
					intent.setClass(getActivity(), MyEvaluationActivity.class);
					startActivity(intent);
				}

			}
		});

	}
}
