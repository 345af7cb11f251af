/*
 * Shows the status history of one order. The order id comes from the intent extra "id" and is
 * appended to the histories URL. Each resume runs HistoriesAsyncTask, which turns every entry's
 * status, date and comment into a Histories object and puts a new LogisticsAdapter on the list
 * view. Tapping the info layout closes the screen.
 */
package com.example.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.bravimex.global2buy.R;
import com.example.adapter.LogisticsAdapter;
import com.example.bean.Histories;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomNodeListView;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsActivity extends SystemBlueFragmentActivity implements
		View.OnClickListener {

	private String id;// 订单id

	private CustomNodeListView listview;
	private LogisticsAdapter adapter;
	/**
	 * Rebuilt from scratch on every response, so repeated resumes never duplicate entries.
	 */
	List<Histories> Histories;
	private CustomProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics);
		pro = new CustomProgressDialog(LogisticsActivity.this);
		pro = CustomProgressDialog.createDialog(LogisticsActivity.this);
		// The dialog is shown only here, while the task runs on every resume, so later reloads
		// happen without it.
		pro.show();
		id = getIntent().getStringExtra("id");
		findViewById(R.id.layout_logistics_info).setOnClickListener(
				LogisticsActivity.this);
		listview = (CustomNodeListView) findViewById(R.id.listview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running the request in onResume refreshes the history each time the user comes back to
		// this screen.
		new HistoriesAsyncTask().execute();
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.layout_logistics_info:
			finish();
			break;

		default:
			break;
		}
	}

	class HistoriesAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			result = Httpconection.HttpClientGet(LogisticsActivity.this,
					Global.histories + id);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The list is created before the result is checked, so a non-success response still
			// produces an empty adapter below.
			Histories = new ArrayList<Histories>();
			if (LogisticsActivity.this != null
					&& !LogisticsActivity.this.isFinishing()) {
				pro.dismiss();
			}
			if (result != null && !result.equals("error")) {
				try {
					JSONObject jsonobj = new JSONObject(result);
					String success = jsonobj.getBoolean("success") + "";

					if (success.equals("true")) {
						JSONArray jsonarray = jsonobj.getJSONArray("histories");
						int len = jsonarray.length();

						for (int i = 0; i < len; i++) {
							JSONObject jo = jsonarray.getJSONObject(i);
							Histories his = new Histories();
							his.setStatus(jo.getString("status"));
							his.setDate_added(jo.getString("date_added"));
							his.setComment(jo.getString("comment"));
							Histories.add(his);
						}
					}
					// The adapter is replaced even when success is false, which shows an empty
					// list; a parse error skips this and keeps the previous adapter.
					adapter = new LogisticsAdapter(Histories,
							LogisticsActivity.this);
					listview.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

}
