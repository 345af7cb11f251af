/*
 * Lets the owner edit an existing shop and send the changes back. onCreate reads the shop id from
 * the "userinfo" preferences and asks EditInforPresenterImp for the record. The presenter answers
 * through setShopInfor, which stores shopBean and runs initData to fill the form and wire up the
 * gallery. Child screens report back through onActivityResult, which keeps region ids,
 * coordinates, logo bytes and gallery images in fields until the join button builds one JSON
 * payload. Images pass between screens through the MainApplication singleton, and a successful
 * update finishes the activity.
 */
package com.business.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.modle.bean.business.ShopBean;
import com.android.modle.bean.business.ShopCategory;
import com.bravimex.global2buy.R;
import com.business.adapter.AddImageAdapter;
import com.business.entity.SheetItem;
import com.business.view.ActionSheetDialog;
import com.business.view.ActionSheetDialog.SetOnSelectItem;
import com.business.view.MyScrollView;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.example.activity.AboutActivity;
import com.example.activity.AddAddressNextActivity;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.testpic.Test1PicActivity;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.Preferences;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.lib.interfaces.EditInforListener;
import com.hk.renlania.presenter.EditInforPresenterImp;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Business Center
 */

public class EditBusinessActivity extends EaseBaseActivity implements OnClickListener,EditInforListener{
	
	/**
	 * These two values match the item positions in the picker dialog (camera first, album second).
	 * takePicture also uses 1 as its request code, so a camera result lands in the CHOOSE_PICTURE
	 * case of onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;

	private EditText	et_joinin_name, et_joinin_telephone, et_joinin_service_area,
	et_joinin_service_time, et_joinin_description, et_joinin_license, et_country;
	private TextView et_joinin_address, tv_gree;;
	private Button select_btn;
	private GridView joinin_business;
	private CircleImageView iv_image;
	private AddImageAdapter myadapter;

	private List<ShopCategory.ShopCategoriesBean> ShopCategoryList = new ArrayList<>();
	/**
	 * Starts as "0" until a category is loaded or picked. The submit handler parses it with
	 * Integer.parseInt, so it must always hold digits.
	 */
	private String category_id = "0";
	private String image_url;
	private String filename;
	private InputMethodManager inputMethodManager;
	private Bitmap upbitmap = null;
	private ImageView set_img;
	private ProgressDialog pro;
	/**
	 * Filled from shopBean in initData. latitude and longitude are later replaced by the map
	 * screen's result, and all of them feed the submit payload.
	 */
	private String shop_id, shop_image, latitude, longitude;
	private String province_id, city_id, region_id, country_id;
	/**
	 * Bytes of a newly chosen logo. They are set only by a successful TAKE_ICAMER result, and when
	 * not null they are sent base64-encoded as "file".
	 */
	private byte[] imageBytes;
	/**
	 * Gallery list shown by the grid adapter. onCreate replaces it with the application's list so
	 * both refer to the same images.
	 */
	private List<ShopImage> imageItem = new ArrayList<>();
	private ShopBean shopBean;
	private Bitmap bitmap;
	/**
	 * Id of an image removed on the preview screen. When set, submitting sends a delete request
	 * before the update.
	 */
	private String image_id;
	private String[] contents;
	private String response;

	/**
	 * Handles message 0 only. An "error" response shows a network toast. A true "success" shows a
	 * toast and closes the screen. A false one joins the "error" array with newlines and drops the
	 * last newline, so ["a","b"] becomes "a\nb". The progress dialog is dismissed in every case.
	 */
	@SuppressLint("HandlerLeak")
	private Handler startHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
		    if (response.equals("error")) {
			Toast.makeText(EditBusinessActivity.this, R.string.tv_NetworkError, Toast.LENGTH_SHORT).show();
		    } else {
			try {
			    JSONObject json = new JSONObject(response);
			    // json.get returns a boxed Boolean here, so equals(true) compares values. A
			    // "success" that is not a boolean matches neither branch, and only the dialog is
			    // dismissed.
			    if (json.get("success").equals(true)) {
				json.getJSONObject("shop");
				Toast.makeText(EditBusinessActivity.this, getString(R.string.success), Toast.LENGTH_SHORT).show();
				finish();
			    } else if (json.get("success").equals(false)) {
				JSONArray array = json.getJSONArray("error");
				final StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < array.length(); i++) {
				    buffer.append(array.get(i).toString()).append("\n");
				}
				buffer.deleteCharAt(buffer.length() - 1);
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
					ToastUtil.ToastString(buffer.toString());
				    }
				});
			    }
			} catch (JSONException e) {
			    e.printStackTrace();
			}
		    }
		    pro.dismiss();
		    break;
		}
	    }
	};



@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_joininbusiness);
	SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
	// This local variable hides the field of the same name. The field is filled only later, by
	// initData.
	String shop_id = preferences.getString("shop_id", null);
	Log.e("TAG",shop_id+"----");
	// The category list comes from the cached preferences and must be ready before initListener
	// builds the action sheet from it.
	ShopCategoryList = Preferences.getInstance().shopCategory().getShop_categories();
	editInforPresenterImp = new EditInforPresenterImp(this, this);
	// The presenter replies through setShopInfor on success or setError on failure.
	editInforPresenterImp.getShopInfor(shop_id);
	imageItem = MainApplication.getInstance().getImageItem();
	initView();
	initListener();
}
    public void initView() {
	// The logo view is made square at one third of the screen width, so a 1080 px wide screen
	// gives 360 × 360.
	int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
	MainApplication.getInstance().addActivity(this);
	// One progress dialog is shared by the submit flow and the presenter callbacks, which dismiss
	// it.
	pro =new ProgressDialog( this);
	pro.setMessage(getString(R.string.loading));
	pro.setCanceledOnTouchOutside(false);

	//tv_gree click view
	tv_gree=(TextView)findViewById(R.id.right_tv);
	tv_gree.setText(getResources().getString(R.string.tv_Terms));
	select_btn=(Button)findViewById(R.id.select_btn);
	TextView tv_shop_status = (TextView) findViewById(R.id.title_tv);
	tv_shop_status.setText(getString(R.string.bus_infor));
	et_joinin_name = (EditText) findViewById(R.id.et_joinin_name);
	et_country = (EditText) findViewById(R.id.et_country);
	et_joinin_telephone = (EditText) findViewById(R.id.et_joinin_telephone);
	et_joinin_license = (EditText) findViewById(R.id.et_joinin_license);
	et_joinin_service_area = (EditText) findViewById(R.id.et_joinin_service_area);
	et_joinin_service_time = (EditText) findViewById(R.id.et_joinin_service_time);
	et_joinin_description = (EditText) findViewById(R.id.et_joinin_description);
	iv_image = (CircleImageView) findViewById(R.id.img_joinin_business);
	LayoutParams para = (LayoutParams) iv_image.getLayoutParams();
	para.height = screenWidth/3;
	para.width = screenWidth/3;
	iv_image.setLayoutParams(para);
	et_joinin_address = (TextView) findViewById(R.id.et_joinin_address);
	joinin_business = (GridView) findViewById(R.id.gridView_joinin_business);
	// Starts the download of shop_image off the UI thread. It uses whatever value the field holds
	// when the background work runs.
	new BitmapAsyncTask().execute();
       }

    private EditInforPresenterImp editInforPresenterImp;

    public void initListener() {
	// Opens the region picker with request code 0. Only result code 22 from it updates the region
	// ids.
	et_country.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("module", "shop");
		intent.setClass(EditBusinessActivity.this, AddAddressNextActivity.class);
		startActivityForResult(intent, 0);
	    }
	});
	// Sheet items are added in the same order as ShopCategoryList, so the index the sheet returns
	// maps straight back to a category.
	List<SheetItem> list = new ArrayList<SheetItem>();
	for (int i = 0; i < ShopCategoryList.size(); i++) {
	    SheetItem sheetItem = new SheetItem(ShopCategoryList.get(i).getName(), SheetItem.SheetItemColor.Red,
						null);
	    list.add(sheetItem);
	}
	tv_gree.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(EditBusinessActivity.this, AboutActivity.class);
		intent.putExtra("id", "9");
		startActivity(intent);
	    }
	});
	iv_image.setOnClickListener(this);
	select_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    new ActionSheetDialog(EditBusinessActivity.this).builder().setTitle(getResources().getString(R.string.select_operating)).setCancelable(false)
		    .setCanceledOnTouchOutside(false).addAllSheetItem(list).setSetOnSelectItemListener(new SetOnSelectItem() {
			    @Override
			    public void onClick(int which) {
				select_btn.setText(ShopCategoryList.get(which).getName());
				// Keeps the server-side id of the chosen category for the submit payload, while
				// the button shows its name.
				category_id = ShopCategoryList.get(which).getShop_category_id();
			    }
			}).show();
		}
	    });
	findViewById(R.id.bt_join).setOnClickListener(this);
	findViewById(R.id.layout_joinin_address).setOnClickListener(this);
	findViewById(R.id.layout_business_shop_images).setOnClickListener(this);
	findViewById(R.id.layout_back).setOnClickListener(this);
    }


	public void select(View view) {

	}



    private final int MOREPHOTO = 5;
    private final int MODIFY = 6;
    /**
     * Fills the form only when shopBean is set, but always wires the scroll button and rebuilds
     * the gallery adapter. The request-3 result relies on this to refresh the gallery without
     * overwriting fields the user has edited.
     */
    private void initData() {
	if (null != shopBean){
	    shop_id = shopBean.getShop_id();
	    shop_image = shopBean.getImage().getLarge();
	    latitude = shopBean.getLatitude();
	    longitude = shopBean.getLongitude();
	    et_joinin_name.setText(shopBean.getName());
	    et_joinin_telephone.setText(shopBean.getTelephone());
	    et_joinin_license.setText(shopBean.getLicense());
	    et_joinin_service_area.setText(shopBean.getService_area());
	    et_joinin_service_time.setText(shopBean.getService_hours());
	    et_joinin_description.setText(shopBean.getDescription());
	    GlideUtil.dontAnimate(iv_image, shopBean.getImage().getLarge());
	    et_joinin_address.setText(shopBean.getAddress());
	    select_btn.setText(shopBean.getShop_category_name());
	    category_id = shopBean.getShop_category_id();
	    et_country.setText(shopBean.getFull_region_name());
	    country_id = shopBean.getCountry_id();
	    province_id = shopBean.getProvince_id();
	    city_id = shopBean.getCity_id();
	    region_id = shopBean.getRegion_id();
	}

	ImageView img_btn = (ImageView) findViewById(R.id.img_btn);
	set_img = (ImageView) findViewById(R.id.set_img);
	set_img.setOnClickListener(this);
	final MyScrollView myScroll = (MyScrollView) findViewById(R.id.scroll);
	// The scroll view is handed the arrow button, and tapping that button jumps to the bottom of
	// the form.
	myScroll.setVisible(img_btn);
	img_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    myScroll.fullScroll(ScrollView.FOCUS_DOWN);
		}
	    });
	myadapter = new AddImageAdapter(imageItem, this);
	joinin_business.setAdapter(myadapter);
	joinin_business.setOnItemClickListener(new OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View v, int position,
				    long id) {
		Intent intent = new Intent();
		intent.setClass(EditBusinessActivity.this,
				PreviewPictureActivity.class);
		// Position 0 opens the picker for new photos with an empty shared list. Any other position
		// previews imageItem at position − 1, so tapping position 3 opens item 2.
		if (position == 0) {
		    MainApplication.getInstance().setBitmapList(null);
		    startActivityForResult(intent, MOREPHOTO);
		} else {
		    MainApplication.getInstance().setBitmapList(imageItem);
		    intent.putExtra("item", position - 1);
		    startActivityForResult(intent, MODIFY);
		}

	    }

	});
    }

    @Override
    protected void onResume() {
	super.onResume();
    }

    @Override
    public void setUpDataSuccess(ShopBean mShopBean) {
	pro.dismiss();
	shopBean.setShop_property(mShopBean.getShop_property());
	shopBean.setName(mShopBean.getName());
	shopBean.setDescription(mShopBean.getDescription());
	shopBean.setTelephone(mShopBean.getTelephone());
	shopBean.setAddress(mShopBean.getAddress());
	shopBean.setService_area(mShopBean.getService_area());
	shopBean.setService_hours(mShopBean.getService_hours());
	shopBean.setLatitude(mShopBean.getLatitude());
	shopBean.setLongitude(mShopBean.getLongitude());
	shopBean.setStatus(mShopBean.getStatus());
	shopBean.setLicense(mShopBean.getLicense());
	shopBean.setStatus_name(mShopBean.getStatus_name());
	shopBean.setImage(mShopBean.getImage());
	shopBean.setShop_category_id(mShopBean.getShop_category_id());
	shopBean.setShop_category_name(mShopBean.getShop_category_name());
	Preferences.getInstance().setKeyLicence(shopBean);
	finish();
    }

    @Override
    public void setDeleteSuccess() {
	Log.e("TAG", "setDeleteSuccess==");
    }

    @Override
    public void setShopInfor(ShopBean shopBean) {
	this.shopBean = shopBean;
	initData();
    }

    @Override
    public void setError(String error) {
	pro.dismiss();
	ToastUtil.ToastString(error);
    }

    @Override
    public void onClick(View v) {
	Intent intent = new Intent();
	switch (v.getId()) {
	// The overlay icon and the logo itself both open the same picture-source dialog.
	case R.id.set_img:
	    showPicturePicker(EditBusinessActivity.this, false);
	    break;
	case R.id.layout_joinin_address:
	    String adress = et_joinin_address.getText().toString().trim();
	    // The map screen's answer arrives with result code 10 and is handled before the
	    // request-code switch in onActivityResult.
	    intent.setClass(this, MapActivity.class);
	    intent.putExtra("id", "1");
	    intent.putExtra("latitude", latitude);
	    intent.putExtra("longitude", longitude);
	    intent.putExtra("address", adress);
	    startActivityForResult(intent, 11111);
	    break;
	case R.id.bt_join:
	    // Shown before the request starts; it is dismissed by setUpDataSuccess or setError.
	    pro.show();
	    String name = et_joinin_name.getText().toString().trim();
	    String telephone = et_joinin_telephone.getText().toString().trim();
	    String address = et_joinin_address.getText().toString().trim();
	    String license = et_joinin_license.getText().toString()
		    .trim();
	    String description = et_joinin_description.getText().toString()
		    .trim();
	    String service_area = et_joinin_service_area.getText().toString()
		    .trim();
	    String service_hours = et_joinin_service_time.getText().toString().trim();
	    JSONObject put = new JSONObject();
	    try {
		put.put("name", name);
		// category_id must be numeric text. A NumberFormatException from parseInt is not a
		// JSONException, so the catch below does not handle it.
		put.put("shop_category_id", Integer.parseInt(category_id));
		put.put("description", description);
		put.put("telephone", telephone);
		put.put("address", address);
		put.put("latitude", latitude);
		put.put("longitude", longitude);
		put.put("service_area", service_area);
		put.put("service_hours", service_hours);
		put.put("license", license);
		// The region ids are sent only as a full set of four. If any one is null, none of them are
		// sent.
		if (country_id != null && province_id != null && city_id != null && region_id != null) {
		    put.put("country_id", country_id);
		    put.put("province_id", province_id);
		    put.put("city_id", city_id);
		    put.put("region_id", region_id);
		}
		if (imageBytes != null) {
		    JSONObject file = new JSONObject();
		    // The file name joins the customer id and the current time so that each upload is
		    // distinct.
		    file.put("name", "ape" + MainApplication.getInstance().getCustomer_id()+System.currentTimeMillis()+".png");
		    file.put("type", "image/png");
		    file.put("content", Base64.encodeToString(imageBytes, Base64.DEFAULT));
		    put.put("file", file);
		}

		if (imageItem != null) {
		    JSONArray jsa = new JSONArray();
		    int len = imageItem.size();
		    // Only entries that hold a bitmap are encoded. The index i is still put in the name,
		    // so skipped entries leave gaps, such as pet0 and pet2.
		    for (int i = 0; i < len; i++) {
			if (imageItem.get(i).getBitmap()!=null) {
			    JSONObject jsimg = new JSONObject();
			    String imgcontent = Util.bitmapToString(imageItem.get(i).getBitmap());
			    jsimg.put("name", "pet" + i + MainApplication.getInstance().getCustomer_id()+System.currentTimeMillis()+".png");
			    jsimg.put("type", "image/png");
			    jsimg.put("content", imgcontent);
			    jsa.put(jsimg);
			}
		    }
		    put.put("shop_images", jsa);
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    // The delete call is made before the update call, and this method does not wait for either
	    // one to finish.
	    if (image_id!=null){
		editInforPresenterImp.deleteImage(image_id);
	    }
	    Log.e("TAG","=="+put.toString());
	    // Sends the payload for the shop id loaded in initData. The outcome comes back through
	    // setUpDataSuccess or setError.
	    editInforPresenterImp.upInforData(shop_id, put);
	    break;
	case R.id.img_joinin_business:
	    showPicturePicker(EditBusinessActivity.this, false);
	    break;
	case R.id.layout_business_shop_images:
	    // Request code 3 makes onActivityResult rebuild the gallery when this screen returns.
	    intent.setClass(this, ShopImagesActivity.class);
	    intent.putExtra("shop_id", shop_id);
	    startActivityForResult(intent, 3);
	    break;
	case R.id.layout_back:
	    finish();
	    break;
	}
    }
    /**
     * 选择图片来源：拍照或相册
     */
    public void showPicturePicker(Context context, boolean isCrop) {
	// isCrop is not read. The item index the user picks goes straight to the TAKE_PICTURE /
	// CHOOSE_PICTURE switch.
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setTitle(getResources().getString(R.string.picture_source));
	builder.setNegativeButton(getResources().getString(R.string.cancel),null);
	builder.setItems(new String[] { getResources().getString(R.string.take_picture), getResources().getString(R.string.photo)},
			 new DialogInterface.OnClickListener() {

			     private int REQUEST_CODE;

			     @Override
			     public void onClick(DialogInterface dialog, int which) {
				 switch (which) {
				 // 相机
				 case TAKE_PICTURE:
				     takePicture();
				     break;
				 // 相册
				 case CHOOSE_PICTURE:
				     selectPicture();
				     break;
				 }
			     }
			 });
	builder.create().show();
    }

    // 从相机选择
    public void takePicture() {
	// The photo is written to the root of external storage. The name is kept in filename so that
	// take() can rebuild the same path after the camera returns.
	Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
	filename = "xiaochun" + System.currentTimeMillis() + ".png";
	intent.putExtra(MediaStore.EXTRA_OUTPUT,
			Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", filename)));
	startActivityForResult(intent, 1);
    }

    // 从相册选择
    public void selectPicture() {
	Intent intent = new Intent();
	intent.setClass(this, Test1PicActivity.class);
	// Uses request code 2. The chosen path is read back from MainApplication's image_url in
	// onActivityResult.
	startActivityForResult(intent, 2);
    }


    protected void hideSoftKeyboard() {
	// Acts only when the window's soft input mode is not already the hidden state and some view
	// has focus, since the window token comes from that view.
	if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
	    if (this.getCurrentFocus() != null) {
		inputMethodManager
		.hideSoftInputFromWindow(this.getCurrentFocus()
					 .getWindowToken(),
					 InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
    }


    public void select(Intent data) {
	// Reads the "path" extra, keeps it in image_url, and loads it into the logo view through
	// Util.setImage, which also gives back the bitmap kept in upbitmap.
	String paths = data.getStringExtra("path");
	image_url = paths;
	upbitmap = Util.setImage(paths, this, iv_image);
    }
    private static final int TAKE_ICAMER = 4;

    /**
     * 拍照界面
     */
    public void take() {
	// Rebuilds the camera output path from filename. Only when the file reads back as data are the
	// bytes handed to BitmapActivity through MainApplication, with the TAKE_ICAMER request.
	String path = Environment.getExternalStorageDirectory()
	.getPath() + "/" + filename;
	if (BitmaptoCard.readFileToBuffer(path) != null) {
	    MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(path));
	    Intent intent = new Intent();
	    intent.setClass(this, BitmapActivity.class);
	    startActivityForResult(intent, TAKE_ICAMER);
	}
    }

    public void cancle(View view) {
    }

    protected String getAbsoluteImagePath(Uri uri) {
	// Queries MediaStore for the DATA column of the given uri and returns the value from the first
	// row.
	String[] proj = { MediaStore.Images.Media.DATA };
	Cursor cursor = managedQuery(uri,
				     proj,
				     null,
				     null,
				     null);
	int column_index = cursor
	    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	cursor.moveToFirst();
	return cursor.getString(column_index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


	super.onActivityResult(requestCode, resultCode, data);
	// Result code 10 comes from the map screen and is checked for any request code. It replaces
	// the address text and both coordinates.
	if (resultCode == 10) {
	    String address = data.getStringExtra("address");
	    latitude = data.getStringExtra("latitude");
	    longitude = data.getStringExtra("longitude");
	    et_joinin_address.setText(address);
	}
	switch (requestCode) {
	case 0:
	    if (resultCode == 22) {
		Log.e("TAG", data.getStringExtra("country_id")+"=="+data.getStringExtra("province_id")+"==="+data.getStringExtra("city_id")+"==="+data.getStringExtra("zone_id"));
		country_id = data.getStringExtra("country_id");
		province_id = data.getStringExtra("province_id");
		city_id = data.getStringExtra("city_id");
		// The picker returns the last level as "zone_id", which is stored in region_id for the
		// payload.
		region_id = data.getStringExtra("zone_id");
		et_country.setText(data.getStringExtra("allCountryName"));
		// Stores the place name in Preferences under KEY_PLACE_SHOP. onDestroy clears it again.
		Preferences.getInstance().setShopPlace(data.getStringExtra("allCountryName"),Preferences.KEY_PLACE_SHOP);
	    }
	    break;
	case CHOOSE_PICTURE:
	    take();
	    break;
	case 2:
	    if (data != null) {
		Intent intent = new Intent();
		intent.setClass(this, BitmapActivity.class);
		MainApplication.getInstance().setData(
				BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url()));
		startActivityForResult(intent, TAKE_ICAMER);
	    }
	    break;
	case 3:
	    // shopBean is set to null for a moment so that initData skips refilling the form and only
	    // rebuilds the gallery. It is then restored for later merges.
	    ShopBean loadedShop = shopBean;
	    shopBean = null;
	    initData();
	    shopBean = loadedShop;
	    break;
	case TAKE_ICAMER:
	    if (resultCode == RESULT_OK) {
		// The edited logo bytes come back through the application singleton, are kept for submit,
		// and are decoded only to preview them.
		imageBytes = MainApplication.getInstance().getData();
		if (imageBytes != null) {
		    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
		    if (bitmap != null) {
			iv_image.setImageBitmap(bitmap);
		    }
		}
	    }
	    break;

	case MOREPHOTO:
	    if (resultCode == RESULT_OK && MainApplication.getInstance().getBitmapList() != null) {
		// New photos are appended to the current list rather than replacing it.
		imageItem.addAll(MainApplication.getInstance().getBitmapList());
		myadapter.refesh(imageItem);
	    }
	    break;
	case MODIFY:
	    // Result 111113 means images were removed on the preview screen. The shared list replaces
	    // imageItem, and the returned image id is kept so the next submit can delete it.
	    if (resultCode==111113){//在新界面删除了部分图片 这里进行刷新
		imageItem = MainApplication.getInstance().getBitmapList();
		image_id = data.getStringExtra("imageId");
		myadapter.refesh(imageItem);
	    }
	    break;
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Clears the stored shop place and unregisters this activity from the application's activity
	// list.
	Preferences.getInstance().clearArea(Preferences.KEY_PLACE_SHOP);
	MainApplication.getInstance().removeActivity(this);
    }

    /**
     * Downloads shop_image on a worker thread and keeps the result in the bitmap field on the UI
     * thread.
     */
    class BitmapAsyncTask extends AsyncTask<String, Integer, Bitmap> {


	@Override
	protected Bitmap doInBackground(String... params) {
	    Bitmap data = Util.getHttpBitmap(shop_image);
	    return data;

	}

	@Override
	protected void onPostExecute(Bitmap result) {
	    bitmap = result;
	}

    }



}
