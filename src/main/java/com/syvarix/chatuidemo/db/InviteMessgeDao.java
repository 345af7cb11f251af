/*
 * Turns the stored HasFriendApply flag into a count for an unread badge; no invitation records are
 * read or counted.
 */
package com.syvarix.chatuidemo.db;

import android.content.Context;

import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.utils.Constants;

/**
 * Friend invitations. ChatSettingHelper's contact listener marks an invitation in the stored
 * "hasFriendApply" flag and the friends list clears it when the applications are opened; this
 * counts it for the unread badge on Home.
 */
public class InviteMessgeDao {
    private Context context;

    public InviteMessgeDao(Context context) {
        this.context = context;
    }

    public int getUnreadMessagesCount() {
        // Only ever 0 or 1: any number of pending invitations counts as 1, and a missing flag
        // counts as 0.
        return CommonUtils.getBooleanByKey(context, Constants.HasFriendApply, false) ? 1 : 0;
    }
}
