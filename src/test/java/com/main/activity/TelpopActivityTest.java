package com.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.business.LocalSteps;
import com.example.app.MainApplication;
import com.example.view.TelDialog;
import com.hk.renlania.SocialLogin;
import com.hyphenate.chat.ChatClient;
import com.renlania.chat.ui.UserinfoActivity;
import com.syvarix.chatuidemo.ui.AddContactActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * After a login, Home offers to find friends in the phone book (a matched contact gets a friend request) or by name;
 * someone nearby in the finder opens their profile.
 */
@RunWith(RobolectricTestRunner.class)
public class TelpopActivityTest extends SocialLogin {

    /** The phone's contacts: Mia, who has an account (the seeded merchant), and someone who has none. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true tells Robolectric the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"Mia from the shop", "6123 4567", 0L, 1L});
            c.addRow(new Object[]{"Uncle Bob", "69990000", 0L, 2L});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void leaveTheChat() {
        ChatCleanup.leaveChat();
    }

    @Test
    public void findsAContactWithAnAccountAndSendsAFriendRequest() throws Exception {
        // Registered under the contacts authority, so the app's ContactsContract queries reach
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        TestAccounts.loggedInUser(server);
        TestAccounts.bindFloatingService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Pressing the chat icon starts the chat sign-in, which the next line waits for.
        press(home.findViewById(R.id.home_img_chatting)); // signs in to the chat
        settleUntil(() -> ChatClient.getInstance().isLoggedInBefore(), 10000);
        // Clears earlier starts so the next started activity is the one the dialog's button opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The last TelDialog shown wins; if none was shown, offer stays null and the press below
        // throws.
        Dialog offer = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof TelDialog) {
                offer = d;
            }
        }

        // The negative button is the one that opens the finder, whose intent is taken from the
        // queue next.
        press(offer.findViewById(R.id.negativeButton));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TelpopActivity finder = Robolectric.buildActivity(TelpopActivity.class, next).setup().get();
        ExpandableListView list = finder.findViewById(R.id.all_vehicle_list);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Group 1 fills only after the contacts are matched with the server, so the test waits for
        // a child there.
        settleUntil(() -> groups.getChildrenCount(1) > 0, 10000);

        // One child only: the merchant's number matches an account, and the second contact has
        // none.
        assertEquals(1, groups.getChildrenCount(1));
        View row = groups.getChildView(1, 0, true, null, list);
        String shown = GetCashActivityTest.rowText(row);
        assertTrue(shown, shown.contains("Merchant Mia | ") && shown.contains("Mia from the shop"));
        // The indicator opens a confirmation dialog, and its positive button sends the request.
        press(row.findViewById(R.id.indicator));
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        press(note.getButton(DialogInterface.BUTTON_POSITIVE));
        String sent = finder.getString(R.string.send_successful);
        // Success shows only as a toast, so the test polls for that text; the failure message
        // shows the latest toast.
        settleUntil(() -> ShadowToast.showedToast(sent), 10000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(sent));
    }

    @Test
    public void findsAFriendByANameWithASpace() throws Exception {
        TestAccounts.loggedInUser(server);
        TelpopActivity finder = Robolectric.buildActivity(TelpopActivity.class).setup().get();
        // This field opens the add-contact screen instead of taking text, so the next started
        // activity is that screen.
        press(finder.findViewById(R.id.edit_addfriend_1));
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, shadowOf(finder).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.edit_note)).setText("Merchant Mia");
        press(add.findViewById(R.id.search));
        ListView found = add.findViewById(R.id.list);
        settleUntil(() -> found.getAdapter().getCount() > 0, 10000);
        assertEquals(1, found.getAdapter().getCount());
        assertTrue(texts(add), texts(add).contains("Merchant Mia"));
    }

    @Test
    public void loadingClosesWhenNobodyIsNearby() throws Exception {
        // The position is kept in static fields, so it is saved here and restored in finally for
        // later tests.
        String lat = MainApplication.latitude, lng = MainApplication.longitude;
        MainApplication.getInstance().setLat("-47.5"); // the phone is far from everyone (the Southern Ocean)
        MainApplication.getInstance().setLog("-150.0");
        try {
            TestAccounts.loggedInUser(server);
            TelpopActivity finder = Robolectric.buildActivity(TelpopActivity.class).setup().get();
            // The last progress dialog shown is taken as the finder's loading dialog.
            ProgressDialog loading = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog) {
                    loading = (ProgressDialog) d;
                }
            }
            // An effectively final copy, so the lambdas below can use it.
            ProgressDialog shown = loading;
            assertTrue("no loading dialog", shown != null);
            // Waits for background tasks as well, so an empty reply that comes late still gets the
            // chance to dismiss the dialog.
            settleUntil(() -> tasksDone() && !shown.isShowing(), 10000);
            assertTrue("the loading dialog stays over the finder", !shown.isShowing());
        } finally {
            MainApplication.getInstance().setLat(lat);
            MainApplication.getInstance().setLog(lng);
        }
    }

    @Test
    public void opensTheProfileOfSomeoneNearby() throws Exception {
        // a neighbour where the app puts me (its fallback when it has no position)
        double lat = MainApplication.latitude == null ? 22.529135 : Double.parseDouble(MainApplication.latitude);
        double lng = MainApplication.longitude == null ? 114.103836 : Double.parseDouble(MainApplication.longitude);
        // nanoTime makes the address unique, so repeated runs never find an earlier neighbour with
        // the same login.
        placeNeighbour("nell" + System.nanoTime() + "@app.example", "Nell Nearby", lat, lng, "default");
        TestAccounts.loggedInUser(server);
        TelpopActivity finder = Robolectric.buildActivity(TelpopActivity.class).setup().get();
        ExpandableListView list = finder.findViewById(R.id.all_vehicle_list);
        // layOut runs on each poll, because rows exist as views only after a layout pass, and
        // rowWith searches views.
        settleUntil(() -> {
            layOut(finder);
            return LocalSteps.rowWith(list, "Nell Nearby") != null;
        }, 10000);

        press(LocalSteps.rowWith(list, "Nell Nearby"));
        UserinfoActivity profile = Robolectric.buildActivity(UserinfoActivity.class, shadowOf(finder).getNextStartedActivity()).setup().get();
        settleUntil(() -> texts(profile).contains("Nell Nearby"), 10000);
        assertTrue(texts(profile), texts(profile).contains("Nell Nearby"));
    }
}
