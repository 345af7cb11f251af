package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.business.activity.ApplyRefundActivity;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.main.activity.HomeActivity;
import com.main.activity.TestAccounts;
import com.hyphenate.chat.ChatClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Job 23: a shipped mall order's after-sales return goes through ApplyRefundActivity; the return is stored and my returns open. */
@RunWith(RobolectricTestRunner.class)
public class MallReturnTest extends AppTestBase {

    @After
    public void leaveTheChat() {
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void returnIsAskedForTheOrder() throws Exception {
        TestAccounts.loggedInUser(server);
        // the home screen loads the order status groups that the order page reads
        TestAccounts.bindFloatingService();
        Robolectric.buildActivity(HomeActivity.class).setup();
        settleUntil(() -> MainApplication.getInstance().getOrder_statusList() != null
                && MainApplication.getInstance().getOrder_statusList().size() == 6, 10000);
        ShopSteps.addAddress("Wong");
        ShopSteps.addToCart("3", 2);
        ShopSteps.checkOut();
        String order = ShopSteps.lastOrderOf(server, MainApplication.getInstance().getCustomer_id());
        server.markPaid(order);
        server.markShipped(order);

        OrdersitemActivity detail = Robolectric.buildActivity(OrdersitemActivity.class, new Intent().putExtra("id", order)).setup().get();
        settleUntil(() -> texts(detail).contains("#" + order), 10000);
        detail.findViewById(R.id.tv_order_after_sales).performClick();
        Intent afterSales = shadowOf(detail).getNextStartedActivity();
        assertEquals(AfterSalesActivity.class.getName(), afterSales.getComponent().getClassName());
        AfterSalesActivity choice = Robolectric.buildActivity(AfterSalesActivity.class, afterSales).setup().get();
        choice.findViewById(R.id.ll_after_sales).performClick();
        ReturnActivity lines = Robolectric.buildActivity(ReturnActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();
        lines.findViewById(R.id.check_all).performClick();
        lines.findViewById(R.id.tv_ok).performClick();
        Intent apply = shadowOf(lines).getNextStartedActivity();
        assertEquals(ApplyRefundActivity.class.getName(), apply.getComponent().getClassName());

        ApplyRefundActivity form = Robolectric.buildActivity(ApplyRefundActivity.class, apply).setup().get();
        form.showDialog(null);
        OrderSteps.waitForDialogWith("Ordered by mistake");
        LocalSteps.pick("Ordered by mistake");
        ((EditText) form.findViewById(R.id.edittext)).setText("Bag was torn");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        form.submit(null);
        settleUntil(() -> startedLast(ReturnOrderActivity.class), 10000);
        assertEquals(ReturnOrderActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        List<Map<String, Object>> refunds = server.records("refunds");
        Map<String, Object> refund = refunds.get(refunds.size() - 1);
        assertEquals(order, String.valueOf(refund.get("order_id")));
        assertEquals("Bag was torn", refund.get("comment"));
        assertEquals("1", String.valueOf(refund.get("need_deliver")));
    }
}
