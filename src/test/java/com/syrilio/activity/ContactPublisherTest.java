/*
 * From post 1's page, pressing the contact control must start ChatRoomActivity with the
 * publisher's customer id in the "cId" extra. Pressing the telephone row on the Publisher tab must
 * start an ACTION_DIAL intent with the expected tel: data.
 */
package com.syrilio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravimex.global2buy.R;
import com.renlania.chat.ui.ChatRoomActivity;
import com.syrilio.AdoptionSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From a post, "contact" opens a chat with the publisher, and the publisher's phone opens the dialer. */
@RunWith(RobolectricTestRunner.class)
public class ContactPublisherTest extends AdoptionSteps {

    @Test
    public void chatsWithAndCallsThePublisher() throws Exception {
        newUser();
        Activity post = openPost("1");
        press(post.findViewById(R.id.layout_deails_callme));
        // startedLast comes from the base class; the queue is then drained up to the chat intent,
        // because other activities may have been started first.
        settleUntil(() -> startedLast(ChatRoomActivity.class), 10000);
        Intent next = shadowOf(post).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(ChatRoomActivity.class.getName())) {
            next = shadowOf(post).getNextStartedActivity();
        }
        // The expected id is read from the stored post, so it follows the seeded data.
        assertEquals(String.valueOf(server.record("adoptions", "1").get("customer_id")), next.getStringExtra("cId"));

        // The telephone row sits on the Publisher tab, which has to be opened first.
        openTab(post, R.string.Publisher);
        press(post.findViewById(R.id.ll_telephone));
        Intent dial = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:21230000", dial.getDataString());
    }
}
