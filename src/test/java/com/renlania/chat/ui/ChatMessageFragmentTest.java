package com.renlania.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.renlania.chat.views.SwipeItemLayout;
import com.renlania.moments.MomentsUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My conversation list: who wrote and what, the unread count; pinning a conversation and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageFragmentTest extends AppTestBase {

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
    }

    /**
     * Signs in before building the screen, so the list loads my conversations, then waits up to
     * 3000 ms for the row holding the given text.
     */
    private static ChatActivity openChats(String[] me, String waitForText) {
        ChatPeople.signIn(me);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        MomentsUser.waitFor(() -> MomentsUser.rowOf(chat, waitForText) != null, 3000);
        return chat;
    }

    @Test
    public void listsWhoWroteWhatAndTheUnreadCount() throws Exception {
        String[] me = ChatPeople.customer(server), ben = ChatPeople.customer(server);
        ChatPeople.writes(ben, me[0], "Walk at six?");
        ChatActivity chat = openChats(me, "Walk at six?");
        // The message text's parent is the row that holds the name and count views.
        View row = (View) MomentsUser.rowOf(chat, "Walk at six?").getParent();
        MomentsUser.waitFor(() -> ben[1].equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString()), 3000);

        assertEquals(ben[1], ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The row's tv_sum counts unread messages in that conversation, and the screen's tv_unread
        // counts them for all conversations; both are 1 here.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_sum)).getText().toString());
        assertEquals("1", ((TextView) chat.findViewById(R.id.tv_unread)).getText().toString());
    }

    @Test
    public void pinsOneConversationAndDeletesAnother() throws Exception {
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server), ben = ChatPeople.customer(server);
        ChatPeople.writes(ann, me[0], "From Ann");
        ChatPeople.writes(ben, me[0], "From Ben");
        ChatActivity chat = openChats(me, "From Ann");
        RecyclerView list = chat.findViewById(R.id.rv_list);
        // Ben wrote last, so his conversation starts on top before any pin.
        assertEquals("From Ben", firstMessage(list));

        press(swipeOpen(chat, "From Ann").findViewById(R.id.tv_sticky));
        MomentsUser.waitFor(() -> "From Ann".equals(firstMessage(list)), 2000);
        assertEquals("From Ann", firstMessage(list));
        // The pin is stored in the conversation's ext field, so a non-empty field shows it reached
        // the SDK.
        assertFalse(EMClient.getInstance().chatManager().getConversation(ann[0]).getExtField().isEmpty());

        press(swipeOpen(chat, "From Ben").findViewById(R.id.tv_delete));
        // Deleting asks for confirmation, and the dialog's tv_operate confirms.
        press(ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_operate));
        MomentsUser.waitFor(() -> MomentsUser.rowOf(chat, "From Ben") == null, 2000);

        assertNull(MomentsUser.rowOf(chat, "From Ben"));
        // Checked in the SDK as well, so the row did not just leave the adapter.
        assertNull(EMClient.getInstance().chatManager().getAllConversations().get(ben[0]));
        assertNotNull(MomentsUser.rowOf(chat, "From Ann"));
        assertTrue(list.getAdapter().getItemCount() == 1);
    }

    /** Swipes the conversation's row to the left as a finger does, so that its menu (pin, delete) slides in; returns the row. */
    private static View swipeOpen(ChatActivity chat, String message) {
        // Two levels up from the message text is the swipe layout that holds the row and its menu.
        View row = (View) MomentsUser.rowOf(chat, message).getParent().getParent();
        // Starts 10 px in from the right edge at mid-height; ten steps of a tenth of the width end
        // 10 px past the left edge: width 1000 gives 990 down to -10.
        float y = row.getHeight() / 2f, x = row.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        // All events share downTime t, so the view treats them as one gesture.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            x -= row.getWidth() / 10f;
            // Moves come 20 ms apart, and the final ACTION_UP comes at 220 ms, after the last move
            // at 200.
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y, 0));
        MomentsUser.waitFor(() -> false, 300); // the menu settles open
        assertTrue(message, ((SwipeItemLayout) row).isOpen());
        return row;
    }

    private static String firstMessage(RecyclerView list) {
        // findViewByPosition gives null when position 0 has no laid-out view, so the method
        // returns null instead of throwing.
        View first = list.getLayoutManager().findViewByPosition(0);
        return first == null ? null : ((TextView) first.findViewById(R.id.tv_message)).getText().toString();
    }
}
