/*
 * Each method builds and shows an AlertDialog on the given Activity and returns at once; results
 * come from the buttons. showPicturePicker hands the choice to the OnclickSelectItem set with
 * setOnclick. showToSkip and showSettlement end the calling Activity themselves with RESULT_OK, so
 * whatever started that Activity for a result sees RESULT_OK. The listener is the only state kept
 * between calls.
 */
package com.business.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bravimex.global2buy.R;
import com.business.activity.PayActivity;
import com.hk.renlania.network.util.Global;

/**
 * The dialogs of the shop forms: where a picture comes from (camera or album, handed to the
 * caller's OnclickSelectItem), errors from the server, skipping the licence upload and the
 * settlement that follows it for a new shop.
 */
public class PictureHelper {
	/**
	 * These are indexes into the item array built in showPicturePicker; the order of that array
	 * must match them.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;

	/**
	 * Read when an entry is tapped, not when the dialog is shown, so it may be set after
	 * showPicturePicker; while it is null a tap does nothing.
	 */
	private OnclickSelectItem onclick;

	public interface OnclickSelectItem {
		void takePicture(int item);

		void selectPicture(int item);
	}

	public void setOnclick(OnclickSelectItem onclick) {
		this.onclick = onclick;
	}

	/**
	 * Asks for the source of a picture; item is handed back to the chosen callback so the caller
	 * knows which picture it is for.
	 */
	public void showPicturePicker(Activity mActivity, final int item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(mActivity.getResources().getString(R.string.picture_source));
		builder.setNegativeButton(mActivity.getResources().getString(R.string.cancel), null);
		builder.setItems(new String[] { mActivity.getResources().getString(R.string.take_picture),
				mActivity.getResources().getString(R.string.photo) }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onclick == null) {
					return;
				}
				// Cancel is the negative button, not an item, so only index 0 or 1 arrives here.
				switch (which) {
				case TAKE_PICTURE:
					onclick.takePicture(item);
					break;
				case CHOOSE_PICTURE:
					onclick.selectPicture(item);
					break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * A single OK button with no action; the error text is passed straight to the message.
	 */
	public void showError(Activity mActivity, String error) {
		new AlertDialog.Builder(mActivity).setTitle(mActivity.getResources().getString(R.string.prompt))
				.setMessage(error).setPositiveButton(mActivity.getResources().getString(R.string.ok), null)
				.create().show();
	}

	/**
	 * A new shop may leave the licence for later: on confirming, the licence screen closes with
	 * RESULT_OK.
	 */
	public void showToSkip(final Activity mActivity, final ProgressDialog pro) {
		new AlertDialog.Builder(mActivity).setTitle(mActivity.getResources().getString(R.string.prompt))
				.setMessage(mActivity.getResources().getString(R.string.biz_skip_hint))
				.setNegativeButton(mActivity.getResources().getString(R.string.cancel), null)
				.setPositiveButton(mActivity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The progress dialog is closed before finish so it does not outlive its
						// Activity; a null or hidden dialog is skipped.
						if (pro != null && pro.isShowing()) {
							pro.dismiss();
						}
						mActivity.setResult(Activity.RESULT_OK);
						mActivity.finish();
					}
				}).create().show();
	}

	/**
	 * After the licence of a new shop is sent: offers the settlement page (the same page as the
	 * store's settlement button); either way the licence screen then closes with RESULT_OK.
	 */
	public void showSettlement(final Activity mActivity) {
		new AlertDialog.Builder(mActivity).setTitle(mActivity.getResources().getString(R.string.settlement))
				.setMessage(mActivity.getResources().getString(R.string.biz_settlement_hint))
				.setCancelable(false)
				.setNegativeButton(mActivity.getResources().getString(R.string.biz_later), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.setResult(Activity.RESULT_OK);
						mActivity.finish();
					}
				})
				.setPositiveButton(mActivity.getResources().getString(R.string.settlement), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent();
						it.setClass(mActivity, PayActivity.class);
						// title is passed as a string resource id, an int, so PayActivity has to
						// read it as an int extra.
						it.putExtra("title", R.string.settlement);
						it.putExtra("URL", Global.settlement);
						// PayActivity starts before this Activity finishes, so the new page opens
						// on top and the caller still gets RESULT_OK.
						mActivity.startActivity(it);
						mActivity.setResult(Activity.RESULT_OK);
						mActivity.finish();
					}
				}).create().show();
	}
}
