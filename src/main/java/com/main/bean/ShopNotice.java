/*
 * Holds one pushed notice of the kind listed in Notice's category lists. It carries an id, alert
 * text, module and action strings, a read flag, a push date, an action name, a user id, two images
 * and a URL. All fields are plain values set through setters. The class never chooses between
 * read_image and unread_image, and leaves that choice to callers.
 */
package com.main.bean;

import java.io.Serializable;

public class ShopNotice implements Serializable {
    private String push_id;
    private String alert;//提示信息
    private String module;
    private String action;
    /**
     * An int rather than a boolean, so any value, not only 0 or 1, is stored exactly as set.
     */
    private int read;
    private String date_push;
    private String action_name;
    private String uid;
    private String read_image;
    private String unread_image;
    private String url;

    /**
     * Like every accessor here, a plain field read or write with no validation or defaulting.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getDate_push() {
        return date_push;
    }

    public void setDate_push(String date_push) {
        this.date_push = date_push;
    }

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRead_image() {
        return read_image;
    }

    public void setRead_image(String read_image) {
        this.read_image = read_image;
    }

    public String getUnread_image() {
        return unread_image;
    }

    public void setUnread_image(String unread_image) {
        this.unread_image = unread_image;
    }
}
