/*
 * Robolectric tests of how received attachments respond to touch in a chat room. receivedRow signs
 * in as Ann, sends the prepared message, signs in as me, opens Ann's chat and returns the last row
 * of rv_chat, leaving the room in the static array for the test. file writes a small file under
 * the app's files directory for the message to carry. Taps on a photo or a file must start the
 * right activity, and a long press on a photo must start only the message menu.
 */
package com.renlania.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.renlania.moments.MomentsUser;
import com.renlania.moments.moments.ShowAllPhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Received attachments: a photo opens in the photo viewer, a file opens with the app that views it. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedAttachmentTest extends AppTestBase {

    @After
    public void logout() {
        ChatClient.getInstance().logout(true, null);
    }

    /** Ann sends me the message from her phone; I open her chat and get its only row. */
    private static ChatRoomActivity[] room = new ChatRoomActivity[1];

    /**
     * The message must be built by the caller with me[0] as recipient; it is sent only after Ann
     * is signed in.
     */
    private static View receivedRow(EMMessage fromAnn, String[] me, String[] ann) {
        ChatPeople.signIn(ann);
        EMClient.getInstance().chatManager().sendMessage(fromAnn);
        ChatPeople.signIn(me);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("cId", ann[0]).putExtra("uName", ann[1]);
        room[0] = Robolectric.buildActivity(ChatRoomActivity.class, i).setup().get();
        RecyclerView list = room[0].findViewById(R.id.rv_chat);
        MomentsUser.waitFor(() -> list.getChildCount() > 0, 2000);
        // The room is new for this pair, so the last row is the received message.
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static File file(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        return f;
    }

    @Test
    public void photoOpensInTheViewer() throws Exception {
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server);
        File photo = file("rex.png");
        View row = receivedRow(EMMessage.createImageSendMessage(photo.getAbsolutePath(), false, me[0]), me, ann);

        // Tapping the image must start ShowAllPhotoActivity with the photo's path first in the
        // "imagePaths" extra.
        press(row.findViewById(R.id.iv_image));
        Intent opened = shadowOf(room[0]).getNextStartedActivity();
        assertEquals(ShowAllPhotoActivity.class.getName(), opened.getComponent().getClassName());
        ShowAllPhotoActivity viewer = Robolectric.buildActivity(ShowAllPhotoActivity.class, opened).setup().get();
        // The viewer's pager must hold exactly one page, for the single photo.
        assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.vp_showphoto)).getAdapter().getCount());
        assertEquals(photo.getAbsolutePath(), opened.getStringArrayListExtra("imagePaths").get(0));
    }

    /** A long press on a photo opens the message's menu, and not the viewer too. */
    @Test
    public void longPressOnAPhotoOpensOnlyItsMenu() throws Exception {
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server);
        View row = receivedRow(EMMessage.createImageSendMessage(file("rex.png").getAbsolutePath(), false, me[0]), me, ann);

        Rect shown = new Rect();
        // The image's on-screen rectangle gives the point to touch; the assertion fails if no part
        // of it is visible.
        assertTrue(row.findViewById(R.id.iv_image).getGlobalVisibleRect(shown));
        View window = room[0].getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // DOWN is sent to the window's root view at the centre of the image, so the touch is
        // routed as a real finger's would be.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        // Idling the main looper one second with the finger down lets the long-press time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the finger stays down
        // UP keeps the same down time, so it ends the same gesture.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(MessageOperateActivity.class.getName(), shadowOf(room[0]).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes each started intent off the queue, so null here means no
        // viewer was started after the menu.
        assertNull(shadowOf(room[0]).getNextStartedActivity());
    }

    @Test
    public void fileOpensWithItsViewer() throws Exception {
        String[] me = ChatPeople.customer(server), ann = ChatPeople.customer(server);
        File pdf = file("vaccination.pdf");
        View row = receivedRow(EMMessage.createFileSendMessage(pdf.getAbsolutePath(), me[0]), me, ann);
        // A file row shows the file's name.
        assertNotNull(MomentsUser.textView(room[0], "vaccination.pdf"));

        press(row.findViewById(R.id.ll_root));
        Intent opened = shadowOf(room[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(pdf), opened.getData());
    }
}
