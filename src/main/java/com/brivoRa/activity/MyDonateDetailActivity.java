/*
 * Shows one donation order and lets the user pay, cancel, view service records or donate again.
 * onCreate shows a progress dialog and starts MyDonateDetailTsk, which fetches the order for the
 * order_id extra and fills the text views, the product list and the status panels. On success it
 * chains the task class, which fetches the organization by organization_id and builds the
 * DonationChild used by donateAgain. Both requests write the shared status field, and each
 * dismisses the single progress dialog. onResume looks up and deletes any stored push record for
 * this order, then reports its id to the server.
 */
package com.brivoRa.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.brivoRa.adapter.MydonateDetailAdapter;
import com.brivoRa.bean.DonationChild;
import com.brivoRa.bean.MydonateDetailBean;
import com.brivoRa.bean.PayBean;
import com.brivoRa.bean.SeeRecordDetailBean;
import com.brivoRa.bean.SeeRecordDetailImageBean;
import com.brivoRa.bean.SoonDonateProductBean;
import com.brivoRa.util.TimeStampUtil;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.main.activity.MySetting;
import com.main.util.PayUtil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click target registered in initView is routed to the single onClick switch, so new buttons
 * need a case there as well as a setOnClickListener call.
 */
public class MyDonateDetailActivity extends SystemBlueFragmentActivity implements View.OnClickListener{
	/**
	 * Status panels: each branch of the status chain in MyDonateDetailTsk shows at most one of
	 * ll_wait_pay, ll_already_pay, ll_already_cancled, ll_order_completed and ll_shipping, and
	 * hides the rest.
	 */
	private LinearLayout ll_already_pay,ll_already_cancled,ll_order_completed,ll_shipping,ll_Immediate_pay,ll_cancle_order,ll_month_num;
	private RelativeLayout rl_see_record,rl_no_record;
	private TextView tv_all_money,tv_renlania_all_money,tv_donate_month,
	tv_order_month_num,tv_order_data,tv_order_number,tv_agency_name,tv_contant,tv_peoplePhone;
	private LinearLayout ll_wait_pay;
	private MyListView lv_order_product;
	private MydonateDetailAdapter adapter;
	/**
	 * Entry mode from the "id" extra, defaulting to 0. With 0, leaving or a successful cancel
	 * returns to SaveLifeActivity with CLEAR_TOP and "id" set to "1". With 1, the activity only
	 * finishes. Any other value makes the back icon and back key do nothing.
	 */
	private int id;
	private List<SoonDonateProductBean> productList = new ArrayList<SoonDonateProductBean>();
	private ProgressDialog pro;
	/**
	 * Order key from the intent; it is appended to the detail and cancel URLs and used as the uid
	 * for push records in onResume.
	 */
	private String order_id,anonymous;
	private List<SeeRecordDetailBean> listDetial = new ArrayList<SeeRecordDetailBean>();
	private List<SeeRecordDetailImageBean> imageList = new ArrayList<SeeRecordDetailImageBean>();
	/**
	 * Empty until the detail loads, then holds the order status. The organization request later
	 * overwrites it with product_status.status, and that second value is the one donateAgain
	 * tests.
	 */
	private String status = "";
	private TextView tv_if_anonymous,tv_email;
	/**
	 * Order products, replaced with a new list on each successful detail load and passed as a
	 * Serializable to the record screen.
	 */
	private List<MydonateDetailBean> list = new ArrayList<MydonateDetailBean>();
	/**
	 * pay_url, payment_code and pay_id are assigned only when the response has those keys, so they
	 * stay null or keep the previous load's values otherwise.
	 */
	private String pay_url,payment_code,pay_id,organization_id;
	private LinearLayout ll_donate_again_paid,ll_donate_again_cancled,ll_donate_again_finished,ll_donate_again_shipping;
	private List<PayBean> payList = new ArrayList<PayBean>();
	/**
	 * Json collects error text from the organization request for donateAgain to show. orgSuccess
	 * stays empty until that request parses a "success" value.
	 */
	private String name,Json = "",orgSuccess = "",customer_id,image,facebook_name,facebook_url,youtube,video_cn,
    pet_num,contacts,services,email,license,license_image,address,since,description,customer_name,price,donate,
    product_number,msg;
 /**
  * Filled only when the organization request succeeds; after a failed parse it is an empty
  * DonationChild.
  */
 private DonationChild child;
 /**
  * Parallel arrays, one entry per element of the organization's "time" array, so year[i] and
  * month[i] belong together.
  */
 private String[] year,month;
 private PayUtil payutil;
 private DataHelper dh;
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_mydonate_detail);
	setColorSavelife();
	initProgress();
	initView();
	// The shared app flag is reset to 0 here; only a successful cancel in mode 1 sets it to 1.
	MainApplication.getInstance().setId_my_donate(0);
	id = getIntent().getIntExtra("id", 0);
	order_id = getIntent().getStringExtra("order_id");
	// The dialog shown by initProgress stays up until this task's onPostExecute dismisses it.
	MyDonateDetailTsk task = new MyDonateDetailTsk();
	task.execute();
}

 
 @Override
 protected void onResume() {
 	super.onResume();
 	dh=new DataHelper(this);
		// The push id must be read before DelPushByUid removes the record, or it would be lost. An
		// empty result means there is nothing to report.
		String push_id = dh.PushIdbyUId(order_id, new String[]{"organization_order_change"});
		dh.DelPushByUid(order_id, new String[]{"organization_order_change"});
		if(!push_id.equals("")){
			new PushIDAsyncTask().execute(push_id);
		}
 }
 private void initProgress() {
		// Shown at once, so it covers the first load. It does not close on outside touches, only
		// when a task dismisses it.
		pro=new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		pro.show();
	}
 private void initView() {
	 findViewById(R.id.img_donation_fh).setOnClickListener(this);
	 lv_order_product = (MyListView) findViewById(R.id.lv_order_product);
	 tv_agency_name = (TextView) findViewById(R.id.tv_agency_name);
	 tv_order_number = (TextView) findViewById(R.id.tv_order_number);
	 tv_order_data = (TextView) findViewById(R.id.tv_order_data);
	 tv_order_month_num = (TextView) findViewById(R.id.tv_order_month_num);
	 tv_contant = (TextView) findViewById(R.id.tv_contant);
	 tv_peoplePhone = (TextView) findViewById(R.id.tv_peoplePhone);
	 tv_email = (TextView) findViewById(R.id.tv_email);
	 // Email comes from the app's own profile data, not from the order response.
	 tv_email.setText(MainApplication.getInstance().getMyData().getEmail());
	 tv_donate_month = (TextView) findViewById(R.id.tv_donate_month);
	 tv_all_money = (TextView) findViewById(R.id.tv_all_money);
	 tv_renlania_all_money = (TextView) findViewById(R.id.tv_renlania_all_money);
	 tv_if_anonymous = (TextView) findViewById(R.id.tv_if_anonymous);
	 rl_see_record = (RelativeLayout) findViewById(R.id.rl_see_record);
	 rl_see_record.setOnClickListener(this);
	 rl_no_record = (RelativeLayout) findViewById(R.id.rl_no_record);
	 ll_month_num = (LinearLayout) findViewById(R.id.ll_month_num);
	 ll_wait_pay = (LinearLayout) findViewById(R.id.ll_wait_pay);
	 ll_already_pay = (LinearLayout) findViewById(R.id.ll_already_pay);
	 ll_already_cancled = (LinearLayout) findViewById(R.id.ll_already_cancled);
	 ll_order_completed = (LinearLayout) findViewById(R.id.ll_order_completed);
	 ll_shipping = (LinearLayout) findViewById(R.id.ll_shipping);
	 ll_Immediate_pay = (LinearLayout) findViewById(R.id.ll_Immediate_pay);
	 ll_cancle_order = (LinearLayout) findViewById(R.id.ll_cancle_order);
	 ll_donate_again_paid = (LinearLayout) findViewById(R.id.ll_donate_again_paid);
	 ll_donate_again_cancled = (LinearLayout) findViewById(R.id.ll_donate_again_cancled);
	 ll_donate_again_finished = (LinearLayout) findViewById(R.id.ll_donate_again_finished);
	 ll_donate_again_shipping = (LinearLayout) findViewById(R.id.ll_donate_again_shipping);
	 ll_Immediate_pay.setOnClickListener(this);
	 ll_cancle_order.setOnClickListener(this);
	 ll_donate_again_paid.setOnClickListener(this);
	 ll_donate_again_cancled.setOnClickListener(this);
	 ll_donate_again_finished.setOnClickListener(this);
	 ll_donate_again_shipping.setOnClickListener(this);
}
 @Override
 public void onClick(View v) {
	 Intent intent = new Intent();
	 switch (v.getId()) {
	case R.id.img_donation_fh:
		// Same navigation as the hardware back key in onKeyDown.
		if(id==0){
			intent.setClass(getApplication(), SaveLifeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("id", "1");
			startActivity(intent);
			finish();
		}else if(id==1){
			finish();
		}
		break;
	case R.id.rl_see_record:
		intent.setClass(getApplication(), MyDonationSeeRecordActivity.class);
		// If tapped before the detail load finishes, these are the empty initial lists. The row is
		// only made visible for ongoing and order_completed orders.
		intent.putExtra("listProduct",(Serializable) list);
		intent.putExtra("listDetial",(Serializable)listDetial);
		intent.putExtra("order_id",order_id);
		startActivity(intent);
		break;
	case R.id.ll_Immediate_pay:
		payutil = PayUtil.getInstance();
		// The callback reloads the order detail so that the status panels reflect the payment
		// outcome.
		payutil.setListener(new PayUtil.onListener() {
			@Override
			public void OnListener(int flag) {
				MyDonateDetailTsk task = new MyDonateDetailTsk();
				task.execute();
			}
		});
		// Any return other than "0" falls back to the SavelifePayActivity page with pay_url, and
		// this activity finishes.
		String temp = payutil.pay(payment_code, pay_id, pro, this);
		if(!temp.equals("0")){
			intent.setClass(getApplication(), SavelifePayActivity.class);
			intent.putExtra("URL", pay_url);
			intent.putExtra("order_id", order_id);
			intent.putExtra("organization_id", organization_id);
			startActivity(intent);
			finish();
		}
		break;
	case R.id.ll_cancle_order:
		// Reuses the shared dialog; CancleOrderTask dismisses it when it finishes.
		pro.show();
		CancleOrderTask task = new CancleOrderTask();
		task.execute();
		break;
	case R.id.ll_donate_again_paid:
		donateAgain();
		break;
	case R.id.ll_donate_again_cancled:
		donateAgain();
		break;
	case R.id.ll_donate_again_finished:
		donateAgain();
		break;
	case R.id.ll_donate_again_shipping:
		donateAgain();
		break;	


	default:
		break;
	}
	
}
 /**
  * Fetches the order detail in the background. onPostExecute runs on the UI thread, so it parses
  * the response and updates views directly.
  */
 class MyDonateDetailTsk extends AsyncTask<String,String, String>{
	 private String startTime,deadline;
		@Override
		protected String doInBackground(String... arg0) {
			String temp = Httpconection.HttpClientGet(getApplication(), Global.myDonateDetail+order_id);
			return temp;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.e("result: ", result+"_-");
			pro.dismiss();
			// A null result or the literal "error" is ignored silently apart from closing the
			// dialog. A JSONException from a missing key stops parsing, and views set before that
			// point keep their new values.
			if(result!=null&&!result.equals("error")){
				try {
					JSONObject jsonObject = new JSONObject(result);
					String success = jsonObject.getString("success");
					if(success.equals("true")){
						JSONObject jsonOrder = jsonObject.getJSONObject("order");
						organization_id = jsonOrder.getString("organization_id");
						name = jsonOrder.getString("organization");
						anonymous = jsonOrder.getString("anonymous");
						status = jsonOrder.getString("status");
						if(jsonOrder.has("pay_url")){
							pay_url = jsonOrder.getString("pay_url");
						}
						if(jsonOrder.has("payment_code")){
							payment_code = jsonOrder.getString("payment_code");
						}
						if(jsonOrder.has("pay_id")){
							pay_id = jsonOrder.getString("pay_id");
						}
						if(anonymous.equals("1")){
							tv_if_anonymous.setVisibility(View.VISIBLE);
						}else{
							tv_if_anonymous.setVisibility(View.GONE);
						}
						
						tv_agency_name.setText(jsonOrder.getString("organization"));
						tv_order_number.setText(jsonOrder.getString("order_id"));
						tv_order_data.setText(jsonOrder.getString("created"));
						String month = (getString(R.string.my_donation_order_month_data));
						// The "months" value fills the placeholder in the month string, e.g.
						// months "6" gives that string with 6 in place of its format specifier.
						String monthStr = String.format(month, jsonOrder.getString("months"));
						// Cancelled and unpaid orders have no service period. Every other status
						// requires the startTime and deadline keys, or parsing stops with a
						// JSONException.
						if(status.equals("cancelled")||status.equals("unpaid")){
							ll_month_num.setVisibility(View.GONE);
						}else{
							ll_month_num.setVisibility(View.VISIBLE);
							startTime = jsonOrder.getString("startTime");
							deadline = jsonOrder.getString("deadline");
							// Built as start, the localized "to", deadline, then the formatted
							// month count in full-width parentheses, e.g. "S to D（monthStr）".
							tv_order_month_num.setText(startTime+" "+getString(R.string.to)+" "+deadline+"（"+monthStr+"）");
							
						}
						tv_contant.setText(jsonOrder.getString("contact"));
						tv_peoplePhone.setText(jsonOrder.getString("tel"));

						String donatemonth = (getString(R.string.my_donation_order_month_all));
						String donatemonthStr = String.format(donatemonth, jsonOrder.getString("months"));
						tv_donate_month.setText(donatemonthStr);
						tv_all_money.setText(getString(R.string.dollars)+jsonOrder.getString("price"));
						tv_renlania_all_money.setText(getString(R.string.dollars)+jsonOrder.getString("donate"));
						// A fresh list each load, so the new adapter and the record screen never
						// see products from an earlier response.
						list = new ArrayList<MydonateDetailBean>();
						JSONArray jsonObject2 = jsonOrder.getJSONArray("order_product");
						for(int i=0;i<jsonObject2.length();i++){
							JSONObject temparray = jsonObject2.getJSONObject(i);
							MydonateDetailBean bean = new MydonateDetailBean();
							bean.setPrice(temparray.getString("price"));
							bean.setMonths(temparray.getString("months"));
							bean.setDonate(temparray.getString("donate"));
							bean.setProduct_image(temparray.getString("product_image"));
							bean.setProduct_name(temparray.getString("product_name"));
							bean.setProduct_number(temparray.getString("product_number"));
							bean.setProduct_price(temparray.getString("product_price"));
							list.add(bean);
						}
						adapter = new MydonateDetailAdapter(getApplication(),list);
						lv_order_product.setAdapter(adapter);
						
						// Service records are read only for ongoing and order_completed orders. A
						// "done" value of "null" or an empty string means no records, and
						// listDetial stays empty.
						if(status.equals("ongoing")||status.equals("order_completed")){
							listDetial = new ArrayList<SeeRecordDetailBean>();
							if(jsonOrder.getString("done").equals("null")||jsonOrder.getString("done").equals(null)
									||jsonOrder.getString("done").equals("")){

							}else{
								JSONArray arrayDone = jsonOrder.getJSONArray("done");
								for(int i=0;i<arrayDone.length();i++){
									JSONObject tempDone = arrayDone.getJSONObject(i);
									SeeRecordDetailBean bean = new SeeRecordDetailBean();
									bean.setTime(tempDone.getString("time"));
									JSONArray imagesArray = tempDone.getJSONArray("images");
									// A new image list per record, so each SeeRecordDetailBean
									// owns its own images rather than sharing one list.
									imageList = new ArrayList<SeeRecordDetailImageBean>();
									for(int j=0;j<imagesArray.length();j++){
										JSONObject tempImage = imagesArray.getJSONObject(j);
										SeeRecordDetailImageBean imageBean = new SeeRecordDetailImageBean();
										imageBean.setLargeImage(tempImage.getString("large"));
										imageBean.setMiddleImage(tempImage.getString("middle"));
										imageBean.setOriginalImage(tempImage.getString("original"));
										imageBean.setSmallImage(tempImage.getString("small"));
										imageList.add(imageBean);
									}
									bean.setList(imageList);
									listDetial.add(bean);
								}
							}
						}
						
						// An unrecognized status matches no branch and leaves the panels as they
						// were.
						if(status.equals("unpaid")){
							ll_wait_pay.setVisibility(View.VISIBLE);
							ll_already_pay.setVisibility(View.GONE);
							ll_already_cancled.setVisibility(View.GONE);
							ll_order_completed.setVisibility(View.GONE);
							ll_shipping.setVisibility(View.GONE);
							rl_see_record.setVisibility(View.GONE);
							rl_no_record.setVisibility(View.VISIBLE);
						}else if(status.equals("paid")){
							ll_wait_pay.setVisibility(View.GONE);
							ll_already_pay.setVisibility(View.VISIBLE);
							ll_already_cancled.setVisibility(View.GONE);
							ll_order_completed.setVisibility(View.GONE);
							ll_shipping.setVisibility(View.GONE);
							rl_see_record.setVisibility(View.GONE);
							rl_no_record.setVisibility(View.VISIBLE);
						}else if(status.equals("cancelled")){
							ll_wait_pay.setVisibility(View.GONE);
							ll_already_pay.setVisibility(View.GONE);
							ll_already_cancled.setVisibility(View.VISIBLE);
							ll_order_completed.setVisibility(View.GONE);
							ll_shipping.setVisibility(View.GONE);
							rl_see_record.setVisibility(View.GONE);
							rl_no_record.setVisibility(View.VISIBLE);
						}else if(status.equals("order_completed")){
							ll_wait_pay.setVisibility(View.GONE);
							ll_already_pay.setVisibility(View.GONE);
							ll_already_cancled.setVisibility(View.GONE);
							ll_order_completed.setVisibility(View.VISIBLE);
							ll_shipping.setVisibility(View.GONE);
							rl_see_record.setVisibility(View.VISIBLE);
							rl_no_record.setVisibility(View.GONE);
						}else if(status.equals("ongoing")){
							ll_wait_pay.setVisibility(View.GONE);
							ll_already_pay.setVisibility(View.GONE);
							ll_already_cancled.setVisibility(View.GONE);
							ll_order_completed.setVisibility(View.GONE);
							ll_shipping.setVisibility(View.VISIBLE);
							rl_see_record.setVisibility(View.VISIBLE);
							rl_no_record.setVisibility(View.GONE);
						}
						// Chained only after a successful detail parse, because the organization
						// request needs organization_id from this response.
						task task = new task();
						task.execute();
					}else if(success.equals("false")){
						pro.dismiss();
                        // The error strings are joined with newlines and the last newline is
                        // dropped, e.g. ["a","b"] gives "a\nb".
                        JSONArray js=jsonObject.getJSONArray("error");
		                String Json="";
		                for (int i=0;i<js.length();i++) {
		                    Json=Json+js.getString(i)+"\n";
		                }
		                ToastUtil.ToastString(Json.substring(0, Json.length()-1));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	
 }

 /**
  * Asks the server to cancel this order, sending an empty JSON object to the cancel URL for
  * order_id.
  */
 class CancleOrderTask extends AsyncTask<String, String, String>{
	 String string;
	@Override
	protected String doInBackground(String... params) {
		try {
			JSONObject j=new JSONObject();
			// If the call throws, string stays null and onPostExecute only dismisses the dialog.
			string = Httpconection.httpClient(getApplication(), Global.cancleOrder+order_id, j);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		pro.dismiss();
		if(result!=null&&!result.equals("error")){
			try {
				JSONObject json=new JSONObject(result);
				String success=json.getString("success");
				if(success.equals("true")){
					ToastUtil.Toast(R.string.success);
					// On success it leaves the same way as the back key: mode 0 returns to
					// SaveLifeActivity, and mode 1 sets the app flag to 1 before finishing.
					if(id == 0){
						Intent intent = new Intent();
						intent.setClass(getApplication(), SaveLifeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("id", "1");
						startActivity(intent);
						finish();						
					}else if(id == 1){
						MainApplication.getInstance().setId_my_donate(1);
						finish();
					}
				}else if(success.equals("false")){
					// On failure the app flag is set back to 0, and the server's error lines are
					// shown the same way as in the detail load.
					MainApplication.getInstance().setId_my_donate(0);
					JSONArray js=json.getJSONArray("error");
	                String Json="";
	                for (int i=0;i<js.length();i++) {
	                	Json=Json+js.getString(i)+"\n";
	                }
	                ToastUtil.ToastString(Json.substring(0, Json.length()-1));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
 }
 /**
  * 获取机构的详细信息
  */
 class task extends AsyncTask<String, String, String> {
     @Override
     protected String doInBackground(String... params) {
         // organization_id was set by MyDonateDetailTsk just before this task started.
         String temp = Httpconection.HttpClientGet(MyDonateDetailActivity.this, Global.allOrg + organization_id);
         return temp;
     }

     @Override
     protected void onPostExecute(String result) {
         super.onPostExecute(result);
         pro.dismiss();
         if (result != null && !result.equals("error")) {
             try {
                 child = new DonationChild();
                 JSONObject job = new JSONObject(result);
                 // Stored in a field so donateAgain can tell whether the organization data is
                 // ready.
                 orgSuccess = job.getString("success");
                 Log.e("+++orgSuccess++", orgSuccess+"+++");
                 if (orgSuccess.equals("true")) {
                     JSONObject jsonObj = job.getJSONObject("organization");
                     customer_id = jsonObj.getString("customer_id");
                     name = jsonObj.getString("name");
                     String modified = jsonObj.getString("modified");
                     String time_middle = TimeStampUtil.getTime(modified.trim());
                     // The modified time becomes a query string on the image URL, so the URL
                     // changes whenever the organization's modified value changes.
                     image = Global.image + organization_id + ".png?" + time_middle;
                     facebook_name = jsonObj.getString("facebook_name");
                     facebook_url = jsonObj.getString("facebook_url");
                     youtube = jsonObj.getString("youtube");
                     video_cn = jsonObj.getString("video_cn");
                     pet_num = jsonObj.getString("pet_num");
                     contacts = jsonObj.getString("contacts");
                     services = jsonObj.getString("services");
                     email = jsonObj.getString("email");
                     license = jsonObj.getString("license");
                     license_image = jsonObj.getString("license_image");
                     address = jsonObj.getString("address");
                     since = jsonObj.getString("since");
                     description = jsonObj.getString("description");
                     customer_name = jsonObj.getString("customer_name");
                     // This replaces the order status held in the same field; donateAgain reads
                     // this product status, and msg is the text it shows when that status is
                     // "false".
                     status = jsonObj.getJSONObject("product_status").getString("status");
                     msg = jsonObj.getJSONObject("product_status").getString("msg");
                     productList = new ArrayList<SoonDonateProductBean>();
                     JSONArray jsonProduct = jsonObj.getJSONArray("product");
                     for (int i = 0; i < jsonProduct.length(); i++) {
                         SoonDonateProductBean productBean = new SoonDonateProductBean();
                         productBean.setProduct_donate(jsonProduct.getJSONObject(i).getString("donate"));
                         productBean.setProduct_image(jsonProduct.getJSONObject(i).getString("image"));
                         productBean.setProduct_item_no(jsonProduct.getJSONObject(i).getString("item_no"));
                         productBean.setProduct_name(jsonProduct.getJSONObject(i).getString("name"));
                         productBean.setProduct_price(jsonProduct.getJSONObject(i).getString("price"));
                         productBean.setProduct_id(jsonProduct.getJSONObject(i).getString("product_id"));
                         productBean.setProduct_number(jsonProduct.getJSONObject(i).getString("number"));
                         productList.add(productBean);
                     }

                     payList = new ArrayList<PayBean>();
                     JSONArray jsonPay = jsonObj.getJSONArray("pay");
                     for (int i = 0; i < jsonPay.length(); i++) {
                         PayBean bean = new PayBean();
                         bean.setLogo(jsonPay.getJSONObject(i).getString("logo"));
                         bean.setName(jsonPay.getJSONObject(i).getString("name"));
                         bean.setPayment_code(jsonPay.getJSONObject(i).getString("payment_code"));
                         payList.add(bean);
                     }
                     JSONObject jsonDonate = jsonObj.getJSONObject("donate");
                     price = jsonDonate.getString("price");
                     donate = jsonDonate.getString("donate");
                     product_number = jsonDonate.getString("product_number");

                     // A "time" value of "null" or an empty string leaves year and month unset on
                     // the child.
                     if (jsonObj.getString("time").equals("null") || jsonObj.getString("time").equals("") || jsonObj.getString("time").equals(null)) {

                     } else {
                         JSONArray arrays = jsonObj.getJSONArray("time");
                         year = new String[arrays.length()];
                         month = new String[arrays.length()];
                         for (int i = 0; i < arrays.length(); i++) {
                             JSONObject tempDJson = arrays.getJSONObject(i);
                             year[i] = tempDJson.getString("year");
                             month[i] = tempDJson.getString("month");
                         }
                         child.setYear(year);
                         child.setMonth(month);
                     }

                     child.setOrganization_id(organization_id);
                     child.setAddress(address);
                     child.setProductList(productList);
                     child.setPayList(payList);
                     child.setContacts(contacts);
                     child.setCustomer_id(customer_id);
                     child.setCustomer_name(customer_name);
                     child.setDescription(description);
                     child.setDonate(donate);
                     child.setEmail(email);
                     child.setFacebook_name(facebook_name);
                     child.setFacebook_url(facebook_url);
                     child.setImage(image);
                     child.setLicense(license);
                     child.setLicense_image(license_image);
                     child.setModified(time_middle);
                     child.setName(name);
                     child.setPet_num(pet_num);
                     child.setPrice(price);
                     child.setProduct_number(product_number);
                     child.setServices(services);
                     child.setSince(since);
                     child.setStatus(status);
                     child.setYoutube(youtube);
                     child.setVideo_cn(video_cn);
                 } else {
                     JSONArray js = job.getJSONArray("error");
                     for (int i = 0; i < js.length(); i++) {
                         Json = Json + js.getString(i) + "\n";
                     }
                     // The joined text is appended to whatever Json already holds, and the final
                     // newline is removed.
                     Json = Json.substring(0, Json.length() - 1);
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }
         }
     }


 }
	/**
	 * Reads state left by the organization request. If that request has no success yet, it shows
	 * Json. If the user is not logged in, it opens MySetting. Otherwise it opens
	 * SoonDonateActivity with the DonationChild, unless the product status is "false", in which
	 * case it shows msg.
	 */
	public void donateAgain() {
        if (orgSuccess.equals("") || orgSuccess.equals("false")) {
            ToastUtil.ToastString(Json);
        } else {
            Intent intent = new Intent();
            if (MainApplication.getInstance().getIflogin()) {
                // True for any status other than "false", including the empty initial value.
                if (status.equals("") || !status.equals("false")) {
                    intent.setClass(getApplication(), SoonDonateActivity.class);
                    intent.putExtra("organization_id", organization_id);
                    intent.putExtra("DonationChild", child);
                    startActivity(intent);
                } else {
                    ToastUtil.ToastString(msg);
                }
            } else {
                intent.setClass(getApplication(), MySetting.class);
                startActivity(intent);
            }
        }
    }
 @Override   
 public boolean onKeyDown(int keyCode, KeyEvent event) {  
     // Mirrors the back icon and returns true, so the default back handling never runs. In a mode
     // other than 0 or 1 the key press is consumed with no effect.
     if (keyCode == KeyEvent.KEYCODE_BACK) {
		Intent intent = new Intent();
		if(id==0){
			intent.setClass(getApplication(), SaveLifeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("id", "1");
			startActivity(intent);
			finish();
		}else if(id==1){
			finish();
		}
     }else{
     return super.onKeyDown(keyCode, event);   
     }
	 return true;
 }
 class PushIDAsyncTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			// Reports the push id by appending it to the push URL with no body. The result is not
			// used beyond the empty check below.
			String url = Global.push+"/"+params[0];
			String s=null;
			try {
				s = Httpconection.httpClient(MyDonateDetailActivity.this, url, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(result!=null&&result.equals("error")){
			}
		}
	}
}
