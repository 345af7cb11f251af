/*
 * Shows a set of shop images, one at full size above a horizontal thumbnail strip, and lets the
 * user add photos from the camera or a picker screen, edit a bitmap image, or delete images. The
 * working list comes from the MainApplication bitmap list and is written back there. Paths chosen
 * on the picker screen come back through MainApplication.getPaths(). Images with a URL load
 * through Glide and hide the edit panel, while bitmap images show it. When a list was loaded at
 * start, leaving the screen returns the ids of deleted URL images as a comma-separated extra with
 * result code 111113.
 */
package com.hk.renlania.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.business.json.JsonObject;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.testpic.TestPicActivity;
import com.example.util.GlideUtil;
import com.hk.renlania.adapter.HorizontalScrollViewAdapter;
import com.hk.renlania.util.BitmaptoCard;
import com.hk.renlania.util.Util;
import com.hk.renlania.view.MyHorizontalScrollView;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewPictureActivity extends BaseActivity {

	/**
	 * TAKE_PICTURE and CHOOSE_PICTURE also serve as the item indexes of the source dialog, and
	 * CHOOSE_PICTURE is also the request code for the picker screen.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private MyHorizontalScrollView mHorizontalScrollView;
	private HorizontalScrollViewAdapter mAdapter;
	/**
	 * Replaced in onCreate by the MainApplication list when that list is non-null and non-empty,
	 * so later adds and removals act on that same list object.
	 */
	private List<ShopImage> list_byte = new ArrayList<ShopImage>();
	private ImageView mClipImageLayout;
	private ProgressDialog pro;
	private RelativeLayout layout;
	/**
	 * True when the MainApplication list held images at start. It decides whether leaving returns
	 * the deleted ids with code 111113 or a plain RESULT_OK.
	 */
	private boolean isNull = true;
	/**
	 * Index of the image shown at full size, which delete and edit act on.
	 */
	private int position;
	/**
	 * Collects the ids of deleted URL images, each followed by a comma, for example "12,15,".
	 */
	private StringBuffer imageId = new StringBuffer();
	private TextView title_text;

	/**
	 * Read from the isDelete extra. When it is true, deleting a URL image also calls
	 * JsonObject.deleteimage on a background thread.
	 */
	private boolean isDelete = false;
	/**
	 * Name of the last camera output file under external storage, read back for request 3.
	 */
	private String filename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);
		setColor();
		isDelete = getIntent().getBooleanExtra("isDelete", false);
		// This local shadows the field; the field takes the requested index only once the shared
		// list is loaded.
		int position = getIntent().getIntExtra("item", 0);
		// An id of 1 opens the picker screen at once and an id of 2 opens the camera. Any other
		// value only shows the list.
		int id = getIntent().getIntExtra("id", 0);
		mClipImageLayout = (ImageView) findViewById(R.id.id_content);
		title_text = (TextView) findViewById(R.id.title_text);
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		layout = (RelativeLayout) findViewById(R.id.editer);
		mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
		// The adapter starts on the empty field list, and refesh swaps in the MainApplication list
		// further down.
		mAdapter = new HorizontalScrollViewAdapter(PreviewPictureActivity.this,
				list_byte);
		// 添加滚动回调
		mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onCurrentImgChanged(int position, View viewIndicator) {
				// A URL means a remote image, so Glide loads it and the edit panel is hidden.
				// Otherwise the stored bitmap is shown and editing is offered.
				if (list_byte.get(position).getImgurl() != null) {
					layout.setVisibility(View.GONE);
					GlideUtil.imageLoad(mClipImageLayout, list_byte.get(position).getImgurl());
				}else {
					layout.setVisibility(View.VISIBLE);
					// 显示图片
					mClipImageLayout.setImageBitmap(list_byte.get(position).getBitmap());
				}
				PreviewPictureActivity.this.position = position;
				viewIndicator.setBackgroundColor(getResources().getColor(R.color.gray));
				// The title shows a one-based counter, so index 2 of 5 images reads "3/5".
				title_text.setText((position + 1) + "/" + list_byte.size());
			}
		});

		// 添加点击回调
		mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View view, int position) {

				if (list_byte.get(position).getImgurl() != null) {
					layout.setVisibility(View.GONE);
					GlideUtil.imageLoad(mClipImageLayout, list_byte.get(position).getImgurl());
				}else {
					layout.setVisibility(View.VISIBLE);
					mClipImageLayout.setImageBitmap(list_byte.get(position).getBitmap());
				}

				view.setBackgroundColor(getResources().getColor(R.color.gray));
				PreviewPictureActivity.this.position = position;
				title_text.setText((position + 1) + "/" + list_byte.size());
			}
		});

		// When the MainApplication list is empty, the strip keeps the empty list and isNull
		// becomes false.
		if (MainApplication.getInstance().getBitmapList() != null
				&& MainApplication.getInstance().getBitmapList().size() > 0) {
			list_byte = MainApplication.getInstance().getBitmapList();
			mAdapter.refesh(list_byte);
			mHorizontalScrollView.initDatas(mAdapter);
			// Uses the requested index from the intent, which is the local variable and not the
			// field.
			mHorizontalScrollView.setView(position);
			this.position = position;
			isNull = true;
		} else {
			isNull = false;
		}
		if (id == 1) {
			Intent intent = new Intent();
			Log.e("id", "id = 1 + ");
			intent.setClass(this, TestPicActivity.class);
			startActivityForResult(intent, CHOOSE_PICTURE);
		} else if (id == 2) {
			takePicture();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok:
			// Ten or more images are refused with a toast and the screen stays open.
			if (list_byte.size() > 9) {
				Toast.makeText(this, getResources().getString(R.string.more_picture), Toast.LENGTH_LONG).show();
			} else {
				if (isNull) {
					setResult(111113, new Intent().putExtra("imageId", imageId.toString()));
				}else {
					setResult(RESULT_OK);
				}
				// Stores the list back so the caller can read the final set from MainApplication.
				MainApplication.getInstance().setBitmapList(list_byte);
				finish();
			}
			break;

		case R.id.back:
			// Chooses the result code the same way as the ok button, but does not call
			// setBitmapList.
			if (isNull) {
				setResult(111113, new Intent().putExtra("imageId", imageId.toString()));
			}else {
				setResult(RESULT_OK);
			}
			finish();
			break;

		case R.id.delete:
			if (list_byte.size() > 0) {
				if (list_byte.get(position).getImgurl() != null) {
					// The id is the last "/" segment after the first "//", with ".png" removed.
					// For "a//b/c/42.png" the id is "42".
					String[] str = list_byte.get(position).getImgurl().split("//");
					String[] str1 = str[1].split("/");
					// The id is recorded even when isDelete is false, so the caller still receives
					// it.
					imageId.append(str1[str1.length - 1].replace(".png", "")).append(",");
					final String image_id = str1[str1.length - 1].replace(".png", "");
					if (isDelete) {
						new Thread() {
							public void run() {
								JsonObject.deleteimage(PreviewPictureActivity.this, image_id);
							}
						}.start();
					}
				}
				// When this removes the last image, the list is stored back and the screen closes
				// with the collected ids.
				list_byte.remove(position);
				if (list_byte.size() > 0) {
					mAdapter.refesh(list_byte);
					mHorizontalScrollView.initDatas(mAdapter);
				} else {
					setResult(111113, new Intent().putExtra("imageId", imageId.toString()));
					MainApplication.getInstance().setBitmapList(list_byte);
					finish();
				}
			}
			break;

		case R.id.editer:
			if (list_byte.size() > 0) {
				// Hands the bitmap over through MainApplication. The edit screen's answer comes
				// back as request 2.
				MainApplication.getInstance().setBitmap(list_byte.get(position).getBitmap());
				Intent intent = new Intent();
				intent.setClass(this, ModifyPictureActivity.class);
				startActivityForResult(intent, 2);
			}
			break;

		case R.id.select:
			showPicturePicker(PreviewPictureActivity.this);
			break;

		default:
			break;
		}
	}

	// 拍照
	public void takePicture() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// A millisecond timestamp gives each capture its own file name, in the form
		// "capture<millis>.jpg".
		filename = "capture" + System.currentTimeMillis() + ".jpg";

		// 指定调用相机拍照后照片的储存路径
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));

		// Request 3 makes onActivityResult read the photo back from filename.
		startActivityForResult(openCameraIntent, 3);
	}

	public void showPicturePicker(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getResources().getString(R.string.picture_source));
		builder.setNegativeButton(getResources().getString(R.string.cancel), null);
		// The item order must match TAKE_PICTURE (0) and CHOOSE_PICTURE (1), because which is
		// compared against those constants.
		builder.setItems(new String[] {getResources().getString(R.string.take_picture), getResources().getString(R.string.photo) },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case TAKE_PICTURE:
							takePicture();
							break;
						case CHOOSE_PICTURE:
							Intent intent = new Intent();
							intent.setClass(PreviewPictureActivity.this, TestPicActivity.class);
							startActivityForResult(intent, CHOOSE_PICTURE);
							break;
						}
					}
				});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHOOSE_PICTURE:
			// The picker leaves its chosen paths in MainApplication. A null or empty list closes
			// this screen.
			final List<String> list = MainApplication.getInstance().getPaths();
			if (list != null && list.size() > 0) {
				pro.show();
				// Each path is decoded into a downscaled bitmap by Util.getSmallBitmap off the UI
				// thread. The counter and strip are then rebuilt and the dialog dismissed on the
				// UI thread.
				new Thread() {
					public synchronized void run() {
						for (String str : list) {
							ShopImage image = new ShopImage();
							image.setBitmap(Util.getSmallBitmap(str));
							list_byte.add(image);
						}
						PreviewPictureActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								title_text.setText((position + 1) + "/" + list_byte.size());
								mHorizontalScrollView.initDatas(mAdapter);
								pro.dismiss();
							}
						});
					}
				}.start();
			} else {
				finish();
			}
			break;
		// On RESULT_OK the edited bitmap replaces the image at position but goes to the front of
		// the list, not back to its old index.
		case 2:
			if (resultCode == RESULT_OK) {
				list_byte.remove(position);
				ShopImage image = new ShopImage();
				image.setBitmap(MainApplication.getInstance().getBitmap());
				list_byte.add(0, image);
				mAdapter.refesh(list_byte);
				mHorizontalScrollView.initDatas(mAdapter);
			}
			break;
			
		case 3:
			// Rebuilds the path that takePicture gave the camera. A downscaled bitmap is appended
			// only if the file can be read.
			String path = Environment.getExternalStorageDirectory().getPath()+"/"+filename;
			if(BitmaptoCard.readFileToBuffer(path)!=null){
				Bitmap bitmap = Util.getSmallBitmap(path);
			ShopImage imagebitmap = new ShopImage();
			imagebitmap.setBitmap(bitmap);
			list_byte.add(imagebitmap);
			mHorizontalScrollView.initDatas(mAdapter);
			}
			break;
		}
	}
}
