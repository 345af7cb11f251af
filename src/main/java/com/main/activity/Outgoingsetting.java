/*
 * Loads two on/off push settings of the logged-in account and saves each change to the server
 * before the screen shows it. onCreate gets the current values with a GET on Global.setting
 * through SettingAsyncTask. A tap on a row starts SaveAsyncTask, which posts the opposite value.
 * Both tasks share the one progress dialog and the same error handling. A checkbox only changes in
 * onPostExecute, after the server reports success.
 */
package com.main.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pet-outing push conditions of the user's account (Global.setting): notifications about
 * activities and sharing the location when going out. Each switch is saved at once by posting
 * its new value to Global.setting + its key; the screen needs a login.
 */
public class Outgoingsetting extends SystemBlueFragmentActivity implements View.OnClickListener {
	/**
	 * Each key is used three ways: as the field name in the "values" object of the GET reply, as
	 * the suffix of the save URL, and as the marker that tells SaveAsyncTask which checkbox to
	 * update.
	 */
	private static final String NOTIFICATION = "notification_activity";
	private static final String LOCATION = "location_outgoing";

	private CheckBox cb_notification, cb_location;
	private ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outgoing_push_setting);
		setColorOrange();
		MainApplication.getInstance().addActivity(this);
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		findViewById(R.id.img_outgoing_setting_fh).setOnClickListener(this);
		LinearLayout layout_notification = (LinearLayout) findViewById(R.id.layout_setting_notification);
		LinearLayout layout_location = (LinearLayout) findViewById(R.id.layout_setting_location);
		layout_notification.setOnClickListener(this);
		layout_location.setOnClickListener(this);
		cb_notification = (CheckBox) findViewById(R.id.cb_setting_notification);
		cb_location = (CheckBox) findViewById(R.id.cb_setting_location);
		// The rows take the taps, so a switch only changes once the server has saved it.
		cb_notification.setClickable(false);
		cb_location.setClickable(false);
		// The views are already bound when this check runs. A guest is sent back with a toast
		// before any request is made.
		if (!MainApplication.getInstance().getIflogin()) {
			ToastUtil.Toast(R.string.Pleaselogin);
			finish();
			return;
		}
		pro.show();
		new SettingAsyncTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_outgoing_setting_fh:
			finish();
			break;
		case R.id.layout_setting_notification:
			pro.show();
			// The value sent is the opposite of the current state: a checked box sends "0" (off),
			// an unchecked one sends "1" (on).
			new SaveAsyncTask().execute(NOTIFICATION, cb_notification.isChecked() ? "0" : "1");
			break;
		case R.id.layout_setting_location:
			pro.show();
			new SaveAsyncTask().execute(LOCATION, cb_location.isChecked() ? "0" : "1");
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

	/**
	 * Skips the dismiss once the activity is finishing, so a reply that arrives after the user has
	 * left does not touch a dialog that is going away.
	 */
	private void dismiss() {
		if (!isFinishing()) {
			pro.dismiss();
		}
	}

	/**
	 * The server's "error" may be an array, whose first entry is shown, or an object, whose first
	 * key's value is shown. When it is absent or empty, the generic network toast appears instead.
	 */
	private void showError(JSONObject jsonobj) {
		Object error = jsonobj.opt("error");
		if (error instanceof JSONArray && ((JSONArray) error).length() > 0) {
			ToastUtil.ToastString(((JSONArray) error).optString(0));
		} else if (error instanceof JSONObject && ((JSONObject) error).length() > 0) {
			JSONObject e = (JSONObject) error;
			ToastUtil.ToastString(e.optString(e.keys().next()));
		} else {
			ToastUtil.NetworkToast(0);
		}
	}

	class SettingAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return Httpconection.HttpClientGet(Outgoingsetting.this, Global.setting);
		}

		@Override
		protected void onPostExecute(String result) {
			dismiss();
			// Both null and the literal "error" returned by Httpconection count as a network
			// failure.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					// A reply without "success" or "values" throws here; it is only logged, and
					// the boxes keep their unchecked start state.
					if (jsonobj.getBoolean("success")) {
						JSONObject values = jsonobj.getJSONObject("values");
						// Only the string "1" turns a switch on; "0", any other value or a missing
						// field leaves it off.
						cb_notification.setChecked("1".equals(values.optString(NOTIFICATION)));
						cb_location.setChecked("1".equals(values.optString(LOCATION)));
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
	 * params: the setting key and its new value.
	 */
	class SaveAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * The key and value are kept in fields because doInBackground receives them but
		 * onPostExecute needs them to know which box to set.
		 */
		private String key;
		private String value;

		@Override
		protected String doInBackground(String... params) {
			key = params[0];
			value = params[1];
			String r = null;
			try {
				JSONObject put = new JSONObject();
				put.put("value", value);
				// The setting is posted to Global.setting followed by the key, for example
				// Global.setting + "location_outgoing", with a body like {"value":"1"}.
				r = Httpconection.httpClient(Outgoingsetting.this, Global.setting + key, put);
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
					// On success the box matching the key is set to the value that was sent; on
					// failure it keeps its old state.
					if (jsonobj.getBoolean("success")) {
						(key.equals(NOTIFICATION) ? cb_notification : cb_location).setChecked(value.equals("1"));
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
}
