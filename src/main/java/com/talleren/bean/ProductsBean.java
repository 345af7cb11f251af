/*
 * Pairs a category id string with a name through plain get/set pairs; both are stored as given and
 * read null until set.
 */
package com.talleren.bean;

import java.util.List;

public class ProductsBean {
    private String b2b_product_category_id;
    private String name;

    public String getB2b_product_category_id() {
        return b2b_product_category_id;
    }

    public void setB2b_product_category_id(String b2b_product_category_id) {
        this.b2b_product_category_id = b2b_product_category_id;
    }

    private List<com.b22b.bean.B2bProductsBean> b2b_products;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
