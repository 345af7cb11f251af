/*
 * Checks that CommodityActivity lists category 11's two seeded products with their prices, and
 * that a row opens CommodityChildActivity for that product. The second test searches for a term
 * that matches nothing and expects the old rows to be removed and the count to read zero. rowText
 * is shared with other tests in the package to read the text of a row or cell.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A category's product list comes from the server's products; a row opens the product. */
@RunWith(RobolectricTestRunner.class)
public class CommodityActivityTest extends AppTestBase {

    @Test
    public void categoryListShowsItsSeedProductsAndOpensOne() {
        // The category id selects what is loaded. The name is passed along with it.
        CommodityActivity screen = Robolectric.buildActivity(CommodityActivity.class,
                new Intent().putExtra("category_id", "11").putExtra("name", "Dog food")).setup().get();
        // The count is read from the adapter, so rows load even before layout.
        settleUntil(() -> ((ListView) screen.findViewById(R.id.Commodity_list)).getAdapter().getCount() == 2, 10000);

        ListView list = screen.findViewById(R.id.Commodity_list);
        assertEquals(2, list.getAdapter().getCount());
        // shownRow lays a row out so its texts can be read.
        String first = rowText(shownRow(screen, list, 0));
        View secondRow = shownRow(screen, list, 1);
        String second = rowText(secondRow);
        // Each row shows its product's name and price together.
        assertTrue(first, first.contains("Chicken dog food 2kg") && first.contains("79.00"));
        assertTrue(second, second.contains("Beef dog food 5kg") && second.contains("199.00"));
        // Tapping the second row must open the second product.
        tapRow(list, secondRow);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommodityChildActivity.class.getName(), open.getComponent().getClassName());
        // Product 2 is the beef food in the second row.
        assertEquals("2", open.getStringExtra("id"));
    }

    @Test
    public void aSearchThatFindsNothingTakesTheOldRowsOff() {
        CommodityActivity screen = Robolectric.buildActivity(CommodityActivity.class,
                new Intent().putExtra("category_id", "11").putExtra("name", "Dog food")).setup().get();
        ListView list = screen.findViewById(R.id.Commodity_list);
        settleUntil(() -> list.getAdapter().getCount() == 2, 10000);

        ((EditText) screen.findViewById(R.id.commodity_et_search)).setText("parrot cage");
        // Pressing the search image runs the search with the typed text.
        press(screen.findViewById(R.id.commodity_img_search));
        // Waits for ll_image to show, which happens when the search finds nothing.
        settleUntil(() -> screen.findViewById(R.id.ll_image).getVisibility() == View.VISIBLE, 10000);

        // Rows from the earlier load must not stay in the adapter.
        assertEquals(0, list.getAdapter().getCount());
        String all = ((TextView) screen.findViewById(R.id.tv_all_num)).getText().toString();
        assertTrue(all, all.contains("0"));
    }

    /**
     * Walks the view depth-first and ends each TextView's text with " | "; Buttons and EditTexts
     * count as TextViews. For example, a row with "Chicken dog food 2kg" and "79.00" gives
     * "Chicken dog food 2kg | 79.00 | ". Other leaf views add nothing.
     */
    static String rowText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(rowText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
