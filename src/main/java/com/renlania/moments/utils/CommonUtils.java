/*
 * Static helpers used across the moments screens. The typed save/get pairs share one private
 * preferences file, so a value saved with one key is read back by the matching getter with a
 * default for missing keys. The two dialog builders inflate their own layouts into an AlertDialog
 * window; the chooser starts the camera with request code 1001, opens VideoActivity, or opens
 * AlbumActivity with the isFirst flag passed through.
 */
package com.renlania.moments.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.renlania.moments.moments.AlbumActivity;
import com.renlania.moments.moments.VideoActivity;

import java.io.File;

/**
 * Helpers shared by the moments screens: preferences, dialogs, toasts and unit conversion.
 */
public class CommonUtils {

    /**
     * Every getter and setter goes through this one file, so keys must be unique across all
     * callers.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.Keys.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringByKey(Context context, String key, String value) {
        // apply() writes in the background; a get right after still sees the new value in memory.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getStringByKey(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveBooleanByKey(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanByKey(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void saveIntByKey(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntByKey(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10dp at density 2.625
        // gives 26.25 + 0.5 = 26.75, so 26 pixels.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isEmpty(CharSequence str) {
        // The literal text "null" counts as empty as well as null or zero length.
        return str == null || str.length() == 0 || str.equals("null");
    }

    public static void showToasts(Context context, String msg) {
        if (context != null)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Colours the status bar of the given screen.
     */
    public static void setStatusStyle(Activity activity, int colorId) {
        // Below Lollipop the status bar colour cannot be set, so the call does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }

    public interface onQuitClickListener {
        void onClick();
    }

    /**
     * operate is a string resource id for the action button. isHideCancel leaves only that button,
     * coloured deep pink. isBlockBack makes the back key do nothing. The listener, which may be
     * null, runs after the dialog is dismissed.
     */
    public static void onShowDialog(Context context, String msg, int operate,
                                    boolean isHideCancel, boolean isBlockBack, final onQuitClickListener listener) {
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.CustomProgressDialog1).create();
        // The custom layout is set only after show(), because AlertDialog installs its own content
        // when first shown and would replace one set earlier.
        dlg.show();
        // Touches outside never close this dialog, so with back blocked too only the buttons can
        // dismiss it.
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_common);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        TextView tvMsg = (TextView) window.findViewById(R.id.tv_msg);
        tvMsg.setText(msg);
        TextView tvOperate = (TextView) window.findViewById(R.id.tv_operate);
        tvOperate.setText(context.getResources().getString(operate));
        if (isHideCancel) {
            window.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            tvOperate.setTextColor(context.getResources().getColor(R.color.deeppink));
        }
        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        tvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
                if (listener != null)
                    listener.onClick();
            }
        });
        if (isBlockBack)
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Consuming the back key's up event stops the dialog from handling it as a
                    // cancel.
                    return i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP;
                }
            });
    }

    /**
     * The publish chooser: take a photo (result 1001 in the caller, saved as /image.jpg), record a
     * video (only when starting a new moment) or pick photos from the album.
     */
    public static void onShowChooseDialog(final Context context, final boolean isFirst) {
        // Unlike the plain dialog, a touch outside closes this one.
        final AlertDialog dlg = new AlertDialog.Builder(context, R.style.CustomProgressDialog1).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_publish);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Later additions to a moment may not include video, so the video row and its divider line
        // are removed.
        if (!isFirst) {
            window.findViewById(R.id.tv_video).setVisibility(View.GONE);
            window.findViewById(R.id.line).setVisibility(View.GONE);
        }
        window.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/image.jpg"));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    ((Activity) context).startActivityForResult(intent, 1001);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure to start the camera, such as no app to handle the intent, is
                    // shown as the no-camera message.
                    showToasts(context, context.getResources().getString(R.string.circle_nocamera));
                }
            }
        });
        window.findViewById(R.id.tv_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                context.startActivity(new Intent(context, VideoActivity.class));
            }
        });
        window.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                Intent intent = new Intent(context, AlbumActivity.class);
                // Passed on so the album screen knows whether it starts a new moment or adds to
                // one.
                intent.putExtra("isFirst", isFirst);
                context.startActivity(intent);
            }
        });
    }
}
