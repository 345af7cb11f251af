/*
 * Fills each row of a list of refund orders and wires up that row's action buttons, showing or
 * hiding each button by the refund's status string and a few per-refund flags. Delete, cancel and
 * intervention actions ask for confirmation in a dialog, then run an HTTP call on a new thread.
 * That thread stores the reply in the shared `response` field and posts a Message whose `what`
 * picks the handling and whose `arg1` carries the row position. The Handler parses the JSON reply
 * and either removes the row (what 2) or rebuilds it from the returned refund_order (what 0), then
 * refreshes the list. Opening an unread row marks it read, deletes its local push record through
 * DataHelper and sends the push id to the server through PushIDAsyncTask.
 */
package com.example.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.activity.ConfirmBankActivity;
import com.business.activity.NegotiateRefundActivity;
import com.example.activity.RefundAddressActivity;
import com.example.activity.RefundDeailsActivity;
import com.example.activity.ReturnMailActivity;
import com.example.bean.Product;
import com.example.bean.RefundDeails;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.main.activity.IntegralActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over a mutable list of RefundDeails, where the row index is the only key. Background
 * replies find their row again by position, so any change to the list order while a request is in
 * flight moves where the reply lands.
 */
public class ReturnOrdersAdapter extends BaseAdapter {

	/**
	 * Backing list, changed in place: by setList, by the Handler (set for what 0, remove for what
	 * 2) and by setIfread on row click.
	 */
	private List<RefundDeails> refunds;
	/**
	 * One progress dialog shared by every row's network action. It is shown before each request
	 * thread starts and dismissed by the Handler when the reply message arrives.
	 */
	private ProgressDialog pro;
	/**
	 * Last reply body, written by a worker thread and read by the Handler. Null means the request
	 * threw, and the literal "error" is also treated as a network failure. Requests that overlap
	 * share this one field.
	 */
	private String response;
	private Context context;
	/**
	 * Local store of push records, used only when an unread row is opened.
	 */
	private DataHelper dh;

	/**
	 * The same context builds the progress dialog and the confirm dialogs and starts every
	 * activity opened from a row, so it must be able to show dialogs.
	 */
	public ReturnOrdersAdapter(Context context,
			List<RefundDeails> refunds) {
		pro = new ProgressDialog(context);
		pro.setMessage(context.getString(R.string.loading));
		dh = new DataHelper(context);
		this.context = context;
		this.refunds = refunds;
	}

	/**
	 * Swaps the list reference without copying it. A reply still in flight applies its arg1
	 * position to whichever list is current when it arrives.
	 */
	public void setList(List<RefundDeails> refunds) {
		this.refunds = refunds;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, because size() is called on it directly.
		return refunds.size();
	}

	@Override
	public Object getItem(int position) {
		return refunds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so ids shift after the Handler removes a row.
		return position;
	}
	/**
	 * Caches each row's views in the convertView tag, so findViewById runs once per inflated row
	 * and not on every bind.
	 */
	class ViewHodler {
		private TextView tv_order_id;
		private ListView mylist_order_item;
		private TextView tv_order_status;
		private TextView tv_order_total;
		private TextView tv_order_total_price;
		private TextView tv_order_delete;
		private TextView tv_order_return_money;
		private TextView tv_order_returning;
		private TextView tv_order_return;
		private TextView tv_order_return_app;
		private TextView tv_order_return_cancle;
		private TextView tv_order_write;
		private TextView tv_order_id_status;
		private TextView tv_consult_record;
		private TextView tv_order_express;
		private TextView tv_order_return_mail;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHodler hodler;
		// A recycled convertView keeps the visibility and listeners set for whatever row used it
		// last, which is why every bind below sets them again.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.return_order_item, null);
			hodler.tv_order_id = (TextView) convertView
					.findViewById(R.id.tv_order_id);
			hodler.mylist_order_item = (ListView) convertView
					.findViewById(R.id.mylist_order_item);
			hodler.tv_order_status = (TextView) convertView
					.findViewById(R.id.tv_order_status);
			hodler.tv_order_total = (TextView) convertView
					.findViewById(R.id.tv_order_total);

			hodler.tv_order_total_price = (TextView) convertView
					.findViewById(R.id.tv_order_total_price);

			hodler.tv_order_delete = (TextView) convertView
					.findViewById(R.id.tv_order_delete);

			hodler.tv_order_return_money = (TextView) convertView.
					findViewById(R.id.tv_order_return_money);

			hodler.tv_order_returning = (TextView) convertView.
					findViewById(R.id.tv_order_returning);

			hodler.tv_order_return = (TextView) convertView.
					findViewById(R.id.tv_order_return);

			hodler.tv_order_return_app = (TextView) convertView.
					findViewById(R.id.tv_order_return_app);

			hodler.tv_order_return_cancle = (TextView) convertView.
					findViewById(R.id.tv_order_return_cancle);

			hodler.tv_order_write = (TextView) convertView.
					findViewById(R.id.tv_order_write);

			hodler.tv_order_id_status = (TextView) convertView
					.findViewById(R.id.tv_order_id_status);

			hodler.tv_consult_record = (TextView) convertView
					.findViewById(R.id.tv_consult_record);

			hodler.tv_order_express = (TextView) convertView
					.findViewById(R.id.tv_order_express);
			hodler.tv_order_return_mail = (TextView) convertView
					.findViewById(R.id.tv_order_return_mail);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		// The unread marker is shown until isIfread() is true; the row click below sets that flag.
		if (refunds.get(position).isIfread()) {
			hodler.tv_order_id_status.setVisibility(View.GONE);
		} else {
			hodler.tv_order_id_status.setVisibility(View.VISIBLE);
		}

		hodler.tv_order_id.setText(context.getString(R.string.return_no)
				+ refunds.get(position).getRefund_order_id());

		// need_deliver must be non-null here. Only "1" shows the return-by-mail button; any other
		// value hides it.
		if (refunds.get(position).getNeed_deliver().equals("1")) {
			hodler.tv_order_return_mail.setVisibility(View.VISIBLE);
		} else {
			hodler.tv_order_return_mail.setVisibility(View.GONE);
		}

		// Each status branch sets the visibility of its buttons explicitly because views are
		// recycled. A null or unmatched status changes none of these buttons, so they keep the
		// state of the previous row bound to this view.
		String status_id =  refunds.get(position)
				.getStatus();
		if(status_id != null && status_id.equals("pending_refund")){ //退款申请
			hodler.tv_order_delete.setVisibility(View.GONE);//删除        close
			hodler.tv_order_write.setVisibility(View.GONE);//填写银行信息   close
			hodler.tv_order_return_money.setVisibility(View.GONE);//马上退钱     close
			hodler.tv_order_return.setVisibility(View.VISIBLE);//协商历史   open
			hodler.tv_order_return_cancle.setVisibility(View.VISIBLE);//取消退款 open
			hodler.tv_order_express.setVisibility(View.GONE);//退货信息填写  close
			hodler.tv_consult_record.setVisibility(View.GONE);//协商记录  close
			// Intervention state: "0" hides both intervention views, "1" shows only
			// tv_order_returning, and "2" shows only tv_order_return_app. Null or any other value
			// leaves both as they were.
			if(refunds.get(position).getIntervened() != null &&
					refunds.get(position).getIntervened().equals("0")){
				hodler.tv_order_returning.setVisibility(View.GONE);//客服介入   close
				hodler.tv_order_return_app.setVisibility(View.GONE);//客服介入进度 close
			}else if(refunds.get(position).getIntervened() != null &&
					refunds.get(position).getIntervened().equals("1")){
				hodler.tv_order_returning.setVisibility(View.VISIBLE);
				hodler.tv_order_return_app.setVisibility(View.GONE);
			}else if(refunds.get(position).getIntervened() != null &&
					refunds.get(position).getIntervened().equals("2")){
				hodler.tv_order_returning.setVisibility(View.GONE);
				hodler.tv_order_return_app.setVisibility(View.VISIBLE);
			}
		}else if(status_id != null && status_id.equals("canceled")){ //确认拒绝退款
			hodler.tv_order_delete.setVisibility(View.VISIBLE);//删除
			hodler.tv_consult_record.setVisibility(View.VISIBLE);//协商记录
			hodler.tv_order_express.setVisibility(View.GONE);//退货信息填写
			hodler.tv_order_return_money.setVisibility(View.GONE);//马上退钱
			hodler.tv_order_write.setVisibility(View.GONE);//填写银行信息
			hodler.tv_order_returning.setVisibility(View.GONE);//客服介入
			hodler.tv_order_return.setVisibility(View.GONE);//协商历史
			hodler.tv_order_return_app.setVisibility(View.GONE);//客服介入进度
			hodler.tv_order_return_cancle.setVisibility(View.GONE);//取消退款
		}else if(status_id != null && status_id.equals("refunding")){ //确认退款中
			hodler.tv_order_delete.setVisibility(View.GONE);//删除
			hodler.tv_consult_record.setVisibility(View.VISIBLE);//协商记录
			hodler.tv_order_express.setVisibility(View.GONE);//退货信息填写
			hodler.tv_order_return_money.setVisibility(View.GONE);//马上退钱
			hodler.tv_order_write.setVisibility(View.GONE);//填写银行信息
			hodler.tv_order_returning.setVisibility(View.GONE);//客服介入
			hodler.tv_order_return.setVisibility(View.GONE);//协商历史
			hodler.tv_order_return_app.setVisibility(View.GONE);//客服介入进度
			hodler.tv_order_return_cancle.setVisibility(View.GONE);//取消退款
		}else if(status_id != null && (status_id.equals("refunded")||status_id.equals("transferred")) ){ //退款成功
			hodler.tv_order_delete.setVisibility(View.VISIBLE);//删除
			hodler.tv_order_return_money.setVisibility(View.VISIBLE);//马上退钱
			hodler.tv_consult_record.setVisibility(View.VISIBLE);//协商记录
			hodler.tv_order_express.setVisibility(View.GONE);//退货信息填写
			hodler.tv_order_write.setVisibility(View.GONE);//填写银行信息
			hodler.tv_order_returning.setVisibility(View.GONE);//客服介入
			hodler.tv_order_return.setVisibility(View.GONE);//协商历史
			hodler.tv_order_return_app.setVisibility(View.GONE);//客服介入进度
			hodler.tv_order_return_cancle.setVisibility(View.GONE);//取消退款
		}else if(status_id !=null && status_id.equals("confirmed")){ //申请通过
			hodler.tv_order_delete.setVisibility(View.GONE);//删除
			// The return-shipping entry appears only when pickup is exactly 1, for example pickup
			// 0 or 2 hides it.
			if(refunds.get(position).getPickup() == 1){
				hodler.tv_order_express.setVisibility(View.VISIBLE);//退货信息填写
			}else{
				hodler.tv_order_express.setVisibility(View.GONE);//退货信息填写
			}
			hodler.tv_consult_record.setVisibility(View.VISIBLE);//协商记录
			hodler.tv_order_write.setVisibility(View.GONE);//填写银行信息
			hodler.tv_order_return_money.setVisibility(View.GONE);//马上退钱
			hodler.tv_order_returning.setVisibility(View.GONE);//客服介入
			hodler.tv_order_return.setVisibility(View.GONE);//协商历史
			hodler.tv_order_return_app.setVisibility(View.GONE);//客服介入进度
			hodler.tv_order_return_cancle.setVisibility(View.GONE);//取消退款
		}else if(status_id != null && status_id.equals("waiting_input")){  //申请确认退款
			hodler.tv_order_delete.setVisibility(View.GONE);//删除
			// is_confirm_bank must be non-null. Only "2" offers the bank-information form.
			if(refunds.get(position).getIs_confirm_bank().equals("2")){
				hodler.tv_order_write.setVisibility(View.VISIBLE);//填写银行信息
			}else{
				hodler.tv_order_write.setVisibility(View.GONE);//填写银行信息
			}
			hodler.tv_consult_record.setVisibility(View.VISIBLE);//协商记录
			hodler.tv_order_express.setVisibility(View.GONE);//退货信息填写
			hodler.tv_order_return_money.setVisibility(View.GONE);//马上退钱
			hodler.tv_order_returning.setVisibility(View.GONE);//客服介入
			hodler.tv_order_return.setVisibility(View.GONE);//协商历史
			hodler.tv_order_return_app.setVisibility(View.GONE);//客服介入进度
			hodler.tv_order_return_cancle.setVisibility(View.GONE);//取消退款
		}else if(status_id != null && (status_id.equals("refunding") || status_id.equals("transferring"))){//经办和出款中
			hodler.tv_order_delete.setVisibility(View.GONE);//删除
			hodler.tv_consult_record.setVisibility(View.VISIBLE);//协商记录
			hodler.tv_order_write.setVisibility(View.GONE);//填写银行信息
			hodler.tv_order_express.setVisibility(View.GONE);//退货信息填写
			hodler.tv_order_return_money.setVisibility(View.GONE);//马上退钱
			hodler.tv_order_returning.setVisibility(View.GONE);//客服介入
			hodler.tv_order_return.setVisibility(View.GONE);//协商历史
			hodler.tv_order_return_app.setVisibility(View.GONE);//客服介入进度
			hodler.tv_order_return_cancle.setVisibility(View.GONE);//取消退款
		}
		String data =  context.getResources().getString(R.string.total_pcs);

		// Formats the total_pcs resource with two arguments: the product count, then the total
		// string. For example, a refund with 3 products passes 3 first and getTotal() second.
		data = String.format(data, refunds.get(position).getProduct().size(), refunds.get(position)
				.getTotal());

		hodler.tv_order_total.setText(data);
		hodler.tv_order_status.setText(refunds.get(position).getStatus_name());
		// A fresh item adapter is made on every bind, so the nested list always shows this
		// position's products even on a recycled view.
		OrderitemAdapter itemadapter = new OrderitemAdapter(context, refunds
				.get(position).getProduct());
		hodler.mylist_order_item.setAdapter(itemadapter);

		//pickup退货信息填写
		hodler.tv_order_express.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, RefundAddressActivity.class);
				intent.putExtra("id", refunds.get(position).getRefund_order_id());
				context.startActivity(intent);
			}
		});

		//填写退款银行信息
		hodler.tv_order_write.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,ConfirmBankActivity.class);
				// ConfirmBankActivity receives the parent order id under shop_order_refund_id, the
				// refund id under refund_order_id, and the int 1 under id.
				intent.putExtra("shop_order_refund_id", refunds.get(position).getOrder_id());
				intent.putExtra("refund_order_id", refunds.get(position).getRefund_order_id());
				intent.putExtra("id", 1);
				context.startActivity(intent);
			}
		});

		//删除退款订单
		hodler.tv_order_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog isExit = new AlertDialog.Builder(context).create();
				// 对话框标题
				isExit.setTitle(context.getString(R.string.tv_systemtip));
				isExit.setMessage(context.getString(R.string.tv_suredelete));
				isExit.setButton(context.getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is shown before the thread starts; the Handler's what 2 case
						// dismisses it.
						pro.show();
						new Thread() {
							public void run() {
								try {
									// Runs off the main thread. An exception leaves response null,
									// which the Handler reports as a network failure.
									response = Httpconection.HttpDelete(context,
											Global.shop_refund + "/delete/"
													+ refunds.get(position).getRefund_order_id(),
											null);
								} catch (Exception e) {
									response = null;
									e.printStackTrace();
								}
								Message msg = new Message();
								// what 2 makes the Handler remove the row at arg1 when the reply
								// reports success.
								msg.what = 2;
								msg.arg1 = position;
								startHandler.sendMessage(msg);
							}
						}.start();
					}
				});
				isExit.setButton2(context.getString(R.string.tv_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// 显示对话框
				isExit.show();
			}
		});

		//马上退钱
		hodler.tv_order_return_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens IntegralActivity without extras, so it does not learn which refund was
				// tapped.
				intent.setClass(context,IntegralActivity.class);
				context.startActivity(intent);
			}
		});

		//退款协商记录
		hodler.tv_consult_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the same negotiation screen with the same extras as tv_order_return below.
				// The status branches decide which of the two buttons is visible.
				Intent intent = new Intent(context, NegotiateRefundActivity.class);
				intent.putExtra("refund_id",refunds.get(position).getRefund_order_id());
				intent.putExtra("id", 1);
				context.startActivity(intent);

			}
		});
		//退款协商记录
		hodler.tv_order_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NegotiateRefundActivity.class);
				intent.putExtra("refund_id",refunds.get(position).getRefund_order_id());
				intent.putExtra("id", 1);
				context.startActivity(intent);
			}
		});

		//客服介入
		hodler.tv_order_return_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog isExit = new AlertDialog.Builder(context).create();
				// 对话框标题
				isExit.setTitle(context.getString(R.string.tv_systemtip));
				isExit.setMessage(context.getString(R.string.refund_intervention));
				isExit.setButton(context.getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pro.show();
						new Thread() {
							public void run() {
								try {
									// Intervention is requested with a GET on
									// shop_refund/intervene/<refund id>. what 0 then expects the
									// updated refund_order in the reply.
									response = Httpconection.HttpClientGet(context,
											Global.shop_refund + "/intervene/"
													+ refunds.get(position).getRefund_order_id()
									);
								} catch (Exception e) {
									response = null;
									e.printStackTrace();
								}
								Message msg = new Message();
								msg.what = 0;
								msg.arg1 = position;
								startHandler.sendMessage(msg);
							}
						}.start();
					}
				});
				isExit.setButton2(context.getString(R.string.tv_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// 显示对话框
				isExit.show();
			}
		});

		//取消退款
		hodler.tv_order_return_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog isExit = new AlertDialog.Builder(context).create();
				// 对话框标题
				isExit.setTitle(context.getString(R.string.tv_systemtip));
				isExit.setMessage(context.getString(R.string.tv_cancle_refund));
				isExit.setButton(context.getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pro.show();
						new Thread() {
							public void run() {
								try {
									// Cancelling sends DELETE to shop_refund/<refund id>, unlike
									// delete, which uses the /delete/ path. It shares what 0 with
									// intervention, so the reply must also carry refund_order.
									response = Httpconection.HttpDelete(context,
											Global.shop_refund + "/"
													+ refunds.get(position).getRefund_order_id(),
											null);
								} catch (Exception e) {
									response = null;
									e.printStackTrace();
								}
								Message msg = new Message();
								msg.what = 0;
								msg.arg1 = position;
								startHandler.sendMessage(msg);
							}
						}.start();
					}
				});
				isExit.setButton2(context.getString(R.string.tv_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// 显示对话框
				isExit.show();
			}
		});

		//使用邮递回寄退货信息
		hodler.tv_order_return_mail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent =new Intent(context,ReturnMailActivity.class);
				// ReturnMailActivity is keyed only by the refund id.
				intent.putExtra("refund_order_id",refunds.get(position).getRefund_order_id());
				context.startActivity(intent);
			}
		});

		// A tap anywhere on the row opens the refund detail screen, keyed by refund id under "id".
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RefundDeailsActivity.class);
				intent.putExtra("id", refunds
						.get(position).getRefund_order_id());

				context.startActivity(intent);

				// The read-flag work runs only once per refund. Setting the flag before
				// notifyDataSetChanged makes the rebind hide the unread marker.
				if (!refunds.get(position).isIfread()) {
					refunds.get(position).setIfread(true);
					notifyDataSetChanged();

					// The lookup uses the same refund id and type array as the delete on the next
					// line. It runs first, so it sees the stored record before that call.
					String push_id = dh.PushIdbyUId(refunds.get(position).getRefund_order_id(), new String[]{"shopping_refund_for_customer"});
					dh.DelPushByUid(refunds.get(position).getRefund_order_id(), new String[]{"shopping_refund_for_customer"});
					// push_id must be non-null. An empty string means no server push id to report,
					// so no task starts.
					if (!push_id.equals(""))
						new PushIDAsyncTask().execute(push_id);
				}
			}
		});
		return convertView;
	}

	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that creates the
	 * adapter; list changes and notifyDataSetChanged happen there. what 0 replaces the row at arg1
	 * and what 2 removes it.
	 */
	private Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ReturnOrdersAdapter.this.pro.dismiss();
					int positionss= msg.arg1;
					try {
						// Null (the request threw) and the literal "error" both produce the
						// failure toast with no JSON parsing.
						if(response != null && !response.equals("error")){
							JSONObject jsonobj = new JSONObject(response);
							// get("success") returns the parsed value, and equals(true) compares
							// it with Boolean.TRUE. Only a JSON boolean true passes; the string
							// "true" or the number 1 go to the error branch.
							if (jsonobj.get("success").equals(true)) {
								ToastUtil.NetworkToast(1);
								// Any missing key below throws JSONException. The catch then
								// leaves the row unchanged, and the dialog is dismissed after the
								// catch.
								JSONObject jsonObject = jsonobj.getJSONObject("refund_order");
								RefundDeails order = new RefundDeails();
								List<Product> Productlist = new ArrayList<Product>();
								order.setRefund_order_id(jsonObject.getString("refund_order_id"));
								order.setIntervened(jsonObject.getString("intervened"));
								order.setPickup(jsonObject.getInt("pickup"));

								order.setTotal(jsonObject.getString("total"));
								order.setDate_added(jsonObject.getString("date_added"));
								order.setStatus(jsonObject.getString("status"));
								order.setStatus_name(jsonObject.getString("status_name"));
								order.setIs_confirm_bank(jsonObject.getString("is_confirm_bank"));
								JSONArray jsonarray = jsonObject
										.getJSONArray("refund_order_products");
								int len=jsonarray.length();
								// Rebuilds the product lines from refund_order_products in reply
								// order. quantity arrives as a string and is parsed to int.
								for(int e=0;e<len;e++){
									JSONObject item = jsonarray.getJSONObject(e);
									Product line = new Product();
									line.setName(item.getString("name"));
									line.setModel(item.getString("model"));
									line.setQuantity(Integer.parseInt(item.getString("quantity")));
									line.setPrice(item.getString("price"));
									line.setKey(item.getString("product_id"));
									line.setImgurl(item.getString("image"));
									Productlist.add(line);
								}
								order.setProduct(Productlist);
								RefundDeails old = refunds.get(positionss);
								order.setNeed_deliver(old.getNeed_deliver());
								order.setIfread(old.isIfread());
								order.setOrder_id(old.getOrder_id());
								// Replaces the row in place rather than reloading the list, so
								// arg1 must still point at the same refund. The new RefundDeails
								// carries the fields parsed here plus need_deliver, the read flag
								// and the order id copied from the old row.
								refunds.set(positionss,order);
								notifyDataSetChanged();
							} else {
								// Joins the server's error strings with newlines and drops the
								// last one. For example, ["a","b"] builds "a\nb\n" and shows
								// "a\nb"; an empty array shows "".
								JSONArray js = jsonobj.getJSONArray("error");
								String Json = "";
								int len = js.length();
								for (int i = 0; i < len; i++) {
									Json = Json + js.getString(i) + "\n";
								}
								ToastUtil.ToastString(Json.isEmpty() ? Json : Json.substring(0, Json.length() - 1));
							}
						}else{
							ToastUtil.NetworkToast(0);
							// Leaves the switch before the dismiss below, but the dialog was
							// already dismissed at the start of this case.
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ReturnOrdersAdapter.this.pro.dismiss();
					break;
				case 2:
					ReturnOrdersAdapter.this.pro.dismiss();
					int positions= msg.arg1;
					try {
						if(response != null && !response.equals("error")){
							JSONObject jsonobj = new JSONObject(response);
							if (jsonobj.get("success").equals(true)) {
								ToastUtil.NetworkToast(1);
								// Later rows shift up by one, so any other reply still in flight
								// with a larger arg1 will point one row further down.
								refunds.remove(positions);
								notifyDataSetChanged();
							} else {
								JSONArray js = jsonobj.getJSONArray("error");
								String Json = "";
								int len = js.length();
								for (int i = 0; i < len; i++) {
									Json = Json + js.getString(i) + "\n";
								}
								ToastUtil.ToastString(Json.isEmpty() ? Json : Json.substring(0, Json.length() - 1));
							}
						}else{
							ToastUtil.NetworkToast(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	/**
	 * Sends a push id to Global.push/<id> in the background. doInBackground returns the reply
	 * body, or null if the call threw.
	 */
	class PushIDAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Only the first argument is read, so execute must be given at least one id.
			String pushid = params[0];

			String data = null;
			try {
				data = Httpconection.httpClient(context,
						Global.push + "/" + pushid, null);
			} catch (Exception e) {

				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && result.equals("error")) {

			}

		}
	}

	/**
	 * Linear search that returns true at the first element equal to targetValue. For example,
	 * useLoop(new String[]{"a","b"}, "b") returns true after two comparisons, and an empty array
	 * returns false. Elements must be non-null, since equals is called on each one; a null target
	 * simply never matches.
	 */
	public static boolean useLoop(String[] arr, String targetValue) {
		for (String s : arr) {
			if (s.equals(targetValue)) {
				return true;
			}
		}
		return false;
	}
}
