/*
 * Edits the personal ID card part of a shop's license: the holder's name, the card number and a
 * card photo, and submits them to the server. A photo comes from the camera or a picker activity
 * and is passed through MainApplication's shared data to BitmapActivity. It comes back on SETIMAGE
 * as photoBytes, which is shown and later sent. On submit, the JSON request runs on a worker
 * thread. A non-null reply updates the cached ShopBean and saves it to Preferences, then either
 * continues the new-shop flow or finishes with RESULT_OK.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.modle.bean.business.ShopBean;
import com.bravimex.global2buy.R;
import com.b22b.Utils.LogUtils;
import com.business.activity.LicenseActivity;
import com.business.data.DataHelper;
import com.business.entity.License;
import com.business.entity.Registration;
import com.business.json.JsonObject;
import com.business.util.PictureHelper;
import com.example.app.MainApplication;
import com.example.testpic.Test1PicActivity;
import com.example.util.GlideUtil;
import com.hk.renlania.Preferences;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.util.BitmapScale;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class IdcardFragment extends Fragment {

	/**
	 * Request codes that onActivityResult uses to tell the three flows apart; they only need to
	 * differ from each other.
	 */
	private int TAKE = 1;
	private int SELECT = 2;
	private int SETIMAGE = 3;
	/**
	 * Name of the camera output file in external storage. takePicture1 sets it and take reads it,
	 * so take only works after this instance has started a capture.
	 */
	private String filename;
	private View mMainView;

	private ShopBean shopBean;
	/**
	 * Bytes of the current card photo, either from the editor on SETIMAGE or downloaded from the
	 * saved license; while null, submit sends no image.
	 */
	private byte[] photoBytes;
	private ImageView image_photo;

	private Registration registon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_idcard, container, false);
		// shopBean is read before initView because initView prefills the form from it.
		shopBean = Preferences.getInstance().shopBean();
		initView();

		return mMainView;
	}

	/**
	 * If the file the camera was told to write can be read, its bytes go into MainApplication's
	 * shared data and BitmapActivity opens with SETIMAGE; otherwise nothing happens.
	 */
	public void take() {
		String path = Environment.getExternalStorageDirectory().getPath() + "/" + filename;
		if (BitmaptoCard.readFileToBuffer(path) != null) {
			MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(path));
			Intent intent = new Intent();
			intent.setClass(getActivity(), BitmapActivity.class);
			startActivityForResult(intent, SETIMAGE);
		}
	}

	public void takePicture1() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name joins "pet", the customer id and the current milliseconds so each capture gets
		// a new file; customer 42 at 1000 ms gives pet421000.jpg.
		filename = "pet" + MainApplication.getInstance().getCustomer_id() + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));
		startActivityForResult(intent, TAKE);
	}

	public void selectPicture1() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), Test1PicActivity.class);
		startActivityForResult(intent, SELECT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This branch does not check resultCode; take() decides only by whether the file can be
		// read.
		if (requestCode == TAKE) {
			take();
		} else if (requestCode == SELECT) {
			if (data != null) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BitmapActivity.class);
				// The chosen path is read from MainApplication's image_url, not from data, and its
				// bytes are loaded into the shared data before BitmapActivity opens.
				MainApplication.getInstance().setData(BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url()));

				startActivityForResult(intent, SETIMAGE);
			}
		} else if (requestCode == SETIMAGE) {
			if (resultCode == getActivity().RESULT_OK) {
				// The edited image comes back through the same shared data, not the result intent.
				// Only the displayed bitmap goes through convertToThumb; photoBytes keeps the
				// bytes unscaled.
				photoBytes = MainApplication.getInstance().getData();
				if (photoBytes != null) {
					Bitmap bitmap = BitmapScale.convertToThumb(photoBytes, 960);
					if (bitmap != null) {
						image_photo.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

	public void initView() {
		final EditText name = (EditText) mMainView.findViewById(R.id.name);
		final EditText id_card_sn = (EditText) mMainView.findViewById(R.id.id_card_number);
		image_photo = (ImageView) mMainView.findViewById(R.id.image_photo);
		// Prefilling happens only in shop mode, and only for a personal license whose first image
		// string is non-empty.
		if (MainApplication.getInstance().isIfshop()) {
			// This return also skips the sizing, picker and submit setup below, so those run only
			// when license data exists or the app is not in shop mode.
			if (shopBean == null || shopBean.getLicense_information() == null) {
				return;
			}
			if (shopBean.getLicense_information().getLicense_image1().length() > 0) {
				if (shopBean.getLicense_information().getLicense_property().equals("personal")) {
					name.setText(shopBean.getLicense_information().getId_card_name());
					id_card_sn.setText(shopBean.getLicense_information().getId_card_sn());
					GlideUtil.imageLoad(image_photo, shopBean.getLicense_information().getLicense_image1());
					// Downloads the saved image on a worker thread so a submit without a new photo
					// still sends it. If the conversion throws, photoBytes stays null and the
					// image is left out.
					new Thread() {
						@Override
						public void run() {
							super.run();
							Bitmap bitMap = Util.getHttpBitmap(shopBean.getLicense_information().getLicense_image1());
							try {
								photoBytes = Util.BitmaptoBytes(bitMap);
							} catch (Exception e) {

							}

						}
					}.start();
				}
			}
		}

		final LinearLayout layout_img = (LinearLayout) mMainView.findViewById(R.id.layout_img);
		LinearLayout layout_photo = (LinearLayout) mMainView.findViewById(R.id.layout_photo);
		// Both frames get the pixel size of the personal_photo drawable as decoded for this
		// screen, and they share one LayoutParams object.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.personal_photo);
		ViewGroup.LayoutParams par = layout_img.getLayoutParams();
		par.height = bitmap.getHeight();
		par.width = bitmap.getWidth();
		layout_img.setLayoutParams(par);
		layout_photo.setLayoutParams(par);

		TextView tv = (TextView) mMainView.findViewById(R.id.text);
		// The upload hint is underlined by wrapping it in <u> and parsing it as HTML.
		tv.setText(Html.fromHtml("<u>" + getResources().getString(R.string.edit_agencies_upload_photo) + "</u>"));
		registon = DataHelper.getRegiston();

		final PictureHelper helper = new PictureHelper();
		// Both picker callbacks ignore the item index and start the matching capture or selection
		// flow.
		helper.setOnclick(new PictureHelper.OnclickSelectItem() {

			@Override
			public void takePicture(int item) {
				takePicture1();
			}

			@Override
			public void selectPicture(int item) {
				selectPicture1();

			}

		});
		Button bt_join = (Button) mMainView.findViewById(R.id.bt_join);
		LinearLayout layout = (LinearLayout) mMainView.findViewById(R.id.select_img);

		final ProgressDialog pro = new ProgressDialog(getActivity());
		pro.setMessage(getResources().getString(R.string.loading));

		bt_join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request always carries the two text fields. When photoBytes is set, it also
				// carries license_image1 as an object with a name ("ape" + customer id + millis +
				// ".png"), the type image/png and content from bitmapToString.
				final JSONObject json = new JSONObject();
				try {
					json.put("id_card_name", name.getText().toString());
					json.put("id_card_sn", id_card_sn.getText().toString());
					if (photoBytes != null) {
						JSONObject file = new JSONObject();
						Bitmap bitmap = BitmapScale.convertToThumb(photoBytes, 960);
						file.put("name", "ape" + MainApplication.getInstance().getCustomer_id() + System.currentTimeMillis() + ".png");
						file.put("type", "image/png");
						file.put("content", Util.bitmapToString(bitmap));
						json.put("license_image1", file);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				pro.show();
				new Thread() {
					@Override
					public void run() {
						// editShop runs off the main thread. A null result counts as failure: the
						// dialog closes and the screen stays open.
						final License result = JsonObject.editShop(getActivity(), json);
						LogUtils.showLargeLog("个人json == " + json.toString(), 4000, "商家商家");
						try {
							// Results are applied on the UI thread. Any exception here, such as
							// getActivity() returning null after the fragment is detached, is
							// swallowed.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pro.dismiss();
									if (result != null) {
										// On success the four returned license fields overwrite
										// the cached ShopBean, which is then persisted with
										// setKeyLicence.
										shopBean.getLicense_information().setId_card_name(result.getId_card_name());
										shopBean.getLicense_information().setId_card_sn(result.getId_card_sn());
										shopBean.getLicense_information().setLicense_image1(result.getLicense_image1());
										shopBean.getLicense_information().setLicense_property(result.getLicense_property());
										Preferences.getInstance().setKeyLicence(shopBean);
										// With a "new_shop" extra, the activity is cast to
										// LicenseActivity and its helper shows the settlement
										// step; otherwise the activity returns RESULT_OK and
										// closes.
										if (getActivity().getIntent().getStringExtra("new_shop") != null) {
											((LicenseActivity) getActivity()).getHelper().showSettlement(getActivity());
										} else {
											getActivity().setResult(getActivity().RESULT_OK);
											getActivity().finish();
										}
									}

								}
							});

						} catch (Exception e) {

						}
					}
				}.start();

			}
		});
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the take-or-select chooser, whose choices call the callbacks registered
				// with setOnclick above.
				helper.showPicturePicker(getActivity(), 0);
			}
		});
	}
}
