/*
 * Shows one voucher from the "Volume" intent extra and lets the user rate it, write a comment,
 * attach pictures and submit the review. onCreate reads the voucher first, because initView and
 * every handler read it. The image grid, the preview screen and onActivityResult exchange pictures
 * through the list held by MainApplication. submit turns the form into a JSONObject, posts it on a
 * worker thread and, on success, opens HaveEvaluationActivity with request code 2, which closes
 * this screen when it returns.
 */
package com.business.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.adapter.AddImageAdapter;
import com.business.data.BusApplication;
import com.business.data.DataHelper;
import com.business.entity.Volume;
import com.business.json.JsonObject;
import com.business.util.Util;
import com.business.view.RatingView;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.util.GlideUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.view.CircleImageView;
import com.renlania.chat.ui.ChatRoomActivity;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明   商家图文评价界面
 */
public class MerchantsEvaluationActivity extends BaseActivity {
	private CustomProgressDialog pro;// 进度条
	private RatingBar score_rat, rate_rat;
	/**
	 * Grade sent as "rating"; it starts at "A" and changes only through the RatingView buttons
	 * wired in initView.
	 */
	private String rating = "A";
	private GridView img_gridview;
	private AddImageAdapter adapter;
	private EditText comment;// 评论内容
	/**
	 * Its checked state becomes anonymous 1 in submit, and initView checks it by default.
	 */
	private CheckBox check;// 不显示全名
	/**
	 * Pictures shown in the grid and uploaded by submit; onActivityResult either replaces this
	 * list (request 1) or appends to it (request 8).
	 */
	private List<ShopImage> urlList = new ArrayList<ShopImage>();
	private ImageView image_free;
	/**
	 * Read by onCreate, initView, the navigation handlers and submit.
	 */
	private Volume volume;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mer_evaluation);
		// initView reads volume, so it must be assigned before initView is called at the end of
		// onCreate.
		volume = (Volume) getIntent().getSerializableExtra("Volume");
		pro = new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		image_free = (ImageView) findViewById(R.id.image_free);
		Util.setImageLanguage(image_free, this, R.drawable.free_cn,
				R.drawable.free_en, R.drawable.free_hk);

		// Only a source equal to "present" shows the free badge; any other value hides it.
		if (volume.getSource().equals("present")) {
			image_free.setVisibility(View.VISIBLE);
		} else {
			image_free.setVisibility(View.GONE);
		}
		initView();
	}

	public void toApplyrefund(View view) {

		// ApplyRefundActivity takes a list of vouchers under "volume_list", so the single voucher
		// is wrapped in a one-element list.
		ArrayList<Volume> list = new ArrayList<Volume>();
		list.add(volume);
		startActivity(new Intent(getApplicationContext(),
				ApplyRefundActivity.class).putExtra("volume_list", list));
	}

	public void toDetail(View view) {
		Intent intent = new Intent();
		intent.setClass(this, MyOrderDetailActivity.class);
		intent.putExtra("shop_order_id", volume.getShop_order_id());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:

			// Only result code 111113 is accepted. The preview was opened with urlList itself, so
			// the shared list replaces urlList instead of being added to it.
			if (resultCode == 111113) {

				urlList = MainApplication.getInstance().getBitmapList();
				adapter.refesh(urlList);
			}

			break;
		case 2:
			// Request 2 is the result screen opened after a successful submit. Whatever it
			// returns, RESULT_OK is passed back and this screen closes.
			setResult(RESULT_OK);
			finish();
			break;
		case 8:
			// Request 8 started the preview with the shared list set to null, so a non-null list
			// here holds only the newly chosen pictures. They are appended: 2 existing plus 3
			// chosen gives 5.
			if (resultCode == RESULT_OK && MainApplication.getInstance().getBitmapList() != null) {
				urlList.addAll(
						MainApplication.getInstance().getBitmapList()); 
				adapter.refesh(urlList);

			}
			break;
		}
	}

	public void initView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.tv_business_comment));
		LinearLayout bg_layout = (LinearLayout) findViewById(R.id.bg_layout);
		// bg_color must be a string that Color.parseColor accepts, such as "#RRGGBB", or the call
		// throws.
		bg_layout.setBackgroundColor(Color.parseColor(volume.getBg_color()));

		check = (CheckBox) findViewById(R.id.check_all);
		check.setChecked(true);
		img_gridview = (GridView) findViewById(R.id.gridView_activity_img);
		adapter = new AddImageAdapter(urlList, this);
		img_gridview.setAdapter(adapter);
		img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MerchantsEvaluationActivity.this,PreviewPictureActivity.class);
				// Position 0 is handled as the add entry and opens an empty preview. Any other
				// position maps to urlList index position - 1, so tapping position 3 previews item
				// 2.
				if (position == 0) {
					MainApplication.getInstance().setBitmapList(null);
					startActivityForResult(intent, 8);
				} else {
					// Shares urlList through MainApplication so the preview can show and edit the
					// current pictures.
					MainApplication.getInstance().setBitmapList(urlList);
					intent.putExtra("item", position - 1);
					startActivityForResult(intent, 1);
				}

			}
		});

		LinearLayout call_layout = (LinearLayout) findViewById(R.id.call);
		call_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the chat with the voucher's customer id and name, plus a fixed "id" of
				// "1".
				startActivity(new Intent(getApplicationContext(),
						ChatRoomActivity.class)
						.putExtra("cId", volume.getCustomer_id())
						.putExtra("uName",
								volume.getCustomer_name()).putExtra("id", "1"));
			}
		});

		CircleImageView shop_img = (CircleImageView) findViewById(R.id.img_business_imges);
		ImageView shop_product_img = (ImageView) findViewById(R.id.volume_image);
		TextView volume_no = (TextView) findViewById(R.id.volume_no);
		TextView left = (TextView) findViewById(R.id.left);
		TextView price = (TextView) findViewById(R.id.price);
		left.setText(BusApplication.getInstance().getLeft_symbol());
		volume_no.setText(getResources().getString(R.string.no_num) + ":"
				+ volume.getShop_product_volume_id());
		price.setText(volume.getShop_product_attribute_price());
		// The price uses a typeface loaded from the app's assets folder.
		String fontPath = "fonts/ITCAmericanTypewriter-Bold.ttf";
		Typeface fontFace = Typeface.createFromAsset(getAssets(), fontPath);
		price.setTypeface(fontFace);

		GlideUtil.imageLoad(shop_product_img,volume.getShop_product_image());

		GlideUtil.dontAnimate(shop_img, volume.getShop_image());

		TextView shop_name = (TextView) findViewById(R.id.store_name);
		TextView shop_product_att = (TextView) findViewById(R.id.shop_product_att);
		TextView shop_category = (TextView) findViewById(R.id.tv_category);
		TextView product_name = (TextView) findViewById(R.id.shop_product);
		TextView order_time = (TextView) findViewById(R.id.date_added);
		TextView order_no = (TextView) findViewById(R.id.order_number);
		TextView order_complete = (TextView) findViewById(R.id.date_expired);

		order_complete.setText(getResources().getString(R.string.usedate)
				+ ":" + volume.getDate_used());
		shop_name.setText(volume.getShop_name());
		product_name.setText(volume.getShop_product_name());
		order_time.setText(getResources().getString(R.string.tv_DateAdded)
				+ volume.getDate_added());
		order_no.setText(getResources().getString(R.string.tv_OrderID)
				+ volume.getShop_order_id());
		shop_category.setText(volume.getShop_category_name());
		shop_product_att.setText(volume.getShop_product_attribute_name());


		score_rat = (RatingBar) findViewById(R.id.score);
		rate_rat = (RatingBar) findViewById(R.id.coincidence_rate);

		comment = (EditText) findViewById(R.id.comment);

		RatingView rat_select = (RatingView) findViewById(R.id.rat_select);
		// The three buttons map to grades A, B and C. Position updates are ignored.
		rat_select.setOnClickItemListener(new RatingView.OnClickItem() {

			@Override
			public void updatePosition(int position) {

			}

			@Override
			public void toButton_3() {
				rating = "C";
			}

			@Override
			public void toButton_2() {

				rating = "B";
			}

			@Override
			public void toButton_1() {

				rating = "A";
			}
		});
	}

	public void submit(View view) {
		final JSONObject map = new JSONObject();
		try {
			// The value stored under this key comes from getShop_product_volume_id.
			map.put("shop_order_product_volume_id",volume.getShop_product_volume_id());
			map.put("score", score_rat.getRating());
			map.put("coincidence_rate", rate_rat.getRating());
			map.put("content", comment.getText().toString());
			map.put("rating", rating);
			// Checked means anonymous 1, unchecked means 0.
			if (check.isChecked()) {

				map.put("anonymous", 1);
			} else {

				map.put("anonymous", 0);
			}
			JSONArray jsa = new JSONArray();
			JSONObject js = null;
			int len = urlList.size();
			for (int i = 0; i < len; i++) {
				try {
					// Entries without a bitmap are skipped. An exception while encoding one
					// picture is printed and only that picture is left out, so the loop continues.
					if (urlList.get(i).getBitmap() != null) {
						js = new JSONObject();
						String imgcontent = com.hk.renlania.util.Util
								.bitmapToString(urlList.get(i).getBitmap());
						// Every picture is sent with the same fixed name and the PNG type.
						js.put("name", "text.png");
						js.put("type", "image/png");
						js.put("content", imgcontent);
						jsa.put(js);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			map.put("images", jsa);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The dialog is shown only while the activity is not finishing.
		if (!isFinishing())
			pro.show();

		// addRating runs on a worker thread. Its result is handled on the UI thread through
		// runOnUiThread.
		new Thread() {
			public void run() {
				final String result = JsonObject.addRating(MerchantsEvaluationActivity.this,map);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pro.dismiss();
						// A null result only dismisses the dialog and leaves the user on the form.
						if (result != null) {
							// Before the result screen opens, the volume status is set to true and
							// the returned id is passed as "rating_id".
							DataHelper.setVolumeStatus(true);
							Intent intent = new Intent();
							intent.putExtra("rating_id", result);
							intent.setClass(MerchantsEvaluationActivity.this,
									HaveEvaluationActivity.class);
							startActivityForResult(intent, 2);
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void back(View view) {
		finish();
	}

}
