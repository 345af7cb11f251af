/*
 * A screen for editing a set of images. It starts from the paths held by MainApplication: entries
 * containing "http" are shown by URL, and local files are decoded to bitmaps. The grid's first
 * cell is an add button that opens TestPicActivity. Tapping any other cell opens a preview dialog
 * with delete and back buttons. Because the add cell sits at index 0, imageItem index i matches
 * pathList index i−1. ok() writes pathList back to MainApplication and returns the ids of deleted
 * remote images.
 */
package com.hk.renlania.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.testpic.TestPicActivity;
import com.example.util.GlideUtil;
import com.hk.renlania.adapter.AddImageAdapter;
import com.hk.renlania.util.CompressImages;
import com.example.view.MyImageView;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddImagesActivity extends BaseActivity {

	private GridView add_img_gridview;
	private AddImageAdapter adapter;
	// 数据源
	private ArrayList<ShopImage> imageItem = new ArrayList<ShopImage>();
	// 上传图片的路径
	private ArrayList<String> pathList = new ArrayList<String>();
	private Bitmap bmp;
	private String pathImage;
	/**
	 * Holds the paths from the latest picker result; onResume turns them into grid items and then
	 * empties it.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Collects "id," entries for each deleted remote image; ok() trims the trailing comma.
	 */
	private StringBuffer stringBuffer = new StringBuffer();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addimages);

		setColor();
		MainApplication.getInstance().addActivity(this);

		List<String> paths = MainApplication.getInstance().getPaths();

		// Items are seeded before initView inserts the add cell at 0, which shifts them all one
		// place later.
		if (paths.size() > 0) {
			pathList.addAll(paths);
			for (int j = 0; j < paths.size(); j++) {
				ShopImage img = new ShopImage();
				// A path containing "http" anywhere is treated as remote and kept as a URL, with
				// no bitmap.
				if (paths.get(j).indexOf("http") != -1) {
					img.setImgurl(paths.get(j));
				} else {
					Bitmap addbmp = BitmapFactory.decodeFile(paths.get(j));
					img.setBitmap(addbmp);

				}
				imageItem.add(img);
			}
		}

		initView();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 is the one the add cell passes to startActivityForResult.
		case 1:
			if (null != data) {
				// Only the paths are recorded here. onResume, which runs after onActivityResult,
				// builds the bitmaps.
				list = MainApplication.getInstance().getImageList();
				pathList.addAll(list);

			}
			break;

		default:
			break;
		}
	}

	public void initView() {
		add_img_gridview = (GridView) findViewById(R.id.add_imagegridview);
		// 第一格是"添加图片"按钮
		bmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.gridview_addpic);
		ShopImage image = new ShopImage();
		image.setBitmap(bmp);
		imageItem.add(0, image);
		adapter = new AddImageAdapter(getApplicationContext(), imageItem);
		add_img_gridview.setAdapter(adapter);
		add_img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Position 0 is always the add cell inserted in initView.
				if (position == 0) {

					Intent intent = new Intent();
					intent.setClass(AddImagesActivity.this,
							TestPicActivity.class);

					startActivityForResult(intent, 1);

				} else {

					final Dialog dialog = new Dialog(AddImagesActivity.this,
							R.style.dialog);

					FrameLayout fl = new FrameLayout(AddImagesActivity.this);

					LinearLayout ll = new LinearLayout(AddImagesActivity.this);
					ll.setGravity(Gravity.RIGHT | Gravity.TOP);

					LinearLayout lll = new LinearLayout(AddImagesActivity.this);
					lll.setGravity(Gravity.LEFT | Gravity.TOP);

					MyImageView img1 = new MyImageView(AddImagesActivity.this);

					LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
							100, 100);
					parms.rightMargin = 20;

					// Remote items have no bitmap, so they are loaded from their URL with
					// GlideUtil.
					if (imageItem.get(position).getBitmap() == null) {
						GlideUtil.imageLoad(img1, imageItem.get(position)
								.getImgurl());
					} else {
						img1.setImageBitmap(imageItem.get(position).getBitmap());
					}

					ImageView img2 = new ImageView(AddImagesActivity.this);
					img2.setLayoutParams(parms);
					img2.setImageResource(R.drawable.shanchu);
					img2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									AddImagesActivity.this);
							builder.setMessage(getString(R.string.delete_picture));
							builder.setTitle(getString(R.string.tv_systemtip));
							builder.setPositiveButton(
									getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface Dialog1,
												int which) {

											if (imageItem.get(position)
													.getImgurl() != null) {
												String str = imageItem
														.get(position)
														.getImgurl();

												String[] split = str
														.split("//")[1]
														.split("/");

												stringBuffer
														.append(split[split.length - 1]
																.replace(
																		".png",
																		""))
														.append(",");

											}

											// Both lists are trimmed together. pathList uses
											// position−1 because the add cell has no path.
											imageItem.remove(position);
											pathList.remove(position - 1);
											adapter.notifyDataSetChanged();
											dialog.dismiss();
											Dialog1.dismiss();
										}
									});
							builder.setNegativeButton(
									getString(R.string.tv_cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface Dialog,
												int which) {
											Dialog.dismiss();
										}
									});
							builder.create().show();
						}

					});

					ImageView img3 = new ImageView(AddImagesActivity.this);
					LinearLayout.LayoutParams parmss = new LinearLayout.LayoutParams(
							70, 70);
					parmss.leftMargin = 20;
					img3.setLayoutParams(parmss);
					img3.setImageResource(R.drawable.fanhui);
					img3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();

						}
					});

					fl.addView(img1);
					ll.addView(img2);
					lll.addView(img3);
					fl.addView(ll);
					fl.addView(lll);
					dialog.setContentView(fl);
					dialog.show();

				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each picked path is passed to CompressImages.CompressBitmap, decoded and appended.
		// Clearing the list afterwards stops the same picks from being added again on a later
		// resume.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CompressImages.CompressBitmap(list.get(i));
				Bitmap addbmp = BitmapFactory.decodeFile(list.get(i));
				ShopImage img = new ShopImage();
				img.setBitmap(addbmp);
				imageItem.add(img);
				adapter.notifyDataSetChanged();
			}
			list.clear();
		}
	}

	public void ok(View view) {
		Intent intent = new Intent();
		// pathList is saved even when nothing changed, so the next launch starts from this set.
		MainApplication.getInstance().setPaths(pathList);
		// The "imageid" extra is set only if something remote was deleted; for example, "12,34,"
		// becomes "12,34".
		if (stringBuffer.length() > 0) {
			intent.putExtra("imageid", stringBuffer.toString().substring(0,
					stringBuffer.toString().length() - 1));
		}
		// The caller sees result code 4 whether or not the "imageid" extra was added.
		setResult(4, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call made in onCreate.
		MainApplication.getInstance().removeActivity(this);
	}

	/**
	 * Closes without calling setResult or saving paths, so the caller gets RESULT_CANCELED and the
	 * stored paths are left unchanged.
	 */
	public void finish(View view) {
		this.finish();
	}
}
