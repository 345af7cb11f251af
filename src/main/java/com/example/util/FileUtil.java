/*
 * Chooses the folder for camera pictures, preferring app-specific external storage and falling
 * back to internal app storage.
 */
package com.example.util;

import java.io.File;

import android.os.Environment;

import com.example.app.MainApplication;

public class FileUtil {

	/**
	 * The file a camera picture named filename is written to: in the app's picture folder on
	 * external storage when there is one, else in the app's files folder. Its folder is made.
	 */
	public static File openFile(String filename) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		}
		// getExternalFilesDir can return null even when storage reports mounted, so this check
		// covers that case as well as unmounted storage.
		if (dir == null) {
			dir = MainApplication.getInstance().getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The returned File is only a path; nothing is created at it here.
		return new File(dir, filename);
	}
}
