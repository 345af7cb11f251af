/*
 * Reads the card and its thumbnail once in onCreate and fills the preview. onClick sends the two
 * WeChat buttons to send, each with the class name of the share screen to open; any other tap just
 * closes. send builds one ACTION_SEND intent pinned to that screen, carrying the title,
 * description and link as text. It attaches the thumbnail as an image when the image can be
 * stored. The screen finishes after every tap, whatever happens.
 */
package com.main.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.Share;
import com.example.util.ToastUtil;

/**
 * A small dialog-styled screen that shares a card (extra "share", with its thumbnail in extra
 * "bitmap") to WeChat: to a chat or to Moments, through WeChat's own share screens. Without
 * WeChat on the device it says so.
 */
public class ActionDialogActivity extends Activity implements View.OnClickListener {
	/**
	 * Package that every share intent is pinned to. resolveActivity finds no match for a component
	 * in it when the app is absent, and that is how the not-installed toast gets chosen.
	 */
	private static final String WECHAT = "com.tencent.mm";
	private Share share;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_dialog);
		share = (Share) getIntent().getSerializableExtra("share");
		bitmap = getIntent().getParcelableExtra("bitmap");
		ImageView img_share = (ImageView) findViewById(R.id.img_share);
		TextView tv_share_title = (TextView) findViewById(R.id.tv_share_title);
		// Both extras are optional; when one is missing, that part of the preview stays as the
		// layout draws it.
		if (bitmap != null) {
			img_share.setImageBitmap(bitmap);
		}
		if (share != null && share.getWechat() != null) {
			tv_share_title.setText(share.getWechat().getTitle());
		}
		findViewById(R.id.tv_wechat_session).setOnClickListener(this);
		findViewById(R.id.tv_wechat_timeline).setOnClickListener(this);
		findViewById(R.id.tv_share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wechat_session:
			send("com.tencent.mm.ui.tools.ShareImgUI");
			break;
		case R.id.tv_wechat_timeline:
			send("com.tencent.mm.ui.tools.ShareToTimeLineUI");
			break;
		default:
			finish();
			break;
		}
	}

	/**
	 * screen is a class name inside WECHAT that receives the intent. Without a card there is
	 * nothing to send, so the method only closes.
	 */
	private void send(String screen) {
		if (share == null || share.getWechat() == null) {
			finish();
			return;
		}
		Share.WechatBean wechat = share.getWechat();
		// Example: title "A", description "B" and url "u" give "A\nB\nu"; Java string joining
		// writes a null field as the text null.
		String text = wechat.getTitle() + "\n" + wechat.getDescription() + "\n" + wechat.getUrl();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(WECHAT, screen));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra("Kdescription", text);
		intent.setType("text/plain");
		if (bitmap != null) {
			try {
				// The target can only get the picture as a Uri in EXTRA_STREAM, so the bitmap goes
				// into the shared image store first. insertImage gives back that Uri as a string,
				// or null when it could not store it; the share then stays plain text with type
				// text/plain.
				String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, wechat.getTitle(), wechat.getDescription());
				if (path != null) {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
					intent.setType("image/*");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Checked before startActivity, which throws ActivityNotFoundException for a component
		// that cannot be resolved.
		if (getPackageManager().resolveActivity(intent, 0) == null) {
			ToastUtil.ToastString(getString(R.string.wechat_not_installed));
		} else {
			startActivity(intent);
		}
		// Reached on every path, so the dialog never stays open after a share button.
		finish();
	}
}
