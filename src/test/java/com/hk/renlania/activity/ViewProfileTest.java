/*
 * Opens the page of an activity organised by another customer who owns a pet, follows the
 * organizer link to UserinfoActivity, and checks that the organizer's name and pet show. It then
 * presses add friend and expects the button to hide and the request-sent toast to appear. The chat
 * login made with TestAccounts is ended after the test.
 */
package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravimex.global2buy.R;
import com.hk.renlania.SocialSteps;
import com.main.activity.TestAccounts;
import com.hyphenate.chat.ChatClient;
import com.renlania.chat.ui.UserinfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * View someone's profile and add them as a friend: the organizer of an activity, tapped on its page,
 * shows with their pets; "add friend" sends the request.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewProfileTest extends SocialSteps {

    @After
    public void signOut() {
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void showsTheOrganizerAndSendsAFriendRequest() throws Exception {
        Map<?, ?> nina = newCustomer("Nina Pup");
        String token = (String) nina.get("access_token");
        // The pet is posted with the organizer's token, so it belongs to the profile being opened.
        http("POST", "api/rest/pet", token, "{\"name\":\"Biscuit\",\"pet_category_id\":\"1\",\"pet_breed_id\":\"1\",\"sex\":\"male\",\"primary\":\"1\"}");
        int activity = activityBy(token, "Corgi parade", "Stanley", "2099-06-01");
        login();
        TestAccounts.chatLogin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class).putExtra("activity_id", activity);
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class, intent).setup().get();
        settleUntil(() -> texts(detail).contains("Corgi parade"), 10000);
        // toOrganizer starts the profile screen. Its recorded intent is used to build
        // UserinfoActivity.
        press(detail.findViewById(R.id.toOrganizer));
        Intent profileIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserinfoActivity.class.getName(), profileIntent.getComponent().getClassName());

        UserinfoActivity profile = Robolectric.buildActivity(UserinfoActivity.class, profileIntent).setup().get();
        // Both texts are awaited, because either one alone could show before the other.
        settleUntil(() -> texts(profile).contains("Biscuit") && texts(profile).contains("Nina Pup"), 10000);
        assertTrue(texts(profile), texts(profile).contains("Nina Pup"));
        assertTrue(texts(profile), texts(profile).contains("Biscuit"));

        View add = profile.findViewById(R.id.tv_add_friend);
        assertEquals(View.VISIBLE, add.getVisibility());
        press(add);
        // The button hiding is taken as the request having gone through. The toast check follows
        // only after that.
        settleUntil(() -> add.getVisibility() == View.GONE, 10000);
        // showedToast matches any toast shown. The latest toast's text goes into the failure
        // message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(profile.getString(R.string.social_request_sent)));
    }
}
