/*
 * Fetches and decodes a remote image synchronously over HttpURLConnection.
 */
package com.example.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

	/**
	 * Downloads the image at url and decodes it. Returns null when the address is empty or the
	 * download fails. Call it off the main thread.
	 */
	public static Bitmap getHttpBitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			// decodeStream returns null when the bytes are not an image, so null can also mean an
			// unreadable response.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			// Network and protocol errors are printed and return null; an error status makes
			// getInputStream throw, so that case ends here too.
			e.printStackTrace();
		}
		return bitmap;
	}
}
