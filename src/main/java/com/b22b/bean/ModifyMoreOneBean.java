/*
 * Pairs a cart id with a quantity, both stored as unchecked Strings behind plain accessors.
 */
package com.b22b.bean;

/**
 * B2B购物车
 */
public class ModifyMoreOneBean {

    private String b2b_cart_id;
    /**
     * Text, so non-numeric values are accepted as they are.
     */
    private String quantity;

    public String getB2b_cart_id() {
        return b2b_cart_id;
    }

    public void setB2b_cart_id(String b2b_cart_id) {
        this.b2b_cart_id = b2b_cart_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
