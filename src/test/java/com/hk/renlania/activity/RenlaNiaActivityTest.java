package com.hk.renlania.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.widget.GridView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.testpic.Test1PicActivity;
import com.main.activity.TestAccounts;
import com.example.util.LocalUtil;
import com.business.LocalSteps;
import com.hk.renlania.SocialSteps;
import com.hk.renlania.entity.NearlyPet;
import com.hyphenate.chat.ChatClient;
import com.hk.renlania.fragment.ActivityPage;
import com.hk.renlania.fragment.EventPage;
import com.hk.renlania.fragment.List_FriendFragment;
import com.hk.renlania.fragment.PetPage;
import com.hk.renlania.view.MyImgScroll;
import com.renlania.moments.MomentsUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * The pet-circle map: the shop filter puts the server's shops around me on the map and a tap on one
 * shows its card; the pet sitters tab asks for the sitters around me; the people tab lists the owners
 * around me; my pets show on the screen under "pets", under "Add pet", and one can be deleted there;
 * the activities I joined show under "Activities";
 * switching my status to walking the dog posts it with my position, and signs me in to the chat again
 * when the chat service has me offline; a picture picked from the album becomes my profile picture.
 */
@RunWith(RobolectricTestRunner.class)
public class RenlaNiaActivityTest extends SocialSteps {

    @After
    public void clearLocation() {
        LocationClient.setTestLocation(null, null);
        LocalUtil.status = "default";
        ChatClient.getInstance().logout(true, null);
    }

    @Test
    public void showsANearbyShopOnTheMap() {
        login();
        LocationClient.setTestLocation(22.28, 114.16); // standing at the seeded clinic
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        // the first fix asks for the people around me: its answer would replace the shops' markers
        settleUntil(() -> mapAnswered(circle), 10000);

        press(withHandler(circle, "setCosmet"));
        settleUntil(() -> mapAnswered(circle), 10000);
        View map = circle.findViewById(R.id.mTexturemap);
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f - 5;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);

        assertTrue(texts(circle), texts(circle).contains("City Pet Clinic"));
    }

    @Test
    public void looksForPetSittersOnTheMap() {
        login();
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        settleUntil(() -> mapAnswered(circle), 10000);
        ShadowToast.reset();

        press(circle.findViewById(R.id.pet_nanny_img));
        settleUntil(() -> mapAnswered(circle), 10000);

        // the tab lights up and the map asks the server for sitters around me: there is none yet
        assertEquals(circle.getResources().getColor(R.color.maptextcolor), ((TextView) circle.findViewById(R.id.pet_nanny_text)).getCurrentTextColor());
        assertEquals(circle.getString(R.string.no_call_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsNearbyPetOwners() throws Exception {
        placeNeighbour("ben@app.example", "Ben Walker", 22.3685, 114.1340, "walking_dog");
        login();
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();

        press(circle.findViewById(R.id.bottom_menu_3));
        settleUntil(() -> {
            for (Fragment f : listPages(circle))
                if (f instanceof List_FriendFragment) return ((List_FriendFragment) f).pro_img.getVisibility() == View.GONE;
            return false;
        }, 10000);
        RecyclerView people = null;
        for (Fragment f : listPages(circle))
            if (f instanceof List_FriendFragment) people = f.getView().findViewById(R.id.mRecyclerView);
        // the list is sorted by distance and others near the centre may come first: scroll down to his row as a user does
        layOut(circle);
        View ben = LocalSteps.rowWith(people, "Ben Walker");
        assertNotNull(ben);
        shown(ben);
    }

    @Test
    public void swipingATwoPictureBannerShowsTheOtherPicture() throws Exception {
        // a second official activity: the activities list's banner has two pictures
        http("POST", "api/rest/activity", (String) newCustomer("Club Host").get("access_token"),
                "{\"name\":\"Pet fair\",\"activity_category_id\":\"1\",\"identity\":\"personal\",\"official\":\"1\"}");
        login();
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        press(circle.findViewById(R.id.bottom_menu_3));
        settle(300);
        press(MomentsUser.textView(circle, circle.getString(R.string.action))); // the activities tab: the pages slide to it
        settleUntil(() -> {
            layOut(circle);
            MyImgScroll banner = circle.findViewById(R.id.myvp);
            return banner != null && banner.getChildCount() == 2;
        }, 10000);
        nextFrame(circle);
        MyImgScroll banner = shown(circle.findViewById(R.id.myvp));

        // the finger drags the banner half a page to the left: the next picture comes in on the right
        Rect on = new Rect();
        banner.getGlobalVisibleRect(on);
        float x = on.left + on.width() * 3 / 4f, y = on.exactCenterY();
        View window = circle.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - on.width() / 20f * i, y, 0));

        Rect picture = new Rect();
        View left = null, right = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (!banner.getChildAt(i).getGlobalVisibleRect(picture)) continue;
            if (picture.contains(on.left + on.width() / 4, (int) y)) left = banner.getChildAt(i);
            if (picture.contains((int) x, (int) y)) right = banner.getChildAt(i);
        }
        assertNotNull("the banner's right half is blank", right);
        assertNotSame(left, right);
    }

    /** The pages of the lists tab: EventPage keeps them in its own fragment manager. */
    private static java.util.List<Fragment> listPages(RenlaNiaActivity circle) {
        for (Fragment f : circle.getSupportFragmentManager().getFragments())
            if (f instanceof EventPage) return f.getChildFragmentManager().getFragments();
        return java.util.Collections.emptyList();
    }

    @Test
    public void showsMyPets() throws Exception {
        int swim = activityBy((String) newCustomer("Olga Host").get("access_token"), "Harbour swim", "Deep Water Bay", "2099-04-01");
        postAsCustomer100("api/rest/activity/customer/join/" + swim, "{}"); // I joined it on my other phone
        postAsCustomer100("api/rest/pet", "{\"name\":\"Coco\",\"pet_category_id\":\"2\",\"pet_breed_id\":\"2\",\"sex\":\"female\",\"primary\":\"1\"}");
        login();
        TestAccounts.chatLogin();
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();

        press(withHandler(circle, "pet"));
        ListView pets = circle.findViewById(R.id.pet_listview);
        settleUntil(() -> has(pets, "Coco"), 10000);

        assertNotNull(texts(circle), petRow(circle, "Coco"));
        press(circle.findViewById(R.id.addPet)); // "Add pet" shows above the list
        assertEquals(AddPetActivity.class.getName(), shadowOf(circle).getNextStartedActivity().getComponent().getClassName());

        press(circle.findViewById(R.id.activity)); // "Activities" of the "me" page: the activities I joined
        assertEquals(circle.getString(R.string.my_activity), ((TextView) circle.findViewById(R.id.map_secondpage_title)).getText().toString());
        ListView joined = circle.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ActivityPage).findFirst().get().getView().findViewById(R.id.list);
        settleUntil(() -> joined.getAdapter() != null && joined.getAdapter().getCount() > 0, 10000);
        layOut(circle);
        View row = LocalSteps.rowWith(joined, "Harbour swim");
        assertNotNull(texts(circle), row);
        shown(row);
    }

    @Test
    public void deletesAPet() throws Exception {
        postAsCustomer100("api/rest/pet", "{\"name\":\"Rex\",\"pet_category_id\":\"1\",\"pet_breed_id\":\"1\",\"sex\":\"male\",\"primary\":\"0\"}");
        login();
        TestAccounts.chatLogin();
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        press(withHandler(circle, "pet"));
        ListView pets = circle.findViewById(R.id.pet_listview);
        // the pet page loads when created and again on "pets": a late first list would bring Rex back
        settleUntil(() -> workersDone(PetPage.class) && has(pets, "Rex"), 10000);

        tapPet(circle, "Rex");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // delete
        settleUntil(() -> !has(pets, "Rex") && server.records("pets").stream().noneMatch(p -> "Rex".equals(p.get("name"))), 10000);
        layOut(circle);

        for (Map<String, Object> p : server.records("pets")) assertNotEquals("Rex", p.get("name"));
        assertFalse(texts(circle), texts(circle).contains("Rex"));
    }

    @Test
    public void switchesMyStatusToWalkingTheDog() {
        login();
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        settle(300);

        press(withHandler(circle, "setWalks"));
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        settleUntil(() -> circle.findViewById(R.id.walk_status).getVisibility() == View.VISIBLE && server.records("locations").stream()
                .anyMatch(l -> "100".equals(String.valueOf(l.get("customer_id"))) && "walking_dog".equals(l.get("status"))), 10000);

        Map<String, Object> mine = null;
        for (Map<String, Object> l : server.records("locations"))
            if ("100".equals(String.valueOf(l.get("customer_id")))) mine = l;
        assertEquals("walking_dog", mine.get("status"));
        assertEquals(View.VISIBLE, circle.findViewById(R.id.walk_status).getVisibility());
        assertEquals(View.GONE, circle.findViewById(R.id.walk_status_false).getVisibility());
    }

    @Test
    public void postingMyPositionSignsMeBackInToTheChat() throws Exception {
        login();
        ChatClient.getInstance().logout(true, null); // the chat dropped me
        // EasemobUtil keeps the chat preferences of the first test in this JVM; the app reads them once a process
        java.lang.reflect.Field prefs = com.main.util.EasemobUtil.class.getDeclaredField("sp");
        prefs.setAccessible(true);
        prefs.set(null, null);
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        settle(300);

        press(withHandler(circle, "setWalks"));
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        settleUntil(() -> ChatClient.getInstance().isLoggedInBefore(), 10000);

        assertTrue(ChatClient.getInstance().isLoggedInBefore());
        assertEquals("100", com.hyphenate.chat.EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void changesMyPictureFromTheAlbum() throws Exception {
        File photo = File.createTempFile("avatar", ".png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(photo.toPath(), png.toByteArray());
        Album.picture = photo.getPath();
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        login();
        RenlaNiaActivity circle = Robolectric.buildActivity(RenlaNiaActivity.class).setup().get();
        press(withHandler(circle, "account"));
        View picture = circle.findViewById(R.id.user_img);
        settleUntil(picture::isShown, 10000);

        press(picture);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // from the album
        Intent pick = shadowOf(circle).getNextStartedActivity();
        assertEquals(Test1PicActivity.class.getName(), pick.getComponent().getClassName());
        Test1PicActivity picker = Robolectric.buildActivity(Test1PicActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.gv_pictures);
        tapRow(grid, shownRow(picker, grid, 0));
        shadowOf(circle).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Dialog uploading = ShadowDialog.getLatestDialog();
        settleUntil(() -> !uploading.isShowing(), 10000);

        assertFalse(uploading.isShowing());
        String stored = String.valueOf(server.record("customers", "100").get("avatar_large"));
        assertTrue(stored, stored.startsWith(server.baseUrl()));
        assertEquals(stored, MainApplication.getInstance().getMyData().getAvatar_large());
    }

    /** The device's pictures: one. */
    public static class Album extends android.content.ContentProvider {
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            rows.addRow(new Object[]{picture});
            return rows;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static boolean has(ListView pets, String name) {
        for (int i = 0; i < pets.getCount(); i++)
            if (name.equals(((NearlyPet) pets.getItemAtPosition(i)).getName())) return true;
        return false;
    }

    /**
     * The row of my pet list whose name shows on the screen (laid out at the device's size), the list
     * scrolled from its top down to it as a user does; null if no row shows it.
     */
    static View petRow(RenlaNiaActivity circle, String name) {
        ListView pets = circle.findViewById(R.id.pet_listview);
        layOut(circle);
        for (int turns = 0; turns < 50 && pets.canScrollList(-1); turns++) {
            pets.scrollListBy(-pets.getHeight());
            layOut(circle);
        }
        for (int turns = 0; turns < 50; turns++) {
            View row = LocalSteps.rowWith(pets, name);
            if (row != null && row.findViewById(R.id.text_name).getGlobalVisibleRect(new Rect())) return row;
            if (!pets.canScrollList(1)) return null;
            pets.scrollListBy(pets.getHeight() / 2);
            layOut(circle);
        }
        return null;
    }

    /** Taps my pet's row on the screen as a user does: the list then offers add, delete and modify. */
    static void tapPet(RenlaNiaActivity circle, String name) {
        View row = petRow(circle, name);
        assertNotNull(name + " is not on the screen: " + texts(circle), row);
        ListView pets = circle.findViewById(R.id.pet_listview);
        int at = pets.getPositionForView(row);
        pets.performItemClick(row, at, pets.getItemIdAtPosition(at));
    }
}
