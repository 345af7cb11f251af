/*
 * Robolectric tests for contact and group events reaching the chat screens. freshProcess resets
 * the ChatSettingHelper singleton through reflection and rebuilds it on the current application
 * before any test step. One test sends a friend request as Ann and follows it as me, from the dot
 * on ChatActivity through the requests screen to acceptance. The other has Ann remove me from her
 * group and checks that the removal notice shows in the group's room and is stored as a centred
 * message.
 */
package com.renlania.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renlania.chat.views.ChatSettingHelper;
import com.renlania.moments.MomentsUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Friend and group events in chat: a friend request shows the dot and is accepted on the requests
 * screen; a removal from a group is noted in that group's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendApplyActivityTest extends AppTestBase {

    /**
     * The helper keeps the Context of its first caller for the life of the process; in one JVM
     * that is an earlier test's application, whose stored data this test's screens cannot see.
     * Start it afresh with this test's application, as a new process would at start.
     */
    @Before
    public void freshProcess() throws Exception {
        // The static field named "instance" is reached by reflection; setting it to null makes the
        // next getInstance build a new helper.
        java.lang.reflect.Field f = ChatSettingHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // getInstance is given this test's application, and the listener registration runs
        // straight after, because the reset alone leaves no helper in place.
        ChatSettingHelper.getInstance(RuntimeEnvironment.getApplication()).onRegisterGroupAndContactListener();
    }

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void friendRequestShowsTheDotAndIsAccepted() throws Exception {
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server);
        ChatPeople.signIn(ann);
        // Ann's request carries the reason text that the requests screen must show later.
        EMClient.getInstance().contactManager().addContact(me[0], "I walk Rex too");

        ChatPeople.signIn(me);
        // ChatActivity is kept in a variable because its dot is checked again after the request is
        // accepted.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        MomentsUser.waitFor(() -> chat.findViewById(R.id.v_friendapply).getVisibility() == View.VISIBLE, 2000);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.v_friendapply).getVisibility());

        ChatPeople.openTab(chat, R.id.tv_tab_friends); // the requests are on the friends page
        press(chat.findViewById(R.id.ll_friendapply));
        Intent next = shadowOf(chat).getNextStartedActivity();
        // The requests screen is built from the intent ChatActivity started, so it gets exactly
        // the extras the app passes.
        FriendApplyActivity applies = Robolectric.buildActivity(FriendApplyActivity.class, next).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.itemOf(applies, ann[1]) != null, 3000);
        View row = MomentsUser.itemOf(applies, ann[1]);
        assertNotNull(texts(applies), row);
        assertEquals("I walk Rex too", ((TextView) row.findViewById(R.id.tv_reason)).getText().toString());

        press(row.findViewById(R.id.tv_accept));
        MomentsUser.waitFor(() -> applies.getString(R.string.social_accepted).equals(
                ((TextView) MomentsUser.itemOf(applies, ann[1]).findViewById(R.id.tv_accept)).getText().toString()), 2000);
        // The contact list is read from the server, so the acceptance must have reached it, not
        // only changed the row.
        assertTrue(EMClient.getInstance().contactManager().getAllContactsFromServer().contains(ann[0]));
        // The dot on the earlier ChatActivity must now be hidden, so accepting on the second
        // screen also updates the first.
        assertEquals(View.GONE, chat.findViewById(R.id.v_friendapply).getVisibility());
    }

    @Test
    public void removalFromAGroupIsNotedInItsChat() throws Exception {
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server);
        ChatPeople.signIn(ann);
        // Ann creates the group with me as its only invited member and sends one message before
        // removing me.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("Harbour walkers", "", new String[]{me[0]});
        EMMessage hi = EMMessage.createTxtSendMessage("Hi all", group.getGroupId());
        hi.setChatType(EMMessage.ChatType.GroupChat);
        EMClient.getInstance().chatManager().sendMessage(hi);
        EMClient.getInstance().groupManager().removeUserFromGroup(group.getGroupId(), me[0]);

        ChatPeople.signIn(me);
        // ChatActivity is set up but not kept; settle(300) then gives it time to run before the
        // room opens.
        Robolectric.buildActivity(ChatActivity.class).setup();
        settle(300);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("isGroup", true)
                .putExtra("cId", group.getGroupId()).putExtra("uName", "Harbour walkers");
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, i).setup().get();
        String removed = room.getString(R.string.chat_beremoved);
        MomentsUser.waitFor(() -> MomentsUser.textView(room, removed) != null, 2000);

        assertNotNull(texts(room), MomentsUser.textView(room, removed));
        EMMessage notice = EMClient.getInstance().chatManager().getConversation(group.getGroupId()).getLastMessage();
        // The notice is the conversation's last message, after Ann's "Hi all", and its text is
        // exactly the chat_beremoved string.
        assertEquals(removed, ((EMTextMessageBody) notice.getBody()).getMessage());
        // The default is false, so a notice without the "isCenter" attribute fails.
        assertTrue(notice.getBooleanAttribute("isCenter", false));
    }
}
