/*
 * Switches four bottom tabs by hiding every fragment but the chosen one and adding the chosen one
 * on first use under the tag "tab" plus its index, so a tab keeps its state while it is hidden.
 * fragments caches these instances. After the activity is recreated the cache starts empty, and
 * showTab fills it back from the fragment manager by tag, so no tab is added twice. setGotoLogin
 * and onActivityResult let a tab send the user to log in and then bring them to the cart.
 */
package com.example.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.main.activity.MySetting;
import com.talleren.utils.SystemBlueFragmentActivity;

/**
 * The shop module: four tabs at the bottom, the vendors front page (FristPageActivity), the
 * categories (CategoryActivity), the cart (ShoppingcartActivity) and the customer's shop page
 * (MyActivity). A tab's fragment is made when the tab is first shown and kept.
 */
public class ShoppingActivity extends SystemBlueFragmentActivity {

	/**
	 * Request code of the login screen, matched in onActivityResult.
	 */
	private static final int REQUEST_LOGIN = 100;

	private Fragment[] fragments = new Fragment[4];
	/**
	 * Starts at -1 so that the first showTab(0) is not skipped.
	 */
	private int current = -1;
	private RadioGroup rg_shopping_tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);
		MainApplication.getInstance().addActivity(this);
		rg_shopping_tab = (RadioGroup) findViewById(R.id.rg_shopping_tab);
		rg_shopping_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_shopping_home) {
					showTab(0);
				} else if (checkedId == R.id.rb_shopping_category) {
					showTab(1);
				} else if (checkedId == R.id.rb_shopping_cart) {
					showTab(2);
				} else if (checkedId == R.id.rb_shopping_my) {
					showTab(3);
				}
			}
		});
		// The home tab is shown directly here, not through the radio group listener.
		showTab(0);
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 0:
			return new FristPageActivity();
		case 1:
			return new CategoryActivity();
		case 2:
			return new ShoppingcartActivity();
		default:
			return new MyActivity();
		}
	}

	private void showTab(int index) {
		// Selecting the tab already shown does nothing.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] == null) {
				// After a recreation the fragment manager may still hold a tab's fragment, so it
				// is looked up by tag before a new one is made.
				fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
			}
			if (fragments[i] != null && i != index) {
				ft.hide(fragments[i]);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = newFragment(index);
			ft.add(R.id.shopping_content, fragments[index], "tab" + index);
		} else {
			ft.show(fragments[index]);
		}
		// Allowing state loss keeps a switch from throwing when it runs after the state was saved,
		// such as the cart switch made from onActivityResult.
		ft.commitAllowingStateLoss();
		current = index;
	}

	/**
	 * A tab that needs the customer signed in sends them to the login screen; after a login
	 * the cart tab is shown again.
	 */
	public void setGotoLogin() {
		Intent intent = new Intent(this, MySetting.class);
		startActivityForResult(intent, REQUEST_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Needs RESULT_OK and the app-wide id set to "login"; clearing the id makes the switch
		// happen once, and check() fires the listener, which shows tab 2.
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK
				&& "login".equals(MainApplication.getInstance().getId())) {
			MainApplication.getInstance().setId(null);
			rg_shopping_tab.check(R.id.rb_shopping_cart);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}
}
