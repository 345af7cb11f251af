/*
 * Lets the signed-in organization view and edit its profile. On creation it shows a progress
 * dialog, fetches the record on a background task and fills the form; the confirm button copies
 * the form into fields, and a second task posts them as JSON. A photo passes through a chain of
 * activity results: camera or picker first, then BitmapActivity under request code 4, with the
 * image bytes handed over through MainApplication's shared data rather than intent extras. The
 * license number and license image path come back from AgencieslicenseActivity. Image objects are
 * added to the upload only when imageBytes or license_imgPath is non-empty.
 */
package com.brivoRa.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.util.DateTimePickDialogUtil;
import com.brivoRa.util.TimeStampUtil;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.testpic.Test1PicActivity;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDetailMessageActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
	/**
	 * Used as the request code for the license screen, not the camera, which uses
	 * REQUEST_IMAGE_CAPTURE; that screen's reply is accepted only with result code 1.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	/**
	 * The only type getOutputMediaFile accepts; any other value makes it return null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	private static final int REQUEST_IMAGE_CAPTURE = 100;
	private static final int REQUEST_IMAGE_SELECT = 200;

	private LinearLayout ll_creat_time, ll_next;
	private RelativeLayout ll_photo, ll_agencies_license;
	private ImageView iv_picture;
	private TextView tv_agencies_creat_time, tv_agencies_license;
	private EditText et_agencies_name, et_agencies_pet_num,
			et_agencies_people_name, et_agencies_people_phon,
			et_agencies_address, et_agencies_emaill,
			et_agencies_facebook_name, et_agencies_facebook_url;
	private Button btn_next, btn_sure;
	/**
	 * Copy of the form taken when btn_sure is pressed and read by EditDetailAsynctask; license and
	 * license_image are also set from the fetched record, and modified holds the server's
	 * last-change value.
	 */
	private String creatTime = "", name = "", petNum = "", peopleName = "",
			peoplePhone = "", address = "", license = "", emaill = "",
			facebookName = "", facebookUrl = "", license_image = "",
			modified;

	private String imgPath = "";
	/**
	 * Final photo bytes returned through BitmapActivity; the initial empty array means no new
	 * photo was chosen, so the upload leaves out the image key.
	 */
	private byte[] imageBytes = new byte[0];
	/**
	 * Target file of the camera capture; kept in the saved instance state because take() reads its
	 * path after the camera returns.
	 */
	private Uri fileUri;
	/**
	 * Used in both the update URL and the logo image URL; defaults to "0" when the preference is
	 * missing.
	 */
	private String organization_id;
	/**
	 * One dialog shared by both tasks: shown at creation and again on submit, dismissed in each
	 * onPostExecute.
	 */
	private ProgressDialog pro;
	private String number = "";
	private String nameStr = "";
	private String typeStr = "";
	private String contentStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the capture URI so take() can still find the photo if the activity was
			// recreated while the camera was in front.
			fileUri = savedInstanceState.getParcelable("fileUri");
		}
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_agencies);
		setColorSavelife();
		SharedPreferences shared = getSharedPreferences("userinfo", MODE_PRIVATE);
		organization_id = shared.getString("organization_id", "0");

		initProgress();
		initView();
		// initProgress and initView must run first, because the task's onPostExecute dismisses pro
		// and writes into the views found there.
		new GetAgencyAsynctask().execute();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("fileUri", fileUri);
	}

	// 프로그래스바초기화
	private void initProgress() {
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		pro.show();
	}

	private void initView() {
		findViewById(R.id.layout_fanhui).setOnClickListener(this);
		ll_photo = (RelativeLayout) findViewById(R.id.ll_photo);
		ll_creat_time = (LinearLayout) findViewById(R.id.ll_creat_time);
		ll_creat_time.setOnClickListener(this);
		ll_photo.setOnClickListener(this);
		ll_agencies_license = (RelativeLayout) findViewById(R.id.ll_agencies_license);
		ll_agencies_license.setOnClickListener(this);
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		tv_agencies_creat_time = (TextView) findViewById(R.id.tv_agencies_creat_time);
		et_agencies_name = (EditText) findViewById(R.id.et_agencies_name);
		et_agencies_pet_num = (EditText) findViewById(R.id.et_agencies_pet_num);
		et_agencies_people_name = (EditText) findViewById(R.id.et_agencies_people_name);
		et_agencies_people_phon = (EditText) findViewById(R.id.et_agencies_people_phon);
		et_agencies_address = (EditText) findViewById(R.id.et_agencies_address);
		tv_agencies_license = (TextView) findViewById(R.id.tv_agencies_license);
		et_agencies_emaill = (EditText) findViewById(R.id.et_agencies_emaill);
		et_agencies_facebook_name = (EditText) findViewById(R.id.et_agencies_facebook_name);
		et_agencies_facebook_url = (EditText) findViewById(R.id.et_agencies_facebook_url);
		ll_next = (LinearLayout) findViewById(R.id.ll_next);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		ll_next.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_fanhui:
				finish();
				break;
			case R.id.ll_photo:
				showPicturePicker(this);
				break;
			case R.id.ll_creat_time:
				// The picker starts from the displayed date text and writes the chosen value back
				// into the same TextView, which is later read as creatTime.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(EditDetailMessageActivity.this, tv_agencies_creat_time.getText().toString());
				dateTimePicKDialog.dateTimePicKDialog(tv_agencies_creat_time);
				break;
			case R.id.ll_agencies_license:
				Intent intent = new Intent(EditDetailMessageActivity.this, AgencieslicenseActivity.class);
				// Passes the current license number, the server's license image name and any
				// locally picked license image path; the reply is handled in onActivityResult
				// under TAKE_PICTURE.
				intent.putExtra("id", "1");
				intent.putExtra("license", tv_agencies_license.getText().toString());
				intent.putExtra("license_image", license_image);
				intent.putExtra("license_imgPath", license_imgPath);
				startActivityForResult(intent, TAKE_PICTURE);
				break;
			case R.id.btn_sure:
				// Values are copied on the UI thread before the task starts, so doInBackground
				// reads plain fields and never touches the views.
				pro.show();
				creatTime = tv_agencies_creat_time.getText().toString();
				name = et_agencies_name.getText().toString();
				petNum = et_agencies_pet_num.getText().toString();
				peopleName = et_agencies_people_name.getText().toString();
				peoplePhone = et_agencies_people_phon.getText().toString();
				address = et_agencies_address.getText().toString();
				license = tv_agencies_license.getText().toString();
				emaill = et_agencies_emaill.getText().toString();
				facebookName = et_agencies_facebook_name.getText().toString();
				facebookUrl = et_agencies_facebook_url.getText().toString();
				new EditDetailAsynctask().execute();
				break;
		}
	}

	class GetAgencyAsynctask extends AsyncTask<String, String, String> {
		private String data;

		@Override
		protected String doInBackground(String... params) {
			data = Httpconection.HttpClientGet(getApplication(), Global.allData);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pro.dismiss();
			// A null result or the literal "error" is treated as a network failure and shown as a
			// network toast.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					String success = object.getString("success");
					if (success.equals("true")) {
						JSONObject organization = object.getJSONObject("organization");
						tv_agencies_creat_time.setText(organization.getString("since"));
						et_agencies_address.setText(organization.getString("address"));
						et_agencies_name.setText(organization.getString("name"));
						et_agencies_pet_num.setText(organization.getString("pet_num"));
						et_agencies_people_name.setText(organization.getString("contacts"));
						// The contact phone field maps to the server key services, the same key
						// used when saving.
						et_agencies_people_phon.setText(organization.getString("services"));
						tv_agencies_license.setText(organization.getString("license"));
						et_agencies_emaill.setText(organization.getString("email"));
						et_agencies_facebook_name.setText(organization.getString("facebook_name"));
						et_agencies_facebook_url.setText(organization.getString("facebook_url"));
						license = organization.getString("license");
						license_image = organization.getString("license_image");
						modified = organization.getString("modified");
						// The trimmed modified value is converted and appended as a query string,
						// so the logo URL differs whenever the record's modified value differs;
						// for organization 12 the URL is the image base plus "12.png?" plus the
						// converted time.
						modified=modified.trim();
						String modifiedTime = TimeStampUtil.getTime(modified);
						GlideUtil.imageLoad(iv_picture, Global.image + organization_id + ".png" + "?" + modifiedTime);
					} else if (success.equals("false")) {
						JSONArray js = object.getJSONArray("error");
						String Json = "";
						// Error messages are joined with newlines and the trailing newline is cut
						// off, so ["a","b"] becomes "a\nb\n" and then "a\nb".
						for (int i = 0; i < js.length(); i++) {
							Json += (js.getString(i) + "\n");
						}
						ToastUtil.ToastString(Json.substring(0, Json.length() - 1));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	class EditDetailAsynctask extends AsyncTask<String, String, String> {
		private String data;

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject body = new JSONObject();
				JSONObject image = new JSONObject();
				if (imageBytes.length != 0) {
					Bitmap mbitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
					// The file name combines the customer id and the current milliseconds, so
					// uploads made at different milliseconds get different names.
					image.put("name", "savelife" + MainApplication.getInstance().getCustomer_id() + System.currentTimeMillis() + ".png");
					image.put("type", "image/png");
					image.put("content", Util.bitmapToString(mbitmap));
					body.put("image", image);
				}
				// An empty path means no new license image was picked, so the license_image key is
				// left out.
				if (!license_imgPath.equals("")) {
					JSONObject license_image = new JSONObject();
					license_image.put("name", "savelife" + MainApplication.getInstance().getCustomer_id() + System.currentTimeMillis() + ".png");
					license_image.put("type", "image/png");
					license_image.put("content", Util.bitmapToString(license_imgPath));
					body.put("license_image", license_image);
				}
				body.put("license", license);
				body.put("since", creatTime);
				body.put("name", name);
				body.put("pet_num", petNum);
				body.put("contacts", peopleName);
				body.put("services", peoplePhone);
				body.put("address", address);
				body.put("email", emaill);
				body.put("facebook_name", facebookName);
				body.put("facebook_url", facebookUrl);
				// The update is sent to allOrg followed by the organization id; any exception
				// above leaves data null, which onPostExecute reports as a network failure.
				data = Httpconection.httpClient(getApplication(), Global.allOrg + organization_id, body);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pro.dismiss();
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					String success = object.getString("success");
					if (success.equals("true")) {
						ToastUtil.Toast(R.string.success);
						Intent intent = new Intent();
						intent.putExtra("name", et_agencies_name.getText().toString());
						// Result code 1 carries the edited name back to the caller.
						setResult(1, intent);
						finish();
					} else if (success.equals("false")) {
						JSONArray js = object.getJSONArray("error");
						String Json = "";
						for (int i = 0; i < js.length(); i++) {
							Json += (js.getString(i) + "\n");
						}
						ToastUtil.ToastString(Json.substring(0, Json.length() - 1));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	// 사진간택
	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.picture_source));
		builder.setNegativeButton(getResources().getString(R.string.cancel), null);
		builder.setItems(new String[] { getString(R.string.take_picture), getString(R.string.photo) }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						// A null URI, from unmounted storage or a folder that cannot be created,
						// closes the choice without opening the camera.
						fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
						if (fileUri == null) {
							break;
						}
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 设置保存参数到Intent中
						intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
						startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
						break;
					case 1:
						// The picker does not return the path in its intent; it is read from
						// MainApplication when the result arrives.
						intent = new Intent();
						intent.setClass(EditDetailMessageActivity.this, Test1PicActivity.class);
						startActivityForResult(intent, REQUEST_IMAGE_SELECT);
						break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Path of a license image picked on the license screen; empty until that screen returns one.
	 */
	private String license_imgPath = "";

	public void take() {
		// The file is read twice: once to check that it yields bytes, once to hand them to
		// MainApplication for BitmapActivity; nothing happens if the first read returns null.
		imgPath = fileUri.getPath();
		if (BitmaptoCard.readFileToBuffer(imgPath) != null) {
			MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(imgPath));
			Intent intent = new Intent();
			intent.setClass(EditDetailMessageActivity.this, BitmapActivity.class);
			startActivityForResult(intent, 4);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera results are handled whatever the result code; take() relies on the file check
		// instead.
		if (requestCode == REQUEST_IMAGE_CAPTURE) {
			take();
		} else if (requestCode == REQUEST_IMAGE_SELECT) {
			if (data != null) {
				Intent intent = new Intent();
				intent.setClass(EditDetailMessageActivity.this, BitmapActivity.class);
				// The picker leaves the chosen file path in MainApplication's image_url, so data
				// only has to be non-null here.
				MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url()));
				startActivityForResult(intent, 4);
			}
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			// Request code 4 is BitmapActivity's reply; its bytes replace imageBytes, are shown at
			// once, and are the ones uploaded on submit.
			imageBytes = MainApplication.getInstance().getData();
			if (imageBytes != null) {
				Bitmap b1 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
				if (b1 != null) {
					iv_picture.setImageBitmap(b1);
				}
			}
		}
		// The license screen's reply: an empty number keeps the current text, while the image path
		// is taken as returned.
		if (requestCode == TAKE_PICTURE && resultCode == 1) {
			if (data != null) {
				number = data.getStringExtra("number");
				if (!number.equals("")) {
					tv_agencies_license.setText(number);
				}
				license_imgPath = data.getStringExtra("license_imgPath");
			}
		}
	}

	private static Uri getOutputMediaFileUri(int type) {
		File file = getOutputMediaFile(type);
		// Passes on the null from getOutputMediaFile so the caller can skip launching the camera.
		return file == null ? null : Uri.fromFile(file);
	}

	/**
	 * This returns null when external storage is not mounted, when the folder cannot be created,
	 * or when the type is not MEDIA_TYPE_IMAGE. getOutputMediaFileUri then returns null.
	 */
	private static File getOutputMediaFile(int type) {
		File mediaFile = null;
		// 检查SD是否可用
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Photos go to a savelife folder under the public Pictures directory, created on first
			// use.
			File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "savelife");

			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					Log.d("MyCameraApp", "failed to create directory");
					return null;
				}
			}
			// 构建保存图片的文件名
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			// The name follows the pattern yyyyMMdd_HHmmss.png, so two captures within the same
			// second get the same file name.
			if (type == MEDIA_TYPE_IMAGE) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".png");
			} else {
				return null;
			}
		}
		return mediaFile;
	}
}
