package com.renlania.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Manage a group's members: the group chat room opens the members; I invite two friends, then remove one. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest extends AppTestBase {

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
    }

    /** Picks the rows with these names on a pick screen, confirms, and hands its result to the members screen. */
    private static void pickAndConfirm(GroupDetailActivity members, ShadowActivity.IntentForResult request, Class<? extends Activity> cls,
                                       String... names) {
        // The request must target the expected pick screen with request code 1003 before the test
        // acts on it.
        assertEquals(cls.getName(), request.intent.getComponent().getClassName());
        assertEquals(1003, request.requestCode);
        Activity pick = Robolectric.buildActivity(cls, request.intent).setup().get();
        // All rows are awaited first, so no press is made on a list that is still loading.
        MomentsUser.waitFor(() -> java.util.Arrays.stream(names).allMatch(n -> MomentsUser.itemOf(pick, n) != null), 3000);
        for (String name : names)
            assertTrue(texts(pick), press(MomentsUser.itemOf(pick, name).findViewById(R.id.ll_root)));
        MomentsUser.waitFor(() -> false, 100); // a frame: the rows show their ticks
        assertTrue(press(pick.findViewById(R.id.tv_operate)));
        // Waits until the background tasks are done, for at most 10000 ms; only then is the pick
        // screen expected to be finishing with its result set.
        settleUntil(AppTestBase::tasksDone, 10000); // the group changes in the background
        assertTrue(pick.isFinishing());
        // The pick screen's own result code and intent are delivered to the members screen under
        // the request's intent, as the system would on return.
        shadowOf(members).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    @Test
    public void invitesTwoFriendsAndRemovesOne() throws Exception {
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server), ben = ChatPeople.customer(server),
                cat = ChatPeople.customer(server);
        for (String[] friend : new String[][]{ann, ben, cat}) { // they ask from their phones
            ChatPeople.signIn(friend);
            EMClient.getInstance().contactManager().addContact(me[0], "");
        }
        ChatPeople.signIn(me);
        for (String[] friend : new String[][]{ann, ben, cat}) // I accepted them, and made a group with Ann
            EMClient.getInstance().contactManager().acceptInvitation(friend[0]);
        // The group starts with me as owner and Ann invited, so Ben and Cat are friends not yet in
        // it.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("Harbour walkers", "", new String[]{ann[0]});

        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("isGroup", true)
                .putExtra("cId", group.getGroupId()).putExtra("uName", "Harbour walkers"); // as the groups list opens it
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class, chat).setup().get();
        assertTrue(press(room.findViewById(R.id.tv_group_members)));
        GroupDetailActivity members = Robolectric.buildActivity(GroupDetailActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        String invite = members.getString(R.string.invite), remove = members.getString(R.string.chat_delete);
        // The remove entry, labelled with the chat_delete string, is awaited as the sign that the
        // members list has loaded.
        MomentsUser.waitFor(() -> MomentsUser.itemOf(members, remove) != null, 3000);
        assertNotNull(texts(members), MomentsUser.itemOf(members, me[1]));
        assertNotNull(texts(members), MomentsUser.itemOf(members, ann[1]));

        // The invite and remove entries are found by their labels with the same itemOf lookup used
        // for member rows.
        assertTrue(press(MomentsUser.itemOf(members, invite)));
        pickAndConfirm(members, shadowOf(members).getNextStartedActivityForResult(), NewGroupActivity.class, ben[1], cat[1]);
        MomentsUser.waitFor(() -> MomentsUser.itemOf(members, ben[1]) != null && MomentsUser.itemOf(members, cat[1]) != null, 3000);
        assertNotNull(texts(members), MomentsUser.itemOf(members, cat[1]));
        // Four members: me, Ann, Ben and Cat, read from the group manager rather than from the
        // screen.
        assertEquals(4, EMClient.getInstance().groupManager().getGroup(group.getGroupId()).getMembers().size());

        assertTrue(press(MomentsUser.itemOf(members, remove)));
        pickAndConfirm(members, shadowOf(members).getNextStartedActivityForResult(), DeleteMemberActivity.class, ben[1]);
        MomentsUser.waitFor(() -> MomentsUser.itemOf(members, ben[1]) == null, 3000);
        assertNull(texts(members), MomentsUser.itemOf(members, ben[1]));
        assertNotNull(texts(members), MomentsUser.itemOf(members, cat[1]));
        // The server side must have dropped Ben by id, while Cat's row stays on screen.
        assertFalse(EMClient.getInstance().groupManager().getGroup(group.getGroupId()).getMembers().contains(ben[0]));
    }
}
