/*
 * Maps the category search reply: a success flag and the matching categories, each reduced to its
 * name.
 */
package com.android.modle.bean.business;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the service category search (parsed by Gson).
 */
public class Search implements Serializable {

    private boolean success;
    /** The service categories that hold the searched text. */
    private List<CategoryBean> shop_product_categories;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * No setter exists for this list or for CategoryBean.name; Gson writes the private fields
     * directly, so to other code these types are read-only.
     */
    public List<CategoryBean> getShop_product_categories() {
        return shop_product_categories;
    }

    public static class CategoryBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
