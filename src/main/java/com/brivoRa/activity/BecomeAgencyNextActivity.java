/*
 * Collects a description and a set of images for an organization and sends them to the server as
 * two separate background requests. The images live in the application-wide list from
 * MainApplication, which is cleared when the screen opens and re-read into the grid each time the
 * picker screen (request code 1) returns. When the image request succeeds, the confirmation screen
 * opens with request code 2. Whatever data that screen returns is passed back to this screen's
 * caller before this screen finishes. Leaving through the header button or the back key reports
 * result code 2 with an "edit" extra of 1.
 */
package com.brivoRa.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.ShopImagesActivity;
import com.example.adapter.ShopimgeAdapter;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.MyImageView;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.Util;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BecomeAgencyNextActivity extends SystemBlueFragmentActivity
		implements View.OnClickListener {
	// 后退按钮
	private LinearLayout layout_fanhui;
	// 标题
	private TextView tv_base_title;

	/**
	 * Taken from the launching intent. It is appended to both request URLs and forwarded to the
	 * confirmation screen.
	 */
	private String organization_id;
	private String creatTime;
	private String name;
	private String license;
	private String petNum;
	private EditText et_agencies_description;
	private ImageView iv_add_picture, iv_more_picture;
	private GridView gv_add_photo;

	private Button btn_sure;
	/**
	 * Starts empty and is copied from the text field on each confirm click. The description task
	 * then reads it on its background thread.
	 */
	private String description = "";

	private String peopleName;
	private String peoplePhone;
	private String address;
	private String email;
	private String facebook;
	private String imgpath;
	/**
	 * A new dialog is created on every confirm click. Only the image task's onPostExecute
	 * dismisses it.
	 */
	private ProgressDialog pro;

	/**
	 * init replaces this with the application's shared list, so images added by other screens show
	 * up without being copied here.
	 */
	private List<ShopImage> imageItem = new ArrayList<ShopImage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		setColorSavelife();
		initView();
		organization_id = getIntent().getStringExtra("organization_id");
		// Emptying the shared list before init means the grid starts with no images left over from
		// an earlier visit.
		MainApplication.getInstance().getImageItem().clear();
		init();
	}

	private void initProgress() {
		pro = new ProgressDialog(BecomeAgencyNextActivity.this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		pro.show();
	}

	private void initView() {
		layout_fanhui = (LinearLayout) findViewById(R.id.layout_fanhui);
		tv_base_title = (TextView) findViewById(R.id.tv_base_title);
		tv_base_title.setText(getString(R.string.agencies_title));
		layout_fanhui.setOnClickListener(this);
		iv_add_picture = (ImageView) findViewById(R.id.iv_add_picture);
		iv_more_picture = (ImageView) findViewById(R.id.iv_more_picture);
		iv_add_picture.setOnClickListener(this);
		iv_more_picture.setOnClickListener(this);
		gv_add_photo = (GridView) findViewById(R.id.gv_add_photo);
		et_agencies_description = (EditText) findViewById(R.id.et_agencies_description);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		btn_sure.setText(getString(R.string.agencies_button_next));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fanhui:
			Intent intent = new Intent();
			intent.putExtra("edit", 1);
			// Result code 2 with edit=1 is the same result the back key sends, so callers see one
			// exit signal.
			setResult(2, intent);
			finish();
			break;
		case R.id.btn_sure:
			// The progress dialog appears before both requests start. It stays up until the image
			// request finishes, however the description request ends.
			initProgress();
			description = et_agencies_description.getText().toString();
			// Both requests are started from the same click; the description result only ever
			// produces a failure toast.
			new EditProfileAsynctask().execute();
			new addPhoto().execute();
			break;
		case R.id.iv_add_picture:
			Intent intent1 = new Intent(BecomeAgencyNextActivity.this,
					ShopImagesActivity.class);
			// Request code 1 makes onActivityResult rebuild the grid whatever result code the
			// picker returns.
			startActivityForResult(intent1, 1);
			break;
		case R.id.iv_more_picture:
			Intent intent2 = new Intent(BecomeAgencyNextActivity.this,
					ShopImagesActivity.class);
			startActivityForResult(intent2, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the header back button so both exits return the same result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("edit", 1);
			setResult(2, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Re-reads the shared list so images picked on the other screen appear.
			init();
			break;
		case 2:
			// Only a non-null result from the confirmation screen closes this one; otherwise the
			// user stays here and can retry.
			if (data != null){
				setResult(2, data);
				finish();
			}
		default:
			break;
		}

	}

	/**
	 * 初始化图片
	 */
	private void init() {
		// Sizes the grid as one row with one column per image. For 3 images at density 2.0: width
		// = (70+4)*3*2 = 444 px and column width = 70*2 = 140 px. With no images, both width and
		// column count are 0.
		imageItem = MainApplication.getInstance().getImageItem();
		int coun = imageItem.size();
		int gridviewWidth;
		int itemWidth = 70;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		gridviewWidth = (int) ((itemWidth + 4) * coun * density);
		itemWidth = (int) (itemWidth * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		gv_add_photo.setLayoutParams(params);
		gv_add_photo.setColumnWidth(itemWidth);
		gv_add_photo.setHorizontalSpacing(5);
		gv_add_photo.setStretchMode(GridView.NO_STRETCH);
		gv_add_photo.setNumColumns(coun);
		System.out.println(imageItem.size() + "%%%%%%%%%%%%%%");
		ShopimgeAdapter myadapter = new ShopimgeAdapter(
				BecomeAgencyNextActivity.this, imageItem);
		gv_add_photo.setAdapter(myadapter);
		gv_add_photo
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// position是点击元素的位置
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long id) {
						// Tapping a thumbnail opens a dialog with that image's bitmap; tapping the
						// image closes the dialog.
						final Dialog dialog = new Dialog(
								BecomeAgencyNextActivity.this, R.style.dialog);

						FrameLayout fl = new FrameLayout(
								BecomeAgencyNextActivity.this);

						LinearLayout ll1 = new LinearLayout(
								BecomeAgencyNextActivity.this);

						ll1.setGravity(Gravity.RIGHT | Gravity.TOP);

						LinearLayout ll2 = new LinearLayout(
								BecomeAgencyNextActivity.this);
						ll2.setGravity(Gravity.LEFT | Gravity.TOP);

						final MyImageView img1 = new MyImageView(
								BecomeAgencyNextActivity.this);
						img1.setImageBitmap(imageItem.get(position).getBitmap());

						img1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						fl.addView(img1);

						dialog.setContentView(fl);

						dialog.show();
					}
				});

	}

	/**
	 * Builds a JSON body with every image encoded as a string and posts it to the endpoint in
	 * Global.deleteAgenciesPhoto plus the organization id.
	 */
	class addPhoto extends AsyncTask<String, String, String> {

		private String data;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pro.dismiss();
			// A null result or the literal "error" counts as a network failure; anything else is
			// parsed as JSON.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					String success = object.getString("success");
					// "success" is compared as a string. Values other than "true" or "false" are
					// ignored without any message.
					if (success.equals("true")) {
						Intent intent = new Intent(getApplication(),
								BecomeSureActivity.class);
						intent.putExtra("organization_id", organization_id);
						startActivityForResult(intent, 2);
					} else if (success.equals("false")) {
						JSONArray js = object.getJSONArray("error");
						String Json = "";
						// Joins the error messages with newlines, then drops the last newline;
						// ["a","b"] gives "a\nb\n" and then "a\nb".
						for (int i = 0; i < js.length(); i++) {
							Json += js.getString(i) + "\n";
						}
						ToastUtil.ToastString(Json.substring(0,
								Json.length() - 1));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				JSONObject object = new JSONObject();
				// With no images the body is an empty object with no "images" key.
				if (imageItem.size() != 0) {
					JSONArray array = new JSONArray();
					int len = imageItem.size();
					for (int i = 0; i < len; i++) {
						try {
							JSONObject obj = new JSONObject();
							String imgcontent = Util
									.bitmapToString(imageItem.get(i)
											.getBitmap());
							// Each name combines a fixed prefix, the index, the customer id, the
							// current milliseconds and ".png". So image 0 for customer 12 at 1000
							// ms gets "savelife0121000.png".
							obj.put("name", "savelife"
									+ i
									+ MainApplication.getInstance()
											.getCustomer_id()
									+ System.currentTimeMillis() + ".png");
							obj.put("type", "image/png");
							obj.put("content", imgcontent);
							array.put(obj);
						} catch (Exception e) {
							// A failure on one image skips only that image; the rest are still
							// sent.
							e.printStackTrace();
						}
					}
					object.put("images", array);
				}

				data = Httpconection.httpClient(getApplication(),
						Global.deleteAgenciesPhoto + organization_id, object);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stays null if the request throws, so onPostExecute shows the network toast.
			return data;
		}
	}

	/**
	 * Posts only the description to Global.allOrg plus the organization id. Success is silent;
	 * only a failed call shows a toast.
	 */
	class EditProfileAsynctask extends AsyncTask<String, String, String> {

		private String data;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result == null || result.equals("error")) {
				ToastUtil.NetworkToast(0);
			}

		}

		@Override
		protected String doInBackground(String... arg0) {

			try {
				JSONObject object = new JSONObject();
				object.put("description", description);
				data = Httpconection.httpClient(getApplication(), Global.allOrg
						+ organization_id, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;

		}
	}
}
