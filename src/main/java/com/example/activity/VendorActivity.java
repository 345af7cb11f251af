/*
 * Writes the "url" and "name" extras into its own launching Intent, chosen by the int extra "id",
 * and only then hands over to WebsActivity.onCreate, so they are already set when the superclass
 * starts. A caller that already passes "url" keeps its own url and name.
 */
package com.example.activity;

import android.os.Bundle;

import com.bravimex.global2buy.R;
import com.hk.renlania.network.util.Global;

/**
 * The application pages of the shop: extra "id" 0 becomes a vendor, 1 is the agents' entrance,
 * 2 becomes a courier. Each is a page of the shop's web site (the vendor sign-up form, or the
 * admin entrance for agents), shown in the web screen with the login headers.
 */
public class VendorActivity extends WebsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing "id" defaults to 0 and falls into the last branch, like any value other than 1
		// or 2; for example, id 5 also gets Global.signup with the vendor title.
		int id = getIntent().getIntExtra("id", 0);
		if (getIntent().getStringExtra("url") == null) {
			if (id == 1) {
				getIntent().putExtra("url", Global.Agent_entrance);
				getIntent().putExtra("name", getString(R.string.vendor_agent_entrance));
			} else if (id == 2) {
				getIntent().putExtra("url", Global.signup);
				getIntent().putExtra("name", getString(R.string.vendor_become_courier));
			} else {
				getIntent().putExtra("url", Global.signup);
				getIntent().putExtra("name", getString(R.string.vendor_become_vendor));
			}
		}
		// Runs after the extras are written; moving it above the branch would run the superclass
		// before they exist.
		super.onCreate(savedInstanceState);
	}
}
