/*
 * Fills an address form, prefilled from the extra when editing, and keeps the region as
 * country_id, zone_id and zone_level, taken either from that address or from the picker's result.
 * Save needs a country; SaveAsyncTask then builds a JSON body from the trimmed fields on a
 * background thread and posts or puts it. The reply either closes the screen with result 1 or
 * shows the server's error messages in one toast.
 */
package com.example.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Addresses;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a delivery address (POST Global.address) or, with extra "address" (an Addresses), edits
 * that one (PUT Global.address/{id}). The region comes from AddAddressNextActivity. On success
 * it returns result code 1, on which the address list reloads.
 */
public class AddaddressActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	/**
	 * Request code for the region picker, matched in onActivityResult.
	 */
	private static final int REQUEST_AREA = 1;

	private Addresses address;
	private EditText et_addr_lastname, et_addr_firstname, et_addr_telephone, et_addr_city, et_addr_address1,
			et_addr_address2, et_addr_postcode;
	private TextView tv_addr_area;
	private CheckBox cb_addr_default;
	private CustomProgressDialog pro;
	/**
	 * The region state: "" and 0 mean no region, and save refuses while country_id is empty.
	 */
	private String country_id = "";
	private String zone_id = "";
	private int zone_level = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		MainApplication.getInstance().addActivity(this);
		pro = CustomProgressDialog.createDialog(this);
		address = (Addresses) getIntent().getSerializableExtra("address");
		findViewById(R.id.tv_addr_back).setOnClickListener(this);
		findViewById(R.id.tv_addr_save).setOnClickListener(this);
		et_addr_lastname = (EditText) findViewById(R.id.et_addr_lastname);
		et_addr_firstname = (EditText) findViewById(R.id.et_addr_firstname);
		et_addr_telephone = (EditText) findViewById(R.id.et_addr_telephone);
		et_addr_city = (EditText) findViewById(R.id.et_addr_city);
		et_addr_address1 = (EditText) findViewById(R.id.et_addr_address1);
		et_addr_address2 = (EditText) findViewById(R.id.et_addr_address2);
		et_addr_postcode = (EditText) findViewById(R.id.et_addr_postcode);
		tv_addr_area = (TextView) findViewById(R.id.tv_addr_area);
		tv_addr_area.setOnClickListener(this);
		cb_addr_default = (CheckBox) findViewById(R.id.cb_addr_default);
		if (address != null) {
			et_addr_lastname.setText(address.getLastname());
			et_addr_firstname.setText(address.getFirstname());
			et_addr_telephone.setText(address.getTelephone());
			et_addr_city.setText(address.getCity());
			et_addr_address1.setText(address.getAddress_1());
			et_addr_address2.setText(address.getAddress_2());
			et_addr_postcode.setText(address.getPostcode());
			// Country and zone are joined with no separator, and a null part becomes "".
			tv_addr_area.setText((address.getCountry() == null ? "" : address.getCountry())
					+ (address.getZone() == null ? "" : address.getZone()));
			// Only a default flag of 1 checks the box.
			cb_addr_default.setChecked(address.getDefaultAddress() == 1);
			// Nulls from the edited address become "" so the length check on save works.
			country_id = address.getCountry_id() == null ? "" : address.getCountry_id();
			zone_id = address.getZone_id() == null ? "" : address.getZone_id();
			zone_level = address.getZone_level();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addr_back:
			finish();
			break;
		case R.id.tv_addr_area:
			Intent intent = new Intent(this, AddAddressNextActivity.class);
			intent.putExtra("module", "address");
			startActivityForResult(intent, REQUEST_AREA);
			break;
		case R.id.tv_addr_save:
			// Only the country is required; zone_id may stay empty with zone_level 0.
			if (country_id.length() == 0) {
				ToastUtil.Toast(R.string.please_choose_address);
			} else {
				pro.show();
				new SaveAsyncTask().execute();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the picker's code 22 is accepted; leaving the picker with back keeps the region
		// unchanged.
		if (requestCode == REQUEST_AREA && resultCode == 22 && data != null) {
			country_id = data.getStringExtra("country_id");
			String[] zones = new String[] { data.getStringExtra("province_id"), data.getStringExtra("city_id"),
					data.getStringExtra("zone_id") };
			zone_id = "";
			zone_level = 0;
			// The loop keeps the deepest level that was filled. Example: province "5", city "8",
			// zone "" gives zone_id "8" and zone_level 2; with all three empty, zone_id stays ""
			// and zone_level 0.
			for (int i = 0; i < zones.length; i++) {
				if (zones[i] != null && zones[i].length() > 0) {
					zone_id = zones[i];
					zone_level = i + 1;
				}
			}
			tv_addr_area.setText(data.getStringExtra("allCountryName"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

	class SaveAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String data = null;
			try {
				JSONObject js = new JSONObject();
				js.put("firstname", et_addr_firstname.getText().toString().trim());
				js.put("lastname", et_addr_lastname.getText().toString().trim());
				js.put("telephone", et_addr_telephone.getText().toString().trim());
				js.put("city", et_addr_city.getText().toString().trim());
				js.put("address_1", et_addr_address1.getText().toString().trim());
				js.put("address_2", et_addr_address2.getText().toString().trim());
				js.put("postcode", et_addr_postcode.getText().toString().trim());
				// The form has no company field, so the edited address's company is sent back
				// unchanged, or "" for a new one.
				js.put("company", address == null || address.getCompany() == null ? "" : address.getCompany());
				js.put("country_id", country_id);
				js.put("zone_id", zone_id);
				js.put("zone_level", zone_level);
				// The default flag is sent as the string "1" or "0".
				js.put("default", cb_addr_default.isChecked() ? "1" : "0");
				// Without an address extra this is a new address, sent with POST to
				// Global.address; otherwise a PUT goes to Global.address plus "/" and the address
				// id.
				if (address == null) {
					data = Httpconection.httpClient(AddaddressActivity.this, Global.address, js);
				} else {
					data = Httpconection.HttpPut(AddaddressActivity.this, Global.address + "/" + address.getId(), js);
				}
			} catch (Exception e) {
				// Any exception leaves data null, which onPostExecute shows as a network failure.
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed only while the activity is still alive.
			if (!isFinishing()) {
				pro.dismiss();
			}
			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				if (json.getBoolean("success")) {
					ToastUtil.NetworkToast(1);
					// Result code 1 tells the caller the address was saved.
					setResult(1);
					finish();
				} else {
					StringBuilder str = new StringBuilder();
					// The error may be an object, whose values are listed in the order keys()
					// returns them, or an array, listed in order; any other type leaves the text
					// empty.
					Object error = json.opt("error");
					if (error instanceof JSONObject) {
						Iterator<?> keys = ((JSONObject) error).keys();
						while (keys.hasNext()) {
							str.append(((JSONObject) error).getString((String) keys.next())).append("\n");
						}
					} else if (error instanceof JSONArray) {
						for (int i = 0; i < ((JSONArray) error).length(); i++) {
							str.append(((JSONArray) error).getString(i)).append("\n");
						}
					}
					ToastUtil.ToastString(str.toString().trim());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
