package com.hk.renlania.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Scales pictures held as bytes, and turns a bitmap into bytes.
 */
public class BitmapScale {

	/**
	 * Decodes data to a bitmap whose longer side is at most maxSize pixels (null for no data).
	 */
	public static Bitmap convertToThumb(byte[] data, float maxSize) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		while (longer / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			return null;
		}
		return fit(bitmap, (int) maxSize);
	}

	/**
	 * Decodes data and scales it so that its longer side is at most maxSize pixels.
	 */
	public static Bitmap scaleImage(byte[] data, float maxSize) {
		if (data == null || data.length == 0) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			return null;
		}
		return fit(bitmap, (int) maxSize);
	}

	/** The bitmap as JPEG bytes. */
	public static byte[] readBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		return baos.toByteArray();
	}

	private static Bitmap fit(Bitmap bitmap, int maxSize) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longer = Math.max(width, height);
		if (longer <= maxSize || maxSize <= 0) {
			return bitmap;
		}
		float scale = (float) maxSize / longer;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
	}
}
