/*
 * Callback with a single method for code that handles the user's retry click.
 */
package com.renlania.moments.views.loadview;

public interface OnLoadViewListener {
	
	public void onRetryClick();

}
