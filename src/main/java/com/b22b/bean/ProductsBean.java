/*
 * Holds a category id and name as Strings through plain getters and setters, alongside a private
 * b2b_products list field; all three start null.
 */
package com.b22b.bean;

import java.util.List;

public class ProductsBean {
    public String getB2b_product_category_id() {
        return b2b_product_category_id;
    }

    public void setB2b_product_category_id(String b2b_product_category_id) {
        this.b2b_product_category_id = b2b_product_category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String b2b_product_category_id;
    private String name;
    private List<B2bProductsBean> b2b_products;

}
