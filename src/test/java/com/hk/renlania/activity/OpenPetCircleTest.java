/*
 * Robolectric test of opening the pet circle from the home screen. It logs in, clears earlier
 * started activities, finds the "Outgoing" cell in the home grid by its text, and taps it twice:
 * the first tap must start the intro screen, the second the circle. The circle is then built from
 * that intent and must show its map and bottom menu. text gathers a cell's visible words for the
 * search.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialLogin;
import com.main.activity.HomeActivity;
import com.main.activity.SwitchActivity;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Open the pet circle: the home grid's "Outgoing" shows its intro once, then opens the map with its bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class OpenPetCircleTest extends SocialLogin {

    @Test
    public void opensTheMapFromHome() {
        login();
        TestAccounts.bindFloatingService();
        // Clears intents started during login and setup, so the next checks see only those from
        // the taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView modules = home.findViewById(R.id.gv_moudle);
        settleUntil(() -> modules.getAdapter().getCount() > 0, 10000);
        // Lays the grid out so its cells exist as child views to search.
        layOut(home);
        View outgoing = null;
        for (int i = 0; i < modules.getChildCount(); i++)
            if (text(modules.getChildAt(i)).contains("Outgoing")) outgoing = modules.getChildAt(i);
        assertNotNull(texts(home), outgoing);

        tapRow(modules, outgoing);
        // Started activities are read from the application, in the order the taps started them.
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        tapRow(modules, outgoing);
        Intent then = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SwitchActivity.class.getName(), first.getComponent().getClassName());
        // The intro is started with id "7" as a string extra.
        assertEquals("7", first.getStringExtra("id"));
        assertEquals(RenlaNiaActivity.class.getName(), then.getComponent().getClassName());

        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class, then).setup().get();
        settle(300);
        assertNotNull(circle.findViewById(R.id.mTexturemap));
        // The bottom menu must show all three of its labels.
        assertTrue(texts(circle), texts(circle).contains("Friend") && texts(circle).contains("Map") && texts(circle).contains("Action"));
    }

    private static String text(View view) {
        // A TextView gives its own text; a group joins its children's texts depth-first with a
        // space after each; any other view gives an empty string.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
        return out.toString();
    }
}
