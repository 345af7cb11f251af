/*
 * Shows a full-width, centred loading dialog with a progress indicator and a message. show()
 * always resets it to the loading state and the default text. onSuccess() switches it to a success
 * animation and closes it after a short delay. The view fields are found in onCreate, which Dialog
 * runs during the first show(), so setText and onSuccess must only be called after the dialog has
 * been shown.
 */
package com.renlania.moments.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravimex.global2buy.R;

/**
 * 自定义Progress的dialog
 */

public class CustomProgressDialog extends Dialog implements DialogInterface.OnDismissListener {

    private TextView tvText;
    private MdStyleProgress progress;
    /**
     * Refers to this dialog so the delayed runnable can close it; it is set once, in onCreate.
     */
    private CustomProgressDialog instance;

    public CustomProgressDialog(Context context) {
        this(context, R.style.CustomProgressDialog1);
    }

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customprogress);
        // Touch-outside cancelling stays off while loading; the success path turns it on only
        // until the dialog closes.
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        tvText = (TextView) findViewById(R.id.tv_text);
        progress = (MdStyleProgress) findViewById(R.id.progress);
        instance = this;
    }

    @Override
    public void show() {
        super.show();
        progress.setStatus(MdStyleProgress.Status.Loading);
        tvText.setText(getContext().getResources().getString(R.string.circle_loading));
    }

    public void setText(String msg) {
        if (!TextUtils.isEmpty(msg))
            tvText.setText(msg);
    }

    //加载成功
    public void onSuccess(String msg) {
        progress.setStatus(MdStyleProgress.Status.LoadSuccess);
        progress.startAnima();
        tvText.setText(msg);
        onDismiss();
    }

    /**
     * 延迟关闭对话框
     */
    private void onDismiss() {
        setOnDismissListener(this);
        setCanceledOnTouchOutside(true);
        // new Handler() binds to the calling thread's Looper, so onSuccess must run on a thread
        // that has one, normally the main thread; the 800 ms delay keeps the success animation and
        // message visible before dismissal.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (instance != null)
                    instance.dismiss();
            }
        }, 800);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Turns touch-outside cancelling off again after the delayed close, so the next show()
        // starts modal.
        setCanceledOnTouchOutside(false);
    }

}
