/*
 * Covers the address book end to end for a logged-in user. ShopSteps.addAddress fills and saves
 * the form. The test then checks the record stored on the test server and the row that
 * AddressActivity lists. The second test edits the row by starting the form for a result and
 * feeding that result back to the book. It then deletes the row through a confirm dialog and
 * expects the empty layout. openBook waits for an exact row count, and mine finds the user's
 * stored address by customer id.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

/** A new delivery address is saved for the user and the address book lists it; its row edits and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class AddaddressActivityTest extends AppTestBase {

    @Test
    public void savedAddressIsStoredAndListed() throws Exception {
        // Each test logs in a fresh user, so the book starts empty and openBook(1) expects exactly
        // one address.
        TestAccounts.loggedInUser(server);
        String customer = MainApplication.getInstance().getCustomer_id();

        // The form finishes itself once the save succeeds.
        AddaddressActivity form = ShopSteps.addAddress("Wong");
        assertTrue(form.isFinishing());
        // The area text joins the picked region and zone names with a space.
        assertEquals("Hong Kong Kowloon", ((TextView) form.findViewById(R.id.tv_addr_area)).getText().toString());

        // Keeps the last matching record. With a new user there is only one.
        Map<String, Object> stored = null;
        for (Map<String, Object> a : server.records("addresses")) {
            if (customer.equals(String.valueOf(a.get("customer_id")))) {
                stored = a;
            }
        }
        assertEquals("Wong", stored.get("lastname"));
        assertEquals("1 Nathan Road", stored.get("address_1"));
        assertEquals("96", String.valueOf(stored.get("country_id"))); // the region picked on the picker
        // This is the zone id stored for the area picked on the picker.
        assertEquals("1480", String.valueOf(stored.get("zone_id")));
        AddressActivity book = openBook(1);
        ListView list = book.findViewById(R.id.adress_list);
        assertEquals(1, list.getAdapter().getCount());
        // rowText joins every text of the row with " | ", so a contains check finds the street.
        String row = CommodityActivityTest.rowText(shownRow(book, list, 0));
        assertTrue(row, row.contains("1 Nathan Road"));
    }

    @Test
    public void anAddressIsEditedAndDeletedFromItsRow() throws Exception {
        TestAccounts.loggedInUser(server);
        ShopSteps.addAddress("Wong");
        AddressActivity book = openBook(1);
        ListView list = book.findViewById(R.id.adress_list);

        // The edit button is inside the row, so the row must be laid out by shownRow first.
        press(shownRow(book, list, 0).findViewById(R.id.address_item_edit));
        // The book starts the form for a result. The request intent is needed again when the
        // result is delivered.
        Intent ask = shadowOf(book).getNextStartedActivityForResult().intent;
        // Built from the request intent, the form opens already filled with the stored address.
        AddaddressActivity form = Robolectric.buildActivity(AddaddressActivity.class, ask).setup().get();
        assertEquals("1 Nathan Road", ((TextView) form.findViewById(R.id.et_addr_address1)).getText().toString());
        ((EditText) form.findViewById(R.id.et_addr_address1)).setText("8 Canton Road");
        press(form.findViewById(R.id.tv_addr_save));
        // The save goes to the server and the form finishes only when the reply arrives.
        settleUntil(form::isFinishing, 10000);
        // Robolectric does not route results between screens by itself, so the result is handed
        // back by hand. This is what makes the book reload.
        shadowOf(book).receiveResult(ask, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // rowText is called afresh each poll, because the reload rebinds the row.
        settleUntil(() -> CommodityActivityTest.rowText(shownRow(book, list, 0)).contains("8 Canton Road"), 10000);
        assertEquals("8 Canton Road", mine().get("address_1"));

        press(shownRow(book, list, 0).findViewById(R.id.address_item_delete));
        // Delete asks for a confirmation first, and nothing is removed until it is confirmed.
        OrderSteps.confirm();
        settleUntil(() -> list.getAdapter().getCount() == 0, 10000);

        assertNull(mine());
        // With no addresses left, the book shows its no-address layout.
        assertEquals(View.VISIBLE, book.findViewById(R.id.layout_no_address).getVisibility());
    }

    /** The address book once it lists that many addresses. */
    private static AddressActivity openBook(int count) {
        // Waits for exactly count rows, so leftover or duplicate addresses fail the wait.
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class).setup().get();
        settleUntil(() -> ((ListView) book.findViewById(R.id.adress_list)).getAdapter().getCount() == count, 10000);
        return book;
    }

    /** The user's address on the server, null when there is none. */
    private static Map<String, Object> mine() {
        // Returns the first matching record, while savedAddressIsStoredAndListed keeps the last.
        // They agree when the user has one address.
        String customer = MainApplication.getInstance().getCustomer_id();
        for (Map<String, Object> a : server.records("addresses")) {
            if (customer.equals(String.valueOf(a.get("customer_id")))) {
                return a;
            }
        }
        return null;
    }
}
