/*
 * Shows a progress dialog and loads the invitations on a background thread through
 * XocUtil.getInviteActivity. It then hands the list to an InviteAdapter that shares this screen's
 * DataHelper, and shows the empty notice when nothing came back.
 */
package com.hk.renlania.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.hk.renlania.adapter.InviteAdapter;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.network.http.XocUtil;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.List;

/**
 * My activity invitations (GET Global.invite). A row shows the activity and who invited me; the
 * row's agree/decline buttons answer the invitation (InviteAdapter), a tap opens the activity.
 */
public class InviteNoticeActivity extends BaseActivity {

	private ListView listView;
	private TextView tv_no;
	private InviteAdapter adapter;
	private DataHelper db;
	private ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_notice);
		setColor();
		listView = (ListView) findViewById(R.id.list);
		tv_no = (TextView) findViewById(R.id.no_activity);
		db = new DataHelper(this);
		// The adapter starts with no list; onPostExecute fills it once the request returns.
		adapter = new InviteAdapter(this, null, db);
		listView.setAdapter(adapter);
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		// The dialog is shown before the task starts and dismissed only in onPostExecute, so it
		// stays up for the whole request.
		pro.show();
		new InviteAsyncTask().execute();
	}

	class InviteAsyncTask extends AsyncTask<String, Integer, List<NearlyActivity>> {

		@Override
		protected List<NearlyActivity> doInBackground(String... params) {
			return XocUtil.getInviteActivity(getApplicationContext());
		}

		@Override
		protected void onPostExecute(List<NearlyActivity> result) {
			pro.dismiss();
			adapter.setList(result);
			// A null result, which the check allows for, shows the same notice as an empty list.
			tv_no.setVisibility(result == null || result.size() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
