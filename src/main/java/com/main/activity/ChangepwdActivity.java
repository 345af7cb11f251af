/*
 * Sends a password change: the old, new and confirmation values go as JSON by HTTP PUT to the
 * account's "/password" path on a plain worker thread. The worker stores the reply in the response
 * field and signals a main-thread Handler with message 0. On success the Handler shows a toast and
 * closes the screen; on failure it joins the server's error array into one toast. The activity
 * adds itself to the application's activity list in onCreate and removes itself in onDestroy.
 */
package com.main.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class ChangepwdActivity extends SystemBlueFragmentActivity implements
		OnClickListener {

	private EditText et_password;
	private EditText et_confirm;
	private EditText old_pass_word;
	private Button mima_qr;
	private ImageButton fanhui;
	private JSONObject json;
	/**
	 * Written by the worker thread and read by startHandler. The handler reads it only after
	 * message 0, which is sent after the write.
	 */
	private String response;
	private TextView note_tv;
	private ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepwd);
		setColorOrange();

		// Paired with removeActivity in onDestroy.
		MainApplication.getInstance().addActivity(this);

		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		// The dialog is dismissed only by startHandler, so a stray outside tap cannot hide it
		// mid-request.
		pro.setCanceledOnTouchOutside(false);

		findViewById(R.id.mima_img_fh).setOnClickListener(this);

		et_password = (EditText) findViewById(R.id.mima_et_password);
		et_confirm = (EditText) findViewById(R.id.mima_et_confirm);
		old_pass_word = (EditText) findViewById(R.id.old_pass_word);
		mima_qr = (Button) findViewById(R.id.mima_qr);
		note_tv = (TextView) findViewById(R.id.note_tv);
		// Only the first resource string is wrapped in a red font tag. The second follows in the
		// default colour.
		String str = "<font color='red'>"
				+ getResources().getString(R.string.note)
				+ "</font>"
				+ getResources().getString(
						R.string.note_1);
		note_tv.setText(Html.fromHtml(str));
		mima_qr.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mima_img_fh:
			finish();
			break;

		case R.id.mima_qr:
			// The dialog shows before the thread starts. sendEmptyMessage sits outside the try, so
			// message 0 arrives and dismisses the dialog even when the PUT throws.
			pro.show();
			String oldpassword = old_pass_word.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			String confirm = et_confirm.getText().toString().trim();

			json = new JSONObject();

			try {
				json.put("password", password);
				json.put("confirm", confirm);
				json.put("old_password", oldpassword);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			new Thread() {
				@Override
				public void run() {
					try {
						response = Httpconection.HttpPut(
								ChangepwdActivity.this, Global.account
										+ "/password", json);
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

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler startHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pro.dismiss();
				try {
					// A null response (the request threw) and the "error" marker both show the
					// network-failure toast.
					if (response != null && !response.equals("error")) {
						JSONObject jsonobj = new JSONObject(response);
						// If "success" is neither boolean true nor false, no branch matches and no
						// toast appears.
						if (jsonobj.get("success").equals(true)) {
							ToastUtil.NetworkToast(1);
							ChangepwdActivity.this.finish();
						} else if (jsonobj.get("success").equals(false)) {
							JSONArray jsonarray = jsonobj
									.getJSONArray("error");
							final StringBuffer buffer = new StringBuffer();
							for (int i = 0; i < jsonarray.length(); i++) {
								String str = jsonarray.get(i).toString();
								buffer.append(str).append("\n");
							}
							// Drops the final newline, e.g. "a\nb\n" becomes "a\nb".
							buffer.deleteCharAt(buffer.length() - 1);
							// The handler is already on the main thread, so this Runnable runs at
							// once.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.ToastString(buffer
											.toString());
								}
							});
						}
					} else {
						ToastUtil.NetworkToast(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

}
