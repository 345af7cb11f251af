/*
 * Wraps a favourite record: its own id plus the nested moment object, parsed into Moments.
 */
package com.renlania.moments.bean;

import android.content.Context;

import org.json.JSONObject;

public class Collection
{
    private String cId;
    private Moments moment;

    public Collection(Context context, JSONObject json)
    {
        if (json != null)
        {
            cId = json.optString("moments_favorite_id");
            // A missing moment key passes null, and Moments then keeps all its defaults. With null
            // json both fields here stay null.
            moment = new Moments(context,json.optJSONObject("moment"));
        }
    }

    public String getcId()
    {
        return cId;
    }

    public Moments getMoment()
    {
        return moment;
    }
}
