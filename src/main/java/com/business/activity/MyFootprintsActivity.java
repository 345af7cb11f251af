/*
 * Shows the user's browsing history of shops in pages of LIMIT items. The presenter loads each
 * page and answers through onSuccessGetData or onError. Pages are appended to one list, and a
 * header shows the date reported by the adapter while scrolling. Refresh and load-more follow the
 * offset scheme used by the ratings list, plus an isRefesh flag that blocks load-more while a
 * refresh is pending. Opening a shop uses request code 0, and a RESULT_OK from that shop closes
 * this screen with RESULT_OK as well.
 */
package com.business.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.modle.bean.business.ShopHistory;
import com.bravimex.global2buy.R;
import com.business.adapter.Recycle_ShopHistory_Adapter;
import com.business.util.Util;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.lib.interfaces.ActivityShopHistoryListener;
import com.hk.renlania.presenter.MyShopHistoryPresenterImp;
import com.hyphenate.helpdesk.util.Log;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 足迹
 */
public class MyFootprintsActivity extends SystemBlueFragmentActivity implements ActivityShopHistoryListener{

	/**
	 * Date header set by onScrollerListener. It is visible only while the list has entries.
	 */
	private TextView time_tv;
	private RecyclerView mRecyclerView;
	/**
	 * Every page received since the last refresh, in arrival order.
	 */
	private  List<ShopHistory.ShopHistoriesBean> shopHistoriesBeanList=new ArrayList<>();
	private Recycle_ShopHistory_Adapter recycle_shopHistory_adapter;
	private ImageView image;
	private Handler handler=new Handler();
	private MyShopHistoryPresenterImp myShopHistoryPresenterImp;
	/**
	 * Offset of the next page. Each load-more adds LIMIT, so it goes 0, 10, 20.
	 */
	private int START=0;
	private int LIMIT=10;
    private  SwipeRefreshLayout sfl;

	/**
	 * Cleared once a page comes back shorter than LIMIT, so load-more stops asking. A refresh sets
	 * it back to true.
	 */
	private boolean isGet=true;
    /**
     * Set when a refresh request is issued and cleared only in onSuccessGetData. After a refresh
     * that ends in onError, load-more stays blocked until a later success.
     */
    private boolean isRefesh=false;

	private CustomProgressDialog pro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfoot);

		pro = new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		pro.show();

	    initView();
		initListener();
		myShopHistoryPresenterImp=new MyShopHistoryPresenterImp(this,this);
		// initView runs first, so the views and adapter exist before the presenter is asked for
		// page 0.
		myShopHistoryPresenterImp.getMyShopHistory(START,LIMIT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from request 0, the shop opened from a row, is passed back, and this
		// screen then closes.
		if(requestCode==0&&resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myShopHistoryPresenterImp.onCancleQueue();
	}

	private void initView(){
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.myfoot));
		time_tv = (TextView) findViewById(R.id.store_time);
		image=(ImageView) findViewById(me.shihao.library.R.id.image);
		image.setVisibility(View.GONE);
		Util.setImageLanguage(image, this, R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);

		mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		sfl=(SwipeRefreshLayout) findViewById(R.id.sfl);
        sfl.setColorSchemeColors(Color.parseColor("#00a8ff"));
		recycle_shopHistory_adapter=new Recycle_ShopHistory_Adapter(this,mRecyclerView);

		mRecyclerView.setAdapter(recycle_shopHistory_adapter);
		time_tv.setVisibility(View.GONE);

	}

	public  void initListener(){
		sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						// After the 2 second delay the spinner stops, paging resets to offset 0
						// and the cleared list is shown before page 0 is requested again.
						sfl.setRefreshing(false);
						Log.e("TAG","setOnRefreshListener====");
						isRefesh=true;
						START=0;
						shopHistoriesBeanList.clear();
						myShopHistoryPresenterImp.getMyShopHistory(START,LIMIT);
						recycle_shopHistory_adapter.notifyDataSetChanged();
						isGet=true;
						}
				}, 2000);

			}
		});
		recycle_shopHistory_adapter.setOnMoreDataLoadListener(new Recycle_ShopHistory_Adapter.LoadMoreDataListener() {
			@Override
			public void loadMoreData() {
				Log.e("TAG","+====loadMoreData="+isGet);
				// Two seconds after each trigger, removeItem and setLoaded run on the adapter,
				// whether or not a request was made.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						recycle_shopHistory_adapter.removeItem();
						recycle_shopHistory_adapter.setLoaded();
					}
				}, 2000);

				// The next page is requested only while more data is expected and no refresh is
				// pending. START then moves forward by LIMIT and a null item is added to the
				// adapter.
				if(isGet&&!isRefesh){
					START=START+LIMIT;
					myShopHistoryPresenterImp.getMyShopHistory(START,LIMIT);
					recycle_shopHistory_adapter.addItem(null);
				}

			}
		});
		recycle_shopHistory_adapter.setOnClickListener(new Recycle_ShopHistory_Adapter.RecyclerListener() {
			@Override
			public void setOnClickListener(String shop_id) {
				Intent intent = new Intent(MyFootprintsActivity.this,BusinessInfoActivity.class);
				intent.putExtra("shop_id", shop_id);
				startActivityForResult(intent, 0);
			}

			@Override
			public void onScrollerListener(String date) {
				// The adapter reports a date while the list scrolls, and it is shown in the
				// header.
				time_tv.setText(date);
			}
		});


	}

	public void back(View view) {
		finish();
	}


	@Override
	public void onSuccessGetData(ShopHistory shopHistory) {

		Log.e("TAG",shopHistory.getShop_histories()+"--------------");
		Log.e("TAG",shopHistory.getShop_histories().size()+"--------------");
		isRefesh=false;
		// A page shorter than LIMIT ends paging: 4 items against LIMIT 10 clears isGet.
		if (shopHistory.getShop_histories().size()<LIMIT){
			isGet=false;
		}
        shopHistoriesBeanList.addAll(shopHistory.getShop_histories());

		// When the list is empty, the empty-state image replaces the date header and setData is
		// skipped, so the adapter is not handed the list.
		if (shopHistoriesBeanList.size()==0) {
			image.setVisibility(View.VISIBLE);
			time_tv.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.GONE);
			time_tv.setVisibility(View.VISIBLE);
			recycle_shopHistory_adapter.setData(shopHistoriesBeanList);
		}
		pro.dismiss();
	}

	@Override
	public void onError(String error) {
		// The error text is shown as a toast, and isGet and isRefesh keep their values.
		ToastUtil.ToastString(error);
		pro.dismiss();
	}
}
