/*
 * Feeds hand-built JSON arrays of nearby owners to XocEntityUtil.getFriendsList and
 * getOnFriendsList, with the viewer's customer id set to 42 before each test. The owner helper
 * builds one entry whose primary_pet is either a single pet object or an array of them, so both
 * shapes are read. A single entry with an unreadable latitude must make both methods return null
 * rather than a partial list.
 */
package com.hk.renlania.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.app.AppTestBase;
import com.example.app.MainApplication;
import com.hk.renlania.entity.NearlyFriends;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nearby pet owners on the social map: the viewer is left out, pets come in either shape, a broken entry gives null. */
@RunWith(RobolectricTestRunner.class)
public class XocEntityUtilTest extends AppTestBase {

    /**
     * One pet as the server sends it. Bo's entry gets a copy renamed Kuro, wrapped in an array.
     */
    private static final String PET = "{\"pet_id\":5,\"customer_id\":8,\"pet_category_id\":1,\"pet_breed_id\":2,\"name\":\"Momo\","
            + "\"image\":{\"small\":\"s\",\"middle\":\"m\",\"large\":\"l\"},\"sex\":\"f\",\"sex_name\":\"Girl\",\"date_of_birth\":\"\","
            + "\"profile\":\"\",\"age\":\"2\",\"primary\":1,\"created\":\"\",\"modified\":\"\",\"pet_category_name\":\"Dog\",\"pet_breed_name\":\"Shiba\"}";

    @Before
    public void viewerIs42() {
        MainApplication.getInstance().getCustomer_id();
        // 42 is the id of the "Me" entry, which makes that entry the viewer and the one the lists
        // must leave out.
        MainApplication.getInstance().setCustomer_id("42");
    }

    @Test
    public void nearbyListsLeaveOutTheViewerAndReadPetsInBothShapes() throws Exception {
        // Holds four entries: Ann with a pet object, the viewer with an empty pet array, Bo with a
        // pet array, and a place with an empty customer id and no customer block.
        JSONArray results = new JSONArray("[" + owner("8", "Ann", PET) + "," + owner("42", "Me", "[]") + ","
                + owner("9", "Bo", "[" + PET.replace("Momo", "Kuro") + "]") + ","
                + "{\"customer_id\":\"\",\"latitude\":22.3,\"longitude\":114.1,\"distance\":\"0.5\",\"status\":\"1\"}]");

        List<NearlyFriends> all = XocEntityUtil.getFriendsList(results);
        // Three remain because only the viewer's entry is dropped. The empty place is kept and has
        // a null nickname.
        assertEquals(3, all.size());
        assertEquals("Ann", all.get(0).getNickname());
        assertEquals("Momo", all.get(0).getPetList().get(0).getName());
        assertEquals("Kuro", all.get(1).getPetList().get(0).getName());
        assertEquals("", all.get(2).getCustomer_id());
        assertNull(all.get(2).getNickname());

        // the owners already added leave out the empty places too
        List<NearlyFriends> added = XocEntityUtil.getOnFriendsList(results);
        // getOnFriendsList also drops the entry with the empty id, leaving Ann then Bo.
        assertEquals(2, added.size());
        assertEquals("9", added.get(1).getCustomer_id());
    }

    @Test
    public void oneBrokenEntryGivesNoListAtAll() throws Exception {
        // The second entry's latitude is the word "far", which cannot be read as a number.
        JSONArray results = new JSONArray("[" + owner("8", "Ann", PET) + ",{\"customer_id\":\"9\",\"latitude\":\"far\"}]");

        assertNull(XocEntityUtil.getFriendsList(results));
        assertNull(XocEntityUtil.getOnFriendsList(results));
    }

    private static String owner(String id, String nickname, String pet) {
        return "{\"customer_id\":\"" + id + "\",\"latitude\":22.3,\"longitude\":114.1,\"distance\":\"0.5\",\"status\":\"1\","
                + "\"primary_pet\":" + pet + ",\"customer\":{\"customer_id\":\"" + id + "\",\"nickname\":\"" + nickname + "\","
                + "\"birthday\":\"\",\"sex\":\"m\",\"sex_name\":\"Boy\",\"signature\":\"\","
                + "\"avatar\":{\"large\":\"\",\"middle\":\"\",\"small\":\"\"}}}";
    }
}
