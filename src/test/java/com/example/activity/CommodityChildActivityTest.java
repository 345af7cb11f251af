package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Jobs 30, 34 and 35 on the product page: details, add to cart, favourite and unfavourite. */
@RunWith(RobolectricTestRunner.class)
public class CommodityChildActivityTest extends AppTestBase {

    private static CommodityChildActivity open(String productId) {
        CommodityChildActivity screen = Robolectric.buildActivity(CommodityChildActivity.class,
                new Intent().putExtra("id", productId).putExtra("uname", "Cat")).setup().get();
        settleUntil(() -> ((EditText) screen.findViewById(R.id.et_num)).length() > 0, 10000); // the product came
        return screen;
    }

    @Test
    public void showsTheProductFromTheServer() {
        CommodityChildActivity screen = open("3");
        String shown = texts(screen);
        assertTrue(shown, shown.contains("Clumping cat litter 10L"));
        assertTrue(shown, shown.contains("Purr Co"));
        assertTrue(shown, shown.contains("| HKD$45.00 | "));
        // the stock the server holds now (other tests may have bought some)
        assertTrue(shown, shown.contains("| " + screen.getString(R.string.tv_quantity) + server.record("products", "3").get("quantity") + " | "));
    }

    @Test
    public void addToCartPutsTheChosenQuantityInTheUsersCart() throws Exception {
        TestAccounts.loggedInUser(server);
        String customer = MainApplication.getInstance().getCustomer_id();
        CommodityChildActivity screen = open("4");
        screen.findViewById(R.id.buy_now).performClick();
        ((EditText) screen.findViewById(R.id.et_num)).setText("3");
        screen.findViewById(R.id.tv_ok).performClick();
        settleUntil(() -> server.records("cart").stream().anyMatch(c -> (customer + ":4").equals(c.get("key"))), 10000);

        Map<String, Object> line = null;
        for (Map<String, Object> c : server.records("cart")) {
            if ((customer + ":4").equals(c.get("key"))) {
                line = c;
            }
        }
        assertNotNull(line);
        assertEquals("3", String.valueOf(line.get("quantity")));
    }

    @Test
    public void favouriteThenUnfavourite() throws Exception {
        TestAccounts.loggedInUser(server);
        String key = MainApplication.getInstance().getCustomer_id() + ":2";
        CommodityChildActivity screen = open("2");
        screen.findViewById(R.id.commodity_layout_wsc).performClick();
        settleUntil(() -> wish(key) != null && screen.findViewById(R.id.commodity_layout_ysc).getVisibility() == View.VISIBLE, 10000);
        assertNotNull(wish(key));

        screen.findViewById(R.id.commodity_layout_ysc).performClick();
        settleUntil(() -> wish(key) == null, 10000);
        assertNull(wish(key));
    }

    private static Map<String, Object> wish(String key) {
        for (Map<String, Object> w : server.records("wishlist")) {
            if (key.equals(w.get("key"))) {
                return w;
            }
        }
        return null;
    }
}
