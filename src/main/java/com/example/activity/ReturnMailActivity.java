/*
 * Shows where a refund order's goods should be mailed and lets the user submit one or more
 * shipping entries (courier, tracking number, optional photo) for it. On start a progress dialog
 * is shown, a single blank entry is created, and getAddress fetches the address for
 * refund_order_id; its result fills three labels and closes the dialog. The adapter reports edits
 * back by row index into list, and a photo tap records the row and its ImageView, then runs a
 * camera or gallery flow that ends with cropped bytes from BitmapActivity, handed over through
 * MainApplication's shared data. addExpress posts every entry as a JSON array to the same URL the
 * address came from.
 */
package com.example.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.adapter.ReturnMailAdapter;
import com.example.app.MainApplication;
import com.example.bean.ReturnMailBean;
import com.example.http.Httpconection;
import com.example.testpic.Test1PicActivity;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.example.view.FullyLinearLayoutManager;
import com.hk.renlania.activity.BitmapActivity;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnMailActivity extends SystemBlueFragmentActivity implements View.OnClickListener{

    /**
     * Rows of entered shipping data, indexed by the positions the adapter passes to its edit
     * callbacks; each row holds its own photo bytes.
     */
    private List<ReturnMailBean> list = new ArrayList<>();
    private ReturnMailAdapter adapter;
    private TextView tv_name, tv_address, tv_phone, tv_sure;
    private LinearLayout ll_add_express;
    private RecyclerView rv_express;
    private CustomProgressDialog pro;
    /**
     * result holds the last POST response; refund_order_id is read once from the intent and
     * appended to the URL for both requests.
     */
    private String result, refund_order_id;
    /**
     * Target file for the camera picture, set when the camera option is picked and read back in
     * take().
     */
    private Uri fileUri;
    private String imgPath = "";
    /**
     * Scratch buffer reused by initList, addExpress and onActivityResult; rows keep their own
     * array references, so reassigning this field does not change a stored row.
     */
    private byte[] photoBytes = new byte[0];
    /**
     * The ImageView of the row whose photo is being chosen; set in onPhotoEdit and filled when the
     * crop result returns.
     */
    private ImageView iv_photo;
    private int photoPos = 0;//照片对应的item索引
    /**
     * Passed to getOutputMediaFile; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    private static final int REQUEST_IMAGE_CAPTURE = 100;// 拍照
    private static final int REQUEST_IMAGE_SELECT = 200;// 相册中选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_mail);
        MainApplication.getInstance().addActivity(this);
        new CustomProgressDialog(this);
        pro = CustomProgressDialog.createDialog(this);
        // Shown before the address request starts; getAddress.onPostExecute dismisses it.
        pro.show();
        refund_order_id = getIntent().getStringExtra("refund_order_id");
        Log.e("refund_order_id: ", refund_order_id + "----");
        // initList has to run before initView, because initView hands list to the adapter.
        initList();
        initView();
        new getAddress().execute();
    }

    private void initList() {
        list = new ArrayList<>();
        // Builds exactly one blank entry with an empty photo, so the form starts with a single
        // row.
        for (int i = 0; i < 1; i++) {
            photoBytes = new byte[0];
            ReturnMailBean bean = new ReturnMailBean();
            bean.setExpress_company("");
            bean.setExpress_no("");
            bean.setB(photoBytes);
            list.add(bean);
        }
    }

    private void initView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        ll_add_express = (LinearLayout) findViewById(R.id.ll_add_express);
        ll_add_express.setOnClickListener(this);
        rv_express = (RecyclerView) findViewById(R.id.rv_express);
        FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
        rv_express.setLayoutManager(mLayoutManager);
        adapter = new ReturnMailAdapter(this);
        rv_express.setAdapter(adapter);
        // The adapter gets the same list object that the edit callbacks below write into.
        adapter.setList(list);
        adapter.setOnMyClickListener(new ReturnMailAdapter.OnMyClickListener() {
            @Override
            public void onNameEdit(int pos, String name) {
                list.get(pos).setExpress_company(name);
            }

            @Override
            public void onNumberEdit(int pos, String number) {
                list.get(pos).setExpress_no(number);
            }

            @Override
            public void onPhotoEdit(View view, int pos) {
				// Both fields must be set before the picker opens, because onActivityResult uses
				// them to place the returned photo.
				iv_photo=(ImageView) view;
				photoPos =pos;
				showPicturePicker(ReturnMailActivity.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_add_express:
                //添加快递
                adapter.addData(list.size());
                break;
            case R.id.tv_sure:
                //提交
                new addExpress().execute();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity call made in onCreate.
        MainApplication.getInstance().removeActivity(this);
    }

    //网络获取退货地址
    class getAddress extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            String result = Httpconection.HttpClientGet(ReturnMailActivity.this, Global.return_mail + refund_order_id);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pro.dismiss();
            // A null body or the literal text "null" is treated as a network failure.
            if (s == null || s.equals("null")) {
                ToastUtil.NetworkToast(0);
                return;
            }
            try {
                // The address comes from the "data" object's recipient, address and telephone
                // fields; a parse failure only prints the stack trace and leaves the labels as
                // they were.
                JSONObject json = new JSONObject(s);
                tv_name.setText(json.getJSONObject("data").optString("recipient"));
                tv_address.setText(json.optJSONObject("data").optString("address"));
                tv_phone.setText(json.optJSONObject("data").optString("telephone"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //网络提交退货物流信息
    class addExpress extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pro.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject jsonObjectdata = new JSONObject();

                    // Rows with no photo or a zero-length photo are sent without an "express_image" field.
                    photoBytes = list.get(i).getB();
                    if (photoBytes != null && photoBytes.length != 0) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                        // The file name joins "shopping_mail", the customer id and the current
                        // time in milliseconds, ending in ".png"; the content is the decoded
                        // bitmap re-encoded by Util.bitmapToString.
                        jsonObjectdata.put("name", "shopping_mail" + MainApplication.getInstance().getCustomer_id() + "" + System.currentTimeMillis() + ".png");
                        jsonObjectdata.put("type", "image/png");
                        jsonObjectdata.put("content", Util.bitmapToString(bitmap));
                        jsonObject.put("express_image", jsonObjectdata);
                    }
                    // Company and number are sent for every row, including the empty strings of an
                    // untouched blank row.
                    jsonObject.put("express_company", list.get(i).getExpress_company());
                    jsonObject.put("express_no", list.get(i).getExpress_no());
                    jsonArray.put(jsonObject);
                }

                // Because result is a field, a thrown exception leaves it at its previous value,
                // which is null on the first run.
                result = Httpconection.httpPostClient(getApplication(), Global.return_mail + refund_order_id, jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pro.dismiss();
            Log.e("onPostExecute: ", s + "----");
            // Checks the result field, which holds the same value doInBackground returned as s.
            if (result == null || result.equals("null")) {
                ToastUtil.NetworkToast(0);
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                // success is compared as text, so only the exact string "true" counts; any other
                // value goes to the shared error toast.
                if (json.getString("success").equals("true")) {
                    ToastUtil.Toast(R.string.success);
                } else {
                    PCSJsonXutil.getInstance().toastError(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calls take() whatever the resultCode is.
		if (requestCode == REQUEST_IMAGE_CAPTURE) {//拍照回调
			take();
		} else if (requestCode == REQUEST_IMAGE_SELECT) {
			if (data != null) {
				// Gallery flow: the picture path is read from MainApplication's image_url, its
				// bytes are stored as shared data, and BitmapActivity is started with request code
				// 4.
				Intent intent = new Intent();
				intent.setClass(this, BitmapActivity.class);
				MainApplication
						.getInstance()
						.setData(
								BitmaptoCard
										.readFileToBuffer(MainApplication
												.getInstance().getImage_url()));
				startActivityForResult(intent, 4);
			}
		}else if(requestCode==4){
			// Request 4 is the crop step that both flows end in; only RESULT_OK stores the cropped
			// bytes into the row at photoPos.
			if(resultCode==RESULT_OK){//选择好的裁剪好的图片
				photoBytes = MainApplication.getInstance().getData();
				list.get(photoPos).setB(photoBytes);
				// A null result or bytes that do not decode hide the preview; a null is still
				// stored in the row, so addExpress then sends no image for it.
				if (photoBytes == null) {
					iv_photo.setVisibility(View.INVISIBLE);
				} else {
					Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes,
							0, photoBytes.length);
					if (bitmap != null) {
						iv_photo.setImageBitmap(bitmap);
						iv_photo.setVisibility(View.VISIBLE);
					} else {
						iv_photo.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
    public void take() {
		// Reads fileUri as set before the camera was opened; it is null when no file could be made.
		if (fileUri == null) {
			return;
		}
		imgPath = fileUri.getPath();
		// The file is read once as a check and again to store it as shared data, which
		// BitmapActivity is opened to crop.
		if (BitmaptoCard.readFileToBuffer(imgPath) != null) {
			MainApplication.getInstance().setData(
					BitmaptoCard.readFileToBuffer(imgPath));
			Intent intent = new Intent();
			intent.setClass(this, BitmapActivity.class);
			startActivityForResult(intent, 4);
		}
	}
    /**
     * Offers the camera as item 0 and the gallery as item 1; the cancel button has no listener, so
     * it only closes the dialog.
     */
    public void showPicturePicker(final Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(context.getResources().getString(
				R.string.picture_source));

		builder.setNegativeButton(context.getResources().getString(
				R.string.cancel), null);

		builder.setItems(new String[] {
				context.getString(R.string.take_picture),
				context.getString(R.string.photo) },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							
							// Null when storage is not mounted or the folder cannot be made; the
							// camera intent is still sent with that value.
							fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
							startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);

							break;
						case 1:
							Intent intent1 = new Intent();

							intent1.setClass(context, Test1PicActivity.class);

							startActivityForResult(intent1, REQUEST_IMAGE_SELECT);

							break;
						}
					}
				});

		builder.create().show();
	}
    /**
     * Wraps getOutputMediaFile, passing a null file through as a null Uri.
     */
    private static Uri getOutputMediaFileUri(int type) {
		File file = getOutputMediaFile(type);
		return file == null ? null : Uri.fromFile(file);
	}

	/**
	 * Returns null unless external storage is mounted, the Pictures/shopping_mail folder exists or
	 * can be created, and type is MEDIA_TYPE_IMAGE.
	 */
	private static File getOutputMediaFile(int type) {

		File mediaFile = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File mediaStorageDir = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"shopping_mail");

			// Create the storage directory if it does not exist
			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {

					Log.d("MyCameraApp", "failed to create directory");
					return null;
				}
			}

			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			if (type == MEDIA_TYPE_IMAGE) {
				// Names have one-second resolution, so two captures within the same second get the
				// same path.
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ timeStamp + ".png");
			}
		}
		return mediaFile;
	}
}
