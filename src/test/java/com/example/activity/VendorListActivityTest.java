package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 29: the direct-delivery vendor list shows the third-party vendors; a vendor opens its products. */
@RunWith(RobolectricTestRunner.class)
public class VendorListActivityTest extends AppTestBase {

    @Test
    public void listsThirdPartyVendorsAndOpensOne() {
        VendorListActivity screen = Robolectric.buildActivity(VendorListActivity.class).setup().get();
        settleUntil(() -> ((ListView) screen.findViewById(R.id.Commodity_list)).getAdapter().getCount() == 1, 10000);

        ListView list = screen.findViewById(R.id.Commodity_list);
        assertEquals(1, list.getAdapter().getCount());
        String row = CommodityActivityTest.rowText(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("Harbour Pets HK"));
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("vendor_id"));
    }
}
