/*
 * Drives the moment publish screen under Robolectric and checks both the server's stored record
 * and the feed. Each test logs in through MomentsUser, writes a small media file into the app's
 * cache directory, opens PublishActivity, types the content and presses the publish control. It
 * then waits for the activity to finish before reading server.records("moments"). The photo test
 * hands the picked path over through the static AlbumAdapter.mSelectedImage list. The video test
 * passes the path in the "URL" intent extra instead.
 */
package com.renlania.moments.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.renlania.moments.MomentsUser;
import com.renlania.moments.adapters.AlbumAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Publish a photo moment: it is stored with its photo and shows at the top of the feed. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest extends AppTestBase {

    @Test
    public void photoMomentGoesToTheTopOfTheFeed() throws Exception {
        MomentsUser.onAPhoneVm();
        String[] me = MomentsUser.login(server);
        MomentsListActivity feed = MomentsUser.openFeed();
        // The feed must already show a seeded moment before publishing, so that a row appearing
        // later for the new moment comes from a refresh and not from the first load.
        MomentsUser.waitFor(() -> MomentsUser.rowOf(feed, "Morning walk by the harbour") != null, 5000);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.png");
        // The bytes are only file content to upload; the assertions check how many album entries
        // are stored, not the image itself.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3});
        // The static list is filled before PublishActivity is built, so the selection is already
        // in place when the activity is set up.
        AlbumAdapter.mSelectedImage.add(photo.getAbsolutePath()); // what the album screen leaves picked

        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.edt_content)).setText("Rex at the beach");
        press(publish.findViewById(R.id.tv_operate2));
        // Finishing is the sign that the publish round trip ended; waitFor gives it at most 5000
        // ms before the checks below run.
        MomentsUser.waitFor(publish::isFinishing, 5000);

        Map<String, Object> stored = null;
        // If several records share the content, the loop keeps the last match, so the newest such
        // moment is the one checked.
        for (Map<String, Object> m : server.records("moments"))
            if ("Rex at the beach".equals(m.get("content"))) stored = m;
        assertNotNull(stored);
        // me[0] from login is compared with the stored customer_id, so the moment must belong to
        // the logged-in user.
        assertEquals(me[0], stored.get("customer_id"));
        // Exactly one album entry, matching the single path placed in mSelectedImage.
        assertEquals(1, ((List<?>) stored.get("album")).size());
        assertTrue(publish.isFinishing());
        // The feed activity built before publishing must refresh itself to show the new row;
        // texts(feed) is the failure message, so a miss prints what the feed showed.
        MomentsUser.waitFor(() -> MomentsUser.rowOf(feed, "Rex at the beach") != null, 2000);
        assertNotNull(texts(feed), MomentsUser.rowOf(feed, "Rex at the beach"));
    }

    @Test
    public void videoMomentIsStoredWithItsVideo() throws Exception {
        MomentsUser.onAPhoneVm();
        String[] me = MomentsUser.login(server);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});

        Intent recorded = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("URL", video.getAbsolutePath());
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, recorded).setup().get();
        ((EditText) publish.findViewById(R.id.edt_content)).setText("Rex running");
        press(publish.findViewById(R.id.tv_operate2));
        MomentsUser.waitFor(publish::isFinishing, 5000);

        Map<String, Object> stored = null;
        for (Map<String, Object> m : server.records("moments"))
            if ("Rex running".equals(m.get("content"))) stored = m;
        assertNotNull(stored);
        assertEquals(me[0], stored.get("customer_id"));
        assertEquals("video", stored.get("type"));
        assertTrue(String.valueOf(((Map<?, ?>) stored.get("video")).get("video")).contains("image/upload/"));
    }
}
