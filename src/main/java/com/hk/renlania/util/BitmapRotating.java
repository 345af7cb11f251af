package com.hk.renlania.util;

import android.graphics.Bitmap;

/**
 * Turns a photo upright by its EXIF orientation.
 */
public class BitmapRotating {

	/** The rotation in degrees that the picture's EXIF orientation asks for. */
	public static int readPictureDegree(String path) {
		return Util.readPictureDegree(path);
	}

	/** The bitmap turned by angle degrees. */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		return Util.rotaingImageView(angle, bitmap);
	}
}
