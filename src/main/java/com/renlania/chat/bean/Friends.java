/*
 * Plain holder for one friend's id, name, avatar and index letter. It also has a selection flag
 * that starts false and changes only through setSelected.
 */
package com.renlania.chat.bean;

/**
 * A friend in the contact lists: id, name, avatar and the index letter the list is grouped by.
 */
public class Friends {
    private String uId;
    private String uName;
    private String uIcon;
    /**
     * Stored exactly as given: nothing here computes or upper-cases the letter, so callers must
     * supply it.
     */
    private String uIndex;
    private boolean isSelected;

    /**
     * Leaves every field null, for code that fills a friend through the setters.
     */
    public Friends() {
    }

    public Friends(String uId, String uName, String uIcon, String uIndex) {
        this.uId = uId;
        this.uName = uName;
        this.uIcon = uIcon;
        this.uIndex = uIndex;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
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

    public String getuIndex() {
        return uIndex;
    }

    public void setuIndex(String uIndex) {
        this.uIndex = uIndex;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
