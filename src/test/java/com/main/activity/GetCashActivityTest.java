/*
 * Covers withdrawing points and managing payout accounts from GetCashActivity, with the point and
 * account setup done by PointSteps. A withdrawal with a wrong password is refused, and with the
 * right one it is recorded as pending while the points drop. A bank card added through
 * AddBankCardActivity becomes the shown account and is then deleted in GetCashWayActivity, each
 * result being handed back to the withdraw screen by hand. The helpers read view texts, walk row
 * trees, and filter server records to the logged-in user.
 */
package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Withdrawing points, and the payout accounts (add a bank card, pick, delete), from the withdraw screen. */
@RunWith(RobolectricTestRunner.class)
public class GetCashActivityTest extends AppTestBase {

    @Test
    public void withdrawsToTheDefaultAccountOnlyWithThePassword() throws Exception {
        String tel = TestAccounts.loggedInUser(server);
        // Redeeming 500 points means the 200-point withdrawal should leave 300.
        PointSteps.redeem(server, tel, 500);
        PointSteps.addAlipay("Ann Lee", "ann@pay.example");

        // The screen stays open after the wrong password. Its default account is the Alipay
        // account added above.
        GetCashActivity screen = PointSteps.withdraw("200", "not-mine");
        assertEquals("ann@pay.example", text(screen, R.id.tv_account));
        assertEquals("Ann Lee", text(screen, R.id.tv_account_name));
        assertFalse(screen.isFinishing());
        // No withdrawal record exists until the right password is given.
        assertTrue(mine("point_withdrawals").isEmpty());

        PointSteps.confirm(screen, "secret1");

        assertTrue(screen.isFinishing());
        List<Map<String, Object>> done = mine("point_withdrawals");
        assertEquals(1, done.size());
        assertEquals("200", done.get(0).get("point"));
        assertEquals("pending", done.get(0).get("status"));
        // Sums every point record of the user, each parsed from its string form. The total must
        // come to 500 less 200, which is 300.
        long left = 0;
        for (Map<String, Object> p : mine("points")) {
            left += Long.parseLong(String.valueOf(p.get("point")));
        }
        assertEquals(300, left);
    }

    @Test
    public void addsABankCardThenDeletesItInThePicker() throws Exception {
        TestAccounts.loggedInUser(server);
        GetCashActivity screen = PointSteps.openWithdraw();
        // With no payout account yet, the add_account view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_account).getVisibility());

        // The "Bank card" button starts AddBankCardActivity for a result, and its Intent is
        // replayed to build the form.
        press(button(screen, "Bank card"));
        Intent toForm = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class, toForm).setup().get();
        // Picking must wait until the private bank_list field is set, since the bank drop-down
        // needs it.
        settleUntil(() -> banksLoaded(form), 10000);
        pick(form.findViewById(R.id.spinner_area), 0);
        // Picks area row 0 and then bank row 1, which the server is expected to store as Peak
        // Savings Bank.
        pick(form.findViewById(R.id.spinner_bank), 1);
        ((TextView) form.findViewById(R.id.et_account_holder)).setText("Ann Lee");
        ((TextView) form.findViewById(R.id.et_account_number)).setText("6222000011112222");
        press(form.findViewById(R.id.bt_save));
        settleUntil(form::isFinishing, 10000);
        assertTrue(form.isFinishing());
        Map<String, Object> card = mine("payout_accounts").get(0);
        assertEquals("Peak Savings Bank", card.get("bank_name"));
        // Returning the form's result makes the withdraw screen show the new card as its account.
        shadowOf(screen).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("6222000011112222", text(screen, R.id.tv_account));
        assertEquals("Ann Lee", text(screen, R.id.tv_account_name));

        press(button(screen, "Payment accounts"));
        Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        GetCashWayActivity picker = Robolectric.buildActivity(GetCashWayActivity.class, toPicker).setup().get();
        ListView accounts = picker.findViewById(R.id.listView);
        settleUntil(() -> accounts.getAdapter() != null, 10000);
        assertEquals(2, accounts.getAdapter().getCount()); // the card, then the "add an account" row
        layOut(picker);
        View row = accounts.getChildAt(0); // the row on the screen
        assertTrue(rowText(row).contains("6222000011112222"));
        // Calls the long-click listener directly for position 0, which shows a popup menu with a
        // delete entry.
        accounts.getOnItemLongClickListener().onItemLongClick(accounts, row, 0, 0);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        press(menu.getContentView().findViewById(R.id.tv_delete));
        // The adapter drops to one item, the add row alone, once the delete reply has come.
        settleUntil(() -> accounts.getAdapter().getCount() == 1, 10000);

        assertTrue(mine("payout_accounts").isEmpty());
        assertEquals(1, accounts.getAdapter().getCount());
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // its screen has no back button: the device key
        // Hands the picker's result back after the back key. With no account left, the withdraw
        // screen shows add_account again.
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        View add = screen.findViewById(R.id.add_account);
        settleUntil(() -> add.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_account).getVisibility());
    }

    /**
     * Reads the private bank_list field by reflection. A non-null value means the banks have
     * loaded.
     */
    private static boolean banksLoaded(AddBankCardActivity form) {
        try {
            java.lang.reflect.Field f = AddBankCardActivity.class.getDeclaredField("bank_list");
            f.setAccessible(true);
            return f.get(form) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theSameAccountTwiceIsRefusedAndTheFormStays() throws Exception {
        TestAccounts.loggedInUser(server);
        PointSteps.addAlipay("Ann Lee", "ann@pay.example");

        // Adds the same Alipay holder and address a second time.
        AddAilPayActivity again = PointSteps.addAlipay("Ann Lee", "ann@pay.example");

        assertFalse(again.isFinishing());
        // Only the first account is stored.
        assertEquals(1, mine("payout_accounts").size());
    }

    /** Opens a drop-down and taps its row. */
    private static void pick(View spinner, int position) {
        // Pressing the spinner shows a PopupWindow, and the row at the given position is pressed
        // inside its listView.
        press(spinner);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(R.id.listView);
        settleUntil(() -> rows.getChildCount() > position, 10000); // the drop-down has laid out its rows
        press(rows.getChildAt(position).findViewById(R.id.layout_container));
    }

    /**
     * Collects the views whose text contains the label, ignoring case, and returns the first as a
     * Button. When none match, found.get(0) throws.
     */
    static Button button(Activity screen, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first, adding each TextView's text followed by " | ". A row with
     * an Alipay label and an amount of 300 reads "Alipay | 300 | " and so on. Views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    static String rowText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " | ";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                b.append(rowText(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Keeps the records of one table whose customer_id, compared as a string, is the logged-in
     * user's. The result is an empty list when none match.
     */
    static List<Map<String, Object>> mine(String table) {
        String me = MainApplication.getInstance().getCustomer_id();
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> r : server.records(table)) {
            if (me.equals(String.valueOf(r.get("customer_id")))) {
                out.add(r);
            }
        }
        return out;
    }
}
