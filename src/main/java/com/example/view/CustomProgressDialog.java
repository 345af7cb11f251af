/*
 * A static factory builds a new themed loading dialog on each call; the static field refers only
 * to the latest one.
 */
package com.example.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.bravimex.global2buy.R;

/**
 * The loading dialog of the shop screens: a plain progress dialog that does not close on a tap
 * outside. Build it with createDialog(context).
 */
public class CustomProgressDialog extends Dialog {

	/**
	 * Replaced on every createDialog call.
	 */
	private static CustomProgressDialog customProgressDialog = null;

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog2);
		customProgressDialog.setContentView(R.layout.dialog_shop_progress);
		customProgressDialog.setCanceledOnTouchOutside(false);
		// Centres the window by changing its layout attributes before the dialog is shown.
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
	}
}
