package com.android.modle.bean.business;

import java.io.Serializable;
import java.util.List;

/**
 * The shops the customer has looked at (built by SDeserializer).
 */
public class ShopHistory implements Serializable {

    private boolean success;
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

        private String customer_id;
        private String shop_history_id;
        private String shop_id;
        private String date_added;
        private ShopBean shop;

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

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public static class ShopBean implements Serializable {

            private String shop_id;
            private String name;
            private String address;
            private ImageBean image;
            private double score;
            private String score_count;
            private String shop_category_image;

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public ImageBean getImage() {
                return image;
            }

            public void setImage(ImageBean image) {
                this.image = image;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public String getScore_count() {
                return score_count;
            }

            public void setScore_count(String score_count) {
                this.score_count = score_count;
            }

            public String getShop_category_image() {
                return shop_category_image;
            }

            public void setShop_category_image(String shop_category_image) {
                this.shop_category_image = shop_category_image;
            }

            public static class ImageBean implements Serializable {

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

}
