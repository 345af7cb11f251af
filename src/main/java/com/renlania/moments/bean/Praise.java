/*
 * Parses one like notification: its id, its relative time, the liked moment's id, thumbnail and
 * video flag from a nested moments object, and the liker as a User.
 */
package com.renlania.moments.bean;

import android.content.Context;

import com.renlania.moments.utils.TimeUtil;

import org.json.JSONObject;

public class Praise
{
    private String pId = "";
    private String pTime = "";
    private String mId = "";
    private String mThumb = "";
    private boolean isVideo;
    private User user;

    public Praise(Context context, JSONObject json)
    {
        if (json != null)
        {
            pId = json.optString("moments_agree_id");
            pTime = TimeUtil.getInstance(context).getTimeRange(json.optString("created_at"));
            JSONObject mJson = json.optJSONObject("moments");
            if (mJson != null)
            {
                mId = mJson.optString("moments_id");
                mThumb = mJson.optString("thumb");
                // Only the exact string "video" sets isVideo; a missing moments object leaves it
                // false and the moment fields empty.
                isVideo = mJson.optString("type").equals("video");
            }
            // User(null) gives a User with default fields, so user is set whenever json is
            // non-null.
            user = new User(json.optJSONObject("user"));
        }
    }

    public String getpId()
    {
        return pId;
    }

    public String getpTime()
    {
        return pTime;
    }

    public String getmId()
    {
        return mId;
    }

    public String getmThumb()
    {
        return mThumb;
    }

    public boolean isVideo()
    {
        return isVideo;
    }

    /**
     * With null json the constructor skips user, so it is created empty here on first access, and
     * callers never receive null.
     */
    public User getUser()
    {
        if (user == null)
        {
            user = new User(null);
        }
        return user;
    }
}
