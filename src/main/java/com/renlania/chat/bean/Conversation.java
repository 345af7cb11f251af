/*
 * Wraps an SDK conversation with display data for a list row. The name and image list are filled
 * only for groups, from the stored GroupIcons record. One-to-one rows keep a null name and an
 * empty image list. isSelected is a plain flag that list code toggles.
 */
package com.renlania.chat.bean;

import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;

/**
 * A row of the conversation lists: the SDK conversation, the group's stored name and avatar
 * collage, and whether it is picked (forwarding).
 */
public class Conversation {
    private EMConversation emConversation;
    private String name;
    /**
     * Starts empty rather than null, so rows built with the one-argument constructor can be read
     * without a null check.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private boolean isSelected;

    public Conversation(EMConversation emConversation) {
        this.emConversation = emConversation;
    }

    public Conversation(EMConversation emConversation, String name, ArrayList<String> imgs) {
        this.emConversation = emConversation;
        this.name = name;
        // Stores the caller's list itself, so passing null replaces the empty default with null.
        this.imgs = imgs;
    }

    public EMConversation getEmConversation() {
        return emConversation;
    }

    public void setEmConversation(EMConversation emConversation) {
        this.emConversation = emConversation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
