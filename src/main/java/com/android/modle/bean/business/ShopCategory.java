/*
 * Maps the list of shop categories, each with an id, a name and an image, filled by Gson by field
 * name.
 */
package com.android.modle.bean.business;

import java.io.Serializable;
import java.util.List;

/**
 * The shop categories list (parsed by Gson).
 */
public class ShopCategory implements Serializable {

    /**
     * Unlike most replies here there is no success flag, so within this type the only sign of a
     * missing answer is a null list.
     */
    private List<ShopCategoriesBean> shop_categories;

    public List<ShopCategoriesBean> getShop_categories() {
        return shop_categories;
    }

    public void setShop_categories(List<ShopCategoriesBean> shop_categories) {
        this.shop_categories = shop_categories;
    }

    /**
     * Static, so it needs no ShopCategory instance to exist.
     */
    public static class ShopCategoriesBean implements Serializable {

        private String shop_category_id;
        private String name;
        private String image;

        public String getShop_category_id() {
            return shop_category_id;
        }

        public void setShop_category_id(String shop_category_id) {
            this.shop_category_id = shop_category_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

    }

}
