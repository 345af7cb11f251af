/*
 * Loads a file fully into a byte array, and separately hands byte data to BitmapScale for a
 * size-bounded decode. The two steps don't depend on each other, so bytes from readFileToBuffer
 * can be kept and decoded later.
 */
package com.hk.renlania.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picture file into bytes (the form the crop screen takes through MainApplication's data)
 * and turns such bytes back into a bitmap no larger than a given size.
 */
public class BitmaptoCard {

	/**
	 * The bytes of the file at path, or null when it is missing or can't be read.
	 */
	public static byte[] readFileToBuffer(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		// A missing path or a directory gives null here instead of an exception from
		// FileInputStream.
		if (!file.exists() || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1, so any file length works. The finally
			// block closes the stream on every path, this return included.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Decodes data to a bitmap whose longer side is at most maxSize pixels (null for no data).
	 */
	public static Bitmap convertToThumb(byte[] data, int maxSize) {
		return BitmapScale.convertToThumb(data, maxSize);
	}
}
