/*
 * A single Robolectric test of LanguageActivity opened with "setting" set to "1". It waits for the
 * server's language list, clicks the row whose code is "en" and then checks the stored locale, the
 * configuration locale, the application language and that the next intent starts HomeActivity with
 * gotoMy set to 1.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** On the first run the user picks a language; it is stored and Home opens with the login. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest extends AppTestBase {

    @Test
    public void pickingEnglishStoresItAndOpensHome() {
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class,
                new Intent().putExtra("setting", "1")).setup().get();
        // the server's languages replace the built-in three (and their order) when they come
        settleUntil(() -> MainApplication.getInstance().getLgList().size() > 0, 10000);
        ListView list = screen.findViewById(R.id.lv_language);
        // The row is found by its code, because the server decides the order of the rows.
        int english = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("en".equals(codeAt(list, i))) {
                english = i;
            }
        }
        // Position and id are both passed as the row index.
        list.performItemClick(list.getChildAt(english), english, english);
        // Lets the work done by the click run before the checks.
        settle(300);

        assertEquals("en", RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                .getString("locale", null));
        assertEquals(Locale.ENGLISH, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("gotoMy", 0));
        assertEquals("en", MainApplication.getInstance().getLanguage());
    }

    private static String codeAt(ListView list, int i) {
        Object item = list.getAdapter().getItem(i);
        // Items that aren't Languages give null, so they never match "en".
        return item instanceof com.example.bean.Languages ? ((com.example.bean.Languages) item).getCode() : null;
    }
}
