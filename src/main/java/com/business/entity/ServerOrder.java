/*
 * Holds one service order: its number, shop and customer, status and refund status with their
 * display names, times, comment, total and finished products. It also holds its Attributes list,
 * its Refund list and the Business it belongs to. Each field has a getter and setter with no
 * checks, so any field, the lists included, may be null. The class does not implement
 * Serializable, so it cannot be passed as a Serializable Intent extra.
 */
package com.business.entity;

import com.example.bean.Business;
import java.util.List;

public class ServerOrder {
    /**
     * Attributes and Refund resolve from this package; Business is imported from com.example.bean.
     */
    private List<Attributes> attributes;
    private String comment;
    private String complete_task_time;
    private String customer_id;
    private String customer_name;
    private String customer_url;
    private String date_added;
    private String finished_products;
    private List<Refund> refund_list;
    /**
     * refund_status pairs with refund_status_name, and status with status_name, as a code and its
     * display text; nothing here keeps each pair in step.
     */
    private String refund_status;
    private String refund_status_name;
    private String server_order_no;
    private String shop_id;
    private String status;
    private String status_name;
    /**
     * The total is kept as text, not as a number.
     */
    private String totalprice;
    /**
     * A reference to the whole Business object, not only its id; shop_id is stored separately.
     */
    private Business business;

    public List<Attributes> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<Attributes> attributes) {
        this.attributes = attributes;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComplete_task_time() {
        return complete_task_time;
    }

    public void setComplete_task_time(String complete_task_time) {
        this.complete_task_time = complete_task_time;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_url() {
        return customer_url;
    }

    public void setCustomer_url(String customer_url) {
        this.customer_url = customer_url;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getFinished_products() {
        return finished_products;
    }

    public void setFinished_products(String finished_products) {
        this.finished_products = finished_products;
    }

    public List<Refund> getRefund_list() {
        return refund_list;
    }

    public void setRefund_list(List<Refund> refund_list) {
        this.refund_list = refund_list;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getRefund_status_name() {
        return refund_status_name;
    }

    public void setRefund_status_name(String refund_status_name) {
        this.refund_status_name = refund_status_name;
    }

    public String getServer_order_no() {
        return server_order_no;
    }

    public void setServer_order_no(String server_order_no) {
        this.server_order_no = server_order_no;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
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

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }
}
