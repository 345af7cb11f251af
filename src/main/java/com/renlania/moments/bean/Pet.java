/*
 * Represents a pet profile, built either field by field or from a JSON record, and passed between
 * Android components as a Parcelable. The JSON constructor takes the icon from the "middle" entry
 * of a nested image object and every other field from flat keys. writeToParcel writes twelve
 * strings in a fixed order, and CREATOR reads them back in that order into the twelve-argument
 * constructor, so the two must change together. pAge is not among the parceled strings, so a Pet
 * rebuilt from a Parcel has an empty age.
 */
package com.renlania.moments.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class Pet implements Parcelable
{
    private String pId = "";
    private String pIcon = "";
    private String pName = "";
    private String pGender = "";
    private String pKind = "";
    private String pAge = "";
    private String pGender_name = "";
    private String pBirth = "";
    private String pCategory_id = "";
    private String pBreed_id = "";
    private String pCategory_name = "";
    private String pFavor = "";
    private String isMajorpet = "";

    /**
     * Takes every field except pAge, in the same order that writeToParcel writes them;
     * createFromParcel depends on that order.
     */
    public Pet(String pId, String pIcon, String pName, String pGender, String pKind, String pGender_name, String pBirth, String pCategory_id, String pBreed_id, String pCategory_name, String pFavor, String isMajorpet)
    {
        this.pId = pId;
        this.pIcon = pIcon;
        this.pName = pName;
        this.pGender = pGender;
        this.pKind = pKind;
        this.pGender_name = pGender_name;
        this.pBirth = pBirth;
        this.pCategory_id = pCategory_id;
        this.pBreed_id = pBreed_id;
        this.pCategory_name = pCategory_name;
        this.pFavor = pFavor;
        this.isMajorpet = isMajorpet;
    }

    public Pet(JSONObject json)
    {
        if (json != null)
        {
            pId = json.optString("pet_id");
            // Without an image object, pIcon keeps its empty default.
            if (json.optJSONObject("image") != null)
            {
                pIcon = json.optJSONObject("image").optString("middle");
            }
            pName = json.optString("name");
            pGender = json.optString("sex");
            pKind = json.optString("pet_breed_name");
            pAge = json.optString("age");
            pGender_name = json.optString("sex_name");
            pBirth = json.optString("date_of_birth");
            pCategory_id = json.optString("pet_category_id");
            pBreed_id = json.optString("pet_breed_id");
            pCategory_name = json.optString("pet_category_name");
            pFavor = json.optString("profile");
            // primary is kept as the raw string; no boolean is derived from it here.
            isMajorpet = json.optString("primary");
        }

    }

    public String getpId()
    {
        return pId;
    }

    public void setpId(String pId)
    {
        this.pId = pId;
    }

    public String getpIcon()
    {
        return pIcon;
    }

    public void setpIcon(String pIcon)
    {
        this.pIcon = pIcon;
    }

    public String getpName()
    {
        return pName;
    }

    public String getpGender()
    {
        return pGender;
    }

    public String getpKind()
    {
        return pKind;
    }

    public String getpAge()
    {
        return pAge;
    }

    /**
     * Only the exact lowercase "female" matches; empty or other values are not female.
     */
    public boolean isFemale()
    {
        return !TextUtils.isEmpty(pGender) && pGender.equals("female");
    }

    public String getpGender_name()
    {
        return pGender_name;
    }

    public String getpBirth()
    {
        return pBirth;
    }

    public String getpCategory_id()
    {
        return pCategory_id;
    }

    public String getpBreed_id()
    {
        return pBreed_id;
    }

    public String getpCategory_name()
    {
        return pCategory_name;
    }

    public String getpFavor()
    {
        return pFavor;
    }

    public String getIsMajorpet()
    {
        return isMajorpet;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Each write must line up with one argument of the twelve-string constructor, because
        // createFromParcel reads the strings by position only.
        dest.writeString(pId);
        dest.writeString(pIcon);
        dest.writeString(pName);
        dest.writeString(pGender);
        dest.writeString(pKind);
        dest.writeString(pGender_name);
        dest.writeString(pBirth);
        dest.writeString(pCategory_id);
        dest.writeString(pBreed_id);
        dest.writeString(pCategory_name);
        dest.writeString(pFavor);
        dest.writeString(isMajorpet);
    }

    public static final Creator<Pet> CREATOR = new Creator<Pet>()
    {
        @Override
        public Pet createFromParcel(Parcel source)
        {
            // Java evaluates arguments left to right, so each readString takes the next string in
            // write order: the first yields pId and the twelfth yields isMajorpet.
            return new Pet(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),source.readString(),source.readString(),source.readString(),source.readString(),source.readString());
        }

        @Override
        public Pet[] newArray(int size)
        {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Pet[size];
        }
    };
}
