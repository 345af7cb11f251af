/*
 * Lets the user enter license details in one of two fragments, business registration or ID card,
 * stacked in one container and switched by the business and personal buttons. onCreate first shows
 * any message passed as content in a dialog that cannot be cancelled. It then adds both fragments
 * with the ID card one hidden, and initView picks the starting tab from the stored shop license
 * property. It also reads the pending shop_overdue_reminder push ids for the current shop from
 * DataHelper, sends them to the push endpoint on a background task and deletes those local
 * records.
 */
package com.business.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.business.fragment.BusRegisterFragment;
import com.business.fragment.IdcardFragment;
import com.business.util.PictureHelper;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.hk.renlania.Preferences;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

public class LicenseActivity extends SystemBlueFragmentActivity {
	
	private BusRegisterFragment bus_fragment;
	private IdcardFragment id_fragment;
	private Button btn_personal;
	private Button btn_business;
	/**
	 * Set from the new_shop extra: null shows the about_fh bar, and any value shows toOther
	 * instead.
	 */
	private String new_shop;
	private ProgressDialog pro;
	private PictureHelper helper;
	private DataHelper dh;
	
	public String getNew_shop() {
		return new_shop;
	}

	public void setNew_shop(String new_shop) {
		this.new_shop = new_shop;
	}

	public PictureHelper getHelper() {
		return helper;
	}

	public void setHelper(PictureHelper helper) {
		this.helper = helper;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license);
		String content = getIntent().getStringExtra("content");
		Log.e(".................", "content=="+content);
		showDialog(content);
		helper = new PictureHelper();
		id_fragment = new IdcardFragment();
		 bus_fragment = new BusRegisterFragment();
		 new_shop = getIntent().getStringExtra("new_shop");
		// Both fragments are added to container fragment1; hide and show switch between them
		// without removing either one.
		getSupportFragmentManager().beginTransaction().
		add(R.id.fragment1, bus_fragment).add(R.id.fragment1, id_fragment).hide(id_fragment).
		show(bus_fragment).commit();
		pro = new ProgressDialog(this);
		pro.setMessage(getResources().getString(R.string.loading));
		initView();
		dh = new DataHelper(LicenseActivity.this);
		// The ids are read before DelPushByUid deletes them. The task gets the string already
		// built, so the deletion two lines later does not change what is sent.
		String str = dh.PushIdbyUId(MainApplication.getInstance().getShopinfo().getId(), new String[]{"shop_overdue_reminder"});
		new PushIDAsyncTask().execute(str);
		dh.DelPushByUid(MainApplication.getInstance().getShopinfo().getId(), new String[]{"shop_overdue_reminder"});
	}
	
	public void back(View view ) {
		finish();
	}
	
	public void showDialog(String str) {
		
		
		// Null or empty content shows no dialog.
		if (str != null && str.length() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.tv_systemtip));
			builder.setMessage(str);
			builder.setCancelable(false);

			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			builder.create().show();
		}
	}
	
	

	public void initView() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.about_fh);
		LinearLayout toOther = (LinearLayout) findViewById(R.id.toOther);
		if (new_shop == null) {
			layout.setVisibility(View.VISIBLE);
			toOther.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.GONE);
			toOther.setVisibility(View.VISIBLE);
		}

		btn_personal = (Button) findViewById(R.id.personal);
		btn_business = (Button) findViewById(R.id.business);
		btn_personal.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							setPersonal();
							getSupportFragmentManager().beginTransaction()
									.show(id_fragment).hide(bus_fragment)
									.commit();

						}
					});
		btn_business.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				setBusiness();
				getSupportFragmentManager().beginTransaction()
						
						 .hide(id_fragment).show(bus_fragment)
						.commit();
			}
		});
		//检查状态
		if(MainApplication.getInstance().isIfshop()&&Preferences.getInstance().shopBean()!=null&&Preferences.getInstance().shopBean().getLicense_information() != null){
			// This branch runs only when the app marks the user as a shop and the stored shop has
			// license information. "company" opens the business tab, and any other property opens
			// the personal tab.
			if(Preferences.getInstance().shopBean().getLicense_information().getLicense_property().equals("company")){
				setBusiness();
				getSupportFragmentManager().beginTransaction()
				.hide(id_fragment).show(bus_fragment)
				.commit();
			}else{
				setPersonal();
				getSupportFragmentManager().beginTransaction()
						.show(id_fragment).hide(bus_fragment)
						.commit();
			}
		}

	}

	/**
	 * Marks personal as selected with the red frame and red text, and business as unselected.
	 * setBackgroundDrawable is used below API 16 (JELLY_BEAN), where setBackground does not exist.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setPersonal() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			btn_personal.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.regist_kuang_red));
			btn_business.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.regist_kuang));
		} else {
			btn_personal.setBackground(getResources().getDrawable(
					R.drawable.regist_kuang_red));
			btn_business.setBackground(getResources().getDrawable(
					R.drawable.regist_kuang));
		}
		
		btn_personal.setTextColor(getResources().getColor(R.color.bt_Red));
		btn_business.setTextColor(getResources().getColor(R.color.kuang_gray));
	}

	/**
	 * Does the same as setPersonal with the roles of the two buttons swapped, so business shows as
	 * selected.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBusiness() {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			btn_business.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.regist_kuang_red));

			btn_personal.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.regist_kuang));
		} else {
			btn_business.setBackground(getResources().getDrawable(
					R.drawable.regist_kuang_red));

			btn_personal.setBackground(getResources().getDrawable(
					R.drawable.regist_kuang));
		}
		btn_business.setTextColor(getResources().getColor(R.color.bt_Red));
		btn_personal.setTextColor(getResources().getColor(R.color.kuang_gray));
	}
	
	public void toSkip(View view) {
		// Hands the work to PictureHelper, passing the progress dialog for it to show.
		helper.showToSkip(this, pro);
	}
	
	/**
	 * Sends one push id string to the push endpoint path with a null body. An exception is logged
	 * and yields null, and the reply changes nothing on screen.
	 */
	class PushIDAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String pushid = params[0];
			String data = null;
			try {
				data = Httpconection.httpClient(LicenseActivity.this, Global.push + "/"
						+ pushid, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && result.equals("error")) {
			
			}
		}
	}
}
