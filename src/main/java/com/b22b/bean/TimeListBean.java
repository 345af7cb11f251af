/*
 * Holds a title and its content as strings; each setter stores the value as passed, and each
 * getter returns it unchanged.
 */
package com.b22b.bean;

/**
 * One dated step of an order's "time_list" (title, content).
 */
public class TimeListBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
