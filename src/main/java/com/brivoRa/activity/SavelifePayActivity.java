/*
 * Loads the pay page in a WebView with JavaScript, DOM storage and no cache, and keeps followed
 * links inside it. Every way out goes through showOrder: the top back image, or a back press when
 * no page history is left.
 */
package com.brivoRa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
 * The web payment page of a donation order (extra "URL", the order's pay_url), used for the
 * payment methods PayUtil does not handle itself. Leaving the page opens the order's detail
 * (extras "order_id", "organization_id"), which shows whether it has been paid.
 */
public class SavelifePayActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	private WebView webView;
	/**
	 * Both are read once in onCreate; organization_id is only passed on, while order_id also
	 * decides whether the detail screen opens.
	 */
	private String order_id, organization_id;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_savelife_pay);
		setColorSavelife();
		MainApplication.getInstance().addActivity(this);
		order_id = getIntent().getStringExtra("order_id");
		organization_id = getIntent().getStringExtra("organization_id");
		findViewById(R.id.img_donation_fh).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// LOAD_NO_CACHE makes every load fetch from the network, so a revisit shows the page's
		// current state rather than a cached copy.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String url = getIntent().getStringExtra("URL");
		// The literal text "null" is rejected along with null and empty, so a missing pay_url
		// leaves the page blank instead of loading that text.
		if (url != null && !url.equals("") && !url.equals("null")) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_donation_fh:
			showOrder();
			break;

		default:
			break;
		}
	}

	/**
	 * Closes the page and shows the order, so the user sees its state after paying (or not).
	 */
	private void showOrder() {
		if (order_id != null && !order_id.equals("")) {
			Intent intent = new Intent(this, MyDonateDetailActivity.class);
			intent.putExtra("id", 0);
			intent.putExtra("order_id", order_id);
			intent.putExtra("organization_id", organization_id);
			startActivity(intent);
		}
		// finish runs in every case, so when there is no order_id the screen just closes.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				showOrder();
			}
			// Returning true for every back press keeps the default finish from running, so
			// leaving always goes through showOrder.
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
