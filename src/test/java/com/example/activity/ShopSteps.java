/*
 * Helpers that drive the app's own screens to set up a cart, an address or an order before a test.
 * They inherit AppTestBase's static helpers and server, and a private constructor keeps them from
 * being instantiated. addToCart works on the product page, addAddress works through the address
 * form and its region picker, and checkOut goes from the cart through SubmitOrdersActivity. Each
 * step waits on the screen or the server rather than on a fixed time. checkOut and addToCart
 * expect a logged-in user, and checkOut expects the cart to hold something.
 */
package com.example.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.example.app.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.widget.RadioGroup;

import java.util.Map;

import stubserver.StubServer;

/** Shop steps that several tests start from, done on the app's own screens. */
final class ShopSteps extends AppTestBase {
    /**
     * Only the static steps are used, so no instance is made.
     */
    private ShopSteps() {
    }

    /** Puts a product in the logged-in user's cart from the product page. */
    static void addToCart(String productId, int quantity) {
        CommodityChildActivity screen = Robolectric.buildActivity(CommodityChildActivity.class,
                new Intent().putExtra("id", productId)).setup().get();
        settleUntil(() -> ((EditText) screen.findViewById(R.id.et_num)).length() > 0, 10000); // the product came
        // buy_now opens the buy panel; the quantity is typed after it opens and confirmed with
        // tv_ok.
        press(screen.findViewById(R.id.buy_now));
        ((EditText) screen.findViewById(R.id.et_num)).setText(String.valueOf(quantity));
        press(screen.findViewById(R.id.tv_ok));
        // the buy panel closes once the server took the line
        settleUntil(() -> screen.findViewById(R.id.layout_buy).getVisibility() == View.GONE, 10000);
    }

    /** Adds a default delivery address in Kowloon on the address form; returns the form. */
    static AddaddressActivity addAddress(String lastname) {
        AddaddressActivity form = Robolectric.buildActivity(AddaddressActivity.class).setup().get();
        // The area field starts the region picker for a result, which is read next from the form's
        // shadow.
        press(form.findViewById(R.id.tv_addr_area));
        // the region picker: Hong Kong, then Kowloon (which has no districts), and its answer back to the form
        Intent ask = shadowOf(form).getNextStartedActivityForResult().intent;
        AddAddressNextActivity picker = Robolectric.buildActivity(AddAddressNextActivity.class, ask).setup().get();
        ListView areas = picker.findViewById(R.id.lv_area);
        // Each region is tapped in turn; the second list only appears after the first tap. layOut
        // runs inside the wait because list rows are made only when the picker lays out.
        for (String region : new String[] {"Hong Kong", "Kowloon"}) {
            settleUntil(() -> {
                layOut(picker);
                return LocalSteps.rowWith(areas, region) != null;
            }, 10000);
            tapRow(areas, LocalSteps.rowWith(areas, region));
        }
        // The picker finishes once a region without districts is chosen, and only then are its
        // result code and intent set.
        settleUntil(picker::isFinishing, 10000);
        // Activities built one by one are not linked by Robolectric, so the picker's result is
        // handed to the form by hand, as onActivityResult would receive it.
        shadowOf(form).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) form.findViewById(R.id.et_addr_lastname)).setText(lastname);
        ((EditText) form.findViewById(R.id.et_addr_firstname)).setText("Ann");
        ((EditText) form.findViewById(R.id.et_addr_telephone)).setText("61110000");
        ((EditText) form.findViewById(R.id.et_addr_city)).setText("Kowloon");
        ((EditText) form.findViewById(R.id.et_addr_address1)).setText("1 Nathan Road");
        ((EditText) form.findViewById(R.id.et_addr_postcode)).setText("000000");
        // The default checkbox toggles on each press, so it is pressed once on a fresh form.
        press(form.findViewById(R.id.cb_addr_default));
        press(form.findViewById(R.id.tv_addr_save));
        // The form finishes only after the server accepted the address, so a finishing form means
        // the address is stored.
        settleUntil(() -> form.isFinishing(), 10000);
        return form;
    }

    /** Checks out the whole cart with the first payment method, left unpaid; returns the screen opened next. */
    static Intent checkOut() {
        NewCartActivity cart = Robolectric.buildActivity(NewCartActivity.class).setup().get();
        // The cart loads from the server, so the buttons are pressed only once a line is listed.
        settleUntil(() -> ((ListView) cart.findViewById(R.id.listView_cart)).getAdapter().getCount() > 0, 10000);
        press(cart.findViewById(R.id.check_buy));
        press(cart.findViewById(R.id.tv_cart_buy));
        // startedLast only peeks at the intent, so the same intent is then taken with
        // getNextStartedActivity.
        settleUntil(() -> startedLast(SubmitOrdersActivity.class), 10000);
        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SubmitOrdersActivity submit = Robolectric.buildActivity(SubmitOrdersActivity.class, confirm).setup().get();
        settleUntil(() -> ((RadioGroup) submit.findViewById(R.id.rg_submit_pay)).getChildCount() > 0, 10000);
        // The payment options come from the server as radio buttons; the first one is chosen.
        press(((RadioGroup) submit.findViewById(R.id.rg_submit_pay)).getChildAt(0));
        press(submit.findViewById(R.id.tv_submit_ok));
        // the order is placed, then the payment app answers and the order list opens
        settleUntil(() -> startedLast(Orders_allActivity.class), 10000);
        // Returns the intent that opens the order list and takes it off the started list.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The id of the user's latest order on the server. */
    static String lastOrderOf(StubServer server, String customerId) {
        // Keeps the last matching record in the order that server.records returns them; the result
        // is null when the customer has none.
        String id = null;
        for (Map<String, Object> o : server.records("orders")) {
            if (customerId.equals(o.get("customer_id"))) {
                id = String.valueOf(o.get("order_id"));
            }
        }
        return id;
    }
}
