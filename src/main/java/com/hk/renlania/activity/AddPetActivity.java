/*
 * Lets the user add a new pet or edit the one passed as the "pet" extra, then sends the form to
 * the server through XocUtil. Photos come from the camera or from Test1PicActivity and are passed
 * as bytes through MainApplication's setData to BitmapActivity; the bytes it returns through
 * getData become imageData and the round avatar preview. Category and breed come back from
 * PetCategoryActivity, the sex labels load on a background thread, and the birth date comes from a
 * date picker. submit chooses addPet or modifyPet, which post on a worker thread, store the reply
 * in response and signal startHandler, which reports the outcome on the main thread.
 */
package com.hk.renlania.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.testpic.Test1PicActivity;
import com.example.util.FileUtil;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.entity.NearlyPet;
import com.hk.renlania.network.http.XocUtil;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.view.CircleImageView;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(11)
public class AddPetActivity extends BaseActivity {

	/**
	 * Sent with the request; taken from the edited pet or from the request-3 result of
	 * PetCategoryActivity.
	 */
	private int pet_category_id;
	private int pet_breed_id;

	/**
	 * Null means add mode, otherwise the fields are prefilled from it and the request modifies it.
	 */
	private NearlyPet pet;
	/**
	 * Holds the key "male", "female" or "unknown" that is sent, not the displayed label.
	 */
	private String pet_sex;
	private String pet_name;
	private String pet_date_of_birth;
	private String profile;
	private TextView title;
	private Button btn_petsex;
	private String str_sex = null;
	/**
	 * Only slots 0 (name), 1 and 4 (profile) are assigned in initView; 2 and 3 stay null.
	 */
	private EditText[] editText;
	private Intent intent;
	/**
	 * Chooses between addPet and modifyPet in submit.
	 */
	private boolean isAddPet = false;
	/**
	 * Image attachment built by addPet or modifyPet and read by their worker thread.
	 */
	private JSONObject object;
	private ProgressDialog pro;
	/**
	 * Bytes returned by BitmapActivity; they are base64-encoded into object when submitting.
	 */
	private byte imageData[];
	private InputMethodManager inputMethodManager;
	/**
	 * Localized sex labels filled by the background thread in initView; they stay null until it
	 * finishes or if parsing fails.
	 */
	private String male;
	private String female;
	private String unknown;
	private String pet_category;
	private Button btn_style;
	private CircleImageView circle;
	private Button btn_pet_birth_day;
	private String date;
	/**
	 * Set by takePicture before the camera starts so that take can find the same file afterwards.
	 */
	private String filename;
	/**
	 * Positions of the two entries in the picture-source dialog, not request codes.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;

	/**
	 * Written by the worker thread and read by startHandler once message 0 arrives.
	 */
	private String response;
	private RadioButton radio_yes;
	private RadioButton radio_no;
	/**
	 * 1 when the "yes" radio button is chosen, 0 otherwise; sent with the request.
	 */
	private int primary=0;
	private String image;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView because initView uses pet to preset the radio buttons.
		pet = (NearlyPet) getIntent().getSerializableExtra("pet");
		setContentView(R.layout.activity_addpet);
		setColor();
		// 添加Activity到堆栈
		MainApplication.getInstance().addActivity(this);
		// Shown in submit and dismissed by startHandler when the reply arrives.
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();

		// setPet needs the views found by initView, so it must run after it.
		if (pet != null) {
			pet_category_id = pet.getPet_category_id();
			pet_breed_id = pet.getPet_breed_id();
			pet_sex = pet.getSex();
			isAddPet = false;
			setPet();

			title.setText(getString(R.string.Modify));
		} else {
			isAddPet = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 camera, 2 gallery picker, 3 category picker, 4 BitmapActivity editing.
		switch (requestCode) {
		case 1:
			take();
			break;
		case 2:
			// Reads the file at MainApplication's image URL and hands its bytes to BitmapActivity.
			if (data != null) {
				Intent intent = new Intent();
				intent.setClass(AddPetActivity.this, BitmapActivity.class);
				MainApplication
						.getInstance()
						.setData(
								BitmaptoCard.readFileToBuffer(MainApplication
										.getInstance().getImage_url()));
				startActivityForResult(intent, 4);
			}
			break;
		case 3:
			if (data != null) {
				// The extras arrive as strings; a non-numeric value makes parseInt throw
				// NumberFormatException.
				pet_category_id =Integer.parseInt( data.getStringExtra("pet_category_id"));
				pet_breed_id = Integer.parseInt(data.getStringExtra("pet_breed_id"));
				pet_category = data.getStringExtra("pet_category");
				btn_style.setText(pet_category);
			}
			break;
		case 4:
			// Only an OK result replaces imageData; otherwise the previous image is kept.
			if(resultCode == RESULT_OK){
				imageData =MainApplication.getInstance().getData();
				if(imageData!=null){
					// decodeByteArray returns null for undecodable bytes, in which case the
					// preview is left unchanged although imageData was replaced.
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					if(bitmap!=null){
						circle.setImageBitmap(bitmap);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	public void initView() {
		radio_yes=(RadioButton) findViewById(R.id.radio0);
		radio_no=(RadioButton) findViewById(R.id.radio1);
		if(pet != null){
			// A primary value of 1 checks "yes"; anything else checks "no".
			if(pet.getPrimary() == 1){
				primary =1;
				radio_yes.setChecked(true);
			}else{
				primary=0;
				radio_no.setChecked(true);
				
			}
		}
		radio_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				primary=1;
			}
		});
		radio_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				primary=0;
			}
		});
		circle= (CircleImageView) findViewById(R.id.addPetPhoto);
		title = (TextView) findViewById(R.id.title_text);
		btn_petsex = (Button) findViewById(R.id.add_pet_sex_btn);
		editText = new EditText[5];
		editText[0] = (EditText) findViewById(R.id.add_pet_name_et);
		editText[1] = (EditText) findViewById(R.id.add_pet_age_et);
		btn_style = (Button) findViewById(R.id.add_pet_type_et);
		editText[4] = (EditText) findViewById(R.id.add_pet_hobby_et);
		btn_pet_birth_day = (Button) findViewById(R.id.btn_pet_birth_day);

		// The network call runs off the main thread; the labels it sets are only read later when
		// the sex dialog opens.
		new Thread() {
			public void run() {
				String json = XocUtil.getSex(getApplicationContext());
				if (json != null) {
					try {
						JSONObject j = new JSONObject(json);
						JSONObject data = j.getJSONObject("sex_value_options");
						male = data.getString("male");
						female = data.getString("female");
						unknown = data.getString("unknown");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	public void setPet() {
		GlideUtil.dontAnimate(circle, pet.getAvatar().getLarge());
		
		editText[0].setText(pet.getName());
		btn_pet_birth_day.setText(pet.getDate_of_birth());
		btn_petsex.setText(pet.getSex_name());
		// Shown as "category/breed", the same text PetCategoryActivity's result replaces.
		btn_style.setText(pet.getPet_category_name() + "/"
				+ pet.getPet_breed_name());
		editText[4].setText(pet.getProfile());
	}

	public void take() {
		String filePath = Environment.getExternalStorageDirectory().getPath()
				+ "/RenlaNia/" + filename;
		// A null buffer means no photo was written, for example when the camera was cancelled, and
		// then nothing happens.
		if (BitmaptoCard.readFileToBuffer(filePath) != null) {
			MainApplication
					.getInstance()
					.setData(BitmaptoCard.readFileToBuffer(filePath));
			Intent intent = new Intent();
			intent.setClass(AddPetActivity.this, BitmapActivity.class);
			startActivityForResult(intent, 4);
		}
	}

	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaColumns.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause
		// Takes the DATA column of the first row of the query.
		int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

	public void loadPetPhoto(View view) {
		hideSoftKeyboard();
		showPicturePicker(AddPetActivity.this, false);
	}

	public void showPicturePicker(Context context, final boolean isCrop) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.picture_source));
		builder.setNegativeButton(
				getResources().getString(R.string.cancel), null);
		builder.setItems(
				new String[] {
						getResources().getString(R.string.take_picture),
						getResources().getString(R.string.photo) },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the item position, matched against TAKE_PICTURE and
						// CHOOSE_PICTURE.
						switch (which) {
						case TAKE_PICTURE:
							takePicture();
							break;
						case CHOOSE_PICTURE:
							Intent intent = new Intent();
							intent.setClass(AddPetActivity.this,
									Test1PicActivity.class);
							startActivityForResult(intent, 2);
							break;
						}
					}
				});
		builder.create().show();
	}

	/**
	 * 隐藏软键盘
	 */
	void hideSoftKeyboard() {
		// Hides the keyboard only when the window is not already in the hidden soft-input state
		// and some view has focus.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 拍照获取图片
	 */
	public void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 存储照片文件
		filename = "petimg" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil
				.openFile(filename)));
		startActivityForResult(intent, 1);

	}

	public void getSex(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select_the_gender));
		final String[] sex = { male, female, unknown };
		// The dialog starts on male; pet_sex and the button text change only when OK is pressed.
		str_sex = sex[0];
		// A one-element array so the anonymous listener can change the chosen key; local variables
		// captured by it must be effectively final.
		final String[] chosen = { "male" };
		builder.setSingleChoiceItems(sex, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				str_sex = sex[which];
				if (which == 0) {
					chosen[0] = "male";
				} else if (which == 1) {
					chosen[0] = "female";
				} else if (which == 2) {
					chosen[0] = "unknown";
				}

			}
		});
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Picking the second item, for example, stores the key "female" here and
						// shows the female label on the button.
						pet_sex = chosen[0];
						btn_petsex.setText(str_sex);

					}
				});
		builder.setNegativeButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}

	public void getType(View view) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), PetCategoryActivity.class);
		startActivityForResult(intent, 3);
	}

	public void submit(View view) {
		// The dialog is shown before the request thread starts, so startHandler always has one to
		// dismiss.
		pro.show();
		pet_name = editText[0].getText().toString();
		pet_date_of_birth = btn_pet_birth_day.getText().toString();
		profile = editText[4].getText().toString();
		
		if(isAddPet){
			addPet();
		}else{
			modifyPet();
		}
	}
	public void modifyPet(){
		object = new JSONObject();
		try {
			
			// The name and type are set on every edit; content is added only when a new image was
			// picked.
			object.put("name", "petimg" + System.currentTimeMillis() + ".png");
			object.put("type","image/png");
			if(imageData!=null){
			object.put("content",Base64.encodeToString(imageData, Base64.DEFAULT));
			}
			new Thread() {
				public void run() {
					response = XocUtil.modifyPet(getApplicationContext(),
							pet_category_id, pet_breed_id, pet_name, pet_sex,
							pet_date_of_birth, profile,object,pet.getPet_id(),primary);
					// Message 0 brings control back to startHandler on the main thread.
					startHandler.sendEmptyMessage(0);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void addPet() {
		object = new JSONObject();
		try {
			// Without a new image the attachment stays an empty JSON object.
			if(imageData!=null){
				object.put("name", "petimg" + System.currentTimeMillis() + ".png");
				object.put("type","image/png");
				object.put("content",Base64.encodeToString(imageData, Base64.DEFAULT));
			}
			new Thread() {
				public void run() {
					response = XocUtil.addPet(getApplicationContext(),
							pet_category_id, pet_breed_id, pet_name, pet_sex,
							pet_date_of_birth, profile,object,primary);
					startHandler.sendEmptyMessage(0);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage can touch the
	 * views and the dialog.
	 */
	private Handler startHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					pro.dismiss();
					// A null reply or the string "error" counts as a network failure.
					if(response != null && !response.equals("error")){
						JSONObject jsonobj = new JSONObject(response);
						// The value is compared against the Boolean true; if "success" is missing,
						// get throws a JSONException, which the catch block below handles.
						if(jsonobj.get("success").equals(true)){
							ToastUtil.NetworkToast(1);
							finish();
						}else if(jsonobj.get("success").equals(false)){
							JSONObject js=jsonobj.getJSONObject("error");
							// Joins every error value with newlines, then drops the trailing one.
							// An empty error object shows no message.
							Iterator<?> keys = js.keys();
							String Json="";
							while(keys.hasNext()) { 
							    String key = (String)keys.next();
								String value=js.getString(key);
							    // For {"name":"required","sex":"invalid"} this builds
							    // "required\ninvalid\n".
							    Json=Json+value+"\n";
							}
							if (Json.length() > 0) {
								ToastUtil.ToastString(Json.substring(0, Json.length()-1));
							}
						}
					}else{
						ToastUtil.NetworkToast(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Opens a birth-date picker whose start date comes from the button text.
	 */
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		date = btn_pet_birth_day.getText().toString();
		System.out.println(date + "^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");

		DatePickerDialog datadialog;
		// An empty text or the literal "null" counts as no date, and the picker then starts on
		// today.
		if ("".equals(date) || date == null || "null".equals(date)) {
			datadialog = new DatePickerDialog(this,

					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int month, int day) {
							int mYear = year;
							int mMonth = month;
							int mDay = day;
							btn_pet_birth_day.setText(new StringBuilder()
									.append(mYear)
									.append("-")
									.append((mMonth + 1) < 10 ? "0"
											+ (mMonth + 1) : (mMonth + 1))
									.append("-")
									.append((mDay < 10) ? "0" + mDay : mDay));

						}
					},
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH)
					);
			// No birth date later than now can be picked.
			datadialog.getDatePicker().setMaxDate(System.currentTimeMillis()); 
			datadialog.show();
		} else {
			// Expects "year-month-day"; "2020-03-05" starts the picker on 2020, month index 2, day
			// 5, and a non-numeric part throws NumberFormatException.
			String[] str = date.split("-");
			datadialog = new DatePickerDialog(this,

					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int month, int day) {
							int mYear = year;
							int mMonth = month;
							int mDay = day;
							btn_pet_birth_day.setText(new StringBuilder()
									.append(mYear)
									.append("-")
									.append((mMonth + 1) < 10 ? "0"
											+ (mMonth + 1) : (mMonth + 1))
									.append("-")
									.append((mDay < 10) ? "0" + mDay : mDay));

						}
					},
					Integer.parseInt(str[0]),
					Integer.parseInt(str[1]) - 1,
					Integer.parseInt(str[2])
					);
			datadialog.getDatePicker().setMaxDate(System.currentTimeMillis()); 
			datadialog.show();
		}

	}

	@Override
	protected void onDestroy() {
		// Balances the addActivity call in onCreate.
		super.onDestroy();
		// 移除Activity到堆栈
		MainApplication.getInstance().removeActivity(this);
	}
}
