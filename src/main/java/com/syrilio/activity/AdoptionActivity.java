/*
 * Builds the adoption centre screen. onCreate sets the layout and status-bar colour, adds the
 * activity to MainApplication's list, prepares one loading dialog and places a new
 * AdoptionFragment in R.id.adoption_fragment. The fragment shows and hides that dialog through
 * ProShow and Prodismiss. Every bottom-bar tap goes through onClick, which builds one Intent and
 * swaps it for the MySetting login screen when MainApplication reports no login. onDestroy
 * dismisses the dialog before it unregisters the activity.
 */
package com.syrilio.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.ToastUtil;
import com.main.activity.MySetting;
import com.syrilio.fragment.AdoptionFragment;
import com.talleren.utils.SystemBlueFragmentActivity;

/**
 * The adoption centre: the list of adoption posts (AdoptionFragment) and, in the bar below it,
 * the user's own pages: publish a post, my posts, my applications, favourites and browsing
 * history. Those pages need a login; without one the login screen opens.
 */
public class AdoptionActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	/**
	 * Created once in onCreate and shared by ProShow, Prodismiss and onDestroy; a tap outside it
	 * does not close it.
	 */
	private ProgressDialog pro;
	private AdoptionFragment adoptionFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adoption);
		setColorAdopt();
		// Paired with removeActivity in onDestroy, so MainApplication's list holds this screen
		// only while it exists.
		MainApplication.getInstance().addActivity(this);
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		initView();
		// replace swaps whatever sits in the container for this new instance, so the container
		// holds one list fragment.
		adoptionFragment = new AdoptionFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.adoption_fragment, adoptionFragment).commit();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.Adoption));
		findViewById(R.id.layout_fanhui).setOnClickListener(this);
		findViewById(R.id.layout_adoption_release).setOnClickListener(this);
		findViewById(R.id.layout_adoption_introduced).setOnClickListener(this);
		findViewById(R.id.layout_adoption_application).setOnClickListener(this);
		findViewById(R.id.layout_adoption_collection).setOnClickListener(this);
		findViewById(R.id.layout_adoption_browsing).setOnClickListener(this);
	}

	/** Shown by the list fragment while its first page loads. */
	public void ProShow() {
		// isFinishing keeps the dialog off a window that is going away, and the isShowing check
		// makes repeated calls show it once.
		if (!isFinishing() && !pro.isShowing()) {
			pro.show();
		}
	}

	public void Prodismiss() {
		if (pro.isShowing()) {
			pro.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The switch fills this one Intent and it is started once at the end, so each page case
		// only sets its target.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_fanhui:
			// Back returns before the login check, so leaving the screen never needs a login.
			finish();
			return;
		case R.id.layout_adoption_release:
			intent.setClass(this, EditAdoptionActivity.class);
			// Only the publish entry adds the extra id "1" for EditAdoptionActivity.
			intent.putExtra("id", "1");
			break;
		case R.id.layout_adoption_introduced:
			intent.setClass(this, MyIntroducedActivity.class);
			break;
		case R.id.layout_adoption_application:
			intent.setClass(this, MyApplicationActivity.class);
			break;
		case R.id.layout_adoption_collection:
			intent.setClass(this, MyCollectionActivity.class);
			break;
		case R.id.layout_adoption_browsing:
			intent.setClass(this, MyBrowsingrecordActivity.class);
			break;
		default:
			// Views other than the six registered in initView start nothing.
			return;
		}
		// Every page case reaches this check. Without a login, MainApplication.remove() runs, a
		// toast asks the user to log in, and the page intent is dropped for one that opens
		// MySetting.
		if (!MainApplication.getInstance().getIflogin()) {
			MainApplication.getInstance().remove();
			ToastUtil.Toast(R.string.Pleaselogin);
			intent = new Intent(this, MySetting.class);
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Dismissing a still-visible dialog here keeps its window from outliving the activity.
		if (pro != null && pro.isShowing()) {
			pro.dismiss();
		}
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
