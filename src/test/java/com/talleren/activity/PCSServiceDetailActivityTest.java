package com.talleren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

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
        registerBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PCSServiceDetailActivity.class)
                .putExtra("purchasing_agent_product_id", "1");
        PCSServiceDetailActivity page = Robolectric.buildActivity(PCSServiceDetailActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains("Tuna cat treats"), 3000);
        assertTrue(texts(page), texts(page).contains("Tuna cat treats"));

        page.findViewById(R.id.btn_submit).performClick();
        String me = MainApplication.getInstance().getCustomer_id();
        settleUntil(() -> cartQuantity(me) > 0, 3000);
        assertEquals(1, cartQuantity(me));
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_cart_number)).getText().toString());
    }

    private static int cartQuantity(String customerId) {
        int n = 0;
        for (Map<String, Object> c : server.records("purchasing_agent_carts")) {
            if (customerId.equals(String.valueOf(c.get("customer_id")))) {
                n += Integer.parseInt(String.valueOf(c.get("quantity")));
            }
        }
        return n;
    }
}
