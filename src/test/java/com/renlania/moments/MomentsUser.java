package com.renlania.moments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hk.renlania.activity.RenlaNiaActivity;
import com.main.activity.TestAccounts;
import com.renlania.moments.moments.MomentsListActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The moments tests' steps: a new customer logged in on the app, waits that let lists lay out. */
public final class MomentsUser {
    private MomentsUser() {
    }

    /** Registers and logs in a new customer on MySetting; returns {customer id, nickname}. */
    public static String[] login(StubServer server) throws Exception {
        String tel = TestAccounts.loggedInUser(server);
        for (Map<String, Object> c : server.records("customers"))
            if (tel.equals(String.valueOf(c.get("telephone"))))
                return new String[]{String.valueOf(c.get("customer_id")), String.valueOf(c.get("nickname"))};
        throw new AssertionError("no customer " + tel);
    }

    /**
     * Retrofit (the moments uploads) answers on the main thread only on a Dalvik VM, as on a
     * phone; it picks its platform once, when first used, so upload tests call this first.
     */
    public static void onAPhoneVm() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, MomentsUser.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The feed as a user opens it: the pet circle's "Moments" button. */
    public static MomentsListActivity openFeed() {
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        if (!AppTestBase.press(circle.findViewById(R.id.bt_moments))) throw new AssertionError("Moments not pressed");
        Intent next = shadowOf(circle).getNextStartedActivity();
        if (!MomentsListActivity.class.getName().equals(next.getComponent().getClassName())) throw new AssertionError(next);
        return Robolectric.buildActivity(MomentsListActivity.class, next).setup().get();
    }

    /** Waits (frames included, so new list rows lay out) until the condition holds. */
    public static void waitFor(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the frames go by while the pager slides to the page chosen last (a tab tap scrolls it
     * smoothly): each frame draws the screen, which moves the pager on, until the page fills it.
     */
    public static void slideIn(Activity screen, ViewPager pager) {
        View window = screen.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(frame);
        }
    }

    /** The list row (the parent of the shown TextView that holds the text), or null. */
    public static View rowOf(Activity activity, String text) {
        TextView tv = find(activity.getWindow().getDecorView(), text);
        return tv == null ? null : (View) tv.getParent();
    }

    /** The list item (the child of a RecyclerView or AdapterView) that shows the text, or null. */
    public static View itemOf(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView
                || v.getParent() instanceof android.widget.AdapterView))
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** The shown TextView that holds exactly the text, or null. */
    public static TextView textView(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }
}
