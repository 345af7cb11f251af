/*
 * Shows the payment page in a WebView with JavaScript and DOM storage on, and keeps every link
 * inside it. Back first walks the page history and closes only on the first page. The on-screen
 * back and the Back key both go through close, so the caller always gets result 1 and can then ask
 * whether the payment went through.
 */
package com.example.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.talleren.utils.SystemBlueFragmentActivity;

/**
 * The payment web page of an order (extra "url", the pay_url of the pay reply; extra "pay_id").
 * Leaving it returns result code 1, on which the caller reloads the order.
 */
public class SubOrderWebActivity extends SystemBlueFragmentActivity {

	private WebView wv_sub_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_order_web);
		MainApplication.getInstance().addActivity(this);
		wv_sub_order = (WebView) findViewById(R.id.wv_sub_order);
		WebSettings settings = wv_sub_order.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		wv_sub_order.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads in this WebView instead of another app, and returning true
				// tells the WebView the load is handled.
				view.loadUrl(url);
				return true;
			}
		});
		findViewById(R.id.tv_sub_order_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		String url = getIntent().getStringExtra("url");
		// Without a url the page stays blank and the user can only leave.
		if (url != null) {
			wv_sub_order.loadUrl(url);
		}
	}

	private void close() {
		setResult(1);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wv_sub_order.canGoBack()) {
				wv_sub_order.goBack();
			} else {
				close();
			}
			// The Back key is always consumed here, so the system never finishes the activity
			// without the result being set.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}
}
