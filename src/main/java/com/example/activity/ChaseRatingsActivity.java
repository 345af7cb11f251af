/*
 * Lets the user add follow-up reviews, in one of two modes chosen by the intent extras. With a
 * "rat" extra it reviews a single rated product, showing its image, name and date plus an image
 * grid; without it, each product of the "order" extra is listed through ChaseRatAdapter. Images
 * are chosen in PreviewPictureActivity and handed back through MainApplication's bitmap list,
 * which onActivityResult reads. submit builds the JSON body with upRat or upOrder, then
 * CommentAsyncTask posts it and finishes with RESULT_OK on success.
 */
package com.example.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.adapter.AddImageAdapter;
import com.example.adapter.ChaseRatAdapter;
import com.example.app.MainApplication;
import com.example.bean.Orders;
import com.example.bean.Product;
import com.example.bean.Rating;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;
import com.hyphenate.helpdesk.util.Log;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 追评页面
 * 
 */
public class ChaseRatingsActivity extends SystemBlueFragmentActivity {
		
	private GridView gridview;
	private AddImageAdapter adapter;
	/**
	 * Images for single-rating mode; replaced by the list MainApplication holds after picking.
	 */
	private List<ShopImage> urlList = new ArrayList<ShopImage>();
	
	
	private LinearLayout content_layout;
	private ListView listView;
	private EditText comment;
	private ImageView product_img;
	private TextView product_name;
	private TextView product_time;
	
	private Orders order;
	private Rating rating;
	
	private ProgressDialog pro;
	
	private ChaseRatAdapter caseAdapter;
	
	/**
	 * Request body built on the main thread by submit and read by CommentAsyncTask in the
	 * background.
	 */
	private JSONObject json;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chase_rat_layout);
		
		// Either extra may be absent; a non-null rating selects single-product mode, otherwise
		// order must be present or initData fails.
		rating = (Rating) getIntent().getSerializableExtra("rat");
		order = (Orders) getIntent().getSerializableExtra("order");
		
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		
		initView();
		
		initData();
	
		initListener();
	}

	public void back(View view) {
		finish();
	}
	

	public void initView(){
		listView = (ListView) findViewById(R.id.listView);
		
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		
		product_img = (ImageView) findViewById(R.id.product_img);
		product_name = (TextView) findViewById(R.id.product_name);
		product_time = (TextView) findViewById(R.id.product_time);
		
		gridview = (GridView) findViewById(R.id.gridview);
		comment = (EditText) findViewById(R.id.comment);
	}
	
	public void initListener(){
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ChaseRatingsActivity.this,
						PreviewPictureActivity.class);
				// Clearing the shared bitmap list first means onActivityResult sees only images
				// chosen in this visit; request code 1 marks single-rating mode.
				MainApplication.getInstance().setBitmapList(null);
				startActivityForResult(intent, 1);
			}
		});
	}
	
	public void initData(){
		// Only rating mode creates adapter and only order mode creates caseAdapter; request code 1
		// uses the former and code 2 the latter, so each code fits one mode.
		if (rating != null) {
			content_layout.setVisibility(View.VISIBLE);
			
			GlideUtil.dontAnimate(product_img,rating.getImage());
			
			product_name.setText(rating.getName());
			product_time.setText(rating.getCreated());
			
			adapter = new AddImageAdapter(urlList, this);
			gridview.setAdapter(adapter);
		}else {
			Log.e("TAG", order.getProduct()+"..........");
			Log.e("TAG", order.getProduct().size()+"..........");
			
			content_layout.setVisibility(View.GONE);
			
			caseAdapter = new ChaseRatAdapter(this,order.getProduct());
			listView.setAdapter(caseAdapter);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// More than three images is rejected with a toast and the earlier selection kept: four
			// returned leaves urlList unchanged, while three or fewer are accepted.
			if (MainApplication.getInstance().getBitmapList() != null
					&& MainApplication.getInstance().getBitmapList().size() > 3) {
				ToastUtil.Toast(R.string.pictures);
				break;
			}
			if (MainApplication.getInstance().getBitmapList() == null) {
				break;
			}
			this.urlList = MainApplication.getInstance().getBitmapList();
			adapter.refesh(urlList);
			break;
		case 2:
			if (MainApplication.getInstance().getBitmapList() != null
					&& MainApplication.getInstance().getBitmapList().size() > 3) {
				ToastUtil.Toast(R.string.pictures);
				break;
			}
			// Attaches the returned images to the product at caseAdapter.getPOSITION(), the row
			// the adapter recorded, then redraws the list.
			order.getProduct().get(caseAdapter.getPOSITION()).setUrlList(MainApplication.getInstance().getBitmapList()) ;
			caseAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交上传评论
	 */
	public void submit(View view) {
		// A fresh body on every submit keeps fields from an earlier attempt out of the request.
		json=new JSONObject();
		if (rating != null) {
			upRat();
		}else {	
			try {
				upOrder();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The dialog is dismissed in onPostExecute whatever the outcome.
		pro.show();
		new CommentAsyncTask().execute();
	}
	
	
	public void upRat(){
		try {
			json.put("comment", comment.getText().toString());
			JSONArray jsa = new JSONArray();
			int len = urlList.size();
			for (int i = 0; i < len; i++) {
				try {
					// Only entries holding a bitmap are encoded, each as a name, a PNG type and
					// the string content; an exception on one image is caught so the loop moves to
					// the next.
					if (urlList.get(i).getBitmap()!=null) {
						JSONObject jsimg = new JSONObject();
						String imgcontent = Util.bitmapToString(urlList.get(i).getBitmap());
						jsimg.put("name", "text.png");
						jsimg.put("type", "image/png");
						jsimg.put("content", imgcontent);
						jsa.put(jsimg);
					}							
				} catch (Exception e2) {
					e2.printStackTrace();
				}		
			}
			json.put("order_product_rating_images", jsa);						
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 评论订单
	 * @throws JSONException 
	 */
	public void upOrder() throws JSONException{
		JSONArray jsonArray=new JSONArray();
		// One object per product carries its comment, images and order_product_id, all gathered
		// under "order_product_additional_ratings". A JSONException here is caught in submit,
		// which still shows progress and starts the upload.
		for (int j = 0; j < order.getProduct().size(); j++) {
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("comment", order.getProduct().get(j).getComment());

			JSONArray jsa = new JSONArray();
			int len = order.getProduct().get(j).getUrlList().size();
			for (int i = 0; i < len; i++) {
				if (order.getProduct().get(j).getUrlList().get(i).getBitmap()!=null) {
					JSONObject jsimg = new JSONObject();
					String imgcontent = Util.bitmapToString(order.getProduct().get(j).getUrlList().get(i).getBitmap());
					jsimg.put("name", "text.png");
					jsimg.put("type", "image/png");
					jsimg.put("content", imgcontent);
					jsa.put(jsimg);
				}		
			}
			jsonObject.put("order_product_rating_images", jsa);
			jsonObject.put("order_product_id", order.getProduct().get(j).getOrder_product_id());
			
			jsonArray.put(jsonObject);
		}
		json.put("order_product_additional_ratings", jsonArray);						
		Log.e("TAG", "--"+json.toString()+"==");
	}

	
	public class CommentAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String data = null;
			try {
				String url=null;
				// Rating mode appends the rating id to Global.additional; order mode appends
				// "order/" and the order id.
				if (rating != null) {
					url=Global.additional + rating.getOrder_product_rating_id();
				}else {
					url=Global.additional + "order/" + order.getId();
				}
				// On an exception data stays null, and onPostExecute only dismisses the dialog.
				data = Httpconection.httpClient(ChaseRatingsActivity.this, url, json);
				android.util.Log.e("TAG", data+"///");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			pro.dismiss();
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					// A true "success" returns RESULT_OK and closes; false shows the "error" text
					// if present. A response without "success" throws JSONException, caught below,
					// and the screen stays open.
					if (json.getBoolean("success")) {
						ChaseRatingsActivity.this.setResult(Activity.RESULT_OK);
						ChaseRatingsActivity.this.finish();
					}else {
						if (json.has("error")) {
							ToastUtil.ToastString(json.getString("error"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
