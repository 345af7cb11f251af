package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.main.activity.TestAccounts;
import com.example.app.MainApplication;
import com.hk.renlania.SocialSteps;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.main.activity.ShareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Share an activity into a chat: "invite" on its page, "nearby friends" in the share sheet; the picked neighbour gets the activity card. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoChatTest extends SocialSteps {

    @After
    public void signOut() {
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void sendsTheActivityCardToANeighbour() throws Exception {
        login();
        TestAccounts.chatLogin();
        // a neighbour a few metres from where the app puts me (its fallback when it has no position)
        double lat = MainApplication.latitude == null ? 22.529135 : Double.parseDouble(MainApplication.latitude);
        double lng = MainApplication.longitude == null ? 114.103836 : Double.parseDouble(MainApplication.longitude);
        Map<?, ?> eve = newCustomer("Eve Share");
        http("POST", "api/rest/location/customer", (String) eve.get("access_token"),
                "{\"latitude\":\"" + (lat - 0.0004) + "\",\"longitude\":\"" + lng + "\",\"status\":\"default\"}");
        int activity = activityOf100("Dog yoga", "Causeway Bay");

        ShareActivity share = shareToNearby(activity, "Causeway Bay");
        Intent nearby = shadowOf(share).getNextStartedActivity();
        assertEquals(NearlyFriendActivity.class.getName(), nearby.getComponent().getClassName());

        NearlyFriendActivity pick = Robolectric.buildActivity(NearlyFriendActivity.class, nearby).setup().get();
        settleUntil(() -> texts(pick).contains("Eve Share"), 10000);
        press(LocalSteps.rowWith(pick.findViewById(R.id.list), "Eve Share").findViewById(R.id.checkbox));
        press(pick.findViewById(R.id.submit));
        shadowOf(share).receiveResult(nearby, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        EMMessage card = EMClient.getInstance().chatManager().getConversation(String.valueOf(id(eve.get("customer_id")))).getLastMessage();
        assertNotNull(card);
        assertEquals("Dog yoga", ((EMTextMessageBody) card.getBody()).getMessage());
        assertEquals("activity", card.getStringAttribute("share_module", ""));
        assertEquals(String.valueOf(activity), card.getStringAttribute("share_id", ""));
    }

    /** The neighbours are slow to come: back closes the list's loading dialog, and OK then picks no one instead of crashing. */
    @Test
    public void okBeforeTheNeighboursComePicksNoOne() throws Exception {
        login();
        TestAccounts.chatLogin();
        int activity = activityOf100("Cat show", "Wan Chai");
        ShareActivity share = shareToNearby(activity, "Wan Chai");
        Intent nearby = shadowOf(share).getNextStartedActivity();
        assertEquals(NearlyFriendActivity.class.getName(), nearby.getComponent().getClassName());

        NearlyFriendActivity pick;
        synchronized (server) { // a slow server: the user gives up waiting for the neighbours
            pick = Robolectric.buildActivity(NearlyFriendActivity.class, nearby).setup().get();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            loading.onBackPressed();
            press(pick.findViewById(R.id.submit));
        }
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(0, shadowOf(pick).getResultIntent().getStringArrayExtra("newmembers").length);
        settleUntil(() -> workersDone(NearlyFriendActivity.class), 10000); // the list reaches the screen left
    }

    /** The neighbours are slow to come and the list is closed (as on a rotation): its loading dialog goes with it. */
    @Test
    public void leavingBeforeTheNeighboursComeClosesTheDialog() throws Exception {
        login();
        TestAccounts.chatLogin();
        int activity = activityOf100("Bird walk", "Sai Kung");
        ShareActivity share = shareToNearby(activity, "Sai Kung");
        Intent nearby = shadowOf(share).getNextStartedActivity();
        assertEquals(NearlyFriendActivity.class.getName(), nearby.getComponent().getClassName());

        synchronized (server) { // a slow server: the screen goes while the neighbours load
            ActivityController<NearlyFriendActivity> pick = Robolectric.buildActivity(NearlyFriendActivity.class, nearby).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            pick.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
        settleUntil(() -> workersDone(NearlyFriendActivity.class), 10000); // the list reaches the screen left
    }

    /** Opens the activity's page, taps "invite" and, in the share sheet, "nearby friends"; returns the share screen, which has started the nearby list. */
    private static ShareActivity shareToNearby(int activity, String place) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionInforActivity.class).putExtra("activity_id", activity);
        ActionInforActivity detail = Robolectric.buildActivity(ActionInforActivity.class, intent).setup().get();
        settleUntil(() -> texts(detail).contains(place), 10000);
        press(detail.findViewById(R.id.invite));
        Intent shareIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
        settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        press(find(sheet.getWindow().getDecorView(), share.getString(R.string.friend)));
        return share;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
