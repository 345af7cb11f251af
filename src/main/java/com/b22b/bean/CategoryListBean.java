/*
 * Wraps one list of CategoryBean; setCategoryBeans stores the list object as passed, and the
 * getter returns that same object.
 */
package com.b22b.bean;

import java.util.List;

/**
 * The producer categories that JsonXutil.getCategoryBean keeps for the join and edit forms.
 */
public class CategoryListBean {
    private List<CategoryBean> categoryBeans;

    public List<CategoryBean> getCategoryBeans() {
        return categoryBeans;
    }

    public void setCategoryBeans(List<CategoryBean> categoryBeans) {
        this.categoryBeans = categoryBeans;
    }
}
