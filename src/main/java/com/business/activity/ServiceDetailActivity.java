/*
 * Shows one service product in two tabs, an introduction fragment and a customer-review fragment,
 * and lets the user add it to the cart or edit it. onCreate reads the product id and adds both
 * fragments. initData1 then loads the product on a background thread and sends message 2 to the
 * handler, which builds the views with initView and fills both fragments. The handler is created
 * with the activity on the main thread, so every background result reaches the views through it.
 * Messages 0 and 1 carry further review pages, which init and initData request. Message 3 carries
 * the cart list returned after an add. When the editor returns RESULT_OK, the product is loaded
 * again by the same path.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.data.DataHelper;
import com.business.entity.Evaluation;
import com.business.entity.ShopProduct;
import com.business.entity.ShoppingCart;
import com.business.fragment.CustomerRatFragment;
import com.business.fragment.ServiceIntroduceFragment;
import com.business.json.JsonObject;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.MyHoveringScrollView;
import com.hyphenate.helpdesk.util.Log;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*服务详情*/
@SuppressLint("NewApi")
public class ServiceDetailActivity extends SystemBlueFragmentActivity {

	// 服务详情简介商品碎片
	private ServiceIntroduceFragment introduce;
	// 客户评价碎片
	private CustomerRatFragment ratfragment;

	/**
	 * Tab indicator pairs: image_1 and text_1 mark the introduction tab, image_2 and text_2 mark
	 * the review tab. to_introduce and to_customer make one image visible and hide the other.
	 */
	private ImageView image_1;
	private ImageView image_2;
	private TextView text_1;
	private TextView text_2;
	private RelativeLayout layout_head;
	/**
	 * Cart badge. It stays null until initView runs after the product has loaded, which is why
	 * onResume checks it before touching it.
	 */
	private TextView unread_msg_number;
	private String shop_product_id;
	// 服务商品的信息
	private ShopProduct shop_product;
	/**
	 * One dialog is shared by the product load and the add-to-cart request; each background thread
	 * dismisses it whatever the result.
	 */
	private ProgressDialog pro;
	private MyHoveringScrollView scroll;

	private String status;

	public void back(View view) {
		finish();
	}

	public void toShopCart(View view) {
		Intent intent = new Intent();
		intent.setClass(this, ShoppingCartActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);
		shop_product_id = getIntent().getStringExtra("shop_product_id");
		status = getIntent().getStringExtra("status");
		introduce = new ServiceIntroduceFragment();
		ratfragment = new CustomerRatFragment();
		// Both fragments go into the same container, with the review fragment hidden. Tab changes
		// only show or hide them, so neither is recreated and each keeps its data.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment, introduce).add(R.id.fragment, ratfragment)
				.hide(ratfragment).show(introduce).commit();
		pro = new ProgressDialog(this);
		pro.setMessage(getResources().getString(R.string.loading));
		initData1();
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.ser_detail));
	}

	public void initData1() {
		pro.show();
		new Thread() {
			public void run() {
				// This local variable shadows the field. The field is assigned only on a non-null
				// result, so a failed load keeps the earlier product and sends no message.
				ShopProduct shop_product = JsonObject.getProduct(ServiceDetailActivity.this, shop_product_id);
				pro.dismiss();
				if (shop_product != null) {
					ServiceDetailActivity.this.shop_product = shop_product;
					handle.sendEmptyMessage(2);
				}

			};
		}.start();
	}

	/**
	 * Paging offset for further evaluations. It starts at 0 and grows by DataHelper.getLimit() on
	 * each init(). With a limit of 10 the requests go 10, 20, and so on.
	 */
	private int start = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// cart_number is reset first because setCart adds onto its current value. Without the
		// reset, each resume would add the cart total to the old count again.
		if (unread_msg_number != null) {
			cart_number = 0;
			setCart();
		}

	}

	/** 购物车数量 */
	private int cart_number = 0;

	/**
	 * The badge count is the sum of getQuantity over DataHelper's cart list, added onto
	 * cart_number. For example, quantities 2 and 3 starting from 0 show "5". A total of 0 hides
	 * the badge.
	 */
	public void setCart() {
		for (int i = 0; i < DataHelper.getShopCartList().size(); i++) {
			cart_number += DataHelper.getShopCartList().get(i).getQuantity();
		}
		if (cart_number == 0) {
			unread_msg_number.setVisibility(View.GONE);
		} else {
			unread_msg_number.setText("" + cart_number);
			unread_msg_number.setVisibility(View.VISIBLE);
		}
	}

	public void initView() {
		ImageView shopcart_img = (ImageView) findViewById(R.id.shopcart);
		Button btn = (Button) findViewById(R.id.submit);
		scroll = (MyHoveringScrollView) findViewById(me.shihao.library.R.id.scrollView);

		// 购物车数量角标
		unread_msg_number = (TextView) findViewById(R.id.unread_msg_number);
		setCart();

		// The owner check compares the product's customer id with the logged-in customer. The
		// owner gets an edit button and no cart icon; anyone else gets "add to cart". submit makes
		// the same check, so the label and the action match.
		if (shop_product.getCustomer_id().equals(MainApplication.getInstance().getCustomer_id())) {
			btn.setText(getResources().getString(R.string.editserver));
			shopcart_img.setVisibility(View.GONE);
		} else {
			shopcart_img.setVisibility(View.VISIBLE);
			btn.setText(getResources().getString(R.string.tv_AddtoCart));
		}
		layout_head = (RelativeLayout) findViewById(R.id.layout_head);
		image_1 = (ImageView) findViewById(R.id.image_1);
		image_2 = (ImageView) findViewById(R.id.image_2);
		text_1 = (TextView) findViewById(R.id.text_1);
		text_2 = (TextView) findViewById(R.id.text_2);

		image_1.setVisibility(View.VISIBLE);
		image_2.setVisibility(View.GONE);
		text_1.setTextColor(getResources().getColor(R.color.text_color));
		text_2.setTextColor(getResources().getColor(R.color.text_gray_1));

		ImageView shop_image = (ImageView) findViewById(R.id.shop_image);
		TextView shop_name = (TextView) findViewById(R.id.shop_name);
		RatingBar rat_Bar = (RatingBar) findViewById(R.id.ratingBar1);
		TextView sale_number = (TextView) findViewById(R.id.sale_number);

		if (shop_product != null) {
			// 商品的图片
			GlideUtil.dontAnimate(shop_image, shop_product.getImage());
			shop_name.setText(shop_product.getName());
			rat_Bar.setRating((float) shop_product.getScore());
			String sAgeFormat = getResources().getString(R.string.sold);
			// R.string.sold is a format string filled with the sales count.
			String sFinalAge = String.format(sAgeFormat, shop_product.getSales());
			sale_number.setText(sFinalAge);
		}

	}

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// What 0 means a full page, so the fragment may fetch more (setGet(true)). What 1
			// means the last page, so the fragment hides its loading view and stops
			// (setGet(false)).
			if (msg.what == 0) {
				ratfragment.initData((List<Evaluation>) msg.obj);
				ratfragment.setGet(true);
			} else if (msg.what == 1) {
				ratfragment.initData((List<Evaluation>) msg.obj);
				ratfragment.hideView();
				ratfragment.setGet(false);
			} else if (msg.what == 2) {
				// initView must run before setTopView, because it is initView that assigns scroll.
				// The first review page comes from the product itself (getEva_list), not from
				// initData.
				initView();
				scroll.setTopView(R.id.layout_search);
				introduce.setDescripution(shop_product);
				ratfragment.initData(shop_product.getEva_list());
			} else if (msg.what == 3) {

				List<ShoppingCart> shop_list = (List<ShoppingCart>) msg.obj;
				// The badge grows by the quantity just added instead of being recounted. For
				// example, a badge of 5 plus a count of 2 shows 7. The server's list then replaces
				// DataHelper's cart list.
				cart_number += introduce.getCount();
				if (cart_number == 0) {
					unread_msg_number.setVisibility(View.GONE);
				} else {
					unread_msg_number.setVisibility(View.VISIBLE);
					unread_msg_number.setText("" + cart_number);
				}
				DataHelper.newShopCartList(shop_list);
			}
		};
	};

	/**
	 * The first page of reviews arrives inside the product, so the offset is advanced before the
	 * fetch. The first call therefore asks from offset getLimit().
	 */
	public void init() {
		start += DataHelper.getLimit();
		initData();
	}

	public void initData() {
		synchronized (this) {
			new Thread() {
				public void run() {

					List<Evaluation> list = JsonObject.getEvaluationList(ServiceDetailActivity.this, shop_product_id,
							start, DataHelper.getLimit());
					// A null result is treated as an empty list, so the handler still gets a list
					// and marks the end of the reviews.
					if (list == null) {
						list = new ArrayList<Evaluation>();
					}
					Message msg = new Message();
					// A page with fewer than 10 items is taken as the last one. For example, 7
					// items send what 1 and exactly 10 send what 0. This threshold does not read
					// DataHelper.getLimit().
					if (list.size() < 10) {
						msg.what = 1;
					} else {
						msg.what = 0;
					}
					msg.obj = list;
					handle.sendMessage(msg);
				}

			}.start();

		}
	}

	// 详情简介
	@SuppressLint("Recycle")
	public void to_introduce(View view) {
		image_1.setVisibility(View.VISIBLE);
		image_2.setVisibility(View.GONE);
		text_1.setTextColor(getResources().getColor(R.color.text_color));
		text_2.setTextColor(getResources().getColor(R.color.text_gray_1));
		// Switching back only shows and hides the fragments; neither one is rebuilt.
		getSupportFragmentManager().beginTransaction().show(introduce).hide(ratfragment).commit();
	}

	// 顾客评论
	@SuppressLint("Recycle")
	public void to_customer(View view) {
		// 更改头文字
		text_1.setTextColor(getResources().getColor(R.color.text_gray_1));
		text_2.setTextColor(getResources().getColor(R.color.text_color));
		image_1.setVisibility(View.GONE);
		image_2.setVisibility(View.VISIBLE);
		getSupportFragmentManager().beginTransaction().hide(introduce).show(ratfragment).commit();
	}

	public void upData(View view) {
		// When the user is not logged in, only a toast is shown and nothing is sent.
		if (MainApplication.getInstance().getIflogin()) {
			submit();
		} else {
			ToastUtil.Toast(R.string.Pleaselogin);
		}
	}

	// 自己的服务则编辑，否则加入购物车
	public void submit() {
		if (shop_product.getCustomer_id().equals(MainApplication.getInstance().getCustomer_id())) {
			Intent intent = new Intent();
			intent.putExtra("Shop_product_id", shop_product.getShop_product_id());
			intent.setClass(this, EditServerActivity.class);
			// Request code 0. onActivityResult reloads the product on RESULT_OK whatever the
			// request code.
			startActivityForResult(intent, 0);
		} else {
			// The request body holds the product id plus the attribute and quantity chosen in the
			// introduction fragment. A JSONException is only printed, so the request still goes
			// out with whatever keys were put.
			JSONObject map = new JSONObject();
			try {
				map.put("shop_product_id", shop_product.getShop_product_id());
				map.put("shop_product_attribute_id", introduce.getShop_product_attribute_id());
				map.put("quantity", introduce.getCount());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pro.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<ShoppingCart> shop_list = JsonObject.addShopCart(ServiceDetailActivity.this, map);
					pro.dismiss();
					// A null result sends no message, so the badge and the cart list stay as they
					// were.
					if (shop_list != null) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = shop_list;
						handle.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(".onActivityResult..", "====");
		// Only RESULT_OK reloads the product. That runs message 2 again, which rebuilds the header
		// and refills both fragments.
		if (resultCode == RESULT_OK) {
			initData1();
		}
	}
}
