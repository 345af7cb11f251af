/*
 * Shows the user's browsing history as a paged list fetched from the server, and lets the user
 * pick entries, or all of them, and delete them. DataAsyncTask loads one page into the shared list
 * and refreshes the adapter with that list and the current mode flag. The refresh and load-more
 * callbacks reuse the same task, with page deciding whether the list is replaced or extended. ok
 * builds jsonParams before DeleteDataAsyncTask sends them. A successful delete leaves selection
 * mode, resets the paging and reloads from the first page.
 */
package com.example.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.adapter.MyFootprintsAdapter;
import com.example.app.MainApplication;
import com.example.bean.Commodity;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FootActivity extends SystemBlueFragmentActivity implements
		XListView.IXListViewListener {
	/**
	 * Shared by the adapter, the scroll listener, the select-all logic and both tasks. A
	 * first-page load replaces it with a new object, so the adapter is always handed the current
	 * reference through refesh.
	 */
	private List<Commodity> list = new ArrayList<Commodity>();
	private MyFootprintsAdapter adapter;
	private XListView mListView;
	public Handler mHandler;

	/**
	 * Next page number to request. It is reset to 1 to start over and advanced after each
	 * successful response, so after the first load it is 2 and load-more asks for page 2.
	 */
	private int page = 1;
	/**
	 * Mode flag passed to the adapter: delete sets it to 1 when the check layout is shown, and
	 * cancel or a successful delete sets it back to 0.
	 */
	private int id = 0;
	/**
	 * Written by ok on the UI thread and read by DeleteDataAsyncTask in the background, so ok must
	 * finish building it before the task starts.
	 */
	private JSONObject jsonParams;
	private ImageView img_nodata;
	private LinearLayout ll_img_nodata;
	private TextView time_tv;
	private RelativeLayout layout_content;
	private CheckBox check_all;

	private CustomProgressDialog pro;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foot);
		pro = new CustomProgressDialog(FootActivity.this);
		pro = CustomProgressDialog.createDialog(FootActivity.this);
		// The dialog is shown only while the activity is still alive; DataAsyncTask dismisses it
		// when the first page arrives.
		if (!isFinishing()) {
			pro.show();
		}
		initView();
		new DataAsyncTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result for request 0 is passed on to this screen's
		// caller, and this screen closes.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void initView() {
		layout_content = (RelativeLayout) findViewById(R.id.layout_content);
		ll_img_nodata = (LinearLayout) findViewById(R.id.ll_img_nodata);
		img_nodata = (ImageView) findViewById(R.id.img_nodata);
		Util.setImageLanguage(img_nodata, FootActivity.this,
				R.drawable.nodata_cn, R.drawable.nodata_en,
				R.drawable.nodata_hk);
		check_all = (CheckBox) findViewById(R.id.check_all);
		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.list);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setFootColor(
				getResources().getColor(R.color.gray),
				getResources().getColor(R.color.bg_gray));

		// The adapter starts with the empty list and mode 0; later loads and mode changes reach it
		// through refesh.
		adapter = new MyFootprintsAdapter(this, list, id);
		mListView.setAdapter(adapter);
		
		// initView runs only from onCreate, before any data is loaded, so this always takes the
		// INVISIBLE branch until DataAsyncTask fills the list.
		if(list.size()>0){
			layout_content.setVisibility(View.VISIBLE);
		}else{
			layout_content.setVisibility(View.INVISIBLE);
		}
		
		time_tv=(TextView) findViewById(R.id.store_time);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The label shows the store time of the item just before the first visible
				// position, except at the top. At firstVisibleItem 0 it shows item 0, and at
				// firstVisibleItem 3 it shows item 2.
				if(list.size()>0){
					if(firstVisibleItem==0){
						time_tv.setText(list.get(firstVisibleItem).getStrore_time());
					}else{
						time_tv.setText(list.get(firstVisibleItem-1).getStrore_time());
					}
				}
			}
		});
		adapter.setAttentionClickListener(new MyFootprintsAdapter.AttentionClickListener() {
			@Override
			public void callBack() {
				// Counts the checked items so the select-all box matches the rows. With 3 of 4
				// checked it is unticked, and with 4 of 4 it is ticked. An empty list gives 0 == 0
				// and ticks it.
				int num=0;
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).isCheck()){
						num++;
					}
				}
				if (num == list.size()) {
					check_all.setChecked(true);
				} else {
					check_all.setChecked(false);
				}
			}
		});
		check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// A CheckBox has already toggled when its click listener runs, so this is the new
            	// state, and every item is set to it.
            	boolean checked=((CheckBox)v).isChecked();
				for (int i = 0; i < list.size(); i++) {
					if (checked) {
						list.get(i).setCheck(true);
					} else {
						list.get(i).setCheck(false);
					}
				}
				adapter.refesh(list, id);
            }
        });
	}

	/**
	 * With select-all ticked, only the customer id is sent. Otherwise the history ids of the
	 * checked items are sent, e.g. {"history_ids":["5","9"]}, and this array is empty when nothing
	 * is checked. A JSONException is only logged, and the delete still runs with whatever was put.
	 */
	public void ok(View v) {
		pro.show();
		jsonParams = new JSONObject();
		try {
			if (check_all.isChecked()) {
				jsonParams.put("customer_id", MainApplication.getInstance()
						.getCustomer_id());
			} else {
				JSONArray cids = new JSONArray();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isCheck()) {
						cids.put(list.get(i).getHistory_id());
					}
				}
				jsonParams.put("history_ids", cids);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		new DeleteDataAsyncTask().execute();
	}

	public void check(View v) {

	}

	public void back(View v) {
		finish();
	}

	/**
	 * Leaves selection mode: shows the delete icon again, hides the check bar and redraws the rows
	 * in mode 0.
	 */
	public void cancel(View v) {
		findViewById(R.id.img_foot_delete).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_check).setVisibility(View.GONE);
		id = 0;
		adapter.refesh(list, id);
	}

	/**
	 * Enters selection mode: hides the delete icon, shows the check bar and redraws the rows in
	 * mode 1.
	 */
	public void delete(View v) {
		findViewById(R.id.img_foot_delete).setVisibility(View.GONE);
		findViewById(R.id.layout_check).setVisibility(View.VISIBLE);
		id = 1;
		adapter.refesh(list, id);
	}

	/**
	 * Stops both the pull-to-refresh header and the load-more footer animations of the list.
	 */
	public void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// With page back at 1, the next successful response replaces the list instead of appending
		// to it.
		page = 1;
		mListView
				.setFootViewText(R.string.xlistview_footer_hint_normal);
		// The reload starts after 2000 ms. onLoad runs straight after execute, so the indicators
		// stop before the response has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new DataAsyncTask().execute();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Uses whatever page the last successful load left, so this request fetches the next page.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new DataAsyncTask().execute();
				onLoad();
			}
		}, 2000);
	}

	class DataAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			// Each request asks for 10 items of the current page.
			result = Httpconection.HttpGet(FootActivity.this, Global.history
					+ "?page=" + page + "&limit=" + 10);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (FootActivity.this != null && !FootActivity.this.isFinishing()) {
				pro.dismiss();
			}
			// A null result or the literal "error" is treated as a network failure and only shows
			// toast 0.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					String success = jsonobj.getBoolean("success") + "";
					if (success.equals("true")) {
						List<Commodity> newlist = new ArrayList<Commodity>();
						// Checked before page++, so only a load of page 1 starts a fresh list.
						if (page == 1) {
							list = new ArrayList<Commodity>();
						}
						page++;
						JSONArray jsona = jsonobj
								.getJSONArray("customer_histories");
						for (int i = 0; i < jsona.length(); i++) {
							JSONObject itemobj = jsona.getJSONObject(i);
							Commodity model = new Commodity();
							JSONObject jobj = itemobj.getJSONObject("product");
							// Each item needs a "product" object and every key read here. A
							// missing key throws and jumps to the catch before addAll, so none of
							// this page's items are added, although page has already been
							// advanced.
							model.setHistory_id(itemobj.getString("history_id"));
							model.setCheck(false);
							model.setStrore_time(Util.getData1(itemobj
									.getString("created")));
							model.setId(jobj.getString("product_id"));
							model.setName(jobj.getString("name"));
							model.setRating(jobj.getString("rating"));
							model.setImgsrc(jobj.getString("image"));
							model.setModel(jobj.getString("model"));
							model.setManufacturer(jobj
									.getString("manufacturer"));
							model.setPrice(jobj.getString("price_formatted"));
							model.setSpecial_formated(jobj
									.getString("special_formatted"));
							model.setQuantity(jobj.getString("quantity"));
							newlist.add(model);

						}
						list.addAll(newlist);
						adapter.refesh(list, id);
						// An empty page leaves the list as it was and switches the footer to the
						// no-more-data text.
						if (newlist != null && newlist.size() == 0) {
							mListView.setFootViewText(R.string.no_more_data);
						}
						if (list == null || list.size() == 0) {
							ll_img_nodata.setVisibility(View.VISIBLE);
							layout_content.setVisibility(View.GONE);
						} else {
							ll_img_nodata.setVisibility(View.GONE);
							layout_content.setVisibility(View.VISIBLE);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	class DeleteDataAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// Any exception is only logged, so result stays null and onPostExecute shows the
				// network toast.
				result = Httpconection.httpClient(FootActivity.this,
						Global.delete_history, jsonParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!FootActivity.this.isFinishing()) {
				pro.dismiss();
			}
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					String success = jsonobj.getBoolean("success") + "";
					if (success.equals("true")) {
						// After a successful delete, selection mode is left and page is reset, so
						// the new DataAsyncTask rebuilds the list from the first page.
						ToastUtil.NetworkToast(1);
						findViewById(R.id.img_foot_delete).setVisibility(
								View.VISIBLE);
						findViewById(R.id.layout_check).setVisibility(
								View.GONE);
						id = 0;
						page = 1;
						new DataAsyncTask().execute();
					} else {
						ToastUtil.NetworkToast(2);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}
}
