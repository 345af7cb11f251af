/*
 * Pairs a refund category id with its name as two strings. It implements Serializable without an
 * explicit serialVersionUID, so the runtime derives one from the class shape, and adding or
 * renaming a member changes it.
 */
package com.talleren.bean;

import java.io.Serializable;

public class MyProductRefuseReason implements Serializable {
    private String refund_category_id,name;

    public String getRefund_category_id() {
        return refund_category_id;
    }

    public void setRefund_category_id(String refund_category_id) {
        this.refund_category_id = refund_category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
