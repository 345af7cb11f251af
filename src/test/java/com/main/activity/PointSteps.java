/*
 * Shared steps for the points tests, each done by pressing the app's own screens against the stub
 * server. It extends AppTestBase only to use its press, layOut, withHandler and settleUntil
 * helpers, and it can't be created. Every step waits for its asynchronous result (balance loaded,
 * panel hidden, screen finishing or a new toast) before it returns, so callers can check results
 * right away. The withdraw steps build on each other: withdraw calls openWithdraw, which calls
 * openFromPoints, which calls openPoints.
 */
package com.main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/** Points steps that several tests start from, done on the app's own screens. */
final class PointSteps extends AppTestBase {
    private PointSteps() {
    }

    /** Opens the points screen and waits for the balance to come. */
    static IntegralActivity openPoints() {
        IntegralActivity screen = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        TextView amount = screen.findViewById(R.id.tv_integral_diyong);
        // The balance text stays empty until the server has answered.
        AppTestBase.settleUntil(() -> amount.getText().length() > 0, 10000);
        return screen;
    }

    /** The platform issues a gift card of that many points; the user redeems it on the points screen. */
    static IntegralActivity redeem(StubServer server, String telephone, int point) {
        // The serial follows from the telephone and the points, so for 500 points it is "GC-" plus
        // the telephone plus "-500", and repeating the same arguments repeats the serial.
        String serial = "GC-" + telephone + "-" + point;
        server.markGiftCardIssued(serial, point);
        IntegralActivity screen = openPoints();
        AppTestBase.press(screen.findViewById(R.id.layout_get));
        ((EditText) screen.findViewById(R.id.et_point_num)).setText(serial);
        ((EditText) screen.findViewById(R.id.et_point_phone)).setText(telephone);
        AppTestBase.press(screen.findViewById(R.id.tv_ok));
        View panel = screen.findViewById(R.id.layout_point);
        // The wait only ends early on success, because the panel stays visible when a redeem is
        // refused.
        AppTestBase.settleUntil(() -> panel.getVisibility() == View.GONE, 10000);
        return screen;
    }

    /** Adds an Alipay payout account on its form; returns the form (finished with the new account as its result, or refused). */
    static AddAilPayActivity addAlipay(String realName, String accountNumber) {
        AddAilPayActivity form = Robolectric.buildActivity(AddAilPayActivity.class, new Intent()).setup().get();
        ((EditText) form.findViewById(R.id.et_real_name)).setText(realName);
        ((EditText) form.findViewById(R.id.et_account_number)).setText(accountNumber);
        // The toast count is taken before saving, so a refusal toast can be told apart from
        // earlier ones.
        int toasts = ShadowToast.shownToastCount();
        AppTestBase.press(form.findViewById(R.id.bt_save));
        // Finishing means the account was saved, and a new toast means it was refused.
        AppTestBase.settleUntil(() -> form.isFinishing() || ShadowToast.shownToastCount() > toasts, 10000);
        return form;
    }

    /** Presses the points screen's button with this handler; returns the screen it opens. */
    static <T extends Activity> T openFromPoints(String handler, Class<T> screen) {
        IntegralActivity points = openPoints();
        layOut(points);
        press(withHandler(points, handler));
        // Reads the intents this activity started, not the application-wide queue.
        Intent next = shadowOf(points).getNextStartedActivity();
        // Fails, naming what did open, when the button started a different screen.
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError(handler + " opened " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Opens the withdraw screen from the points screen's "Cash out" and waits for its default account and tips. */
    static GetCashActivity openWithdraw() {
        GetCashActivity screen = openFromPoints("get_cash", GetCashActivity.class);
        TextView tips = screen.findViewById(R.id.tv_tishi);
        // The tips arrive with the default account, so non-empty tips mean the screen is ready.
        AppTestBase.settleUntil(() -> tips.length() > 0, 10000);
        return screen;
    }

    /** Withdraws points on the withdraw screen to its default account, confirming with the password. */
    static GetCashActivity withdraw(String point, String password) {
        GetCashActivity screen = openWithdraw();
        ((EditText) screen.findViewById(R.id.edit_point)).setText(point);
        confirm(screen, password);
        return screen;
    }

    /** Taps submit on the withdraw screen and answers its password dialog; waits for the screen to close or a toast. */
    static void confirm(GetCashActivity screen, String password) {
        int toasts = ShadowToast.shownToastCount();
        AppTestBase.press(screen.findViewById(R.id.submit));
        // The submit press shows the password prompt as the latest alert dialog, and its custom
        // view is the password field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        AppTestBase.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Finishing means the withdraw went through, and a new toast means it was refused.
        AppTestBase.settleUntil(() -> screen.isFinishing() || ShadowToast.shownToastCount() > toasts, 10000);
    }
}
