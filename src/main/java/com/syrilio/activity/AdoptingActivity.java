/*
 * Collects an adoption application and posts it as JSON from an AsyncTask while a progress dialog
 * blocks the screen. In edit mode the fields are filled from the passed Adoptions, and its
 * application id chooses the update endpoint. A reply with success "true" sets MainApplication's
 * id_edit_adoption to 1 and closes the form. Otherwise the server's error messages are shown, or a
 * network toast when there is no reply.
 */
package com.syrilio.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application form for adopting a pet (extra "adoption_id"): how many pets the applicant
 * keeps, the address, how the pet will be kept and remarks. With extra "activity_id" "1" it edits
 * the applicant's own application, whose values come in the "Adoptions" extra. A sent form raises
 * the edit flag, so the adoption page reloads and shows the application.
 */
public class AdoptingActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

	private EditText et_adopting_pet_num, et_adopting_address, et_adopting_keeping, et_adopting_remarks;
	private ProgressDialog pro;
	private String adoption_id;
	private String adoption_application_id;
	private boolean edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adopting);
		setColorAdopt();
		MainApplication.getInstance().addActivity(this);
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		adoption_id = getIntent().getStringExtra("adoption_id");
		// Edit mode needs the extra to be exactly "1". Any other value, or none, means a new
		// application.
		edit = "1".equals(getIntent().getStringExtra("activity_id"));
		initView();
		Adoptions adoptions = (Adoptions) getIntent().getSerializableExtra("Adoptions");
		// If the Adoptions extra is missing in edit mode, the fields stay empty and
		// adoption_application_id stays null, so the form is sent as new.
		if (edit && adoptions != null) {
			adoption_application_id = adoptions.getAdoption_application_id();
			setValue(et_adopting_pet_num, adoptions.getPet_num());
			setValue(et_adopting_address, adoptions.getAddress());
			setValue(et_adopting_keeping, adoptions.getKeeping());
			setValue(et_adopting_remarks, adoptions.getRemarks());
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_base_title)).setText(getString(R.string.adopting_title));
		findViewById(R.id.layout_fanhui).setOnClickListener(this);
		findViewById(R.id.tv_adopting_submit).setOnClickListener(this);
		et_adopting_pet_num = (EditText) findViewById(R.id.et_adopting_pet_num);
		et_adopting_address = (EditText) findViewById(R.id.et_adopting_address);
		et_adopting_keeping = (EditText) findViewById(R.id.et_adopting_keeping);
		et_adopting_remarks = (EditText) findViewById(R.id.et_adopting_remarks);
	}

	private void setValue(EditText editText, String value) {
		// Both null and the literal string "null" leave the field empty.
		if (value != null && !value.equals("null")) {
			editText.setText(value);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fanhui:
			finish();
			break;
		case R.id.tv_adopting_submit:
			// The pet count, address and keeping are required after trimming, while remarks may be
			// empty.
			if (et_adopting_pet_num.getText().toString().trim().equals("")
					|| et_adopting_address.getText().toString().trim().equals("")
					|| et_adopting_keeping.getText().toString().trim().equals("")) {
				ToastUtil.Toast(R.string.adopting_fill_in);
			} else {
				pro.show();
				new ApplicationTask().execute();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * A new application is posted to applicatio; an edited one to application plus its id.
	 */
	class ApplicationTask extends AsyncTask<String, String, String> {
		private String data;

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject object = new JSONObject();
				object.put("adoption_id", adoption_id);
				object.put("pet_num", et_adopting_pet_num.getText().toString().trim());
				object.put("address", et_adopting_address.getText().toString().trim());
				object.put("keeping", et_adopting_keeping.getText().toString().trim());
				object.put("remarks", et_adopting_remarks.getText().toString().trim());
				// The update endpoint is used only when the application id is non-empty and not
				// "null". Otherwise the form goes to Global.applicatio as a new application.
				if (edit && adoption_application_id != null && !adoption_application_id.equals("")
						&& !adoption_application_id.equals("null")) {
					data = Httpconection.httpClient(AdoptingActivity.this, Global.application + adoption_application_id, object);
				} else {
					data = Httpconection.httpClient(AdoptingActivity.this, Global.applicatio, object);
				}
			} catch (Exception e) {
				// On an exception data stays null, so onPostExecute shows the network toast.
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pro.dismiss();
			// The dialog is dismissed first. A null result or the literal "error" counts as a
			// network failure.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.getString("success").equals("true")) {
						ToastUtil.Toast(R.string.success);
						MainApplication.getInstance().setId_edit_adoption(1);
						finish();
					} else {
						String Json = "";
						// An array of errors is joined line by line, and the final newline is cut
						// off, so ["a","b"] shows "a\nb". An empty array shows nothing.
						if (object.get("error") instanceof JSONArray) {
							JSONArray js = object.getJSONArray("error");
							for (int i = 0; i < js.length(); i++) {
								Json = Json + js.getString(i) + "\n";
							}
						} else {
							Json = object.getString("error") + "\n";
						}
						if (Json.length() > 0) {
							ToastUtil.ToastString(Json.substring(0, Json.length() - 1));
						}
					}
				} catch (JSONException e) {
					// A reply without "success" or "error" ends here with no message, and the form
					// stays open.
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Takes this screen off MainApplication's activity list, which onCreate added it to.
		MainApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
