/*
 * Drives the producer's two product screens: B2BAddProductActivity as the form for new and edited
 * products, and B2BAddServiceActivity as the product list with its long-press menu. Products are
 * either typed into the form or posted straight to the server by postProduct. Each outcome is read
 * back from the server's b2b_products records as well as from the screens. List rows are found by
 * their shown text, the product name followed by a bracketed count; the tests' data tie that count
 * to the number of specifications, so one spec shows "(1)" and two show "(2)".
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.b22b.B2BBuyerSteps;
import com.bravimex.global2buy.R;
import com.business.LocalSteps;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;
import java.util.Map;

/** The producer adds a product with a specification; the product list shows the seeded one on the shelf, opens one to edit, puts one on and off the shelf and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class B2BAddServiceActivityTest extends B2BBuyerSteps {

    /**
     * Looks the field up under the given root rather than the activity, so the same helper fills
     * both the form's own fields and a specification row's inputs.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void newProductIsSavedWithItsSpecification() {
        // The form saves under the logged-in producer, which is why the saved product must carry
        // b2b_id 1.
        loginProducer();
        B2BAddProductActivity form = Robolectric.buildActivity(B2BAddProductActivity.class).setup().get();
        type(form.getWindow().getDecorView(), R.id.b2b_product_name_edit, "Wet food 400g");
        type(form.getWindow().getDecorView(), R.id.b2b_product_category_edit, "Pet food producers");
        type(form.getWindow().getDecorView(), R.id.b2b_product_brand_edit, "Delta");
        type(form.getWindow().getDecorView(), R.id.b2b_product_minimum_edit, "20");
        // Pressing add creates the specification row that row 0 of the list then shows.
        press(form.findViewById(R.id.b2b_product_add_attribute));
        ListView specs = form.findViewById(R.id.b2b_product_attributes);
        View spec = shownRow(form, specs, 0);
        type(spec, R.id.et_att_input, "Salmon");
        type(spec, R.id.et_price_input, "35");
        type(spec, R.id.et_tao_input, "4");
        press(form.findViewById(R.id.b2b_form_submit));
        settleUntil(form::isFinishing, 10000);
        assertTrue(form.isFinishing());
        Map<String, Object> saved = null;
        // The saved product is found by its name because the test holds no id for it. The loop
        // keeps the last match, so a name left over from an earlier test does not stop the check.
        for (Map<String, Object> p : server.records("b2b_products")) {
            if ("Wet food 400g".equals(p.get("name"))) saved = p;
        }
        assertNotNull(saved);
        assertEquals("1", String.valueOf(saved.get("b2b_id")));
        assertEquals("20", String.valueOf(saved.get("minimum")));
        Map<?, ?> att = (Map<?, ?>) ((List<?>) saved.get("attributes")).get(0);
        assertEquals("Salmon", att.get("name"));
        // The typed 35 comes back as the two-decimal text 35.00, so the comparison is on that
        // formatted string.
        assertEquals("35.00", att.get("price"));
        assertEquals("4", att.get("package_qty"));
    }

    @Test
    public void listPutsAProductOffAndOnTheShelfAndDeletesIt() throws Exception {
        // Each list test posts its own product, so the status changes never touch the seeded
        // product, whose on-shelf state listOpensAProductAndItsEditIsSaved checks.
        String id = postProduct("Dental chews", "Small");
        B2BAddServiceActivity list = Robolectric.buildActivity(B2BAddServiceActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        // The list fills after setup returns, so the row is waited for before any long press.
        settleUntil(() -> row(list, rows, "Dental chews(1)") != null, 10000);

        pressAndHold(list, rows, "Dental chews(1)");
        // The chosen item is handed straight to onContextItemSelected as a RoboMenuItem with that
        // id, instead of clicking an item in a shown menu.
        list.onContextItemSelected(new RoboMenuItem(R.id.Offline));
        // Each action's own refresh must run before the next one starts: it clears the action.
        settleUntil(() -> !list.progress.isShowing() && "offline".equals(server.record("b2b_products", id).get("status"))
                && list.getString(R.string.shop_down).equals(((TextView) row(list, rows, "Dental chews(1)").findViewById(R.id.status)).getText().toString()), 10000);
        // Waiting on the server status alone is not enough. The row's status text changes only
        // after the list reloads, and the progress dialog shows that the reload is still running.
        assertEquals("offline", server.record("b2b_products", id).get("status"));
        assertEquals(list.getString(R.string.shop_down), ((TextView) row(list, rows, "Dental chews(1)").findViewById(R.id.status)).getText().toString());

        pressAndHold(list, rows, "Dental chews(1)");
        list.onContextItemSelected(new RoboMenuItem(R.id.Online));
        // The row is null-checked here because it may be absent while the list reloads, and
        // reading its status view would then throw.
        settleUntil(() -> !list.progress.isShowing() && "online".equals(server.record("b2b_products", id).get("status")) && row(list, rows, "Dental chews(1)") != null
                && !list.getString(R.string.shop_down).equals(((TextView) row(list, rows, "Dental chews(1)").findViewById(R.id.status)).getText().toString()), 10000);
        assertEquals("online", server.record("b2b_products", id).get("status"));

        pressAndHold(list, rows, "Dental chews(1)");
        list.onContextItemSelected(new RoboMenuItem(R.id.delete));
        // Deletion is checked in two waits: first the server record disappears, then the row goes
        // once the list has reloaded.
        settleUntil(() -> server.record("b2b_products", id) == null, 10000);
        assertNull(server.record("b2b_products", id));
        settleUntil(() -> row(list, rows, "Dental chews(1)") == null, 10000);
        assertNull(row(list, rows, "Dental chews(1)"));
    }

    @Test
    public void listOpensAProductAndItsEditIsSaved() throws Exception {
        // This product has minimum 5 and one "Beef" specification priced 9, which the form is
        // expected to show when opened.
        String id = postProduct("Chew sticks", "Beef");
        B2BAddServiceActivity list = Robolectric.buildActivity(B2BAddServiceActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        settleUntil(() -> row(list, rows, "Chew sticks(1)") != null, 10000);
        // the seeded product is on the shelf
        assertEquals(list.getString(R.string.shop_up), ((TextView) row(list, rows, "Bulk kibble 20kg(2)").findViewById(R.id.status)).getText().toString());
        press(row(list, rows, "Chew sticks(1)").findViewById(R.id.item_layout));
        // Robolectric only records the started intent and does not launch the next activity, so
        // the intent is replayed into a new form here.
        android.content.Intent edit = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        B2BAddProductActivity form = Robolectric.buildActivity(B2BAddProductActivity.class, edit).setup().get();
        EditText name = form.findViewById(R.id.b2b_product_name_edit);
        // The form loads the product after setup, so the name is waited for before any other field
        // is read.
        settleUntil(() -> "Chew sticks".equals(name.getText().toString()), 10000);
        assertEquals("Pet food producers", ((EditText) form.findViewById(R.id.b2b_product_category_edit)).getText().toString());
        assertEquals("5", ((EditText) form.findViewById(R.id.b2b_product_minimum_edit)).getText().toString());
        ListView specs = form.findViewById(R.id.b2b_product_attributes);
        assertEquals("Beef", ((EditText) shownRow(form, specs, 0).findViewById(R.id.et_att_input)).getText().toString());

        name.setText("Chew sticks XL");
        type(shownRow(form, specs, 0), R.id.et_price_input, "11");
        press(form.findViewById(R.id.b2b_product_add_attribute));
        View second = shownRow(form, specs, 1);
        type(second, R.id.et_att_input, "Lamb");
        type(second, R.id.et_price_input, "12");
        type(second, R.id.et_tao_input, "2");
        // The first specification's id is read before submitting, so the save can be checked to
        // update that specification in place rather than replace it with a new id.
        String beef = String.valueOf(((Map<?, ?>) ((List<?>) server.record("b2b_products", id).get("attributes")).get(0)).get("b2b_product_attribute_id"));
        press(form.findViewById(R.id.b2b_form_submit));
        settleUntil(form::isFinishing, 10000);
        Map<String, Object> saved = server.record("b2b_products", id);
        assertEquals("Chew sticks XL", saved.get("name"));
        List<?> atts = (List<?>) saved.get("attributes");
        // After the save there are two specifications in order: the edited Beef with its old id
        // and price 11.00, then the added Lamb.
        assertEquals(2, atts.size());
        assertEquals(beef, String.valueOf(((Map<?, ?>) atts.get(0)).get("b2b_product_attribute_id")));
        assertEquals("11.00", ((Map<?, ?>) atts.get(0)).get("price"));
        assertEquals("Lamb", ((Map<?, ?>) atts.get(1)).get("name"));

        // The form's result is delivered to the list by hand. The test expects RESULT_OK to make
        // the list reload and show the new name with "(2)".
        org.robolectric.Shadows.shadowOf(list).receiveResult(edit, android.app.Activity.RESULT_OK, null);
        settleUntil(() -> row(list, rows, "Chew sticks XL(2)") != null, 10000);
        assertNotNull(row(list, rows, "Chew sticks XL(2)"));
    }

    /** The producer logs in, and posts a product of one specification from another device of its own; returns the product's id. */
    private static String postProduct(String name, String spec) throws Exception {
        loginProducer();
        // The body is built by concatenation, so name and spec must not contain quotes. The
        // reply's b2b_product_id is the new product's id.
        String added = producerDoes("POST", "api/rest/b2b/product", "{\"name\":\"" + name + "\",\"category_name\":\"Pet food producers\","
                + "\"minimum_qty\":\"5\",\"attributes\":[{\"name\":\"" + spec + "\",\"price\":\"9\",\"package_qty\":\"1\"}],\"images\":[]}");
        return new JSONObject(added).getString("b2b_product_id");
    }

    /** The row showing the name, as the list lays it out on the screen once scrolled to; null when none does. */
    private static View row(B2BAddServiceActivity screen, RecyclerView rows, String name) {
        // A RecyclerView creates child views only during layout, so the list is laid out before
        // every lookup in order to reflect the adapter's latest data.
        layOut(screen);
        return LocalSteps.rowWith(rows, name);
    }

    /** A long press on the row, which marks it for the context menu. */
    private static void pressAndHold(B2BAddServiceActivity screen, RecyclerView rows, String name) {
        // When no row shows the name, row returns null and this line throws a
        // NullPointerException, so callers wait for the row first.
        shown(row(screen, rows, name).findViewById(R.id.item_layout)).performLongClick();
    }
}
