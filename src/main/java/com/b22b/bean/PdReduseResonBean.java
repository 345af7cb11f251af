/*
 * Pairs a display name with a refund category id; both are Strings stored as given behind plain
 * accessors.
 */
package com.b22b.bean;

/**
 * 界面：退货
 */
public class PdReduseResonBean {

    private String name;
    private String refund_category_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRefund_category_id() {
        return refund_category_id;
    }

    public void setRefund_category_id(String refund_category_id) {
        this.refund_category_id = refund_category_id;
    }
}
