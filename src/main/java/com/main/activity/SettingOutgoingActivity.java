/*
 * Shows and toggles two yes/no settings stored on the server, with the "id" extra deciding which
 * of the two rows is visible. On start a progress dialog is shown and NoticeAsyncTask reads both
 * values from Global.notice, sets each switch and stores the opposite value as the one the next
 * tap will send. A tap posts that pending value to a sub-path on a new thread, writes the reply
 * into the shared response field and posts message 0 (notification) or 1 (location) to
 * startHandler. The handler parses the reply on the main thread, sets the switch, flips the
 * pending value again and closes the dialog.
 */
package com.main.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingOutgoingActivity extends SystemBlueFragmentActivity {

	private EaseSwitchButton notifiSwitch;
	private RelativeLayout outgoing_notification;
	private EaseSwitchButton locationSwitch;
	private RelativeLayout outgoing_locatiol;
	/**
	 * Written by the worker threads and read by startHandler; both rows share this one field.
	 */
	private String response = "";
	/**
	 * The value the notification row will send next: the opposite of the server's current state.
	 * It stays empty until the server reports "yes" or "no".
	 */
	private String values = "";
	/**
	 * Request body built on the main thread and read by the worker thread started right after.
	 */
	private JSONObject put;
	private String value_location = "";

	private ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outgoingsetting);
		setColorOrange();
		pro = new ProgressDialog(SettingOutgoingActivity.this);
		pro.setMessage(this.getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		pro.show();
		TextView about_et = (TextView) findViewById(R.id.about_et);
		LinearLayout layout_notification = (LinearLayout) findViewById(R.id.layout_notification);
		outgoing_locatiol = (RelativeLayout) findViewById(R.id.layout_outgoing_location);
		// 0, also the default when the extra is absent, shows only the location row; 1 shows only
		// the notification row. Any other value leaves the layout's own visibility and text
		// unchanged.
		int id = getIntent().getIntExtra("id", 0);
		if (id == 0) {
			layout_notification.setVisibility(View.GONE);
			outgoing_locatiol.setVisibility(View.VISIBLE);
			about_et.setText(this.getString(R.string.petc));
		} else if (id == 1) {
			layout_notification.setVisibility(View.VISIBLE);
			outgoing_locatiol.setVisibility(View.GONE);
			about_et.setText(this.getString(R.string.huodong));
		}

		outgoing_notification = (RelativeLayout) findViewById(R.id.layout_outgoing_notification);
		notifiSwitch = (EaseSwitchButton) findViewById(R.id.outgoing_notification);
		locationSwitch = (EaseSwitchButton) findViewById(R.id.outgoing_location);
		// 获取活动通知和位置设置
		new NoticeAsyncTask().execute();

		outgoing_notification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pro.show();
				put = new JSONObject();
				try {
					put.put("value", values);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				new Thread() {
					public void run() {
						try {
							response = Httpconection.httpClient(
									SettingOutgoingActivity.this, Global.notice
											+ "/notification_activity", put);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sent whether or not the request threw, so the handler still dismisses
						// the dialog.
						startHandler.sendEmptyMessage(0);
					};
				}.start();

			}
		});

		outgoing_locatiol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pro.show();
				put = new JSONObject();
				try {
					put.put("value", value_location);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				new Thread() {
					public void run() {
						try {
							response = Httpconection.httpClient(
									SettingOutgoingActivity.this, Global.notice
											+ "/location_outgoing", put);
						} catch (Exception e) {
							e.printStackTrace();
						}
						startHandler.sendEmptyMessage(1);
					};
				}.start();
			}
		});

		findViewById(R.id.outgoing_fh).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}

	/**
	 * handleMessage runs on the main thread, so the switches may be changed here. Example: a reply
	 * of {"success":true,"value":"yes"} opens the switch and sets values to "no", which the next
	 * tap then sends.
	 */
	private Handler startHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null reply or the literal "error" is treated as a network failure; any other
				// text is parsed as JSON.
				if (response == null || response.equals("error")) {
					ToastUtil.Toast(0);
				} else {
					try {
						JSONObject json = new JSONObject(response);
						// "success" must be a JSON boolean; a string "true" matches neither
						// branch, and only the dialog is dismissed.
						if (json.get("success").equals(true)) {
							String value = json.getString("value");
							if (value != null && "yes".equals(value)) {
								notifiSwitch.openSwitch();
								values = "no";
							} else if (value != null && "no".equals(value)) {
								notifiSwitch.closeSwitch();
								values = "yes";
							}
						} else if (json.get("success").equals(false)) {
							JSONObject js = json.getJSONObject("error");
							Iterator<?> keys = js.keys();
							// Every error message is joined with a newline and the final one is
							// cut off, e.g. {"a":"x","b":"y"} gives "x\ny".
							String Json = "";
							while (keys.hasNext()) {
								String key = (String) keys.next();
								String values = js.getString(key);
								Json += values + "\n";

							}
							ToastUtil.ToastString(Json.substring(0,
									Json.length() - 1));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				pro.dismiss();
				break;
			// Same handling as case 0, applied to the location switch and value_location.
			case 1:
				if (response == null || response.equals("error")) {
					ToastUtil.Toast(0);
				} else {
					try {
						JSONObject json = new JSONObject(response);
						if (json.get("success").equals(true)) {
							String value = json.getString("value");
							if (value != null && "yes".equals(value)) {
								locationSwitch.openSwitch();
								value_location = "no";
							} else if (value != null && "no".equals(value)) {
								locationSwitch.closeSwitch();
								value_location = "yes";
							}
						} else if (json.get("success").equals(false)) {
							JSONObject js = json.getJSONObject("error");
							Iterator<?> keys = js.keys();
							String Json = "";
							while (keys.hasNext()) {
								String key = (String) keys.next();
								String values = js.getString(key);
								Json += values + "\n";

							}
							ToastUtil.ToastString(Json.substring(0,
									Json.length() - 1));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				pro.dismiss();
				break;
			}
		}
	};

	class NoticeAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread; onPostExecute then runs on the main thread and dismisses
			// the dialog shown in onCreate.
			String data = Httpconection.HttpGet(SettingOutgoingActivity.this,
					Global.notice);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			pro.dismiss();
			// A null result is a network failure as well.
			if (result == null || result.equals("error")) {
				Toast.makeText(SettingOutgoingActivity.this,
						R.string.tv_NetworkError, Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					if (json.get("success").equals(true)) {
						// Both settings come from the "values" object. A missing key throws
						// JSONException, which is caught, so any later switch update is skipped.
						JSONObject jsono = json.getJSONObject("values");
						String value = jsono.getString("notification_activity");
						if ("yes".equals(value)) {
							notifiSwitch.openSwitch();
							values = "no";
						} else if ("no".equals(value)) {
							notifiSwitch.closeSwitch();
							values = "yes";
						}
						String valuess = jsono.getString("location_outgoing");
						if ("yes".equals(valuess)) {
							locationSwitch.openSwitch();
							value_location = "no";
						} else if ("no".equals(valuess)) {
							locationSwitch.closeSwitch();
							value_location = "yes";
						}
					} else if (json.get("success").equals(false)) {
						JSONObject js = json.getJSONObject("error");
						Iterator<?> keys = js.keys();
						String Json = "";
						while (keys.hasNext()) {
							String key = (String) keys.next();
							String values = js.getString(key);
							Json += values + "\n";

						}
						Json = Json.substring(0, Json.length() - 1);
						Toast.makeText(SettingOutgoingActivity.this, Json,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}
}
