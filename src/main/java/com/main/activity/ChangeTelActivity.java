/*
 * Lets the user change the account phone number in two steps: first ask for an SMS verification
 * code by posting the country code, new number and current password, then submit the number with
 * the received code. Both requests read the shared js field, which onClick fills before starting
 * the matching AsyncTask; the task then reads it on a background thread. The country code starts
 * as "852" and is replaced by whatever the country picker returns. After a successful code
 * request, a 120-second countdown locks the send-code label. After a successful change, the number
 * goes into the application's user data and the screen closes.
 */
package com.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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

public class ChangeTelActivity extends SystemBlueFragmentActivity implements
		OnClickListener {

	private EditText old_pass_word;
	private EditText et_code;
	private EditText new_tele;
	private ProgressDialog pro;
	private String pw, code;
	private String tele;
	/**
	 * Request body shared by both tasks. onClick builds a new object for each click, so a later
	 * click replaces what a task that has not yet run would send.
	 */
	private JSONObject js;
	private TextView tv_code;
	private TimeCount time;
	private TextView tv_phone;
	/**
	 * Sent as country_code in both requests. It changes only when onActivityResult gets result
	 * code 1.
	 */
	private String country_code = "852";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_tel);
		setColorOrange();

		// 120000 ms total with 1000 ms ticks, so the label counts down in whole seconds from about
		// 120.
		time = new TimeCount(120000, 1000);

		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));

		old_pass_word = (EditText) findViewById(R.id.old_pass_word);
		et_code = (EditText) findViewById(R.id.et_code);
		new_tele = (EditText) findViewById(R.id.new_tele);

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.setOnClickListener(this);

		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_code.setOnClickListener(this);

		TextView tv_add_psd = (TextView) findViewById(R.id.tv_add_psd);
		tv_add_psd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_add_psd.setOnClickListener(this);

		findViewById(R.id.bt_ok).setOnClickListener(this);
		findViewById(R.id.img_fh).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_fh:
			finish();
			break;
		case R.id.bt_ok:
			js = new JSONObject();
			// Kept in a field because TelAsyncTask.onPostExecute writes this exact value into the
			// user data on success.
			tele = new_tele.getText().toString().trim();
			code = et_code.getText().toString().trim();
			pro.show();
			try {
				js.put("country_code", country_code);
				js.put("mobile", tele);
				js.put("verification_code", code);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new TelAsyncTask().execute();
			break;

		case R.id.tv_add_psd:

			Intent intent = new Intent(this, ChangepwdActivity.class);
			startActivity(intent);

			break;
		case R.id.tv_phone:

			Intent phoneCode = new Intent(this, GetCountryCodeActivity.class);
			// Request code 1 is the only case onActivityResult handles.
			startActivityForResult(phoneCode, 1);

			break;
		case R.id.tv_code:

			tele = new_tele.getText().toString().trim();
			pw = old_pass_word.getText().toString().trim();
			js = new JSONObject();
			// Uses non-short-circuit &, so every operand is evaluated. Both fields must be
			// non-empty after trimming, so input of only spaces counts as empty and shows the
			// fill-in toast.
			boolean filled = pw != null & !pw.equals("") & tele !=null & !tele.equals("")  ;
			if (filled) {

				pro.show();
				try {
					js.put("country_code", country_code);
					js.put("mobile", tele);
					js.put("password", pw);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				new CodeAsyncTask().execute();
			} else {
				ToastUtil.Toast(R.string.fillinfo);
			}

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据上面发送过去的请求码来区分
		if (data == null) {
			return;
		}

		switch (requestCode) {
		case 1:

			if (resultCode == 1) {
				if (tv_phone != null) {
					// The stored value has no plus sign and only the label adds one, e.g. "852" is
					// sent while "+852" is shown.
					country_code = data.getStringExtra("country_code");

					tv_phone.setText("+" + data.getStringExtra("country_code"));
				}
			}

			break;
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Restores the send-code text and makes the label clickable again once the 120 seconds
			// end.
			tv_code.setText(getString(R.string.send_sms_1));
			tv_code.setClickable(true);// 重新获得点击
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_code.setClickable(false);// 防止重复点击
			// Integer division floors, e.g. 45678 ms left shows "45s".
			tv_code.setText(millisUntilFinished / 1000 + "s");
		}
	}

	class CodeAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Stays null if httpClient throws; onPostExecute treats null like the "error" marker.
			String data = null;
			try {
				data = Httpconection.httpClient(ChangeTelActivity.this,
						Global.account_code, js);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			pro.dismiss();
			// "error" is the marker for a network failure. A null result from a thrown exception
			// is treated the same way.
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
			} else {
				try {

					JSONObject jsonobj = new JSONObject(result);
					// equals(true) matches only a JSON boolean, so a string "true" takes the error
					// branch. A missing "success" key throws JSONException, which is only printed.
					if (jsonobj.get("success").equals(true)) {
						if (time != null) {
							time.start();
						}
						ToastUtil.NetworkToast(1);
					} else {
						// Each array entry becomes one line of a single toast.
						JSONArray ja = jsonobj.getJSONArray("error");
						String error = "";
						for (int i = 0; i < ja.length(); i++) {
							error += ja.getString(i) + "\n";
						}
						// Drops the trailing newline, e.g. "a\nb\n" becomes "a\nb". An empty error
						// array leaves the text empty.
						error = error.substring(0, Math.max(0, error.length() - 1));
						ToastUtil.ToastString(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class TelAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String data = null;
			try {
				data = Httpconection.httpClient(ChangeTelActivity.this,
						Global.account_telephone, js);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			pro.dismiss();
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
			} else {
				try {

					JSONObject jsonobj = new JSONObject(result);
					// Unlike the code task, getBoolean also accepts the strings "true" and
					// "false".
					if (jsonobj.getBoolean("success")) {
						// Stores the submitted number in the application's user data, which
						// EditAccount_infoActivity reads again in onResume.
						MainApplication.getInstance().getMyData()
								.setTelephone(tele);
						ToastUtil.NetworkToast(1);
						finish();
					} else {
						JSONArray ja = jsonobj.getJSONArray("error");
						String error = "";
						for (int i = 0; i < ja.length(); i++) {
							error += ja.getString(i) + "\n";
						}
						error = error.substring(0, Math.max(0, error.length() - 1));
						ToastUtil.ToastString(error);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
