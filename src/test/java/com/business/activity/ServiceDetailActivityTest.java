package com.business.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.business.BusinessTestBase;
import com.example.app.MainApplication;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Job 5: a logged-in buyer adds a service to the cart from its page; the line is on the server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailActivityTest extends BusinessTestBase {

    @Test
    public void addToCartPutsTheServiceInTheServerCart() throws Exception {
        TestAccounts.loggedInUser(server); // a new account, whose cart is empty
        String me = MainApplication.getInstance().getCustomer_id();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceDetailActivity.class)
                .putExtra("shop_product_id", "2");
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        settleUntil(() -> texts(detail).contains("Vaccination"), 10000);
        assertTrue(texts(detail), texts(detail).contains("Vaccination"));
        press(withHandler(detail, "upData"));
        settleUntil(() -> server.records("shop_carts").stream().anyMatch(c -> "2".equals(String.valueOf(c.get("shop_product_id"))) && me.equals(String.valueOf(c.get("customer_id")))
                && "3".equals(String.valueOf(c.get("shop_product_attribute_id")))), 10000);
        List<Map<String, Object>> lines = server.records("shop_carts");
        assertTrue(lines.toString(), lines.stream().anyMatch(c -> "2".equals(String.valueOf(c.get("shop_product_id"))) && me.equals(String.valueOf(c.get("customer_id")))
                && "3".equals(String.valueOf(c.get("shop_product_attribute_id")))));
    }
}
