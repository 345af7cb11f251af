/*
 * Builds a list of PetKind from a JSON array, one entry per element in order. A null array gives
 * an empty list.
 */
package com.renlania.moments.bean;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The breeds of a pet category.
 */
public class PetKindList extends ArrayList<PetKind>
{
    public PetKindList()
    {
    }

    public PetKindList(JSONArray ja)
    {
        if (ja != null)
        {
            for (int i = 0; i < ja.length(); i++)
            {
                add(new PetKind(ja.optJSONObject(i)));
            }
        }
    }
}
