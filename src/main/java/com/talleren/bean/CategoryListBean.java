/*
 * Wraps a list of CategoryBean, stored by reference and not copied, and null until
 * setCategoryBeans is called.
 */
package com.talleren.bean;

import java.util.List;

public class CategoryListBean {
    private List<CategoryBean> categoryBeans;

    public List<CategoryBean> getCategoryBeans() {
        return categoryBeans;
    }

    public void setCategoryBeans(List<CategoryBean> categoryBeans) {
        this.categoryBeans = categoryBeans;
    }
}
