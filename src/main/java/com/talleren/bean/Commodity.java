/*
 * Has only getters apart from one setter, so Gson fills the fields by reflection. Any key missing
 * from the reply leaves its field null, including the product list and the image.
 */
package com.talleren.bean;

import java.util.List;

/**
 * One product category of the agent's own products ("categories" of Global.purchasing_product),
 * read with Gson, with the products in it.
 */
public class Commodity {
    private String name;
    private List<PurchasingAgentProductsBean> purchasing_agent_products;

    public String getName() {
        return name;
    }

    public List<PurchasingAgentProductsBean> getPurchasing_agent_products() {
        return purchasing_agent_products;
    }

    public static class PurchasingAgentProductsBean {
        private String purchasing_agent_product_id;
        private String name;
        private String currency_left_symbol;
        /**
         * Price and quantity stay strings as sent; nothing here parses them, so callers must
         * handle text that is not a number.
         */
        private String minimum_price;
        private String minimum_qty;
        /**
         * The only field with a setter, so it is the one value code may change after parsing.
         */
        private String status;
        private ImageBean image;

        public String getPurchasing_agent_product_id() {
            return purchasing_agent_product_id;
        }

        public String getName() {
            return name;
        }

        public String getCurrency_left_symbol() {
            return currency_left_symbol;
        }

        public String getMinimum_price() {
            return minimum_price;
        }

        public String getMinimum_qty() {
            return minimum_qty;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public ImageBean getImage() {
            return image;
        }

        /**
         * Keeps only the middle image size; other sizes in the reply are dropped.
         */
        public static class ImageBean {
            private String middle;

            public String getMiddle() {
                return middle;
            }
        }
    }
}
