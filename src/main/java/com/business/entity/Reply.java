/*
 * Carries one reply: its text, time, image addresses, who replied and in what role, and two
 * titles. Every field has an unchecked getter and setter, so any field may be null.
 */
package com.business.entity;

import java.util.List;

public class Reply {
    private String content;
    private String date_added;
    /**
     * A plain List, and the class is not Serializable, unlike Evaluation.
     */
    private List<String> images;
    private String replier;
    private String role;
    private String title;
    private String title_name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getReplier() {
        return replier;
    }

    public void setReplier(String replier) {
        this.replier = replier;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }
}
