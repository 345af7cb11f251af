/*
 * Shows an information page with a title and an HTML body in a web view. The "id" extra selects
 * the content: most values map to an information record number fetched in the background, while
 * "10" takes title and description straight from the intent extras. The fetch task parses
 * data.title and data.description from the JSON reply and loads the HTML into the web view. The
 * activity registers with MainApplication on create and unregisters on destroy.
 */
package com.example.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.view.ProgressWebView;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends SystemBlueFragmentActivity implements
		View.OnClickListener {

	private ProgressWebView web;
	private TextView tv_title;
	private String url, title, description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setColorOrange();
		MainApplication.getInstance().addActivity(this);

		tv_title = (TextView) findViewById(R.id.about_et);
		findViewById(R.id.about_fh).setOnClickListener(this);
		web = (ProgressWebView) findViewById(R.id.webview_about);
		// The chrome client passes JS dialogs through unchanged and drives the web view's own
		// progress bar.
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view,
					String url, String message,
					final android.webkit.JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view,
					String url, String message,
					final android.webkit.JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view,
					int newProgress) {
				// At 100 the bar is hidden; below that it is shown again if hidden and set to the
				// current percent, so a later load shows it again.
				if (newProgress == 100) {
					// 网页加载完成
					web.getProgressbar().setVisibility(View.GONE);
				} else {
					// 加载中
					if (web.getProgressbar().getVisibility() == View.GONE)
						web.getProgressbar().setVisibility(View.VISIBLE);
					web.getProgressbar().setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		});
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");

		// The extra id is not the record number: for example, "1" requests information 4 and "5"
		// requests information 3.
		if (id.equals("1")) {
			url = Global.information + "4";
			new GetinfoAsyncTask().execute();
		} else if (id.equals("2")) {
			url = Global.information + "8";
			new GetinfoAsyncTask().execute();
		} else if (id.equals("3")) {
			url = Global.information + "6";
			new GetinfoAsyncTask().execute();
		} else if (id.equals("4")) {
			url = Global.information + "7";
			new GetinfoAsyncTask().execute();
		} else if (id.equals("5")) {
			url = Global.information + "3";
			new GetinfoAsyncTask().execute();
		} else if (id.equals("6")) {
			url = Global.information + "5";
			new GetinfoAsyncTask().execute();
		} else if (id.equals("7")) {
			url = Global.information + "11";
			new GetinfoAsyncTask().execute();
		} else if (id.equals("8")) {
			url = Global.information + "12";
			new GetinfoAsyncTask().execute();
		} else if (id.equals("9")) {
			url = Global.information + "10";
			new GetinfoAsyncTask().execute();
		} else if (id.equals("10")) {
			// These locals shadow the fields, and no network request is made for this case.
			String title = intent.getStringExtra("title");
			String description = intent.getStringExtra("description");
			tv_title.setText(title);
			web.loadDataWithBaseURL("", description,
					"text/html", "utf-8", "");
		}else if (id.equals("11")) {
			url = Global.information + "14";
			new GetinfoAsyncTask().execute();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_fh:
			finish();
			break;

		default:
			break;
		}
	}

	class GetinfoAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Reads the url field, which onCreate assigns before calling execute.
			String data = Httpconection.HttpGet(AboutActivity.this, url);
			return data;
		}

		@Override
		protected void onPostExecute(String data) {

			// Null or the "error" marker from Httpconection shows a network toast instead of
			// content.
			if (data == null || data.equals("error")) {
				ToastUtil.NetworkToast(0);
			} else {
				try {
					JSONObject json_data = new JSONObject(data);
					JSONObject jsons = json_data.getJSONObject("data");
					title = jsons.getString("title");
					description = jsons.getString("description");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// If parsing fails, title and description keep their earlier values, null on the
				// first load, and are still applied.
				tv_title.setText(title);
				web.loadDataWithBaseURL("", description,
						"text/html", "utf-8", "");
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}
}
