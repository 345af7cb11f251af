/*
 * Maps the customer's viewing history: a success flag and one row a visit. Each row holds ids, the
 * time added and a compact shop record borrowed from ShopFavority.
 */
package com.android.modle.bean.business;

import java.io.Serializable;
import java.util.List;

/**
 * The shops the customer has looked at (built by SDeserializer).
 */
public class ShopHistory implements Serializable {

    private boolean success;
    /**
     * Null when not filled; there is no empty-list default.
     */
    private List<ShopHistoriesBean> shop_histories;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ShopHistoriesBean> getShop_histories() {
        return shop_histories;
    }

    public void setShop_histories(List<ShopHistoriesBean> shop_histories) {
        this.shop_histories = shop_histories;
    }

    public static class ShopHistoriesBean implements Serializable {

        /**
         * customer_id, shop_history_id, shop_id and date_added are kept as the strings received;
         * date_added is not turned into a date here.
         */
        private String customer_id;
        private String shop_history_id;
        private String shop_id;
        private String date_added;
        /**
         * Uses ShopFavority.DataBean.ShopFavoritesBean.ShopBean rather than a type of its own, so
         * that class's fields decide which shop details a history row can hold, and any change
         * there reaches this reply too.
         */
        private ShopFavority.DataBean.ShopFavoritesBean.ShopBean shop;

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getShop_history_id() {
            return shop_history_id;
        }

        public void setShop_history_id(String shop_history_id) {
            this.shop_history_id = shop_history_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public ShopFavority.DataBean.ShopFavoritesBean.ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopFavority.DataBean.ShopFavoritesBean.ShopBean shop) {
            this.shop = shop;
        }

    }

}
