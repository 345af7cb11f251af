/*
 * Builds a followable account entry from a JSON object by reading id, avatar and nickname. The
 * follow flag is true only when follow_to is exactly the string "true", and setFollowed changes it
 * locally afterwards.
 */
package com.renlania.moments.bean;

import org.json.JSONObject;

public class Celebrity
{
    private String cId;
    private String cIcon;
    private String cName;
    private boolean isFollowed;

    /**
     * With null json every field stays null, because these fields have no default values.
     */
    public Celebrity(JSONObject json)
    {
        if (json != null)
        {
            cId = json.optString("customer_id");
            cIcon = json.optString("avatar");
            cName = json.optString("nickname");
            isFollowed = json.optString("follow_to").equals("true");
        }
    }

    public String getcId()
    {
        return cId;
    }

    public String getcIcon()
    {
        return cIcon;
    }

    public String getcName()
    {
        return cName;
    }

    public boolean isFollowed()
    {
        return isFollowed;
    }

    public void setFollowed(boolean followed)
    {
        isFollowed = followed;
    }
}
