/*
 * Shows a list of shopping orders, one row per order, and wires each row's buttons to pay, cancel,
 * confirm receipt, rate, track shipping or open after-sales. Network work runs on plain threads or
 * AsyncTasks. Threads store the reply in the shared response field and post a message to
 * startHandler, whose message code picks the reply branch. Payment methods and cancel reasons
 * share one bottom dialog, fed by ReasonList through DialogAdapter. The fields ifpay, order_id and
 * code record which flow is active and what was picked, so the last row tapped decides what gets
 * sent. Success paths call back through ReloadListener, so the owner must set it before any
 * request finishes.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.entity.PayMent;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.activity.AfterSalesActivity;
import com.example.activity.ChaseRatingsActivity;
import com.example.activity.CommentActivity;
import com.example.activity.LogisticsActivity;
import com.example.activity.OrdersitemActivity;
import com.example.activity.ReturnOrderActivity;
import com.example.activity.SubOrderWebActivity;
import com.example.app.MainApplication;
import com.example.bean.Order_status_category;
import com.example.bean.Orders;
import com.example.frament.AllOrderFrament;
import com.example.http.Httpconection;
import com.example.util.DensityUtil;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.ConfirmDialog;
import com.example.view.CustomDialog;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.ChatClient;
import com.main.activity.ChangepwdActivity;
import com.main.activity.ForgottenActivity;
import com.main.util.EasemobUtil;
import com.main.util.PayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersAdapter extends BaseAdapter {

	/**
	 * Used to inflate views, read strings and start screens. The repay branch of startHandler
	 * casts it to Activity, so that flow needs an Activity here.
	 */
	private Context context;
	private List<Orders> orders;
	private AllOrderFrament frament;
	/**
	 * Chooses which buttons a row shows. 0 picks them from the order's status group, and 1 to 4
	 * apply fixed sets. Any other value changes no button visibility, so recycled rows keep
	 * whatever state they had before.
	 */
	private int id;
	/**
	 * Title of the bottom dialog. It is rewritten for each flow, to the reason prompt or the
	 * payment prompt, just before the dialog is shown.
	 */
	private TextView tv_choose_name;
	/**
	 * Rows of the bottom dialog, replaced by a new list on each load. Payment entries fill code,
	 * name, logo and sort order. Refund reasons put the category id in the payment code field and
	 * fill only the name.
	 */
	private List<PayMent> ReasonList;
	private Dialog bottomDialog;
	private DialogAdapter adapter;
	/**
	 * True while the dialog offers payment methods and false while it offers cancel reasons. It
	 * decides what the dialog's confirm button sends and whether DialogAdapter shows logos.
	 */
	private boolean ifpay;
	/**
	 * Id of the order whose pay or cancel button was tapped last. Worker threads and the dialog's
	 * confirm button read it later.
	 */
	private String order_id;
	/**
	 * The selected payment code, or the selected refund category id. It is set by tapping a dialog
	 * row and never cleared here, so a previous choice stays selected when the dialog reopens with
	 * a matching entry.
	 */
	private String code;
	private String pay_id;
	/**
	 * One progress dialog shared by every request. It is shown before each call and dismissed in
	 * startHandler or onPostExecute.
	 */
	private ProgressDialog pro;
	/**
	 * Latest raw reply written by a worker thread. startHandler reads it after the message
	 * arrives, so only one reply is held at a time.
	 */
	private String response;
	private String currentUsername;
	private String password;
	private PayUtil payutil;
	private SharedPreferences sp;
	/**
	 * Local store used to look up and delete saved push notifications for an order when its row is
	 * opened.
	 */
	private DataHelper dh;
	
	
	
	/**
	 * Status groups read once when the adapter is built. Mode 0 in getView uses them only when
	 * there are exactly six.
	 */
	private List<Order_status_category> Status_list=MainApplication.getInstance().getOrder_statusList();
	
	
	
	public OrdersAdapter(Context contexts,List<Orders> orders, int id) {
		this.context = contexts;
		this.orders = orders;
		this.id = id;
		// Built once and reused, so every request in this adapter shares the same
		// cancel-on-touch-outside setting.
		pro=new ProgressDialog(context);
		pro.setMessage(context.getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
        dh=new DataHelper(context);
		sp = context.getSharedPreferences("userinfo", context.MODE_PRIVATE);
		password = sp.getString("password", null);
		currentUsername=MainApplication.getInstance()
				.getCustomer_id();
		// The bottom dialog and its list adapter must exist before any row's pay or cancel flow
		// can fill and show them.
		initDialog();
		payutil = PayUtil.getInstance();
		// PayUtil is a shared instance, so each new adapter replaces the listener set by the last
		// one. A callback id of 1 asks the owner to reload, and mReloadListener must be set by then or
		// this throws.
		payutil.setListener(new PayUtil.onListener() {
			@Override
			public void OnListener(int id) {
				if (id == 1) {
					mReloadListener.onReload();
				}
			}
		});
	}

	/**
	 * Swaps in a new order list and button mode, then redraws, so rows are rebuilt under the new
	 * mode.
	 */
	public void setList(List<Orders> orders, int id) {
		this.orders = orders;
		this.id = id;
		notifyDataSetChanged();
	}

	/**
	 * Builds the reusable bottom dialog once. Its confirm button later sends either a repay or a
	 * cancel request, depending on ifpay.
	 */
	public void initDialog() {
		bottomDialog = new Dialog(context, R.style.BottomDialog);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_reason, null);
		bottomDialog.setContentView(contentView);
		tv_choose_name = (TextView) contentView
				.findViewById(R.id.tv_choose_name);
		ImageView img_cancle = (ImageView) contentView
				.findViewById(R.id.img_cancle);
		Button bt_ok_reason = (Button) contentView
				.findViewById(R.id.bt_ok_reason);
		ListView list = (ListView) contentView.findViewById(R.id.list);
		ReasonList = new ArrayList<PayMent>();
		adapter = new DialogAdapter();
		list.setAdapter(adapter);
		// The cast relies on the root view having margin layout params after setContentView. The
		// width is the screen width minus 16dp; for example, if 16dp maps to 48px on a 1080px-wide
		// screen, the dialog is 1032px wide.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView
				.getLayoutParams();
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		params.width = screenWidth - DensityUtil.dp2px(context, 16);
		params.bottomMargin = DensityUtil.dp2px(context, 8);
		contentView.setLayoutParams(params);
		bottomDialog.setCanceledOnTouchOutside(true);
		bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
		bottomDialog.getWindow().setWindowAnimations(
				R.style.BottomDialog_Animation);
		img_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bottomDialog != null) {
					bottomDialog.dismiss();
				}
			}
		});
		bt_ok_reason.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				if (bottomDialog != null) {
					bottomDialog.dismiss();
				}
				// Progress is shown before the thread starts and dismissed by startHandler when
				// message 4 or 1 arrives.
				pro.show();
				// Repay path: posts the order id and the chosen payment code to the repay
				// endpoint, and the reply is handled as message 4.
				if (ifpay) {
					new Thread() {
						public void run() {
							try {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("order_id", order_id);
								jsonObject.put("payment_method", code);
								response = Httpconection.httpClient(context,
										Global.pay_again, jsonObject);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The message is sent even after an exception, so the handler still
							// runs and dismisses the progress dialog.
							Message me = new Message();
							me.what = 4;
							startHandler.sendMessage(me);
						};
					}.start();
				} else {
					// Cancel path: posts the chosen refund category id to the cancel endpoint for
					// this order, and the reply is handled as message 1.
					new Thread() {
						public void run() {
							try {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("refund_category_id", code);
								response = Httpconection.httpClient(context,
										Global.orderCancle + "/" + order_id,
										jsonObject);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Message me = new Message();
							me.what = 1;
							startHandler.sendMessage(me);
						};
					}.start();

				}
			}
		});

	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses row views through ViewHodler, then sets the texts, the button visibility for the
	 * current mode and fresh click listeners bound to this position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xlist_order_item, null);
			hodler.tv_order_id = (TextView) convertView
					.findViewById(R.id.tv_order_id);
			hodler.mylist_order_item = (ListView) convertView
					.findViewById(R.id.mylist_order_item);
			hodler.layout_order_tax = (LinearLayout) convertView
					.findViewById(R.id.layout_order_tax);
			hodler.tv_order_tax = (TextView) convertView
					.findViewById(R.id.tv_order_tax);
			hodler.tv_order_tax_price = (TextView) convertView
					.findViewById(R.id.tv_order_tax_price);
			hodler.tv_order_fare = (TextView) convertView
					.findViewById(R.id.tv_order_fare);
			hodler.tv_order_status = (TextView) convertView
					.findViewById(R.id.tv_order_status);
			hodler.tv_order_total = (TextView) convertView
					.findViewById(R.id.tv_order_total);
			hodler.tv_order_total_price = (TextView) convertView
					.findViewById(R.id.tv_order_total_price);
			hodler.tv_order_delete = (TextView) convertView
					.findViewById(R.id.tv_order_delete);
			hodler.tv_order_logistics = (TextView) convertView
					.findViewById(R.id.tv_order_logistics);
			hodler.tv_order_evaluate = (TextView) convertView
					.findViewById(R.id.tv_order_evaluate);
			hodler.tv_order_after_sales = (TextView) convertView
					.findViewById(R.id.tv_order_after_sales);
			hodler.tv_order_receipt = (TextView) convertView
					.findViewById(R.id.tv_order_receipt);
			hodler.tv_order_id_status = (TextView) convertView
					.findViewById(R.id.tv_order_id_status);
			hodler.tv_refend = (TextView) convertView
					.findViewById(R.id.tv_refend);
			hodler.tv_cancle = (TextView) convertView
					.findViewById(R.id.tv_cancle);
			hodler.tv_pay = (TextView) convertView
					.findViewById(R.id.tv_pay);
			hodler.tv_allow_rating_additiona = (TextView) convertView
					.findViewById(R.id.tv_allow_rating_additiona);
			convertView.setTag(hodler);

		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// The unread marker shows until the row is opened; the row click sets the read flag.
		if(orders.get(position).isIfread()){
			hodler.tv_order_id_status.setVisibility(View.GONE);
		}else{
			hodler.tv_order_id_status.setVisibility(View.VISIBLE);
		}
		
		
		hodler.tv_order_id.setText(context.getString(R.string.no_num)+":"
				+ orders.get(position).getId());
		
		// The refund label shows only when the refund id is not null, not the text "null" and not
		// empty, and the refund status name is not empty.
		if ((orders.get(position).getRefund_id() == null) || ("null".equals(orders.get(position).getRefund_id()))||(orders.get(position).getRefund_id().length()<=0)) {
			hodler.tv_refend.setVisibility(View.GONE);
		} else {
			hodler.tv_refend.setVisibility(View.VISIBLE);
			if(orders.get(position).getRefund_status_name().length()>0){
				hodler.tv_refend.setText(orders.get(position).getRefund_status_name());
			}else{
				hodler.tv_refend.setVisibility(View.GONE);
			}
		}
		// Captured so the after-sales listener can check the status group when tapped.
		final String status_id =orders.get(position).getOrder_status_id();
		// In mode 0, groups 0 to 5 are tested in order and the first group whose status contains
		// status_id wins. When status_id is null or there are not exactly six groups, no button is
		// touched. The branches for groups 3, 4 and 5 leave the delete button as it was.
		if (id == 0) {
			if(status_id!=null && Status_list!=null && Status_list.size()==6 ){
				if(Status_list.get(0).getStatus().contains(status_id)){
					hodler.tv_pay.setVisibility(View.GONE);
					hodler.tv_order_delete.setVisibility(View.GONE);
					hodler.tv_order_logistics.setVisibility(View.VISIBLE);
					hodler.tv_order_evaluate.setVisibility(View.GONE);
					hodler.tv_order_after_sales.setVisibility(View.GONE);
					hodler.tv_order_receipt.setVisibility(View.GONE);
					hodler.tv_cancle.setVisibility(View.VISIBLE);
				}else if(Status_list.get(1).getStatus().contains(status_id)){
					hodler.tv_pay.setVisibility(View.GONE);
					hodler.tv_order_delete.setVisibility(View.GONE);
					hodler.tv_order_logistics.setVisibility(View.VISIBLE);
					hodler.tv_order_evaluate.setVisibility(View.GONE);
					hodler.tv_order_receipt.setVisibility(View.GONE);
					hodler.tv_order_after_sales.setVisibility(View.VISIBLE);
					hodler.tv_cancle.setVisibility(View.GONE);
				}else if(Status_list.get(2).getStatus().contains(status_id)){
					hodler.tv_pay.setVisibility(View.GONE);
					hodler.tv_order_delete.setVisibility(View.GONE);
					hodler.tv_order_logistics.setVisibility(View.VISIBLE);
					hodler.tv_order_evaluate.setVisibility(View.GONE);
					hodler.tv_order_after_sales.setVisibility(View.GONE);
					hodler.tv_order_receipt.setVisibility(View.VISIBLE);
					hodler.tv_cancle.setVisibility(View.GONE);
				}else if(Status_list.get(3).getStatus().contains(status_id)){
					hodler.tv_pay.setVisibility(View.GONE);
					hodler.tv_order_logistics.setVisibility(View.VISIBLE);
					hodler.tv_order_evaluate.setVisibility(View.VISIBLE);
					hodler.tv_order_after_sales.setVisibility(View.VISIBLE);
					hodler.tv_order_receipt.setVisibility(View.GONE);
					hodler.tv_cancle.setVisibility(View.GONE);
				}else if(Status_list.get(4).getStatus().contains(status_id)){
					hodler.tv_pay.setVisibility(View.GONE);
					hodler.tv_order_logistics.setVisibility(View.VISIBLE);
					hodler.tv_order_evaluate.setVisibility(View.GONE);
					hodler.tv_order_after_sales.setVisibility(View.VISIBLE);
					hodler.tv_order_receipt.setVisibility(View.GONE);
					hodler.tv_cancle.setVisibility(View.GONE);
				}else if(Status_list.get(5).getStatus().contains(status_id)){
					hodler.tv_pay.setVisibility(View.VISIBLE);
					hodler.tv_order_logistics.setVisibility(View.GONE);
					hodler.tv_order_evaluate.setVisibility(View.GONE);
					hodler.tv_order_after_sales.setVisibility(View.GONE);
					hodler.tv_order_receipt.setVisibility(View.GONE);
					hodler.tv_cancle.setVisibility(View.VISIBLE);
				}else{
					hodler.tv_pay.setVisibility(View.GONE);
					hodler.tv_order_delete.setVisibility(View.GONE);
					hodler.tv_order_logistics.setVisibility(View.VISIBLE);
					hodler.tv_order_evaluate.setVisibility(View.GONE);
					hodler.tv_order_after_sales.setVisibility(View.GONE);
					hodler.tv_order_receipt.setVisibility(View.GONE);
					hodler.tv_cancle.setVisibility(View.GONE);
				}
			}
		} else if (id == 1) {
			hodler.tv_pay.setVisibility(View.GONE);
			hodler.tv_order_delete.setVisibility(View.GONE);
			hodler.tv_order_logistics.setVisibility(View.VISIBLE);
			hodler.tv_order_evaluate.setVisibility(View.GONE);
			hodler.tv_order_after_sales.setVisibility(View.GONE);
			hodler.tv_order_receipt.setVisibility(View.GONE);
			hodler.tv_cancle.setVisibility(View.VISIBLE);
		} else if (id == 2) {
			hodler.tv_pay.setVisibility(View.GONE);
			hodler.tv_order_delete.setVisibility(View.GONE);
			hodler.tv_order_logistics.setVisibility(View.VISIBLE);
			hodler.tv_order_evaluate.setVisibility(View.GONE);
			hodler.tv_order_receipt.setVisibility(View.GONE);
			hodler.tv_order_after_sales.setVisibility(View.VISIBLE);
			hodler.tv_cancle.setVisibility(View.GONE);
		} else if (id == 3) {
			hodler.tv_pay.setVisibility(View.GONE);
			hodler.tv_order_delete.setVisibility(View.GONE);
			hodler.tv_order_logistics.setVisibility(View.VISIBLE);
			hodler.tv_order_evaluate.setVisibility(View.GONE);
			hodler.tv_order_after_sales.setVisibility(View.GONE);
			hodler.tv_order_receipt.setVisibility(View.VISIBLE);
			hodler.tv_cancle.setVisibility(View.GONE);
		} else if (id == 4) {
			hodler.tv_pay.setVisibility(View.GONE);
			hodler.tv_order_logistics.setVisibility(View.VISIBLE);
			hodler.tv_order_evaluate.setVisibility(View.VISIBLE);
			hodler.tv_order_after_sales.setVisibility(View.VISIBLE);
			hodler.tv_order_receipt.setVisibility(View.GONE);
			hodler.tv_cancle.setVisibility(View.GONE);
		}
		// The extra-rating button shows only when the flag is exactly "1".
		if (orders.get(position).getAllow_rating_additional()!=null&&orders.get(position)
				.getAllow_rating_additional().equals("1")) {
			hodler.tv_allow_rating_additiona.setVisibility(View.VISIBLE);
		} else {
			hodler.tv_allow_rating_additiona.setVisibility(View.GONE);
		}
		// The format receives the number of products and the order total. For example, three
		// products with a total of "59.00" are formatted with the arguments 3 and "59.00".
		String data = context.getResources().getString(R.string.total_pcs);
		data = String.format(data, orders.get(position).getProduct()
				.size(), orders.get(position).getTotal());
		hodler.tv_order_total.setText(data);

		hodler.tv_order_status.setText(orders.get(position).getStatus());
		// A new item adapter is made on every bind, so the inner list always shows this position's
		// products.
		OrderitemAdapter itemadapter = new OrderitemAdapter(context, orders.get(position)
				.getProduct());
		hodler.mylist_order_item.setAdapter(itemadapter);
		// Paying first loads the payment methods through SubAsyncTask. Setting ifpay to true makes
		// the dialog's confirm button send the repay request afterwards.
		hodler.tv_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pro.show();
				order_id = orders.get(position).getId();
				ifpay = true;
				new SubAsyncTask().execute();
			}
		});
		// Cancelling first asks for confirmation and then loads refund reasons, handled as message
		// 2, which opens the dialog. The cancel request itself is sent from the dialog's confirm
		// button, with ifpay set to false here.
		hodler.tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ifpay = false;
				CustomDialog.Builder builder = new CustomDialog.Builder(context,false);
				builder.setTitle(R.string.tv_systemtip);
				builder.setMessage(R.string.order_cancle);
				builder.setNegativeButton(R.string.tv_cancel,new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.setPositiveButton(context.getString(R.string.tv_queren),	new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						pro.show();
						// Stored now so the dialog's confirm button, pressed later, cancels this
						// order.
						order_id = orders.get(position).getId();
						
						new Thread() {
							public void run() {
								try {
									response = Httpconection
											.HttpClientGet(
													context,
													 Global.orderCancle);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Message me = new Message();
								me.what = 2;
								startHandler.sendMessage(me);
							}
							
						}.start();
					}
				});
				builder.create().show();
			}
		});
				
		hodler.tv_allow_rating_additiona
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// The cast requires the order object to be Serializable, or putExtra will
						// not accept it.
						intent.putExtra("order", (Serializable) orders.get(position));
						intent.setClass(context,
								ChaseRatingsActivity.class);
						context.startActivity(intent);
					}
				});
		hodler.tv_refend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 退款
				Intent intent = new Intent();
				intent.setClass(context, ReturnOrderActivity.class);
				intent.putExtra("id", 1);
				intent.putExtra("refund_id", orders.get(position).getRefund_id());
				context.startActivity(intent);
			}
		});
		hodler.tv_order_after_sales.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Orders in status group 1 are offered a customer service chat instead of the
				// after-sales screen. Without a status id or at least two groups, the after-sales
				// screen opens.
				if(status_id!=null && Status_list!=null && Status_list.size()>1 && Status_list.get(1).getStatus().contains(status_id)){
					CustomDialog.Builder builder = new CustomDialog.Builder(context,false);
					builder.setTitle(R.string.tv_systemtip);
					builder.setNegativeButton(R.string.tv_cancel,
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					builder.setMessage(R.string.refund_recipt);
					builder.setPositiveButton(context.getString(R.string.tv_queren),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// If the chat client has no earlier login, it logs in through
									// EasemobUtil. Otherwise it builds the customer-service chat
									// intent and starts it from a new thread.
									if (!ChatClient.getInstance().isLoggedInBefore()) {
										EasemobUtil.getInstance().login(context, EasemobUtil.getInstance().SERVICE_NUM,null,null,null);
									}else{
										new Thread() {
											public void run() {
												Intent intent = new IntentBuilder(context)
												        .setShowUserNick(true).setServiceIMNumber("264")
												        .build();
											     context.startActivity(intent);
											}
											
										}.start();
									}
								}
					});
					builder.create().show();
				}else{
					Intent intent = new Intent(context,
							AfterSalesActivity.class);
					intent.putExtra("id", orders.get(position).getId());
					intent.putExtra("product", (Serializable) orders.get(position).getProduct());
					context.startActivity(intent);
				}
			}
		});
		hodler.tv_order_evaluate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 评价
				Intent intent = new Intent(context, CommentActivity.class);
				intent.putExtra("order", (Serializable) orders.get(position));
				context.startActivity(intent);
			}
		});
		hodler.tv_order_logistics.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 去物流
				Intent intent = new Intent(context, LogisticsActivity.class);
				intent.putExtra("id", orders.get(position).getId());
				context.startActivity(intent);
			}
		});
		// Confirming receipt asks for the account password, with links to the forgotten-password
		// and change-password screens.
		hodler.tv_order_receipt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确认收货
				final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(
						context,false);
				builder.setPositiveButton(new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int which) {
						pro.show();
						// Read on the UI thread before the worker starts, then posted as the
						// password to the confirm-receipt endpoint for this order.
						final String pw = builder.getPw();
						new Thread() {
							public void run() {
								try {
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("password", pw);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									response = Httpconection					
									.httpClient(
											context,
											Global.confirm_receipt
													+ orders.get(position)
															.getId(),
											jsonObject);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Message me = new Message();
								// The password dialog and row position travel in the message. The
								// handler dismisses the dialog only on success, so a wrong
								// password leaves it open for another try.
								me.obj = dialog;
								me.arg1 = position;
								me.what = 0;
								startHandler.sendMessage(me);
							}
							
						}.start();
						
					}
				});
				builder.setNegativeButton(new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				
				builder.setForgentClickListener(new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(context,ForgottenActivity.class);
						context.startActivity(intent);
					}
				});
				
				builder.setPassword(new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(context,ChangepwdActivity.class);
						context.startActivity(intent);
					}
				});
				
                builder.create().show();

			}
		});
		// Opening a row shows the order's detail screen. If the order was unread, it also marks it
		// read locally, removes its saved push records for six order event types, and reports the
		// push id to the server.
		convertView.setOnClickListener(new OnClickListener() {// 进入子订单

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, OrdersitemActivity.class);
						intent.putExtra("id", orders.get(position).getId());
						context.startActivity(intent);
						if(!orders.get(position).isIfread()){
							//更新未读状态
							orders.get(position).setIfread(true);
							notifyDataSetChanged();
							//删除和推送通知
							String push_id=dh.PushIdbyUId(orders.get(position).getId(), new String[]{"shopping_order_apply_refund","shopping_order_update_paid","shopping_order_update_pending","shopping_order_update_shipping","shopping_order_update_completed","shopping_order_update_commented"});
							dh.DelPushByUid(orders.get(position).getId(), new String[]{"shopping_order_apply_refund","shopping_order_update_paid","shopping_order_update_pending","shopping_order_update_shipping","shopping_order_update_completed","shopping_order_update_commented"});
							// An empty string means no saved push was found, and then nothing is
							// sent. The lookup must not return null here.
							if(!push_id.equals("")){
								new PushIDAsyncTask().execute(push_id);
							}
							
						}
					}

				});
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class ViewHodler {
		private TextView tv_order_id;
		private TextView tv_order_after_sales;
		private ListView mylist_order_item;
		private LinearLayout layout_order_tax;
		private TextView tv_order_tax;
		private TextView tv_refend;
		private TextView tv_pay;
		private TextView tv_cancle;
		private TextView tv_order_tax_price;
		private TextView tv_order_fare;
		private TextView tv_order_status;
		private TextView tv_order_total;
		private TextView tv_order_total_price;
		private TextView tv_order_delete;
		private TextView tv_order_logistics;
		private TextView tv_order_evaluate;
		private TextView tv_allow_rating_additiona;
		private TextView tv_order_receipt;
		private TextView tv_order_id_status;
	}

	/**
	 * Linear search that returns true on the first element equal to targetValue and false for an
	 * empty array. A null element throws, because equals is called on the element.
	 */
	public static boolean useLoop(String[] arr, String targetValue) {
		  for(String s: arr){
		    if(s.equals(targetValue))
		      return true;
		  }
		  return false;
		}

	
	// 退款理由和支付方式Adapter
	public class DialogAdapter extends BaseAdapter {

		/**
		 * Index of the row tapped last. Highlighting is decided by code, not by this value.
		 */
		private int item = 0;

		@Override
		public int getCount() {
			return ReasonList.size();
		}

		@Override
		public Object getItem(int position) {
			return ReasonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Stores the index and asks the list to redraw its rows.
		 */
		public void setItem(int item) {
			this.item = item;
			notifyDataSetChanged();
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_play, null);
			}
			ImageView image = (ImageView) convertView
					.findViewById(me.shihao.library.R.id.image);
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			TextView tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			tv_price.setVisibility(View.GONE);
			// Logos appear only in payment mode, because refund reasons carry no logo.
			if (!ifpay) {
				image.setVisibility(View.GONE);
			} else {
				image.setVisibility(View.VISIBLE);
				GlideUtil.imageLoad(image, ReasonList.get(position).getLogo());
			}
			tv_name.setText(ReasonList.get(position).getName());

			// A row is highlighted and checked when its code equals the selected code. Refund
			// reasons keep their category id in the same field, so one rule serves both flows.
			if (code!=null && (ReasonList.get(position).getPayment_code()!=null) && ReasonList.get(position).getPayment_code().equals(code)) {
				layout.setBackground(context.getResources().getDrawable(
						R.drawable.dialog_bg_play_select_true));
				check.setChecked(true);
			} else {
				layout.setBackground(context.getResources().getDrawable(
						R.drawable.dialog_bg_play_select_false));
				check.setChecked(false);
			}
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The redraw runs on a later layout pass, so the code assigned next is the one
					// the rows compare against.
					setItem(position);
					code = ReasonList.get(position).getPayment_code();
				}
			});

			return convertView;
		}

	}

	/**
	 * Runs on the thread that built the adapter, so the UI updates here. Message codes: 0 is the
	 * receipt result, 1 the cancel result, 2 the loaded refund reasons and 4 the repay result.
	 */
	private Handler startHandler = new Handler() {
		
		@Override
		public void handleMessage(Message me) {
			switch (me.what) {
			
			case 0:
				pro.dismiss();
				Dialog dialog=(Dialog) me.obj;
				int position=me.arg1;
				try {
					// A null reply or the text "error" counts as a network failure and shows the
					// network toast.
					if (response != null&& ! response.equals("error")) {
						JSONObject object = new JSONObject(response);
						// On success it closes the password dialog, asks the owner to reload, and
						// opens the comment screen for the same order.
						if (object.getBoolean("success")) {
							dialog.dismiss();
							mReloadListener.onReload();
							Intent intent=new Intent(context,CommentActivity.class);
							intent.putExtra("order", (Serializable) orders.get(position));
							context.startActivity(intent);
							ToastUtil.NetworkToast(1);
						}else{
							// Error messages are collected in key order or array order. For
							// example, an error of {"a":"x","b":"y"} builds "x\ny\n" and the toast
							// shows "x\ny".
							String Json="";
							if (object.get("error") instanceof JSONObject) {
								JSONObject js = object.getJSONObject("error");
								Iterator<?> keys = js.keys();
								while (keys.hasNext()) {
									String key = (String) keys.next();
									String value = js.getString(key);
									Json = Json+value+"\n";
							    }
							} else if (object.get("error") instanceof JSONArray) {
								JSONArray js = object.getJSONArray("error");
								for (int i = 0; i < js.length(); i++) {
									String value = js.getString(i);
									Json = Json+value+"\n";
								}
							}
							// The trailing newline is cut off. When error is neither an object nor
							// an array, its plain string value is shown instead.
							ToastUtil.ToastString(Json.length() > 0 ? Json.substring(0, Json.length()-1) : object.optString("error"));
						}
					}else{
						ToastUtil.NetworkToast(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
				break;
				
			case 1:
				// 取消订单
				pro.dismiss();
				if (response != null
						&& !response.equals("error")) {
					try {
						JSONObject object = new JSONObject(response);
						// "success" is read as a string, so a boolean true from the server also
						// reads as "true".
						if (object.getString("success").equals("true")) {
							ToastUtil.ToastString(context
									.getString(R.string.success));
							mReloadListener.onReload();
						} else {
							// Same error collection as the receipt branch, giving one toast line
							// per message.
							String Json="";
							if (object.get("error") instanceof JSONObject) {
								JSONObject js = object.getJSONObject("error");
								Iterator<?> keys = js.keys();
								while (keys.hasNext()) {
									String key = (String) keys.next();
									String value = js.getString(key);
									Json =Json+value+"\n";
							    }
							} else if (object.get("error") instanceof JSONArray) {
								JSONArray js = object.getJSONArray("error");
								for (int i = 0; i < js.length(); i++) {
									String value = js.getString(i);
									Json = Json+value+"\n";
								}
							}
							ToastUtil.ToastString(Json.length() > 0 ? Json.substring(0, Json.length()-1) : object.optString("error"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:
				// 取消订单的退款理由
				pro.dismiss();
				if (response != null
						&& !response.equals("error")) {
					try {
						JSONObject object = new JSONObject(response);
						if (object.getBoolean("success")) {
							// Each refund category is mapped into a PayMent, with its id in the
							// payment code, so DialogAdapter and the confirm button handle it like
							// a payment choice.
							ReasonList = new ArrayList<PayMent>();
							JSONArray array = object.getJSONArray("refund_categories");
							for (int i = 0; i < array.length(); i++) {
								PayMent reason = new PayMent();
								JSONObject ob = array.getJSONObject(i);
								reason.setPayment_code(ob.getString("refund_category_id"));
								reason.setName(ob.getString("name"));
								ReasonList.add(reason);
							}
							adapter.notifyDataSetChanged();
							if (tv_choose_name != null) {
								tv_choose_name
										.setText(context
												.getString(R.string.please_choose_reason));
							}
							// The dialog is shown only after the list is filled and the title set,
							// so it never opens with stale rows.
							bottomDialog.show();
						} else {
							// Same error collection as above, shown instead of the dialog.
							String Json="";
							if (object.get("error") instanceof JSONObject) {
								JSONObject js = object.getJSONObject("error");
								Iterator<?> keys = js.keys();
								while (keys.hasNext()) {
									String key = (String) keys.next();
									String value = js.getString(key);
									Json =Json+value+"\n";
							    }
							} else if (object.get("error") instanceof JSONArray) {
								JSONArray js = object.getJSONArray("error");
								for (int i = 0; i < js.length(); i++) {
									String value = js.getString(i);
									Json = Json+value+"\n";
								}
							}
							ToastUtil.ToastString(Json.length() > 0 ? Json.substring(0, Json.length()-1) : object.optString("error"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
		
				break;
			case 4:
				// 重新支付
				pro.dismiss();
				if (response != null
						&& !response.equals("error")) {
					try {
						JSONObject object = new JSONObject(response);
						if (object.getBoolean("success")) {
							 // Kept in a field as well as passed to PayUtil and to the web page.
							 pay_id=object.getJSONObject("pay").getString("pay_id");
							String result=payutil.pay(object.getJSONObject("pay").getString("payment_code"), pay_id, pro, context);
							// When PayUtil returns anything other than "0", the payment web page
							// opens with the reply's pay URL and is started for result with
							// request code 1.
							if (!result.equals("0")) {
								Intent intent=new Intent(context,SubOrderWebActivity.class);
								intent.putExtra("url", object.getJSONObject("pay").getString("pay_url"));
								intent.putExtra("pay_id", pay_id);
								((Activity)context).startActivityForResult(intent, 1);
							}
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
		
				break;	
			default:
				break;
			}
		}
	};
	
	/**
	 * Owner callback for a reload after a successful request or a PayUtil callback id of 1. It
	 * must be set before either can happen.
	 */
	private ReloadListener mReloadListener;
	// 回调接口
	public void setReloadListener(ReloadListener reloadListener) {
		mReloadListener = reloadListener;
	}

	/**
	 * Implemented by the owner to refetch orders after a state change.
	 */
	public interface ReloadListener {
		void onReload();
	}
	
	// 去支付
	class SubAsyncTask extends AsyncTask<String, Integer, String> {

		/**
		 * Fetches the repay options for order_id and returns null when the request throws.
		 */
		@Override
		protected String doInBackground(String... params) {
			String data = null;
			try {
				data = Httpconection.HttpClientGet(context, Global.pay_again +"/"+ order_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("--------", result + "====");
			pro.dismiss();
			JSONObject js;
			try {
				// A null result only dismisses the progress dialog, with no message to the user.
				if (result != null) {
					js = new JSONObject(result);
					if (js.getBoolean("success")) {
						// Both the outer and the nested success flags must be true. The inner
						// payment_methods object maps arbitrary keys to method objects, and each
						// one becomes a PayMent.
						if(js.getJSONObject("payment_methods").getBoolean("success")){
							ReasonList = new ArrayList<PayMent>();
							JSONObject jso=js.getJSONObject("payment_methods").getJSONObject("payment_methods");
							Iterator<?> keys = jso.keys();
							while (keys.hasNext()) {
								PayMent pay=new PayMent();
								String key = (String) keys.next();
								JSONObject item = jso.getJSONObject(key);
								pay.setPayment_code(item.getString("payment_code"));
								pay.setName(item.getString("name"));
								pay.setLogo(item.getString("logo"));
								pay.setSort_order(item.getString("sort_order"));
								ReasonList.add(pay);
							}
							// Sorted by PayMent's own ordering before display, since JSON key
							// order carries no meaning.
							Collections.sort(ReasonList);
							adapter.notifyDataSetChanged();
							tv_choose_name.setText(context.getString(R.string.choose_pay_method));
							bottomDialog.show();
					}else{
						// When the nested result fails, its error_warning text is shown instead of
						// the dialog.
						ToastUtil.ToastString(js.getJSONObject("payment_methods").getString("error_warning"));
					}
					} else {
						ToastUtil.ToastString(js.getString("error"));
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reports a push id to the server after its order is read. It posts a null body, and the reply
	 * is not used.
	 */
	class PushIDAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Only the first argument is used. The row click always passes exactly one non-empty
			// id.
			String pushid=params[0];
			String data = null;
			try {
				data = Httpconection.httpClient(context, Global.push+ "/"+ pushid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(result!=null && result.equals("error")){
				
			}
		}
	}
	

}
