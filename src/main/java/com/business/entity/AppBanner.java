/*
 * Carries one banner entry: strings for its id, texts, image address, link, module, position and
 * time range, and ints for its size and login flag. Every field can be filled through a setter.
 * Getters exist for description, image, link, login flag, module, title and type. No setter checks
 * or converts its value; the times stay as strings.
 */
package com.business.entity;

public class AppBanner {
    private String app_banner_id;
    private String deadline;
    private String description;
    /**
     * height and width are ints, so an entry whose setter was never called reads 0.
     */
    private int height;
    private String image;
    private String link;
    /**
     * An int rather than a string; it is 0 until set, and this class places no rule on its values.
     */
    private int login_required;
    private String module;
    private String position;
    private String position_value;
    private String start_time;
    private String status;
    private String title;
    private String type;
    private int width;

    public void setApp_banner_id(String app_banner_id) {
        this.app_banner_id = app_banner_id;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getLogin_required() {
        return login_required;
    }

    public void setLogin_required(int login_required) {
        this.login_required = login_required;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPosition_value(String position_value) {
        this.position_value = position_value;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
