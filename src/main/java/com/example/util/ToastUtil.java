/*
 * Shows short toasts through the application context. NetworkToast maps codes 0, 1 and 2 to the
 * network error, success and failure strings. Toast routes those codes there and treats any other
 * number as a string resource id, while ToastString shows raw text. Every path swallows
 * exceptions, so a failed toast is silently skipped.
 */
package com.example.util;

import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;

public class ToastUtil {

    private static MainApplication app = MainApplication.getInstance();

    public static void NetworkToast(int type) {
        try {
            if (type == 0) {
                Toast.makeText(app, app.getString(R.string.tv_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
            if (type == 1) {
                Toast.makeText(app, app.getString(R.string.success), Toast.LENGTH_SHORT)
                        .show();
            }
            if (type == 2) {
                Toast.makeText(app, app.getString(R.string.failed), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Android resource ids are never 0, 1 or 2, so these codes cannot clash with a real string id.
     */
    public static void Toast(int type) {
        if (type == 0) {
            NetworkToast(0);
        } else if (type == 1) {
            NetworkToast(1);
        } else if (type == 2) {
            NetworkToast(2);
        } else {
            try {
                Toast.makeText(app, app.getString(type), Toast.LENGTH_SHORT)
                        .show();
            } catch (Exception e) {
            }
        }
    }

    public static void ToastString(String string) {
        try {
            Toast.makeText(app, string, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }
}
