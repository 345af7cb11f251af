/*
 * Covers the join form that creates a shop for a plain buyer account, reached through the home
 * screen's "more" popup. Each test empties the app's cached shop category list, builds
 * BusinessActivity and waits until the list is filled again, because the form's category spinner
 * reads from it. The first test finds the new shop on the server. The second makes the server fail
 * the post and checks that the form stays open and shows the network error toast.
 */
package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** The join form, opened from the shop module's menu with the server's categories, posts a new shop; the server holds it for the user and the form closes. */
@RunWith(RobolectricTestRunner.class)
public class JoininBusinessActivityTest extends BusinessTestBase {

    @Test
    public void postsTheNewShopFromTheShopModule() {
        registerBuyer();
        // The list is emptied so the wait below can only pass once the home screen has filled it
        // again.
        MainApplication.getInstance().setShopCategoryList(new ArrayList<>()); // as a fresh start has it (the event page fills it too)
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        settleUntil(() -> !MainApplication.getInstance().getShopCategoryList().isEmpty(), 10000);
        press(home.findViewById(R.id.imgView_more_1));
        // The popup is outside the activity's views, and its join entry starts the form.
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_joinin));
        // The form is built from the started intent, so it gets whatever extras the home screen
        // put there.
        Activity form = Robolectric.buildActivity(JoininBusinessActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Spinner categories = form.findViewById(R.id.spinner_joinin_category);
        // The third spinner entry must be "Pet hospital". The message shows the entry count if the
        // list is shorter.
        assertEquals(String.valueOf(categories.getAdapter().getCount()), "Pet hospital", categories.getAdapter().getItem(2));
        categories.setSelection(2);
        // The selection is applied after setSelection returns, so a short settle lets it take
        // effect before the fields are filled.
        settle(300);
        ((EditText) form.findViewById(R.id.et_joinin_name)).setText("Happy Tails Spa");
        ((EditText) form.findViewById(R.id.et_joinin_telephone)).setText("21230000");
        ((TextView) form.findViewById(R.id.et_joinin_address)).setText("3 Canton Road");
        ((EditText) form.findViewById(R.id.et_joinin_service_area)).setText("Kowloon");
        ((EditText) form.findViewById(R.id.et_joinin_service_time)).setText("9-18");
        ((EditText) form.findViewById(R.id.et_joinin_description)).setText("Spa for pets");
        press(form.findViewById(R.id.bt_join));
        settleUntil(form::isFinishing, 10000);
        // The shop is matched by name and by the current customer id, so a shop with the same name
        // belonging to another account is not counted.
        Map<String, Object> shop = server.records("shops").stream()
                .filter(x -> "Happy Tails Spa".equals(x.get("name"))
                        && MainApplication.getInstance().getCustomer_id().equals(String.valueOf(x.get("customer_id")))).findFirst().orElse(null);
        assertTrue(server.records("shops").toString(), shop != null);
        // The category id is turned into text and checked only for a leading "2", so a numeric and
        // a string id both pass.
        assertTrue(shop.toString(), "21230000".equals(shop.get("telephone")) && String.valueOf(shop.get("shop_category_id")).startsWith("2"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aFailedPostKeepsTheFormOpen() {
        registerBuyer();
        MainApplication.getInstance().setShopCategoryList(new ArrayList<>());
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        settleUntil(() -> !MainApplication.getInstance().getShopCategoryList().isEmpty(), 10000);
        press(home.findViewById(R.id.imgView_more_1));
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_joinin));
        Activity form = Robolectric.buildActivity(JoininBusinessActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((Spinner) form.findViewById(R.id.spinner_joinin_category)).setSelection(2);
        settle(300);
        ((EditText) form.findViewById(R.id.et_joinin_name)).setText("Paws Corner");
        // The failure is set only after the form is filled, so only the post itself is affected.
        server.markFailing("api/rest/shop", 500, 3); // every try of the post fails, so no reply comes back
        press(form.findViewById(R.id.bt_join));
        // A failed post never finishes the form, so the test waits for the form's background work
        // to end instead.
        settleUntil(() -> workersDone(JoininBusinessActivity.class), 10000);
        // The latest toast must be the network error text.
        assertEquals(form.getString(R.string.tv_NetworkError), ShadowToast.getTextOfLatestToast());
        // The form stays open after the failure.
        assertFalse(form.isFinishing());
    }
}
