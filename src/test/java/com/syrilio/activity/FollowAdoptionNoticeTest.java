/*
 * Checks that a publisher's adoption notice leads to the post and is marked read. One user
 * publishes a post, a second user applies to it, and then the publisher opens the notice screen
 * and taps the "New application" row. The steps run in that order so the application exists before
 * the notice screen loads. At the end the test reads the server's "pushes" records to check that
 * the tap saved the read mark.
 */
package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.main.activity.NoticeitemActivity;
import com.main.bean.ShopNotice;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;

/** The publisher's "new application" notice opens the post, and the notice is marked read on the server. */
@RunWith(RobolectricTestRunner.class)
public class FollowAdoptionNoticeTest extends AdoptionSteps {

    @Test
    public void noticeOpensThePost() throws Exception {
        String publisher = newUser();
        String post = publish("Momo", "Calm old cat");
        // The new user made here is the one who applies, so the applicant is not the publisher;
        // loginAs below switches back to the publisher.
        newUser();
        apply(post, "2 Sea View");

        loginAs(publisher);
        // The "values" list is empty, so the "New application" row the test waits for has to come
        // from the screen's own load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeitemActivity.class)
                .putExtra("module", "adoption").putExtra("values", new ArrayList<ShopNotice>());
        Activity notices = Robolectric.buildActivity(NoticeitemActivity.class, intent).setup().get();
        ListView list = notices.findViewById(R.id.listview_notice_item);
        // Each check lays out the activity again, so rows that arrive after loading are measured
        // before rowWith searches them; it gives up after 10000 ms.
        settleUntil(() -> {
            layOut(notices);
            return LocalSteps.rowWith(list, "New application") != null;
        }, 10000);
        tapRow(list, LocalSteps.rowWith(list, "New application"));
        settleUntil(() -> tasksDone(), 10000); // the notice's read mark reaches the server
        // The tap should have started the post screen, which is read back here from the notice
        // activity's started intents.
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(AdoptionCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(post, next.getStringExtra("adoption_id"));
        // "id" is "0" on this path; when an applicant opens the post from "my applications" the
        // same extra is "1".
        assertEquals("0", next.getStringExtra("id"));
        // Picks this post's application push: action "adoption_apply" with extras.adoption_id
        // equal to post. String.valueOf compares the id whether it is stored as a number or a
        // string, and get() throws if no push matches.
        Map<String, Object> push = server.records("pushes").stream()
                .filter(p -> "adoption_apply".equals(p.get("action")) && post.equals(String.valueOf(((Map<?, ?>) p.get("extras")).get("adoption_id"))))
                .findFirst().get();
        // The read flag also goes through String.valueOf, so both 1 and "1" pass.
        assertEquals("1", String.valueOf(push.get("read")));
    }
}
