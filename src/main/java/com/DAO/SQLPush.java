/*
 * Plain holder for one record with four string values, matching one by one the four TEXT columns
 * that SqliteHelper creates; it has no logic, and each value stays null until set.
 */
package com.DAO;

/**
 * One row of the "push" table: an unread push notice, its action and module, and the id of the
 * thing it is about (uid).
 */
public class SQLPush {
    /**
     * Mirrors the table's primary key, so two objects with equal push_id stand for the same row.
     */
    private String push_id;
    private String action;
    private String module;
    private String uid;

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
