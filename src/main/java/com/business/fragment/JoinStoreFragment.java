/*
 * Collects a store-registration form (a main photo, extra gallery images, a category, a map
 * address and a country/region selection) and submits it as one JSON request. Child screens are
 * started with request codes, and onActivityResult routes each reply back into fields. Image data
 * travels between screens through the MainApplication singleton (setData/getData for the main
 * photo, setBitmapList/getBitmapList for gallery images). onCreateView must run before
 * setCategory, because both initView and setCategory look up views in mMainView. On submit,
 * getData copies the form into a Registration, and update builds the JSON and posts it on a
 * background thread, then opens LicenseActivity on success.
 */
package com.business.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.modle.bean.business.ShopCategory;
import com.bravimex.global2buy.R;
import com.business.activity.BusinessActivity;
import com.business.activity.LicenseActivity;
import com.business.activity.MapActivity;
import com.business.adapter.AddImageAdapter;
import com.business.entity.License;
import com.business.entity.Registration;
import com.business.entity.SheetItem;
import com.business.json.JsonObject;
import com.business.util.PictureHelper;
import com.business.view.ActionSheetDialog;
import com.business.view.ActionSheetDialog.SetOnSelectItem;
import com.business.view.MyScrollView;
import com.example.activity.AboutActivity;
import com.example.activity.AddAddressNextActivity;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.testpic.Test1PicActivity;
import com.example.util.FileUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.Preferences;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.activity.PreviewPictureActivity;
import com.hk.renlania.util.BitmapScale;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinStoreFragment extends Fragment implements OnClickListener {
	/**
	 * Set by takePicture to a timestamped name; take later rebuilds the captured file's path from
	 * it under the external-storage RenlaNia folder.
	 */
	private String filename;
	/**
	 * These request codes route onActivityResult. They are also passed to
	 * PictureHelper.showPicturePicker as the item value, where MOREPHOTO means gallery images and
	 * any other value means the main photo. The codes 7 and 1111 appear as literals further down.
	 */
	private int TAKE = 1;
	private int SELECT = 2;
	private int SETIMAGE = 3;
	private int MOREPHOTO = 4;
	private int MODIFY = 6;
	private int JOINSTORE = 5;
	private View mMainView;
	private Registration regist;
	/**
	 * Sent as-is when the user never picks a category.
	 */
	private String category_id = "0";
	private PictureHelper helper;
	private MyScrollView myScroll;
	private CircleImageView circlePhoto;
	private EditText et_joinin_name, et_joinin_telephone, et_joinin_license, et_joinin_service_area, et_joinin_service_time, et_joinin_description,et_country;
	private TextView et_joinin_address;
	private Spinner spinner_category;
	/**
	 * Bytes of the main photo as returned by BitmapActivity; stays null until then, in which case
	 * update leaves out the "file" entry.
	 */
	private byte[] photoBytes;
	private GridView gridview;
	/**
	 * Shared with the grid adapter; grid cell 0 is the add cell, so a tapped cell at position p
	 * refers to imageItem index p - 1.
	 */
	private List<ShopImage> imageItem = new ArrayList<ShopImage>();
	private AddImageAdapter adapter;
	private ProgressDialog pro;
	/**
	 * All null until the map or region screens reply; the four region ids are only sent when none
	 * of them is null.
	 */
	private String latitude, longitude,country_id,province_id,city_id,region_id;
	private CheckBox checkBox_register;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_joinstore, container,
				false);
		pro = new ProgressDialog(getActivity());
		pro.setMessage(getActivity().getResources().getString(R.string.loading));
		initView();
		return mMainView;
	}

	/**
	 * Looks up select_btn in mMainView, so it must be called after onCreateView; each call
	 * replaces the button's listener with one bound to the given categories.
	 */
	public void setCategory(final ShopCategory shopCategory) {
		final List<SheetItem> list = new ArrayList<SheetItem>();
		// Sheet items are added in category order; the dialog passes the 1-based `which`, so
		// which - 1 selects the same category.
		for (int i = 0; i < shopCategory.getShop_categories().size(); i++) {
			SheetItem sheetItem = new SheetItem(shopCategory
					.getShop_categories().get(i).getName(),
					SheetItem.SheetItemColor.Red, null);
			list.add(sheetItem);
		}
		final Button select_btn = (Button) mMainView
				.findViewById(R.id.select_btn);
		select_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new ActionSheetDialog(JoinStoreFragment.this.getContext())
						.builder()
						.setTitle(
								getResources().getString(
										R.string.select_operating))
						.setCancelable(false).setCanceledOnTouchOutside(false)
						.addAllSheetItem(list)
						.setSetOnSelectItemListener(new SetOnSelectItem() {
							@Override
							public void onClick(int which) {
								select_btn.setText(shopCategory
										.getShop_categories().get(which - 1)
										.getName());
								category_id = shopCategory
										.getShop_categories().get(which - 1)
										.getShop_category_id();
							}
						}).show();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// This check runs for every request code and does not end the if-chain below. The map
			// screen, started with 1111, is recognised only by this result code 10.
			if (resultCode == 10) {
				String address = data.getStringExtra("address");
				latitude = data.getStringExtra("latitude");
				longitude = data.getStringExtra("longitude");
				et_joinin_address.setText(address);
			}
		   // Runs whatever the result code; take does nothing when the captured file cannot be
		   // read, for example after the camera is cancelled.
		   if (requestCode == TAKE) {
				take();
		} 
	else if (requestCode == SELECT) {
			if (data != null) {
				// The chosen picture's bytes are read from the path held in MainApplication's
				// image_url, handed over through setData, and the crop screen's reply comes back
				// as SETIMAGE.
				Intent intent = new Intent();
				intent.setClass(getActivity(), BitmapActivity.class);
				MainApplication.getInstance().setData(
						BitmaptoCard.readFileToBuffer(MainApplication
								.getInstance().getImage_url()));
				startActivityForResult(intent, SETIMAGE);
			}
		} else if (requestCode == SETIMAGE) {
			if (resultCode == getActivity().RESULT_OK) {
				// BitmapActivity hands its result back through the same MainApplication data slot.
				photoBytes = MainApplication.getInstance().getData();
				if (photoBytes != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0,
							photoBytes.length);
					if (bitmap != null)
						circlePhoto.setImageBitmap(bitmap);
				}
			}
		} else if (requestCode == MOREPHOTO) {
			if (resultCode == getActivity().RESULT_OK) {
				// New gallery picks are appended to the existing list, and the adapter redraws
				// from it.
				imageItem.addAll(MainApplication.getInstance().getBitmapList());
				adapter.refesh(imageItem);
			}
		} else if (requestCode == JOINSTORE) {
			((BusinessActivity) getActivity()).initData();
			((BusinessActivity) getActivity()).showLight();
		}
		  
		else if (requestCode == MODIFY) {
			// The list is replaced wholesale by whatever MainApplication holds after the preview
			// screen, so changes made there become the form's list.
			imageItem = MainApplication.getInstance().getBitmapList();
			adapter.refesh(imageItem);
		}

		else if (requestCode == 7 && resultCode == 22) {
			Log.e("TAG", data.getStringExtra("country_id")+"=="+data.getStringExtra("province_id")+"==="+data.getStringExtra("city_id")+"==="+data.getStringExtra("zone_id"));
			country_id = data.getStringExtra("country_id");
			province_id = data.getStringExtra("province_id");
			city_id = data.getStringExtra("city_id");
			region_id = data.getStringExtra("zone_id");

			et_country.setText(data.getStringExtra("allCountryName"));
            Preferences.getInstance().setShopPlace(data.getStringExtra("allCountryName"), Preferences.KEY_PLACE_SHOP);
		}
	}

	/**
	 * Reads the file captured by takePicture and passes its bytes to the crop screen; an
	 * unreadable file ends the flow silently.
	 */
	public void take() {

		String path = Environment.getExternalStorageDirectory().getPath()
				+ "/RenlaNia/" + filename;
		if (BitmaptoCard.readFileToBuffer(path) != null) {
			MainApplication.getInstance().setData(
					BitmaptoCard.readFileToBuffer(path));
			Intent intent = new Intent();
			intent.setClass(getActivity(), BitmapActivity.class);
			startActivityForResult(intent, SETIMAGE);
		}

	}

	public void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A new timestamped name for each capture; take depends on this field still holding it
		// when the TAKE result arrives.
		filename = "userpic" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile((FileUtil.openFile(filename))));
		startActivityForResult(intent, TAKE);
	}

	public void selectPicture() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), Test1PicActivity.class);
		startActivityForResult(intent, SELECT);
	}

	public void initView() {
		checkBox_register = (CheckBox) mMainView.findViewById(R.id.checkBox_register);
		TextView tv_check = (TextView) mMainView.findViewById(R.id.tv_check);
		tv_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AboutActivity.class);
				intent.putExtra("id", "9");
				startActivity(intent);
			}
		});

		// The item argument decides the target. MOREPHOTO opens PreviewPictureActivity (id 2 for
		// camera, 1 for album), and anything else goes to the single main-photo flow.
		helper = new PictureHelper();
		helper.setOnclick(new PictureHelper.OnclickSelectItem() {

			@Override
			public void takePicture(int item) {
				if (item == MOREPHOTO) {
					Intent intent = new Intent();
					intent.putExtra("id", 2);
					intent.setClass(getActivity(),
							PreviewPictureActivity.class);
					startActivityForResult(intent, MOREPHOTO);
				} else {
					JoinStoreFragment.this.takePicture();
				}

			}

			@Override
			public void selectPicture(int item) {
				if (item == MOREPHOTO) {
					Intent intent = new Intent();
					intent.putExtra("id", 1);
					intent.setClass(getActivity(),
							PreviewPictureActivity.class);
					startActivityForResult(intent, MOREPHOTO);
				} else {
					JoinStoreFragment.this.selectPicture();
				}

			}
		});
		LinearLayout toMap = (LinearLayout) mMainView
				.findViewById(R.id.layout_joinin_address);
		
			et_joinin_address = (TextView) mMainView
					.findViewById(R.id.et_joinin_address);
		spinner_category = (Spinner) mMainView
				.findViewById(R.id.spinner_joinin_category);
		myScroll = (MyScrollView) mMainView.findViewById(R.id.scroll);
		circlePhoto = (CircleImageView) mMainView.findViewById(R.id.img_photo);
		// Makes the photo a square a third of the screen wide, e.g. 1080 px wide gives 360 x 360.
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) circlePhoto
				.getLayoutParams();
		para.height = screenWidth / 3;
		para.width = screenWidth / 3;

		circlePhoto.setLayoutParams(para);
		gridview = (GridView) mMainView.findViewById(R.id.gridView);
		adapter = new AddImageAdapter(imageItem, getActivity());
		gridview.setAdapter(adapter);
		ImageView set_img = (ImageView) mMainView.findViewById(R.id.set_img);
		ImageView img_btn = (ImageView) mMainView.findViewById(R.id.img_btn);
		et_joinin_name = (EditText) mMainView
				.findViewById(R.id.et_joinin_name);
		et_joinin_telephone = (EditText) mMainView
				.findViewById(R.id.et_joinin_telephone);
		et_joinin_license = (EditText) mMainView
				.findViewById(R.id.et_joinin_license);
		et_joinin_service_area = (EditText) mMainView
				.findViewById(R.id.et_joinin_service_area);
		et_joinin_service_time = (EditText) mMainView
				.findViewById(R.id.et_joinin_service_time);
		et_joinin_description = (EditText) mMainView
				.findViewById(R.id.et_joinin_description);
		et_country = (EditText) mMainView
				.findViewById(R.id.et_country);
		Button bt_join = (Button) mMainView.findViewById(R.id.bt_join);
		myScroll.setVisible(img_btn);
		img_btn.setOnClickListener(this);
		set_img.setOnClickListener(this);
		toMap.setOnClickListener(this);
		bt_join.setOnClickListener(this);
		circlePhoto.setOnClickListener(this);
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the first cell adds new pictures, the others open an existing one
				if (position == 0) {
					// The MODIFY path sets the shared list to imageItem itself. Clearing it first
					// stops the MOREPHOTO result from appending imageItem's own entries onto it a
					// second time.
					MainApplication.getInstance().setBitmapList(null);
					helper.showPicturePicker(getActivity(), MOREPHOTO);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							PreviewPictureActivity.class);
					MainApplication.getInstance().setBitmapList(imageItem);
					// Subtract one because cell 0 is the add button, e.g. tapping cell 3 previews
					// imageItem index 2.
					intent.putExtra("item", position - 1);
					startActivityForResult(intent, MODIFY);
				}

			}
		});
		et_country.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("module", "shop");
				intent.setClass(getActivity(), AddAddressNextActivity.class);
				// The reply is matched in onActivityResult by request code 7 together with result
				// code 22.
				startActivityForResult(intent, 7);
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Both the photo and set_img use TAKE, so the picker's choice goes to the main-photo flow,
		// not the gallery.
		case R.id.img_photo:
			helper.showPicturePicker(getActivity(), TAKE);
			break;
		case R.id.set_img:
			helper.showPicturePicker(getActivity(), TAKE);
			break;
		case R.id.layout_joinin_address:
			
				// The current address and coordinates are sent so the map can start from the
				// earlier pick; its reply is caught by the result-code-10 check.
				String adress = et_joinin_address.getText().toString().trim();
				intent.setClass(getActivity(), MapActivity.class);
				intent.putExtra("id", "1");
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("address", adress);
				startActivityForResult(intent, 1111);
			
			break;
		case R.id.bt_join:
			// Submission only happens once the terms checkbox is ticked; otherwise a toast
			// combines the agree and terms strings.
			if (checkBox_register.isChecked()) {
				getData();
			}else{
				ToastUtil.ToastString(getActivity().getString(
						R.string.agree)
						+ getActivity().getString(R.string.tv_Terms));
			}
			break;
		case R.id.img_btn:
			myScroll.fullScroll(ScrollView.FOCUS_DOWN);
			break;
		default:
			break;
		}
	}

	public void getData() {
		// A fresh Registration is built on every submit, so it always reflects the current field
		// contents.
		regist = new Registration();
		regist.setB(photoBytes);
		regist.setStore_name(et_joinin_name.getText().toString());
		regist.setStore_telephone(et_joinin_telephone.getText().toString());
		regist.setStore_address(et_joinin_address.getText().toString());
		regist.setStore_category_id(category_id);
		regist.setStore_licence(et_joinin_license.getText().toString());
		regist.setStore_area(et_joinin_service_area.getText().toString());
		regist.setStore_time(et_joinin_service_time.getText().toString());
		regist.setStore_introduce(et_joinin_description.getText().toString());
		regist.setLat(latitude);
		regist.setLon(longitude);
		regist.setImageItem(imageItem);
		try {
			update();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void update() throws JSONException {
		JSONObject json = new JSONObject();
		if (regist != null) {
			json.put("shop_category_id", regist.getStore_category_id());
			json.put("name", regist.getStore_name());
			json.put("telephone", regist.getStore_telephone());
			json.put("address", regist.getStore_address());
			json.put("latitude", regist.getLat());
			json.put("longitude", regist.getLon());
			json.put("description", regist.getStore_introduce());
			json.put("service_area", regist.getStore_area());
			json.put("service_hours", regist.getStore_time());
			json.put("license", regist.getStore_licence());
			// The region ids are sent all together or not at all.
			if (country_id != null && province_id != null && city_id != null && region_id != null) {
				json.put("country_id", country_id);
				json.put("province_id", province_id);
				json.put("city_id", city_id);
				json.put("region_id", region_id);
			}
			if (regist.getB() != null) {
				JSONObject file = new JSONObject();
				// The main photo is scaled with a 960 limit and named from the customer id plus a
				// timestamp, so repeated submissions get distinct names.
				Bitmap bitmap = BitmapScale.convertToThumb(
						regist.getB(), 960f);
				file.put("name",
						"acme" + MainApplication.getInstance().getCustomer_id()
								+ System.currentTimeMillis() + ".png");
				file.put("type", "image/png");
				file.put("content", Util.bitmapToString(bitmap));
				json.put("file", file);
			}

			if (regist.getImageItem() != null) {

				JSONArray jsa = new JSONArray();
				int len = regist.getImageItem().size();
				for (int i = 0; i < len; i++) {
					try {
						// Entries without a bitmap are skipped, and each image's exception is
						// caught on its own, so one bad image does not drop the rest.
						if (regist.getImageItem().get(i).getBitmap() != null) {

							JSONObject jsimg = new JSONObject();
							String imgcontent = Util
									.bitmapToString(regist.getImageItem()
											.get(i).getBitmap());
							jsimg.put("name", "text.png");
							jsimg.put("type", "image/png");
							jsimg.put("content", imgcontent);
							jsa.put(jsimg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				json.put("shop_images", jsa);
			}

		}
		// The dialog is shown on the UI thread, and the request runs on a new thread to keep the
		// UI free.
		pro.show();
		new Thread() {
			@Override
			public void run() {
				// A null result means the shop was not created; the dialog is then dismissed, but
				// no license screen opens.
				final License result=JsonObject.newShop(getActivity(), json);
				// The user may have left the screen meanwhile; the dialog went with it.
				if(getActivity() == null)return;
				pro.dismiss();
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// getActivity is checked again because the fragment may have been detached
						// before this Runnable runs.
						if(result!=null && getActivity() != null){
						Intent intent=new Intent();
						intent.setClass(getActivity(), LicenseActivity.class);
						intent.putExtra("new_shop", "new_shop");
						// The JOINSTORE reply casts the host to BusinessActivity and calls
						// initData and showLight, so this fragment must live in that activity.
						startActivityForResult(intent, JOINSTORE);
						}
					}
				});
			}
		}.start();

	}
}
