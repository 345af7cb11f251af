/*
 * Calls PCSJsonXutil.getShopCart with two refused replies and a null one, and checks the returned
 * cart and the latest toast each time.
 */
package com.talleren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The purchase-agent cart reply that PCSShoppingCarActivity shows: a refusal toasts the server's errors and leaves the cart empty. */
@RunWith(RobolectricTestRunner.class)
public class PCSJsonXutilTest extends AppTestBase {

    @Test
    public void refusedCartToastsTheErrorsAndGivesAnEmptyCart() {
        PCSJsonXutil parser = PCSJsonXutil.getInstance();

        assertEquals(0, parser.getShopCart("{\"success\":false,\"error\":[\"Agent closed\",\"Log in again\"]}", 0).size());
        // An error array is expected to be joined by newlines, in order; only the latest toast can
        // be read, so each check follows its own call.
        assertEquals("Agent closed\nLog in again", ShadowToast.getTextOfLatestToast());

        // Here error is an object, and the toast should carry only its value, without the key.
        assertEquals(0, parser.getShopCart("{\"success\":false,\"error\":{\"warning\":\"Out of stock\"}}", 0).size());
        assertEquals("Out of stock", ShadowToast.getTextOfLatestToast());

        // no reply at all (no network, every try failed): no cart
        assertNull(parser.getShopCart(null, 0));
    }
}
