/*
 * A titled list of AppBanner entries; the list is whatever was set and null until then.
 */
package com.business.entity;

import java.util.List;

public class AppBanners {
    private List<AppBanner> list;
    private String title;

    public List<AppBanner> getList() {
        return list;
    }

    public void setList(List<AppBanner> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
