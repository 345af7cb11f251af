/*
 * Tests the producer page, B2BInfoActivity, opened for producer 1 through the country_id extra.
 * Each test waits until the page shows the producer's name, which marks the profile as loaded. It
 * then presses a control and inspects either the server's records or the intent the page started.
 * Intents are replayed into new activities where the next screen has to act, and results are
 * passed back by hand. The owner test uses ownPage and background: it picks an album photo, crops
 * it and uploads it as the page background, then deletes it.
 */
package com.b22b.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.B2BBuyerSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The producer page shows the producer's profile and its catalogue, whose row opens the product; the heart adds and removes it from the favourites; chat opens a room with the producer; share hands its link to the share sheet; its owner sets and removes the page's background. */
@RunWith(RobolectricTestRunner.class)
public class B2BInfoActivityTest extends B2BBuyerSteps {

    @Test
    public void producerPageShowsProfileAndCatalogue() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods"), 10000);
        assertEquals("Delta Pet Foods", name.getText().toString());
        assertEquals("Foshan", ((TextView) page.findViewById(R.id.tv_shop_address)).getText().toString());
        assertEquals("Dry food", ((TextView) page.findViewById(R.id.zhuying_product)).getText().toString());

        // Pressing layout_2 shows the catalogue list, and the short settle lets its rows fill.
        press(page.findViewById(R.id.layout_2));
        settle(200);
        ListView products = page.findViewById(R.id.list_service);
        // other tests may add products to the seeded producer (same JVM, same server): find the seeded one's row
        int seeded = -1, shown = 0;
        // Every row is checked by name. shown must end at exactly 1 for the seeded product, and
        // seeded keeps that row's position for the tap.
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            if ("Bulk kibble 20kg".equals(((TextView) shownRow(page, products, i).findViewById(R.id.name)).getText().toString())) {
                seeded = i;
                shown++;
            }
        }
        assertEquals(1, shown);
        tapRow(products, shownRow(page, products, seeded));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(B2BServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the seeded product's id, 1, in the b2b_product_id extra.
        assertEquals("1", next.getStringExtra("b2b_product_id"));
    }

    private static boolean favourite(String buyer) {
        for (java.util.Map<String, Object> f : server.records("b2b_favorites")) {
            // Favourites are keyed by buyer id and producer id joined with a colon, and 1 is the
            // producer this page shows.
            if ((buyer + ":1").equals(f.get("key"))) return true;
        }
        return false;
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() throws Exception {
        String buyer = newBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods"), 10000);
        press(page.findViewById(R.id.layout_collection));
        // The same control toggles: the first press adds this buyer's favourite, and the second
        // removes it.
        settleUntil(() -> favourite(buyer), 10000);
        assertTrue(favourite(buyer));
        press(page.findViewById(R.id.layout_collection));
        settleUntil(() -> !favourite(buyer), 10000);
        assertFalse(favourite(buyer));
    }

    @Test
    public void chatOpensARoomWithTheProducer() throws Exception {
        newBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods"), 10000);
        press(page.findViewById(R.id.layout_4));
        settleUntil(() -> startedLast(com.renlania.chat.ui.ChatRoomActivity.class), 10000);
        // The chat intent is read from the application's shadow rather than the page's.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.renlania.chat.ui.ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("100", chat.getStringExtra("cId"));
    }

    @Test
    public void shareHandsTheProducerLinkToTheShareSheet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods"), 10000);
        // The share control is found by its onClick handler name, toShare, rather than by a view
        // id.
        press(withHandler(page, "toShare"));
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(com.main.activity.ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("b2b?b2b_id=1", share.getStringExtra("link"));
        assertEquals("b2b", share.getStringExtra("module"));
        assertEquals("Delta Pet Foods", share.getStringExtra("text"));
    }

    @Test
    public void pageThatCouldNotLoadNeitherSharesNorChats() throws Exception {
        newBuyer();
        server.markFailing("api/rest/b2b/1", 500, 3); // the server fails each try of the page's load
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, intent).setup().get();
        // With the profile never loaded, the page must ignore both share and chat: no activity is
        // started and the page stays open.
        settleUntil(() -> tasksDone(), 10000);
        press(withHandler(page, "toShare"));
        press(page.findViewById(R.id.layout_4));
        settle(200);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void ownerSetsAndRemovesThePageBackground() throws Exception {
        loginProducer();
        // the device's album holds one photo
        android.content.ContentValues entry = new android.content.ContentValues();
        entry.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "background.png");
        entry.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        android.content.ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // The inserted entry's DATA path is read back and a real PNG is written there, so the
        // picker can list the photo and the cropper can decode it.
        android.net.Uri added = media.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry);
        java.io.File photo;
        try (android.database.Cursor c = media.query(added, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            photo = new java.io.File(c.getString(0));
        }
        photo.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            // A 4 by 4 PNG is enough to be a decodable image.
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }

        B2BInfoActivity page = ownPage();
        press(page.findViewById(R.id.bg_theme));
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // from the album
        Intent pick = shadowOf(page).getNextStartedActivity();
        // The picker's intent is replayed into Test1PicActivity, and its result is passed back to
        // the page by hand, because Robolectric does not deliver results between activities.
        android.app.Activity picker = Robolectric.buildActivity(com.example.testpic.Test1PicActivity.class, pick).setup().get();
        android.widget.GridView photos = picker.findViewById(R.id.gv_pictures);
        tapRow(photos, shownRow(picker, photos, 0));
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent crop = shadowOf(page).getNextStartedActivity();
        android.app.Activity cropper = Robolectric.buildActivity(com.hk.renlania.activity.BitmapActivity.class, crop).setup().get();
        press(cropper.findViewById(R.id.ok));
        // The cropper's result code is handed back with no data intent.
        shadowOf(page).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
        // The upload is done when the producer record's large image holds an uploaded path.
        settleUntil(() -> background().contains("image/upload/"), 10000);
        assertTrue(background(), background().contains("image/upload/"));

        // A new page is built so that the delete acts on a freshly loaded profile that already has
        // the background.
        page = ownPage();
        press(page.findViewById(R.id.bg_theme));
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // delete
        // Deletion must leave large as an empty string. A missing value would read as the text
        // "null" through background() and fail this check.
        settleUntil(() -> background().isEmpty(), 10000);
        assertEquals("", background());
    }

    private static B2BInfoActivity ownPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2BInfoActivity.class).putExtra("country_id", "1");
        B2BInfoActivity page = Robolectric.buildActivity(B2BInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_shop_name1);
        // Waiting for tasksDone as well as the name keeps the owner's presses from racing the
        // page's remaining loads.
        settleUntil(() -> name.getText().toString().equals("Delta Pet Foods") && tasksDone(), 10000);
        return page;
    }

    private static String background() {
        // The record's image must be a map. A missing large key gives the text "null", never an
        // empty string.
        return String.valueOf(((java.util.Map<?, ?>) server.record("b2b_producers", "1").get("image")).get("large"));
    }
}
