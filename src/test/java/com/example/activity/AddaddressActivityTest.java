package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Jobs 57 and 56: a new delivery address is saved for the user and the address book lists it. */
@RunWith(RobolectricTestRunner.class)
public class AddaddressActivityTest extends AppTestBase {

    @Test
    public void savedAddressIsStoredAndListed() throws Exception {
        TestAccounts.loggedInUser(server);
        String customer = MainApplication.getInstance().getCustomer_id();

        AddaddressActivity form = ShopSteps.addAddress("Wong");
        assertTrue(form.isFinishing());
        assertEquals("Hong Kong Kowloon", ((TextView) form.findViewById(R.id.tv_addr_area)).getText().toString());

        Map<String, Object> stored = null;
        for (Map<String, Object> a : server.records("addresses")) {
            if (customer.equals(String.valueOf(a.get("customer_id")))) {
                stored = a;
            }
        }
        assertEquals("Wong", stored.get("lastname"));
        assertEquals("1 Nathan Road", stored.get("address_1"));
        assertEquals("96", String.valueOf(stored.get("country_id"))); // the region picked on the picker
        assertEquals("1480", String.valueOf(stored.get("zone_id")));
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class).setup().get();
        settleUntil(() -> ((ListView) book.findViewById(R.id.adress_list)).getAdapter().getCount() == 1, 10000);
        ListView list = book.findViewById(R.id.adress_list);
        assertEquals(1, list.getAdapter().getCount());
        String row = CommodityActivityTest.rowText(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("1 Nathan Road"));
    }
}
