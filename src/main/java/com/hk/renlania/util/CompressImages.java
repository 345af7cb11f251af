/*
 * Overwrites a picture file with a down-scaled, upright JPEG at quality 80. Util does the reading,
 * the EXIF lookup and the rotation.
 */
package com.hk.renlania.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture file in place before it is read for upload.
 */
public class CompressImages {

	/**
	 * Rewrites the file at path as a JPEG no larger than Util's small size, upright. Leaves the
	 * file alone when it can't be read.
	 */
	public static void CompressBitmap(String path) {
		Bitmap bitmap = Util.getSmallBitmap(path);
		if (bitmap == null) {
			return;
		}
		// The EXIF rotation must be read before the file is overwritten, because the JPEG written
		// by compress carries no EXIF. The turn is baked into the pixels instead.
		int degree = Util.readPictureDegree(path);
		if (degree != 0) {
			bitmap = Util.rotaingImageView(degree, bitmap);
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
