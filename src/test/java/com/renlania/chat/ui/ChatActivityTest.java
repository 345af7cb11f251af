package com.renlania.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.renlania.moments.MomentsUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** Groups: the groups tab of the chat screen lists the groups I am in, and makes a new one. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends AppTestBase {

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void listsMyGroups() throws Exception {
        // Each customer is an array: index 0 is the chat id used for membership, and index 1 is
        // the name the screens show.
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server);
        ChatPeople.signIn(me);
        // The group is made through the SDK before the screen opens, so the tab must load it from
        // the service.
        EMClient.getInstance().groupManager().createGroup("Harbour dog walkers", "", new String[]{ann[0]});
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();

        press(chat.findViewById(R.id.tv_tab_groups));
        // the groups page loads twice (when its view is made and on resume, one after the other on
        // AsyncTask's serial executor): tasksDone tells when both are done
        settleUntil(() -> tasksDone()
                && ((RecyclerView) GroupsFragment.instance.getView().findViewById(R.id.rv_list)).getAdapter().getItemCount() > 1, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out its new rows

        assertTrue(texts(chat), texts(chat).contains("Harbour dog walkers"));
    }

    /** New group: two friends I have just accepted are offered, and the group is named after me and them. */
    @Test
    public void makesAGroupWithFriendsJustAccepted() throws Exception {
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server), ben = ChatPeople.customer(server);
        // Each friend signs in and sends me a request, and my sign-in afterwards finds the
        // requests waiting.
        for (String[] friend : new String[][]{ann, ben}) { // they ask from their phones
            ChatPeople.signIn(friend);
            EMClient.getInstance().contactManager().addContact(me[0], "");
        }
        ChatPeople.signIn(me);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // Lets the chat screen's startup tasks finish before the invitations are accepted.
        settleUntil(AppTestBase::tasksDone, 10000);
        for (String[] friend : new String[][]{ann, ben}) // I accept them
            EMClient.getInstance().contactManager().acceptInvitation(friend[0]);

        ChatPeople.openTab(chat, R.id.tv_tab_groups);
        assertTrue(press(chat.findViewById(R.id.ll_newgroup)));
        Intent next = shadowOf(chat).getNextStartedActivity();
        NewGroupActivity pick = Robolectric.buildActivity(NewGroupActivity.class, next).setup().get();
        // Both friends must be shown before either can be ticked.
        MomentsUser.waitFor(() -> MomentsUser.itemOf(pick, ann[1]) != null && MomentsUser.itemOf(pick, ben[1]) != null, 3000);
        assertNotNull(texts(pick), MomentsUser.itemOf(pick, ann[1]));
        assertTrue(press(MomentsUser.itemOf(pick, ann[1]).findViewById(R.id.ll_root)));
        assertTrue(press(MomentsUser.itemOf(pick, ben[1]).findViewById(R.id.ll_root)));
        // A condition that is never true just lets 100 ms pass.
        MomentsUser.waitFor(() -> false, 100); // a frame: the rows show their ticks
        assertTrue(press(pick.findViewById(R.id.tv_operate)));
        settleUntil(AppTestBase::tasksDone, 10000); // the group is made in the background

        // The room is the activity the picker starts once the group exists, and its cId extra is
        // the group's id.
        Intent room = shadowOf(pick).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        EMGroup group = EMClient.getInstance().groupManager().getGroup(room.getStringExtra("cId"));
        // The name starts with my name and a comma, and both friends' names follow.
        assertTrue(group.getGroupName(), group.getGroupName().startsWith(me[1] + ","));
        assertTrue(group.getGroupName(), group.getGroupName().contains(ann[1]) && group.getGroupName().contains(ben[1]));
        assertTrue(group.getMembers().containsAll(Arrays.asList(me[0], ann[0], ben[0])));
    }
}
