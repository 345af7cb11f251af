/*
 * Two Robolectric tests on the local push store. Each first empties the store with Delpush, then
 * saves rows with SavePush and checks counts, the comma-joined id strings and the deletes. The
 * first test shows that deleting by uid and by module removes only the matching rows, and that
 * reading ids removes nothing. The second shows that an empty store answers with 0, an empty
 * string and an empty list rather than null or an exception.
 */
package com.DAO;

import static org.junit.Assert.assertEquals;

import com.example.app.AppTestBase;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unread push notices behind the badges: counts by module and action, and reading one thing's notices. */
@RunWith(RobolectricTestRunner.class)
public class DataHelperTest extends AppTestBase {

    @Test
    public void readingOneThingsNoticesRemovesOnlyThoseAndTheBadgesFollow() {
        DataHelper dh = new DataHelper(RuntimeEnvironment.getApplication());
        // The store outlives a single test, so each test starts by clearing it. Every count below
        // assumes exactly the five rows saved next.
        dh.Delpush();
        dh.SavePush(push("7", "organization_order_change", "organization", "o1"));
        dh.SavePush(push("9", "organization_order_change", "organization", "o1"));
        dh.SavePush(push("8", "organization_order_change", "organization", "o2"));
        dh.SavePush(push("6", "organization_new_order", "organization", "o1"));
        dh.SavePush(push("5", "adoption_apply", "adoption", "a1"));

        // Four rows have module organization, and adoption adds one more, giving 5. Three rows
        // have the action organization_order_change: ids 7, 9 and 8.
        assertEquals(4, dh.MoreModuleNum("organization"));
        assertEquals(5, dh.MoreModuleNum("organization", "adoption"));
        assertEquals(3, dh.ActionNum("organization_order_change"));

        // an order's detail page: the ids to report read, then its rows go
        assertEquals("7,9", dh.PushIdbyUId("o1", new String[]{"organization_order_change"}));
        // Two rows are o1 change notices, so two go. The ids above come out in the order saved, 7
        // then 9. o1's new-order row stays, as the check on organization_new_order shows.
        assertEquals(2, dh.DelPushByUid("o1", new String[]{"organization_order_change"}));
        assertEquals(Arrays.asList("o2"), dh.ActionUId("organization_order_change"));
        assertEquals(Arrays.asList("o1"), dh.ActionUId("organization_new_order"));

        // a list page: all notices of an action, whatever they are about
        assertEquals("8,6", dh.PushIdbyUId(null, new String[]{"organization_order_change", "organization_new_order"}));
        // By now only 8, 6 and 5 remain, since the PushIdbyUId call just above reads without
        // deleting. Removing adoption's row leaves the two that allNum counts.
        assertEquals(1, dh.DelPushBymoudle("adoption"));
        assertEquals(2, dh.allNum());
    }

    @Test
    public void nothingUnreadGivesEmptyAnswersNotErrors() {
        DataHelper dh = new DataHelper(RuntimeEnvironment.getApplication());
        dh.Delpush();

        // With no matching rows the answer is an empty string, not null.
        assertEquals("", dh.PushIdbyUId("o1", new String[]{"organization_order_change"}));
        assertEquals(Collections.emptyList(), dh.ActionUId("adoption_apply"));
        assertEquals(0, dh.DelPushByUid("o1", new String[]{"organization_order_change"}));
        assertEquals(0, dh.MoreModuleNum("organization"));
        assertEquals(0, dh.allNum());
    }

    private static SQLPush push(String id, String action, String module, String uid) {
        SQLPush p = new SQLPush();
        p.setPush_id(id);
        p.setAction(action);
        p.setModule(module);
        p.setUid(uid);
        return p;
    }
}
