/*
 * Drives the path from the shop's category tab to a teaching video. The test fakes a Wi-Fi
 * connection, opens the shopping screen and presses its banner, then builds each next screen from
 * the intent the previous one started. The video list must show two groups with the first
 * expanded, and the first video's play button must open the video page, which loads the Hong Kong
 * video address into its WebView. banner() returns null until the pager has its page, and video()
 * fails unless the row is laid out, so both are used after waits.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.jude.rollviewpager.RollPagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The shop's video banner lists the shop's teaching videos; one opens on the video page in the area's version. */
@RunWith(RobolectricTestRunner.class)
public class FilmTeachActivityTest extends AppTestBase {

    @Test
    public void theShoppingVideosAreListedAndOnePlaysInTheHongKongVersion() {
        MainApplication.getInstance().setPing(true);
        // the device is on Wi-Fi (on mobile data the video page asks before it plays)
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Sets the type name as well, so both the type constant and the name report Wi-Fi.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(net).setActiveNetworkInfo(wifi);
        // the shop's category tab: its top banner is the shop's teaching-video banner (a video banner with no video of its own)
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        press(shop.findViewById(R.id.rb_shopping_category));
        // Waits until the banner page exists and has been measured, so the press below lands on a
        // laid-out view.
        settleUntil(() -> banner(shop) != null && banner(shop).getWidth() > 0, 10000);
        assertTrue(press(banner(shop)));
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals(FilmTeachActivity.class.getName(), opened.getComponent().getClassName());
        FilmTeachActivity list = Robolectric.buildActivity(FilmTeachActivity.class, opened).setup().get();
        ExpandableListView videos = list.findViewById(R.id.my_list);
        ImageView picture = list.findViewById(R.id.image); // the "no data" picture: once it shows, it has loaded
        // The list is ready once its adapter is set and the no-data picture is either hidden or
        // has its image, so the picture check below reads a settled state.
        settleUntil(() -> videos.getExpandableListAdapter() != null && (!picture.isShown() || picture.getDrawable() != null), 10000);
        ExpandableListAdapter adapter = videos.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertTrue(videos.isGroupExpanded(0));
        assertEquals(2, adapter.getChildrenCount(0));
        // video() reads rows from the laid-out children, so the list must be laid out first.
        layOut(list);
        View first = video(videos, 0);
        assertEquals("Placing an order", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Asking for a refund", ((TextView) video(videos, 1).findViewById(R.id.tv_title)).getText().toString());
        assertFalse("the no-data picture shows with the videos", picture.isShown());

        // Drains earlier started intents so the next one read is the play button's.
        OrderSteps.clearStarted();
        press(first.findViewById(R.id.ll_play));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("video_id"));
        FilmTeachingActivity page = Robolectric.buildActivity(FilmTeachingActivity.class, open).setup().get();
        // The description arrives from the server after the page opens, so its text shows that the
        // video's details have loaded.
        settleUntil(() -> "From the cart to payment".contentEquals(((TextView) page.findViewById(R.id.tv_description)).getText()), 10000);
        assertEquals("Placing an order", ((TextView) page.findViewById(R.id.title_top)).getText().toString());
        assertEquals("https://video.example/hk/order.mp4", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The first group's video row as the list lays it out on the screen. */
    private static View video(ExpandableListView videos, int child) {
        // A child's flat position counts the group headers. With group 0 expanded and the list at
        // the top, child 1 is at flat position 2 and so is child view 2.
        int position = videos.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        View row = videos.getChildAt(position - videos.getFirstVisiblePosition());
        if (row == null) throw new AssertionError("video " + child + " is not laid out on the screen");
        return row;
    }

    private static View banner(ShoppingActivity shop) {
        RollPagerView banners = shop.findViewById(R.id.roll_view_pager);
        if (banners == null) return null;
        // The RollPagerView's first child is its ViewPager. The banner is the pager's first page,
        // which is absent until the adapter has created it.
        ViewPager pager = (ViewPager) banners.getChildAt(0);
        return pager.getChildCount() == 0 ? null : pager.getChildAt(0); // the one banner
    }
}
