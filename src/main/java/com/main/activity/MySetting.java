/*
 * One layout holds both states. showUser runs on every resume and shows layout_user when
 * MainApplication reports a login, or layout_login otherwise; setMode switches that form between
 * login and register. The request body lives in the field put: onClick or submit fill it on the
 * main thread just before a task starts, and that task reads it in the background. CodeAsyncTask,
 * LoginAsyncTask and LogoutAsyncTask each start after pro is shown and dismiss it in
 * onPostExecute. Only a successful login or register runs saveLogin and finishes the screen; a
 * logout keeps the screen open and redraws it.
 */
package com.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.MyData;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "My" screen. Logged out, it logs in (Global.login) or registers with a mobile number and an
 * SMS code (Global.verification_code, Global.register), and opens ForgottenActivity; the session
 * comes from Global.getsession first. On success it stores what the server returns through
 * MainApplication (session, tokens, customer id, user data, login flag), tells Home (prefs
 * "login" and the "com.login" broadcast) and closes with RESULT_OK. Logged in, it shows the user's
 * data and links, and logs out through Global.loginout and MainApplication.remove().
 */
public class MySetting extends SystemBlueFragmentActivity implements View.OnClickListener {
	private MainApplication app;
	private ProgressDialog pro;
	/**
	 * Resend lock for the SMS code. It starts only after the server accepts a send and is
	 * cancelled in onDestroy, so it stops touching tv_send_code once the screen is gone.
	 */
	private TimeCount time;
	/**
	 * Body of the next request. Each send-code tap or submit builds a new object, so the task
	 * started last sends the newest values.
	 */
	private JSONObject put;
	/**
	 * false shows the login form, true the register form.
	 */
	private boolean register = false;

	private LinearLayout layout_login, layout_user, layout_code, layout_confirm, layout_nickname;
	private TextView tv_tab_login, tv_tab_register, tv_telephone_code, tv_send_code, tv_forgotten;
	private EditText et_account, et_code, et_password, et_confirm, et_nickname;
	private Button bt_login;
	private ImageView photo_img;
	private TextView tv_nickname, tv_telephone, tv_point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		setColorOrange();
		app = MainApplication.getInstance();
		app.addActivity(this);
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		// 120000 ms counted in steps of 1000 ms: the button counts down from about 120s before it
		// can be tapped again.
		time = new TimeCount(120000, 1000);

		layout_login = (LinearLayout) findViewById(R.id.layout_login);
		layout_user = (LinearLayout) findViewById(R.id.layout_user);
		layout_code = (LinearLayout) findViewById(R.id.layout_code);
		layout_confirm = (LinearLayout) findViewById(R.id.layout_confirm);
		layout_nickname = (LinearLayout) findViewById(R.id.layout_nickname);
		tv_tab_login = (TextView) findViewById(R.id.tv_tab_login);
		tv_tab_register = (TextView) findViewById(R.id.tv_tab_register);
		tv_telephone_code = (TextView) findViewById(R.id.tv_telephone_code);
		tv_send_code = (TextView) findViewById(R.id.tv_send_code);
		tv_forgotten = (TextView) findViewById(R.id.tv_forgotten);
		et_account = (EditText) findViewById(R.id.et_account);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirm = (EditText) findViewById(R.id.et_confirm);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		bt_login = (Button) findViewById(R.id.bt_login);
		photo_img = (ImageView) findViewById(R.id.photo_img);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		tv_point = (TextView) findViewById(R.id.tv_point);

		findViewById(R.id.img_my_fh).setOnClickListener(this);
		findViewById(R.id.layout_telephone_code).setOnClickListener(this);
		findViewById(R.id.layout_edit_info).setOnClickListener(this);
		findViewById(R.id.layout_point).setOnClickListener(this);
		findViewById(R.id.layout_changepwd).setOnClickListener(this);
		findViewById(R.id.layout_setting).setOnClickListener(this);
		findViewById(R.id.bt_logout).setOnClickListener(this);
		tv_tab_login.setOnClickListener(this);
		tv_tab_register.setOnClickListener(this);
		tv_send_code.setOnClickListener(this);
		tv_forgotten.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		// Called directly so the fields and tab colours match the default login mode from the
		// start.
		setMode(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only once, so a change to the login state or to the stored
		// user data made on another screen shows on return.
		showUser();
	}

	/**
	 * Shows the user's data when logged in, else the login form.
	 */
	private void showUser() {
		if (app.getIflogin()) {
			layout_login.setVisibility(View.GONE);
			layout_user.setVisibility(View.VISIBLE);
			MyData mydata = app.getMyData();
			tv_nickname.setText(mydata.getNickname());
			tv_telephone.setText(mydata.getTelephone());
			// Example: point "25" shows as the point_1 text, a colon, then 25.
			tv_point.setText(getString(R.string.point_1) + ":" + mydata.getPoint());
			GlideUtil.imageLoadRounded(photo_img, mydata.getAvatar_middle(), 360);
		} else {
			layout_user.setVisibility(View.GONE);
			layout_login.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The register form adds the code, confirm and nickname rows and hides the forgotten link. The
	 * account hint switches to a telephone number, and the active tab gets colour bg_chengse1
	 * while the other gets tv_shenhui_2.
	 */
	private void setMode(boolean register) {
		this.register = register;
		int visible = register ? View.VISIBLE : View.GONE;
		layout_code.setVisibility(visible);
		layout_confirm.setVisibility(visible);
		layout_nickname.setVisibility(visible);
		tv_forgotten.setVisibility(register ? View.GONE : View.VISIBLE);
		et_account.setHint(register ? R.string.tv_hint_telephone : R.string.my_hint_account);
		bt_login.setText(register ? R.string.my_register : R.string.my_login);
		tv_tab_login.setTextColor(getResources().getColor(register ? R.color.tv_shenhui_2 : R.color.bg_chengse1));
		tv_tab_register.setTextColor(getResources().getColor(register ? R.color.bg_chengse1 : R.color.tv_shenhui_2));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_my_fh:
			finish();
			break;
		case R.id.tv_tab_login:
			setMode(false);
			break;
		case R.id.tv_tab_register:
			setMode(true);
			break;
		case R.id.layout_telephone_code:
			intent.setClass(getApplicationContext(), GetCountryCodeActivity.class);
			// Request code 1 is the one onActivityResult matches to read the picked country code.
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_send_code:
			// The code goes to the number typed in the account field, together with the country
			// code shown beside it.
			String telephone = et_account.getText().toString().trim();
			if (telephone.equals("")) {
				ToastUtil.Toast(R.string.fillinfo);
				break;
			}
			put = new JSONObject();
			try {
				put.put("telephone", telephone);
				put.put("country_code", tv_telephone_code.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// pro stays up until CodeAsyncTask.onPostExecute dismisses it.
			pro.show();
			new CodeAsyncTask().execute();
			break;
		case R.id.bt_login:
			submit();
			break;
		case R.id.tv_forgotten:
			intent.setClass(this, ForgottenActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_edit_info:
			intent.setClass(this, EditAccount_infoActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_point:
			intent.setClass(this, IntegralActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_changepwd:
			intent.setClass(this, ChangepwdActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_setting:
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_logout:
			pro.show();
			new LogoutAsyncTask().execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields of the current mode and builds put, then starts LoginAsyncTask with the
	 * matching address. Register sends telephone, verification code, password, confirm and
	 * nickname; login sends account and password. Both send the country code.
	 */
	private void submit() {
		String account = et_account.getText().toString().trim();
		String password = et_password.getText().toString().trim();
		String country_code = tv_telephone_code.getText().toString().trim();
		put = new JSONObject();
		try {
			if (register) {
				String code = et_code.getText().toString().trim();
				String confirm = et_confirm.getText().toString().trim();
				// The nickname is not checked, so it may be sent empty.
				if (account.equals("") || code.equals("") || password.equals("") || confirm.equals("")) {
					ToastUtil.Toast(R.string.fillinfo);
					return;
				}
				put.put("telephone", account);
				put.put("country_code", country_code);
				put.put("verification_code", code);
				put.put("password", password);
				put.put("confirm", confirm);
				put.put("nickname", et_nickname.getText().toString().trim());
			} else {
				if (account.equals("") || password.equals("")) {
					ToastUtil.Toast(R.string.fillinfo);
					return;
				}
				put.put("account", account);
				put.put("country_code", country_code);
				put.put("password", password);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pro.show();
		// The address chosen here arrives in the task as params[0].
		new LoginAsyncTask().execute(register ? Global.register : Global.login);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns no data, so the shown country code stays unchanged.
		if (data == null) {
			return;
		}
		// GetCountryCodeActivity answers request 1 with result code 1 and the bare code.
		if (requestCode == 1 && resultCode == 1) {
			tv_telephone_code.setText(data.getStringExtra("country_code"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		time.cancel();
		app.removeActivity(this);
	}

	/**
	 * Stores the reply of login or register: session, tokens, customer id, the user's data, the
	 * chat password (prefs "password", which EasemobUtil logs in with) and the ids of the user's
	 * shop, B2B producer, purchasing agent and organization, which remove() resets on logout.
	 */
	private void saveLogin(JSONObject data) throws JSONException {
		// session is optional in the reply; without it the session already stored is kept.
		if (data.has("session")) {
			app.setSession(data.getString("session"));
		}
		// access_token, refresh_token and customer_id are read with getString. A missing one
		// throws JSONException, which onPostExecute catches; nothing after it is stored and the
		// screen stays open.
		app.setToken(data.getString("access_token"));
		app.setRefresh_token(data.getString("refresh_token"));
		String customer_id = data.getString("customer_id");
		app.setCustomer_id(customer_id);

		MyData mydata = new MyData();
		// Optional profile fields default to null. point defaults to "0", so the points line
		// always shows a number.
		mydata.setAddress_id(data.optString("address_id", null));
		mydata.setAvatar_large(data.optString("avatar_large", null));
		mydata.setAvatar_middle(data.optString("avatar_middle", null));
		mydata.setAvatar_small(data.optString("avatar_small", null));
		mydata.setBirthday(data.optString("birthday", null));
		mydata.setEmail(data.optString("email", null));
		mydata.setFax(data.optString("fax", null));
		mydata.setFirstname(data.optString("firstname", null));
		mydata.setLastname(data.optString("lastname", null));
		mydata.setNickname(data.optString("nickname", null));
		mydata.setSex(data.optString("sex", null));
		mydata.setSignature(data.optString("signature", null));
		mydata.setTelephone(data.optString("telephone", null));
		mydata.setPoint(data.optString("point", "0"));
		app.setMyData(mydata);

		// The ids default to "0" when absent; organization_id is also copied into the static
		// MainApplication.organization_id below.
		String organization_id = data.optString("organization_id", "0");
		SharedPreferences.Editor editor = getSharedPreferences("userinfo", MODE_PRIVATE).edit();
		editor.putString("password", data.optString("easemob_password", null));
		editor.putString("shop_id", data.optString("shop_id", "0"));
		editor.putString("b2b_id", data.optString("b2b_id", "0"));
		editor.putString("purchasing_agent_id", data.optString("purchasing_agent_id", "0"));
		editor.putString("organization_id", organization_id);
		// Home reloads its data on the next resume when this is 1.
		editor.putInt("login", 1);
		// commit writes before the login flag is set and the broadcast is sent, so a receiver that
		// reads these prefs sees the new values.
		editor.commit();
		MainApplication.organization_id = organization_id;

		// Set only after the data it stands for is stored, so code that checks getIflogin finds
		// the user's data in place.
		app.setIflogin(true);
		// Pushes for this user reach this device; remove() clears the alias again.
		JPushInterface.setAlias(getApplicationContext(), customer_id, null);
		// Receivers of com.login tell the two cases apart by the extra name: login here, logout in
		// LogoutAsyncTask.
		Intent intent = new Intent("com.login");
		intent.putExtra("name", "login");
		sendBroadcast(intent);
	}

	private void showError(JSONObject jsonobj) {
		try {
			// Only the first message of the error array is shown; a reply without the array is
			// only logged.
			JSONArray jsarr = jsonobj.getJSONArray("error");
			ToastUtil.ToastString(jsarr.getString(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * pro is left alone once the screen is finishing.
	 */
	private void dismiss() {
		if (!isFinishing()) {
			pro.dismiss();
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_send_code.setText(getString(R.string.send_sms_1));
			tv_send_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Kept unclickable on every tick, so no second code can be asked for until onFinish
			// makes the button clickable again.
			tv_send_code.setClickable(false);
			// Example: 45300 ms left shows "45s"; integer division drops the fraction.
			tv_send_code.setText(millisUntilFinished / 1000 + "s");
		}
	}

	class CodeAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// An exception leaves null, which onPostExecute reports as a network failure, the same
			// as an "error" reply.
			String r = null;
			try {
				r = Httpconection.httpClient(MySetting.this, Global.verification_code, put);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return r;
		}

		@Override
		protected void onPostExecute(String result) {
			dismiss();
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						// The lock starts only on success, so after a failed send the user can ask
						// again at once.
						time.start();
						ToastUtil.NetworkToast(1);
					} else {
						showError(jsonobj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	/**
	 * Posts put to the address given (login or register); both answer with the logged-in user.
	 */
	class LoginAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String r = null;
			try {
				// The server keys the login to a session, so one is fetched first if none is kept.
				String session = app.getSession();
				// If this fetch fails or answers success false, the request below is still sent,
				// with no session stored.
				if (session == null || session.equals("") || session.equals("null")) {
					String s = Httpconection.HttpClientDoGet(MySetting.this);
					if (s != null && !s.equals("error")) {
						JSONObject jsonobj = new JSONObject(s);
						if (jsonobj.getBoolean("success")) {
							app.setSession(jsonobj.getJSONObject("data").getString("session"));
						}
					}
				}
				// params[0] is Global.login or Global.register, as chosen in submit.
				r = Httpconection.httpClient(MySetting.this, params[0], put);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return r;
		}

		@Override
		protected void onPostExecute(String result) {
			dismiss();
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					if (jsonobj.getBoolean("success")) {
						// Only this branch closes the screen, and it sets RESULT_OK for a caller
						// that opened it for a result. Any failure keeps the form open with the
						// typed values.
						saveLogin(jsonobj.getJSONObject("data"));
						ToastUtil.NetworkToast(1);
						setResult(RESULT_OK);
						finish();
					} else {
						showError(jsonobj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	class LogoutAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// The reply is not read; onPostExecute carries on whatever comes back.
			return Httpconection.Httploginout(MySetting.this, Global.loginout);
		}

		@Override
		protected void onPostExecute(String result) {
			dismiss();
			// The device forgets the user whatever the server answered, so a logout works
			// offline too.
			app.remove();
			Intent intent = new Intent("com.login");
			intent.putExtra("name", "logout");
			sendBroadcast(intent);
			// showUser then shows whichever state remove() left, and the screen stays open.
			showUser();
		}
	}
}
