/*
 * Builds a two-button dialog from the dialog_tel layout. The Builder keeps an optional listener
 * for each button. create() inflates the layout, wires both buttons and returns the dialog, which
 * the caller must still show.
 */
package com.example.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bravimex.global2buy.R;

/**
 * The one-time question after login whether to look for friends among the phone contacts:
 * the positive button declines, the negative one goes to the contacts.
 */
public class TelDialog extends Dialog {

	public TelDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeButtonClickListener = listener;
			return this;
		}

		public TelDialog create() {
			// The button handlers read the Builder's listener fields when a button is clicked, not
			// now. So a setter called after create() still applies to this dialog.
			final TelDialog dialog = new TelDialog(context, R.style.Dialog);
			// Only touches outside are ignored; the back key can still cancel, because the dialog
			// stays cancelable.
			dialog.setCanceledOnTouchOutside(false);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_tel, null);
			dialog.setContentView(layout);
			((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// When a listener is set, it gets the dialog itself and decides whether to
					// dismiss it. Without a listener the click only closes the dialog.
					if (positiveButtonClickListener != null) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (negativeButtonClickListener != null) {
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					} else {
						dialog.dismiss();
					}
				}
			});
			return dialog;
		}
	}
}
