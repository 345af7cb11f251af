package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.hk.renlania.activity.SearchCountryAreaActivity;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The adoption centre lists the server's active posts, newest first; an area picked leaves out the posts with no area. */
@RunWith(RobolectricTestRunner.class)
public class AdoptionActivityTest extends AdoptionSteps {

    @Test
    public void centreListsAdoptablePets() {
        Activity centre = Robolectric.buildActivity(AdoptionActivity.class).setup().get();
        settleUntil(() -> tasksDone(), 10000);
        String titles = titles(centre);
        // newest first: the seeded cat post was published after the dog post
        assertTrue(titles, titles.contains("Mimi the cat|Lucky needs a home|"));
    }

    @Test
    public void areaLeavesOutPostsWithNoArea() throws Exception {
        newUser();
        publish("Nomad", "Nomad has no area");
        Activity centre = Robolectric.buildActivity(AdoptionActivity.class).setup().get();
        settleUntil(() -> tasksDone(), 10000);
        assertTrue(titles(centre), titles(centre).contains("Nomad|"));

        pickCountry(centre, "Hong Kong", "Kowloon");

        String titles = titles(centre);
        assertTrue(titles, titles.contains("Mimi the cat|Lucky needs a home|"));
        assertFalse(titles, titles.contains("Nomad|"));
    }

    @Test
    public void noDataPictureGoesWhenPostsCome() {
        Activity centre = Robolectric.buildActivity(AdoptionActivity.class).setup().get();
        settleUntil(() -> tasksDone(), 10000);
        ImageView picture = centre.findViewById(R.id.image);
        pickCountry(centre, "China", "Guangdong"); // no posts there: the "no data" picture
        assertTrue("the no-data picture does not show", picture.isShown());

        pickCountry(centre, "Hong Kong", "Kowloon");
        String titles = titles(centre);
        assertTrue(titles, titles.contains("Mimi the cat|Lucky needs a home|"));
        assertFalse("the no-data picture still shows", picture.isShown());
    }

    @Test
    public void chosenGridStaysForTheNextVisit() {
        Activity centre = Robolectric.buildActivity(AdoptionActivity.class).setup().get();
        settleUntil(() -> tasksDone(), 10000);
        press(centre.findViewById(R.id.layout_adoption_blocks)); // the grid button
        Activity again = Robolectric.buildActivity(AdoptionActivity.class).setup().get();
        settleUntil(() -> tasksDone(), 10000);
        assertTrue("the grid does not show", again.findViewById(R.id.adoption_gridview).isShown());
        assertFalse("the list still shows", again.findViewById(R.id.adoption_list).isShown());
    }

    /** Picks a whole country (the first row once its areas, among them this one, are listed) for the centre's list, which then loads. */
    private static void pickCountry(Activity centre, String country, String area) {
        press(centre.findViewById(R.id.ll_country));
        ShadowActivity.IntentForResult pick = shadowOf(centre).getNextStartedActivityForResult();
        assertEquals(SearchCountryAreaActivity.class.getName(), pick.intent.getComponent().getClassName());
        SearchCountryAreaActivity areas = Robolectric.buildActivity(SearchCountryAreaActivity.class, pick.intent).setup().get();
        RecyclerView rows = areas.findViewById(R.id.area_recycler);
        settleUntil(() -> tasksDone() && LocalSteps.rowWith(rows, country) != null, 10000);
        press(LocalSteps.rowWith(rows, country));
        settleUntil(() -> tasksDone() && LocalSteps.rowWith(rows, area) != null, 10000);
        press(LocalSteps.rowWith(rows, country)); // the first row: the whole country
        shadowOf(centre).receiveResult(pick.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        settleUntil(() -> tasksDone(), 10000);
    }

    /** The posts' titles as the list lays them out on the screen, each row scrolled to as a user would. */
    private static String titles(Activity centre) {
        layOut(centre);
        ListView list = centre.findViewById(R.id.adoption_list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) shown(list.getChildAt(i)).findViewById(R.id.tv_adoption_description)).getText()).append('|');
        }
        return titles.toString();
    }
}
