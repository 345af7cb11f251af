package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B2B job 5: the producer page shows the producer's profile and its catalogue, whose row opens the product. */
@RunWith(RobolectricTestRunner.class)
public class B2BInfoActivityTest extends AppTestBase {

    @Test
    public void producerPageShowsProfileAndCatalogue() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods"), 5000);
        assertEquals("Delta Pet Foods", name.getText().toString());
        assertEquals("Foshan", ((TextView) page.findViewById(R.id.tv_shop_address)).getText().toString());
        assertEquals("Dry food", ((TextView) page.findViewById(R.id.zhuying_product)).getText().toString());

        page.findViewById(R.id.layout_2).performClick();
        settle(200);
        ListView products = page.findViewById(R.id.list_service);
        View row = products.getAdapter().getView(0, null, products);
        assertEquals(1, products.getAdapter().getCount());
        products.performItemClick(row, 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(B2BServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("b2b_product_id"));
    }
}
