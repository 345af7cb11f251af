/*
 * Shows an HTML description, passed in through newInstance, in a WebView with JavaScript enabled;
 * the page is loaded by lazyLoad once the view exists and the fragment is visible.
 */
package com.example.frament;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravimex.global2buy.R;

public class CommodityInfoWeb extends LazyFragment {

	private WebView mWebView;
	private boolean isPrepared;
	private String description;
	private boolean ifload=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.frament_commidity_web, container, false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			description = bundle.getString("value");
		}
		mWebView = (WebView) view.findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		isPrepared = true;

		lazyLoad();
		return view;
	}

	/**
	 * Stores the HTML under the "value" argument key that onCreateView reads back.
	 */
	public static CommodityInfoWeb newInstance(String value) {
		CommodityInfoWeb f = new CommodityInfoWeb();
		Bundle args = new Bundle();
		args.putString("value", value);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void lazyLoad() {

		if (!isPrepared || !isVisible) {
			return;
		}
		Log.e("=========",description);
		// ifload stays true in this class, so every call that passes the guard reloads the page;
		// the appended style sets a grey background and shrinks images to the page width.
		if(ifload)
		mWebView.loadDataWithBaseURL(
				"",
				description
						+ "<style>body {background-color:#f2f2f2;max-width:100%;}img {max-width:100%;height:auto;}</style>",
				"text/html", "utf-8", "");

	}

}
