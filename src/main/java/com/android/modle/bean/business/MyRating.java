/*
 * Maps the reply listing the customer's ratings of local-shop services: a success flag and one row
 * a rating. Each row names the shop and carries the rated service's picture in three sizes. It
 * also holds the score given, how many scores the service has, the written text and when it was
 * added. Field names match the JSON keys one for one, because Gson binds by field name.
 */
package com.android.modle.bean.business;

import java.io.Serializable;
import java.util.List;

/**
 * The customer's ratings of local-shop services (parsed by Gson).
 */
public class MyRating implements Serializable {

    private boolean success;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list instead.
     */
    private List<ShopProductRatingsBean> shop_product_ratings;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ShopProductRatingsBean> getShop_product_ratings() {
        return shop_product_ratings;
    }

    public void setShop_product_ratings(List<ShopProductRatingsBean> shop_product_ratings) {
        this.shop_product_ratings = shop_product_ratings;
    }

    /**
     * Static nested type, so Gson can build it through its own no-argument constructor without an
     * outer MyRating instance.
     */
    public static class ShopProductRatingsBean implements Serializable {

        private String shop_product_rating_id;
        private String shop_name;
        private String shop_category_image;
        /**
         * A nested object rather than a string: the JSON must carry an object with large, middle
         * and small keys here, or Gson rejects the reply.
         */
        private ShopProductImageBean shop_product_image;
        /**
         * A float, unlike the text fields around it; a missing score reads as 0.
         */
        private float score;
        /**
         * The count of scores stays text, so it cannot be summed or compared without parsing.
         */
        private String shop_product_score_count;
        private String content;
        /**
         * Kept as the text the server sent; no date parsing happens here.
         */
        private String date_added;

        public String getShop_product_rating_id() {
            return shop_product_rating_id;
        }

        public void setShop_product_rating_id(String shop_product_rating_id) {
            this.shop_product_rating_id = shop_product_rating_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_category_image() {
            return shop_category_image;
        }

        public void setShop_category_image(String shop_category_image) {
            this.shop_category_image = shop_category_image;
        }

        public ShopProductImageBean getShop_product_image() {
            return shop_product_image;
        }

        public void setShop_product_image(ShopProductImageBean shop_product_image) {
            this.shop_product_image = shop_product_image;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getShop_product_score_count() {
            return shop_product_score_count;
        }

        public void setShop_product_score_count(String shop_product_score_count) {
            this.shop_product_score_count = shop_product_score_count;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        /**
         * Holds one picture at three sizes; any size the reply leaves out stays null, so callers
         * should check the size they pick.
         */
        public static class ShopProductImageBean implements Serializable {

            private String large;
            private String middle;
            private String small;

            public String getLarge() {
                return large;
            }

            public void setLarge(String large) {
                this.large = large;
            }

            public String getMiddle() {
                return middle;
            }

            public void setMiddle(String middle) {
                this.middle = middle;
            }

            public String getSmall() {
                return small;
            }

            public void setSmall(String small) {
                this.small = small;
            }

        }

    }

}
