/*
 * Reads the picture bytes shared through MainApplication and decodes them through BitmapScale with
 * a bound of twice the kept side. The user can turn the picture in quarter steps. On OK the centre
 * square is written back into that same shared data.
 */
package com.hk.renlania.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.ToastUtil;
import com.hk.renlania.util.BitmapScale;
import com.hk.renlania.util.Util;
import com.syvarix.chatuidemo.ui.BaseActivity;

/**
 * Crops a picture to a square. The picture comes as bytes in MainApplication's data; the square
 * shown (the centre of the picture, turned as the user chose) is what is kept. OK puts the cropped
 * picture back into MainApplication's data as JPEG and returns RESULT_OK; cancel and back return
 * RESULT_CANCELED and leave the data alone. The rotate button is hidden when the extra isShow is
 * false (the caller turned the picture already).
 */
public class BitmapActivity extends BaseActivity implements View.OnClickListener {

	/** Side of the kept square, in pixels. */
	private static final int SIZE = 800;

	private ImageView image;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bitmap);
		setColor();
		image = (ImageView) findViewById(R.id.crop_image);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams params = image.getLayoutParams();
		// Making the image as tall as the screen is wide gives a square display area, matching the
		// square that OK keeps.
		params.height = dm.widthPixels;
		image.setLayoutParams(params);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
		View rotate = findViewById(R.id.crop_rotate);
		rotate.setOnClickListener(this);
		if (!getIntent().getBooleanExtra("isShow", true)) {
			rotate.setVisibility(View.GONE);
		}
		// A null result means the data could not be decoded. The screen then closes with
		// RESULT_CANCELED after a toast, and the shared data is left as it was.
		bitmap = BitmapScale.convertToThumb(MainApplication.getInstance().getData(), 2 * SIZE);
		if (bitmap == null) {
			ToastUtil.NetworkToast(2);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		image.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// The crop uses the current bitmap, which may have been turned, so the kept square
			// faces the way the user left it.
			MainApplication.getInstance().setData(BitmapScale.readBitmap(crop(bitmap)));
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.crop_rotate:
			// Each tap replaces the field with a further 90-degree turn from
			// Util.rotaingImageView, so turns add up and OK sees the latest one.
			bitmap = Util.rotaingImageView(90, bitmap);
			image.setImageBitmap(bitmap);
			break;
		// Cancel, and any other view using this listener, ends the screen without touching the
		// shared data.
		default:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	/** The centre square of source, at most SIZE pixels a side. */
	private static Bitmap crop(Bitmap source) {
		// Example: a 1200x1600 picture gives side 1200, x 0 and y 200, and that square is scaled
		// down to 800x800. A 600x900 picture gives a 600 square at y 150 and stays 600, because
		// the crop never scales up.
		int side = Math.min(source.getWidth(), source.getHeight());
		int x = (source.getWidth() - side) / 2;
		int y = (source.getHeight() - side) / 2;
		Bitmap square = Bitmap.createBitmap(source, x, y, side, side);
		if (side > SIZE) {
			square = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		}
		return square;
	}
}
