/*
 * Parses one comment from JSON: its id, its text, a relative time from TimeUtil, the author from a
 * nested user object and, for replies, the replied-to nickname. String fields start empty, so
 * getters return "" rather than null when keys or objects are missing. isReply ties the two reply
 * fields together.
 */
package com.renlania.moments.bean;

import android.content.Context;
import android.text.TextUtils;

import com.renlania.moments.utils.TimeUtil;

import org.json.JSONObject;

public class Comments
{
    private String cId = "";
    private String cContent = "";
    private String cTime = "";
    private String cUserid = "";
    private String cUsericon = "";
    private String cUsername = "";
    private String cReplyid = "";
    private String cReplyname = "";
    private boolean isVerified;

    public Comments(Context context,JSONObject json)
    {
        if (json != null)
        {
            cId = json.optString("moments_comment_id");
            cContent = json.optString("content");
            // created_at is passed to TimeUtil even when absent, as the empty string that
            // optString yields, so cTime holds what getTimeRange returns for that input.
            cTime = TimeUtil.getInstance(context).getTimeRange(json.optString("created_at"));
            cReplyid = json.optString("reply_to");
            JSONObject userJson = json.optJSONObject("user");
            if (userJson != null)
            {
                cUserid = userJson.optString("customer_id");
                cUsericon = userJson.optString("avatar");
                cUsername = userJson.optString("nickname");
                // verified counts only as the string "1". Any other value, including a missing
                // key, leaves isVerified false.
                isVerified = userJson.optString("verified").equals("1");
            }
            // A missing or empty reply_to (optString gives "" for a missing key) is skipped;
            // parseInt still throws NumberFormatException when it is non-numeric. When it is positive,
            // reply_user must be present, or replyJson is null and the next line throws.
            if (!TextUtils.isEmpty(cReplyid) && Integer.parseInt(cReplyid) > 0)
            {
                JSONObject replyJson = json.optJSONObject("reply_user");
                cReplyname = replyJson.optString("nickname");
            }
        }
    }

    public String getcId()
    {
        return cId;
    }

    public String getcContent()
    {
        return cContent;
    }

    public String getcTime()
    {
        return cTime;
    }

    public String getcUserid()
    {
        return cUserid;
    }

    public String getcUsericon()
    {
        return cUsericon;
    }

    public String getcUsername()
    {
        return cUsername;
    }

    public String getcReplyid()
    {
        return cReplyid;
    }

    public String getcReplyname()
    {
        return cReplyname;
    }


    public boolean isVerified()
    {
        return isVerified;
    }

    /**
     * Both parts must be set. For example, reply_to "0" gives cReplyid "0" but skips the
     * reply_user lookup, leaving cReplyname empty, so this returns false.
     */
    public boolean isReply()
    {
        return !TextUtils.isEmpty(cReplyid) && !TextUtils.isEmpty(cReplyname) ;

    }
}
