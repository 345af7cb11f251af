package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.bean.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Job 26: a top category's sub-categories come from the server; one opens its product list. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest extends AppTestBase {

    private static Category top(String id, String name) {
        Category c = new Category();
        c.setCategory_id(id);
        c.setName(name);
        return c;
    }

    @Test
    public void subCategoriesOfDogOpenTheirProducts() {
        List<Category> tops = new ArrayList<>(List.of(top("1", "Dog"), top("2", "Cat")));
        // what the category grid sends for a category with children
        CategoriesActivity screen = Robolectric.buildActivity(CategoriesActivity.class, new Intent()
                .putExtra("id", "1").putExtra("name", "Dog").putExtra("category", (Serializable) tops)).setup().get();
        settleUntil(() -> ((GridView) screen.findViewById(R.id.list_category)).getAdapter().getCount() == 1, 10000);

        GridView subs = screen.findViewById(R.id.list_category);
        assertEquals(1, subs.getAdapter().getCount());
        String cell = CommodityActivityTest.rowText(subs.getAdapter().getView(0, null, subs));
        assertTrue(cell, cell.contains("Dog food"));
        subs.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommodityActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("category_id"));
    }
}
