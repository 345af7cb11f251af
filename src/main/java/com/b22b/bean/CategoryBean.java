/*
 * Pairs a producer category's id and name with a list of order-status groups; each accessor reads
 * or replaces one field, with no copying or checks.
 */
package com.b22b.bean;

import java.util.List;

/**
 * A producer category ("b2b_categories"), and the holder of the order-status groups that
 * JsonXutil.OrderCategory parses.
 */
public class CategoryBean {
    private String b2b_category_id;
    private String name;
    /**
     * Null until setMyOrderList is called; the list object is stored as passed, so later changes
     * to it show here.
     */
    private List<CategoriesBean> myOrderList;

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

    public List<CategoriesBean> getMyOrderList() {
        return myOrderList;
    }

    public void setMyOrderList(List<CategoriesBean> myOrderList) {
        this.myOrderList = myOrderList;
    }
}
