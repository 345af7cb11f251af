/*
 * Checks that the vendor list shows one third-party vendor as a grid cell. Tapping the cell opens
 * CommodityActivity with that vendor's id.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The direct-delivery vendor list shows the third-party vendors; a vendor opens its products. */
@RunWith(RobolectricTestRunner.class)
public class VendorListActivityTest extends AppTestBase {

    @Test
    public void listsThirdPartyVendorsAndOpensOne() {
        VendorListActivity screen = Robolectric.buildActivity(VendorListActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.gridview_commodity); // the vendors show as a grid first
        // The grid fills from the server; exactly one vendor is expected.
        settleUntil(() -> grid.getAdapter().getCount() == 1, 10000);

        assertEquals(1, grid.getAdapter().getCount());
        View cell = shownRow(screen, grid, 0);
        String row = CommodityActivityTest.rowText(cell);
        assertTrue(row, row.contains("Harbour Pets HK"));
        // tapRow checks that the cell is shown and then tells the grid of the tap, which starts
        // the vendor's product list.
        tapRow(grid, cell);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), open.getComponent().getClassName());
        // The vendor id travels as a string extra.
        assertEquals("2", open.getStringExtra("vendor_id"));
    }
}
