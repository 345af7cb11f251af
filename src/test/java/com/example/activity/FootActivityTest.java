package com.example.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.main.activity.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 58: a product the user looked at shows in the browsing history. */
@RunWith(RobolectricTestRunner.class)
public class FootActivityTest extends AppTestBase {

    @Test
    public void viewedProductIsInTheHistory() throws Exception {
        TestAccounts.loggedInUser(server);
        CommodityChildActivity product = Robolectric.buildActivity(CommodityChildActivity.class, new Intent().putExtra("id", "3")).setup().get();
        settleUntil(() -> ((EditText) product.findViewById(R.id.et_num)).length() > 0, 10000); // the product came: the server noted the visit

        FootActivity foot = Robolectric.buildActivity(FootActivity.class).setup().get();
        settleUntil(() -> foot.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE, 10000);
        ListView list = foot.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        String rows = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) >= 0) {
                rows += CommodityActivityTest.rowText(adapter.getView(i, null, list));
            }
        }
        assertTrue(rows, rows.contains("Clumping cat litter 10L"));
    }
}
