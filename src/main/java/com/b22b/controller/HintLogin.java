/*
 * Shows a login prompt in place of a tab's content; its single button opens MySetting, started
 * through the activity that hosts the inflated view. showPop only defers to the base class, and
 * editextOrFinish does nothing.
 */
package com.b22b.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.bravimex.global2buy.R;
import com.b22b.base.BaseTabController;
import com.main.activity.MySetting;

@SuppressLint("ValidFragment")
public class HintLogin extends BaseTabController {

	private View mView;
	private Button mButton;
	private Activity TabFourController;
	
	public HintLogin(Context context) {
		super(context);
	}
	
	@Override
	public View initTabContentView(Context context) {
		mView = View.inflate(mcontext, R.layout.b2b_first_step_login, null);
		// The cast requires the layout's context to be an Activity.
		TabFourController = (Activity) mView.getContext();
		mButton = (Button) mView.findViewById(R.id.ti_shi_button);
		
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mcontext, MySetting.class);
				TabFourController.startActivity(intent);
			}
		});
		return mView;
	}
	@Override
	public void showPop() {
		super.showPop();
	}
	@Override
	public void editextOrFinish() {
		
	}
	
}
