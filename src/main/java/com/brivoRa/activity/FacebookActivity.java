/*
 * Sets up a WebView with JavaScript and DOM storage enabled, loads the page passed in, and keeps
 * every link it follows inside that same view. The back key steps through the page history before
 * leaving, and the top back image closes the screen.
 */
package com.brivoRa.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.talleren.utils.SystemBlueFragmentActivity;

/**
 * Shows an organization's Facebook page (extra "facebookURL") inside the app.
 */
public class FacebookActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook);
		setColorSavelife();
		// Registered here and removed in onDestroy, so MainApplication's bookkeeping stays paired
		// with this activity's life.
		MainApplication.getInstance().addActivity(this);
		findViewById(R.id.img_donation_fh).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation inside
				// this screen instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		String url = getIntent().getStringExtra("facebookURL");
		// With no extra the view stays blank, since there is nothing to load.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_donation_fh:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
