/*
 * Sugar ORM record that maps a user's cId to a stored avatar path. Lookups query the cId column,
 * and setIcon changes the path before the record is saved again.
 */
package com.renlania.chat.bean;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Stored avatar path of a user, looked up by column cId.
 */
public class UserIcon extends SugarRecord {
    @Column(name = "cId")
    private String cId;
    private String icon;

    public UserIcon() {
    }

    public UserIcon(String cId, String icon) {
        this.cId = cId;
        this.icon = icon;
    }

    public String getcId() {
        return cId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
