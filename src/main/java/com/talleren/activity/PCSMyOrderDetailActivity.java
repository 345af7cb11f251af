/*
 * Shows one purchasing-agent order fetched from the server and runs the actions the server allows
 * on it. onCreate reads the order id from the launching intent, shows the progress dialog and
 * starts getDetail. getDetail's onPostExecute parses the response into orderDetailBean and calls
 * initData, which fills the address and remark text, binds the product, time and total adapters,
 * and shows each action button whose server flag is 1. Cancel, delete and confirm-receipt each
 * send their HTTP request on a plain thread that writes the shared result field and then posts a
 * what code to startHandler, which parses result on the main thread. Cancelling first opens an
 * in-layout reason panel backed by DialogAdapter, whose chosen id is kept in refund_category_id.
 */
package com.talleren.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.AnimationUtil;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.ConfirmDialog;
import com.example.view.CustomDialog;
import com.example.view.CustomProgressDialog;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.main.activity.ChangepwdActivity;
import com.main.activity.ForgottenActivity;
import com.talleren.bean.MyProductRefuseReason;
import com.talleren.bean.PCSOrderDetailBean;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the back area, every action button and the reason panel's
 * close and confirm views; onClick dispatches on the view id.
 */
public class PCSMyOrderDetailActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	private TextView tv_address_name, tv_address_telephone, tv_address_address;
	private MyListView listview_products;// 订单产品表
	private MyListView listView_time_list;// 时间表
	private MyListView listView_order_total;// 合计表
	private TextView tv_order_status;// 订单状态
	private TextView btn_process;
	private TextView btn_cancel;
	private TextView btn_pay;
	private TextView btn_receipt;
	private TextView btn_rating;
	private TextView btn_refund;
	private TextView btn_delete;
	private TextView tv_ramark;
	private LinearLayout layout_method;
	private ImageView iv_pop_dismiss;
	private ListView lv_list;
	private Button btn_pop_sure;
	private DialogAdapter adapter_dialog;
	/**
	 * initData replaces this with the bean's list. The adapters read the field on every call, so
	 * they always see whatever list it currently holds.
	 */
	private List<PCSOrderDetailBean.PurchasingAgentOrderProductsBean> purchasing_agent_order_products = new ArrayList<PCSOrderDetailBean.PurchasingAgentOrderProductsBean>();

	private List<PCSOrderDetailBean.PurchasingAgentOrderTotalBean> purchasing_agent_order_total = new ArrayList<PCSOrderDetailBean.PurchasingAgentOrderTotalBean>();
	private List<PCSOrderDetailBean.TimeListBean> time_list = new ArrayList<PCSOrderDetailBean.TimeListBean>();
	private String purchasing_agent_order_id;
	private CustomProgressDialog pro;
	/**
	 * Raw response body shared between the worker threads and startHandler. Each worker resets it
	 * to an empty string before its request and posts its message only after assigning it.
	 */
	private String result;
	private CustomDialog.Builder builder;
	private PCSOrderDetailBean orderDetailBean = new PCSOrderDetailBean();
	private List<MyProductRefuseReason> reasonList = new ArrayList<MyProductRefuseReason>();
	/**
	 * Empty means no reason has been picked yet. DialogAdapter compares each reason's id against
	 * this value to draw the checked row, and btn_pop_sure sends it unchanged.
	 */
	private String refund_category_id = "";
	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the activity,
	 * the main thread. The what codes are 0 after cancel, 1 after delete and 2 after
	 * confirm-receipt.
	 */
	private Handler startHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cancel result. On success the shared refresh flag is set to 1 and the detail is
			// fetched again with a fresh bean, so the status text and button visibility reflect
			// the cancelled order.
			case 0:
				pro.dismiss();
				try {
					// A null result or the literal "error" is treated as a network failure and
					// shown with toast code 0. Any other text must be JSON with a boolean
					// "success" key.
					if (result != null && !result.equals("error")) {
						JSONObject object = new JSONObject(result);
						if (object.getBoolean("success")) {
							PCSJsonXutil.getInstance().id_Order_refesh = 1;
							orderDetailBean = new PCSOrderDetailBean();
							new getDetail().execute();
						} else {
							PCSJsonXutil.getInstance().toastError(object);
						}
					} else {
						ToastUtil.NetworkToast(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Delete result. On success the order no longer exists, so the screen closes instead
			// of reloading.
			case 1:
				pro.dismiss();
				try {
					if (result != null && !result.equals("error")) {
						JSONObject object = new JSONObject(result);
						if (object.getBoolean("success")) {
							PCSJsonXutil.getInstance().id_Order_refesh = 1;
							finish();
						} else {
							PCSJsonXutil.getInstance().toastError(object);
						}
					} else {
						ToastUtil.NetworkToast(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Confirm-receipt result. msg.obj carries the password dialog so that it stays open
			// until the server answers. On success the comment screen opens for this order id.
			case 2:
				pro.dismiss();
				Dialog dialog = (Dialog) msg.obj;
				dialog.dismiss();
				try {
					if (result != null && !result.equals("error")) {
						JSONObject object = new JSONObject(result);
						if (object.getBoolean("success")) {
							PCSJsonXutil.getInstance().id_Order_refesh = 1;
							Intent intent = new Intent(PCSMyOrderDetailActivity.this, PCSCommentActivity.class);
							intent.putExtra("purchasing_agent_order_id", purchasing_agent_order_id);
							startActivity(intent);
							ToastUtil.NetworkToast(1);
						} else {
							PCSJsonXutil.getInstance().toastError(object);
						}
					} else {
						ToastUtil.NetworkToast(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pcs_my_orderdetail);
		pro = new CustomProgressDialog(PCSMyOrderDetailActivity.this);
		// The dialog returned by createDialog is the one kept, and it is shown before loading so
		// that getDetail's onPostExecute can dismiss it.
		pro = CustomProgressDialog.createDialog(PCSMyOrderDetailActivity.this);
		pro.show();
		// Every request URL built in this class appends this id.
		purchasing_agent_order_id = getIntent().getStringExtra("purchasing_agent_order_id");
		Log.e("order_id: ", purchasing_agent_order_id + "---");
		// May be null. initView creates the reason adapter only when it is not null, and
		// btn_cancel then skips the refresh.
		reasonList = MainApplication.getInstance().getMycancleReasonList();
		initView();
		new getDetail().execute();
	}

	/**
	 * Only looks up views and attaches listeners. Data arrives later through initData, which needs
	 * these fields set, so this must run before getDetail is started.
	 */
	private void initView() {
		findViewById(R.id.ll_fh).setOnClickListener(this);
		tv_address_name = (TextView) findViewById(R.id.tv_address_name);
		tv_address_telephone = (TextView) findViewById(R.id.tv_address_telephone);
		tv_address_address = (TextView) findViewById(R.id.tv_address_address);
		listview_products = (MyListView) findViewById(R.id.listview_products);
		listView_time_list = (MyListView) findViewById(R.id.listView_time_list);
		listView_order_total = (MyListView) findViewById(R.id.listView_order_total);
		tv_ramark = (TextView) findViewById(R.id.tv_ramark);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		btn_process = (TextView) findViewById(R.id.btn_process);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		btn_pay = (TextView) findViewById(R.id.btn_pay);
		btn_receipt = (TextView) findViewById(R.id.btn_receipt);
		btn_rating = (TextView) findViewById(R.id.btn_rating);
		btn_refund = (TextView) findViewById(R.id.btn_refund);
		btn_delete = (TextView) findViewById(R.id.btn_delete);
		btn_process.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		btn_receipt.setOnClickListener(this);
		btn_rating.setOnClickListener(this);
		btn_refund.setOnClickListener(this);
		btn_delete.setOnClickListener(this);

		layout_method = (LinearLayout) findViewById(R.id.layout_method);
		iv_pop_dismiss = (ImageView) findViewById(R.id.iv_pop_dismiss);
		lv_list = (ListView) findViewById(R.id.lv_list);
		btn_pop_sure = (Button) findViewById(R.id.btn_pop_sure);
		iv_pop_dismiss.setOnClickListener(this);
		btn_pop_sure.setOnClickListener(this);

		// With no reason list, lv_list has no adapter and the cancel panel opens empty.
		if (reasonList != null) {
			Log.e("reasonList.size(): ", reasonList.size() + "-----");
			adapter_dialog = new DialogAdapter();
			lv_list.setAdapter(adapter_dialog);
		}
	}

	/**
	 * Called only after a successful parse. Every value comes from orderDetailBean, and new
	 * adapters are set each time, so a reload after cancelling redraws all three lists.
	 */
	private void initData() {
		time_list = orderDetailBean.getTime_list();
		purchasing_agent_order_total = orderDetailBean.getPurchasing_agent_order_total();
		purchasing_agent_order_products = orderDetailBean.getPurchasing_agent_order_products();
		tv_address_name.setText(orderDetailBean.getShipping_name());
		tv_address_telephone.setText(orderDetailBean.getShipping_telephone());
		tv_address_address.setText(orderDetailBean.getShipping_address());
		tv_ramark.setText(orderDetailBean.getComment());
		OrderAdapter orderAdapter = new OrderAdapter();
		listview_products.setAdapter(orderAdapter);
		OrderTimeListAdapter orderTimeListAdapter = new OrderTimeListAdapter();
		listView_time_list.setAdapter(orderTimeListAdapter);
		OrderTotalAdapter orderTotalAdapter = new OrderTotalAdapter();
		listView_order_total.setAdapter(orderTotalAdapter);
		tv_order_status.setText(orderDetailBean.getStatus_name());
		// Each server flag is compared with 1 alone. For example, getBtn_pay() returning 0 or 2
		// hides the pay button, and only 1 shows it.
		if (orderDetailBean.getBtn_process() == 1) {
			btn_process.setVisibility(View.VISIBLE);
		} else {
			btn_process.setVisibility(View.GONE);
		}
		if (orderDetailBean.getBtn_cancel() == 1) {
			btn_cancel.setVisibility(View.VISIBLE);
		} else {
			btn_cancel.setVisibility(View.GONE);
		}
		if (orderDetailBean.getBtn_pay() == 1) {
			btn_pay.setVisibility(View.VISIBLE);
		} else {
			btn_pay.setVisibility(View.GONE);
		}
		if (orderDetailBean.getBtn_receipt() == 1) {
			btn_receipt.setVisibility(View.VISIBLE);
		} else {
			btn_receipt.setVisibility(View.GONE);
		}
		if (orderDetailBean.getBtn_rating() == 1) {
			btn_rating.setVisibility(View.VISIBLE);
		} else {
			btn_rating.setVisibility(View.GONE);
		}
		if (orderDetailBean.getBtn_refund() == 1) {
			btn_refund.setVisibility(View.VISIBLE);
		} else {
			btn_refund.setVisibility(View.GONE);
		}
		if (orderDetailBean.getBtn_delete() == 1) {
			btn_delete.setVisibility(View.VISIBLE);
		} else {
			btn_delete.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(final View v) {
		// A single Intent is shared by the navigation cases, and only those cases give it a target
		// class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_fh:
			finish();
			break;
		case R.id.btn_process: // 查看物流
			intent.setClass(PCSMyOrderDetailActivity.this, PCSViewLogisticsActivity.class);
			intent.putExtra("purchasing_agent_order_id", orderDetailBean.getPurchasing_agent_order_id());
			startActivity(intent);
			break;
		case R.id.btn_cancel: // 取消
			// Slides the reason panel into view. Notifying the adapter redraws the rows against
			// the current refund_category_id.
			layout_method.setVisibility(View.VISIBLE);
			layout_method.setAnimation(AnimationUtil.moveToViewLocation());
			if (adapter_dialog != null) {
				adapter_dialog.notifyDataSetChanged();
			}
			break;
		case R.id.btn_pay: // 支付
			intent.setClass(PCSMyOrderDetailActivity.this, PCSShopOrderActivity.class);
			intent.putExtra("purchasing_agent_order_id", orderDetailBean.getPurchasing_agent_order_id());
			startActivity(intent);
			break;
		case R.id.btn_receipt: // 确认收货
			// Confirming receipt requires the account password, which is entered in this dialog
			// and read through getPw().
			final ConfirmDialog.Builder builder2 = new ConfirmDialog.Builder(PCSMyOrderDetailActivity.this, false);
			builder2.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, int which) {
					// 确定
					pro.show();
					// The password is read on the main thread, before the worker starts, so the
					// worker only uses the captured string.
					final String pw = builder2.getPw();
					new Thread() {
						public void run() {
							try {
								JSONObject object = new JSONObject();
								// The body is {"password": pw}, posted to pcs_confirm_order with
								// the order id appended directly and no slash, unlike the cancel
								// URL.
								object.put("password", pw);

								result = "";
								result = Httpconection.httpClient(PCSMyOrderDetailActivity.this,
										Global.pcs_confirm_order + purchasing_agent_order_id, object);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Posted even when the request threw, so the progress dialog and the
							// password dialog are always closed by the handler.
							Message message = new Message();
							message.obj = dialog;
							message.what = 2;
							startHandler.sendMessage(message);
						}
					}.start();
				}

			});
			builder2.setNegativeButton(new DialogInterface.OnClickListener() {// 取消
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder2.setForgentClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 忘记密码
					Intent intent = new Intent(PCSMyOrderDetailActivity.this, ForgottenActivity.class);
					startActivity(intent);
				}
			});
			builder2.setPassword(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 密码管理
					Intent intent = new Intent(PCSMyOrderDetailActivity.this, ChangepwdActivity.class);
					startActivity(intent);
				}
			});
			builder2.create().show();
			break;
		case R.id.btn_rating: // 评价
			intent.setClass(PCSMyOrderDetailActivity.this, PCSCommentActivity.class);
			intent.putExtra("purchasing_agent_order_id", orderDetailBean.getPurchasing_agent_order_id());
			startActivity(intent);
			break;
		case R.id.btn_refund: // 申请退款
			intent.setClass(PCSMyOrderDetailActivity.this, PCSAfterSalesActivity.class);
			intent.putExtra("purchasing_agent_order_id", orderDetailBean.getPurchasing_agent_order_id());
			startActivity(intent);
			break;
		case R.id.btn_delete:

			// Stored in the builder field and rebuilt on every press of the delete button.
			builder = new CustomDialog.Builder(PCSMyOrderDetailActivity.this, false);
			builder.setTitle(R.string.tv_systemtip);
			builder.setMessage(R.string.tips_delete_order);
			builder.setNegativeButton(R.string.tv_cancel, new Dialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.setPositiveButton(getResources().getString(R.string.tv_queren), new Dialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// The confirmation dialog closes right away here, unlike the receipt flow,
					// whose dialog waits for the handler.
					dialog.dismiss();
					pro.show();
					new Thread() {
						public void run() {
							try {
								result = "";
								// Sends a DELETE to pcs_delete_order plus the order id, and then
								// always posts message 1.
								result = Httpconection.httpDelete(PCSMyOrderDetailActivity.this,
										Global.pcs_delete_order + purchasing_agent_order_id);
							} catch (Exception e) {
								e.printStackTrace();
							}
							startHandler.sendEmptyMessage(1);
						}
					}.start();
				}
			});
			builder.create().show();
			break;
		// Hides the panel without sending anything. The chosen reason stays in refund_category_id
		// for the next time the panel opens.
		case R.id.iv_pop_dismiss:
			layout_method.setVisibility(View.GONE);
			layout_method.setAnimation(AnimationUtil.moveToViewBottom());
			break;
		// Sends the current refund_category_id, which is still empty if no row was tapped, to
		// pcs_cancle_order + "/" + id. Message 0 is posted whether or not the call succeeded.
		case R.id.btn_pop_sure:
			layout_method.setVisibility(View.GONE);
			layout_method.setAnimation(AnimationUtil.moveToViewBottom());
			pro.show();
			new Thread() {
				public void run() {
					JSONObject obj = null;
					try {
						obj = new JSONObject();
						obj.put("refund_category_id", refund_category_id);
						result = "";

						result = Httpconection.httpClient(PCSMyOrderDetailActivity.this,
								Global.pcs_cancle_order + "/" + purchasing_agent_order_id, obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					startHandler.sendEmptyMessage(0);
				}
			}.start();
			break;
		default:
			break;
		}

	}

	// 订单商品列表
	private class OrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return purchasing_agent_order_products.size();
		}

		@Override
		public Object getItem(int position) {
			return purchasing_agent_order_products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: views found on first inflation are cached in the tag and
		 * reused when the row is recycled. The quantity is prefixed with "×", so a quantity of 2
		 * shows "×2".
		 */
		@Override
		public View getView(int position, View currentView, ViewGroup arg2) {
			HolderView holderView;
			if (currentView == null) {
				holderView = new HolderView();
				currentView = LayoutInflater.from(PCSMyOrderDetailActivity.this).inflate(R.layout.order_item, null);
				holderView.tv_price = (TextView) currentView.findViewById(R.id.order_item_price);
				holderView.tv_name = (TextView) currentView.findViewById(R.id.order_item_name);
				holderView.tv_model = (TextView) currentView.findViewById(R.id.order_item_model);
				holderView.tv_quantity = (TextView) currentView.findViewById(R.id.order_item_quantity);
				holderView.image = (ImageView) currentView.findViewById(R.id.order_item_img);
				currentView.setTag(holderView);
			} else {
				holderView = (HolderView) currentView.getTag();
			}
			// 加载图片
			GlideUtil.imageLoad(holderView.image,
					purchasing_agent_order_products.get(position).getPurchasing_agent_product_image().getMiddle());
			holderView.tv_name.setText(purchasing_agent_order_products.get(position).getPurchasing_agent_product_name());
			holderView.tv_price.setText(purchasing_agent_order_products.get(position).getPrice());
			holderView.tv_quantity.setText("×" + purchasing_agent_order_products.get(position).getQuantity());
			return currentView;
		}

		/**
		 * Holds the row's child views so that findViewById runs only once per inflated row.
		 */
		private class HolderView {
			private ImageView image;
			private TextView tv_name, tv_model, tv_quantity, tv_price;
		}
	}

	/**
	 * Rows for the cancel-reason panel. The checked row is chosen by comparing ids with
	 * refund_category_id, not by the item position.
	 */
	private class DialogAdapter extends BaseAdapter {
		private int item = 0;

		public void setItem(int index) {
			item = index;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns reasonList.size() in both branches, so an empty list gives 0 rows.
			return reasonList.size() == 0 ? 0 : reasonList.size();
		}

		@Override
		public Object getItem(int position) {
			return reasonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * View.setBackground(Drawable) was added in API 16, which is why the annotation is
		 * present.
		 */
		@TargetApi(16)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PCSMyOrderDetailActivity.this).inflate(R.layout.adapter_play, null);
			}
			// This id comes from the library's R class rather than the app's. The image view is
			// always hidden, so only the name and checkbox are shown.
			ImageView image = (ImageView) convertView.findViewById(me.shihao.library.R.id.image);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
			image.setVisibility(View.GONE);
			tv_name.setText(reasonList.get(position).getName());

			// A row is checked only when its id equals refund_category_id. A null id on either
			// side never matches, so with the empty initial value nothing is checked.
			if (refund_category_id != null && reasonList.get(position).getRefund_category_id() != null
					&& reasonList.get(position).getRefund_category_id().equals(refund_category_id)) {

				layout.setBackground(getResources().getDrawable(R.drawable.dialog_bg_play_select_true));
				check.setChecked(true);
			} else {
				layout.setBackground(getResources().getDrawable(R.drawable.dialog_bg_play_select_false));
				check.setChecked(false);
			}

			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The redraw that setItem requests runs after this click handler returns, so
					// by then the rows see the new refund_category_id assigned on the next line.
					setItem(position);
					refund_category_id = reasonList.get(position).getRefund_category_id();
				}

			});

			return convertView;
		}

	}

	// 订单合计列表
	private class OrderTotalAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return purchasing_agent_order_total.size();
		}

		@Override
		public Object getItem(int position) {
			return purchasing_agent_order_total.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shares the pcs_adapter_order_total layout with the time list, always showing the rl_two
		 * variant and hiding ll_one. The "" prefix turns a null title into the text "null" instead
		 * of passing null to setText.
		 */
		@Override
		public View getView(int position, View currentView, ViewGroup arg2) {
			if (currentView == null) {
				currentView = LayoutInflater.from(PCSMyOrderDetailActivity.this)
						.inflate(R.layout.pcs_adapter_order_total, null);
			}

			LinearLayout ll_one = (LinearLayout) currentView.findViewById(R.id.ll_one);
			RelativeLayout rl_two = (RelativeLayout) currentView.findViewById(R.id.rl_two);
			ll_one.setVisibility(View.GONE);
			rl_two.setVisibility(View.VISIBLE);
			TextView tv_title_two = (TextView) currentView.findViewById(R.id.tv_title_two);
			TextView tv_value_two = (TextView) currentView.findViewById(R.id.tv_value_two);
			tv_title_two.setText("" + purchasing_agent_order_total.get(position).getTitle());
			tv_value_two.setText(purchasing_agent_order_total.get(position).getValue());
			return currentView;
		}
	}

	// 时间列表
	private class OrderTimeListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return time_list.size();
		}

		@Override
		public Object getItem(int position) {
			return time_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Same two-column row as the totals list, with the entry's content shown as its value.
		 */
		@Override
		public View getView(int position, View currentView, ViewGroup arg2) {
			if (currentView == null) {
				currentView = LayoutInflater.from(PCSMyOrderDetailActivity.this)
						.inflate(R.layout.pcs_adapter_order_total, null);
			}
			LinearLayout ll_one = (LinearLayout) currentView.findViewById(R.id.ll_one);
			RelativeLayout rl_two = (RelativeLayout) currentView.findViewById(R.id.rl_two);
			ll_one.setVisibility(View.GONE);
			rl_two.setVisibility(View.VISIBLE);
			TextView tv_title_two = (TextView) currentView.findViewById(R.id.tv_title_two);
			TextView tv_value_two = (TextView) currentView.findViewById(R.id.tv_value_two);
			tv_title_two.setText("" + time_list.get(position).getTitle());
			tv_value_two.setText(time_list.get(position).getContent());
			return currentView;
		}
	}

	/**
	 * Loads the order detail with a GET to purchasing_add_newOrder + "/" + the order id, and
	 * applies the result on the main thread.
	 */
	class getDetail extends AsyncTask<String, String, String> {

		protected String doInBackground(String... args) {
			String result = Httpconection.HttpClientGet(PCSMyOrderDetailActivity.this,
					Global.purchasing_add_newOrder + "/" + purchasing_agent_order_id);
			return result;
		}

		/**
		 * Success requires the "success" value to equal Boolean true; a string "true" would not
		 * match. The order object is read from data.purchasing_agent_order. A missing key raises
		 * JSONException, which is only printed, and the screen keeps its previous content.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pro.dismiss();
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
			} else {
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.get("success").equals(true)) {
						orderDetailBean = PCSJsonXutil.getInstance().orderDetailBean(
								obj.getJSONObject("data").getJSONObject("purchasing_agent_order").toString());
						Log.e("orderDetailBean: ", orderDetailBean.getPurchasing_agent_order_id() + "----");
						initData();
					} else {
						PCSJsonXutil.getInstance().toastError(obj);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
