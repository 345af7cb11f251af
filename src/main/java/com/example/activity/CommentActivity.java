/*
 * Lets the user rate an order: a shipping star rating, a shipping comment, and per-product ratings
 * with attached images. It works in two modes, chosen by whether an Orders extra arrived. With an
 * order, the list is built from its products, and submission runs comment() then CommentAsyncTask.
 * Without one, RequestRat loads the saved rating detail for order_id and fills the views, and
 * submission runs upComment() then upCommentAsyncTask. The JSON body js is built on the UI thread
 * before each task reads it. The progress dialog pro is shown before each request and dismissed in
 * the matching onPostExecute.
 */
package com.example.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ScrollingView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.modle.BeanUtil;
import com.bravimex.global2buy.R;
import com.example.adapter.CommentAdapter;
import com.example.adapter.CommentRatAdapter;
import com.example.app.MainApplication;
import com.example.bean.Orders;
import com.example.bean.RatDetail;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.SoftKeyBoardListener;
import com.example.util.ToastUtil;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends SystemBlueFragmentActivity implements
		View.OnClickListener {
	private ScrollingView scrollView_comment;
	private MyListView listView_comment;
	/**
	 * Overwritten in onCreate by the "order" extra, so it may end up null; its null state decides
	 * the mode in onClick and onActivityResult.
	 */
	private Orders order = new Orders();

	private TextView tv_shipping, tv_id, tv_time_1, tv_time_2, tv_time_3,
			tv_time_4, tv_time_5;
	private RatingBar rating_epress;
	private CommentAdapter adapter;
	private CommentRatAdapter ratAdapter;
	/**
	 * Request body, recreated on every tap of tv_ok, filled by comment() or upComment() and then
	 * read by the background task's doInBackground.
	 */
	private JSONObject js;
	/**
	 * Declared as a TextView: it is not typed into directly but filled from the dialog opened in
	 * its click listener.
	 */
	private TextView et_comment;
	private ProgressDialog pro;
	private String order_id;
	/**
	 * Set only by RequestRat.onPostExecute; it backs ratAdapter and supplies the per-product data
	 * in upComment().
	 */
	private RatDetail ratDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_comment);
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		Intent intent = getIntent();
		order = (Orders) intent.getSerializableExtra("order");
		order_id = intent.getStringExtra("order_id");

		findViewById(R.id.layout_comment_return).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);

		tv_shipping = (TextView) findViewById(R.id.tv_shipping);
		tv_id = (TextView) findViewById(R.id.tv_id);

		tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
		tv_time_2 = (TextView) findViewById(R.id.tv_time_2);
		tv_time_3 = (TextView) findViewById(R.id.tv_time_3);
		tv_time_4 = (TextView) findViewById(R.id.tv_time_4);
		tv_time_5 = (TextView) findViewById(R.id.tv_time_5);

		rating_epress = (RatingBar) findViewById(R.id.rating_epress);

		listView_comment = (MyListView) findViewById(R.id.listView_comment);

		// Without an order the list stays empty until RequestRat installs ratAdapter.
		if (order != null) {
			tv_shipping.setText(order.getShipping_method());
			adapter = new CommentAdapter(this, order.getProduct());
			listView_comment.setAdapter(adapter);
		}
		Log.e("TAG", "order_id=======" + order_id);
		if (order_id != null) {
			// Dismissed in RequestRat.onPostExecute, whether or not the load succeeded.
			pro.show();
			new RequestRat().execute(order_id);
		}

		SoftKeyBoardListener.setListener(
				CommentActivity.this,
				new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

					@Override
					public void keyBoardShow(int height) {

					}

					@Override
					public void keyBoardHide(int height) {

					}
				});
		et_comment = (TextView) findViewById(R.id.et_comment);
		// Tapping opens a dialog with a fresh EditText; OK writes back the trimmed text, and
		// Cancel leaves the current comment unchanged.
		et_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText edit1 = new EditText(CommentActivity.this);
				new AlertDialog.Builder(CommentActivity.this)
						.setTitle(
								CommentActivity.this
										.getString(R.string.Content_evaluation))
						.setView(edit1)
						.setPositiveButton(
								CommentActivity.this.getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										String comment = edit1.getText()
												.toString().trim();
										et_comment.setText(comment);
									}
								})
						.setNegativeButton(
								CommentActivity.this.getString(R.string.cancel),
								null).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_comment_return:
			finish();
			break;
		case R.id.tv_ok:
			// Shown before building the body so it covers the upload; each submit task dismisses
			// it in onPostExecute.
			pro.show();
			// A new object per tap keeps fields from an earlier attempt out of the retried
			// request.
			js = new JSONObject();
			if (order != null) {
				comment();
			} else {
				upComment();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the update body from ratDetail's ratings for the order_id mode. Rating scores are
	 * copied as stored. Images are sent only where a ShopImage holds a bitmap, so entries that
	 * carry only a server URL are left out.
	 */
	public void upComment() {
		try {
			js.put("shipping", rating_epress.getRating());
			js.put("shipping_comment", et_comment.getText().toString());
			JSONArray array = new JSONArray();
			// One entry is built for each index from 0 to the list view's child count, reading the
			// rating at the same index.
			for (int i = 0; i < listView_comment.getChildCount(); i++) {
				JSONObject json = new JSONObject();
				try {
					json.put("comment", ratDetail.getRatings().get(i)
							.getComment());
					json.put("order_product_id", ratDetail.getRatings().get(i)
							.getOrder_product_id());
					json.put("rate", ratDetail.getRatings().get(i).getRate());
					json.put("anonymous", ratDetail.getRatings().get(i)
							.getAnonymous());
					json.put("product_description", ratDetail.getRatings()
							.get(i).getProduct_description());
					json.put("service_quality", ratDetail.getRatings().get(i)
							.getService_quality());
					json.put("shipping_service", ratDetail.getRatings().get(i)
							.getShipping_service());
					JSONArray jsa = new JSONArray();
					for (int j = 0; j < ratDetail.getRatings().get(i)
							.getUrlList().size(); j++) {
						// Each image is wrapped in its own try, so an encoding failure drops only
						// that image and the rest of the product entry is still sent.
						try {
							if (ratDetail.getRatings().get(i).getUrlList()
									.get(j).getBitmap() != null) {
								JSONObject jsimg = new JSONObject();
								String imgcontent = Util
										.bitmapToString(ratDetail.getRatings()
												.get(i).getUrlList().get(j)
												.getBitmap());
								// Each image goes as an object with a fixed name and type, plus
								// the string that Util.bitmapToString produces from the bitmap.
								jsimg.put("name", "text.png");
								jsimg.put("type", "image/png");
								jsimg.put("content", imgcontent);
								jsa.put(jsimg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					json.put("order_product_rating_images", jsa);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(json);
			}
			js.put("order_products", array);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.e("TAG", "upCommentAsyncTask===");
		new upCommentAsyncTask().execute();
	}

	/**
	 * Builds the create body from the order's products. It mirrors upComment(), except that the
	 * three sub-scores come from getRate_1, getRate_2 and getRate_3.
	 */
	public void comment() {
		try {
			js.put("shipping", rating_epress.getRating());
			js.put("shipping_comment", et_comment.getText().toString());
			JSONArray array = new JSONArray();
			// As in upComment(), the loop is bounded by the list view's child count and reads the
			// product at each index.
			for (int i = 0; i < listView_comment.getChildCount(); i++) {
				JSONObject json = new JSONObject();
				try {
					json.put("comment", order.getProduct().get(i).getComment());
					json.put("order_product_id", order.getProduct().get(i)
							.getOrder_product_id());
					json.put("rate", order.getProduct().get(i).getRate());
					json.put("anonymous", order.getProduct().get(i)
							.getAnonymous());
					json.put("product_description", order.getProduct().get(i)
							.getRate_1());
					json.put("service_quality", order.getProduct().get(i)
							.getRate_2());
					json.put("shipping_service", order.getProduct().get(i)
							.getRate_3());
					JSONArray jsa = new JSONArray();
					for (int j = 0; j < order.getProduct().get(i).getUrlList()
							.size(); j++) {
						try {
							if (order.getProduct().get(i).getUrlList().get(j)
									.getBitmap() != null) {
								JSONObject jsimg = new JSONObject();
								String imgcontent = Util.bitmapToString(order
										.getProduct().get(i).getUrlList()
										.get(j).getBitmap());
								jsimg.put("name", "text.png");
								jsimg.put("type", "image/png");
								jsimg.put("content", imgcontent);
								jsa.put(jsimg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					json.put("order_product_rating_images", jsa);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				array.put(json);
			}
			js.put("order_products", array);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Unlike upComment(), this posts to Global.comment plus the order's id, not to the
		// order_id address.
		new CommentAsyncTask().execute();
	}

	/**
	 * Request code 8 copies the bitmap list from MainApplication onto the item whose index the
	 * active adapter's getItem() returns, then refreshes the list. A list of more than three
	 * images only shows a toast and changes nothing, so sizes 0 to 3 are accepted; a null list is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 8:
			if (MainApplication.getInstance().getBitmapList() != null) {
				if (MainApplication.getInstance().getBitmapList().size() > 3) {
					ToastUtil.Toast(R.string.pictures);
				} else {
					if (order != null) {
						order.getProduct()
								.get(adapter.getItem())
								.setUrlList(
										MainApplication.getInstance()
												.getBitmapList());
						adapter.notifyDataSetChanged();
					} else {
						// In the order_id mode the returned intent may carry an "imageId" extra,
						// which starts a server-side delete before the new list is stored.
						if (data != null) {
							String delete_image = data
									.getStringExtra("imageId");
							new deleteImgAsyncTask().execute(delete_image);
							Log.e("TAG", "===" + delete_image);
						}
						ratDetail
								.getRatings()
								.get(ratAdapter.getItem())
								.setUrlList(
										MainApplication.getInstance()
												.getBitmapList());
						ratAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts js for a new rating. On success it opens OrdersitemActivity for this order and closes;
	 * otherwise it shows the server's error messages.
	 */
	public class CommentAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String data = null;
			try {
				data = Httpconection.httpClient(CommentActivity.this,
						Global.comment + order.getId(), js);
				Log.e("------------------", data + "///");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			pro.dismiss();
			// A null result (the request threw) or the literal "error" both end in the generic
			// network toast.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						ToastUtil.NetworkToast(1);
						Intent intent = new Intent(CommentActivity.this,
								OrdersitemActivity.class);
						intent.putExtra("id", order.getId());
						startActivity(intent);
						finish();
					} else {
						// Error text is gathered from three places: the "order" array, the
						// "shipping" array, and under "order_product" every value of every nested
						// object, each followed by a newline.
						JSONObject js = jsonobj.getJSONObject("error");
						String Json = "";
						if (js.has("order")) {
							JSONArray jsa = js.getJSONArray("order");
							for (int i = 0; i < jsa.length(); i++) {
								Json = Json + jsa.getString(i) + "\n";
							}
						}
						if (js.has("shipping")) {
							JSONArray jsa = js.getJSONArray("shipping");
							for (int i = 0; i < jsa.length(); i++) {
								Json = Json + jsa.getString(i) + "\n";
							}
						}
						if (js.has("order_product")) {
							JSONObject jsas = js.getJSONObject("order_product");
							Iterator<?> keys = jsas.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								JSONObject jsa = jsas.getJSONObject(key);
								Iterator<?> keyss = jsa.keys();
								while (keyss.hasNext()) {
									String keyo = (String) keyss.next();
									Json = Json + jsa.getString(keyo) + "\n";
								}
							}
						}
						// Drops the trailing newline, e.g. "a\nb\n" becomes "a\nb"; Math.max keeps
						// an empty message at length 0 instead of a negative end index.
						ToastUtil.ToastString(Json.substring(0,
								Math.max(0, Json.length() - 1)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	/**
	 * Posts js as an update for order_id. On success it returns RESULT_OK to the caller and
	 * closes; failures are reported in the same way as in CommentAsyncTask.
	 */
	public class upCommentAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String data = null;
			try {
				data = Httpconection.httpClient(CommentActivity.this,
						Global.upcomment + order_id, js);
				Log.e("TAG", data + "///");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			pro.dismiss();
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						setResult(RESULT_OK);
						finish();
					} else {
						JSONObject js = jsonobj.getJSONObject("error");
						String Json = "";
						if (js.has("order")) {
							JSONArray jsa = js.getJSONArray("order");
							for (int i = 0; i < jsa.length(); i++) {
								Json = Json + jsa.getString(i) + "\n";
							}
						}
						if (js.has("shipping")) {
							JSONArray jsa = js.getJSONArray("shipping");
							for (int i = 0; i < jsa.length(); i++) {
								Json = Json + jsa.getString(i) + "\n";
							}
						}
						if (js.has("order_product")) {
							JSONObject jsas = js.getJSONObject("order_product");
							Iterator<?> keys = jsas.keys();
							while (keys.hasNext()) {
								String key = (String) keys.next();
								JSONObject jsa = jsas.getJSONObject(key);
								Iterator<?> keyss = jsa.keys();
								while (keyss.hasNext()) {
									String keyo = (String) keyss.next();
									Json = Json + jsa.getString(keyo) + "\n";
								}
							}
						}
						ToastUtil.ToastString(Json.substring(0,
								Math.max(0, Json.length() - 1)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	/**
	 * Sends a delete for one rating image; onPostExecute ignores the response, so the list is not
	 * changed by the outcome.
	 */
	public class deleteImgAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String str = params[0];
			String data = null;
			// The last character of the id string is removed before it is logged and appended to
			// the URL, e.g. "57x" is sent as "57".
			Log.e("TAG", str.substring(0, str.length() - 1) + "///");
			try {
				data = Httpconection.httpDelete(CommentActivity.this,
						Global.deleteratimage
								+ str.substring(0, str.length() - 1));
				Log.e("TAG", data + "///");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Loads the saved rating detail for an order id. doInBackground passes the raw response on
	 * only when "success" is true; any other case returns null.
	 */
	class RequestRat extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String str = params[0];
			String data = Httpconection.HttpGet(CommentActivity.this,
					Global.getratdetail + str);
			Log.e("TAG", str + "===" + data);
			try {
				JSONObject json = new JSONObject(data);
				boolean success = json.getBoolean("success");
				if (success) {
					// Parsing into beans is left to onPostExecute on the UI thread; here the JSON
					// is only checked for the success flag.
					return data;
				} else {
					String error = json.getString("error");
					ToastUtil.ToastString(error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.e("TAG", str + "=============" + data);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pro.dismiss();
			// On null only the dialog is dismissed, so the list stays empty and ratDetail stays
			// unset.
			if (result != null) {
				ratDetail = BeanUtil.getInstance().ratDetail(result);
				// Each rating's server images become ShopImage entries that hold only the image
				// URL. This gives the adapter and onActivityResult the same urlList shape the
				// order mode uses.
				for (int i = 0; i < ratDetail.getRatings().size(); i++) {
					List<ShopImage> urlList = new ArrayList<ShopImage>();
					for (int j = 0; j < ratDetail.getRatings().get(i)
							.getOrder_product_rating_images().size(); j++) {
						ShopImage shopImage = new ShopImage();
						shopImage.setImgurl(ratDetail.getRatings().get(i)
								.getOrder_product_rating_images().get(j)
								.getImage());
						urlList.add(shopImage);
					}
					ratDetail.getRatings().get(i).setUrlList(urlList);
				}
				// Prefills the shipping rating and comment with the saved values so that a
				// resubmit keeps them unless the user edits them.
				rating_epress.setRating(ratDetail.getShipping());
				et_comment.setText(ratDetail.getShipping_comment());
				ratAdapter = new CommentRatAdapter(CommentActivity.this,
						ratDetail.getRatings());
				listView_comment.setAdapter(ratAdapter);
			}
		}
	}
}
