/*
 * getObject loads the bank tree in the background, and setObject gives its areas to the first
 * spinner. Picking an area stores it, clears any bank picked before and fills the second spinner
 * with that area's banks, so a picked bank always belongs to the current area. onClick checks the
 * form, builds the JSON body and starts SaveAsyncTask, which the Alipay screen uses too. The task
 * chooses edit or add from its flag and turns the reply into a result, a close or a toast.
 */
package com.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.android.modle.bean.activity.HttpBean;
import com.android.modle.bean.activity.bean.AddCard;
import com.android.modle.bean.activity.bean.BankInfor;
import com.android.modle.bean.activity.bean.Methods;
import com.bravimex.global2buy.R;
import com.example.util.ToastUtil;
import com.main.view.SpinnerDropDown;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a bank-card payout account (Global.add_bank) or, given one in extra "object", edits it
 * (Global.edit_bank). The bank area and the bank are picked from Global.bank_list. A new account
 * goes back to the caller as RESULT_OK with the server's AddCard in extra "result"; an edit just
 * closes, and the caller reloads its list.
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_account_holder, et_account_number;
	private SpinnerDropDown spinner_area, spinner_bank;
	private Methods.AccountsBean account;
	/**
	 * Areas as the server sent them. An area spinner position indexes this list; a bank position
	 * indexes the chosen area's getBanks().
	 */
	private List<BankInfor.BankListBean> bank_list;
	private BankInfor.BankListBean area;
	/**
	 * Null until a bank is picked in the current area; area is always set whenever this is set.
	 */
	private BankInfor.BankListBean.BanksBean bank;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_add_bank_card);
		setColorOrange();
		et_account_holder = (EditText) findViewById(R.id.et_account_holder);
		et_account_number = (EditText) findViewById(R.id.et_account_number);
		spinner_area = (SpinnerDropDown) findViewById(R.id.spinner_area);
		spinner_bank = (SpinnerDropDown) findViewById(R.id.spinner_bank);
		spinner_area.setItemTitle(getString(R.string.bank_area_hint));
		spinner_bank.setItemTitle(getString(R.string.bank_name_hint));
		account = (Methods.AccountsBean) getIntent().getSerializableExtra("object");
		if (account != null && account.getDetails() != null) {
			et_account_holder.setText(account.getDetails().getAccount_holder());
			et_account_number.setText(account.getDetails().getAccount_number());
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		findViewById(R.id.bt_save).setOnClickListener(this);
		spinner_area.setOnItemListener(new SpinnerDropDown.OnItemListener() {
			@Override
			public void onItemClik(int position) {
				area = bank_list.get(position);
				// Cleared because the old bank belongs to the previous area; without this the body
				// could pair the new area's address_id with a bank from the old one.
				bank = null;
				spinner_area.setItemTitle(area.getArea().getName());
				spinner_bank.setItemTitle(getString(R.string.bank_name_hint));
				spinner_bank.setBanksBean(area.getBanks());
			}
		});
		spinner_bank.setOnItemListener(new SpinnerDropDown.OnItemListener() {
			@Override
			public void onItemClik(int position) {
				// The position indexes the same list that was handed to spinner_bank when the area
				// was picked.
				bank = area.getBanks().get(position);
				spinner_bank.setItemTitle(bank.getName());
			}
		});
	}

	/**
	 * Loads the banks to pick from.
	 */
	@Override
	public Object getObject() {
		// Runs on the base class's background thread; setObject gets the result only when it is
		// not null.
		return HttpBean.getInstance(this).mBankInfor();
	}

	@Override
	public void setObject(Object object) {
		super.setObject(object);
		// A null list leaves the area spinner empty, so no bank can be picked and a new account
		// cannot pass the check in onClick.
		bank_list = ((BankInfor) object).getBank_list();
		if (bank_list != null) {
			spinner_area.setBankListBean(bank_list);
		}
	}

	@Override
	public void onClick(View v) {
		String account_holder = et_account_holder.getText().toString().trim();
		String account_number = et_account_number.getText().toString().trim();
		// A new account needs a bank. An edit may keep the stored bank, and then the bank fields
		// are sent only when a bank was picked again.
		if (account_holder.equals("") || account_number.equals("") || (account == null && bank == null)) {
			ToastUtil.Toast(R.string.fillinfo);
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("method", "bank_transfer");
			if (account != null) {
				json.put("customer_account_id", account.getCustomer_account_id());
			}
			if (bank != null) {
				// area is always set here, since bank is only ever assigned after an area pick.
				json.put("address_id", area.getArea().getId());
				json.put("bank_id", bank.getBank_id());
				json.put("bank_name", bank.getName());
			}
			json.put("account_holder", account_holder);
			json.put("account_number", account_number);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new SaveAsyncTask(this, account != null).execute(json);
	}

	/** Saves a payout account (added, or edited when the screen was given one) and closes the screen it came from. */
	static class SaveAsyncTask extends AsyncTask<JSONObject, Integer, Object> {
		/**
		 * The screen that started the task. It gives HttpBean its context, receives the result and
		 * is closed.
		 */
		private final Activity screen;
		private final boolean edit;

		SaveAsyncTask(Activity screen, boolean edit) {
			this.screen = screen;
			this.edit = edit;
		}

		@Override
		protected Object doInBackground(JSONObject... params) {
			try {
				if (edit) {
					// Any exception in either request becomes null, which onPostExecute reports as
					// a network failure.
					return HttpBean.getInstance(screen).editBank(screen, params[0]);
				}
				return HttpBean.getInstance(screen).addBankCard(screen, params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Reply cases in order: a successful AddCard goes back in extra result with RESULT_OK;
			// Boolean.TRUE just closes; null shows the network toast; an unsuccessful AddCard
			// shows toast 2. Any other value is ignored, and the screen stays open.
			if (result instanceof AddCard && ((AddCard) result).isSuccess()) {
				Intent intent = new Intent();
				intent.putExtra("result", (AddCard) result);
				screen.setResult(Activity.RESULT_OK, intent);
				screen.finish();
			} else if (Boolean.TRUE.equals(result)) {
				screen.finish();
			} else if (result == null) {
				ToastUtil.NetworkToast(0);
			} else if (result instanceof AddCard) {
				ToastUtil.NetworkToast(2);
			}
		}
	}
}
