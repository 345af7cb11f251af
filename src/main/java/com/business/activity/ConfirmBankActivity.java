/*
 * Collects bank-account details for a refund and submits them. The user picks an area and then a
 * bank within that area, each from an action sheet filled by a background fetch through
 * JsonObject. The fetched lists come back to the UI thread through the handle Handler, with what 0
 * for areas and 1 for banks. The chosen ids live in area_id and bank_id, where 0 means nothing
 * chosen. The chosen names sit in the two name TextViews, which upData reads along with the three
 * text fields. The "id" extra picks the upload call: 1 also sends refund_order_id, while 0 sends
 * only shop_order_refund_id.
 */
package com.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.MySet;
import com.business.entity.SheetItem;
import com.business.json.JsonObject;
import com.business.view.ActionSheetDialog;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmBankActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	private EditText edittext_card_number, edittext_bank_code, edittext_user;
	/**
	 * Read from the "id" extra with a default of 0; upData uploads only when it is 0 or 1.
	 */
	private int id;
	private TextView tv_area, tv_bank_select, tv_area_name, tv_bank_name;
	private RelativeLayout select_area, select_bank;
	/**
	 * 0 means no area is chosen yet, and the bank picker is refused until this is set.
	 */
	private int area_id = 0;
	private int bank_id = 0;
	private CustomProgressDialog pro;
	private String refund_order_id;
	private String shop_order_refund_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmbank);
		id = getIntent().getIntExtra("id", 0);
		shop_order_refund_id = getIntent().getStringExtra("shop_order_refund_id");
		refund_order_id = getIntent().getStringExtra("refund_order_id");
		new CustomProgressDialog(ConfirmBankActivity.this);
		// One shared progress dialog is shown before each background request and dismissed from
		// the worker thread when that request ends.
		pro = CustomProgressDialog.createDialog(ConfirmBankActivity.this);
		initView();

	}

	/**
	 * 初始化界面
	 */
	public void initView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(getResources().getString(R.string.bank_information));

		edittext_card_number = (EditText) findViewById(R.id.edittext_card_number);
		edittext_bank_code = (EditText) findViewById(R.id.edittext_bank_code);
		edittext_user = (EditText) findViewById(R.id.edittext_user);

		Button submit_btn = (Button) this.findViewById(R.id.submit);
		submit_btn.setOnClickListener(this);

		tv_area = (TextView) findViewById(R.id.tv_select);
		tv_area_name = (TextView) findViewById(R.id.tv_area_name);
		// The prompt views start visible and the name views hidden; the selection callbacks swap
		// them once a choice is made.
		tv_area.setVisibility(View.VISIBLE);
		tv_area_name.setVisibility(View.INVISIBLE);
		tv_bank_select = (TextView) findViewById(R.id.tv_bank_select);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bank_select.setVisibility(View.VISIBLE);
		tv_bank_name.setVisibility(View.INVISIBLE);

		select_area = (RelativeLayout) findViewById(R.id.select_area);
		select_bank = (RelativeLayout) findViewById(R.id.select_bank);
		select_area.setOnClickListener(this);
		select_bank.setOnClickListener(this);
	}

	/**
	 * 
	 * 退出界面
	 *
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.submit:
			try {
				pro.show();
				upData();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.select_area:
			getArea();
			break;
		case R.id.select_bank:
			// Banks are fetched per area, so with area_id still 0 the user gets a toast instead of
			// a request.
			if (area_id != 0) {
				getBank();
			} else {
				ToastUtil.Toast(R.string.select_area);
			}
			break;
		}
	}

	/**
	 * 提交银行信息
	 * 
	 * @throws JSONException
	 */
	public void upData() throws JSONException {
		// Ids are sent as strings and names are read from the display TextViews. An unselected
		// area or bank goes out as "0" with whatever text its hidden name view holds.
		final JSONObject json = new JSONObject();
		json.put("area_id", String.valueOf(area_id));
		json.put("area_name", tv_area_name.getText().toString());
		json.put("bank_id", String.valueOf(bank_id));
		json.put("bank_name", tv_bank_name.getText().toString());
		json.put("bank_account", edittext_card_number.getText().toString());
		json.put("bank_account_name", edittext_user.getText().toString());
		json.put("bank_branch_code", edittext_bank_code.getText().toString());
		new Thread() {
			public void run() {
				// An id other than 0 or 1 skips both uploads but still dismisses the dialog.
				if (id == 1) {
					Log.e("==id===", id + "-----");
					JsonObject.upBankInforShopping(ConfirmBankActivity.this, json, shop_order_refund_id, refund_order_id, id);
				} else if (id == 0) {
					JsonObject.upBankInfor(ConfirmBankActivity.this, json, shop_order_refund_id, id);
				}
				pro.dismiss();
			};
		}.start();
	}

	/**
	 * 获取州信息
	 */
	public void getArea() {
		pro.show();
		new Thread() {

			public void run() {
				final List<MySet> my_list = JsonObject.getAreaList(ConfirmBankActivity.this);
				pro.dismiss();
				// A null list shows no picker; the progress dialog is already dismissed by then.
				if (my_list != null) {
					handle.obtainMessage(0, my_list).sendToTarget();
				}
			};
		}.start();
	}

	/**
	 * 获取银行信息
	 */
	public void getBank() {
		pro.show();

		new Thread() {
			public void run() {
				final List<MySet> my_list = JsonObject.getBankList(ConfirmBankActivity.this, area_id);
				pro.dismiss();
				if (my_list != null) {
					handle.obtainMessage(1, my_list).sendToTarget();
				}
			};
		}.start();
	}

	/**
	 * 银行选择
	 * 
	 * @param my_list
	 *            银行信息
	 */
	public void showBankDialog(final List<MySet> my_list) {
		List<SheetItem> sheetItem_list = new ArrayList<SheetItem>();
		// Each entry becomes one red sheet item in list order, so the sheet position and the list
		// index line up.
		for (int i = 0; i < my_list.size(); i++) {
			SheetItem sheetItem = new SheetItem(my_list.get(i).getName(), SheetItem.SheetItemColor.Red, null);
			sheetItem_list.add(sheetItem);
		}

		new ActionSheetDialog(ConfirmBankActivity.this).builder().setTitle(getResources().getString(R.string.select_operating)).setCancelable(false)
				.setCanceledOnTouchOutside(false).addAllSheetItem(sheetItem_list)
				.setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {

					@Override
					public void onClick(int which) {
						// The callback index is treated as 1-based: which == 1 selects
						// my_list.get(0), and its getMy_name value becomes bank_id.
						bank_id = my_list.get(which - 1).getMy_name();

						tv_bank_select.setVisibility(View.INVISIBLE);
						tv_bank_name.setVisibility(View.VISIBLE);
						tv_bank_name.setText(my_list.get(which - 1).getName());
					}
				}).show();

	}

	/**
	 * 州选择
	 * 
	 * @param my_list
	 *            州信息
	 */
	public void showAreaDialog(final List<MySet> my_list) {
		List<SheetItem> sheetItem_list = new ArrayList<SheetItem>();
		for (int i = 0; i < my_list.size(); i++) {
			SheetItem sheetItem = new SheetItem(my_list.get(i).getName(), SheetItem.SheetItemColor.Red, null);
			sheetItem_list.add(sheetItem);
		}

		new ActionSheetDialog(ConfirmBankActivity.this).builder().setTitle(getResources().getString(R.string.select_operating)).setCancelable(false)
				.setCanceledOnTouchOutside(false).addAllSheetItem(sheetItem_list).setSetOnSelectItemListener(new ActionSheetDialog.SetOnSelectItem() {
					@Override
					public void onClick(int which) {
						// Choosing a different area clears the bank, since banks are listed per
						// area.
						int new_area_id = my_list.get(which - 1).getMy_name();
						// Picking the same area again keeps the bank: going from area 3 to 3
						// leaves bank_id alone, while 3 to 5 resets it to 0.
						if (new_area_id != area_id) {
							bank_id = 0;
							tv_bank_name.setText("");
							tv_bank_name.setVisibility(View.INVISIBLE);
							tv_bank_select.setVisibility(View.VISIBLE);
						}
						area_id = new_area_id;

						tv_area.setVisibility(View.INVISIBLE);
						tv_area_name.setVisibility(View.VISIBLE);
						tv_area_name.setText(my_list.get(which - 1).getName());

					}
				}).show();

	}

	/**
	 * Created with the activity on the UI thread, so messages sent from the fetch threads open
	 * their pickers there. msg.obj carries the fetched list.
	 */
	Handler handle = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<MySet> my_list = (List<MySet>) msg.obj;
			if (msg.what == 0) {
				showAreaDialog(my_list);
			} else if (msg.what == 1) {
				showBankDialog(my_list);

			}
		}
	};
}
