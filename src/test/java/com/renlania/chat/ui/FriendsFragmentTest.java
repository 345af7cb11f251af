package com.renlania.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.renlania.moments.MomentsUser;
import com.syvarix.chatuidemo.DemoHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The friends tab: my friends by name, and the search box that finds one of them. */
@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest extends AppTestBase {

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void listsMyFriendsAndFindsOneByName() throws Exception {
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server), ben = ChatPeople.customer(server);
        // Each pass signs in as the friend to send the request, then as me to accept it, so the
        // loop ends signed in as me.
        for (String[] friend : new String[][]{ann, ben}) { // they asked from their phones, I accepted
            ChatPeople.signIn(friend);
            EMClient.getInstance().contactManager().addContact(me[0], "");
            ChatPeople.signIn(me);
            EMClient.getInstance().contactManager().acceptInvitation(friend[0]);
        }

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        press(chat.findViewById(R.id.tv_tab_friends));
        MomentsUser.waitFor(() -> MomentsUser.itemOf(chat, ann[1]) != null && MomentsUser.itemOf(chat, ben[1]) != null, 3000);
        assertNotNull(texts(chat), MomentsUser.itemOf(chat, ann[1]));
        assertNotNull(texts(chat), MomentsUser.itemOf(chat, ben[1]));

        ((EditText) chat.findViewById(R.id.sedt_friend)).setText(ann[1].substring(5)); // the digits of Ann's name
        RecyclerView found = chat.findViewById(R.id.rv_search);
        MomentsUser.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() > 0, 1000);
        // Exactly one result: Ben and my own name must not match the text.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals(ann[1], ((TextView) found.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
