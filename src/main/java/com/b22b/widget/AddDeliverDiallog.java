/*
 * Builds a modal form dialog that collects a delivery number and a delivery name and passes button
 * taps to caller-supplied listeners. The caller sets listeners on a Builder, calls create to get a
 * CustomDialog, and in the confirm listener reads the captured text back through the Builder's
 * getters. Neither button dismisses the dialog, so closing it is left to the listeners.
 */
package com.b22b.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.bravimex.global2buy.R;
import com.example.view.CustomDialog;

public class AddDeliverDiallog extends Dialog {

    public AddDeliverDiallog(Context context, int theme) {
        super(context, theme);
    }

    public AddDeliverDiallog(Context context) {
        super(context);
    }

    /**
     * create returns a CustomDialog, not an AddDeliverDiallog, so the two constructors above are
     * not used by this builder.
     */
    public static class Builder {
        private Context context;
        private CustomDialog mCustomDialog;
        private DialogInterface.OnClickListener makeSureListener;
        private DialogInterface.OnClickListener cancleListener;
        /**
         * When true, the back key is swallowed, so the dialog can only be closed through the
         * listeners or by code.
         */
        private boolean isOnkey = true;
        private String deliverNumber;
        private String deliverName;

        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                // Returning true consumes the event, and only the first back press (repeat count
                // 0) is checked.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0 && isOnkey) {
                    return true;
                }
                return false;
            }
        };

        public Builder(Context context, boolean isOnkey) {
            this.context = context;
            this.isOnkey = isOnkey;
        }

        /**
         * Both values stay null until the confirm button has been tapped at least once.
         */
        public String getDeliverNumber() {
            return deliverNumber;
        }

        public String getDeliverName() {
            return deliverName;
        }

        /**
         * The click handlers read this field when tapped, so setting it after create still takes
         * effect; it must be set before the matching button is tapped.
         */
        public Builder setMakesureListener(
                DialogInterface.OnClickListener listener) {
            this.makeSureListener = listener;
            Log.e("CustomerDialog", "setMakesureListener ");
            return this;
        }

        public Builder setCancleListener(
                DialogInterface.OnClickListener listener) {
            this.cancleListener = listener;
            Log.e("CustomerDialog", "setCancleListener ");
            return this;
        }

        /**
         * Each call builds a new dialog and replaces mCustomDialog, so listeners always receive
         * the most recently created dialog.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mCustomDialog = new CustomDialog(context, R.style.Dialog);
            // Together with the key listener, this keeps taps outside the dialog from closing it.
            mCustomDialog.setCanceledOnTouchOutside(false);
            mCustomDialog.setOnKeyListener(keylistener);
            View layout = inflater.inflate(R.layout.custome_add_deliver_dialog,
                    null);
            ButterKnife.bind(context, layout);
            mCustomDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Button mBtnComfirm = (Button) layout.findViewById(R.id.btn_comfirm);
            Button mBtnCancle = (Button) layout.findViewById(R.id.btn_cancle);
            final EditText et_Number = (EditText) layout
                    .findViewById(R.id.et_number);
            final EditText et_Name = (EditText) layout.findViewById(R.id.et_name);
            mBtnComfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Values are stored before the listener runs so its getter calls see them, and
                    // trimming turns "  12 " into "12".
                    deliverNumber = et_Number.getText().toString().trim();
                    deliverName = et_Name.getText().toString().trim();
                    makeSureListener.onClick(mCustomDialog,
                            DialogInterface.BUTTON_POSITIVE);
                    Log.e("CustomerDialog", " deliverNumber == " + deliverNumber);

                }
            });
            mBtnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling leaves any previously confirmed number and name in place.
                    cancleListener.onClick(mCustomDialog,
                            DialogInterface.BUTTON_NEGATIVE);
                    Log.e("CustomerDialog", "deliverName == " + deliverName);
                }
            });

            return mCustomDialog;
        }
        
    }
}
