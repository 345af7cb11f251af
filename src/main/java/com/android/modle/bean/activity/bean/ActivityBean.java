/*
 * Flat holder for one entry of a list of activities: ids, names, times, status, counts and
 * position are kept exactly as received, with no parsing or checks. A nested ImageBean carries
 * three sizes of one picture. Unlike the nested class of the same name in ActivityInforBean, the
 * id here is an int and distance and coordinates are doubles, so the two types cannot be swapped
 * or copied field for field.
 */
package com.android.modle.bean.activity.bean;

import java.io.Serializable;

/**
 * One activity of the activities list (parsed by Gson); total is the list's overall count, set by HttpBean.
 */
public class ActivityBean implements Serializable {

    /**
     * An int here, so a value that is never set stays 0; the detail type keeps the same id as a
     * String.
     */
    private int activity_id;
    private String activity_category_id;
    private String activity_category_name;
    private String identity;
    private String identity_name;
    private String name;
    private String address;
    /**
     * Start and end times are raw strings; nothing here parses or orders them, so any comparison
     * must be made by the caller on the received text.
     */
    private String start_time;
    private String end_time;
    private String approval;
    private String status;
    private String status_name;
    private ImageBean image;
    /**
     * Kept as a String although it is a count, so callers must parse it and handle null or
     * non-numeric text.
     */
    private String activity_customer_count;
    /**
     * Primitive doubles default to 0.0 when unset, so a missing distance or position reads as 0.0
     * rather than null and cannot be told from a real zero.
     */
    private double distance;
    private double latitude;
    private double longitude;
    /**
     * A String, so callers must parse it before using it as a number.
     */
    private String total;

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_category_id() {
        return activity_category_id;
    }

    public void setActivity_category_id(String activity_category_id) {
        this.activity_category_id = activity_category_id;
    }

    public String getActivity_category_name() {
        return activity_category_name;
    }

    public void setActivity_category_name(String activity_category_name) {
        this.activity_category_name = activity_category_name;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getIdentity_name() {
        return identity_name;
    }

    public void setIdentity_name(String identity_name) {
        this.identity_name = identity_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getApproval() {
        return approval;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public String getActivity_customer_count() {
        return activity_customer_count;
    }

    public void setActivity_customer_count(String activity_customer_count) {
        this.activity_customer_count = activity_customer_count;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Its own type, separate from ActivityInforBean.ActivityBean.ImageBean despite equal fields,
     * so one cannot be assigned to the other; it must stay Serializable because serializing the
     * outer object also writes this field.
     */
    public static class ImageBean implements Serializable {

        private String large;
        private String middle;
        private String small;

        public String getLarge() {
            return large;
        }

        public void setLarge(String large) {
            this.large = large;
        }

        public String getMiddle() {
            return middle;
        }

        public void setMiddle(String middle) {
            this.middle = middle;
        }

        public String getSmall() {
            return small;
        }

        public void setSmall(String small) {
            this.small = small;
        }

    }

}
