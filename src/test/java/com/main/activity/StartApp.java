package com.main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import com.example.app.AppTestBase;
import com.service.FloatingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's host (README, "Start"): with the server stand-in running, the launcher of
 * the manifest is created under Robolectric, and each screen that opens after it is created in
 * turn, printing the texts it shows. Not a test: run it with
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: it binds the services that screens ask for.
        FloatingService floating = Robolectric.setupService(FloatingService.class);
        // Without this registration, a bindService call for FloatingService would find no binder
        // to deliver.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FloatingService.class), floating.onBind(null));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Four screens at most keep the walk finite, and a null intent ends it early when a screen
        // opens nothing further.
        for (int screen = 0; screen < 4 && intent != null; screen++) {
            // The class is resolved from the intent's component name, so whatever the previous
            // screen starts is built, not a fixed list.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The launcher gets 4000 ms for its splash and first replies, and each later screen
            // gets 2000 ms.
            settle(screen == 0 ? 4000 : 2000);
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity));
            // The language screen waits for a choice, so the first row is clicked for the walk to
            // go on.
            if (activity instanceof LanguageActivity) {
                ListView languages = activity.findViewById(com.bravimex.global2buy.R.id.lv_language);
                languages.performItemClick(languages.getChildAt(0), 0, 0);
                settle(500);
            }
            // Takes the intent the screen started and removes it from the queue; a null result
            // ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }
}
