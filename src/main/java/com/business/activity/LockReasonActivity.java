/*
 * Shows why the current shop was blocked, using the shared shop info, and lets the user check the
 * shop status again; a non-null status reply closes the screen.
 */
package com.business.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.json.JsonObject;
import com.example.app.MainApplication;
import com.talleren.utils.SystemBlueFragmentActivity;

public class LockReasonActivity extends SystemBlueFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_reason);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.lock_reason));
		
		TextView lock_reason_tv = (TextView) findViewById(R.id.lock_reason_tv);
		TextView prompt_tv = (TextView) findViewById(R.id.prompt_tv);
		
		prompt_tv.setText(getResources().getString(R.string.prompt) + ":");
		
		// Without a reason, the text from the layout stays as it is.
		if (MainApplication.getInstance().getShopinfo().getBlocked_reason() != null) {
			lock_reason_tv.setText(MainApplication.getInstance().getShopinfo().getBlocked_reason());
		}
	}
	
	public void back(View view) {
		finish();
	}
	
	public void submit(View view) {
		new LockReasonAsyncTask().execute();
	}
	
	class LockReasonAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
        	// The status request runs on the AsyncTask worker thread. A null result keeps the
        	// screen open and shows no message.
        	String str = JsonObject.getShopStatus(LockReasonActivity.this);
            return str;
        }

        @Override
        protected void onPostExecute(String str) {
            if (str != null) {
            	// RESULT_OK tells the caller that the shop status was refreshed.
            	setResult(RESULT_OK);
            	finish();
            }
        }
    }
}
