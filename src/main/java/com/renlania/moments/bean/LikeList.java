/*
 * Parses one like entry: its id, the liker as a User, and every pet under the user's pets object.
 * pets is an object keyed by arbitrary names, so each value is read in key iteration order and
 * turned into a Pet.
 */
package com.renlania.moments.bean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class LikeList
{
    private String lId;
    private User user;
    private ArrayList<Pet> pets = new ArrayList<>();

    public LikeList(JSONObject json)
    {
        if (json != null)
        {
            lId = json.optString("moments_agree_id");
            // User(null) yields a User with default fields, so user is non-null whenever json is,
            // even without a user key.
            user = new User(json.optJSONObject("user"));
            if (json.optJSONObject("user") != null)
            {
                JSONObject jsobj = json.optJSONObject("user").optJSONObject("pets");
                if (jsobj != null)
                {
                    Iterator<?> keys = jsobj.keys();
                    while (keys.hasNext())
                    {
                        String keyStr = (String) keys.next();
                        // A key whose value is not an object gives a null proJson. Pet(null) still
                        // produces a Pet with empty fields, and that Pet is added.
                        JSONObject proJson = jsobj.optJSONObject(keyStr);
                        Pet pet = new Pet(proJson);
                        pets.add(pet);
                    }
                }
            }
        }
    }

    public String getlId()
    {
        return lId;
    }

    public User getUser()
    {
        return user;
    }

    public ArrayList<Pet> getPets()
    {
        return pets;
    }
}
