package com.talleren.bean;

public class CategoryBean {
    private String b2b_category_id;
    private String name;

    public String getB2b_category_id() {
        return b2b_category_id;
    }

    public void setB2b_category_id(String b2b_category_id) {
        this.b2b_category_id = b2b_category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
