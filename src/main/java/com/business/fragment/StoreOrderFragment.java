/*
 * Lists the merchant's shop orders for one tab, chosen by the position passed to newInstance: all,
 * unfinished or finished. Each tab has its own page offset (START_1..3) and its own list. initData
 * runs an AsyncTask that fetches DataHelper.getLimit() orders at the tab's offset, using the tab's
 * status filter. Pull-to-refresh resets the offset to 0 so the result replaces the list. Load-more
 * advances the offset and appends a null adapter item, which onPostExecute removes before
 * appending the page, or undoLoadMore removes when the fetch returns null. Returning from order
 * detail reloads the first page when DataHelper's flag is set.
 */
package com.business.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.business.activity.BussOrderDetailActivity;
import com.business.activity.BussinessOrderActivity;
import com.business.adapter.Recycle_StoreOrder_Adapter;
import com.business.data.DataHelper;
import com.business.entity.ServerOrder;
import com.business.json.JsonObject;
import com.business.util.Util;

import java.util.List;

/**
 * 订单片段
 */
@SuppressLint("NewApi")
public class StoreOrderFragment extends BaseFragment{	
	/**
	 * 存储订单
	 */
	private List<ServerOrder> list_all,list_unfinished,list_finished;
	
	/**
	 * 记录当前选项页的下标, 区分不同订单状态
	 */
	private int position;
	
	/**
	 * Bundle key for the tab index written by newInstance and read in onCreate.
	 */
	private static final String ARG_POSITION = "position";
	private ImageView pro_img,empty_img;
	/**
	 * Cached root view; onCreateView inflates and initialises it only the first time.
	 */
	private View view;

	/**
	 * Status filter sent to the server; null means all orders. It is set in onCreateView before
	 * any load.
	 */
	private String STATUS=null;
	/**
	 * Page offsets per tab: START_1 for all, START_2 for unfinished, START_3 for finished.
	 */
	private int START_1=0,START_2=0,START_3=0;
	private RecyclerView mRecyclerView;
	private View mMainView;

	private SwipeRefreshLayout sfl;
	private Recycle_StoreOrder_Adapter adapter;
	public static StoreOrderFragment newInstance(int position) {
			StoreOrderFragment f = new StoreOrderFragment();
			Bundle b = new Bundle();
			b.putInt(ARG_POSITION, position);
			f.setArguments(b);
			return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the arguments Bundle set by newInstance.
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			if(view==null){
				view = inflater.inflate(R.layout.fragment_instance, null);
				init(view);
			}
		Log.e("STATUS=====", STATUS + "==");
			// A position outside 0–2 leaves STATUS at its previous value.
			if(position==0){
				//全部
				STATUS=null;
			}else if(position==1){
				//未完成
				STATUS="unfinished";
			}else if(position==2){
				//已完成
				STATUS="finished";
			}


			// Loads only while the tab's list is still null, so recreating the view after a
			// successful load does not fetch again.
			if (position == 0 && list_all == null) {
				initData();
			} else if (position == 1 && list_unfinished == null) {
				initData();
			} else if (position == 2 && list_finished == null) {
				initData();
			}
		return view;
	}

	@Override
	public void initData() {

		new initDataAsyncTask().execute();

	}

	@Override
	public void init(View view) {

		initView(view);

		initListener();
	}

	@Override
	public void initView(View view) {

		pro_img = (ImageView) view.findViewById(R.id.pro_img);
		// The background must be an AnimationDrawable; it keeps animating until the first
		// successful result hides it.
		AnimationDrawable animationDrawable = (AnimationDrawable) pro_img.getBackground();
		animationDrawable.start();

		empty_img=(ImageView)view.findViewById(R.id.empty_img);
		empty_img.setVisibility(View.GONE);
		// Picks the "no data" picture matching the current language.
		Util.setImageLanguage(empty_img, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);


		mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);

		sfl = (SwipeRefreshLayout) view.findViewById(R.id.sfl);
		sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));


		adapter = new Recycle_StoreOrder_Adapter(getContext(), mRecyclerView);

		mRecyclerView.setAdapter(adapter);

	}

	@Override
	public void initListener() {
		sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// A zero offset makes onPostExecute replace the tab's list rather than append to
				// it.
				if (position == 0) {
					START_1 = 0;
				} else if (position == 1) {
					START_2 = 0;
				} else if (position == 2) {
					START_3 = 0;
				}

				initData();

				// The indicator is cleared at once; the fetch continues in the background.
				sfl.setRefreshing(false);
			}
		});

		adapter.setOnMoreDataLoadListener(new Recycle_StoreOrder_Adapter.LoadMoreDataListener() {
			@Override
			public void loadMoreData() {
				Log.e("loadMoreData...", "========");

				// setLoaded() runs 2000 ms later, however long the fetch takes.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						adapter.setLoaded();
					}
				}, 2000);

				if (position == 0) {
					// Advances by one page; with a limit of 10 the offsets go 0, 10, 20.
					START_1 = START_1 + DataHelper.getLimit();
				} else if (position == 1) {
					START_2 = START_2 + DataHelper.getLimit();
				} else if (position == 2) {
					START_3 = START_3 + DataHelper.getLimit();
				}

				initData();

				// The null entry is later removed by the removeItem call in onPostExecute or in
				// undoLoadMore.
				adapter.addItem(null);

			}
		});

		adapter.setOnItemClickListener(new Recycle_StoreOrder_Adapter.RecyclerOnItemClickListener() {
			@Override
			public void onClickToShop(String shopId) {

			}

			@Override
			public void toOrderDetail(String shopOrderId, boolean canRefund, String time) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), BussOrderDetailActivity.class);
				intent.putExtra("shop_order_id", shopOrderId);
				// onActivityResult ignores this request code and relies only on
				// DataHelper.isGet().
				startActivityForResult(intent, 0);
			}
		});


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The flag is cleared before the reload, so one change triggers one first-page refresh.
		if(DataHelper.isGet()) {
			DataHelper.setStoreOrderPage(0);
			if (position == 0) {
				START_1 = 0;
			} else if (position == 1) {
				START_2 = 0;
			} else if (position == 2) {
				START_3 = 0;
			}
			DataHelper.setGet(false);
			initData();
		}
	}

	private Handler handler = new Handler();

	/**
	 * 获取服务器上订单的异步线程类
	 */
	class initDataAsyncTask extends AsyncTask<List<ServerOrder>, Integer, List<ServerOrder>>{

		@Override
		protected List<ServerOrder> doInBackground(List<ServerOrder>... params) {

			// The offset is read on the worker thread when the task runs, not when it was queued.
			final int START;
			if (position == 0) {
				START = START_1;
			} else if (position == 1) {
				START = START_2;
			} else if (position == 2) {
				START = START_3;
			} else {
				START = 0;
			}

			// When the fragment is detached this returns null, and onPostExecute then does nothing
			// because getActivity() is still null.
			if (getActivity()  == null) {
				return null;
			}
			return JsonObject.getShopOrder(getActivity(), START, DataHelper.getLimit(), STATUS);

		}

		@Override
		protected void onPostExecute(List<ServerOrder> result) {
			super.onPostExecute(result);

			if (result != null && getActivity()  != null) {
				Log.e("TAG", getActivity()  + "-------");
				int count;
				int START = 0;
				if (position == 0) {
					START = START_1;
					// At offset 0 the result becomes the list. Otherwise the placeholder is
					// removed and the page appended.
					if (START_1 == 0) {
						list_all = result;
					} else {
						adapter.removeItem();
						list_all.addAll(result);
					}
					// The total count comes from the host, so the host activity must be a
					// BussinessOrderActivity.
					count = ((BussinessOrderActivity) getActivity()).getAll();
					adapter.setDate(list_all, count);
				} else if (position == 1) {
					START = START_2;
					if (START_2 == 0) {
						list_unfinished = result;
					} else {
						adapter.removeItem();
						list_unfinished.addAll(result);
					}
					count = ((BussinessOrderActivity) getActivity()).getUnfinish();
					adapter.setDate(list_unfinished, count);
				} else if (position == 2) {
					START = START_3;
					if (START_3 == 0) {
						list_finished = result;
					} else {
						adapter.removeItem();
						list_finished.addAll(result);
					}
					count = ((BussinessOrderActivity) getActivity()).getFinish();
					adapter.setDate(list_finished, count);
				}

				//第一页没有数据时显示空图
				if (START == 0 && result.size() == 0) {
					empty_img.setVisibility(View.VISIBLE);
				} else {
					empty_img.setVisibility(View.GONE);
				}

				pro_img.setVisibility(View.INVISIBLE);
			} else if (getActivity() != null) {
				// A null result with the activity still attached rolls back the pending load-more.
				undoLoadMore();
			}
		}
	}

	/**
	 * Steps the tab's offset back one page and removes the placeholder, for example from 20 to 10
	 * with a limit of 10. At offset 0, such as a failed first load or refresh, nothing changes.
	 */
	private void undoLoadMore() {
		if (position == 0 && START_1 > 0) {
			START_1 -= DataHelper.getLimit();
			adapter.removeItem();
		} else if (position == 1 && START_2 > 0) {
			START_2 -= DataHelper.getLimit();
			adapter.removeItem();
		} else if (position == 2 && START_3 > 0) {
			START_3 -= DataHelper.getLimit();
			adapter.removeItem();
		}
	}
}
