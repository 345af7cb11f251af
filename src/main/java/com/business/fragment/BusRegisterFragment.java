/*
 * Business license form for a shop: it fills in company name, registration number, date and
 * license picture from the stored ShopBean, lets the user pick a date and a new picture, and posts
 * the form through JsonObject.editShop. The picture travels through photoBytes, written by a
 * download thread at start, by take() after the camera, and by onActivityResult after the gallery
 * or SETIMAGE screens, then read when the join button builds the request. A successful reply is
 * copied into the ShopBean, saved through Preferences, and then either opens settlement or closes
 * the activity with RESULT_OK.
 */
package com.business.fragment;

import android.app.DatePickerDialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.modle.bean.business.ShopBean;
import com.bravimex.global2buy.R;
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
import com.hk.renlania.util.BitmapRotating;
import com.hk.renlania.util.BitmapScale;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class BusRegisterFragment extends Fragment {
	private View mMainView;
	/**
	 * Request codes told apart in onActivityResult: TAKE for the camera, SELECT for the gallery
	 * screen, SETIMAGE for bytes left in MainApplication.
	 */
	private int TAKE = 1;
	private int SELECT = 2;
	private int SETIMAGE = 3;
	private ImageView image_photo;
	/**
	 * Bytes of the picture that will be uploaded; null means the request carries no
	 * license_image1.
	 */
	private byte[] photoBytes;
	/**
	 * Name only, relative to the external storage root; take() rebuilds the full path from it, so
	 * it must not change between takePicture1 and the camera result.
	 */
	private String filename;// 文件
	private Registration registon;
	private ShopBean shopBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_busregister, container, false);
		shopBean = Preferences.getInstance().shopBean();
		initView();
		return mMainView;

	}

	public void initView() {
		image_photo = (ImageView) mMainView.findViewById(R.id.image_photo);
		final EditText name = (EditText) mMainView.findViewById(R.id.bus_name);
		final EditText bus_no = (EditText) mMainView.findViewById(R.id.bus_no);
		TextView tv = (TextView) mMainView.findViewById(me.shihao.library.R.id.text);
		final TextView date_text = (TextView) mMainView.findViewById(R.id.tv_date);
		// 原来有图片的
		if (MainApplication.getInstance().isIfshop()) {// 验证是否有商家信息
			// With no stored license information the method ends here, before the date, submit and
			// picture listeners below are attached.
			if (shopBean == null || shopBean.getLicense_information() == null) {
				return;
			}
			// Prefill happens only when the stored license already has a non-empty first image and
			// its property is exactly "company".
			if (shopBean.getLicense_information().getLicense_image1().length() > 0 && shopBean.getLicense_information().getLicense_property().equals("company")) {
				name.setText(shopBean.getLicense_information().getCompany_name());
				bus_no.setText(shopBean.getLicense_information().getBusiness_sn());
				date_text.setText(shopBean.getLicense_information().getLicense_date());
				GlideUtil.imageLoad(image_photo, shopBean.getLicense_information().getLicense_image1());
				// Downloads the existing image off the UI thread so that resubmitting without a
				// new picture still uploads it; if conversion throws, the error is logged and
				// photoBytes keeps its previous value.
				new Thread() {
					@Override
					public void run() {
						super.run();
						Bitmap bitMap = Util.getHttpBitmap(shopBean.getLicense_information().getLicense_image1());
						try {
							photoBytes = Util.BitmaptoBytes(bitMap);
						} catch (Exception e) {
							Log.e("////////",e.toString()+"//");
						}
					}
				}.start();
			}
		}

		RelativeLayout to_date = (RelativeLayout) mMainView.findViewById(R.id.todate);
		to_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int mYear;
				int mMonth;
				int mDay;
				Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR); // 获取当前年份
				mMonth = c.get(Calendar.MONTH);// 获取当前月份
				mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
				// Opens on today's date; Calendar months run 0 to 11, hence the +1 below.
				new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
						// Pads month and day to two digits: monthOfYear 2 with dayOfMonth 5 gives
						// year-03-05, while monthOfYear 10 with day 21 gives year-11-21.
						date_text.setText(new StringBuilder().append(year).append("-")

								.append(((monthOfYear + 1) < 10) ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).append("-")

								.append((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth));// 设置TextView显示最新的时间

					}

				}, mYear, mMonth, mDay).show();
			}
		});
		tv.setText(Html.fromHtml("<u>" + getResources().getString(R.string.edit_agencies_upload_photo) + "</u>"));
		LinearLayout layout_img = (LinearLayout) mMainView.findViewById(R.id.layout_img);
		LinearLayout layout_photo = (LinearLayout) mMainView.findViewById(R.id.layout_photo);
		// The drawable is decoded only for its pixel size, which both the placeholder and photo
		// layouts then take, so they stay the same size.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bus_photo);
		ViewGroup.LayoutParams par = layout_img.getLayoutParams();
		par.height = bitmap.getHeight();
		par.width = bitmap.getWidth();
		layout_img.setLayoutParams(par);
		layout_photo.setLayoutParams(par);
		registon = DataHelper.getRegiston();

		final PictureHelper helper = new PictureHelper();
		// The picker's position argument is ignored; each choice only starts the matching request.
		helper.setOnclick(new PictureHelper.OnclickSelectItem() {
			@Override
			public void takePicture(int pPosition) {
				takePicture1();
			}

			@Override
			public void selectPicture(int pPosition) {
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
				final JSONObject json = new JSONObject();
				try {
					json.put("company_name", name.getText().toString());
					json.put("business_sn", bus_no.getText().toString());
					json.put("license_date", date_text.getText().toString());
					if (photoBytes != null) {
						JSONObject file = new JSONObject();
						// The upload is rebuilt from photoBytes through convertToThumb with 960
						// and sent as a PNG whose name joins "ape", the customer id and the
						// current time in milliseconds.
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
						// The network call runs on this worker thread; the progress dialog shown
						// before it is dismissed on the UI thread whether or not a result came
						// back.
						final License result = JsonObject.editShop(getActivity(), json);
						try {
							// If the fragment is detached by then, getActivity() returns null and
							// the resulting exception is caught and logged here.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pro.dismiss();
									// A null result leaves the form open with nothing saved; on
									// success the stored license_date is taken from the reply's
									// date_expired.
									if (result != null) {
										shopBean.getLicense_information().setBusiness_sn(result.getBusiness_sn());
										shopBean.getLicense_information().setCompany_name(result.getCompany_name());
										shopBean.getLicense_information().setLicense_date(result.getDate_expired());
										shopBean.getLicense_information().setLicense_image1(result.getLicense_image1());
										shopBean.getLicense_information().setLicense_property(result.getLicense_property());
										Preferences.getInstance().setKeyLicence(shopBean);
										// The cast requires the host to be LicenseActivity
										// whenever the intent carries a "new_shop" extra.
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
							Log.e(".............", "00000000000");
						}
					}
				}.start();
			}

		});

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				helper.showPicturePicker(getActivity(), 0);
			}
		});
	}

	/**
	 * 读取相机拍摄的图片并显示
	 */
	public void take() {
		// Reads the file the camera was told to write; the rotation applied comes from
		// readPictureDegree for the same path, and a null read leaves the preview unchanged while
		// photoBytes becomes null.
		String path = Environment.getExternalStorageDirectory().getPath() + "/" + filename;
		photoBytes = BitmaptoCard.readFileToBuffer(path);
		if (photoBytes != null) {
			Bitmap bitmap = BitmapScale.convertToThumb(photoBytes, 960);
			int degree = BitmapRotating.readPictureDegree(path);
			bitmap = BitmapRotating.rotaingImageView(degree, bitmap);
			if (bitmap != null) {
				image_photo.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * camera相机
	 */
	public void takePicture1() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		filename = "pet" + MainApplication.getInstance().getCustomer_id() + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));
		startActivityForResult(intent, TAKE);
	}

	/**
	 * 相册
	 */
	public void selectPicture1() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), Test1PicActivity.class);
		startActivityForResult(intent, SELECT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// take() runs for every result code, including a cancelled capture.
		if (requestCode == TAKE) {// 相机
			take();
		} else if (requestCode == SELECT) {// 选择相册
			if (data != null) {
				// The gallery screen returns its choice through MainApplication's image_url rather
				// than through data, which is only checked for null.
				photoBytes = BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url());// 通过保存的路径获取到要上传的图片的字节流
				if (photoBytes != null) {
					Bitmap bitmap = BitmapScale.convertToThumb(photoBytes, 960);
					int degree = BitmapRotating.readPictureDegree(MainApplication.getInstance().getImage_url());
					bitmap = BitmapRotating.rotaingImageView(degree, bitmap);
					if (bitmap != null) {
						image_photo.setImageBitmap(bitmap);
					}
				}
			}
		} else if (requestCode == SETIMAGE) {
			// Only a RESULT_OK result is used; these bytes come from MainApplication.getData()
			// and, unlike the other paths, are shown without rotation.
			if (resultCode == getActivity().RESULT_OK) {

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

}
