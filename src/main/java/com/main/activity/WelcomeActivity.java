/*
 * Splash screen. A background thread waits 3 seconds, checks whether an external HTTP URL answers
 * with status 200, stores that in the app's ping flag, and then posts message 0 to a UI-thread
 * handler. On first run the handler opens the language screen, otherwise the home screen.
 */
package com.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.InstrumentedActivity;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.syvarix.chatuidemo.DemoHelper;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class WelcomeActivity extends InstrumentedActivity {
	private MainApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		app = MainApplication.getInstance();
		app.addActivity(this);
		new Thread() {
			public void run() {
				try {
					// If the sleep is interrupted, the check and finish are skipped, but the
					// message below is still sent.
					sleep(3000);
					MainApplication.getInstance().setPing(isHK());
					WelcomeActivity.this.finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				startHandler.sendEmptyMessage(0);
			}
		}.start();
	}
	/**
	 * Returns true only when the GET gets status 200. A timeout, no network, or any other
	 * exception gives false, so the splash can last up to the 3-second sleep plus both 3-second
	 * limits.
	 */
	private boolean isHK() {
		boolean isHK = false;
		try {
			String url = "http://www.google.com";
			HttpClient client = new DefaultHttpClient();
			// The connect timeout and the wait for the response are both limited to 3000 ms
			// here.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				isHK = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isHK;
	}

	/**
	 * Created during construction on the main thread, so handleMessage and the navigation it
	 * starts run on the UI thread.
	 */
	private Handler startHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				gotoShoppingActivaty();
			}
		}
	};

	private synchronized void gotoShoppingActivaty() {
		// A missing "setting" preference means first run: the speaker is turned off and the
		// language screen opens with setting "1". Otherwise the home screen opens, with gotoMy 1
		// added when the user is not logged in.
		String setting = getSharedPreferences("userinfo", MODE_PRIVATE).getString("setting", null);
		if (setting == null) {
			DemoHelper.getInstance().getModel().setSettingMsgSpeaker(false);
			Intent intent = new Intent(this, LanguageActivity.class);
			intent.putExtra("setting", "1");
			startActivity(intent);
		} else {
			Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
			if(!MainApplication.getInstance().getIflogin()){
				intent.putExtra("gotoMy", 1);
			}
			startActivity(intent);
		}
		overridePendingTransition(R.anim.welcome_slide_in_right, R.anim.welcome_slide_in_right);
		finish();
	}
	
	 @Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
		
	}
}
