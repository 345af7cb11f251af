/*
 * Lists image file paths from MediaStore and holds one ActivityInforBean between screens through a
 * single lazily created instance.
 */
package com.example.testpic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.android.modle.bean.activity.bean.ActivityInforBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The one helper of the picture pickers: it lists the pictures on the device, and holds the
 * activity being edited while the edit screen opens (setActivity / getActivity).
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ActivityInforBean activity;

	private AlbumHelper() {
	}

	/**
	 * Created on first call and then kept, so the stored activity is shared by every caller until
	 * replaced.
	 */
	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public ActivityInforBean getActivity() {
		return activity;
	}

	public void setActivity(ActivityInforBean activity) {
		this.activity = activity;
	}

	/** The file paths of the pictures on the device, the newest first. */
	public List<String> getImagesList(Context context) {
		List<String> paths = new ArrayList<String>();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				// The query asks for DATA only, so this column is the one present.
				int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(column);
					// Rows without a path are skipped, so the list may be shorter than the cursor.
					if (path != null) {
						paths.add(path);
					}
				}
			}
		} catch (Exception e) {
			// On any failure the paths gathered so far are returned, possibly none, instead of an
			// error.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return paths;
	}
}
