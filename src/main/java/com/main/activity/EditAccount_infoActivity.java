/*
 * Shows and edits the signed-in user's profile. Fields are refilled from the application's user
 * data on every onResume, so returning from the phone-change screen shows the new number. Birthday
 * is picked in a date dialog that writes yyyy-MM-dd text, and sex comes from a spinner mapped to
 * "male", "female" or "private". Saving collects the fields into JSON and posts it to the account
 * endpoint on a worker thread. A main-thread handler then copies the saved values into the user
 * data and closes the screen on success, or toasts the server's per-field errors. The phone number
 * is not in the request; tapping it opens ChangeTelActivity.
 */
package com.main.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.MyData;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAccount_infoActivity extends SystemBlueFragmentActivity
		implements OnClickListener
{
	/**
	 * Set by the save thread and read by startHandler after message 0.
	 */
	private String response;
	private JSONObject login;
	private ProgressDialog pro;
	private MainApplication app;
	private MyData mydata;
	private EditText info_nickname, info_firstname, info_lastname;
	private EditText info_email, info_fax;
	private TextView info_birthday, info_tel;
	private Button ok;
	private Spinner spinnersex;
	/**
	 * Sent as typed in the request. It is set by the spinner listener or by initView from the
	 * stored profile.
	 */
	private String sex = "";

	private String firstname;
	private String lastname;
	private String nickname;
	private String email;
	private String fax;
	private String birthday;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_account_info);
		setColorOrange();
		MainApplication.getInstance().addActivity(this);

		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);

		findViewById(R.id.info_img_fh).setOnClickListener(this);
		ok = (Button) findViewById(R.id.info_bt_qr);
		ok.setOnClickListener(this);

		info_firstname = (EditText) findViewById(R.id.info_et_firstname);
		info_lastname = (EditText) findViewById(R.id.info_et_lastname);
		info_nickname = (EditText) findViewById(R.id.info_et_nickname);
		info_email = (EditText) findViewById(R.id.info_et_email);
		info_fax = (EditText) findViewById(R.id.info_et_fax);

		info_birthday = (TextView) findViewById(R.id.info_et_birthday);
		info_birthday.setOnClickListener(this);

		info_tel = (TextView) findViewById(R.id.info_tel);
		info_tel.setOnClickListener(this);

		spinnersex = (Spinner) this.findViewById(R.id.spinner_sex_1);
		String[] rules = getResources().getStringArray(R.array.sexs);
		ArrayAdapter<String> DateAdapter = new ArrayAdapter<String>(
				EditAccount_infoActivity.this,
				android.R.layout.simple_spinner_item, rules);
		DateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnersex.setAdapter(DateAdapter);

		// The position-to-value order here must match the reverse mapping in initView and the
		// entries of R.array.sexs.
		spinnersex
				.setOnItemSelectedListener(new OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id)
					{
						if (position == 0)
						{
							sex = "male";
						}
						else if (position == 1)
						{
							sex = "female";
						}
						else if (position == 2)
						{
							sex = "private";
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0)
					{
					}
				});
	}

	/**
	 * Called from onResume after mydata is refreshed. It does nothing when no user data is
	 * available.
	 */
	public void initView()
	{
		if (mydata != null)
		{
			info_firstname.setText(mydata.getFirstname());
			info_lastname.setText(mydata.getLastname());
			info_email.setText(mydata.getEmail());
			info_nickname.setText(mydata.getNickname());
			info_fax.setText(mydata.getFax());
			info_tel.setText(mydata.getTelephone());

			birthday = mydata.getBirthday();
			// The literal text "null" counts as no birthday, so the label keeps its layout text
			// and the picker later opens at today.
			if (!"null".equals(mydata.getBirthday()))
			{
				info_birthday.setText(mydata.getBirthday());
			}
			sex = mydata.getSex();

			if (sex != null)
			{
				if (sex.equals("male"))
				{
					spinnersex.setSelection(0);
				}
				else if (sex.equals("female"))
				{
					spinnersex.setSelection(1);
				}
				else if (sex.equals("private"))
				{
					spinnersex.setSelection(2);
				}
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.info_img_fh:
			finish();
			break;
		case R.id.info_et_birthday:
			Calendar c = Calendar.getInstance();
			// Reads from the label rather than mydata, so a date picked earlier in this session is
			// where the next picker opens.
			birthday = info_birthday.getText().toString();
			if ("".equals(birthday) || birthday == null
					|| "null".equals(birthday))
			{
				DatePickerDialog datadialog = new DatePickerDialog(
						EditAccount_infoActivity.this,
						new DatePickerDialog.OnDateSetListener(){
							public void onDateSet(DatePicker view, int year,
									int month, int dayOfMonth)
							{
								int mYear = year;
								int mMonth = month;
								int mDay = dayOfMonth;
								// The picker's month is zero-based and gets one added. Months and
								// days are padded to two digits, e.g. month 2 and day 7 give
								// "-03-07".
								info_birthday
										.setText(new StringBuilder()
												.append(mYear)
												.append("-")
												.append((mMonth + 1) < 10 ? "0"
														+ (mMonth + 1) : (mMonth + 1))
												.append("-")
												.append((mDay < 10) ? "0" + mDay
														: mDay));
							}

						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));

				// Limits the picker to today, so future birthdays cannot be chosen.
				datadialog.getDatePicker().setMaxDate(
						System.currentTimeMillis());

				datadialog.show();
			}
			else
			{
				// Expects yyyy-MM-dd text as written by the listeners. The month is reduced by one
				// for the picker, e.g. "-03-" opens month index 2.
				String[] str = birthday.split("-");
				DatePickerDialog datadialog = new DatePickerDialog(
						EditAccount_infoActivity.this,
						new DatePickerDialog.OnDateSetListener(){
							public void onDateSet(DatePicker view, int year,
									int month, int dayOfMonth)
							{
								int mYear = year;
								int mMonth = month;
								int mDay = dayOfMonth;
								info_birthday
										.setText(new StringBuilder()
												.append(mYear)
												.append("-")
												.append((mMonth + 1) < 10 ? "0"
														+ (mMonth + 1) : (mMonth + 1))
												.append("-")
												.append((mDay < 10) ? "0" + mDay
														: mDay));
							}

						}, Integer.parseInt(str[0]),
						Integer.parseInt(str[1]) - 1,
						Integer.parseInt(str[2]));
				datadialog.getDatePicker().setMaxDate(
						System.currentTimeMillis());
				datadialog.show();
			}

			break;

		case R.id.info_tel:
			Intent intent = new Intent(EditAccount_infoActivity.this,
					ChangeTelActivity.class);
			// No result is awaited; onResume reloads the number after ChangeTelActivity closes.
			startActivity(intent);
			break;

		case R.id.info_bt_qr:
			pro.show();
			firstname = info_firstname.getText().toString().trim();
			lastname = info_lastname.getText().toString().trim();
			nickname = info_nickname.getText().toString().trim();
			email = info_email.getText().toString().trim();
			fax = info_fax.getText().toString().trim();
			birthday = info_birthday.getText().toString().trim();
			System.out.println(birthday + "!!!!!!!!!!!");
			login = new JSONObject();
			try
			{
				login.put("firstname", firstname);
				login.put("lastname", lastname);
				login.put("nickname", nickname);
				login.put("email", email);
				login.put("fax", fax);
				login.put("sex", sex);
				// The label text is sent, so an unchanged label that still shows its layout text
				// sends that text.
				login.put("birthday", birthday);
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			new Thread(){
				@Override
				public void run()
				{
					try
					{
						response = Httpconection.httpClient(
								EditAccount_infoActivity.this, Global.account,
								login);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					// Sent outside the try, so the handler runs and dismisses the dialog even when
					// the request throws.
					startHandler.sendEmptyMessage(0);
				}
			}.start();
			break;
		}
	}

	private Handler startHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				try
				{
					pro.dismiss();
					// A null response, from a thrown request, only dismisses the dialog and shows
					// no message.
					if (response != null)
					{
						if (response.equals("error"))
						{
							ToastUtil.NetworkToast(0);
							pro.dismiss();
						}
						else
						{
							JSONObject jsonobj = new JSONObject(response);
							// mydata is written only after the server confirms, using the values
							// captured when Save was clicked.
							if (jsonobj.get("success").equals(true))
							{
								mydata.setFirstname(firstname);
								mydata.setLastname(lastname);
								mydata.setEmail(email);
								mydata.setFax(fax);
								mydata.setNickname(nickname);
								mydata.setBirthday(birthday);
								mydata.setSex(sex);
								MainApplication.getInstance().setMyData(mydata);
								ToastUtil.Toast(R.string.success);
								EditAccount_infoActivity.this.finish();
							}
							else if (jsonobj.get("success").equals(false))
							{
								// Here "error" is an object of per-field messages, not an array as
								// in the password and phone screens.
								JSONObject js = jsonobj
										.getJSONObject("error");
								// keys是jsonbject中所有key的列表
								Iterator<?> keys = js.keys();
								// 遍历它找每个key对应的jsonbject中的值
								String Json = "";
								while (keys.hasNext())
								{
									// 得到每个key多对用值的key字符串
									String key = (String) keys.next();
									// 根据key可以json的到对应的含有目标值的字符串
									Json += js.getString(key) + "\n";
								}
								// Removes the trailing newline added after the last message.
								Json = Json.substring(0, Json.length() - 1);
								Toast.makeText(EditAccount_infoActivity.this,
										Json, Toast.LENGTH_SHORT).show();
							}
							else
							{
								// A "success" that is neither boolean gets the generic failure
								// toast.
								ToastUtil.Toast(R.string.failed);
							}
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				break;
			}
		};
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (app == null)
		{
			app = MainApplication.getInstance();
		}
		// Fetched on every resume, so changes made on other screens appear before initView runs.
		mydata = app.getMyData();
		initView();
	}
}
