/*
 * A tap starts WebsActivity with the span's address in both the "url" and "name" extras.
 */
package com.business.util;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.activity.WebsActivity;

/**
 * A link in a chat text that opens its address in the app's own web page screen.
 */
public class CustomUrlSpan extends ClickableSpan {
	private Context context;
	private String url;

	public CustomUrlSpan(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent();
		intent.setClass(context, WebsActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("name", url);
		context.startActivity(intent);
	}
}
