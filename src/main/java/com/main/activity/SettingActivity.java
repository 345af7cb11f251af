/*
 * Shows a settings menu whose rows each open another screen or show a login prompt. onCreate
 * registers the activity with the application-wide list, points every row at the single onClick
 * handler and fills the version label from the package manager. onClick turns the tapped view id
 * into an Intent target plus optional extras, and onDestroy removes the activity from the
 * application list again.
 */
package com.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.activity.AboutActivity;
import com.example.app.MainApplication;
import com.example.util.ToastUtil;
import com.talleren.utils.SystemBlueFragmentActivity;

public class SettingActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		setColorOrange();
		// Paired with removeActivity in onDestroy, so the application list holds this screen only
		// while it exists.
		MainApplication.getInstance().addActivity(this);
		findViewById(R.id.layout_set_pet).setOnClickListener(this);
		findViewById(R.id.layout_set_shopping).setOnClickListener(this);
		findViewById(R.id.layout_set_language).setOnClickListener(this);
		findViewById(R.id.layout_set_my).setOnClickListener(this);
		findViewById(R.id.img_setting_fh).setOnClickListener(this);
		findViewById(R.id.layout_set_renlania).setOnClickListener(this);
		findViewById(R.id.layout_set_outgoing).setOnClickListener(this);
		findViewById(R.id.layout_set_use).setOnClickListener(this);
		findViewById(R.id.layout_set_activity).setOnClickListener(this);
		findViewById(R.id.layout_banben).setOnClickListener(this);
		
		TextView tv_version = (TextView)findViewById(R.id.tv_version);
		// The label shows versionName from the installed package info, not a value kept in
		// resources.
		tv_version.setText(getVersionName(this));
	}
	
	
	  public static String getVersionName(Context context) {
	        return getPackageInfo(context).versionName;
	    }

	    public static int getVersionCode(Context context) {
	        return getPackageInfo(context).versionCode;
}
	    
	    /**
	     * Looks up this app's own package; on any exception the trace is printed and null is
	     * returned instead of throwing.
	     */
	    private static PackageInfo getPackageInfo(Context context) {
	        PackageInfo pi = null;

	        try {
	            PackageManager pm = context.getPackageManager();
	            pi = pm.getPackageInfo(context.getPackageName(),
	                    PackageManager.GET_CONFIGURATIONS);

	            return pi;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        return pi;
	    }


	@Override
	public void onClick(View v) {
		// One fresh Intent per click; each branch sets its target class and any extras before
		// starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_setting_fh:
			finish();
			break;
		case R.id.layout_set_my:
			intent.setClass(this, MySetting.class);
			startActivity(intent);
			break;
		case R.id.layout_set_language:
			intent.setClass(this, LanguageActivity.class);
			// LanguageActivity receives the string extra "setting" = "2"; what it does with it is
			// decided there.
			intent.putExtra("setting", "2");
			startActivity(intent);
			break;
		case R.id.layout_set_pet:
			intent.setClass(this, Outgoingsetting.class);
			 startActivity(intent);
			break;
		case R.id.layout_set_shopping:
			intent.setClass(this, SetupActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_set_outgoing:
			// Both the outgoing and the activity rows open SettingOutgoingActivity, and only when
			// the user is logged in; otherwise a login toast is shown. Without an "id" extra that
			// screen reads the default 0 and shows its location row.
			if(MainApplication.getInstance().getIflogin()) {
				intent.setClass(this, SettingOutgoingActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.Toast(R.string.Pleaselogin);
			}
			break;
		case R.id.layout_set_activity:
			if(MainApplication.getInstance().getIflogin()) {
				intent.setClass(this, SettingOutgoingActivity.class);
				// The int extra id = 1 makes SettingOutgoingActivity show the notification row
				// instead of the location row.
				intent.putExtra("id", 1);
				startActivity(intent);
			} else {
				ToastUtil.Toast(R.string.Pleaselogin);
			}
			break;
		case R.id.layout_set_renlania:
			intent.setClass(this, AboutActivity.class);
			// AboutActivity gets "id" as a string ("1" here, "6" below), unlike the int "id" used
			// for SettingOutgoingActivity.
			intent.putExtra("id", "1");
			startActivity(intent);
			break;
		case R.id.layout_set_use:
			intent.setClass(this, AboutActivity.class);
			intent.putExtra("id", "6");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}
}
