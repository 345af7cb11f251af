package com.talleren.bean;

public class AttributesBean {
    private String b2b_product_attribute_id;
    private String name;
    private String priceString;

    public String getB2b_product_attribute_id() {
        return b2b_product_attribute_id;
    }

    public void setB2b_product_attribute_id(String b2b_product_attribute_id) {
        this.b2b_product_attribute_id = b2b_product_attribute_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public String getPriceString() {
        return priceString;
    }
}
