/*
 * Holds one app's display name and icon for a share list. Unlike the other beans it is not
 * Serializable, because it keeps a Drawable.
 */
package com.main.bean;

import android.graphics.drawable.Drawable;


/**
 * An app shown in a share grid: its label and icon.
 */
public class AppInfoVo {
    private String appName;
    private Drawable icon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

}
