/*
 * Shows the bitmap held by MainApplication and lets the user rotate it, crop it through
 * BitmapActivity, confirm it or leave. Image data moves through MainApplication's setData, getData
 * and setBitmap instead of intent extras.
 */
package com.hk.renlania.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.hk.renlania.util.BitmapRotating;
import com.hk.renlania.util.BitmapScale;
import com.hk.renlania.util.BitmaptoCard;
import com.syvarix.chatuidemo.ui.BaseActivity;

/**
 * 旋转拍照后或从相册得到的图片 对话框Action类
 * 
 */
public class TurnPictureActivity extends BaseActivity {
	private ImageView img;
	private Bitmap bitmap;
	/**
	 * i is never changed, so each rotate press passes 90 degrees and rotates the already rotated
	 * bitmap again.
	 */
	private int i=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trunpicture);
		setColor();
		bitmap=MainApplication.getInstance().getBitmap();
		img = (ImageView) findViewById(me.shihao.library.R.id.image);
		img.setImageBitmap(bitmap);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode==RESULT_OK) {
				// The cropped bytes that BitmapActivity left in MainApplication are converted with
				// a 1024 limit, stored as the shared bitmap, and returned as RESULT_OK.
				bitmap=BitmaptoCard.convertToThumb(MainApplication.getInstance().getData(), 1024);
				MainApplication.getInstance().setBitmap(bitmap);
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.ok:
			// Stores the current, possibly rotated, bitmap's data for the caller to read after
			// RESULT_OK.
			MainApplication.getInstance().setData(BitmapScale.readBitmap(bitmap));
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.cut:
			Intent intent = new Intent();
			// The data is stored before BitmapActivity starts, so it can read it there; its result
			// comes back under request code 1.
			MainApplication.getInstance().setData(BitmapScale.readBitmap(bitmap));
			intent.putExtra("isShow", false);
			intent.setClass(this, BitmapActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.trun:
			bitmap=BitmapRotating.rotaingImageView(i*90, bitmap);
			img.setImageBitmap(bitmap);
			break;

		default:
			break;
		}
	}
	
}
