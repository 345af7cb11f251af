/*
 * Represents an account profile, built either from JSON (counts, flags and profile text) or from
 * seven profile strings. Count fields are strings that default to "0", and text fields default to
 * empty. As a Parcelable it carries only the seven profile fields, so a User read back from a
 * Parcel has empty id, icon, age, address and notes, "0" counts and false flags.
 */
package com.renlania.moments.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

public class User implements Parcelable
{
    private String uId = "";
    private String uIcon = "";
    private String uName = "";
    private String uGender = "";
    private String uAge = "";
    private String uFollowers = "0";
    private String uFollows = "0";
    private String uMoments = "0";
    private String uLikes = "0";
    private String uAddress = "";
    private String uNotes = "";
    private String uOccupation = "";
    private String uHoroscope = "";
    private String uHobby = "";
    private String uFavourpet = "";
    private String uRaisepettime = "";
    private boolean isVerified;
    private boolean isFollowed;

    /**
     * Argument order matches writeToParcel, and CREATOR relies on that match when rebuilding.
     */
    public User(String name, String gender, String occupation, String horoscope, String hobby, String favourpet, String raisepettime)
    {
        uName = name;
        uGender = gender;
        uOccupation = occupation;
        uHoroscope = horoscope;
        uHobby = hobby;
        uFavourpet = favourpet;
        uRaisepettime = raisepettime;
    }

    public User(JSONObject json)
    {
        if (json != null)
        {
            uId = json.optString("customer_id");
            uIcon = json.optString("avatar");
            uName = json.optString("nickname");
            uGender = json.optString("sex");
            uAge = json.optString("age");
            // Missing counts fall back to "0" so they stay numeric; for example, no fans_num gives
            // uFollowers "0".
            uFollowers = json.optString("fans_num", "0");
            uFollows = json.optString("follower_num", "0");
            uMoments = json.optString("moments_num", "0");
            uLikes = json.optString("agree_num", "0");
            uAddress = json.optString("address");
            uNotes = json.optString("signature");

            // verified counts only as the string "1" and follow_to only as "true". Any other
            // value, including a missing key, gives false.
            isVerified = json.optString("verified").equals("1");
            isFollowed = json.optString("follow_to").equals("true");

            uOccupation = json.optString("career");
            uHoroscope = json.optString("constellation");
            uHobby = json.optString("hobby");
            uFavourpet = json.optString("like_pets");
            uRaisepettime = json.optString("keep_pet_years");
        }
    }

    public String getuId()
    {
        return uId;
    }

    public String getuIcon()
    {
        return uIcon;
    }

    public String getuName()
    {
        return uName;
    }

    public String getuGender()
    {
        return uGender;
    }

    public String getuAge()
    {
        return uAge;
    }

    public String getuFollowers()
    {
        return uFollowers;
    }

    public String getuFollows()
    {
        return uFollows;
    }

    public String getuMoments()
    {
        return uMoments;
    }

    public String getuLikes()
    {
        return uLikes;
    }

    public String getuAddress()
    {
        return uAddress;
    }

    public String getuNotes()
    {
        return uNotes;
    }

    public boolean isVerified()
    {
        return isVerified;
    }

    public boolean isFollowed()
    {
        return isFollowed;
    }

    public String getuOccupation()
    {
        return uOccupation;
    }

    public void setuOccupation(String uOccupation)
    {
        this.uOccupation = uOccupation;
    }

    public String getuHoroscope()
    {
        return uHoroscope;
    }

    public void setuHoroscope(String uHoroscope)
    {
        this.uHoroscope = uHoroscope;
    }

    public String getuHobby()
    {
        return uHobby;
    }

    public void setuHobby(String uHobby)
    {
        this.uHobby = uHobby;
    }

    public String getuFavourpet()
    {
        return uFavourpet;
    }

    public void setuFavourpet(String uFavourpet)
    {
        this.uFavourpet = uFavourpet;
    }

    public String getuRaisepettime()
    {
        return uRaisepettime;
    }

    public void setuRaisepettime(String uRaisepettime)
    {
        this.uRaisepettime = uRaisepettime;
    }

    /**
     * Changes only the local flag; the follower counts stay as they were parsed.
     */
    public void setFollowed(boolean followed)
    {
        isFollowed = followed;
    }

    /**
     * Only the exact lowercase "female" matches; empty or other values are not female.
     */
    public boolean isFemale()
    {
        return !TextUtils.isEmpty(uGender) && uGender.equals("female");
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes the seven strings in constructor-argument order. Adding a parceled field means
        // changing this method, the seven-string constructor and createFromParcel together.
        dest.writeString(uName);
        dest.writeString(uGender);
        dest.writeString(uOccupation);
        dest.writeString(uHoroscope);
        dest.writeString(uHobby);
        dest.writeString(uFavourpet);
        dest.writeString(uRaisepettime);
    }

    public static final Creator<User> CREATOR = new Creator<User>()
    {
        @Override
        public User createFromParcel(Parcel source)
        {
            // Arguments are evaluated left to right, so the reads come out in write order: the
            // first is uName and the last is uRaisepettime.
            return new User(source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString(), source.readString());
        }

        @Override
        public User[] newArray(int size)
        {
            return new User[size];
        }
    };
}
