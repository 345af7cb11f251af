/*
 * Groups the notices of one module together with its display name and the icons for the read and
 * unread states. It is Serializable, so a list of these can go into an Intent extra.
 */
package com.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The notices of one module from Global.push: module key and name, unread count, the icons for
 * read and unread, and the notices themselves. HomeActivity passes the list to NoticeActivity.
 */
public class Push implements Serializable {
    private String module;
    private String module_name;
    /**
     * The server's unread count, kept as a string; NoticeActivity draws its badge from the local
     * count instead.
     */
    private String unread;
    private String read_image;
    private String unread_image;
    /**
     * NoticeActivity puts this list into an Intent as a Serializable, so both the list and each
     * ShopNotice must serialize.
     */
    private List<ShopNotice> pushes;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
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

    public List<ShopNotice> getPushes() {
        return pushes;
    }

    public void setPushes(List<ShopNotice> pushes) {
        this.pushes = pushes;
    }
}
