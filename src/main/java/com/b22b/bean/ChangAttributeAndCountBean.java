/*
 * Holds two values that are set one by one and read back unchanged.
 */
package com.b22b.bean;

/**
 * The specification and quantity chosen for a cart line before it is posted to
 * ChangAttributeAndCountsPath.
 */
public class ChangAttributeAndCountBean {
    private String b2b_product_attribute_id;
    /**
     * Defaults to 0 until setQuantity is called; no range is enforced, so a zero or negative count
     * is kept as given.
     */
    private int quantity;

    public String getB2b_product_attribute_id() {
        return b2b_product_attribute_id;
    }

    public void setB2b_product_attribute_id(String b2b_product_attribute_id) {
        this.b2b_product_attribute_id = b2b_product_attribute_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
