/*
 * Collects the details of a new shop and posts them as one JSON object to the shop endpoint. The
 * details are name, phone, license, service area and hours, description, category, map location, a
 * logo picture and a row of shop images. Category names arrive in the launching intent, and the
 * location comes back from the map screen. The logo goes from camera or gallery through
 * BitmapActivity to the preview. Picked bytes and the image list pass between screens through the
 * shared MainApplication instance, not through intent extras. The upload runs on a worker thread
 * that stores its reply in response and signals startHandler, which reports the outcome on the UI
 * thread.
 */
package com.business.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.example.adapter.ShopimgeAdapter;
import com.example.app.MainApplication;
import com.example.bean.Category;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.testpic.Test1PicActivity;
import com.example.util.FileUtil;
import com.example.view.MyImageView;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoininBusinessActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the categories from the intent; onCreate inserts an extra entry with id "0" at index
	 * 0, so spinner positions map directly onto this list.
	 */
	private List<Category> ShopCategoryList = new ArrayList<Category>();
	/**
	 * Holds the selected category id, sent as shop_category_id after Integer.parseInt; it stays
	 * "0" until the spinner reports a selection.
	 */
	private String category_id = "0";
	/**
	 * Holds the spinner labels: a prompt at index 0, then the category names in intent order.
	 */
	private String[] category;
	/**
	 * Shown when the user submits, and dismissed only in startHandler once the upload thread has
	 * reported back.
	 */
	private ProgressDialog pro;
	Context mContext;

	private InputMethodManager inputMethodManager;

	private EditText et_joinin_name;
	private EditText et_joinin_telephone;
	private EditText et_joinin_license;
	private EditText et_joinin_service_area;
	private EditText et_joinin_service_time;
	private EditText et_joinin_description;
	private ImageView iv_image;
	private Bitmap upbitmap = null;

	private TextView et_joinin_address;
	// 经纬度
	private String latitude;
	/**
	 * Both coordinates stay null until the map screen returns result code 10; they are then sent
	 * unchanged in the shop JSON.
	 */
	private String longitude;

	private MainApplication app;
	private Spinner spinner_category;

	/**
	 * These values match the item order of the list in showPicturePicker, so the dialog's which
	 * index picks the action directly.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;

	private String[] pathlist = null;

	private GridView joinin_business;
	/**
	 * Holds the images shown in the grid; it is replaced by the shared MainApplication list each
	 * time init runs.
	 */
	private List<ShopImage> imageItem = new ArrayList<ShopImage>();

	private String image_url;
	/**
	 * Holds the camera output file name, kept here so that take() can rebuild the path after the
	 * camera returns.
	 */
	private String filename;
	/**
	 * Holds the logo bytes handed back by BitmapActivity under request 4; on submit they are
	 * Base64-encoded into the file entry.
	 */
	private byte[] imageData;
	/**
	 * Written by the upload thread and read by startHandler only after the message it sends has
	 * arrived.
	 */
	private String response;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joininbusiness);
		// Registers this screen with the application here; onDestroy removes it again.
		MainApplication.getInstance().addActivity(this);
		Intent intent = getIntent();

		app = MainApplication.getInstance();
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		Category cate1 = new Category();
		cate1.setCategory_id("0");
		cate1.setName(getString(R.string.Allcategory));

		// The Category extra must be a non-null list. With categories A, B and C, category becomes
		// [prompt, A, B, C].
		ShopCategoryList = (List<Category>) intent
				.getSerializableExtra("Category");
		category = new String[ShopCategoryList.size() + 1];
		category[0] = getString(R.string.selectcategory);
		for (int i = 1; i < category.length; i++) {
			category[i] = ShopCategoryList.get(i - 1).getName();
		}

		// Runs only after the labels are built, so the list becomes [all (id 0), A, B, C]. Spinner
		// position 2 then gives B's id, and the prompt at 0 gives "0".
		ShopCategoryList.add(0, cate1);

		findViewById(R.id.bt_join).setOnClickListener(this);
		findViewById(R.id.layout_joinin_address).setOnClickListener(this);
		findViewById(R.id.layout_business_shop_images).setOnClickListener(this);

		findViewById(R.id.layout_back).setOnClickListener(this);
		/**
		 * 实例化当前activity使用的布局中的某个组件
		 */
		TextView tv_shop_status = (TextView) findViewById(R.id.title_tv);
		tv_shop_status.setText(getString(R.string.AddShop));

		et_joinin_name = (EditText) findViewById(R.id.et_joinin_name);
		et_joinin_telephone = (EditText) findViewById(R.id.et_joinin_telephone);
		et_joinin_license = (EditText) findViewById(R.id.et_joinin_license);
		et_joinin_service_area = (EditText) findViewById(R.id.et_joinin_service_area);
		et_joinin_service_time = (EditText) findViewById(R.id.et_joinin_service_time);
		et_joinin_description = (EditText) findViewById(R.id.et_joinin_description);
		iv_image = (ImageView) findViewById(R.id.img_joinin_business);
		iv_image.setOnClickListener(this);

		// 获取shop_image
		joinin_business = (GridView) findViewById(R.id.gridView_joinin_business);

		et_joinin_address = (TextView) findViewById(R.id.et_joinin_address);

		/**
		 * 为下拉菜单添加适配器
		 */
		spinner_category = (Spinner) findViewById(R.id.spinner_joinin_category);

		spinner_category.setOnItemSelectedListener(new SpinnerCategory());
		ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, category);
		adapterSpinner
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_category.setAdapter(adapterSpinner);
		init();
	}

	/**
	 * Rebinds the horizontal image grid to the shared image list: one column per image, and a grid
	 * exactly as wide as those columns plus their gaps.
	 */
	private void init() {
		imageItem = MainApplication.getInstance().getImageItem();
		int size = imageItem.size();
		// 压缩后的图像格子宽度
		int length = 70;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// shop_image图像格子间隔
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		joinin_business.setLayoutParams(params); // 设置GridView布局大小
		joinin_business.setColumnWidth(itemWidth); // 每个item宽度
		joinin_business.setHorizontalSpacing(5);
		joinin_business.setStretchMode(GridView.NO_STRETCH); // NO_STRETCH拉伸模式
		joinin_business.setNumColumns(size); // 设置列数量=列表集合数

		ShopimgeAdapter myadapter = new ShopimgeAdapter(this, imageItem);
		joinin_business.setAdapter(myadapter);

		joinin_business
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						// Tapping an image shows that bitmap alone in a dialog; tapping the image
						// inside the dialog closes it.
						final Dialog dialog = new Dialog(
								JoininBusinessActivity.this, R.style.dialog);
						final FrameLayout fl = new FrameLayout(
								JoininBusinessActivity.this);
						LinearLayout llt = new LinearLayout(
								JoininBusinessActivity.this);
						LinearLayout buttongroup = new LinearLayout(
								JoininBusinessActivity.this);
						llt.setGravity(Gravity.RIGHT | Gravity.TOP);
						buttongroup.setGravity(Gravity.LEFT | Gravity.TOP);

						MyImageView img1 = new MyImageView(
								JoininBusinessActivity.this);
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

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.img_joinin_business:
			showPicturePicker(this);

			break;
		case R.id.layout_joinin_address:
			// Hands the current address text, latitude and longitude to the map screen; the map
			// answers with result code 10, handled at the top of onActivityResult.
			String adress = et_joinin_address.getText().toString().trim();
			intent.setClass(JoininBusinessActivity.this, MapActivity.class);
			intent.putExtra("id", "1");
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("address", adress);
			startActivityForResult(intent, 1);
			break;

		case R.id.layout_business_shop_images:

			// Request 3 makes onActivityResult call init, which redraws the grid from the shared
			// image list that this screen may have changed.
			intent.setClass(this, ShopImagesActivity.class);
			startActivityForResult(intent, 3);
			break;

		case R.id.bt_join:
			// Shown before the request is built; every path through the upload ends in
			// startHandler, which dismisses it.
			pro.show();
			String content = null;
			try {
				// When no picture has been picked, imageData stays null, and any failure here
				// leaves content null. The logo entry is still sent.
				content = Base64.encodeToString(imageData, Base64.DEFAULT);
			} catch (Exception e2) {

				e2.printStackTrace();
			}
			JSONArray jsa = new JSONArray();
			// Each entry carries the PNG bytes of its own shop image. The name differs only by
			// index and timestamp.
			int len = imageItem.size();
			for (int i = 0; i < len; i++) {
				try {
					JSONObject jsimg = new JSONObject();
					jsimg.put("name", "pet" + i
							+ MainApplication.getInstance().getCustomer_id()
							+ System.currentTimeMillis() + ".png");
					jsimg.put("type", "image/png");

					jsimg.put("content",
							Util.bitmapToString(imageItem.get(i).getBitmap()));

					jsa.put(jsimg);
				} catch (Exception e1) {

					e1.printStackTrace();
				}
			}

			// The text fields are trimmed but not checked here, so empty fields are sent as empty
			// strings.
			final String name = et_joinin_name.getText().toString().trim();
			final String telephone = et_joinin_telephone.getText().toString()
					.trim();
			final String address = et_joinin_address.getText().toString()
					.trim();
			final String license = et_joinin_license.getText().toString()
					.trim();
			final String description = et_joinin_description.getText()
					.toString().trim();
			final String service_area = et_joinin_service_area.getText()
					.toString().trim();
			final String service_hours = et_joinin_service_time.getText()
					.toString().trim();

			/* 包括一个照片参数 */

			JSONObject file = new JSONObject();
			try {

				file.put("name", "ape"
						+ MainApplication.getInstance().getCustomer_id()
						+ System.currentTimeMillis() + ".png");
				file.put("type", "image/png");
				file.put("content", content);

			} catch (JSONException e) {

				e.printStackTrace();
			}

			final JSONObject put = new JSONObject();
			try {
				put.put("name", name);
				// Parses category_id to an int; the default "0" becomes 0.
				put.put("shop_category_id", Integer.parseInt(category_id));
				put.put("description", description);
				put.put("telephone", telephone);
				put.put("address", address);
				put.put("latitude", latitude);
				put.put("longitude", longitude);
				put.put("service_area", service_area);
				put.put("service_hours", service_hours);
				put.put("license", license);
				// All puts share one try, so a JSONException skips the keys after the failing one,
				// and the partly filled object is still sent.
				put.put("file", file);
				put.put("shop_images", jsa);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Keeps the HTTP call off the UI thread; its result comes back only through the
			// response field and startHandler.
			new Thread() {
				@Override
				public void run() {
					try {
						response = Httpconection.httpClient(
								JoininBusinessActivity.this, Global.shop,
								put);
					} catch (Exception e) {
						response = "error";
						e.printStackTrace();
					}
					// The message is sent even when the request throws, so the progress dialog is
					// always dismissed. In that case, response is set to "error".
					startHandler.sendEmptyMessage(0);
				}
			}.start();
			break;
		case R.id.layout_back:
			finish();
			break;
		}
	}

	/**
	 * Created as a field while the activity is built on the UI thread, so handleMessage runs there
	 * and may touch toasts, dialogs and finish().
	 */
	private Handler startHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The HTTP helper answers "error" or null (no reply after its retries) on failure.
				if (response == null || response.equals("error")) {
					Toast.makeText(JoininBusinessActivity.this,
							R.string.tv_NetworkError, Toast.LENGTH_SHORT)
							.show();
				} else {
					try {
						JSONObject json = new JSONObject(response);
						// Compares success with Boolean true and false; any other value shows no
						// toast, but the dialog is still dismissed below.
						if (json.get("success").equals(true)) {
							Toast.makeText(
									JoininBusinessActivity.this,
									getString(R.string.success),
									Toast.LENGTH_SHORT).show();
							MainApplication.getInstance().setImageItem(null);
							finish();

						} else if (json.get("success").equals(false)) {
							// Joins every value of the error object with newlines in the
							// iterator's order and then drops the final newline. For example,
							// {name: required, telephone: invalid} gives "required\ninvalid".
							JSONObject js = json.getJSONObject("error");
							Iterator it = js.keys();
							String Json = "";
							while (it.hasNext()) {
								String key = (String) it.next();
								Json += js.getString(key) + "\n";
							}
							Json = Json.substring(0, Json.length() - 1);
							Toast.makeText(JoininBusinessActivity.this, Json,
									Toast.LENGTH_SHORT).show();

						}
					} catch (JSONException e) {
						// An unparseable reply is only logged; the dismiss below still runs.
						e.printStackTrace();
					}
				}
				JoininBusinessActivity.this.pro.dismiss();
				break;
			}
		}
	};

	/**
	 * Maps a spinner position to the ShopCategoryList entry at the same index, which lines up only
	 * because of the id-0 entry inserted in onCreate.
	 */
	class SpinnerCategory implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			category_id = ShopCategoryList.get(position).getCategory_id();
			System.out.println(category_id + "!!!!!!!!!!!!!!");
		}

		public void onNothingSelected(AdapterView<?> arg0) {
			// 未选中菜单时调用

		}
	}

	/**
	 * Offers camera or gallery. Both paths end in BitmapActivity under request 4, whose result
	 * sets imageData and the preview.
	 */
	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.picture_source));
		builder.setNegativeButton(
				getResources().getString(R.string.cancel), null);
		builder.setItems(new String[] {
				getResources().getString(R.string.take_picture),
				getResources().getString(R.string.photo) },
				new DialogInterface.OnClickListener() {

					int REQUEST_CODE;

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {

						// 拍摄
						case TAKE_PICTURE:
							takePicture();
							break;

						// 从图库选择
						case CHOOSE_PICTURE:
							selectPicture();
							break;
						}
					}
				});
		builder.create().show();
	}

	public void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name combines the customer id and the current milliseconds. It is kept in filename
		// because the camera only reports success, not the path.
		filename = "pet"
				+ MainApplication.getInstance().getCustomer_id()
				+ System.currentTimeMillis() + ".jpg";

		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(FileUtil.openFile(filename)));
		// Request code 1 is also used by the map screen. Only a RESULT_OK result reaches take().
		startActivityForResult(intent, 1);
	}

	/**
	 * The picker answers on request 2. onActivityResult then loads the file named by
	 * MainApplication's image_url, not any path carried in the returned intent.
	 */
	public void selectPicture() {
		Intent intent = new Intent();
		intent.setClass(JoininBusinessActivity.this, Test1PicActivity.class);
		startActivityForResult(intent, 2);
	}

	// 隐藏软键盘（当前焦点存在且未处于隐藏状态时）
	void hideSoftKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Checked before the request-code switch, so a map result is applied whatever request code
		// it comes back with.
		if (resultCode == 10) {
			// 经纬度
			String address = data.getStringExtra("address");
			latitude = data.getStringExtra("latitude");
			longitude = data.getStringExtra("longitude");
			System.out.println(address + "~~~~~~~~");
			et_joinin_address.setText(address);

		}
		switch (requestCode) {
		case 1:

			// 拍照后判断
			if (resultCode == RESULT_OK) {
				take();
			}

			break;
		case 2:
			// Only a non-null reply continues; the file bytes are placed in the shared data slot
			// before BitmapActivity opens, and BitmapActivity reads them from there.
			if (data != null) {
				Intent intent = new Intent();
				intent.setClass(this, BitmapActivity.class);
				MainApplication.getInstance().setData(
						BitmaptoCard.readFileToBuffer(MainApplication
								.getInstance().getImage_url()));
				startActivityForResult(intent, 4);
			}

			break;
		case 3:
			init();
			break;
		// If decoding fails, imageData is still kept and will be submitted; only the preview stays
		// as it was.
		case 4:
			if(resultCode == RESULT_OK){
				imageData = MainApplication.getInstance().getData();
				if (imageData != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					if (bitmap != null) {
						iv_image.setImageBitmap(bitmap);
					}
				}
			}
			break;
		}

	}

	public void cancle(View view) {

	}

	protected String getAbsoluteImagePath(Uri uri) {

		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = managedQuery(uri, proj, null, null, null);

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		cursor.moveToFirst();

		return cursor.getString(column_index);
	}

	// 选择
	public void select(Intent data) {
		String paths = data.getStringExtra("path");
		image_url = paths;
		upbitmap = Util.setImage(paths, this, iv_image);

	}

	/**
	 * Rebuilds the camera path from the external storage root, the RenlaNia folder and filename.
	 * If that file cannot be read, nothing happens. Otherwise its bytes go to the shared data slot
	 * and BitmapActivity opens under request 4.
	 */
	public void take() {
		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/RenlaNia/" + filename;

		if (BitmaptoCard.readFileToBuffer(path) != null) {

			MainApplication.getInstance().setData(
					BitmaptoCard.readFileToBuffer(path));
			Intent intent = new Intent();
			intent.setClass(this, BitmapActivity.class);
			startActivityForResult(intent, 4);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}
}
