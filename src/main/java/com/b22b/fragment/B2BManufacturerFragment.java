/*
 * Shows a form for a factory licence, prefilled from the document supplied by the hosting
 * DocumentsDataActivity, and lets the user pick an expiry date, attach a photo and submit
 * everything as JSON to Global.postDoucumentURl. The photo arrives in one of two ways:
 * takePicture1 launches the camera and selectPicture1 launches a picker screen, each with its own
 * request code. onActivityResult loads the picked image into the shared imageBytes field and shows
 * a preview, and the submit handler later thumbnails those same bytes for upload. The network call
 * runs on a plain background thread, and every UI update is posted back with runOnUiThread.
 */
package com.b22b.fragment;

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

import com.bravimex.global2buy.R;
import com.b22b.activity.DocumentsDataActivity;
import com.b22b.bean.B2BLisenseBean;
import com.business.data.DataHelper;
import com.business.entity.Registration;
import com.business.util.PictureHelper;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.testpic.Test1PicActivity;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmapRotating;
import com.hk.renlania.util.BitmapScale;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class B2BManufacturerFragment extends Fragment {
	/**
	 * Request codes that onActivityResult uses to tell which launched activity has returned.
	 */
	private int TAKE = 1;
	private int SELECT = 2;
	private int SETIMAGE = 3;
	/**
	 * Camera output file name, relative to the external storage root; takePicture1 sets it before
	 * launching the camera and take() reads it after, so it must survive until the result arrives.
	 */
	private String filename;
	private View mMainView;
	/**
	 * Raw bytes of the most recently chosen photo, replaced by every result branch; the submit
	 * handler builds the upload image from these bytes.
	 */
	private byte[] imageBytes;
	private ImageView image_photo;
	private Registration registon;
	private List<B2BLisenseBean.ApprovalLicenceBean> mTempB2BLisenseList;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.b2b_manufactrurer_fragement, container, false);
		// The cast requires the host to be DocumentsDataActivity; any other host throws
		// ClassCastException here.
		DocumentsDataActivity activity = (DocumentsDataActivity) getActivity();
		B2BLisenseBean.ApprovalLicenceBean documentBean = activity.getDocumentList();
		initView(documentBean);
		return mMainView;
	}

	public void initView(B2BLisenseBean.ApprovalLicenceBean bean) {
		image_photo = (ImageView) mMainView.findViewById(R.id.image_photo);
		final EditText name = (EditText) mMainView.findViewById(R.id.bus_name);
		final EditText bus_no = (EditText) mMainView.findViewById(R.id.bus_no);
		TextView tv = (TextView) mMainView.findViewById(me.shihao.library.R.id.text);
		final TextView date_text = (TextView) mMainView.findViewById(R.id.tv_date);
		RelativeLayout to_date = (RelativeLayout) mMainView.findViewById(R.id.todate);
		// A null bean leaves every field blank, so the form starts empty for a new licence.
		if (bean != null){
			name.setText(bean.getName());
			bus_no.setText(bean.getSn());
			date_text.setText(bean.getExpired_at());
			if (bean.getImage() != null){
				GlideUtil.imageDown1(image_photo,bean.getImage());
			}
		}
		to_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
				// The picker always opens on today's date, not on the date already shown in
				// date_text.
				new DatePickerDialog(getActivity(),
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
												  int month, int day) {
								// DatePicker months are zero-based, so one is added and both parts
								// are zero-padded; month index 2 with day 5 yields "-03-05".
								date_text.setText(new StringBuilder().append(year)
										.append("-").append(month + 1 < 10 ? "0" + (month + 1) : (month + 1)).append("-")
										.append((day < 10) ? "0" + day : day));
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		tv.setText(Html.fromHtml("<u>"+getResources().getString( R.string.edit_agencies_upload_photo)+"</u>"));
		LinearLayout layout_img = (LinearLayout) mMainView
				.findViewById(R.id.layout_img);
        LinearLayout layout_photo = (LinearLayout) mMainView
                .findViewById(R.id.layout_photo);
		// The drawable is decoded only for its pixel size; both image containers are sized to it,
		// so the preview area matches the placeholder artwork.
		final Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.bus_photo);
		ViewGroup.LayoutParams par = layout_img.getLayoutParams();
		par.height = bitmap.getHeight();
		par.width = bitmap.getWidth();
		layout_img.setLayoutParams(par);
        layout_photo.setLayoutParams(par);
		registon = DataHelper.getRegiston();
		final PictureHelper helper = new PictureHelper();
		// Routes the picker dialog's two choices to the camera and gallery launchers; the item
		// index is not used.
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
		final Button bt_join = (Button) mMainView.findViewById(R.id.bt_join);
		LinearLayout layout = (LinearLayout) mMainView
				.findViewById(R.id.select_img);
		final ProgressDialog pro = new ProgressDialog(getActivity());

		pro.setMessage(getResources().getString(R.string.loading));
		bt_join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The payload is read from the views on the UI thread before the background thread
				// starts, so the thread never touches the views.
				final JSONObject json = new JSONObject();
				try {
					// The same trimmed name text fills both "name" and "holder".
					json.put("type", "factory");
					if (name.getText() != null) {
						json.put("name", name.getText().toString().trim());
						json.put("holder", name.getText().toString().trim());
					}
					if (bus_no.getText() != null) {
						json.put("sn", bus_no.getText().toString().trim());
					}
					if (date_text.getText() != null){
						json.put("expired_at",date_text.getText().toString().trim());
					}
					// This condition tests the placeholder bitmap; the uploaded image itself comes
					// from imageBytes, scaled to a 960 thumbnail and turned into a string by
					// Util.bitmapToString.
					if (bitmap != null) {
						JSONObject file = new JSONObject();
						Bitmap bitmap1 = BitmapScale.convertToThumb(
								imageBytes, 960F);
						file.put(
								"name",
								"ape"
										+ MainApplication.getInstance().getCustomer_id()
										+ System.currentTimeMillis() + ".png");
						file.put("type", "image/png");

						file.put("content", Util.bitmapToString(bitmap1));
						json.put("image", file);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				pro.show();
				new Thread() {
					private JSONObject mJsonObject;

					public void run() {
						String DoucumentURl = Global.postDoucumentURl;
						try {
							String resultData = Httpconection.httpClient(
									getActivity(), DoucumentURl, json);
							// The dialog is dismissed right after the request returns, before the
							// response is parsed.
							pro.dismiss();
							if (resultData != null) {
								mJsonObject = new JSONObject(resultData);
							}
							// Success means the response has no "error" key; the user then sees a
							// toast and the host activity is closed.
							if (!mJsonObject.has("error")) {
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtil.Toast(R.string.success);
										getActivity().finish();
									}
								});
							} else {
								// Error entries are joined with no separator, so ["a","b"] is
								// shown as "ab".
								getActivity().runOnUiThread(new Runnable() {
									StringBuilder mAppend;
									@Override
									public void run() {
										JSONArray error = null;
										try {
											error = mJsonObject.getJSONArray("error");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										StringBuilder stringBuilder = new StringBuilder();
										for (int i = 0; i < (error != null ? error.length() : 0); i++) {
											try {
												mAppend = stringBuilder.append(error.get(i).toString());
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										// An empty or missing error array yields an empty
										// message.
										String substring = stringBuilder.toString();
										try {
											ToastUtil.ToastString(substring);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();

			}
		});
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the choice dialog whose callbacks were registered on this helper above.
				helper.showPicturePicker(getActivity(), 0);
			}

		});

	}

	/**
	 * Reads the camera file back from the external storage root, scales it to a 960 thumbnail,
	 * rotates it by the degree read from the same file and shows it; nothing is shown when the
	 * bytes or the bitmap are null.
	 */
	public void take() {
		String fileName = Environment.getExternalStorageDirectory().getPath()
				+ "/" + filename;
		imageBytes = BitmaptoCard.readFileToBuffer(fileName);
		if (imageBytes != null) {
			Bitmap bitmap = BitmapScale.convertToThumb(imageBytes, 960F);
			int degress = BitmapRotating.readPictureDegree(fileName);
			bitmap = BitmapRotating.rotaingImageView(degress, bitmap);
			if (bitmap != null) {
				image_photo.setImageBitmap(bitmap);
			}
		}
	}

	public void takePicture1() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name is kept in a field so that take() can find the file once the camera returns.
		filename = "pet"
				+ MainApplication.getInstance().getCustomer_id()
				+ System.currentTimeMillis() + ".jpg";
		// EXTRA_OUTPUT makes the camera write the full image to this file rather than return it in
		// the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));
		this.startActivityForResult(intent, TAKE);
	}

	public void selectPicture1() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), Test1PicActivity.class);
		// The picker's chosen path is read later from MainApplication.getImage_url(), not from the
		// result intent.
		this.startActivityForResult(intent, SELECT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked for TAKE or SELECT; SELECT only requires a non-null intent.
		if (requestCode == TAKE) {
			take();
		} else if (requestCode == SELECT) {
			if (data != null) {
				// The path comes from application-wide state set by the picker screen, and the
				// preview follows the same thumbnail and rotate steps as take().
				imageBytes = BitmaptoCard.readFileToBuffer(MainApplication.getInstance().getImage_url());
				if (imageBytes != null) {
					Bitmap bitmap = BitmapScale.convertToThumb(imageBytes, 960F);
					int degress = BitmapRotating.readPictureDegree(MainApplication.getInstance().getImage_url());
					bitmap = BitmapRotating.rotaingImageView(degress, bitmap);
					if (bitmap != null) {
						image_photo.setImageBitmap(bitmap);
					}
				}
			}
		} else if (requestCode == SETIMAGE) {
			if (resultCode == getActivity().RESULT_OK) {
				// For SETIMAGE the bytes come from MainApplication.getData() and are shown without
				// rotation.
				imageBytes = MainApplication.getInstance().getData();
				if (imageBytes != null) {
					Bitmap bitmap = BitmapScale.convertToThumb(imageBytes, 960F);
					if (bitmap != null) {

						image_photo.setImageBitmap(bitmap);
					}
				}
			}
		}
	}

}
