/*
 * Stores the payment fields as strings and orders entries by sort_order read as a number, so
 * sorting a list puts lower sort_order values first.
 */
package com.business.entity;

import java.io.Serializable;

/**
 * A payment method (payment_code, name, logo); lists of them sort by sort_order as a number.
 */
public class PayMent implements Serializable, Comparable<PayMent> {
    private String logo;
    private String name;
    private String payment_code;
    private String price;
    private String sort_order;
    private String sub_price;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public void setSub_price(String sub_price) {
        this.sub_price = sub_price;
    }

    /**
     * Null, blank or non-numeric text counts as 0: "2" gives 2.0, " 1.5 " gives 1.5, and "" or
     * "abc" give 0.
     */
    private static double order(String sort_order) {
        try {
            return sort_order == null ? 0 : Double.parseDouble(sort_order.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int compareTo(PayMent other) {
        // The order is numeric, not textual: "10" comes after "9", where string comparison would
        // put it first. The other fields are ignored, so two entries with equal sort_order compare
        // as 0.
        return Double.compare(order(sort_order), order(other.sort_order));
    }
}
