package com.business.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 21: searching my orders by a service's name finds the order. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends BusinessTestBase {

    @Test
    public void findsMyOrderByServiceName() throws Exception {
        loginMerchant();
        buyPaidVoucher("2", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("name", "myorder");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.store_et_searchs)).setText("Vaccination");
        search.search(null);
        settleUntil(() -> {
            layOut(search);
            return texts(search).contains("City Pet Clinic");
        }, 10000);
        layOut(search);
        String shown = texts(search);
        assertTrue(shown, shown.contains("City Pet Clinic"));
    }
}
