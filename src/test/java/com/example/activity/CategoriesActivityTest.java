/*
 * Checks the Category tab of ShoppingActivity, where a grid shows the two top categories. The
 * first test recreates the screen, as when the phone turns, and checks that only the category
 * content is visible in shopping_content. The second test taps Dog to open CategoriesActivity with
 * its two sub-categories, then taps the first to open CommodityActivity for category 11. Grid
 * cells are laid out with shownRow, tapped with tapRow, and read with
 * CommodityActivityTest.rowText.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Category tab's grid shows the top categories; Dog opens its sub-categories, one opens its product list. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest extends AppTestBase {

    @Test
    public void afterTurningThePhoneTheCategoryTabShowsAlone() {
        ActivityController<ShoppingActivity> opened = Robolectric.buildActivity(ShoppingActivity.class).setup();
        // Letting the first loads finish means the recreate starts from a settled screen.
        settleUntil(AppTestBase::tasksDone, 10000);
        opened.recreate(); // the phone is turned: the screen is made again from its saved state
        // recreate replaces the activity instance, so the new one is taken from the controller
        // after it.
        ShoppingActivity shop = opened.get();
        press(shop.findViewById(R.id.rb_shopping_category));
        // The grid view is created when the tab first shows, so it can be null at first.
        settleUntil(() -> shop.findViewById(R.id.listView_category) != null
                && ((GridView) shop.findViewById(R.id.listView_category)).getAdapter().getCount() == 2, 10000);

        ViewGroup content = shop.findViewById(R.id.shopping_content);
        int shown = 0;
        // Every visible child of the content frame must hold the category grid. A second visible
        // child means another tab is left showing.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown++;
                assertTrue("another tab shows under the categories", content.getChildAt(i).findViewById(R.id.listView_category) != null);
            }
        }
        assertEquals(1, shown); // the category tab alone, no front page left over it
    }

    @Test
    public void subCategoriesOfDogOpenTheirProducts() {
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        press(shop.findViewById(R.id.rb_shopping_category));
        settleUntil(() -> shop.findViewById(R.id.listView_category) != null
                && ((GridView) shop.findViewById(R.id.listView_category)).getAdapter().getCount() == 2, 10000);
        GridView tops = shop.findViewById(R.id.listView_category);
        assertEquals(2, tops.getAdapter().getCount());
        // The cell must be laid out before its texts can be read or it can be tapped.
        View dogCell = shownRow(shop, tops, 0);
        String dog = CommodityActivityTest.rowText(dogCell);
        assertTrue(dog, dog.contains("Dog"));
        // tapRow taps the cell through the grid's item-click path.
        tapRow(tops, dogCell);
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), opened.getComponent().getClassName());

        CategoriesActivity screen = Robolectric.buildActivity(CategoriesActivity.class, opened).setup().get();
        GridView subs = screen.findViewById(R.id.list_category);
        // The sub-categories load after the screen opens.
        settleUntil(() -> subs.getAdapter().getCount() == 2, 10000);
        View food = shownRow(screen, subs, 0);
        // Both cells are read together, so the test does not depend on which sub-category comes
        // first.
        String cells = CommodityActivityTest.rowText(food)
                + CommodityActivityTest.rowText(shownRow(screen, subs, 1));
        assertTrue(cells, cells.contains("Dog food") && cells.contains("Dog toys"));
        tapRow(subs, food);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), open.getComponent().getClassName());
        // The product list is opened for the tapped sub-category's id.
        assertEquals("11", open.getStringExtra("category_id"));
    }
}
