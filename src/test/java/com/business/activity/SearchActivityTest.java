/*
 * Runs two searches through SearchActivity. One is started with name myorder and looks for an
 * order by its service name. The other is reached from the search button of MyVolumeActivity and
 * looks for a voucher by a piece of its name that contains a space. Each search is started with
 * the screen's own button, and the results are polled with layout passes until the expected name
 * shows.
 */
package com.business.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.renlania.moments.MomentsUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching my orders, and my vouchers (from my vouchers list), by a service's name finds them. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends BusinessTestBase {

    @Test
    public void findsMyOrderByServiceName() throws Exception {
        loginMerchant();
        buyPaidVoucher("2", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("name", "myorder");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.store_et_searchs)).setText("Vaccination");
        press(withHandler(search, "search"));
        settleUntil(() -> {
            layOut(search);
            return texts(search).contains("City Pet Clinic");
        }, 10000);
        layOut(search);
        String shown = texts(search);
        assertTrue(shown, shown.contains("City Pet Clinic"));
    }

    @Test
    public void findsMyVoucherByAServiceNameWithASpace() throws Exception {
        loginMerchant();
        buyPaidVoucher("1", 1);
        Activity vouchers = Robolectric.buildActivity(MyVolumeActivity.class).setup().get();
        press(withHandler(vouchers, "to_search"));
        // The search is built from the intent MyVolumeActivity actually started, so it carries
        // whatever extras that screen sets.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(vouchers).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.store_et_searchs)).setText("bath and");
        // This time the button is found by its "Search" label rather than by its handler.
        press(MomentsUser.textView(search, "Search"));
        settleUntil(() -> {
            layOut(search);
            return texts(search).contains("Dog bath and trim");
        }, 10000);
        assertTrue(texts(search), texts(search).contains("Dog bath and trim"));
    }
}
