/*
 * Holds one member of the group member grid and lets it travel between activities as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: cId, uName, uIcon, then the
 * selection flag as one byte.
 */
package com.renlania.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a group chat (id, name, avatar); ids "-001" and "-002" mark the invite and
 * remove cells of the member grid.
 */
public class User implements Parcelable {
    private String cId;
    private String uName;
    private String uIcon;
    private boolean isSelected;

    public User(String cId, String uName, String uIcon) {
        this.cId = cId;
        this.uName = uName;
        this.uIcon = uIcon;
    }

    protected User(Parcel in) {
        cId = in.readString();
        uName = in.readString();
        uIcon = in.readString();
        // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
        isSelected = in.readByte() != 0;
    }

    /**
     * Parcel reading finds CREATOR by reflection. newArray only sizes the array and leaves every
     * slot null.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getuIcon() {
        return uIcon;
    }

    public void setuIcon(String uIcon) {
        this.uIcon = uIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cId);
        dest.writeString(uName);
        dest.writeString(uIcon);
        // The order mirrors the Parcel constructor, so a new field must be added at the same point
        // in both.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
