package com.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bravimex.global2buy.R;
import com.business.BusinessTestBase;
import com.business.LocalSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 20: the shops a buyer looked at are listed in the browsing history, newest first; a row opens the shop again. */
@RunWith(RobolectricTestRunner.class)
public class MyFootprintsActivityTest extends BusinessTestBase {

    private static void visit(String shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessInfoActivity.class).putExtra("shop_id", shopId);
        BusinessInfoActivity page = Robolectric.buildActivity(BusinessInfoActivity.class, intent).setup().get();
        settleUntil(() -> texts(page).contains(shopId.equals("1") ? "Clean Paws Grooming" : "City Pet Clinic"), 10000);
    }

    @Test
    public void listsVisitedShops() {
        registerBuyer();
        visit("2");
        visit("1");
        MyFootprintsActivity history = Robolectric.buildActivity(MyFootprintsActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.mRecyclerView);
        settleUntil(() -> list.getAdapter().getItemCount() >= 2, 10000);
        layOut(history);
        String shown = LocalSteps.rows(list);
        assertTrue(shown, shown.indexOf("Clean Paws Grooming") >= 0 && shown.indexOf("City Pet Clinic") > shown.indexOf("Clean Paws Grooming"));
        press(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(BusinessInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shop_id"));
    }
}
