/*
 * Static helpers for the social screens. The image helpers form a chain: getSmallBitmap decodes a
 * file in two passes to a bounded size, readPictureDegree and rotaingImageView make it upright,
 * and BitmaptoBytes with bitmapToString turns it into Base64 PNG text. The remaining helpers stand
 * alone: a great-circle distance formatted as text, parsing activity times against the current
 * clock, a date offset for filters, opening the full-screen viewer, and an MD5 hex digest.
 */
package com.hk.renlania.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.hk.renlania.activity.PhotoActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the social screens: images (scale, rotate, encode for upload), distances on the map,
 * activity times and the MD5 of a phone number.
 */
public class Util {

	/** Longest side of a picture read from a file for upload or preview. */
	private static final int SMALL_SIZE = 800;

	/**
	 * The bitmap as Base64 PNG, the "content" of the image uploads.
	 */
	public static String bitmapToString(Bitmap bitmap) {
		return Base64.encodeToString(BitmaptoBytes(bitmap), Base64.DEFAULT);
	}

	/**
	 * The picture file at filePath, read scaled down (getSmallBitmap), as Base64 PNG.
	 */
	public static String bitmapToString(String filePath) {
		return bitmapToString(getSmallBitmap(filePath));
	}

	public static byte[] BitmaptoBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored and the output size depends only on
		// the pixels.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Reads a picture file scaled down so that its longer side is about SMALL_SIZE pixels.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode fills only the dimensions into options and allocates no pixels, so a
		// sample factor can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, SMALL_SIZE, SMALL_SIZE);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Takes the smaller rounded ratio, so the image shrinks no more than its less oversized
		// side needs. For 3264x2448, the ratios are round(4.08) = 4 and round(3.06) = 3, so the
		// factor is 3, giving about 1088x816. The decoder may round the factor down to a power of
		// two.
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		// A ratio can round to 0 when only one side is oversized: 1000x300 gives a width ratio of
		// 1 and a height ratio of 0. The floor of 1 keeps the factor valid.
		return inSampleSize < 1 ? 1 : inSampleSize;
	}

	/**
	 * Reads the picture at path, shows it in image and returns it (null if it can't be read).
	 */
	public static Bitmap setImage(String path, Context context, ImageView image) {
		Bitmap bitmap = getSmallBitmap(path);
		if (bitmap != null) {
			int degree = readPictureDegree(path);
			if (degree != 0) {
				bitmap = rotaingImageView(degree, bitmap);
			}
			image.setImageBitmap(bitmap);
		}
		return bitmap;
	}

	/** Loads an image from a URL; blocking, so off the main thread. Null on failure. */
	public static Bitmap getHttpBitmap(String url) {
		return com.example.util.Util.getHttpBitmap(url);
	}

	/** The rotation in degrees that the picture's EXIF orientation asks for. */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to degrees. Normal, flipped and transposed
			// orientations, a missing tag and a read error all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Returns a new bitmap; for 90 or 270 degrees the width and height swap.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The screen width in pixels. */
	public static int getWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * Opens one picture full screen (PhotoActivity with a one-item list).
	 */
	public static void showPicture1(Context context, String url) {
		Intent intent = new Intent();
		intent.setClass(context, PhotoActivity.class);
		Bundle map = new Bundle();
		// Packs the single URL as a String array under "images" inside the "pets" bundle, with
		// "ID" 0 as the index of the picture to show.
		map.putSerializable("images", new String[] { url });
		intent.putExtra("pets", map);
		intent.putExtra("ID", 0);
		// Starting an activity from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK,
		// or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * The distance in km between two points, longitude before latitude, with two decimals.
	 */
	public static String getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		double radLat1 = Math.toRadians(latitude1);
		double radLat2 = Math.toRadians(latitude2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
		// Haversine formula on a sphere of radius 6378.137 km. Two points one degree of latitude
		// apart on the same meridian give 0.017453 radians, which times the radius is 111.3195 and
		// is returned as "111.32".
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * 6378.137;
		// String.valueOf drops trailing zeros, so 0 gives "0.0" and 1.5 gives "1.5" rather than
		// two fixed decimals.
		return String.valueOf(roundDouble(s, 2));
	}

	/** value rounded half up to scale decimals. */
	public static double roundDouble(double value, int scale) {
		// Going through Double.toString rounds the decimal form as printed. So 2.675 becomes 2.68,
		// while the exact binary value of 2.675 lies just under it and would round to 2.67.
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * True while the time end_time ("yyyy-MM-dd HH:mm[:ss]") is still to come; false once it has
	 * passed or when it can't be read.
	 */
	public static boolean twoDateDistance(String end_time) {
		Date end = parseTime(end_time);
		return end != null && twoDateDistance(new Date(), end);
	}

	/** True when date lies after curDate. */
	public static boolean twoDateDistance(Date curDate, Date date) {
		return date.getTime() > curDate.getTime();
	}

	private static Date parseTime(String time) {
		if (time == null) {
			return null;
		}
		// The longest pattern comes first because parse accepts a matching prefix and ignores the
		// rest; with "yyyy-MM-dd" first, every value would lose its time. A value without seconds
		// fails the first pattern and matches the second. All patterns read in the default time
		// zone.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time.trim());
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}

	/**
	 * The end day of a time filter: curDate plus span milliseconds (the filter's id), as
	 * yyyy-MM-dd like the start day.
	 */
	public static String endTime(Date curDate, String span) {
		// Long.parseLong throws NumberFormatException for a span that isn't a whole number. A span
		// of 86400000 moves the day on by one.
		Date end = new Date(curDate.getTime() + Long.parseLong(span));
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(end);
	}

	/** The lower-case hex MD5 of text (the server keeps phone numbers hashed this way). */
	public static String MD5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff gives 0 to 255 instead of a negative value, and the pad keeps
				// two digits per byte, so 0x0a becomes "0a" and the 16-byte digest gives 32
				// characters.
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
