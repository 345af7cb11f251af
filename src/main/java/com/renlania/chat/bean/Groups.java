/*
 * Plain holder for a group row: its id, its name and the avatars of its collage.
 */
package com.renlania.chat.bean;

import java.util.ArrayList;

/**
 * A group in the group list: id, name and the avatars of its collage.
 */
public class Groups {
    private String gId;
    private String gName;
    private ArrayList<String> imgs = new ArrayList<>();

    public Groups(String gId, String gName, ArrayList<String> imgs) {
        this.gId = gId;
        this.gName = gName;
        // Stores the caller's list itself, so later changes to that list show in this group, and
        // passing null leaves imgs null.
        this.imgs = imgs;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }
}
