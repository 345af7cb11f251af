/*
 * Lists the user's product ratings in pages of ten fetched from the server. Pull-down refresh
 * restarts from offset 0, and pull-up loads the next offset. RateAsyncTask sends the GET, parses
 * the JSON into Rating objects, appends them to ratingList and hands that list to RatedAdapter.
 * The adapter's three button callbacks open CommentActivity, open ChaseRatingsActivity, or ask for
 * confirmation before HiddenTask hides a rating. A RESULT_OK return from either screen, and the
 * end of every HiddenTask, trigger onRefresh. The page field is the shared offset, advanced by 10
 * after each successful response.
 */
package com.example.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.adapter.RatedAdapter;
import com.example.bean.Rating;
import com.example.bean.Rating_image;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.AbPullToRefreshView;
import com.example.view.CustomProgressDialog;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.hyphenate.helpdesk.util.Log;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatedActivity extends SystemBlueFragmentActivity {
	private LinearLayout layout_nodata;
	private RatedAdapter myadapter;
	private CustomProgressDialog pro;
	private MyListView xlist_rate;
	private LinearLayout.LayoutParams layoutParams;
	private AbPullToRefreshView home_pulltorefresh;
	/**
	 * Offset sent as the start parameter. It is reset to 0 by onRefresh and advanced by 10 after
	 * each successful response.
	 */
	private int page = 0;
	/**
	 * The most recent load, which onRefresh cancels and onLoadMore checks so that only one load
	 * runs at a time.
	 */
	private RateAsyncTask rateTask;
	/**
	 * Accumulates every page loaded so far. onRefresh replaces it with a new empty list.
	 */
	List<Rating> ratingList = new ArrayList<Rating>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rated);
		new CustomProgressDialog(RatedActivity.this);
		pro = CustomProgressDialog.createDialog(RatedActivity.this);
		// Shown before the first load and dismissed in RateAsyncTask.onPostExecute.
		pro.show();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Row size is the full screen width by a quarter of it, for example 1080 by 270 pixels.
		layoutParams = new LinearLayout.LayoutParams(width * 4 / 4, width * 1 / 4);
		xlist_rate = (MyListView) findViewById(R.id.listView);
		layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
		home_pulltorefresh = (AbPullToRefreshView) findViewById(R.id.home_pulltorefresh);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		myadapter = new RatedAdapter(this, ratingList, layoutParams, dm.widthPixels, xlist_rate);
		xlist_rate.setAdapter(myadapter);
		rateTask = new RateAsyncTask();
		rateTask.execute();
		findViewById(R.id.layout_rated_return).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		home_pulltorefresh.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				Log.e("TAG", "onHeaderRefresh====");
				onRefresh();

			}
		});
		home_pulltorefresh.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				Log.e("TAG", "onFooterLoad====");
				onLoadMore();

			}
		});
		myadapter.setBtnOnClickListener(new RatedAdapter.BtnOnClick() {
			
			@Override
			public void onBtn3(String order_product_rating_id) {
				// Opens a confirmation dialog, and the rating is hidden only when the user presses
				// OK there.
				showDialog(order_product_rating_id);
			}
			@Override
			public void onBtn2(Rating rating) {
				Intent intent = new Intent();
				intent.setClass(RatedActivity.this, ChaseRatingsActivity.class);
				// This putExtra overload only compiles if Rating is Serializable or Parcelable.
				intent.putExtra("rat",rating);
				// Both launches use request code 1; onActivityResult ignores the code and
				// refreshes on RESULT_OK.
				startActivityForResult(intent, 1);
			}
			@Override
			public void onBtn1(String order_id) {
				Intent intent = new Intent();
				intent.putExtra("order_id", order_id);
				intent.setClass(RatedActivity.this, CommentActivity.class);
				startActivityForResult(intent,1);
			}
		});
		
	}
	/**
	 * 隐藏订单评价
	 * @param order_product_rating_id
	 */
	public void showDialog(String order_product_rating_id) {
		// Uses create() and then setView, so the dialog's whole content and buttons come from the
		// custom layout.
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this)
				.inflate(R.layout.dialog_my_rat, null);
		Button cancle = (Button) view.findViewById(R.id.cancle);
		Button ok = (Button) view.findViewById(R.id.ok);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The progress dialog stays up until HiddenTask finishes and reloads the list.
				pro.show();
				new HiddenTask().execute(order_product_rating_id);
				builder.dismiss();
			}
		});

		builder.setView(view);
		builder.show();

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning screen that reports RESULT_OK causes a full reload from offset 0.
		if (resultCode==RESULT_OK) {
			onRefresh();
		}
	}

	public void onRefresh() {
		// Resetting the offset and the list together makes the next response become the first page
		// instead of being appended.
		page = 0;
		ratingList = new ArrayList<Rating>();
		home_pulltorefresh.setLoadMoreEnable(true);
		if (rateTask != null) {
			// cancel(false) lets a running request finish without interruption, but AsyncTask then
			// skips onPostExecute, so stale results are never appended.
			rateTask.cancel(false);
		}
		rateTask = new RateAsyncTask();
		rateTask.execute();

	}

	/**
	 * Reads the next page at the current offset; a load that is still running is left to finish
	 * instead of starting another.
	 */
	public void onLoadMore() {
		// A load still pending or running makes this call a no-op, so repeated pull-ups cannot
		// request the same offset twice.
		if (rateTask != null && rateTask.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		rateTask = new RateAsyncTask();
		rateTask.execute();
	}

	class RateAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			
			// Requests ten items starting at the current offset; the third page, for example,
			// sends start=20.
			String json = Httpconection.HttpGet(RatedActivity.this, Global.myrating + "?limit=10&start=" + page);
			Log.e("TAG", json+"=============");
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			if (home_pulltorefresh != null) {
				// Both the header and the footer are finished because either gesture may have
				// started this load.
				home_pulltorefresh.onFooterLoadFinish();
				home_pulltorefresh.onHeaderRefreshFinish();
			}
			if (RatedActivity.this != null && !RatedActivity.this.isFinishing()) {
				pro.dismiss();
			}
			List<Rating> list1 = new ArrayList<Rating>();
			// A null result or the literal "error" is treated as a network failure, and it returns
			// before the offset or the list changes.
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				return;
			} else {
				JSONObject jsonobj;
				try {
					jsonobj = new JSONObject(result);
					// When success is false, nothing is parsed and the offset stays put, but an
					// empty batch is still appended below.
					if (jsonobj.getBoolean("success")) {
						// The offset moves as soon as success is true, for example from 0 to 10.
						page = page + 10;
						JSONArray ratingArray = jsonobj.getJSONArray("ratings");
						for (int i = 0; i < ratingArray.length(); i++) {
							JSONObject rattObject=ratingArray.getJSONObject(i);
							Rating rating = new Rating();
							// Comment is the only optional top-level field here. The other keys
							// are read with getString or getInt, which throw JSONException if the
							// key is missing, so nothing from that response is added.
							if (!rattObject.isNull("comment")) {
								rating.setComment(rattObject.getString("comment"));							
							}
							rating.setCreated(Util.getData1(rattObject.getString("created")));
							rating.setAnonymous(rattObject.getString("anonymous"));
							rating.setOrder_id(rattObject.getString("order_id"));
							rating.setOrder_product_id(rattObject.getString("order_product_id"));
							rating.setOrder_product_rating_id(rattObject.getString("order_product_rating_id"));
							rating.setRate(rattObject.getString("rate"));
							rating.setService_quality(rattObject.getString("service_quality"));
							rating.setReply(rattObject.getString("reply"));
							rating.setReply_additional(rattObject.getString("reply_additional"));
							rating.setShipping_service(rattObject.getString("shipping_service"));
							rating.setVendor_id(rattObject.getString("vendor_id"));
							
							rating.setRate_name(rattObject.getString("rate_name"));
							rating.setComment_additional(rattObject.getString("comment_additional"));
							rating.setAllow_rating_additional(rattObject.getInt("allow_rating_additional"));
							rating.setAllow_rating_hidden(rattObject.getInt("allow_rating_hidden"));
							rating.setAllow_rating_modify(rattObject.getInt("allow_rating_modify"));
							
							JSONObject product = rattObject.getJSONObject("product");
							rating.setName(product.getString("name"));
							// Image is optional. Manufacturer is only read when it is a JSON
							// object, so any other value leaves it unset.
							if (product.has("image")) {
								rating.setImage(product.getString("image"));
							}
							if (product.has("manufacturer")) {
								if (product.get("manufacturer") instanceof JSONObject) {
									JSONObject manufacturer = product.getJSONObject("manufacturer");
									rating.setManufacturer(manufacturer.getString("name"));
								}
							}
							
							// Each of the four image arrays is required, and every entry must
							// carry created, image and both id fields.
							JSONArray jsonarray = rattObject.getJSONArray("order_product_rating_images");
							List<Rating_image> list = new ArrayList<Rating_image>();
							for (int nindex = 0, nLen = jsonarray.length(); nindex < nLen; nindex++) {
								JSONObject rat_object = jsonarray.getJSONObject(nindex);
								Rating_image rating_image = new Rating_image();
								rating_image.setCreated(rat_object.getString("created"));
								rating_image.setImage(rat_object.getString("image"));
								rating_image.setOrder_product_rating_id(rat_object.getString("order_product_rating_id"));
								rating_image.setOrder_product_rating_image_id(rat_object.getString("order_product_rating_image_id"));
								list.add(rating_image);
							}
							rating.setOrder_product_rating_images(list);
							
							JSONArray rating_additional = rattObject.getJSONArray("order_product_rating_additional_images");
							List<Rating_image> rating_additional_images = new ArrayList<Rating_image>();
							for (int nindex = 0, nLen = rating_additional.length(); nindex < nLen; nindex++) {
								JSONObject rat_object = rating_additional.getJSONObject(nindex);
								Rating_image rating_image = new Rating_image();
								rating_image.setCreated(rat_object.getString("created"));
								rating_image.setImage(rat_object.getString("image"));
								rating_image.setOrder_product_rating_id(rat_object.getString("order_product_rating_id"));
								rating_image.setOrder_product_rating_image_id(rat_object.getString("order_product_rating_image_id"));
								rating_additional_images.add(rating_image);
							}
							rating.setOrder_product_rating_additional_images(rating_additional_images);
							
							JSONArray rating_reply = rattObject.getJSONArray("order_product_reply_images");
							List<Rating_image> rating_reply_images = new ArrayList<Rating_image>();
							for (int nindex = 0, nLen = rating_reply.length(); nindex < nLen; nindex++) {
								JSONObject rat_object = rating_reply.getJSONObject(nindex);
								Rating_image rating_image = new Rating_image();
								rating_image.setCreated(rat_object.getString("created"));
								rating_image.setImage(rat_object.getString("image"));
								rating_image.setOrder_product_rating_id(rat_object.getString("order_product_rating_id"));
								rating_image.setOrder_product_rating_image_id(rat_object.getString("order_product_rating_image_id"));
								rating_reply_images.add(rating_image);
							}
							rating.setOrder_product_reply_images(rating_reply_images);
							
							JSONArray rating_reply_additional = rattObject.getJSONArray("order_product_reply_additional_images");
							List<Rating_image> rating_reply_additional_images = new ArrayList<Rating_image>();
							for (int nindex = 0, nLen = rating_reply_additional.length(); nindex < nLen; nindex++) {
								JSONObject rat_object = rating_reply_additional.getJSONObject(nindex);
								Rating_image rating_image = new Rating_image();
								rating_image.setCreated(rat_object.getString("created"));
								rating_image.setImage(rat_object.getString("image"));
								rating_image.setOrder_product_rating_id(rat_object.getString("order_product_rating_id"));
								rating_image.setOrder_product_rating_image_id(rat_object.getString("order_product_rating_image_id"));
								rating_reply_additional_images.add(rating_image);
							}
							rating.setOrder_product_reply_additional_images(rating_reply_additional_images);
							
							
							list1.add(rating);
						}

					}
					Log.e("TAG", "=couponList======="+ratingList.size());
					// Appending rather than replacing is what lets pull-up extend the list across
					// pages.
					ratingList.addAll(list1);
					myadapter.setList(ratingList);
					// With no ratings at all, the list is hidden and the no-data layout is shown.
					if (ratingList == null || ratingList.size() == 0) {
						xlist_rate.setVisibility(View.GONE);
						layout_nodata.setVisibility(View.VISIBLE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
	/**
	 * 隐藏订单评价
	 * 
	 */
	class HiddenTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// The id passed in from the confirm button in showDialog.
			String order_product_rating_id=params[0];
			// The response body is only logged; onPostExecute does not inspect it.
			String json = Httpconection.HttpGet(RatedActivity.this, Global.hiderating+"product/"+order_product_rating_id);
			Log.e("TAG", order_product_rating_id+"============="+json);
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed and the list reloaded from offset 0 regardless of
			// the server's answer.
			pro.dismiss();
			onRefresh();
		}
	}
}
