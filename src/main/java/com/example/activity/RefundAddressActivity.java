/*
 * Collects a pickup address, date and time slot for the refund order whose id arrives in the
 * launching intent's "id" extra, then posts them to the server. The address comes back from
 * AddressActivity through onActivityResult and is shown by initDate. The date comes from a
 * DatePickerDialog limited to a window just after today, and the time from a single-choice list of
 * pickup_time strings. On confirm, the text view contents are copied into fields that PickupDate
 * sends in the background. A successful reply sets MainApplication.id_pickup to 1 and closes the
 * screen.
 */
package com.example.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Addresses;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货地址
 *
 */
public class RefundAddressActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	private TextView tv_name, tv_telephone, tv_address, tv_date, tv_time;
	private LinearLayout layout_name_tele;
	private Addresses address;
	private DatePicker datePicker;
	private DatePickerDialog datePickerDialog;
	/**
	 * date, time and id are filled only when tv_ok is clicked and are then read by PickupDate; id
	 * stays null until an address has been returned.
	 */
	private String date, time, id, refund_order_id;
	private String[] pickup_time;
	/**
	 * Index of the chosen time slot, passed back as the checked item so the list reopens on the
	 * last choice.
	 */
	private int num = 0;// 上门取货时间
	
	final int DATE_DIALOG = 1;
	
	/**
	 * Today's date, captured once in onCreate; mMonth is zero-based as Calendar returns it.
	 */
	private int mYear, mMonth, mDay;
	private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund_address);
		// Reset on each visit so the flag reads 1 only after a submission from this screen
		// succeeds.
		MainApplication.id_pickup = 0;
		refund_order_id = getIntent().getStringExtra("id");
		initView();
		pickup_time = this.getResources().getStringArray(R.array.pickup_time);
		calendar = Calendar.getInstance();  
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	private void initView() {
		findViewById(R.id.img_fh).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.layout_time).setOnClickListener(this);
		findViewById(R.id.layout_date).setOnClickListener(this);
		findViewById(R.id.layout_address).setOnClickListener(this);
		layout_name_tele = (LinearLayout) findViewById(R.id.layout_name_tele);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_telephone = (TextView) findViewById(R.id.tv_telephone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
	}

	public void initDate() {
		if (address != null) {
			layout_name_tele.setVisibility(LinearLayout.VISIBLE);
			// Last and first name are joined with no separator, and the address line below
			// concatenates country, zone, city and address_1 the same way.
			tv_name.setText(getString(R.string.tv_Addressee) + address.getLastname() + address.getFirstname());
			tv_telephone.setText(address.getTelephone());
			tv_address.setText(address.getCountry() + address.getZone() + address.getCity() + address.getAddress_1());
		} else {
			layout_name_tele.setVisibility(LinearLayout.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_fh:
			finish();
			break;
		case R.id.tv_ok:// 完成
			date = tv_date.getText().toString();
			time = tv_time.getText().toString();
			// Without a chosen address, id keeps its earlier value, null at first, and that is
			// what gets sent as address_id.
			if (address != null) {
				id = address.getId();
			}
			new PickupDate().execute();
			break;
		case R.id.layout_address:// 我的地址
			intent.setClass(this, AddressActivity.class);
			intent.putExtra("order", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.layout_date:// 选择日期
			datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Builds a yyyy-MM-dd string, adding 1 to the zero-based month and
					// zero-padding; month index 2 and day 5 give "-03-05".
					tv_date.setText(new StringBuffer().append(year).append("-").append(((monthOfYear + 1) < 10) ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).append("-").append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth));
				}
			}, mYear, mMonth, mDay);
			datePicker = datePickerDialog.getDatePicker();
			// Both bounds reuse today's month and add 1 and 8 to the day, so mDay 10 yields day 11
			// as minimum and day 18 as maximum.
			String minstring = new StringBuffer().append(mYear).append("-").append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(((mDay + 1) < 10) ? "0" + (mDay + 1) : (mDay + 1)).toString();
			String maxstring= new StringBuffer().append(mYear).append("-").append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) : (mMonth + 1)).append("-").append(((mDay + 8) < 10) ? "0" + (mDay + 8) : (mDay + 8)).toString();
			
			// Calendar is lenient by default, so a day past the month's end, such as 35, rolls
			// into the following month.
			int[] startYMD = getYMD(minstring);
			Calendar mincalendar=Calendar.getInstance();
			// Only year, month and day are set, so the bound keeps the current time of day.
			mincalendar.set(startYMD[0], startYMD[1], startYMD[2]);
			Date minDate=mincalendar.getTime();
			datePicker.setMinDate(minDate.getTime());
			mincalendar.clear();
			int[] endYMD = getYMD(maxstring);
			Calendar calendar=Calendar.getInstance();
			calendar.set(endYMD[0], endYMD[1], endYMD[2]);
			Date maxDate=calendar.getTime();
			datePicker.setMaxDate(maxDate.getTime());
			calendar.clear();
			datePickerDialog.show();
			break;
		case R.id.layout_time:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The numbered items come from the string array loaded in onCreate; selecting one
			// stores its index and copies its text into tv_time.
			builder.setTitle(getString(R.string.pick_up_time)).setSingleChoiceItems(pickup_time, num, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Only indexes 0 to 3 are handled; any other index leaves num and tv_time
					// unchanged.
					if (which == 0) {
						num = 0;
						tv_time.setText(pickup_time[0]);
					} else if (which == 1) {
						num = 1;
						tv_time.setText(pickup_time[1]);
					} else if (which == 2) {
						num = 2;
						tv_time.setText(pickup_time[2]);
					} else if (which == 3) {
						num = 3;
						tv_time.setText(pickup_time[3]);
					}
				}
			}).setNegativeButton(getString(R.string.cancel), null);
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}
	}
	
	/**
	 * Splits a dash-separated date string into year, zero-based month and day; text with month
	 * "03" and day "18" returns 2 and 18. The year is always the first four characters.
	 */
	private int[] getYMD(String formatDateString) {
	    int[] YMD = new int[3];
		YMD[0] = Integer.parseInt(formatDateString.substring(0, 4));
		YMD[1] = Integer.parseInt(formatDateString.substring(formatDateString.indexOf("-") + 1, formatDateString.lastIndexOf("-"))) - 1;
		YMD[2] = Integer.parseInt(formatDateString.substring(formatDateString.lastIndexOf("-") + 1, formatDateString.length()));
		return YMD;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 is taken to mean an address was returned in the "address" extra.
		if (resultCode == 1) {
			address = (Addresses) data.getSerializableExtra("address");
			initDate();
		}
	}

	/**
	 * 保存取货时间
	 * 
	 */
	class PickupDate extends AsyncTask<String, String, String> {
		/**
		 * Stays null if building or sending the request throws, which makes onPostExecute do
		 * nothing.
		 */
		private String data;

		@Override
		protected String doInBackground(String... arg0) {
			try {
				JSONObject object = new JSONObject();
				object.put("pickup_date", date);
				object.put("pickup_time", time);
				object.put("address_id", id);
				// Posts pickup_date, pickup_time and address_id to Global.pickup_time with the
				// refund order id appended.
				data = Httpconection.httpClient(RefundAddressActivity.this, Global.pickup_time + refund_order_id, object);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Null and "error" replies are dropped without any message to the user.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					if (object.getString("success").equals("true")) {
						ToastUtil.Toast(R.string.success);
						MainApplication.id_pickup = 1;
						finish();
					} else {
						String Json = "";
						// Joins every error message with a newline, then drops the trailing
						// newline before showing the toast.
						JSONArray js = object.getJSONArray("error");
						for (int i = 0; i < js.length(); i++) {
							Json = Json + js.getString(i) + "\n";
						}
						ToastUtil.ToastString(Json.substring(0, Json.length() - 1));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
