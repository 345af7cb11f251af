/*
 * Robolectric tests of the my-ratings screen, RatedActivity, and the screens it starts. myRating
 * makes a received order, rates it through OrderSteps, opens RatedActivity and waits for its list,
 * leaving order, rated and list set for row and the tests. Each test then presses a button on the
 * first row: button3 hides the rating, button2 opens ChaseRatingsActivity for a follow-up, and
 * button1 opens CommentActivity to edit it. The built activities are not linked, so results of
 * started screens are handed back with receiveResult. The returned rating map is read again after
 * the screens act, so the assertions rely on it following the stored rating.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hk.renlania.activity.PreviewPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** From my ratings: edit a two-product rating and delete its photo, add a follow-up, list and hide. */
@RunWith(RobolectricTestRunner.class)
public class RatedActivityTest extends AppTestBase {

    /**
     * These fields are set by myRating and read by row and the tests, so myRating must run first.
     */
    private String order;
    private RatedActivity rated;
    private ListView list;

    /** An order of products 1 (and 2 with a second comment) rated; the first product's rating. */
    private Map<String, Object> myRating(boolean withPhoto, String... comments) throws Exception {
        // The order holds one product per comment: one comment gives {"1"} and two give {"1",
        // "2"}; more than two comments would pad the array with null.
        order = OrderSteps.receivedOrder(java.util.Arrays.copyOf(new String[] {"1", "2"}, comments.length));
        OrderSteps.rate(order, withPhoto, comments);
        rated = Robolectric.buildActivity(RatedActivity.class).setup().get();
        list = rated.findViewById(R.id.listView);
        // The list loads from the server after setup, so rows are read only after the count turns
        // positive.
        settleUntil(() -> list.getAdapter().getCount() > 0, 10000);
        return OrderSteps.ratingOf(order);
    }

    /**
     * The rendered view of the first rating row, whose buttons the tests press.
     */
    private View row() {
        return shownRow(rated, list, 0);
    }

    @Test
    public void myRatingIsListedAndHidingItTakesItOffTheList() throws Exception {
        Map<String, Object> rating = myRating(false, "Crunchy and fresh");
        String shown = texts(rated);
        assertTrue(shown, shown.contains("Chicken dog food 2kg") && shown.contains("Crunchy and fresh"));

        press(row().findViewById(R.id.button3));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // Waits for both the stored status and the emptied list, since the server change and the
        // list reload complete at different times.
        settleUntil(() -> "0".equals(rating.get("status")) && list.getAdapter().getCount() == 0, 10000);

        assertEquals("0", rating.get("status"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, rated.findViewById(R.id.layout_nodata).getVisibility());
    }

    @Test
    public void aFollowUpIsStoredAndShownUnderTheRating() throws Exception {
        Map<String, Object> rating = myRating(false, "Good food");
        press(row().findViewById(R.id.button2));
        // The follow-up screen is built from the intent the rating screen started, so it gets the
        // same extras.
        Intent open = shadowOf(rated).getNextStartedActivity();
        ChaseRatingsActivity chase = Robolectric.buildActivity(ChaseRatingsActivity.class, open).setup().get();
        assertTrue(texts(chase).contains("Chicken dog food 2kg"));
        ((EditText) chase.findViewById(R.id.comment)).setText("Still good after a month");
        // submit is called directly here, while the next test reaches it by pressing a view.
        chase.submit(null);
        settleUntil(chase::isFinishing, 10000);

        assertEquals("Still good after a month", rating.get("comment_additional"));
        assertEquals(Activity.RESULT_OK, shadowOf(chase).getResultCode());
        // Handing the OK result back makes the rating screen reload its list, which must then show
        // the follow-up.
        shadowOf(rated).receiveResult(open, Activity.RESULT_OK, null);
        settleUntil(() -> texts(rated).contains("Still good after a month"), 10000);
        assertTrue(texts(rated), texts(rated).contains("Still good after a month"));

        // a rating takes one follow-up: the button no longer opens the follow-up screen
        OrderSteps.clearStarted();
        press(row().findViewById(R.id.button2));
        assertNull(shadowOf(rated).getNextStartedActivity());
    }

    @Test
    public void aFollowUpIsStoredAfterThePhotoPickerIsLeftWithoutAPhoto() throws Exception {
        Map<String, Object> rating = myRating(false, "Good food");
        press(row().findViewById(R.id.button2));
        Intent open = shadowOf(rated).getNextStartedActivity();
        ChaseRatingsActivity chase = Robolectric.buildActivity(ChaseRatingsActivity.class, open).setup().get();

        // the add-photo cell opens the picker, which is left with its back button
        GridView photos = chase.findViewById(R.id.gridview);
        // The grid has no child views until it is laid out, so layOut runs before its first cell
        // is tapped.
        layOut(chase);
        tapRow(photos, photos.getChildAt(0));
        Intent pick = shadowOf(chase).getNextStartedActivity();
        assertEquals(PreviewPictureActivity.class.getName(), pick.getComponent().getClassName());
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class, pick).setup().get();
        press(preview.findViewById(R.id.back));
        // The preview's result after leaving by back is handed to the follow-up screen as the
        // picker's answer, so the screen is tested with no photo chosen.
        shadowOf(chase).receiveResult(pick, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());

        ((EditText) chase.findViewById(R.id.comment)).setText("Still good without a photo");
        press(withHandler(chase, "submit"));
        settleUntil(chase::isFinishing, 10000);

        assertEquals("Still good without a photo", rating.get("comment_additional"));
        assertEquals(Activity.RESULT_OK, shadowOf(chase).getResultCode());
    }

    @Test
    public void editingTheRatingDeletesTheRemovedPhotoAndSavesTheNewStars() throws Exception {
        Map<String, Object> rating = myRating(true, "Nice", "Big bag");
        // The rating starts with the single photo created because rate was called with a photo.
        assertEquals(1, ((List<?>) rating.get("order_product_rating_images")).size());
        press(row().findViewById(R.id.button1));
        Intent open = shadowOf(rated).getNextStartedActivity();
        assertEquals(order, open.getStringExtra("order_id"));
        CommentActivity edit = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        ListView rows = edit.findViewById(R.id.listView_comment);
        // Two rows are expected, one per rated product; the count is of laid-out child views, so
        // the wait also covers layout.
        settleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 2, 10000);
        // The stars start at 5.0 as stored by the rating step, and the delta of 0 demands an exact
        // match.
        assertEquals(5.0f, ((RatingBar) edit.findViewById(R.id.rating_epress)).getRating(), 0);

        // the photo strip of the rating: tap the photo, delete it in the preview, go back
        GridView photos = rows.getChildAt(0).findViewById(R.id.gridView_activity_img);
        layOut(edit);
        tapRow(photos, photos.getChildAt(0));
        Intent previewIntent = shadowOf(edit).getNextStartedActivity();
        assertEquals(PreviewPictureActivity.class.getName(), previewIntent.getComponent().getClassName());
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class, previewIntent).setup().get();
        press(preview.findViewById(R.id.delete));
        press(preview.findViewById(R.id.ok));
        // The preview's delete-and-confirm result makes the edit screen remove the photo; the wait
        // is on the server record, whose image list must become empty.
        shadowOf(edit).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        settleUntil(() -> ((List<?>) rating.get("order_product_rating_images")).isEmpty(), 10000);
        assertEquals(0, ((List<?>) rating.get("order_product_rating_images")).size());

        ((RatingBar) edit.findViewById(R.id.rating_epress)).setRating(2);
        // The second row's comment field is pressed, and then OrderSteps.answer is called with the
        // new text for the second product.
        press(rows.getChildAt(1).findViewById(R.id.et_comment));
        OrderSteps.answer("Big bag, lasts a month");
        press(edit.findViewById(R.id.tv_ok));
        settleUntil(edit::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The rating_epress stars are stored under shipping; the value is parsed from its text
        // form, so a stored number and a stored string both compare as 2.0.
        assertEquals(2.0, Double.parseDouble(String.valueOf(rating.get("shipping"))), 0);
        // The first product's comment stays as rated, while only the second product's comment is
        // replaced.
        assertEquals("Nice", rating.get("comment"));
        assertEquals("Big bag, lasts a month", OrderSteps.ratingOf(order, "2").get("comment"));
    }
}
