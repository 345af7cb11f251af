/*
 * Sugar ORM record holding a group's name and its joined avatar urls. The @Column names are what
 * queries such as find with "gId = ?" match against.
 */
package com.renlania.chat.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Stored group name and avatar collage ("a,b,c," joined urls), looked up by column gId.
 */
public class GroupIcons extends SugarRecord {
    @Column(name = "gId")
    private String gId;
    @Column(name = "gName")
    private String gName;
    /**
     * One comma-joined string. Readers split it on commas, and String.split drops the trailing
     * empty entry that a final comma leaves.
     */
    private String imgs;

    public GroupIcons() {
    }

    public GroupIcons(String gId, String gName, String imgs) {
        this.gId = gId;
        this.gName = gName;
        this.imgs = imgs;
    }

    public String getgId() {
        return gId;
    }

    public String getgName() {
        return gName;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
