/*
 * Shows one refund request. It takes the refund id from the launching intent, fetches the refund
 * from the shop refund endpoint on a background task, parses the JSON into a RefundDeails kept in
 * the order field, and lays out the screen from it. initView uses the refund status string to
 * choose which time rows, progress colours and action buttons are visible. Cancel and intervention
 * requests run on plain threads that write the reply into httpResult and post message 0 to
 * startHandler. On the main thread, startHandler copies the new status fields into order and
 * redraws.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.ConfirmBankActivity;
import com.business.activity.NegotiateRefundActivity;
import com.example.app.MainApplication;
import com.example.bean.Product;
import com.example.bean.RefundDeails;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.main.activity.IntegralActivity;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields shared by the load task, the worker threads and the click
 * handlers; order stays null until the first successful load, and onResume reloads it when
 * MainApplication.id_pickup is 1.
 */
public class RefundDeailsActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	//退款id
	private String refund_order_id;
	
	//控件
	private LinearLayout layout_refund_time,layout_close_time;
	/**
	 * Action buttons below the progress strip; initView sets their visibility in each status
	 * branch, so a new button must be shown or hidden in every branch or it keeps its layout
	 * default.
	 */
	private TextView tv_refund_time,tv_close_time,tv_status_name,tv_reason,tv_shop_name,tv_products_name,tv_refund_money,tv_refund_no,tv_applicate_time,tv_already_involved,tv_consult_record,tv_cancle_refund,tv_order_return_app,tv_order_return,tv_order_express,tv_input,tv_wallet,tv_order_number;
	/**
	 * Three-step progress strip of icons and connecting lines; only step three and the second line
	 * are changed, and only for the canceled, refunded and transferred statuses.
	 */
	private ImageView iv_status_one,iv_status_two,iv_status_three;
	private TextView tv_line_one,tv_line_two;
	/**
	 * tv_time_one and tv_time_two both show the application time, tv_time_three shows the closing
	 * or refund time, and tv_statue_three is the last step's label.
	 */
	private TextView tv_time_one,tv_time_two,tv_time_three,tv_statue_three;
	
	
	/**
	 * Parsed refund, written on the main thread by the load task and by the reply handler, and
	 * read by initView and by the buttons that need its ids.
	 */
	private RefundDeails order;
	
	private ProgressDialog pro;
	/**
	 * Reply of the latest cancel or intervention request; a worker thread writes it before posting
	 * message 0, and startHandler reads it.
	 */
	private String httpResult;
	/**
	 * One dialog reused for both confirmations; each use resets its title, message and both
	 * buttons before showing it.
	 */
	private AlertDialog isExit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_deails);
		
		isExit=new AlertDialog.Builder(this).create();
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		// Dismissed in RefundAsyncTask.onPostExecute when the activity is not finishing.
		pro.show();
		
		//获取参数
		refund_order_id = getIntent().getStringExtra("id");
		// Views must be bound before the task starts, since onPostExecute calls initView, which
		// writes to them.
		initIdView();
		//退款详情
		new RefundAsyncTask().execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//更新退款信息
		if(MainApplication.id_pickup==1){
			// onResume also runs right after onCreate, so a first open with the flag at 1 starts a
			// second load next to the one from onCreate; this class does not change the flag.
			pro.show();
			new RefundAsyncTask().execute();
		}
	}
	
	
	/**
	 * Looks up each view once; here only the back arrow is given this activity as its click
	 * listener.
	 */
	private void initIdView() {
		//头部返回
		findViewById(R.id.info_img_fh).setOnClickListener(this);
		//其它控件
		layout_refund_time = (LinearLayout)findViewById(R.id.layout_refund_time);
		layout_close_time = (LinearLayout)findViewById(R.id.layout_close_time);
		
		tv_refund_time = (TextView)findViewById(R.id.tv_refund_time);
		tv_close_time = (TextView)findViewById(R.id.tv_close_time);
		
		tv_status_name = (TextView)findViewById(R.id.tv_status_name);
		tv_reason = (TextView)findViewById(R.id.tv_reason);
		tv_shop_name = (TextView)findViewById(R.id.tv_shop_name);
		tv_products_name = (TextView)findViewById(R.id.tv_products_name);
		tv_refund_money = (TextView)findViewById(R.id.tv_refund_money);
		tv_refund_no = (TextView)findViewById(R.id.tv_refund_no);
		tv_applicate_time = (TextView)findViewById(R.id.tv_applicate_time);
		
		//退款进度
		iv_status_one = (ImageView)findViewById(R.id.iv_status_one);
		iv_status_two = (ImageView)findViewById(R.id.iv_status_two);
		iv_status_three = (ImageView)findViewById(R.id.iv_status_three);
		
		tv_line_one = (TextView)findViewById(R.id.tv_line_one);
		tv_line_two = (TextView)findViewById(R.id.tv_line_two);
		
		
		tv_time_one = (TextView)findViewById(R.id.tv_time_one);
		tv_time_two = (TextView)findViewById(R.id.tv_time_two);
		tv_time_three = (TextView)findViewById(R.id.tv_time_three);
		tv_statue_three = (TextView)findViewById(R.id.tv_statue_three);
		
		//退款进度按钮
		tv_cancle_refund = (TextView)findViewById(R.id.tv_cancle_refund);
		tv_already_involved = (TextView)findViewById(R.id.tv_already_involved);
		tv_consult_record = (TextView)findViewById(R.id.tv_consult_record);
		tv_order_express = (TextView)findViewById(R.id.tv_order_express);
		tv_input = (TextView)findViewById(R.id.tv_input);
		tv_order_return_app = (TextView)findViewById(R.id.tv_order_return_app);
		tv_order_return = (TextView)findViewById(R.id.tv_order_return);
		tv_wallet = (TextView)findViewById(R.id.tv_wallet);
		//订单号
		tv_order_number = (TextView)findViewById(R.id.tv_order_number);
	}
	
	
	//展示数据
	@SuppressLint("ResourceAsColor")
	public void initView(){
		// order is null until a load succeeds, and then nothing is drawn, so the XML defaults
		// remain.
		if(order!=null){
			//退款状态
			tv_status_name.setText(order.getTitle());
			//申请原因
			String content = order.getContent();
			//卖家期限天数处理
			if(content.contains("%s") && !order.getTime_left().equals("")){
				// Reached when the notice holds %s and the cutoff value is non-empty. The first %
				// in the content is taken as the placeholder position, so no % may come before it.
				// Example: content "Due in %s days" with value "5" gives preLength 7, formatted
				// text "Due in 5 days" of length 13, and spans style0 0–7, style1 7–8, style0
				// 8–13.
				String time_left = order.getTime_left();
				int preLength = content.indexOf("%");
				int time_leftLength = time_left.length();
				content = String.format(content, time_left);
				int lastLength =content.length();
				SpannableStringBuilder sb = new SpannableStringBuilder(content);
				//设置字体
				sb.setSpan(new TextAppearanceSpan(this, R.style.style0),0,preLength, 33);
				sb.setSpan(new TextAppearanceSpan(this, R.style.style1), preLength,preLength + time_leftLength, 33);
				sb.setSpan(new TextAppearanceSpan(this, R.style.style0), preLength + time_leftLength,lastLength, 33);
				tv_reason.setText(sb);
			}else{
				tv_reason.setText(order.getContent());
			}
			//订单编号
			tv_order_number.setText(order.getOrder_id());
			//店铺名称
			tv_shop_name.setText(order.getVendor_name());
			//退款金额
			tv_refund_money.setText(order.getTotal());
			//退款编号
			tv_refund_no.setText(order.getRefund_order_id());
			//申请时间
			tv_applicate_time.setText(order.getDate_added());
			//退款时间
			tv_refund_time.setText(order.getDate_refunded());
			//关闭时间
			tv_close_time.setText(order.getDate_closed());
			//退款商品
			String product_name = "";
			// Names are joined with a trailing + that the next line cuts: products A and B give
			// A+B+ and then A+B.
			for(int i=0;i<order.getProduct().size();i++){
				product_name = product_name+order.getProduct().get(i).getName()+"+";
			}
			product_name = product_name.substring(0, product_name.length()-1);
			tv_products_name.setText(product_name);
			
		
			//申请时间切割
			String addTime = order.getDate_added();
			
			// Application time is split after its tenth character: the first ten characters go on
			// one line, the rest, with any separator, on the next; date_added needs at least ten
			// characters here.
			String addOne = addTime.substring(0, 10);
			
			String addTwo = addTime.substring(10, addTime.length());
			tv_time_one.setText(addOne+"\n"+addTwo);
			tv_time_two.setText(addOne+"\n"+addTwo);
			//关闭时间切割
			String closeTime = order.getDate_closed();
			// Closed and refunded dates are split on every load, even for states that never show
			// them; a value shorter than 10 characters is kept whole on the first line.
			String closeOne = closeTime.length() >= 10 ? closeTime.substring(0, 10) : closeTime;
			String closeTwo = closeTime.length() >= 10 ? closeTime.substring(10, closeTime.length()) : "";
			//退款时间切割
			String refundTime = order.getDate_refunded();
			String refundOne = refundTime.length() >= 10 ? refundTime.substring(0, 10) : refundTime;
			String refundTwo = refundTime.length() >= 10 ? refundTime.substring(10, refundTime.length()) : "";
			
			// The status string selects the layout; a status not listed below leaves every row and
			// button as the XML or the previous call set it.
			if(order.getStatus().equals("pending_refund")){
				//待退款
				//时间层隐藏
				layout_close_time.setVisibility(View.GONE);
				layout_refund_time.setVisibility(View.GONE);
				//退款按钮
				tv_cancle_refund.setVisibility(View.VISIBLE);
				tv_order_return.setVisibility(View.VISIBLE);
				tv_consult_record.setVisibility(View.GONE);
				tv_order_express.setVisibility(View.GONE);
				tv_input.setVisibility(View.GONE);
				// After these, intervened 0 hides both the already-involved label and the
				// apply-for-intervention button, 1 shows the label, and 2 shows the button; any
				// other value, null included, leaves both unchanged.
				tv_wallet.setVisibility(View.GONE);
				//判断intervened
				if(order.getIntervened()!=null && order.getIntervened().equals("0")){
					//正常状态,显示取消退款和退货按钮
					tv_already_involved.setVisibility(View.GONE);
					tv_order_return_app.setVisibility(View.GONE);
				}else if((order.getIntervened()!=null && order.getIntervened().equals("1"))){
					//已介入
					tv_already_involved.setVisibility(View.VISIBLE);
					tv_order_return_app.setVisibility(View.GONE);
				}else if(order.getIntervened()!=null && order.getIntervened().equals("2")){
					//需要介入
					tv_already_involved.setVisibility(View.GONE);
					tv_order_return_app.setVisibility(View.VISIBLE);
				}
			}else if(order.getStatus().equals("canceled")){
				//已关闭
				tv_time_three.setText(closeOne+"\n"+closeTwo);
				//设置进度
				tv_line_two.setBackgroundColor(this.getResources().getColor(R.color.refund_red));
				// For a closed refund, the last step and its line turn red with the failure icon
				// and label, and the closing time row appears.
				iv_status_three.setImageResource(R.drawable.refund_failed);
				tv_statue_three.setText(this.getResources().getString(R.string.refund_faild));
				tv_statue_three.setTextColor(this.getResources().getColor(R.color.refund_red));
				layout_close_time.setVisibility(View.VISIBLE);
				layout_refund_time.setVisibility(View.GONE);
				
				//按钮
				tv_consult_record.setVisibility(View.VISIBLE);
				tv_cancle_refund.setVisibility(View.GONE);
				tv_order_return_app.setVisibility(View.GONE);
				tv_order_return.setVisibility(View.GONE);
				tv_already_involved.setVisibility(View.GONE);
				tv_order_express.setVisibility(View.GONE);
				tv_input.setVisibility(View.GONE);
				tv_wallet.setVisibility(View.GONE);
			}else if(order.getStatus().equals("refunded")){
				//已退款
				tv_time_three.setText(refundOne+"\n"+refundTwo);
				//设置进度
				tv_line_two.setBackgroundColor(this.getResources().getColor(R.color.bg_blue));
				// The step label text is not replaced in this branch, unlike transferred, so it
				// keeps the text from the layout or an earlier call.
				iv_status_three.setImageResource(R.drawable.refund_success);
				tv_statue_three.setTextColor(this.getResources().getColor(R.color.bg_blue));
				
				layout_refund_time.setVisibility(View.VISIBLE);
				layout_close_time.setVisibility(View.GONE);
				
				tv_wallet.setVisibility(View.VISIBLE);
				//按钮
				tv_consult_record.setVisibility(View.VISIBLE);
				tv_cancle_refund.setVisibility(View.GONE);
				tv_order_return_app.setVisibility(View.GONE);
				tv_order_return.setVisibility(View.GONE);
				tv_already_involved.setVisibility(View.GONE);
				tv_order_express.setVisibility(View.GONE);
				tv_input.setVisibility(View.GONE);
				
			}else if(order.getStatus().equals("transferred")){
				//已转账
				tv_time_three.setText(refundOne+"\n"+refundTwo);
				//设置进度
				tv_line_two.setBackgroundColor(this.getResources().getColor(R.color.bg_blue));
				iv_status_three.setImageResource(R.drawable.refund_success);
				
				tv_statue_three.setText(this.getResources().getString(R.string.transferred));
				tv_statue_three.setTextColor(this.getResources().getColor(R.color.bg_blue));
				int tvLength = tv_statue_three.getText().toString().length();
				// A three-character label gets a 25-pixel right margin; setMargins takes pixels,
				// and the new WRAP_CONTENT params replace the ones from the XML.
				if(tvLength==3){
					LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				    params.setMargins(0,0,25,0);
				    tv_statue_three.setLayoutParams(params);
				}
				
				layout_refund_time.setVisibility(View.VISIBLE);
				layout_close_time.setVisibility(View.GONE);
				
				tv_wallet.setVisibility(View.VISIBLE);
				//按钮
				tv_consult_record.setVisibility(View.VISIBLE);
				tv_cancle_refund.setVisibility(View.GONE);
				tv_order_return_app.setVisibility(View.GONE);
				tv_order_return.setVisibility(View.GONE);
				tv_already_involved.setVisibility(View.GONE);
				tv_order_express.setVisibility(View.GONE);
				tv_input.setVisibility(View.GONE);
			}else if(order.getStatus().equals("confirmed")){
				//已确认
				layout_refund_time.setVisibility(View.GONE);
				layout_close_time.setVisibility(View.GONE);
				// The return shipping entry appears only when pickup is 1.
				if(order.getPickup()==1){
					tv_order_express.setVisibility(View.VISIBLE);
				}else{
					tv_order_express.setVisibility(View.GONE);
				}
				
				tv_consult_record.setVisibility(View.VISIBLE);
				tv_cancle_refund.setVisibility(View.GONE);
				tv_already_involved.setVisibility(View.GONE);
				tv_order_return.setVisibility(View.GONE);
				tv_order_return_app.setVisibility(View.GONE);
				tv_wallet.setVisibility(View.GONE);
				tv_input.setVisibility(View.GONE);
				
			}else if(order.getStatus().equals("waiting_input")){
				//待录入
				layout_refund_time.setVisibility(View.GONE);
				layout_close_time.setVisibility(View.GONE);
				//填写
				if(order.getIs_confirm_bank()!=null && order.getIs_confirm_bank().equals("2")){
					// The bank details entry appears only when is_confirm_bank is the string "2";
					// null counts as any other value.
					tv_input.setVisibility(View.VISIBLE);
				}else{
					tv_input.setVisibility(View.GONE);
				}
				tv_consult_record.setVisibility(View.VISIBLE);
				tv_cancle_refund.setVisibility(View.GONE);
				tv_already_involved.setVisibility(View.GONE);
				tv_order_return.setVisibility(View.GONE);
				tv_order_return_app.setVisibility(View.GONE);
				tv_order_express.setVisibility(View.GONE);
				tv_wallet.setVisibility(View.GONE);
				
				
			}else if(order.getStatus().equals("refunding")||order.getStatus().equals("transferring")){
				//退款中,转账中
				layout_close_time.setVisibility(View.GONE);
				layout_refund_time.setVisibility(View.GONE);
				//退款按钮
				tv_consult_record.setVisibility(View.VISIBLE);
				tv_cancle_refund.setVisibility(View.GONE);
				tv_order_return_app.setVisibility(View.GONE);
				tv_order_return.setVisibility(View.GONE);
				tv_already_involved.setVisibility(View.GONE);
				tv_order_express.setVisibility(View.GONE);
				tv_input.setVisibility(View.GONE);
				tv_wallet.setVisibility(View.GONE);
			}
			
			
		}
		
	}
	
	//控件点击事件
	@Override
	public void onClick(View v) {
		// One Intent per click, given a target only in the navigation cases.
		Intent intent =new Intent();
		
		switch(v.getId()){
		case R.id.info_img_fh:
			finish();
			break;
		//按钮
		case R.id.tv_cancle_refund:
			//取消退款
			isExit.setTitle(getString(R.string.tv_systemtip));
			isExit.setMessage(getString(R.string.tv_cancle_refund));
			// setButton replaces the positive listener on the reused dialog, so the confirm action
			// matches the message set just above.
			isExit.setButton(getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					pro.show();
					// The network call runs off the main thread; its result returns only through
					// httpResult and message 0.
					new Thread(){
						@Override
						public void run() {
							try {
								// DELETE on the refund resource; order must already be loaded,
								// since its id builds the path.
								httpResult = Httpconection.HttpDelete(RefundDeailsActivity.this, Global.shop_refund+"/"+order.getRefund_order_id(), null);
							} catch (Exception e) {
								httpResult = null;
								e.printStackTrace();
							}
							// Sent even when the request throws, so the progress dialog is always
							// dismissed; httpResult is then null, not a previous reply.
							startHandler.sendEmptyMessage(0);
						}}.start();
				}
			});
			isExit.setButton2(getString(R.string.tv_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			isExit.show();
			break;
		case R.id.tv_order_return_app:
			//申请介入
			isExit.setTitle(getString(R.string.tv_systemtip));
			isExit.setMessage(getString(R.string.refund_intervention));
			isExit.setButton(getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					pro.show();
					new Thread(){
						@Override
						public void run() {
							try {
								// The intervention request is a GET on the intervene sub-path with
								// the same id; its reply goes through the same handler case as
								// cancel.
								httpResult = Httpconection.HttpClientGet(RefundDeailsActivity.this, Global.shop_refund+"/intervene/"+order.getRefund_order_id());
							} catch (Exception e) {
								httpResult = null;
								e.printStackTrace();
							}
							startHandler.sendEmptyMessage(0);
						}}.start();
				}
			});
			isExit.setButton2(getString(R.string.tv_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			isExit.show();
			break;
		case R.id.tv_consult_record:
			//协商历史
			intent.setClass(this, NegotiateRefundActivity.class);
			intent.putExtra("refund_id", order.getRefund_order_id());
			// This button and the return button both open the negotiation screen with the refund
			// id and an id extra of 1.
			intent.putExtra("id", 1);
			startActivity(intent);
			break;
		case R.id.tv_order_return:
			//卖家申请退货
			intent.setClass(this, NegotiateRefundActivity.class);
			intent.putExtra("refund_id", order.getRefund_order_id());
			intent.putExtra("id", 1);
			startActivity(intent);
			break;
		case R.id.tv_wallet:
			//钱包
			intent.setClass(this, IntegralActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_order_express:
			//填写物流
			intent.setClass(this, RefundAddressActivity.class);
			// The address screen gets the refund id under the key id, the same key this activity
			// reads in onCreate.
			intent.putExtra("id", order.getRefund_order_id());
			startActivity(intent);
			break;
			
		case R.id.tv_input:
			//填写银行卡信息
			intent.setClass(this, ConfirmBankActivity.class);
			// The bank screen gets the shop order id and the refund id as separate extras.
			intent.putExtra("shop_order_refund_id", order.getOrder_id());
			intent.putExtra("refund_order_id", order.getRefund_order_id());
			intent.putExtra("id", 1);
			startActivity(intent);
			break;
		}
		
	}
	//内存泄漏
	private Handler startHandler = new Handler() {
		// Built with the no-argument Handler constructor on the main thread, so handleMessage runs
		// there and may touch views; as an inner class it holds this activity.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Case 2 shows the same toasts as case 0 but leaves order and the screen
				// unchanged.
				pro.dismiss();
				int arg1 = msg.arg1;
				try {
					if (httpResult == null || httpResult.equals("error")) {
						ToastUtil.NetworkToast(0);
					} else {
						JSONObject jsonobj = new JSONObject(httpResult);
						if (jsonobj.get("success").equals(true)) {
							ToastUtil.NetworkToast(1);
						} else {
							
							JSONArray js = jsonobj.getJSONArray("error");
							String Json = "";
							for(int i=0;i<js.length();i++){
								Json=Json+js.getString(i)+"\n";
					        }
							ToastUtil.ToastString(Json.isEmpty() ? Json : Json.substring(0, Json.length()-1));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 0:
				pro.dismiss();
				try {
					if (httpResult == null || httpResult.equals("error")) {
						ToastUtil.NetworkToast(0);
					} else {
						JSONObject jsonobj = new JSONObject(httpResult);
						// get returns a Boolean when the JSON holds true, so a string "true" is
						// treated as failure; a missing success key throws, is caught below, and
						// shows no toast.
						if (jsonobj.get("success").equals(true)) {
							ToastUtil.NetworkToast(1);
							//更新本地状态
							JSONObject jsonObject = jsonobj.getJSONObject("refund_order");
							
							// Only status, status name, intervened, pickup and the three times are
							// refreshed, read from a top-level refund_order rather than from under
							// data as in the load. Title, content, products and amounts keep their
							// loaded values, so initView redraws the old notice with the new
							// status.
							order.setStatus(jsonObject.getString("status"));
							order.setStatus_name(jsonObject.getString("status_name"));
							order.setIntervened(jsonObject.getString("intervened"));
							//注意是否是int
							order.setPickup(jsonObject.getInt("pickup"));
							order.setDate_added(jsonObject.getString("date_added"));
							order.setDate_closed(jsonObject.getString("date_closed"));
							order.setDate_refunded(jsonObject.getString("date_refunded"));
							
							initView();
						} else {
							
							JSONArray js = jsonobj.getJSONArray("error");
							String Json = "";
							for(int i=0;i<js.length();i++){
								Json=Json+js.getString(i)+"\n";
					        }
							// Errors are joined with newlines and the trailing one is cut; an
							// empty error array shows an empty text.
							ToastUtil.ToastString(Json.isEmpty() ? Json : Json.substring(0, Json.length()-1));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				pro.dismiss();
				break;
			}
		}
	};
	
	//解析
	class RefundAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; the body it returns is handed to onPostExecute on the main
			// thread.
			String data = Httpconection.HttpGet(RefundDeailsActivity.this, Global.shop_refund+"/"+refund_order_id);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {

			if (RefundDeailsActivity.this == null
					|| RefundDeailsActivity.this.isFinishing()) {
			} else {
				// Dismissed only while the activity is not finishing.
				pro.dismiss();
			}
			// null or the string error is treated as a network failure and shown as the network
			// toast.
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
			} else {
				try {
					// 将String转换成JSONObject
					JSONObject jsonobj = new JSONObject(result);
					boolean _success = jsonobj.getBoolean("success");
					// When success is false, the previous order is kept and initView below redraws
					// it.
					if (_success) {
						// 退款实体
						order = new RefundDeails();
						// 退款商品集合
						List<Product> Productlist = new ArrayList<Product>();
						
						// 得到退款实体
						JSONObject jsonObject = jsonobj.getJSONObject("data").getJSONObject("refund_order");
						//refund_order_id
						order.setRefund_order_id(jsonObject.getString("refund_order_id"));
						//退款状态
						order.setStatus(jsonObject.getString("status"));
						//退款状态
						order.setStatus_name(jsonObject.getString("status_name"));
						//intervened 是否协商
						order.setIntervened(jsonObject.getString("intervened"));
						//pickup 卖家回寄
						order.setPickup(jsonObject.getInt("pickup"));
						//申请时间
						order.setDate_added(jsonObject.getString("date_added"));
						//关闭时间
						order.setDate_closed(jsonObject.getString("date_closed"));
						//退款时间
						order.setDate_refunded(jsonObject.getString("date_refunded"));
						//退款类别
						order.setRefund_category(jsonObject.getString("refund_category"));
						//金额
						order.setTotal(jsonObject.getString("total"));
						//店铺名称
						order.setVendor_name(jsonObject.getString("vendor_name"));
						//是否转账
						order.setIs_confirm_bank(jsonObject.getString("is_confirm_bank"));
						//商家order_id
						order.setOrder_id(jsonObject.getString("order_id"));
						//说明
						order.setTitle(jsonObject.getJSONObject("refund_process_notice").getString("title"));
						// Title, content and cutoff_date all come from refund_process_notice;
						// initView splices cutoff_date into content.
						order.setContent(jsonObject.getJSONObject("refund_process_notice").getString("content"));
						//还剩时间
						order.setTime_left(jsonObject.getJSONObject("refund_process_notice").getString("cutoff_date"));
						
						//退款商品集合
						JSONArray jsonarray = jsonObject.getJSONArray("refund_order_products");
						// Each product line needs a name and a quantity sent as a string, which is
						// parsed to int.
						int len = jsonarray.length();
						for (int e = 0; e < len; e++) {
							JSONObject item = jsonarray.getJSONObject(e);
							Product line = new Product();
							line.setName(item.getString("name"));
							line.setQuantity(Integer.parseInt(item.getString("quantity")));

							Productlist.add(line);
						}
						order.setProduct(Productlist);
					
					}
					// 初始化，刷新界面
					initView();

				} catch (JSONException e) {
					// A missing key or malformed JSON lands here and initView is skipped; if the
					// failure comes after order was replaced, order holds a partly filled refund.
					e.printStackTrace();
				}
			}

		}
	}

	
	
}
