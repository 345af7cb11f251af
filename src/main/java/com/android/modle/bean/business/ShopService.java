/*
 * Maps a shop's service menu: a list of categories, each with an id, a name and its services as
 * ShopProductsBean rows. Gson fills the whole tree by field name, so the nesting of the reply must
 * match these fields.
 */
package com.android.modle.bean.business;

import java.io.Serializable;
import java.util.List;

/**
 * A shop's services grouped by service category (parsed by Gson).
 */
public class ShopService implements Serializable {

    /**
     * Null when the reply has no such key; there is no success flag to check instead.
     */
    private List<ShopProductCategoriesBean> shop_product_categories;

    public List<ShopProductCategoriesBean> getShop_product_categories() {
        return shop_product_categories;
    }

    public void setShop_product_categories(List<ShopProductCategoriesBean> shop_product_categories) {
        this.shop_product_categories = shop_product_categories;
    }

    public static class ShopProductCategoriesBean implements Serializable {

        private String shop_product_category_id;
        private String name;
        /**
         * Reuses the top-level ShopProductsBean, so fields added there are parsed here as well;
         * fields absent from this reply stay null.
         */
        private List<ShopProductsBean> shop_products;

        public String getShop_product_category_id() {
            return shop_product_category_id;
        }

        public void setShop_product_category_id(String shop_product_category_id) {
            this.shop_product_category_id = shop_product_category_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ShopProductsBean> getShop_products() {
            return shop_products;
        }

        public void setShop_products(List<ShopProductsBean> shop_products) {
            this.shop_products = shop_products;
        }

    }

}
