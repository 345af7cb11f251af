/*
 * Tests the stored chat avatars and group names. Saving a user's icon path reports true only when
 * it changes the stored value, and a changed path overwrites the user's single row. Renaming a
 * group rewrites only its name and leaves its picture list as it was.
 */
package com.renlania.chat.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.app.AppTestBase;
import com.renlania.chat.bean.GroupIcons;
import com.renlania.chat.bean.UserIcon;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat's stored avatars and group names (Sugar records): one row a user or group, replaced only on a change. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest extends AppTestBase {

    @Test
    public void savedIconReplacesTheOldOneOnlyWhenItChanged() {
        // A user with no saved icon reads back as an empty string rather than null; u8 is checked
        // the same way at the end.
        assertEquals("", CommonUtils.getUserIcon("u7"));

        assertTrue(CommonUtils.saveUserIcon("u7", "/a.png"));
        // Saving the same path again reports false. Saving a different path reports true and
        // overwrites the value.
        assertFalse(CommonUtils.saveUserIcon("u7", "/a.png"));
        assertTrue(CommonUtils.saveUserIcon("u7", "/b.png"));

        assertEquals("/b.png", CommonUtils.getUserIcon("u7"));
        // After three saves there is still exactly one UserIcon row for u7, so a change updates
        // the row in place.
        assertEquals(1, UserIcon.find(UserIcon.class, "cId = ?", "u7").size());
        assertEquals("", CommonUtils.getUserIcon("u8"));
    }

    @Test
    public void renamedGroupKeepsItsPictures() {
        new GroupIcons("g1", "Walkers", "/1.png,/2.png").save();

        CommonUtils.onChangeGroupName("g1", "Morning walkers");

        List<GroupIcons> rows = GroupIcons.find(GroupIcons.class, "gId = ?", "g1");
        assertEquals(1, rows.size());
        assertEquals("Morning walkers", rows.get(0).getgName());
        // The comma-joined picture list is kept unchanged through the rename.
        assertEquals("/1.png,/2.png", rows.get(0).getImgs());
    }
}
