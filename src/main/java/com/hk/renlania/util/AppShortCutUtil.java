package com.hk.renlania.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.DAO.DataHelper;
import com.example.app.MainApplication;

/**
 * Keeps the unread-push count on the launcher icon: after the local push table changes, the count
 * of all stored pushes is sent to the launcher as a badge.
 */
public class AppShortCutUtil {

	public static void refreshNum() {
		Context context = MainApplication.getInstance();
		if (context == null) {
			return;
		}
		try {
			// Not closed: the helper's database is shared with the DataHelper that called this.
			long count = new DataHelper(context).allNum();
			setBadgeCount(context, (int) count);
		} catch (Exception e) {
			Log.e("---refreshNum---", e.toString());
		}
	}

	/**
	 * Sends the count in the badge broadcast that launchers with icon badges listen to.
	 */
	private static void setBadgeCount(Context context, int count) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null || launch.getComponent() == null) {
			return;
		}
		ComponentName component = launch.getComponent();
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", component.getPackageName());
		intent.putExtra("badge_count_class_name", component.getClassName());
		context.sendBroadcast(intent);
	}
}
