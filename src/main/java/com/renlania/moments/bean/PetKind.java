/*
 * Holds one breed entry read from JSON, its pet_breed_id and name. With null json both stay empty
 * strings.
 */
package com.renlania.moments.bean;

import org.json.JSONObject;

public class PetKind
{
    private String kId = "";
    private String kName = "";

    public PetKind(JSONObject json)
    {
        if (json != null)
        {
            kId = json.optString("pet_breed_id");
            kName = json.optString("name");
        }
    }

    public String getkId()
    {
        return kId;
    }

    public String getkName()
    {
        return kName;
    }
}
