/*
 * Signs in, opens the donate screen for organization "1" and adds goods with bt_add_yes. It then
 * sets the month count on the dialog's LoopView wheel before ordering. turnMonthsToTwelve leaves
 * the dialog open, so each test chooses whether to confirm or cancel. payAndTakeOrder goes through
 * the payment popup and returns the newest donation_orders record. The totals on screen are
 * compared with the months and price the order stored.
 */
package com.brivoRa.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.BuyerLogin;
import com.bravimex.global2buy.R;
import com.brivoRa.util.LoopView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A donation over several months: the total shown is the goods total times the months, and it is what the order charges. */
@RunWith(RobolectricTestRunner.class)
public class SoonDonateActivityRulesTest extends BuyerLogin {

    @Test
    public void severalMonthsTotalIsTheGoodsTotalTimesTheMonths() throws Exception {
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoonDonateActivity.class).putExtra("organization_id", "1");
        Activity donate = Robolectric.buildActivity(SoonDonateActivity.class, intent).setup().get();
        settleUntil(() -> donate.findViewById(R.id.bt_add_yes) != null, 10000); // the goods have loaded
        press(donate.findViewById(R.id.bt_add_yes));
        // Two presses make two units at 79.0, so the goods total is 158.0.
        press(donate.findViewById(R.id.bt_add_yes));

        // the month wheel turned to its last row: 12 months
        Dialog months = turnMonthsToTwelve(donate);
        press(months.findViewById(R.id.button_sure));

        String dollars = donate.getString(R.string.dollars);
        assertEquals(dollars + "158.0", ((TextView) donate.findViewById(R.id.tv_goods_all_money)).getText().toString());
        // 158.0 of goods times 12 months gives 1896.0, which the order stores with two decimals as
        // 1896.00.
        assertEquals(dollars + "1896.0", ((TextView) donate.findViewById(R.id.tv_all_money)).getText().toString());

        Map<String, Object> order = payAndTakeOrder(donate);
        assertEquals("12", order.get("months"));
        assertEquals("1896.00", order.get("price"));
    }

    @Test
    public void cancelledMonthChoiceKeepsOneMonth() throws Exception {
        loginBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoonDonateActivity.class).putExtra("organization_id", "1");
        Activity donate = Robolectric.buildActivity(SoonDonateActivity.class, intent).setup().get();
        settleUntil(() -> donate.findViewById(R.id.bt_add_yes) != null, 10000); // the goods have loaded
        press(donate.findViewById(R.id.bt_add_yes));

        // the month wheel turned to 12 months, then the choice cancelled: the donation stays one month
        Dialog months = turnMonthsToTwelve(donate);
        press(months.findViewById(R.id.button_cancle));

        String dollars = donate.getString(R.string.dollars);
        // After cancelling, the label stays the this-month string and the total stays 79.0, one
        // unit for one month.
        assertEquals(donate.getString(R.string.soon_donate_this_month), ((TextView) donate.findViewById(R.id.tv_month)).getText().toString());
        assertEquals(dollars + "79.0", ((TextView) donate.findViewById(R.id.tv_all_money)).getText().toString());

        Map<String, Object> order = payAndTakeOrder(donate);
        assertEquals("1", order.get("months"));
        assertEquals("79.00", order.get("price"));
    }

    /** Opens the month wheel and turns it to its last row, 12 months; the dialog stays open. */
    private Dialog turnMonthsToTwelve(Activity donate) {
        press(donate.findViewById(R.id.rl_selete_month));
        Dialog months = ShadowDialog.getLatestDialog();
        LoopView wheel = months.findViewById(R.id.picker);
        // The drag runs from y 3000 to y 0 over 800 ms of event time, a sweep long enough to carry
        // the wheel to its last row.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 3000, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 10, 0, 0));
        // Idling the main looper for a second runs any scrolling the wheel scheduled, so it rests
        // on a row before the caller presses a button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return months;
    }

    /** Presses "donate now", picks the first payment way and confirms; returns the order the server took. */
    private Map<String, Object> payAndTakeOrder(Activity donate) throws Exception {
        // The count taken before ordering marks the new order: the wait ends once the list grows,
        // and the last record is taken as the new one.
        int before = server.records("donation_orders").size();
        press(donate.findViewById(R.id.btn_soon_pay));
        // Payment rows exist only once the popup's list has filled, so getChildAt(0) is not read
        // before this wait.
        settleUntil(() -> ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_list)).getChildCount() > 0, 10000);
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        press(((ListView) pay.findViewById(R.id.lv_list)).getChildAt(0));
        // The short settle lets the chosen payment way register before the order is confirmed.
        settle(300);
        press(pay.findViewById(R.id.btn_sure_pay));
        settleUntil(() -> server.records("donation_orders").size() > before, 10000);
        List<Map<String, Object>> orders = server.records("donation_orders");
        return orders.get(orders.size() - 1);
    }
}
