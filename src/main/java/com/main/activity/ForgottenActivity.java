/*
 * Resets a forgotten password by phone or by email. The mode picked in onClick (id 0 for phone, 1
 * for email) decides which fields are sent and which endpoint sends the verification code. The
 * send-code button fills the shared put object and runs CodeAsyncTask. The submit button checks
 * the form, rebuilds put with the account, new password, confirmation and code, and runs
 * ForgottenAsyncTask. Both tasks read put on a background thread, so put must be complete before
 * execute is called. A confirmed code request starts a 120-second countdown on the send button,
 * and a confirmed reset closes the screen.
 */
package com.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgottenActivity extends SystemBlueFragmentActivity implements
		View.OnClickListener {
	private EditText user_tele, pwd_tele, et_new_password, et_new_password_1;
	private String tele, email, password, confirm;
	private JSONObject put;
	private ProgressDialog pro;
	private TimeCount time;
	private ImageView img_email, img_tele;
	private TextView tv_email, tv_tele, login_tele_code, tv_telephone_code;

	private LinearLayout layout_telephone_code;
	/**
	 * Selected mode: 0 for phone, 1 for email. The screen starts in phone mode, and this value
	 * also picks the endpoint in CodeAsyncTask.
	 */
	private int id = 0;
	private String verify_code, country_code, account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotten);
		MainApplication.getInstance().addActivity(this);
		// 120000 ms with 1000 ms ticks gives a two-minute wait between code requests, counted down
		// once per second on the send button.
		time = new TimeCount(120000, 1000);
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		findViewById(R.id.img_forgotten_fh).setOnClickListener(this);
		findViewById(R.id.bt_forgotten).setOnClickListener(this);
		findViewById(R.id.layout_tele).setOnClickListener(this);
		findViewById(R.id.layout_email).setOnClickListener(this);
		img_tele = (ImageView) findViewById(R.id.img_tele);
		tv_tele = (TextView) findViewById(R.id.tv_tele);
		img_email = (ImageView) findViewById(R.id.img_email);
		tv_email = (TextView) findViewById(R.id.tv_email);
		layout_telephone_code = (LinearLayout) findViewById(R.id.layout_telephone_code);
		layout_telephone_code.setOnClickListener(this);

		user_tele = (EditText) findViewById(R.id.user_tele);
		pwd_tele = (EditText) findViewById(R.id.pwd_tele);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_new_password_1 = (EditText) findViewById(R.id.et_new_password_1);
		login_tele_code = (TextView) findViewById(R.id.login_tele_code);
		tv_telephone_code = (TextView) findViewById(R.id.tv_telephone_code);
		login_tele_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Request code 1 pairs with the check in onActivityResult that reads the chosen country
		// code.
		case R.id.layout_telephone_code:
			intent = new Intent(
					getApplicationContext(),
					GetCountryCodeActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.img_forgotten_fh:
			finish();
			break;
		case R.id.layout_tele:
			id = 0;
			user_tele.setHint(R.string.tv_hint_telephone);
			img_tele.setImageResource(R.drawable.login_4);
			img_email.setImageResource(R.drawable.email_3);
			tv_email.setTextColor(getResources().getColor(R.color.tv_shenhui_2));
			tv_tele.setTextColor(getResources().getColor(R.color.bg_blue));
			layout_telephone_code.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_email:
			id = 1;
			user_tele.setHint(R.string.tv_shuruemail);
			img_tele.setImageResource(R.drawable.login_3);
			img_email.setImageResource(R.drawable.email_4);
			tv_email.setTextColor(getResources().getColor(R.color.bg_blue));
			tv_tele.setTextColor(getResources().getColor(R.color.tv_shenhui_2));
			layout_telephone_code.setVisibility(View.GONE);
			break;
		case R.id.login_tele_code:
			// The same input field holds a phone number or an email, depending on the mode. In
			// email mode the country code is read but not sent.
			tele = user_tele.getText().toString().trim();
			country_code = tv_telephone_code.getText().toString().trim();
			put = new JSONObject();
			try {
				if (id == 0) {
					put.put("mobile", tele);
					put.put("country_code", country_code);
				} else if (id == 1) {
					put.put("email", tele);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The dialog stays up until the matching onPostExecute dismisses it.
			pro.show();
			new CodeAsyncTask().execute(new String[0]);
			break;
		case R.id.bt_forgotten:
			email = user_tele.getText().toString().trim();
			verify_code = pwd_tele.getText().toString().trim();
			password = et_new_password.getText().toString().trim();
			confirm = et_new_password_1.getText().toString().trim();
			country_code = tv_telephone_code.getText().toString().trim();
			// Any blank field, after trimming, stops the request with a prompt to fill in the
			// form.
			if (email == null || verify_code == null || password == null
					|| confirm == null || email.equals("")
					|| verify_code.equals("") || password.equals("")
					|| confirm.equals("") || verify_code.equals("")) {
				ToastUtil.Toast(R.string.fillinfo);
			} else {
				pro.show();
				put = new JSONObject();
				try {
					if (id == 0) {
						put.put("country_code", country_code);
					} else {
						// Email resets still send a country_code key, as an empty string.
						put.put("country_code", "");
					}
					// account carries whatever was typed in the shared field, either a phone
					// number or an email.
					put.put("account", email);
					put.put("password", password);
					put.put("confirm", confirm);
					put.put("verify_code", verify_code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				new ForgottenAsyncTask().execute(new String[0]);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}

		// Only a result code of 1 from the country-code picker updates the prefix. Other results
		// leave it unchanged.
		if (requestCode == 1 && resultCode == 1) {
			if(tv_telephone_code!=null){
				tv_telephone_code.setText(data.getStringExtra("country_code"));
			}
		}

	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			login_tele_code.setText(getString(R.string.send_sms_1));
			login_tele_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			login_tele_code.setClickable(false);
			login_tele_code.setText(millisUntilFinished / 1000 + "s");
		}
	}

	class CodeAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... str) {
			String r = null;
			try {
				// With any other id, r stays null, and onPostExecute reports that as a network
				// failure.
				if (id == 0) {
					r = Httpconection.httpClient(ForgottenActivity.this,
							Global.forgotten_mobile, put);
				} else if (id == 1) {
					r = Httpconection.httpClient(ForgottenActivity.this,
							Global.forgotten_email, put);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return r;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed only while the activity is not finishing.
			if ((ForgottenActivity.this != null)
					&& (!ForgottenActivity.this.isFinishing())) {
				pro.dismiss();
			}
			JSONObject jsonobj;
			// A null result or the literal "error" counts as a network failure. On a success=false
			// reply, the first entry of the error array is shown.
			if (result != null && !result.equals("error")) {
				try {
					jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						if (time != null) {
							// The countdown starts only after the server confirms the code was
							// sent, so a failed request leaves the button clickable.
							time.start();
						}
						ToastUtil.NetworkToast(1);
					} else {
						JSONArray jsarr = jsonobj.getJSONArray("error");
						String jsb = jsarr.getString(0);
						ToastUtil.ToastString(jsb);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}

		}

	}

	class ForgottenAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... str) {
			String r = null;
			try {
				r = Httpconection.httpClient(ForgottenActivity.this,
						Global.forgotten_psw, put);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return r;
		}

		@Override
		protected void onPostExecute(String result) {
			if ((ForgottenActivity.this != null)
					&& (!ForgottenActivity.this.isFinishing())) {
				pro.dismiss();
			}
			JSONObject jsonobj;
			if (result != null && !result.equals("error")) {
				try {
					jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						ToastUtil.NetworkToast(1);
						// A successful reset closes this screen after the confirmation toast.
						finish();
					} else {
						JSONArray jsarr = jsonobj.getJSONArray("error");
						String jsb = jsarr.getString(0);
						ToastUtil.ToastString(jsb);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}

		}
	}
}
