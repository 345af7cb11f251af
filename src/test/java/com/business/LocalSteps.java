/*
 * Helpers the local-shop tests share, working against the in-process stub server and Robolectric
 * views. The voucher and refund helpers read or post through the app's own JSON calls, then check
 * the result in the server's stored records. The view helpers walk view trees depth first to find
 * a TextView with an exact text; rowWith, deleteCartLine and pick build on that search to reach
 * list rows and dialog entries. tapOnMyRefund and deleteCartLine press real controls, then wait
 * with settleUntil until the screen or server shows the effect. Each helper lays out or scrolls
 * before it searches, because only views that are laid out can be found.
 */
package com.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.RefundActivity;
import com.business.entity.Volume;
import com.business.json.HttpCilent;
import com.business.json.JsonObject;
import com.example.app.AppTestBase;
import com.hk.renlania.network.util.Global;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Steps several local-shop tests share: the voucher of an order, a pick in an action sheet. */
public final class LocalSteps {
    private LocalSteps() {
    }

    /** The id of the (first) voucher of a paid order. */
    public static String volumeIdOf(StubServer server, String orderId) {
        // Both sides go through String.valueOf, so an order id stored as a number still matches
        // the string passed in. The records are scanned in stored order and the first match wins.
        for (Map<String, Object> v : server.records("volumes")) {
            if (orderId.equals(String.valueOf(v.get("shop_order_id")))) {
                return String.valueOf(v.get("shop_order_product_volume_id"));
            }
        }
        // Failing here names the order, rather than letting a later step fail on a null voucher
        // id.
        throw new AssertionError("no voucher for order " + orderId);
    }

    /** The order's first voucher as the voucher lists read it (JsonObject's parser). */
    public static Volume volumeOf(String orderId) throws Exception {
        // The call needs an Activity context, so a plain Activity is built and set up only to
        // supply one.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        String list = HttpCilent.getResult(context, Global.getMyVolumeS + "shop_order_id=" + orderId);
        // Parses the "shop_order_product_volumes" array with the same parser the lists use and
        // takes entry 0, so an order with no vouchers throws an index error here.
        return JsonObject.getVolume(new JSONObject(list).get("shop_order_product_volumes").toString()).get(0);
    }

    /** The buyer asks a refund of the order's first voucher (as ApplyRefundActivity posts it); returns the refund's id. */
    public static String askRefund(StubServer server, String orderId) throws Exception {
        // The body carries the voucher id taken from the server's records, a fixed category "1",
        // the cause and an empty image list.
        JSONObject ask = new JSONObject().put("shop_order_product_volume_id", volumeIdOf(server, orderId))
                .put("refund_category_id", "1").put("refund_cause", "Booked twice").put("images", new JSONArray());
        // applyRefund's reply is compared with the literal "success"; any other reply, including
        // null, fails the step.
        if (!"success".equals(JsonObject.applyRefund(Robolectric.buildActivity(Activity.class).setup().get(), ask, null))) {
            throw new AssertionError("refund refused");
        }
        List<Map<String, Object>> refunds = server.records("shop_order_refunds");
        // The refund just made is taken to be the last stored record, so this relies on the server
        // appending new refunds at the end.
        return String.valueOf(refunds.get(refunds.size() - 1).get("shop_order_refund_id"));
    }

    /** Opens my refunds (RefundActivity) and taps the button of the newest refund's row; returns the screen it starts. */
    public static Intent tapOnMyRefund(int button) {
        RefundActivity refunds = Robolectric.buildActivity(RefundActivity.class).setup().get();
        RecyclerView list = refunds.findViewById(R.id.mRecyclerView);
        // Waits up to 10000 ms until the adapter exists and has at least one row, because the list
        // fills from a network reply.
        AppTestBase.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        // View holders exist only after layout, so without this the holder for position 0 would be
        // null.
        BusinessTestBase.layOut(refunds);
        // Position 0 is the newest refund's row; the button id picks which action of that row is
        // pressed.
        AppTestBase.press(list.findViewHolderForAdapterPosition(0).itemView.findViewById(button));
        // Returns null when the press started no screen.
        return Shadows.shadowOf(refunds).getNextStartedActivity();
    }

    /**
     * Deletes the cart line that shows the name, as a user does (its delete control, then OK), with a
     * frame of the screen measured before the server's reply and laid out after it; waits until the
     * line is gone. worker: the screen class whose threads send the deletion.
     */
    public static void deleteCartLine(Activity screen, View list, String name, Class<?> worker) throws InterruptedException {
        AppTestBase.press(rowWith(list, name).findViewById(R.id.delete_cart));
        // Runs pending main-thread work so the confirmation dialog exists before it is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // the dialog hands the press on through the main thread
        // The deletion runs on threads of nested or anonymous classes of the worker screen, whose
        // class names start with its name plus "$". Each such thread is joined for at most 10000
        // ms, so the server's reply has arrived before layout.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(worker.getName() + "$")) thread.join(10000);
        }
        AppTestBase.layOut(screen);
        // Each poll lays the screen out again before searching, because the row only disappears
        // from the views after a new layout.
        AppTestBase.settleUntil(() -> {
            BusinessTestBase.layOut(screen);
            return rowWith(list, name) == null;
        }, 10000);
    }

    /**
     * The list row (a child of a RecyclerView or an AdapterView) that shows this exact text; null if none.
     * When the root is a list whose rows on screen do not show it, the list is scrolled as a user's
     * swipes do, from its top down, until a row shows it (a RecyclerView a row at a time, laid out
     * again at its own size).
     */
    public static View rowWith(View root, String text) {
        // A direct search comes first; scrolling is tried only when the root itself is a list.
        View view = find(root, text);
        if (view == null && root instanceof android.widget.AbsListView) {
            view = scrollTo((android.widget.AbsListView) root, text);
        } else if (view == null && root instanceof RecyclerView) {
            view = scrollTo((RecyclerView) root, text);
        }
        // Climbs from the matching TextView until the view's parent is the list, so the row is
        // returned and not the text inside it. If no list is met on the way up, it yields null.
        while (view != null && !(view.getParent() instanceof RecyclerView || view.getParent() instanceof android.widget.AdapterView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private static View scrollTo(android.widget.AbsListView list, String text) {
        // A list that was never laid out has no rows and cannot scroll, so it is skipped.
        if (list.getHeight() == 0) {
            return null;
        }
        // Scrolls back to the top first, so the search below covers every row from the first down.
        while (list.canScrollList(-1)) {
            list.scrollListBy(-list.getHeight());
        }
        View found = find(list, text);
        while (found == null && list.canScrollList(1)) {
            // Steps by half a height, so a row cut in two at the bottom edge is shown whole on the
            // next step.
            list.scrollListBy(list.getHeight() / 2);
            found = find(list, text);
        }
        return found;
    }

    private static View scrollTo(RecyclerView list, String text) {
        View found = null;
        // Visits each adapter position in turn and stops at the first match. With zero height the
        // loop never runs and null is returned.
        for (int i = 0; found == null && list.getHeight() > 0 && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Measures and lays out at the list's present size, so the scroll takes effect and
            // rows are bound without waiting for a frame.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            found = find(list, text);
        }
        return found;
    }

    private static View find(View view, String text) {
        // contentEquals asks for the whole text to match, so a row with "Dog bath and trim(2)"
        // does not match "Dog bath and trim".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The position of the first row of the list (header and footer included) that its adapter draws with this text; -1 if none. */
    public static int rowOf(android.widget.AdapterView<?> list, String text) {
        android.widget.Adapter adapter = list.getAdapter();
        // getView with a null convert view inflates each row afresh, so rows off screen are
        // checked as well. A missing adapter gives -1.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            StringBuilder out = new StringBuilder();
            collect(adapter.getView(i, null, list), out);
            // Unlike rowWith, this is a substring test over all of a row's texts joined together.
            if (out.toString().contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void collect(View view, StringBuilder out) {
        // Empty TextViews are skipped, and each text is followed by " | ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the entry with this text in the dialog shown last (an ActionSheetDialog, a list dialog). */
    public static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches from the dialog's decor view. A missing dialog, or no entry with that exact
        // text, fails with the text named.
        if (dialog == null || !click(dialog.getWindow().getDecorView(), text)) {
            throw new AssertionError("no \"" + text + "\" in the dialog shown last");
        }
    }

    private static boolean click(View view, String text) {
        // The first TextView whose whole text matches is pressed, and press's result is passed
        // back up.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return AppTestBase.press(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search stops at the first successful press, so only one entry is ever
                // tapped.
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
