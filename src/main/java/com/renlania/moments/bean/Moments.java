/*
 * Holds one feed post parsed from JSON: content, thumbnail, type, counts, relative time, and the
 * author's fields and per-viewer flags from a nested user object. Counts are kept as decimal
 * strings; setLiked, setCollected and setmComments parse them, add or subtract one, and store them
 * back, so the counts follow local actions. The image and celebrity lists are never filled by the
 * constructor; callers supply them through their setters.
 */
package com.renlania.moments.bean;

import android.content.Context;
import android.text.TextUtils;

import com.renlania.moments.utils.TimeUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class Moments
{
    private String mId = "";
    private String mContent = "";
    private String mThumb = "";
    private String mLikes = "0";
    private String mCollects = "0";
    private String mComments = "0";
    private String mTime = "";
    private String mUserid = "";
    private String mUsericon = "";
    private String mUsername = "";
    private String mUsergender = "";
    private String mUseraddress = "";
    private String mType = "";
    private boolean isLiked;
    private boolean isCollected;
    private boolean isFollowed;
    private boolean isVerified;
    /**
     * Both lists start empty and are replaced wholesale by setmImgs and setCelebrities, which
     * store the caller's list reference.
     */
    private ArrayList<String> mImgs = new ArrayList<>();
    private ArrayList<Celebrity> celebrities = new ArrayList<>();

    public Moments(Context context, JSONObject json)
    {
        if (json != null)
        {
            mId = json.optString("moments_id");
            mContent = json.optString("content");
            mThumb = json.optString("thumb");
            // A missing count falls back to "0", so the parseInt calls in the setters get a
            // number.
            mCollects = json.optString("favorite_num", "0");
            mComments = json.optString("comment_num", "0");
            mLikes = json.optString("agree_num", "0");
            // mTime holds what getTimeRange returns for created_at, not the raw value, so it is
            // computed once at parse time.
            mTime = TimeUtil.getInstance(context).getTimeRange(json.optString("created_at"));
            mType = json.optString("type");
            if (json.optJSONObject("user") != null)
            {
                JSONObject userJson = json.optJSONObject("user");
                mUserid = userJson.optString("customer_id");
                mUsericon = userJson.optString("avatar");
                mUsername = userJson.optString("nickname");
                mUsergender = userJson.optString("sex");
                mUseraddress = userJson.optString("address");
                // follow_to, favorite_to and agree_to count only as the exact string "true", and
                // verified only as "1". Any other value, including a missing key, leaves the flag
                // false.
                isFollowed = userJson.optString("follow_to").equals("true");
                isCollected = userJson.optString("favorite_to").equals("true");
                isLiked = userJson.optString("agree_to").equals("true");
                isVerified = userJson.optString("verified").equals("1");
            }
        }
    }

    public String getmId()
    {
        return mId;
    }

    public String getmContent()
    {
        return mContent;
    }

    public void setmId(String mId) {

        this.mId = mId;
    }

    public String getmThumb()
    {
        return mThumb;
    }

    public String getmLikes()
    {
        return mLikes;
    }

    public String getmCollects()
    {
        return mCollects;
    }

    public String getmComments() {
        return mComments;
    }

    /**
     * Adds one to the comment count; for example "4" becomes "5". There is no matching decrement.
     */
    public void setmComments() {
        this.mComments = "" + (Integer.parseInt(mComments)+1);
    }

    public String getmTime()
    {
        return mTime;
    }

    public String getmUserid()
    {
        return mUserid;
    }

    public String getmUsericon()
    {
        return mUsericon;
    }

    public String getmUsername()
    {
        return mUsername;
    }

    public String getmUseraddress()
    {
        return mUseraddress;
    }

    /**
     * Only the exact lowercase "female" matches. Empty or any other value counts as not female.
     */
    public boolean isFemale()
    {
        return !TextUtils.isEmpty(mUsergender) && mUsergender.equals("female");
    }

    /**
     * Only the exact string "video" matches, so an empty or missing type is treated as not a
     * video.
     */
    public boolean isVideo()
    {
        return !TextUtils.isEmpty(mType) && mType.equals("video");
    }

    public boolean isFollowed()
    {
        return isFollowed;
    }

    public void setFollowed(boolean followed)
    {
        isFollowed = followed;
    }

    public boolean isCollected()
    {
        return isCollected;
    }

    public boolean isLiked()
    {
        return isLiked;
    }

    public boolean isVerified()
    {
        return isVerified;
    }

    public ArrayList<String> getmImgs()
    {
        return mImgs;
    }

    public void setmImgs(ArrayList<String> mImgs)
    {
        this.mImgs = mImgs;
    }

    public ArrayList<Celebrity> getCelebrities()
    {
        return celebrities;
    }

    public void setCelebrities(ArrayList<Celebrity> celebrities)
    {
        this.celebrities = celebrities;
    }

    /**
     * Sets the flag and moves the like count one step in the same direction, for example "7" to
     * "8" on like and back to "7" on unlike. Nothing checks whether the flag actually changed, so
     * two calls with true add two.
     */
    public void setLiked(boolean liked) {
        isLiked = liked;
        if(isLiked){
            this.mLikes = ""+(Integer.parseInt(mLikes)+1);
        }else {
            this.mLikes = ""+(Integer.parseInt(mLikes)-1);
        }
    }

    /**
     * Same pattern for the favourite count: true adds one and false subtracts one, with no check
     * against the previous flag.
     */
    public void setCollected(boolean collected) {
        isCollected = collected;
        if(isCollected){
            this.mCollects = ""+(Integer.parseInt(mCollects)+1);
        }else {
            this.mCollects = ""+(Integer.parseInt(mCollects)-1);
        }
    }
}
