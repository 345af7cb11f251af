/*
 * Holds one points-history record as plain strings with getters and setters. IntegralAdapter shows
 * comment, module_name, created and point. The ids and status are carried without being read
 * there.
 */
package com.main.bean;


/**
 * One row of the points (P-gold) history that IntegralActivity reads from Global.point.
 */
public class IntegralBean {
    private String point_id;
    private String customer_id;
    private String order_id;
    /**
     * The sign is part of the string: a spending starts with "-", and IntegralAdapter adds "+" to
     * anything else.
     */
    private String point;
    private String comment;
    /**
     * The creation time is kept as text and shown unchanged, so any formatting has to happen
     * before it is stored.
     */
    private String created;
    private String status;
    private String module_name;

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

}
