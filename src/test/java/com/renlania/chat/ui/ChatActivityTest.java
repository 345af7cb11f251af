package com.renlania.chat.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Groups: the groups tab of the chat screen lists the groups I am in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends AppTestBase {

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void listsMyGroups() throws Exception {
        ChatClient.getInstance().login("u100", "merchant01", null);
        EMClient.getInstance().groupManager().createGroup("Harbour dog walkers", "", new String[]{"u200"});
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();

        chat.findViewById(R.id.tv_tab_groups).performClick();
        // the groups page loads twice (when its view is made and on resume, one after the other on
        // AsyncTask's serial executor): tasksDone tells when both are done
        settleUntil(() -> tasksDone()
                && ((RecyclerView) GroupsFragment.instance.getView().findViewById(R.id.rv_list)).getAdapter().getItemCount() > 1, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays out its new rows

        assertTrue(texts(chat), texts(chat).contains("Harbour dog walkers"));
    }
}
