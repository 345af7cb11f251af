/*
 * Shows the shopper's cart as a list grouped by vendor, and lets the shopper tick items or whole
 * vendors, change quantities, delete items and start checkout. onResume fills the shared
 * Productlist through CartAsyncTask. When MainApplication has no addresses cached, it first loads
 * the address book with GetDefaultAddressTask. CartAdapter renders that list, and its listeners
 * change the Product check flags and quantities in place. Deletes and quantity updates run on
 * plain threads that store the reply in response and post a message to startHandler, which reloads
 * the cart on success. The buy button hands the list to FinishProjectPopupWindows, whose callback
 * starts ConfirmAsyncTask; a successful confirmation opens SubmitOrdersActivity with the parsed
 * carts.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.PayMent;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.bean.Addresses;
import com.example.bean.Cart;
import com.example.bean.MyData;
import com.example.bean.Price;
import com.example.bean.Product;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.example.view.CustomProgressDialog;
import com.example.view.FinishProjectPopupWindows;
import com.hk.renlania.network.util.Global;
import com.main.activity.MySetting;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the back button, the buy button and the default-address row,
 * which onCreate wires to this.
 */
public class NewCartActivity extends SystemBlueFragmentActivity implements
		View.OnClickListener {
	private MainApplication app = MainApplication.getInstance();
	private CartAdapter myadapter;
	private NumberFormat priceFormat;
	/**
	 * Edit-mode flag. While it is true, each row shows the quantity editor instead of the count
	 * and the bottom bar shows the delete panel. CartAdapter reads it on every getView.
	 */
	private boolean isEdit = false;
	private TextView edit_text, tv_cart_Allprice, tv_cart_buy, tv_default_address,
			tv_cart_delete,tv_cart_tax;
	private RelativeLayout rl_cart;
	private LinearLayout ll_cart, layout_ok, layout_delete,
			ll_default_address;
	private LinearLayout layout_system;
	private ListView listView_cart;
	private CustomProgressDialog pro;
	/**
	 * Last reply from the delete or quantity-update thread. The worker writes it before posting to
	 * startHandler, which reads it on the main thread.
	 */
	private String response;
	/**
	 * Default address (default == 1) picked in onResume or GetDefaultAddressTask. Its id goes into
	 * both the cart load and the checkout request, and it stays null until one is found.
	 */
	private Addresses address;
	public FinishProjectPopupWindows mFinishProjectPopupWindow;
	/**
	 * Rows shown by CartAdapter, one Product per cart line, in partition order. CartAsyncTask
	 * replaces the whole list on every load, so check flags set on the old objects are not copied
	 * to the new ones.
	 */
	private List<Product> Productlist;
	private ShoppingActivity shop;
	/**
	 * Body of a single-item quantity change, built by editnum on the main thread and read by its
	 * worker thread.
	 */
	private JSONObject json;
	/**
	 * Shopping area from the last cart reply, null until the first load. "CN" switches prices to
	 * sub_price with the CNY label and shows the tax line and the process link.
	 */
	private String area;
	private CheckBox select_check,check_buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_new_cart);
		// Grouped with two fixed decimals, so 1234.5 formats as 1,234.50 and 0 as 0.00.
		priceFormat = new DecimalFormat("##,###,###,###,##0.00");
		new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		select_check=(CheckBox) findViewById(R.id.select_check);
		check_buy=(CheckBox) findViewById(R.id.check_buy);
		// The delete panel's "select all" box and the buy panel's check_buy box do the same thing. Each one
		// sets both the item flag and the vendor flag on every product, then recomputes the total.
		select_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (Product p : Productlist) {
					p.setCheck(select_check.isChecked());
					p.setItemCheck(select_check.isChecked());
				}
				tv_cart_Allprice.setText(getAccmount());
				myadapter.notifyDataSetChanged();
			}
		});
		check_buy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (Product p : Productlist) {
					p.setCheck(check_buy.isChecked());
					p.setItemCheck(check_buy.isChecked());
				}
			
				tv_cart_Allprice.setText(getAccmount());
				myadapter.notifyDataSetChanged();
			}
		});
		layout_system=(LinearLayout) findViewById(R.id.layout_system);
		// The process link is visible only in the CN area (toggled in CartAsyncTask) and opens the
		// help page in WebsActivity.
		layout_system.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewCartActivity.this, WebsActivity.class);
				intent.putExtra("url", Global.renlania+"help/shopping/cross-border-process.php");
				startActivity(intent);
			}
		});


		// Dismissed by CartAsyncTask.onPostExecute, which onResume starts either directly or after
		// GetDefaultAddressTask finishes.
		pro.show();

		ll_default_address = (LinearLayout) findViewById(R.id.ll_default_address);
		tv_default_address = (TextView) findViewById(R.id.tv_default_address);
		tv_cart_tax=(TextView) findViewById(R.id.tv_cart_tax);
		findViewById(R.id.ll_default_address).setOnClickListener(this);
		edit_text = (TextView) findViewById(R.id.edit_text);
		tv_cart_delete = (TextView) findViewById(R.id.tv_cart_delete);
		// Deletes every checked product on the server. The body comes from deleteArray, and
		// startHandler case 0 handles the reply.
		tv_cart_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears the delete panel's select-all box first; after a successful delete the
				// list is rebuilt by the reload anyway.
				select_check.setChecked(false);
				pro.show();
				new Thread() {
					public void run() {
						try {
							// Runs off the main thread and dismisses the progress dialog from
							// here. Message 0 is posted even when the request threw, in which case
							// response keeps its previous value.
							response = Httpconection.HttpDelete(
									NewCartActivity.this, Global.delete_cart,
									deleteArray());
							Log.e("cart--delete-", response + "//");
						} catch (Exception e) {
							e.printStackTrace();
						}
						pro.dismiss();
						startHandler.sendEmptyMessage(0);
					}
				}.start();
			};
		});
		// Toggles edit mode. Entering it only swaps the bottom panels; leaving it also sends every
		// product's quantity through upDate, and startHandler case 1 handles the reply. Taps are
		// ignored while the cart is empty.
		edit_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Productlist == null || Productlist.size() == 0)
					return;
				isEdit = !isEdit;
				if (isEdit) {
					edit_text.setText(getResources().getString(R.string.Done));
					// layout_ok and layout_delete are assigned further down in onCreate. This
					// works because the listener only runs after onCreate has returned.
					layout_ok.setVisibility(View.GONE);
					layout_delete.setVisibility(View.VISIBLE);
				} else {
					edit_text.setText(getResources().getString(
							R.string.tv_Edit));
					layout_ok.setVisibility(View.VISIBLE);
					layout_delete.setVisibility(View.GONE);
					pro.show();
					new Thread() {
						public void run() {
							try {
								response = Httpconection.HttpPut(
										NewCartActivity.this,
										Global.update_cart, upDate());
								Log.e("cart--put-", response + "//");
							} catch (Exception e) {
								e.printStackTrace();
							}
							pro.dismiss();
							startHandler.sendEmptyMessage(1);
						}
					}.start();

				}
				// Redraws the rows so they switch between the quantity editor and the plain count.
				myadapter.notifyDataSetChanged();
			}
		});
		layout_ok = (LinearLayout) findViewById(R.id.layout_ok);
		layout_delete = (LinearLayout) findViewById(R.id.layout_delete);
		tv_cart_Allprice = (TextView) findViewById(R.id.tv_cart_Allprice);
		rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
		ImageView img_cart_empty = (ImageView) findViewById(R.id.img_cart_empty);
		tv_cart_buy = (TextView) findViewById(R.id.tv_cart_buy);
		ll_cart = (LinearLayout) findViewById(R.id.ll_cart);
		listView_cart = (ListView) findViewById(R.id.listView_cart);
		// Gives the adapter an empty list to count until CartAsyncTask supplies the real one.
		if (Productlist == null) {
			Productlist = new ArrayList<Product>();
		}
		myadapter = new CartAdapter();
		listView_cart.setAdapter(myadapter);
		tv_cart_buy.setOnClickListener(this);
		findViewById(R.id.layout_cart_return).setOnClickListener(this);
		// Picks the empty-cart image that matches the current language.
		Util.setImageLanguage(img_cart_empty, this, R.drawable.cart_empty_cn,
				R.drawable.cart_empty_en, R.drawable.cart_empty_hk);
		// The popup lets the user confirm checkout. Its callback receives the carts it built and
		// starts the confirmation request with them.
		mFinishProjectPopupWindow = new FinishProjectPopupWindows(this);
		mFinishProjectPopupWindow
				.setOnClick(new FinishProjectPopupWindows.Onclick() {

					@Override
					public void setOnClick(List<Cart> cart_List) {
					
							new ConfirmAsyncTask().execute(cart_List);
					
						
					}
				});

	}

	/**
	 * Sums price times quantity over the checked items only. In the "CN" area the price is
	 * sub_price, parsed from a string; in any other area it is price_amount. The currency prefix
	 * comes from the last checked item. With nothing checked the result is just priceFormat.format(0), e.g.
	 * "0.00". Example: two checked non-CN items, 10.5 x 2 and 3 x 1, give "HKD$24.00".
	 */
	public String getAccmount() {
		double price = 0.00;
		String left = "";
		for (int i = 0; i < Productlist.size(); i++) {
			if (Productlist.get(i).isCheck()) {
				if (area != null && area.equals("CN")) {
					left = getString(R.string.about_cny);
					float qty = Productlist.get(i).getQuantity();
					price += (Float.parseFloat(Productlist.get(i).getSub_price())*qty);
				} else {
					left = "HKD$";
					double qty = Productlist.get(i).getQuantity();
					price += Productlist.get(i).getPrice_amount() * qty;
				}
			}
		}
		return left + priceFormat.format(price);
	}

	/**
	 * Created during field initialisation on the main thread, so messages from the worker threads
	 * are handled there. Message 0 follows a delete and message 1 follows a quantity update.
	 */
	private Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// A null reply or the literal "error" counts as a network failure.
					if (response == null || response.equals("error")) {
						ToastUtil.NetworkToast(0);
						return;
					}
					JSONObject json = new JSONObject(response);
					// Only a JSON boolean true matches here. Any other value, such as the string
					// "true", takes the failure toast.
					if (json.get("success").equals(true)) {
						layout_ok.setVisibility(View.VISIBLE);
						layout_delete.setVisibility(View.GONE);
						isEdit = false;
						edit_text.setText(getResources().getString(
								R.string.tv_Edit));
						ToastUtil.NetworkToast(1);

						// Reloads the cart so the deleted lines disappear and the totals match the
						// server.
						new CartAsyncTask().execute();
					} else {
						ToastUtil.NetworkToast(2);
					}
				} catch (JSONException e) {
					pro.dismiss();
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					if (response == null || response.equals("error")) {
						pro.dismiss();
						ToastUtil.NetworkToast(0);
						return;
					}
					JSONObject jsonobj = new JSONObject(response);
					if (jsonobj.get("success").equals(true)) {
						// Returns without dismissing the progress dialog, because
						// CartAsyncTask.onPostExecute dismisses it when the reload ends.
						new CartAsyncTask().execute();
						return;
					} else {
						pro.dismiss();
						// Shows the server's error text. A reply without an "error" key throws and
						// lands in the catch below.
						ToastUtil.ToastString(jsonobj.get("error").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pro.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Builds {"update":[{"product_id":key,"quantity":n},...]} from every product in the list,
	 * checked or not, using the cart key rather than the product id. With an empty list the array
	 * is empty.
	 */
	public JSONObject upDate() throws JSONException {
		JSONArray array = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject object;
		for (Product x : Productlist) {
			object = new JSONObject();
			object.put("product_id", x.getKey());
			object.put("quantity", x.getQuantity());
			array.put(object);
		}
		jsonObject.put("update", array);

		return jsonObject;
	}

	/**
	 * Builds {"delete":[{"product_id":key},...]} from the checked products only, in list order.
	 * When nothing is checked the array is empty and is still sent.
	 */
	public JSONObject deleteArray() throws JSONException {
		JSONArray array = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		JSONObject object;
		List<Product> copyList = new ArrayList<Product>();
		for (Product p : Productlist) {
			if (p.isCheck()) {
				copyList.add(p);
			}
		}
		for (Product x : copyList) {
			object = new JSONObject();
			object.put("product_id", x.getKey());
			array.put(object);
		}

		jsonObject.put("delete", array);

		return jsonObject;
	}

	/**
	 * Hands the whole product list, checked and unchecked lines alike, to the popup, anchored at
	 * the buy bar.
	 */
	public void getCon() {
		mFinishProjectPopupWindow.initData(Productlist,
				findViewById(R.id.layout_ok));
	}

	/**
	 * Closes the confirmation popup once the screen is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (mFinishProjectPopupWindow.isShowing()) {
			mFinishProjectPopupWindow.dismiss();
		}
	}


	private boolean ifstock = true;

	/**
	 * Returns true as soon as any checked product reports no stock, and false otherwise, so true
	 * means the purchase is blocked. Unchecked out-of-stock lines are ignored.
	 */
	public boolean isStock() {
		for (int i = 0; i < Productlist.size(); i++) {
			if (Productlist.get(i).isCheck()) {
				if (!Productlist.get(i).isStock()) {

					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_cart_return:
				finish();
				break;
			// A logged-in user with no out-of-stock line selected gets the checkout popup, and
			// otherwise a stock toast. A guest gets a dialog that offers to open the login
			// settings screen.
			case R.id.tv_cart_buy:
				if (MainApplication.getInstance().getIflogin()) {
					if (!isStock()) {
						getCon();
					} else {
						ToastUtil.Toast(R.string.Inventoryshortage);
					}
				} else {
					CustomDialog.Builder builder = new CustomDialog.Builder(
							this, false);
					builder.setMessage(R.string.Pleaselogin);
					builder.setTitle(R.string.tv_systemtip);
					builder.setPositiveButton(getString(R.string.tv_queren),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									Intent intent = new Intent(
											NewCartActivity.this,
											MySetting.class);
									// With CLEAR_TOP, an existing MySetting in the task is brought
									// forward and the activities above it are closed.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

									startActivity(intent);
									dialog.dismiss();

								}
							});
					builder.setNegativeButton(R.string.tv_cancel,
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}

				break;
			// Opens the address list with order=2. When the user comes back, onResume rereads
			// MainApplication's address list and picks the default again.
			case R.id.ll_default_address:
				if (MainApplication.getInstance().getIflogin()) {
					Intent intent = new Intent(this, AddressActivity.class);
					intent.putExtra("order", 2);
					startActivity(intent);
				} else {
					ToastUtil.Toast(R.string.Pleaselogin);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * True when every product is checked; an empty list also gives true.
	 */
	public boolean isTrue() {
		for (Product k : Productlist) {
			if (!k.isCheck()) {
				return false;
			}
		}
		return true;
	}
	/**
	 * True when every product of this vendor is checked. A null name gives false, and a name with
	 * no products gives true.
	 */
	public boolean isSelect(String vendor_name) {
		if (vendor_name != null) {
			for (int i = 0; i < Productlist.size(); i++) {
				if (Productlist.get(i).getVendor_name().equals(vendor_name)) {
					if (!Productlist.get(i).isCheck()) {
						return false;
					}
				}
			}
		} else {
			return false;
		}
		return true;
	}
	/**
	 * Sets both the item flag and the vendor flag on all products of one vendor. It does not
	 * recompute the total; its callers do that afterwards.
	 */
	public void setCheck(String vendor_name, boolean isCheck) {
		ifstock = true;
		if (vendor_name != null) {
			for (int i = 0; i < Productlist.size(); i++) {
				if (Productlist.get(i).getVendor_name().equals(vendor_name)) {
					Productlist.get(i).setCheck(isCheck);
					Productlist.get(i).setItemCheck(isCheck);
				}
			}
		}
		myadapter.notifyDataSetChanged();
	}
	/**
	 * Sets only the vendor-header flag on one vendor's products, leaving each product's own check
	 * as it is, then redraws the list.
	 */
	public void setItemCheck(String vendor_name, boolean isCheck) {
		if (vendor_name != null) {
			for (int i = 0; i < Productlist.size(); i++) {
				if (Productlist.get(i).getVendor_name().equals(vendor_name)) {
					Productlist.get(i).setItemCheck(isCheck);
				}
			}
		}
		myadapter.notifyDataSetChanged();
	}
	/**
	 * Asks for a new quantity in a numeric dialog prefilled with num1. An empty entry does
	 * nothing; any other value goes to editnum for the row at position.
	 */
	public void editNum(final int position, String num1) {
		final EditText edit1 = new EditText(this);
		edit1.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit1.setText(num1);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.soon_donate_et_num))
				.setView(edit1)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								String num = edit1.getText().toString().trim();
								if (num != null && num.length() > 0) {
									int quantitys = Integer.parseInt(num);
									editnum(position, quantitys);
								}
								dialog.dismiss();
							}
						})
				.setNegativeButton(getString(R.string.cancel), null).show();
	}
	/**
	 * Sends one product's new quantity as {"quantity":{key:"n"}}, with the number as a string.
	 * startHandler case 1 handles the reply and reloads the cart on success. The dialog shown here
	 * is dismissed by that reload or by the failure branches.
	 */
	private void editnum(final int position, int quantity) {
		pro.show();
		json = new JSONObject();
		JSONObject json1 = new JSONObject();
		try {
			json1.put(Productlist.get(position).getKey(),
					String.valueOf(quantity));
			json.put("quantity", json1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		new Thread() {
			public void run() {
				try {
					response = Httpconection.HttpPut(NewCartActivity.this,
							Global.update_cart, json);
					Log.e("cart---", response + "//");
				} catch (Exception e) {
					e.printStackTrace();
				}
				startHandler.sendEmptyMessage(1);
			}
		}.start();
	}
	/**
	 * Reloads the cart each time the screen comes back. With addresses cached in MainApplication
	 * it picks the default and loads straight away; otherwise GetDefaultAddressTask fetches the
	 * addresses first and then loads.
	 */
	@Override
	public void onResume() {
		super.onResume();
		List<Addresses> list = MainApplication.getInstance().getAddress();

		if (MainApplication.getInstance().getAddress() != null
				&& MainApplication.getInstance().getAddress().size() != 0) {

			for (int i = 0; i < list.size(); i++) {
				// Only the first entry with default == 1 is used. When no entry has it, address
				// keeps its earlier value, which may be null.
				if (list.get(i).getDefaultAddress() == 1) {
					address = list.get(i);
					// The label reads country, a space, zone and city run together, a space,
					// address_1, a space, then address_2.
					tv_default_address.setText(list.get(i).getCountry()
							+ " " + list.get(i).getZone()
							+ list.get(i).getCity() + " "
							+ list.get(i).getAddress_1() + " "
							+ list.get(i).getAddress_2());
					break;
				}

			}
			new CartAsyncTask().execute();

		} else {
			new GetDefaultAddressTask().execute();
		}

	}
	/**
	 * Views of one cart row, stored as the row's tag so recycled rows skip findViewById.
	 */
	public class HolderView {

		private EditText et_num;
		private TextView tv_price;
		private TextView tv_model;
		private TextView tv_stock;
		private ImageView bt_add;
		private ImageView bt_sub;
		private ImageView image;
		private ImageView line_img;
		private TextView tv_name;
		private LinearLayout layout_change;
        private TextView tv_price_1;
		private TextView shop_number;
		private LinearLayout layout_head;
		private TextView vendor_name;
		private TextView tv_sale;
		private CheckBox item_check,select_check;
	}

	/**
	 * Reads Productlist directly, so after CartAsyncTask swaps the list, notifyDataSetChanged is
	 * enough to redraw.
	 */
	public class CartAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Productlist.size();
		}

		@Override
		public Object getItem(int position) {
			return Productlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one row and attaches new listeners that capture position. The vendor header shows
		 * only on the first row of each vendor run. That holds because CartAsyncTask adds products
		 * partition by partition.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			final HolderView view;
			if (convertView == null) {
				view = new HolderView();
				convertView = LayoutInflater.from(NewCartActivity.this)
						.inflate(R.layout.new_cart_item, null);
				view.et_num = (EditText) convertView
						.findViewById(R.id.cart_et_num);
				view.tv_price = (TextView) convertView
						.findViewById(R.id.cart_price);

                view.tv_price_1 = (TextView) convertView
                        .findViewById(R.id.cart_price_1);
				view.select_check = (CheckBox) convertView
						.findViewById(R.id.select_check);
				view.tv_name = (TextView) convertView
						.findViewById(R.id.cart_name);
				view.tv_model = (TextView) convertView
						.findViewById(R.id.cart_model);
				view.tv_stock = (TextView) convertView
						.findViewById(R.id.cart_stock);
				view.line_img = (ImageView) convertView
						.findViewById(R.id.line_img);
				view.image = (ImageView) convertView.findViewById(R.id.cart_img);

				view.bt_add = (ImageView) convertView.findViewById(R.id.cart_bt_add);
				view.bt_sub = (ImageView) convertView.findViewById(R.id.cart_bt_sub);
				view.layout_change = (LinearLayout) convertView
						.findViewById(R.id.layout_change);
				view.layout_head = (LinearLayout) convertView
						.findViewById(R.id.layout_head);
				view.shop_number = (TextView) convertView
						.findViewById(R.id.shop_number);
				view.vendor_name = (TextView) convertView
						.findViewById(R.id.vendor_name);
				view.tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
				view.item_check = (CheckBox) convertView.findViewById(R.id.item_check);
				convertView.setTag(view);
			} else {
				view = (HolderView) convertView.getTag();

			}
			// In the CN area, tv_price shows CNY plus sub_price times quantity (sub_price "12.5"
			// with quantity 2 gives 25.00), and tv_price_1 shows the server's total. Elsewhere,
			// tv_price shows the server's total.
			if (area != null && area.equals("CN")) {
				view.tv_price_1.setVisibility(View.VISIBLE);
                view.tv_price_1.setText(Productlist.get(position)
                        .getTotal());
				view.tv_price.setText(getString(R.string.about_cny)
						+ priceFormat.format(Float.parseFloat(Productlist.get(position)
						.getSub_price()) * Productlist.get(position).getQuantity()));
			} else {
                view.tv_price_1.setVisibility(View.GONE);
				view.tv_price.setText(Productlist.get(position).getTotal());
                view.tv_price_1.setText(""+Float.parseFloat(Productlist.get(position)
						.getSub_price()) * Productlist.get(position).getQuantity());
			}

			if (isEdit) {
				view.shop_number.setVisibility(View.GONE);
				view.layout_change.setVisibility(View.VISIBLE);
			} else {
				view.layout_change.setVisibility(View.GONE);
				view.shop_number.setVisibility(View.VISIBLE);
			}
			// The tag is set before the setText below. setText fires every watcher attached to
			// this recycled field, and each reads the position from the tag, so all of them write
			// to this row's product.
			view.et_num.setTag(position);
			view.et_num.addTextChangedListener(new MyTextWatcher(view));
			if (Productlist.get(position).isCheck()) {
				view.select_check.setChecked(true);
			} else {
				view.select_check.setChecked(false);
			}
			Log.e("............","Productlist.get(position)=="+Productlist.get(position).isCheck());
			if (Productlist.get(position).getThird_party().equals("0")) {
				view.tv_sale.setVisibility(View.GONE);
				view.vendor_name.setText(Productlist.get(position)
						.getVendor_name());
			} else {
				view.tv_sale.setVisibility(View.GONE);
				view.vendor_name.setText(Productlist.get(position)
						.getVendor_name()
						+ "(" + getString(R.string.direct) + ")");
			}
			view.vendor_name.setText(Productlist.get(position).getVendor_name());
			// The vendor-header box mirrors the item flag, which setCheck and setItemCheck keep
			// per vendor.
			view.item_check.setChecked(Productlist.get(position).isItemCheck());
			view.item_check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						// Ticks or unticks the whole vendor, then sets both select-all boxes from
						// isTrue and refreshes the total.
						setCheck(Productlist.get(position).getVendor_name(), view.item_check.isChecked());
						if (isTrue()) {
							select_check.setChecked(true);
							check_buy.setChecked(true);
						} else {
							select_check.setChecked(false);
							check_buy.setChecked(false);
						}
						tv_cart_Allprice.setText(getAccmount());
				}
			});

			// An empty listener still makes the header clickable, so taps on it stop here instead
			// of reaching the row's click handler.
			view.layout_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			view.select_check.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Flips the model flag rather than reading the box. An untick clears both
					// select-all boxes, a fully ticked list sets them, and the vendor header
					// follows isSelect for this vendor.
					Productlist.get(position).setCheck(!Productlist.get(position).isCheck());
					if (!Productlist.get(position).isCheck()) {
						select_check.setChecked(false);
						check_buy.setChecked(false);
					}
					if (isTrue()) {
						select_check.setChecked(true);
						check_buy.setChecked(true);
					}
					if (isSelect(Productlist.get(position).getVendor_name())) {
						setItemCheck(Productlist.get(position).getVendor_name(), true);
					} else {
						setItemCheck(Productlist.get(position).getVendor_name(), false);
					}
					tv_cart_Allprice.setText(getAccmount());
				}
			});
			view.shop_number.setText(getString(R.string.number_of)
					+ " : " + Productlist.get(position).getQuantity());
			// This setText fires the watchers, which may clamp the stored quantity to the maximum;
			// the text read back below is the value written here.
			view.et_num.setText(String.valueOf(Productlist.get(position)
					.getQuantity()));
			view.tv_name.setText(Productlist.get(position).getName());
			view.tv_model.setText(getString(R.string.tv_ProductCode)
					+ Productlist.get(position).getModel());
			// Out-of-stock rows show the stock warning, and isStock then blocks checkout while any
			// such row is checked.
			if (!Productlist.get(position).isStock()) {
				view.tv_stock.setVisibility(View.VISIBLE);
				view.tv_stock.setText(getResources().getString(
						R.string.tv_stock));
				ifstock = false;
			} else {
				view.tv_stock.setVisibility(View.GONE);
			}

			GlideUtil.imageLoad(view.image, Productlist.get(position).getImgurl());
			// quantity stays fixed for this binding. The plus and minus handlers below step from
			// it and then rebind the row.
			final int quantity = Integer.parseInt(view.et_num.getText()
					.toString().trim());
			// A row starts a vendor group when it is the first row or its vendor differs from the
			// previous row's. Such rows show the header and hide the divider line; the other rows
			// do the reverse.
			if (position == 0) {
				view.layout_head.setVisibility(View.VISIBLE);
				view.line_img.setVisibility(View.GONE);
			} else {
				if (Productlist.get(position).getVendor_name()
						.equals(Productlist.get(position - 1).getVendor_name())) {
					view.layout_head.setVisibility(View.GONE);
					view.line_img.setVisibility(View.VISIBLE);
				} else {
					view.layout_head.setVisibility(View.VISIBLE);
					view.line_img.setVisibility(View.GONE);
				}
			}
			// Minus turns grey at or below the minimum, e.g. minimum 1 with quantity 1; plus turns
			// grey at or above the maximum.
			if (quantity < (Productlist.get(position).getMinimum()+1)) {
				view.bt_sub.setBackground(getResources().getDrawable(R.drawable.shop_delete_gray));
			} else {
				view.bt_sub.setBackground(getResources().getDrawable(R.drawable.shop_delete_1));
			}
			if (quantity < Productlist.get(position).getMaximum()) {
				view.bt_add.setBackground(getResources().getDrawable(R.drawable.shop_add));
			} else {
				view.bt_add.setBackground(getResources().getDrawable(R.drawable.shop_add_gray));
			}
			view.bt_add.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rounds up to the next multiple of package_quantity. Example: package 6 and
					// quantity 8 give remainder 2, so 8+6-2 = 12; quantity 12 gives remainder 0,
					// so 18. When package_quantity is below 1 (none given) the remainder is taken
					// by 1, always 0, and 1 is added. This only changes the local list; the server
					// is updated when edit mode ends.
					if (quantity < Productlist.get(position).getMaximum()) {
						int Q;
						if (Productlist.get(position).getPackage_quantity() < 1) {
							Q = quantity % 1;
						} else {
							Q = quantity % Productlist.get(position).getPackage_quantity();
						}
						if (Q == 0) {
							int quantitys = quantity + Math.max(Productlist.get(position).getPackage_quantity(), 1);
							Productlist.get(position).setQuantity(quantitys);
						} else {
							int quantitys = quantity +
									Productlist.get(position).getPackage_quantity() - Q;
							Productlist.get(position).setQuantity(quantitys);
						}
					} else {
						ToastUtil.Toast(R.string.tv_stock);
					}
					notifyDataSetChanged();
				}
			});
			view.bt_sub.setOnClickListener(new android.view.View.OnClickListener() {
				@SuppressLint("NewApi") 
				@Override
				public void onClick(View v) {
					// Rounds down to the previous multiple of package_quantity. Example: package 6
					// with quantity 12 gives 6, and quantity 8 gives 6; with no package size (below
					// 1) the step is 1. A result of 0 or below is ignored, so the quantity never
					// drops under 1 here.
					if (quantity >= (Productlist.get(position).getMinimum()+1)) {
						int Q;
						if (Productlist.get(position).getPackage_quantity() < 1) {
							Q = quantity % 1;
						} else {
							Q = quantity % Productlist.get(position).getPackage_quantity();
						}
						if (Q == 0) {
							int quantitys = quantity - Math.max(Productlist.get(position).getPackage_quantity(), 1);
							if (quantitys > 0) {
								Productlist.get(position).setQuantity(quantitys);
								notifyDataSetChanged();
							}
						} else {
							int quantitys = quantity - Q;
							if (quantitys > 0) {
								Productlist.get(position).setQuantity(quantitys);
								notifyDataSetChanged();
							}
						}
					}
				}
			});
			// In edit mode, a row tap toggles the row's check and syncs the two select-all boxes;
			// it leaves the vendor header and the total as they are. Outside edit mode, the tap
			// opens the product page by product id.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isEdit) {
						view.select_check.setChecked(!view.select_check.isChecked());
						Productlist.get(position).setCheck(
								!Productlist.get(position).isCheck());
						if (!Productlist.get(position).isCheck()) {
							select_check.setChecked(false);
							check_buy.setChecked(false);
						}
						if (isTrue()) {
							select_check.setChecked(true);
							check_buy.setChecked(true);
						}
					} else {
						Intent intent = new Intent(NewCartActivity.this,
								CommodityChildActivity.class);
						intent.putExtra("id", Productlist.get(position)
								.getProduct_id());
						intent.putExtra("uname",
								getString(R.string.shopping));
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
		/**
		 * Copies typed quantities into the row's product. Empty text is ignored, and a value at or
		 * above the maximum is stored as the maximum (maximum 10 with 15 typed stores 10). The
		 * text in the field is not rewritten.
		 */
		class MyTextWatcher implements TextWatcher {
			private HolderView mHolder;

			public MyTextWatcher(HolderView holder) {
				mHolder = holder;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					int number = Integer
							.parseInt(s.toString().trim());
					int position = (Integer) mHolder.et_num
							.getTag();
					if (number < Productlist
							.get(position).getMaximum()) {
						Productlist.get(position)
								.setQuantity(number);
					} else {
						Productlist.get(position).setQuantity(
								Productlist.get(position)
										.getMaximum());
					}
				}
			}

		}
	}
	/**
	 * Sends the chosen carts for confirmation. The body holds address_id (only when an address is
	 * set) and "partitions", each with partition_id, partition_name, third_party,
	 * declare_customs_status and "products" of cart_id, id, price and quantity. price is sub_price
	 * in the CN area and price_amount elsewhere.
	 */
	class ConfirmAsyncTask extends AsyncTask<List<Cart>, Integer, String> {
		public List<Cart> cart_List;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pro.show();
		}

		@Override
		protected String doInBackground(List<Cart>... params) {
			String data = null;
			try {

				// A null list, or any exception while building or sending, leaves data null, so
				// onPostExecute only dismisses the dialog.
				if (params[0] != null) {
					cart_List = params[0];
					JSONObject js = new JSONObject();
					if (address != null) {
						js.put("address_id", address.getId());
					}

					JSONArray jsa = new JSONArray();
					for (int i = 0; i < params[0].size(); i++) {
						JSONObject json = new JSONObject();
						json.put("partition_id", cart_List.get(i)
								.getVendor_id());
						json.put("partition_name", cart_List.get(i)
								.getVendor_name());
						json.put("third_party", cart_List.get(i)
								.getThird_party());
						json.put("declare_customs_status", cart_List.get(i)
								.getDeclare_customs_status());
						JSONArray jsas = new JSONArray();
						for (int j = 0; j < cart_List.get(i).getProductlist()
								.size(); j++) {
							Product product = cart_List.get(i).getProductlist()
									.get(j);
							JSONObject jsons = new JSONObject();
							jsons.put("cart_id", product.getCart_id());
							jsons.put("id", product.getProduct_id());

							if (area != null && area.equals("CN")) {
								jsons.put("price", product.getSub_price());
							} else {
								jsons.put("price", product.getPrice_amount());
							}
							jsons.put("quantity", product.getQuantity());
							jsas.put(jsons);
						}
						json.put("products", jsas);
						jsa.put(json);
					}
					js.put("partitions", jsa);
					data = Httpconection.httpClient(NewCartActivity.this,
							Global.confirmcart, js);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed only while the activity is not finishing.
			if (NewCartActivity.this != null && !NewCartActivity.this.isFinishing()) {
				pro.dismiss();
			}
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					Log.e(".........result",json.getBoolean("success")+"//");

					// Success with a "cart" array opens SubmitOrdersActivity, and success without
					// it does nothing. A failure with "error" shows it in a dialog; a failure
					// without it shows the popup again.
					if (json.getBoolean("success")) {
						List<Cart> cartlist = new ArrayList<Cart>();

						if (json.has("cart")) {
							JSONArray jsonArray = json.getJSONArray("cart");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject js = jsonArray.getJSONObject(i);
								Cart cart = new Cart();
								cart.setVendor_id(js.getString("partition_id"));
								cart.setVendor_name(js
										.getString("partition_name"));
								cart.setThird_party(js
										.getString("third_party"));
								cart.setDeclare_customs_status(js
										.getString("declare_customs_status"));
								List<Product> productlist = new ArrayList<Product>();
								PayMent ship = new PayMent();
								List<Price> totals = new ArrayList<Price>();
								// Each product is parsed as in CartAsyncTask, taking its vendor
								// name and id from its partition. getString and the other getters
								// throw on a missing key, which abandons the whole reply in the
								// catch below.
								for (int j = 0; j < js.getJSONArray("products")
										.length(); j++) {
									JSONObject item = js
											.getJSONArray("products")
											.getJSONObject(j);
									Product line = new Product();
									line.setCart_id(item.getString("cart_id"));
									line.setDeclare_customs_status(item.getString("declare_customs_status"));
									line.setProduct_id(item.getString("id"));
									line.setKey(item.getString("key"));
									line.setVendor_name(js
											.getString("partition_name"));
									line.setName(item.getString("name"));
									line.setImgurl(item.getString("thumb"));
									line.setQuantity(item.getInt("quantity"));
									line.setMaximum(item.getInt("maximum"));
									line.setMinimum(item.getInt("minimum"));
									line.setTotal(item.getString("total"));
									line.setProduct_tax(item
											.getString("product_tax"));
									line.setPrice(item.getString("price"));
									line.setSub_currency(item
											.getString("sub_currency"));
									line.setSub_price(item
											.getString("sub_price"));
									line.setModel(item.getString("model"));
									line.setStock(item.getBoolean("stock"));
									line.setPrice_Symbol(item
											.getString("price_symbol"));
									line.setPrice_amount(item
											.getDouble("price_amount"));
									line.setThird_party(item
											.getString("third_party"));
									// package_quantity is optional; without it the Product keeps
									// its own default.
									if (item.has("package_quantity")) {
										line.setPackage_quantity(item.getInt("package_quantity"));
									}
									line.setVendor_id(js
											.getString("partition_id"));
									productlist.add(line);
								}
								cart.setProductlist(productlist);
								// Only an object-valued shipping_method is read; in every other
								// case the empty PayMent is still attached. When the quote holds
								// several entries, each overwrites the previous one, so ship keeps
								// just one.
								if (js.has("shipping_method")) {
									if (js.get("shipping_method") instanceof JSONObject) {
										JSONObject jsonbj = js
												.getJSONObject("shipping_method");
										ship.setName(jsonbj.getString("title"));
										ship.setLogo(jsonbj.getString("image"));
										JSONObject jss = jsonbj
												.getJSONObject("quote");
										Iterator<?> keyss = jss.keys();
										while (keyss.hasNext()) {
											String k = (String) keyss.next();
											JSONObject jso = jss
													.getJSONObject(k);
											ship.setPayment_code(jso
													.getString("code"));
											ship.setPrice(jso.getString("text"));
											ship.setSub_price(jso
													.getString("sub_price"));
										}
									}
								}
								cart.setShipping(ship);
								// Each entry of totals becomes one Price; without the key, the
								// cart gets an empty list.
								if (js.has("totals")) {
									JSONArray jas = js
											.getJSONArray("totals");
									for (int k = 0; k < jas.length(); k++) {
										JSONObject jsono = jas
												.getJSONObject(k);
										Price price = new Price();
										price.setCode(jsono.getString("code"));
										price.setTitle(jsono
												.getString("title"));
										price.setText(jsono.getString("text"));
										price.setSub_price(jsono
												.getString("sub_price"));
										price.setSub_currency(jsono
												.getString("sub_currency"));
										totals.add(price);
									}
								}
								cart.setTotals(totals);
								cartlist.add(cart);
							}
							Intent intent = new Intent(
									NewCartActivity.this,
									SubmitOrdersActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The carts travel as a Serializable extra, so Cart and everything it
							// holds must be serializable for the intent to be delivered.
							intent.putExtra("product",
									(Serializable) cartlist);
							startActivity(intent);
						}
					} else if (json.has("error")) {
						CustomDialog.Builder builder = new CustomDialog.Builder(
								NewCartActivity.this, false);
						// error may be an object, in which case its warning field is shown, or a
						// plain string.
						if (json.get("error") instanceof JSONObject) {
							builder.setMessage(json.getJSONObject("error")
									.getString("warning"));
						} else {

							builder.setMessage(json.getString("error"));
						}
						builder.setTitle(R.string.tv_systemtip);
						builder.setPositiveButton(
								getString(R.string.tv_queren),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();

									}
								});

						builder.create().show();
					} else {
						// Shows the popup again above the buy bar, unless the activity is
						// finishing.
						if (mFinishProjectPopupWindow != null && !NewCartActivity.this.isFinishing())
							mFinishProjectPopupWindow.showAtLocation(
									(View) findViewById(R.id.layout_ok),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}
	/**
	 * Loads the cart for the current address and rebuilds Productlist, the shopping area and the
	 * point balance. onPreExecute reads address on the main thread and sends "" as address_id when
	 * none is set.
	 */
	class CartAsyncTask extends AsyncTask<String, Integer, String> {
		JSONObject js;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				js = new JSONObject();
				if (address != null) {
					js.put("address_id", address.getId());
				} else {
					js.put("address_id", "");
				}
			} catch (Exception e) {

			}
		}
		@Override
		protected String doInBackground(String... params) {
			String data = null;
			try {

				// Any exception leaves data null, which onPostExecute treats as a network failure.
				data = Httpconection.httpClient(NewCartActivity.this,
						Global.newcart,js);
			} catch (Exception e) {

			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (NewCartActivity.this != null && !NewCartActivity.this.isFinishing()) {
				pro.dismiss();
			}
			List<Product> list = new ArrayList<Product>();

			// A null reply or "error" shows the network toast, and the list stays empty.
			if (result != null && !result.equals("error")) {
				try {
					ifstock = true;
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.get("success").equals(true)) {
						JSONObject json = jsonobj.getJSONObject("data");
						// The point balance from the reply is stored in the shared MyData.
						if (json.has("point")) {
							MyData mydata = MainApplication.getInstance().getMyData();
							mydata.setPoint(json.getString("point"));
							MainApplication.getInstance().setMyData(mydata);
						}
						// area keeps its previous value when the reply has no shopping_area.
						if (json.has("shopping_area")) {
							area = json.getString("shopping_area");
							if (layout_system != null && tv_cart_tax != null) {
								if (area != null && area.equals("CN")) {
									layout_system.setVisibility(View.VISIBLE);
									tv_cart_tax.setVisibility(View.VISIBLE);
								} else {
									layout_system.setVisibility(View.GONE);
									tv_cart_tax.setVisibility(View.GONE);
								}
							}

						}
						JSONArray cartObject;
						cartObject = json.getJSONArray("cart");
						double acount = 0;
						// Flattens the partitions into one list in reply order, each product
						// carrying its partition's name and id. This keeps each vendor's products
						// together for the row headers.
						for (int j = 0; j < cartObject.length(); j++) {
							JSONObject product;
							product = cartObject.getJSONObject(j);
							JSONArray jsonarray = product
									.getJSONArray("products");
							int len = jsonarray.length();
							for (int i = 0; i < len; i++) {
								JSONObject item = jsonarray.getJSONObject(i);
								Product line = new Product();
								line.setCart_id(item.getString("cart_id"));
								line.setDeclare_customs_status(item.getString("declare_customs_status"));
								line.setProduct_id(item.getString("id"));
								line.setKey(item.getString("key"));
								line.setVendor_name(product
										.getString("partition_name"));
								line.setName(item.getString("name"));
								line.setImgurl(item.getString("thumb"));
								line.setQuantity(item.getInt("quantity"));
								line.setMaximum(item.getInt("maximum"));
								line.setMinimum(item.getInt("minimum"));
								line.setTotal(item.getString("total"));
								line.setProduct_tax(item
										.getString("product_tax"));
								line.setPrice(item.getString("price"));
								line.setSub_currency(item.getString("sub_currency"));
								line.setSub_price(item.getString("sub_price"));
								line.setModel(item.getString("model"));
								line.setStock(item.getBoolean("stock"));
								line.setPrice_Symbol(item
										.getString("price_symbol"));
								line.setPrice_amount(item
										.getDouble("price_amount"));
								line.setThird_party(item.getString("third_party"));
								if (item.has("package_quantity")) {
									line.setPackage_quantity(item.getInt("package_quantity"));
								}
								line.setVendor_id(product
										.getString("partition_id"));
								list.add(line);
								acount += line.getPrice_amount()
										* line.getQuantity();
							}
						}
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			} else {
				ToastUtil.NetworkToast(0);
			}
			// The list is replaced even when loading failed, leaving it empty or holding what was
			// parsed before a JSONException. MainApplication.setProduct shares the same list.
			Productlist = list;
			MainApplication.getInstance().setProduct(Productlist);
			// An empty result shows the empty-cart layout instead of the list.
			if (list.size() > 0) {
				if (Productlist != null && Productlist.size() != 0) {
					rl_cart.setVisibility(View.VISIBLE);
					ll_cart.setVisibility(View.GONE);
					myadapter.notifyDataSetChanged();
				}
			} else {
				rl_cart.setVisibility(View.GONE);
				ll_cart.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Loads the address book into MainApplication and picks the entry with default == 1. Whether
	 * or not that succeeds, it then starts CartAsyncTask; after a failed request (no network, or no
	 * login) or a reply it cannot read, the cart is loaded without an address.
	 */
	class GetDefaultAddressTask extends AsyncTask<String, Integer, String> {
		/**
		 * Fetches the address book with a GET; the result string is handled on the main thread.
		 */
		@Override
		protected String doInBackground(String... params) {
			String data = Httpconection.HttpGet(NewCartActivity.this,
					Global.address);
			return data;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			List<Addresses> list = new ArrayList<Addresses>();
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				new CartAsyncTask().execute();
				return;
			} else {
				try {
					JSONObject jsonobj = new JSONObject(result);
					// The default-address row is shown only to logged-in users.
					if (MainApplication.getInstance().getIflogin()) {
						ll_default_address.setVisibility(View.VISIBLE);
					} else {
						ll_default_address.setVisibility(View.GONE);

					}
					if (jsonobj.getBoolean("success")) {
						// addresses is an object keyed per address, and each value becomes one
						// Addresses. Absent optional fields fall back to 0 or the empty string
						// through optInt and optString.
						JSONObject JSON = jsonobj.getJSONObject("data")
								.getJSONObject("addresses");
						Iterator<?> keys = JSON.keys();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							JSONObject Json = JSON
									.getJSONObject(key);
							Addresses line = new Addresses();
							line.setId(Json.getString("address_id"));
							line.setFirstname(Json.getString("firstname"));
							line.setLastname(Json.getString("lastname"));
							line.setAddress_1(Json.getString("address_1"));
							line.setAddress_2(Json.getString("address_2"));
							line.setCity(Json.getString("city"));
							line.setCompany(Json.getString("company"));
							line.setCountry(Json.getString("country"));
							line.setPostcode(Json.getString("postcode"));
							line.setZone(Json.getString("zone"));
							line.setZone_id(Json.getString("zone_id"));
							line.setCountry_id(Json.getString("country_id"));
							line.setCountry(Json.getString("country"));
							line.setZone(Json.getString("zone"));
							line.setTelephone(Json.getString("telephone"));
							line.setDefaultAddress(Json.getInt("default"));
							line.setZone_level(Json.optInt("zone_level"));
							line.setId_card_number(Json.optString("id_card_number"));
							line.setId_card_type(Json.optInt("id_card_type"));
							list.add(line);
						}
						MainApplication.getInstance().setAddress(list);
						// Keeps the first entry with default == 1, as onResume does. When none
						// matches, the label keeps its current text.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getDefaultAddress() == 1) {
								address = list.get(i);
								tv_default_address.setText(list.get(i)
										.getCountry()
										+ " "
										+ list.get(i).getZone()
										+ list.get(i).getCity()
										+ " "
										+ list.get(i).getAddress_1()
										+ " "
										+ list.get(i).getAddress_2());
								break;
							}

						}
					} else {
						// An unsuccessful reply shows the choose-address prompt and leaves address
						// unchanged.
						tv_default_address
								.setText(getString(R.string.please_choose_address));
					}
					new CartAsyncTask().execute();

				} catch (Exception e) {
					e.printStackTrace();
					new CartAsyncTask().execute();
				}
			}
		}
	}

}
