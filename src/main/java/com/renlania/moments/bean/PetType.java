/*
 * Holds one pet category read from JSON, its id and name, plus a PetKindList that the constructor
 * never sets, so getList returns null until setList is called.
 */
package com.renlania.moments.bean;

import org.json.JSONObject;

public class PetType
{
    private String tId = "";
    private String tName = "";

    private PetKindList list;

    public PetType(JSONObject json)
    {
        if (json != null)
        {
            tId = json.optString("pet_category_id");
            tName = json.optString("name");
        }
    }

    public String gettId()
    {
        return tId;
    }

    public String gettName()
    {
        return tName;
    }

    public PetKindList getList()
    {
        return list;
    }

    public void setList(PetKindList list)
    {
        this.list = list;
    }
}
