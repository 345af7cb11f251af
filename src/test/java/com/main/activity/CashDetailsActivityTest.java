/*
 * Sets up a logged-in user with 800 redeemed points, an Alipay account, and a 300-point
 * withdrawal. It then opens the withdrawal records from the points screen through its get_details
 * handler and checks the single row. Pressing the row starts WithdrawalsDetailActivity, which is
 * built from the Intent the application recorded. The test waits for the status text before
 * checking the timeline.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The withdrawal records list, then one record's status timeline. */
@RunWith(RobolectricTestRunner.class)
public class CashDetailsActivityTest extends AppTestBase {

    @Test
    public void listsTheWithdrawalAndShowsItsPendingTimeline() throws Exception {
        String tel = TestAccounts.loggedInUser(server);
        PointSteps.redeem(server, tel, 800);
        PointSteps.addAlipay("Ann Lee", "ann@pay.example");
        PointSteps.withdraw("300", "secret1");

        CashDetailsActivity records = PointSteps.openFromPoints("get_details", CashDetailsActivity.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        settleUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
        assertEquals(1, list.getAdapter().getItemCount());
        // ll_image stays hidden when the list has a record.
        assertEquals(View.GONE, records.findViewById(R.id.ll_image).getVisibility());
        layOut(records);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // rowText joins every TextView in the row, each followed by " | ". Checking for "Pending |
        // " therefore matches a whole field rather than part of one.
        String shown = GetCashActivityTest.rowText(row);
        assertTrue(shown, shown.contains("Alipay | ") && shown.contains("300 | ") && shown.contains("Pending | "));

        press(row);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WithdrawalsDetailActivity detail = Robolectric.buildActivity(WithdrawalsDetailActivity.class, next).setup().get();
        settleUntil(() -> !GetCashActivityTest.text(detail, R.id.tv_status_name).isEmpty(), 10000);

        assertEquals("Pending", GetCashActivityTest.text(detail, R.id.tv_status_name));
        assertEquals("Alipay\nann@pay.example(Ann Lee)", GetCashActivityTest.text(detail, R.id.tv_1));
        // The 300 points withdrawn show as an amount ending in 3.00.
        assertTrue(GetCashActivityTest.text(detail, R.id.tv_num).endsWith("3.00"));
        // The third timeline time stays empty while the withdrawal is pending.
        assertEquals("", GetCashActivityTest.text(detail, R.id.tv_time_3));
    }
}
