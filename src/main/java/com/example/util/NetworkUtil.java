/*
 * Asks the platform connectivity service, reached through the application singleton, whether any
 * network is connected.
 */
package com.example.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.app.MainApplication;

public class NetworkUtil {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which counts as
		// offline; a network that is still connecting also gives false.
		return info != null && info.isConnected();
	}
}
