/*
 * Plain holder: each setter stores its value as passed and each getter returns it, with no checks,
 * so a field stays null or zero until it is set.
 */
package com.b22b.bean;

/**
 * One order-status group of GET getCategory / getProducterCategory ("categories"): its code,
 * name, order count and the order_status_id values it covers.
 */
public class CategoriesBean {
    private int b2b_order_count;
    private String code;
    private String name;
    /**
     * The order_status_id values of the group, kept as strings; the array is stored as given, with
     * no copy.
     */
    private String[] statusId;

    public int getB2b_order_count() {
        return b2b_order_count;
    }

    public void setB2b_order_count(int b2b_order_count) {
        this.b2b_order_count = b2b_order_count;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getStatusId() {
        return statusId;
    }

    public void setStatusId(String[] statusId) {
        this.statusId = statusId;
    }
}
