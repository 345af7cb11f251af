/*
 * Blurs a bitmap by running a horizontal box average three times in each direction, which comes
 * close to a Gaussian look. Each blur pass writes its output transposed. Calling it again with
 * width and height swapped therefore averages the original columns and transposes the pixels back,
 * so after each pair the result is in inPixels again. Loading the picture from a URL is a
 * separate, blocking step.
 */
package com.hk.renlania.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The blurred avatar behind the profile header: loads the picture and blurs it with a box blur.
 */
public class BoxBlur {

	/**
	 * Each average covers 2*RADIUS+1 = 21 pixels in one direction, and ITERATIONS rounds stack
	 * that window.
	 */
	private static final int RADIUS = 10;
	private static final int ITERATIONS = 3;

	/** Loads the image at url; blocking, so off the main thread. Null on failure. */
	public static Bitmap returnBitMap(String url) {
		if (url == null) {
			return null;
		}
		return Util.getHttpBitmap(url);
	}

	/** The bitmap blurred, as a drawable (null for no bitmap). */
	public static Drawable BoxBlurFilter(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] inPixels = new int[width * height];
		int[] outPixels = new int[width * height];
		bmp.getPixels(inPixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			blur(inPixels, outPixels, width, height, RADIUS);
			blur(outPixels, inPixels, height, width, RADIUS);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(inPixels, 0, width, 0, 0, width, height);
		return new BitmapDrawable(bitmap);
	}

	/** One horizontal pass; writes the result transposed, so two calls blur both ways. */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		int widthMinus1 = width - 1;
		int tableSize = 2 * radius + 1;
		// divide[s] is s/21 for every possible channel sum. Twenty-one values of at most 255 sum
		// to 5355, which is below the table's 256*21 entries, so no lookup goes out of range.
		int[] divide = new int[256 * tableSize];
		for (int i = 0; i < 256 * tableSize; i++) {
			divide[i] = i / tableSize;
		}
		int inIndex = 0;
		for (int y = 0; y < height; y++) {
			int outIndex = y;
			int ta = 0, tr = 0, tg = 0, tb = 0;
			// Seeds the window for x = 0 with indices clamped to the row, so edge pixels repeat.
			// In a row of width 5, pixel 0 counts 11 times, pixels 1 to 3 once each and pixel 4
			// seven times, 21 in all.
			for (int i = -radius; i <= radius; i++) {
				int rgb = in[inIndex + clamp(i, 0, width - 1)];
				// Alpha is shifted and then masked, because masking with 0xff000000 would give a
				// negative int.
				ta += (rgb >> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];
				// Slides the window one step: it adds the pixel entering on the right and drops
				// the one leaving on the left, both clamped to the row's ends.
				int i1 = x + radius + 1;
				if (i1 > widthMinus1) {
					i1 = widthMinus1;
				}
				int i2 = x - radius;
				if (i2 < 0) {
					i2 = 0;
				}
				int rgb1 = in[inIndex + i1];
				int rgb2 = in[inIndex + i2];
				ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
				tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
				tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
				tb += (rgb1 & 0xff) - (rgb2 & 0xff);
				// Advancing by height stores pixel (x, y) at x*height + y, its transposed
				// position.
				outIndex += height;
			}
			inIndex += width;
		}
	}

	private static int clamp(int x, int a, int b) {
		return (x < a) ? a : (x > b) ? b : x;
	}
}
