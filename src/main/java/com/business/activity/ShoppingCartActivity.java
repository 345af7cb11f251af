/*
 * Shopping cart screen whose rows live in a shared list held by DataHelper rather than in the
 * local shopcart field. init fetches the cart on a worker thread and posts it to startHandler. The
 * handler replaces the shared list, switches between the list and the empty-cart layout, and
 * refreshes the adapter. Adapter callbacks change quantities and check flags directly in that
 * shared list, then call setCkeck and setTotalPrice to keep the select-all box and the total in
 * step. Deleting a row goes through a confirm dialog, a server call and a handler message. Leaving
 * by the back key or the back button posts every row's quantity to the server.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.business.adapter.ShoppingCartAdapter;
import com.business.data.BusApplication;
import com.business.data.DataHelper;
import com.business.entity.ShoppingCart;
import com.business.json.JsonObject;
import com.business.util.Util;
import com.example.view.CustomProgressDialog;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShoppingCartActivity extends SystemBlueFragmentActivity implements
		XListView.IXListViewListener {
	private XListView mListView;
	private ShoppingCartAdapter adapter;
	private CustomProgressDialog pro; // 自定义对话框
	private TextView total_price;
	/**
	 * Sum of quantity times unit price over checked rows, rewritten by setTotalPrice; the submit
	 * button only proceeds while it is above zero.
	 */
	private double price;
	private CheckBox check_all;
	private RelativeLayout rel_empty_cart;
	private RelativeLayout cart_list;
	/**
	 * Only the initial empty list handed to the adapter; later data reaches the adapter through
	 * refesh with DataHelper's list.
	 */
	private List<ShoppingCart> shopcart = new ArrayList<ShoppingCart>();
	/**
	 * Used only to delay the calls that stop the pull-to-refresh indicator.
	 */
	public Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingcart);
		pro = new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		// Clearing the flag here keeps the onResume that follows onCreate from starting a second
		// fetch, since initView already calls init.
		BusApplication.getInstance().setShopCart(false);
		initView();
	}

	public void initView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.tv_gouwuche));
		cart_list = (RelativeLayout) findViewById(R.id.cart_list);
		// The list stays hidden until the first fetch result reaches startHandler.
		cart_list.setVisibility(View.INVISIBLE);
		LinearLayout submit_ok = (LinearLayout) findViewById(R.id.submit);
		submit_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// price is zero when no row is checked, so checkout is refused and a hint toast is
				// shown.
				if (price > 0) {
					Intent intent = new Intent();
					intent.setClass(ShoppingCartActivity.this,

					OrderOkActivity.class);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(
							ShoppingCartActivity.this,
							getResources().getString(R.string.selectcategory),
							1).show();
				}
			}
		});
		ImageView image_bg = (ImageView) findViewById(R.id.image_bg);
		Util.setImageLanguage(image_bg, this, R.drawable.cart_empty_cn,
				R.drawable.cart_empty_en, R.drawable.cart_empty_hk);
		check_all = (CheckBox) findViewById(R.id.check_all);
		rel_empty_cart = (RelativeLayout) findViewById(R.id.empty_cart);
		mHandler = new Handler();
		mListView = (XListView) findViewById(R.id.list);
		total_price = (TextView) findViewById(R.id.total_price);
		total_price.setText(BusApplication.getInstance().getLeft_symbol()
				+ "0.0");

		adapter = new ShoppingCartAdapter(ShoppingCartActivity.this, shopcart);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.removeFootView();
		check_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Select-all copies the box's new state into both the shop-level and the
				// item-level flag of every row.
				for (ShoppingCart shop : DataHelper.getShopCartList()) {
					shop.setAllItemCheck(check_all.isChecked());
					shop.setCheck(check_all.isChecked());
				}
				adapter.notifyDataSetChanged();
				setTotalPrice();
			}
		});
		adapter.setOnItemClick(new ShoppingCartAdapter.OnItemClick() {

			@Override
			public void delete_quantity(int position, int quantity, double price) {
				// Quantity never drops below 1 here, and removal goes through delete_cart. E.g.
				// quantity 3 at 2.5 becomes 2, and the row total becomes "5.0".
				if (quantity > 1) {
					int count = quantity - 1;
					DataHelper.getShopCartList().get(position).setQuantity(count);
					DataHelper
							.getShopCartList()
							.get(position)
							.setTotal_price(
									"" + String.format("%.1f",
											count * price));
					adapter.notifyDataSetChanged();
					setTotalPrice();
				}
			}

			@Override
			public void add_quantity(int position, int quantity, double price) {
				// There is no upper bound on quantity; the row total is recomputed from the unit
				// price, e.g. 4 at 2.5 gives "10.0".
				int count = quantity + 1;
				DataHelper.getShopCartList().get(position).setQuantity(count);
				DataHelper
						.getShopCartList()
						.get(position)
						.setTotal_price(
								"" + String.format("%.1f", count * price));
				adapter.notifyDataSetChanged();
				setTotalPrice();
			}

			@Override
			public void isAllItemCheck(int position) {
				// Every row sharing the clicked row's shop_id flips its own shop flag. Rows of one
				// shop therefore move together only if they already agreed. Unchecking also clears
				// the global select-all box.
				for (ShoppingCart shop : DataHelper.getShopCartList()) {
					if (shop.getShop_id().equals(DataHelper.getShopCartList().get(position).getShop_id())) {
						// 同一店铺的商品切换全选状态
						if (shop.isAllItemCheck()) {
							shop.setAllItemCheck(false);
							shop.setCheck(false);
							check_all.setChecked(false);
						} else {
							shop.setAllItemCheck(true);
							shop.setCheck(true);
						}
					}
				}
				setCkeck();
				adapter.notifyDataSetChanged();
				setTotalPrice();
			}

			@Override
			public void isItemCheck(int position, boolean isChecked) {
				// The row is set first. The scan then sees each same-shop row's current state, and
				// change survives only if all of them are checked. E.g. a shop with two rows, one
				// already checked: checking the other marks both rows as shop-all-checked.
				DataHelper.getShopCartList().get(position).setCheck(isChecked);
				boolean change = true;
				for (ShoppingCart shop : DataHelper.getShopCartList()) {
					if (shop.getShop_id().equals(DataHelper.getShopCartList().get(position).getShop_id())) {
						// Unchecking any item clears the shop flag on all rows of that shop and
						// the global box.
						if (!isChecked) {
							shop.setAllItemCheck(isChecked);
							check_all.setChecked(false);
						}
						if (!shop.isCheck()) {
							change = false;
						}
					}
				}
				if (change) {
					for (ShoppingCart shop : DataHelper.getShopCartList()) {
						if (shop.getShop_id().equals(DataHelper.getShopCartList().get(position).getShop_id())) {
							shop.setAllItemCheck(true);
						}
					}
				}
				setCkeck();
				adapter.notifyDataSetChanged();
				setTotalPrice();
			}

			@Override
			public void toShop(String shop_id) {
				Intent intent = new Intent();
				intent.setClass(ShoppingCartActivity.this,
						BusinessInfoActivity.class);
				intent.putExtra("shop_id", shop_id);
				startActivity(intent);
			}

			@Override
			public void delete_cart(final int position,
					final String Shop_cart_id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShoppingCartActivity.this);
				builder.setTitle(getResources()
						.getString(R.string.tv_systemtip));
				builder.setMessage(getResources().getString(
						R.string.delete_ser));
				builder.setPositiveButton(
						getResources().getString(R.string.ok),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The spinner is shown on the UI thread but dismissed from the
								// worker thread once deleteShopCart returns.
								pro.show();
								new Thread() {
									public void run() {
										String result = JsonObject
												.deleteShopCart(
														ShoppingCartActivity.this,
														Shop_cart_id);
										pro.dismiss();
										// Only the exact reply "success" removes the row; a null
										// or any other reply leaves the list unchanged.
										if (result != null) {
											if (result.equals("success")) {
												// Message 1 removes the row by position (the one
												// captured when the dialog opened) on the UI thread.
												startHandler.obtainMessage(1, position, 0).sendToTarget();
											}
										}

									}
								}.start();
								dialog.dismiss();
							}
						});
				builder.setNegativeButton(
						getResources().getString(R.string.cancel),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						});
				builder.show();
			}

		});
		pro.show();
		init();
	}

	/**
	 * check_all ends checked only when every row is checked; an empty list leaves it checked.
	 */
	public void setCkeck() {
		boolean change = false;
		for (ShoppingCart shop : DataHelper.getShopCartList()) {
			if (!shop.isCheck()) {
				change = true;
			}
		}
		if (!change) {
			check_all.setChecked(true);
		} else {
			check_all.setChecked(false);
		}
	}

	/**
	 * Sums unit price times quantity over checked rows and ignores the stored Total_price strings.
	 * E.g. 2 × 3.0 checked plus 1 × 5.0 unchecked gives the symbol, a space and "6.0".
	 */
	public void setTotalPrice() {
		price = 0.0;
		for (ShoppingCart shop : DataHelper.getShopCartList()) {
			if (shop.isCheck()) {
				price += shop.getQuantity() * shop.getShop_product_price();
			}
		}
		total_price.setText(BusApplication.getInstance().getLeft_symbol() + " "
				+ String.format("%.1f", price));
	}

	public void init() {
		// 从网络中获取购物车信息
		new Thread() {
			public void run() {
				// A null result from the fetch becomes an empty list, so the handler shows the
				// empty-cart layout.
				List<ShoppingCart> list = JsonObject
						.getShopCart(ShoppingCartActivity.this);
				pro.dismiss();
				// Clears the reload flag after each fetch, so onResume only refetches when
				// something sets it again.
				BusApplication.getInstance().setShopCart(false);
				if (list == null) {
					list = new ArrayList<ShoppingCart>();
				}
				Message msg = new Message();
				msg.what = 0;
				msg.obj = list;
				startHandler.sendMessage(msg);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler startHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what 0 replaces the shared list with fetched data; what 1 removes the deleted row
			// (arg1) and redraws.
			if (msg.what == 0) {
				// 更新购物车数据
				DataHelper.newShopCartList((List<ShoppingCart>) msg.obj);
				// 如果购物车为为0,则显示购物车为0的布局
				if (DataHelper.getShopCartList().size() > 0) {
					cart_list.setVisibility(View.VISIBLE);
					rel_empty_cart.setVisibility(View.GONE);
				} else {
					cart_list.setVisibility(View.GONE);
					rel_empty_cart.setVisibility(View.VISIBLE);
				}
				adapter.refesh(DataHelper.getShopCartList());
			} else if (msg.what == 1) {
				// remove(int) drops the row at index arg1 rather than matching by object.
				DataHelper.getShopCartList().remove(msg.arg1);
				adapter.refesh(DataHelper.getShopCartList());
				// 如果购物车为为0,则显示购物车为0的布局
				if (DataHelper.getShopCartList().size() > 0) {
					cart_list.setVisibility(View.VISIBLE);
					rel_empty_cart.setVisibility(View.GONE);
				} else {
					cart_list.setVisibility(View.GONE);
					rel_empty_cart.setVisibility(View.VISIBLE);
				}
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches only while the application's cart flag is set; init clears it again
		// afterwards.
		if (BusApplication.getInstance().isShopCart()) {
			pro.show();
			init();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key counts (repeat count 0). It saves the quantities,
		// finishes the activity and consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			// 返回前保存购物车数量
			editShopCart();
			ShoppingCartActivity.this.finish();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void back(View view) {
		editShopCart();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 编辑购物车中的内容
	 */
	public void editShopCart() {
		final JSONArray array = new JSONArray();
		for (int i = 0; i < DataHelper.getShopCartList().size(); i++) {
			try {
				JSONObject object = new JSONObject();
				object.put("shop_cart_id", DataHelper.getShopCartList()
						.get(i).getShop_cart_id());
				object.put("quantity", DataHelper.getShopCartList().get(i)
						.getQuantity());
				array.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		new Thread() {
			public void run() {
				JsonObject.editShopCart(ShoppingCartActivity.this, array);
			}
		}.start();
	}

	@Override
	public void onLoadMore() {
		// Nothing more is loaded; the footer's loading state is only reset after 2000 ms.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onRefresh() {
		// Refresh starts a real refetch, but the indicator stops after a fixed 2000 ms whether or
		// not the fetch has finished.
		init();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	public void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();

	}

}
