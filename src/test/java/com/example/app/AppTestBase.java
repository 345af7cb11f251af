package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Base of the app's Robolectric tests: the server stand-in runs once for the tests' sandbox and
 * Global is pointed at it before the app loads Global.
 */
public abstract class AppTestBase {

    protected static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
            server.applySystemProperties();
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Lets background work run for the given time, running what it posts to the main thread. */
    protected static void settle(long millis) {
        settleUntil(() -> false, millis);
    }

    /** Like settle, but stops as soon as the condition holds (checked on the main thread). */
    protected static void settleUntil(BooleanSupplier done, long maxMillis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + maxMillis;
        do {
            main.idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        main.idle();
    }

    /** The texts that the activity's shown TextViews (buttons and fields included) hold, in order. */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
