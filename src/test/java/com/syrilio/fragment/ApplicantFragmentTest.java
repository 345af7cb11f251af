/*
 * Checks the publisher's "applicants" tab on an adoption post. One user publishes, a second
 * applies with an address, and the publisher logs back in and opens the post. The edit button
 * shows that the page opened as the owner's. The test opens the tab, expects one applicant row
 * with the applicant's nickname and address, then presses the contact area. It scans the started
 * intents for the chat room and checks that it carries the applicant's customer id.
 */
package com.syrilio.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.MomentsUser;
import com.example.app.MainApplication;
import com.renlania.chat.ui.ChatRoomActivity;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The publisher's "applicants" tab lists who applied, and a row opens a chat with the applicant. */
@RunWith(RobolectricTestRunner.class)
public class ApplicantFragmentTest extends AdoptionSteps {

    @Test
    public void publisherSeesAndChatsWithTheApplicant() throws Exception {
        String publisher = newUser();
        String post = publish("Coco", "Sweet senior cat");
        String applicant = newUser();
        // Read while the applicant is still logged in, before loginAs switches back.
        String applicantId = MainApplication.getInstance().getCustomer_id();
        apply(post, "9 Lane Street");

        loginAs(publisher);
        Activity page = openPost(post);
        // A visible edit button shows that the publisher sees the post as its owner.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_adoption_edit).getVisibility());
        // The press goes to the parent of the text view labelled "applicant", the tab holding it.
        press((View) MomentsUser.textView(page, page.getString(R.string.applicant)).getParent()); // the tab
        nextFrame(page); // its page slides in
        ListView rows = page.findViewById(R.id.mylist_applicat);
        // The list counts as loaded once its adapter holds the one applicant.
        settleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 10000);
        // Row 0 as placed on screen, through the base helpers shownRow and shown.
        View row = shown(shownRow(page, rows, 0));
        assertEquals("Nick " + applicant, ((TextView) row.findViewById(R.id.tv_applicat_nickname)).getText().toString());
        assertEquals("9 Lane Street", ((TextView) row.findViewById(R.id.tv_applicat_address)).getText().toString());

        // Pressing the contact area starts a chat with this applicant.
        press(row.findViewById(R.id.layout_deails_callme));
        settleUntil(() -> startedLast(ChatRoomActivity.class), 10000);
        Intent next = shadowOf(page).getNextStartedActivity();
        // Other activities may have started before; the loop skips them until it reaches the chat
        // room intent.
        while (next != null && !next.getComponent().getClassName().equals(ChatRoomActivity.class.getName())) {
            next = shadowOf(page).getNextStartedActivity();
        }
        // The chat is opened with the applicant's customer id in "cId".
        assertEquals(applicantId, next.getStringExtra("cId"));
    }
}
