/*
 * initView fills the form from the optional account. onClick checks both fields, builds the JSON
 * body with method alipay and hands it to AddBankCardActivity.SaveAsyncTask. The task's edit flag
 * is true exactly when an account was passed in, and the task picks the request and closes this
 * screen. Nothing is loaded at start: getObject keeps the base class's null, so setObject never
 * runs.
 */
package com.main.activity;

import android.view.View;
import android.widget.EditText;

import com.android.modle.bean.activity.bean.Methods;
import com.bravimex.global2buy.R;
import com.example.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds an Alipay payout account (Global.add_bank) or, given one in extra "object", edits it
 * (Global.edit_bank). A new account goes back to the caller as RESULT_OK with the server's
 * AddCard in extra "result"; an edit just closes, and the caller reloads its list.
 */
public class AddAilPayActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_real_name, et_account_number;
	private Methods.AccountsBean account;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_add_alipay);
		setColorOrange();
		et_real_name = (EditText) findViewById(R.id.et_real_name);
		et_account_number = (EditText) findViewById(R.id.et_account_number);
		account = (Methods.AccountsBean) getIntent().getSerializableExtra("object");
		if (account != null && account.getDetails() != null) {
			et_real_name.setText(account.getDetails().getReal_name());
			et_account_number.setText(account.getDetails().getAccount_number());
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		findViewById(R.id.bt_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String real_name = et_real_name.getText().toString().trim();
		String account_number = et_account_number.getText().toString().trim();
		// Both values are trimmed first, so input made only of spaces counts as empty and nothing
		// is sent.
		if (real_name.equals("") || account_number.equals("")) {
			ToastUtil.Toast(R.string.fillinfo);
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("method", "alipay");
			// The id tells the server which stored account to change; a new account has no id, so
			// the key is left out.
			if (account != null) {
				json.put("customer_account_id", account.getCustomer_account_id());
			}
			json.put("real_name", real_name);
			json.put("account_number", account_number);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This screen is passed as both the context for the request and the screen the task gives
		// a result to and closes.
		new AddBankCardActivity.SaveAsyncTask(this, account != null).execute(json);
	}
}
