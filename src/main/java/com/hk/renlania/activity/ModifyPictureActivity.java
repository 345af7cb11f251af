/*
 * Previews a bitmap held in MainApplication and lets the user confirm, rotate or crop it, passing
 * the image between screens through MainApplication rather than Intent extras. Confirming stores
 * the bitmap back and returns RESULT_OK. Both the rotate and crop screens start with request code
 * 1, and a successful return rebuilds a thumbnail from MainApplication's data, stores it and
 * finishes with RESULT_OK.
 */
package com.hk.renlania.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.hk.renlania.util.BitmapScale;
import com.hk.renlania.util.BitmaptoCard;
import com.syvarix.chatuidemo.ui.BaseActivity;

public class ModifyPictureActivity extends BaseActivity {
	private ImageView img;
	private Bitmap bitmap;
	private int index = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypicture);
		setColor();
		bitmap =MainApplication.getInstance().getBitmap();
		img = (ImageView) findViewById(me.shihao.library.R.id.image);
		img.setImageBitmap(bitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode==RESULT_OK) {
				// The result is always rebuilt from MainApplication's data, not from the returned
				// Intent, whichever screen was opened.
				bitmap = BitmaptoCard.convertToThumb(
						 MainApplication.getInstance().getData(),
						1024);
				 MainApplication.getInstance().setBitmap(bitmap);
				 setResult(RESULT_OK);
				 finish();
			}
			break;
		default:
			break;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok:
			 MainApplication.getInstance().setBitmap(bitmap);
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.trun:
			 // The current bitmap is stored first so the rotate screen can read it from
			 // MainApplication.
			 MainApplication.getInstance().setBitmap(bitmap);
			Intent intents=new Intent();
			intents.setClass(this, TurnPictureActivity.class);
			startActivityForResult(intents, 1);
			break;
		case R.id.cut:
			Intent intent = new Intent();
			// The crop screen receives the image as the data produced by BitmapScale.readBitmap.
			MainApplication.getInstance().setData(BitmapScale.readBitmap(bitmap));
			intent.putExtra("isShow", false);
			intent.setClass(this, BitmapActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
}
