package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.B2BBuyerSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B2B jobs 5-8: the producer page shows the producer's profile and its catalogue, whose row opens the product; the heart adds and removes it from the favourites; chat opens a room with the producer; share hands its link to the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class B2BInfoActivityTest extends B2BBuyerSteps {

    @Test
    public void producerPageShowsProfileAndCatalogue() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods"), 10000);
        assertEquals("Delta Pet Foods", name.getText().toString());
        assertEquals("Foshan", ((TextView) page.findViewById(R.id.tv_shop_address)).getText().toString());
        assertEquals("Dry food", ((TextView) page.findViewById(R.id.zhuying_product)).getText().toString());

        page.findViewById(R.id.layout_2).performClick();
        settle(200);
        ListView products = page.findViewById(R.id.list_service);
        // other tests may add products to the seeded producer (same JVM, same server): find the seeded one's row
        int seeded = -1, shown = 0;
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            View bound = products.getAdapter().getView(i, null, products);
            if ("Bulk kibble 20kg".equals(((TextView) bound.findViewById(R.id.name)).getText().toString())) {
                seeded = i;
                shown++;
            }
        }
        assertEquals(1, shown);
        View row = products.getAdapter().getView(seeded, null, products);
        products.performItemClick(row, seeded, seeded);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(B2BServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("b2b_product_id"));
    }

    private static boolean favourite(String buyer) {
        for (java.util.Map<String, Object> f : server.records("b2b_favorites")) {
            if ((buyer + ":1").equals(f.get("key"))) return true;
        }
        return false;
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() throws Exception {
        String buyer = newBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods"), 10000);
        page.findViewById(R.id.layout_collection).performClick();
        settleUntil(() -> favourite(buyer), 10000);
        assertTrue(favourite(buyer));
        page.findViewById(R.id.layout_collection).performClick();
        settleUntil(() -> !favourite(buyer), 10000);
        assertFalse(favourite(buyer));
    }

    @Test
    public void chatOpensARoomWithTheProducer() throws Exception {
        newBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods"), 10000);
        page.findViewById(R.id.layout_4).performClick();
        settleUntil(() -> startedLast(com.renlania.chat.ui.ChatRoomActivity.class), 10000);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.renlania.chat.ui.ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("100", chat.getStringExtra("cId"));
    }

    @Test
    public void shareHandsTheProducerLinkToTheShareSheet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods"), 10000);
        page.toShare(null); // the share icon's android:onClick
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(com.main.activity.ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("b2b?b2b_id=1", share.getStringExtra("link"));
        assertEquals("b2b", share.getStringExtra("module"));
        assertEquals("Delta Pet Foods", share.getStringExtra("text"));
    }
}
