/*
 * Loads the ratings of the product whose id the hosting activity received as the "id" intent extra
 * and shows them in a list. One RatingAsyncTask runs when the view is created; a looping loading
 * animation stays visible until its response arrives. The response is parsed into Rating objects
 * with optional image lists, which replace the list shown by the adapter, or the no-data image
 * appears if there are none. Tapping a rating opens the reviewer's user info screen unless the
 * rating is anonymous.
 */
package com.example.frament;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.adapter.RatingAdapter;
import com.example.bean.Rating;
import com.example.bean.Rating_image;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.renlania.chat.ui.UserinfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingFragment extends Fragment {

	private MyListView listview_rating;
	private ImageView img_nodata;
	private LinearLayout layout_dialog;
	private FrameLayout.LayoutParams lap;
	private RatingAdapter myAdapter;
	private boolean ifload = true;
	/**
	 * Given to the adapter at creation and replaced wholesale by the parsed list when a response
	 * arrives.
	 */
	private List<Rating> RatingList = new ArrayList<Rating>();
	private String id;
	private boolean isPrepared;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rating, container, false);
		id = getActivity().getIntent().getStringExtra("id");
		listview_rating = (MyListView) view
				.findViewById(R.id.id_listview);
		img_nodata = (ImageView) view.findViewById(R.id.img_nodata);
		layout_dialog = (LinearLayout) view.findViewById(R.id.layout_dialog);
		ImageView imageView = (ImageView) view.findViewById(R.id.loadingImageView);
		// The loading image's background must be an AnimationDrawable for this cast; it keeps
		// running until layout_dialog is hidden.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
		Util.setImageLanguage(img_nodata, getActivity(),
				R.drawable.nodata_cn, R.drawable.nodata_en,
				R.drawable.nodata_hk);
		myAdapter = new RatingAdapter(getActivity(), RatingList);
		listview_rating.setAdapter(myAdapter);
		listview_rating.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Only a rating whose anonymous value is exactly "0" opens a profile; null or any
				// other value ignores the tap.
				if (RatingList.get(position).getAnonymous()!=null&&RatingList.get(position).getAnonymous().equals("0")) {
					Intent intent =new Intent(getActivity(), UserinfoActivity.class);
					intent.putExtra("cId", RatingList.get(position).getCustomer_id());
					startActivity(intent);
				}
			}
		});
		new RatingAsyncTask().execute();
		return view;
	}
	class RatingAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... paramss) {
			// Fetches every rating of the product in a single request, with no paging.
			String data = Httpconection.HttpClientGet(getActivity(), Global.rating + "?product_id=" + id);
			com.hyphenate.helpdesk.util.Log.e("TAG","==="+data);
			return data;
		}

		protected void onPostExecute(String result) {

			// 数据处理
			layout_dialog.setVisibility(View.GONE);
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						List<Rating> list = new ArrayList<Rating>();
						JSONArray jsonarray = jsonobj
								.getJSONArray("order_product_ratings");
						int len = jsonarray.length();
						for (int i = 0; i < len; i++) {
							JSONObject item = jsonarray.getJSONObject(i);
							Rating line = new Rating();
							line.setComment(item.getString("comment"));
							line.setAnonymous(item.getString("anonymous"));
							// The customer entry may hold a non-object value, in which case no
							// name is set; if the key is absent, get throws JSONException and the
							// whole parse stops.
							if (item.get("customer") instanceof JSONObject) {
								line.setName(item.getJSONObject("customer").getString("nickname"));
							}
							line.setQuantity(item.getString("quantity"));
							line.setCustomer_id(item.getString("customer_id"));
							line.setCreated(item.getString("created"));
							line.setOrder_id(item.getString("order_id"));
							line.setOrder_product_id(item
									.getString("order_product_id"));
							line.setOrder_product_rating_id(item
									.getString("order_product_rating_id"));
							line.setProduct_description(item.getString("product_description"));
							line.setRate(item.getString("rate"));
							line.setService_quality(item.getString("service_quality"));
							line.setShipping_service(item.getString("shipping_service"));
							line.setVendor_id(item.getString("vendor_id"));
							line.setReply(item.getString("reply"));
							line.setComment_additional(item.getString("comment_additional"));
							line.setReply_additional(item.getString("reply_additional"));
							// Each image array is optional; when its key is absent, that list on
							// the Rating is left unset. Only these primary images carry a sort
							// order.
							if (item.has("order_product_rating_images")) {
								JSONArray jso = item.getJSONArray("order_product_rating_images");
								List<Rating_image> imglist = new ArrayList<Rating_image>();
								for (int j = 0; j < jso.length(); j++) {
									JSONObject js = jso.getJSONObject(j);
									Rating_image img = new Rating_image();
									img.setCreated(js.getString("created"));
									img.setImage(js.getString("image"));
									img.setOrder_product_rating_id(js.getString("order_product_rating_id"));
									img.setOrder_product_rating_image_id(js.getString("order_product_rating_image_id"));
									img.setSort_order(js.getString("sort_order"));
									imglist.add(img);
								}
								line.setOrder_product_rating_images(imglist);
							}
							if (item.has("order_product_rating_additional_images")) {
								JSONArray rating_additional = item.getJSONArray("order_product_rating_additional_images");
								List<Rating_image> rating_additional_images = new ArrayList<Rating_image>();
								for (int j =0; j < rating_additional.length(); j++) {
									JSONObject js = rating_additional.getJSONObject(j);
									Rating_image img = new Rating_image();
									img.setCreated(js.getString("created"));
									img.setImage(js.getString("image"));
									img.setOrder_product_rating_id(js.getString("order_product_rating_id"));
									img.setOrder_product_rating_image_id(js.getString("order_product_rating_image_id"));
									rating_additional_images.add(img);
								}
								line.setOrder_product_rating_additional_images(rating_additional_images);
							}
							com.hyphenate.helpdesk.util.Log.e("TAG",item.has("order_product_reply_images")+"-----");
							if (item.has("order_product_reply_images")) {
								JSONArray rating_reply = item.getJSONArray("order_product_reply_images");
								List<Rating_image> rating_reply_images = new ArrayList<Rating_image>();
								for (int e =0; e < rating_reply.length(); e++) {
									JSONObject js = rating_reply.getJSONObject(e);
									Rating_image img = new Rating_image();
									img.setCreated(js.getString("created"));
									img.setImage(js.getString("image"));
									img.setOrder_product_rating_id(js.getString("order_product_rating_id"));
									img.setOrder_product_rating_image_id(js.getString("order_product_rating_image_id"));
									rating_reply_images.add(img);
								}
								line.setOrder_product_reply_images(rating_reply_images);
							}
							if (item.has("order_product_reply_additional_images")) {
								JSONArray rating_reply_additional = item.getJSONArray("order_product_reply_additional_images");
								List<Rating_image> rating_reply_additional_images = new ArrayList<Rating_image>();
								for (int e =0; e < rating_reply_additional.length(); e++) {
									// item is reassigned to each image object here, so any rating
									// field read from item must stay above this block.
									item = rating_reply_additional.getJSONObject(e);
									Rating_image img = new Rating_image();
									img.setCreated(item.getString("created"));
									img.setImage(item.getString("image"));
									img.setOrder_product_rating_id(item.getString("order_product_rating_id"));
									img.setOrder_product_rating_image_id(item.getString("order_product_rating_image_id"));
									rating_reply_additional_images.add(img);
								}
								line.setOrder_product_reply_additional_images(rating_reply_additional_images);
							}
							list.add(line);
						}
						// The adapter is updated only when the list is non-empty; an empty result
						// just swaps which view is visible.
						RatingList = list;
						if (RatingList == null || RatingList.size() == 0) {
							img_nodata.setVisibility(View.VISIBLE);
							listview_rating.setVisibility(View.GONE);
						} else {
							listview_rating
									.setVisibility(View.VISIBLE);
							img_nodata.setVisibility(View.GONE);
							myAdapter.setList(RatingList);
						}
					}else {
						img_nodata.setVisibility(View.VISIBLE);
						listview_rating.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null or "error" result is shown as a network failure.
				ToastUtil.NetworkToast(0);
			}
		}
	}

}
