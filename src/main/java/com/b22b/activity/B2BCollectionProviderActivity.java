/*
 * Shows the user's favourite providers as a paged list, with pull-to-refresh, load-more, category
 * pickers and per-row delete. Each load goes through initData, which fetches a page of 40 from
 * offset mStart on a worker thread and posts it with what = 1 to the handle Handler on the main
 * thread. The Handler appends the page to b2b_List, the list the adapter also holds, and switches
 * between the list and the no-data image. Callers that want a fresh first page set mStart to 0 and
 * isClear to true before calling initData. Deletes run on a worker thread and post what = 2 to
 * remove the row.
 */
package com.b22b.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.adpter.B2BCollectionAdapter;
import com.b22b.bean.B2BCollectionBean;
import com.b22b.bean.B2BMyCollectionBean;
import com.business.data.BusApplication;
import com.business.data.DataHelper;
import com.business.entity.CollectionStore;
import com.business.entity.SheetItem;
import com.business.util.Util;
import com.business.view.ActionSheetDialog;
import com.example.bean.Category;
import com.example.http.Httpconection;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.entity.Country;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.view.XCDropDownListView;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class B2BCollectionProviderActivity extends SystemBlueFragmentActivity
		implements XListView.IXListViewListener {
	private XListView mListView;
	/**
	 * Holds only the most recently fetched page; the full list shown is b2b_List.
	 */
	private List<B2BMyCollectionBean> mFavoritesBeanList;//数据实体集合
	private B2BCollectionAdapter b2BAdapter;
	/**
	 * Local store used by onDelete to look up and remove push records.
	 */
	private com.DAO.DataHelper dh;
	private B2BCollectionBean mB2bCollectionBean;
	private ImageView image  ;
	private Button btn_text ;
	private XCDropDownListView XCDrop;
	private List<Country> countrylist = new ArrayList<Country>();
	private CustomProgressDialog pro;
	public Handler mHandler;
	/**
	 * Passed to every b2BRefesh call; within this class only setNumber changes it.
	 */
	private int number = 0;
	/**
	 * Set by onDelete; onActivityResult reloads only when this is true and requestCode is 0, then
	 * clears it.
	 */
	private boolean isGet = false;
	private String Category_id = "0";
	/**
	 * When true, the next page handled by message 1 replaces b2b_List instead of being appended;
	 * the Handler resets it.
	 */
	private boolean isClear = false;
	/**
	 * Gate for the pull actions: false while one of them has a fetch running, so repeated pulls
	 * don't start overlapping loads.
	 */
	private boolean isLoad = true ;

	/**
	 * Offset of the next page to fetch; it grows by limit on load-more, giving 0, 40, 80.
	 */
	private int mStart = 0;
	private int limit = 40 ;
	/**
	 * Tags each fetch so the Handler can tell the newest request from older ones.
	 */
	private int requestId = 0;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * Passed to the adapter in initView, so clearing, adding to or removing from this list changes
	 * what the adapter shows.
	 */
	List<B2BMyCollectionBean> b2b_List = new ArrayList<B2BMyCollectionBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_b2_bcollection_provider);
		b2BAdapter = new B2BCollectionAdapter();
		pro = new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		dh = new com.DAO.DataHelper(this);

		if (!isFinishing()) {
			pro.show();
			// initData runs before initView, but its page arrives as a Handler message on the main
			// thread, which is handled only after onCreate returns and initView has set mListView,
			// image and btn_text.
			initData();
		}

		LinearLayout back = (LinearLayout) findViewById(R.id.layout_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared flag is cleared first, so the reload happens once per time some other code
		// sets it.
		if (BusApplication.getInstance().isGetData()) {
			BusApplication.getInstance().setGetData(false);
			isClear = true;
			mStart = 0;
			initData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && isGet) {
			DataHelper.setCollectionPage(0);
			isGet = false;
			isClear = true;
			mStart = 0;
			initData();
		}
	}

	/**
	 * Always fetches from mStart with a page size of 40 on a worker thread; the result is handed
	 * to the UI thread through handle with what = 1, with the request number. When the fetch
	 * returns null no message is sent and the dialog is dismissed.
	 */
	public synchronized void initData() {
		// Two quick calls take numbers 1 and 2; only the page tagged 2 matches requestId when it
		// arrives.
		final int request = ++requestId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fetches from the current offset; callers that want the first page reset mStart.
				limit = 40 ;
				List<B2BMyCollectionBean> page = JsonXutil.getFavoritesBeanList(
						B2BCollectionProviderActivity.this,mStart,limit);
				if (page != null) {
					// arg1 carries the request number and obj the page; arg2 is unused.
					handle.sendMessage(handle.obtainMessage(1, request, 0, page));
					pro.dismiss();
				} else {
					isLoad = true;
					pro.dismiss();
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {// 获取全部收藏成功
				List<CollectionStore> list = (List<CollectionStore>) msg.obj;
				DataHelper.setCollectionList(list);
				b2BAdapter.b2BRefesh(mFavoritesBeanList, number);
				mListView.setVisibility(View.VISIBLE);
				image.setVisibility(View.INVISIBLE);
			} else if (msg.what == 1) {// 获取收藏分类成功
				// The page of a request that a later call has replaced is dropped.
				if (msg.arg1 != requestId) {
					return;
				}
				mFavoritesBeanList = (List<B2BMyCollectionBean>) msg.obj;
				// Message 1 appends the new page to b2b_List, so callers that want a fresh list
				// must clear b2b_List first, as onRefresh does, or set isClear. An empty page
				// switches the footer to the no-more-data text.
				isLoad = true;
				if (isClear) {
					b2b_List.clear();
					isClear = false;
				}
				// Example: first page of 40 after a clear gives 40 rows; a load-more from offset
				// 40 returning 40 more gives 80.
				b2b_List.addAll(mFavoritesBeanList);
				b2BAdapter.b2BRefesh(b2b_List,number);
				if(mFavoritesBeanList.size() == 0){
					mListView.setFootViewText(R.string.no_more_data);
				}

				if (b2b_List.size() == 0) {
					mListView.setVisibility(View.INVISIBLE);
					image.setVisibility(View.VISIBLE);
				} else {
					mListView.setVisibility(View.VISIBLE);
					image.setVisibility(View.INVISIBLE);
					btn_text.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 2) {// 删除收藏
				// The Integer is unboxed to int, so List.remove(int) removes by index rather than
				// by matching an object.
				int position = (Integer) msg.obj;
				b2b_List.remove(position);
                b2BAdapter.notifyDataSetChanged();
			} 
		}

	};

	public void initView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(
				R.string.mycollection));
		image  = (ImageView) findViewById(me.shihao.library.R.id.image) ; 
		image.setVisibility(View.GONE);
		Util.setImageLanguage(image,this,R.drawable.nodata_cn,R.drawable.nodata_en,R.drawable.nodata_hk);

		final List<SheetItem> list = new ArrayList<SheetItem>();
		// Builds one dropdown entry and one action-sheet item per shop category, in the same
		// order, so a selected index maps back to the category list.
		for (int i = 0; i < DataHelper.getShopCategoryList().size(); i++) {

			Country country = new Country();
			country.setName(DataHelper.getShopCategoryList().get(i).getName());
			countrylist.add(country);

			SheetItem sheetItem = new SheetItem(DataHelper.getShopCategoryList()
					.get(i).getName(), SheetItem.SheetItemColor.Red, null);
			list.add(sheetItem);
		}

		btn_text = (Button) findViewById(R.id.btn_text);

		btn_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionSheetDialog(B2BCollectionProviderActivity.this)
						.builder()
						.setTitle(getResources().getString(R.string.select_operating))
						.setCancelable(false).setCanceledOnTouchOutside(false)
						.addAllSheetItem(list)
						.setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {
							@Override
							public void onClick(int which) {
								DataHelper.setCollectionPage(0);
								// Category_id is set here, but initData does not read it, so
								// the reload uses the same request as before.
								isClear = true;
								mStart = 0;
								// The action sheet's which is read as 1-based here: which = 1
								// selects category 0.
								btn_text.setText(DataHelper.getShopCategoryList().get(which - 1).getName());
								Category_id = DataHelper.getShopCategoryList().get(which - 1).getCategory_id();
								pro.show();
								initData();
							}
						}).show();
			}
		});
		XCDrop = (XCDropDownListView) findViewById(R.id.xcdroplist);

		XCDrop.setItemsData(countrylist, 0);
		XCDrop.setOnItemListener(new XCDropDownListView.OnItemListener() {
			@Override
			public void onItemClik(int position) {
				DataHelper.setCollectionPage(0);
				isClear = true;
				mStart = 0;
				// The dropdown position is used as a 0-based index into the same category list.
				Category_id = DataHelper.getShopCategoryList().get(position).getCategory_id();
				pro.show();
				initData();
			}
		});

		mListView = (XListView) findViewById(R.id.list);
		List<B2BMyCollectionBean> b2bList = new ArrayList<B2BMyCollectionBean>();
		// This adapter replaces the one made in onCreate and is the one attached to mListView.
		b2BAdapter = new B2BCollectionAdapter(B2BCollectionProviderActivity.this, b2b_List);

		b2BAdapter.B2BsetOnclickItem(new B2BCollectionAdapter.B2BOnclickItem() {
			@Override
			public void onClick(final int position) {
				pro.show();
				new Thread() {
					@Override
					public void run() {
						// position refers to the adapter's list
						String result = JsonXutil.B2BDeleteFavorite(B2BCollectionProviderActivity.this,
								b2b_List.get(position).getB2b_id());
						if (result != null) {
							// Only the exact reply "success" removes the row; any other reply or
							// null leaves the list unchanged.
							if (result.equals("success")) {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = position;
								handle.sendMessage(msg);
							}
						}
						// The dialog is dismissed whether or not the delete succeeded.
						pro.dismiss();
					}
				}.start();

			}

			@Override
			public void onDelete(String pushId) {
				isGet = true;
				// The lookup runs before the local delete for the same pushId, and its result is
				// what the background task sends.
				String str = dh.PushIdbyUId(pushId, new String[] { "shop_favorite" });
				new PushIDAsyncTask().execute(str);
				dh.DelPushByUid(pushId, new String[] { "shop_favorite" });
			}
		});

		mListView.setAdapter(b2BAdapter);
		mListView.setXListViewListener(this);
		// Both listener callbacks below route through the isLoad gate and end in onLoad.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);

		mHandler = new Handler();
	}

	public void back(View view) {
		this.finish();
	}

	public void onLoad() {
		// Stops both the refresh and the load-more indicators, whichever one was active.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Both pull actions wait 2000 ms and are gated by isLoad, which is set false here and set
		// back to true when the fetch started by initData completes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isLoad){
					isLoad = false;
					mStart = 0;
					b2b_List.clear();
					mListView.setFootViewText(R.string.xlistview_footer_hint_normal);
					initData();
				}
				// Runs even when the gate is closed, so the pull indicator always stops after the
				// delay.
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isLoad){
					isLoad = false;
					// isClear stays false here, so the Handler appends the next page, e.g. rows 40
					// to 79 after the first 40.
					mStart += limit;
					initData();
				}
				onLoad();
			}
		}, 2000);
	}

	class PushIDAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The path segment is the string found by dh.PushIdbyUId in onDelete.
			String pushid = params[0];
			String s = null;
			try {
				s = Httpconection.httpClient(B2BCollectionProviderActivity.this, Global.push+"/"+ pushid,
						null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null when the request threw, as well as when httpClient itself returned null.
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				if (result.equals("error")) {

				}
			}
		}
	}

}
