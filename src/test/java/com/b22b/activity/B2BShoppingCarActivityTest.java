/*
 * Drives the buyer's shopping cart in two places: its own screen, and the cart tab of the main
 * screen. Each test starts a new buyer and puts a product in through the product page steps. It
 * then reads the row the list shows, and checks the b2b_carts records where needed. The cart loads
 * again when it comes back into view, so each check follows a leave-and-return step and waits on a
 * condition before asserting.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** A new buyer's cart shows the empty picture; once the product page put the product in, it shows the line the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class B2BShoppingCarActivityTest extends B2BBuyerSteps {

    @Test
    public void cartShowsTheEmptyPictureThenTheStoredLine() throws Exception {
        String buyer = newBuyer();
        // The controller is kept, not just the activity, so the same cart screen can later be
        // paused, stopped, restarted and resumed.
        ActivityController<B2BShoppingCarActivity> screen = Robolectric.buildActivity(B2BShoppingCarActivity.class).setup();
        B2BShoppingCarActivity cart = screen.get();
        ImageView picture = cart.findViewById(R.id.image_bg);
        // The empty state counts only once both hold: the cart list is hidden and the empty
        // picture has a drawable. That way the assertion below never reads a half-loaded screen.
        settleUntil(() -> cart.findViewById(R.id.cart_list).getVisibility() == View.GONE && picture.getDrawable() != null, 10000);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart).getVisibility());

        screen.pause().stop();
        addProductToCart(); // on the product page, then back to the cart, which loads again
        screen.restart().resume();
        ListView lines = cart.findViewById(R.id.controller_list);
        // Both the cart screen's workers must be done and the list must hold a row titled Bulk
        // kibble 20kg. A row index of -1 means the row is not there yet.
        settleUntil(() -> workersDone(B2BShoppingCarActivity.class) && rowWith(lines, "Bulk kibble 20kg") >= 0, 10000);
        View row = shown(shownRow(cart, lines, rowWith(lines, "Bulk kibble 20kg")));
        assertEquals("Delta Pet Foods", ((TextView) row.findViewById(R.id.store_name)).getText().toString());
        assertEquals("Chicken", ((TextView) row.findViewById(R.id.attribute)).getText().toString());
        assertEquals("x10", ((TextView) row.findViewById(R.id.number_tv1)).getText().toString());
        assertEquals("¥ 120.0", ((TextView) row.findViewById(R.id.attribute_price)).getText().toString());
        // Scans every stored cart line and keeps the last one whose customer_id, read as text,
        // equals the new buyer's id. Its fields must match the row shown: product 1, attribute 1,
        // and quantity 10 for x10.
        Map<String, Object> line = null;
        for (Map<String, Object> c : server.records("b2b_carts")) {
            if (buyer.equals(String.valueOf(c.get("customer_id")))) line = c;
        }
        assertEquals("1", String.valueOf(line.get("b2b_product_id")));
        assertEquals("1", String.valueOf(line.get("b2b_product_attribute_id")));
        assertEquals("10", String.valueOf(line.get("quantity")));
    }

    @Test
    public void cartTabShowsTheEmptyPictureThenTheStoredLine() throws Exception {
        newBuyer();
        B2BMainActivity main = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        press(main.findViewById(R.id.rb_shopcar));
        nextFrame(main);
        // The null check is needed because the tab's views are looked up through the main screen
        // and need not exist before the tab has drawn.
        settleUntil(() -> main.findViewById(R.id.image_bg) != null && ((ImageView) main.findViewById(R.id.image_bg)).getDrawable() != null, 10000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_cart).getVisibility());

        // Switching away first means the later cart tab press brings the tab back into view
        // instead of pressing the tab already shown.
        press(main.findViewById(R.id.rb_service));
        addProductToCart(); // on the product page, then back to the cart tab, which loads again
        press(main.findViewById(R.id.rb_shopcar));
        nextFrame(main);
        ListView lines = main.findViewById(R.id.controller_list);
        settleUntil(() -> tasksDone() && rowWith(lines, "Bulk kibble 20kg") >= 0, 10000);
        View row = shown(shownRow(main, lines, rowWith(lines, "Bulk kibble 20kg")));
        assertEquals("Delta Pet Foods", ((TextView) row.findViewById(R.id.store_name)).getText().toString());
        assertEquals("x10", ((TextView) row.findViewById(R.id.number_tv1)).getText().toString());
    }

    @Test
    public void cartTabProducerNameOpensTheProducerPage() throws Exception {
        newBuyer();
        addProductToCart();
        B2BMainActivity main = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        press(main.findViewById(R.id.rb_shopcar));
        nextFrame(main);
        ListView lines = main.findViewById(R.id.controller_list);
        settleUntil(() -> tasksDone() && rowWith(lines, "Bulk kibble 20kg") >= 0, 10000);
        View row = shownRow(main, lines, rowWith(lines, "Bulk kibble 20kg"));
        // Each call to getNextStartedActivity hands back and removes one started screen. Draining
        // the queue here leaves only what the press below starts.
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // screens started earlier in the test are not the producer page
        }
        // Pressing the row's layout view must start B2BInfoActivity with country_id "1" as a
        // string extra.
        press(row.findViewById(R.id.layout));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(B2BInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("country_id"));
    }

    @Test
    public void cartTabStepsALineSoldWithoutPackagesByOne() throws Exception {
        newBuyer();
        addUnpackagedProductToCart();
        B2BMainActivity main = Robolectric.buildActivity(B2BMainActivity.class).setup().get();
        press(main.findViewById(R.id.rb_shopcar));
        nextFrame(main);
        ListView lines = main.findViewById(R.id.controller_list);
        settleUntil(() -> tasksDone() && rowWith(lines, "Puppy chews") >= 0, 10000);
        // findViewById searches a view and its children, so climbing parent by parent from the
        // list stops at the nearest ancestor that holds the edit toggle.
        View page = lines;
        while (page.findViewById(R.id.editex_or_finish) == null) page = (View) page.getParent(); // the cart tab's own bar
        // The add button is pressed only after the toggle. The expected 4 is a single step from
        // the line's starting quantity, the step of one that the test name gives a line without
        // packages.
        press(page.findViewById(R.id.editex_or_finish));
        press(shownRow(main, lines, rowWith(lines, "Puppy chews")).findViewById(R.id.cart_bt_add));
        assertEquals("4", ((TextView) shownRow(main, lines, rowWith(lines, "Puppy chews")).findViewById(R.id.cart_et_num)).getText().toString());
    }
}
