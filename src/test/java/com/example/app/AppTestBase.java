package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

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
    public static void settleUntil(BooleanSupplier done, long maxMillis) {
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

    /** True when the screen started last is the given one (Robolectric hands back the last started first). */
    protected static boolean startedLast(Class<?> screen) {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return last != null && last.getComponent() != null && screen.getName().equals(last.getComponent().getClassName());
    }

    /**
     * True once no worker thread of the screen (its anonymous classes) runs; what they posted has then run on the main thread.
     * A thread the app has just started (new Thread(), with its default name) and that has no frame of its own code yet
     * counts too, as it may be the screen's.
     */
    protected static boolean workersDone(Class<?> screen) {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> worker : Thread.getAllStackTraces().entrySet()) {
            StackTraceElement[] stack = worker.getValue();
            if (worker.getKey().getName().startsWith("Thread-")
                    && (stack.length == 0 || stack.length == 1 && stack[0].getClassName().equals(Thread.class.getName()))) return false;
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(screen.getName() + "$")) return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * A slow server: the user takes the step and leaves the screen before the answer comes. Returns
     * what the screen's worker threads threw once they ended, which kills the app on a device.
     */
    protected static List<Throwable> crashesLeaving(ActivityController<?> screen, Runnable step, Class<?> worker) {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            synchronized (server) {
                step.run();
                screen.pause().stop().destroy();
            }
            settleUntil(() -> workersDone(worker), 10000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    /**
     * True once no AsyncTask of the app waits or runs (execute() runs them one after another on
     * AsyncTask's serial executor) and what they posted to the main thread has run.
     */
    protected static boolean tasksDone() {
        if (!serialExecutorIdle()) return false;
        shadowOf(Looper.getMainLooper()).idle();
        return serialExecutorIdle(); // what ran just now started no new task
    }

    private static boolean serialExecutorIdle() {
        Object serial = AsyncTask.SERIAL_EXECUTOR;
        synchronized (serial) { // its execute and scheduleNext hold this lock
            return ReflectionHelpers.getField(serial, "mActive") == null
                    && ((Collection<?>) ReflectionHelpers.getField(serial, "mTasks")).isEmpty();
        }
    }

    /** Presses the view as a user does: only when it shows on the screen (see shown). */
    public static boolean press(View view) {
        return shown(view).performClick();
    }

    /**
     * The view, once checked as a user sees it: it and its parents are shown, it lays out with a size
     * (measured when it is not laid out in a window yet, as a list row handed out by its adapter) and,
     * scrolled to as a user would, it shows on the screen.
     */
    public static <V extends View> V shown(V view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                throw new AssertionError("not shown: " + name(v) + " (looking for " + name(view) + ")");
            }
        }
        int width = view.getWidth(), height = view.getHeight();
        if (!view.isLaidOut()) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        if (width == 0 || height == 0) {
            throw new AssertionError("no size: " + name(view) + " " + width + "x" + height);
        }
        if (view.isLaidOut()) { // scrolled to as a user would, then it must show on the screen
            view.requestRectangleOnScreen(new Rect(0, 0, width, height), true);
            if (!view.getGlobalVisibleRect(new Rect())) {
                throw new AssertionError("off screen: " + name(view));
            }
        }
        return view;
    }

    /** Lays the screen out again at the device's size, as the next frame after new data does (list rows are made then). */
    public static void layOut(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        DisplayMetrics size = activity.getResources().getDisplayMetrics();
        screen.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, size.widthPixels, size.heightPixels);
    }

    /** Time passes and the screen draws its next frame, as a device does: a pager sent to another page by a tab slides there. */
    public static void nextFrame(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at that position as the list lays it out on the screen, once scrolled to as a user scrolls. */
    public static View shownRow(Activity screen, AbsListView list, int position) {
        list.setSelection(position);
        layOut(screen);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) throw new AssertionError("row " + position + " is not on the screen");
        return row;
    }

    /** Taps a row the list laid out: it must show on the screen, then the list hears of the tap. */
    public static void tapRow(AbsListView list, View row) {
        press(row);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the view with a finger: a touch down and up at the centre of its part on the screen, then time for the tap to count. */
    public static void touch(Activity screen, View view) {
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown)) throw new AssertionError("not on the screen: " + name(view));
        View window = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The shown control of the screen whose android:onClick names this handler (such buttons have no id); null if none. */
    protected static View withHandler(Activity activity, String handler) {
        return withHandler(activity.getWindow().getDecorView(), handler);
    }

    private static View withHandler(View view, String handler) {
        Object info = ReflectionHelpers.getField(view, "mListenerInfo");
        Object listener = info == null ? null : ReflectionHelpers.getField(info, "mOnClickListener");
        if (listener != null && listener.getClass().getSimpleName().equals("DeclaredOnClickListener")
                && handler.equals(ReflectionHelpers.getField(listener, "mMethodName"))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withHandler(((ViewGroup) view).getChildAt(i), handler);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
    }

    /** The texts that the activity's shown TextViews (buttons and fields included) hold, in order. */
    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that the view's shown TextViews hold, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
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
