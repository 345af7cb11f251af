package com.talleren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Job 45: a buyer opens an agent's product and adds it to the purchase-agent cart. */
@RunWith(RobolectricTestRunner.class)
public class PCSServiceDetailActivityTest extends BusinessTestBase {

    @Test
    public void addsTheProductToTheCart() {
        MainApplication.getInstance().remove(); // the login flag is static: log the last test's user out
        registerBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSServiceDetailActivity.class)
                .putExtra("purchasing_agent_product_id", "1");
        PCSServiceDetailActivity page = Robolectric.buildActivity(PCSServiceDetailActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Tuna cat treats"), 10000);
        assertTrue(texts(page), texts(page).contains("Tuna cat treats"));

        int before = cartQuantity();
        press(page.findViewById(R.id.btn_submit));
        settleUntil(() -> cartQuantity() > before && page.findViewById(R.id.tv_cart_number).getVisibility() == View.VISIBLE, 10000);
        assertEquals(before + 1, cartQuantity());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_cart_number).getVisibility());
    }

    /** The agent product's quantity in all carts (the minimum order, 1, is what the page adds). */
    private static int cartQuantity() {
        int n = 0;
        for (Map<String, Object> c : server.records("purchasing_agent_carts")) {
            if ("1".equals(String.valueOf(c.get("purchasing_agent_product_id")))) {
                n += Integer.parseInt(String.valueOf(c.get("quantity")));
            }
        }
        return n;
    }
}
