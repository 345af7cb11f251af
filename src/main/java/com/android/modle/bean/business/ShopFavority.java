/*
 * Maps the favourite-shops reply, whose payload sits under a data object rather than at the top
 * level. data holds two counters and the list. Each list entry pairs a favourite id and shop id
 * with a compact shop record, which has its own picture type. ShopHistory uses the same compact
 * record for its shop, so the two replies share one shop shape.
 */
package com.android.modle.bean.business;

import java.io.Serializable;
import java.util.List;

/**
 * The customer's favourite shops (parsed by Gson): the unread count and one row a shop.
 */
public class ShopFavority implements Serializable {

    private boolean success;
    /**
     * Null when the reply has no data object; everything below it is then out of reach, so check
     * it before the list.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * An int, so a missing key gives 0, the same as nothing unread.
         */
        private int notification;
        /**
         * Total arrives separately from the list, and nothing here ties it to
         * shop_favorites.size().
         */
        private int total;
        /**
         * Null, not empty, when the key is missing.
         */
        private List<ShopFavoritesBean> shop_favorites;

        public int getNotification() {
            return notification;
        }

        public void setNotification(int notification) {
            this.notification = notification;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ShopFavoritesBean> getShop_favorites() {
            return shop_favorites;
        }

        public void setShop_favorites(List<ShopFavoritesBean> shop_favorites) {
            this.shop_favorites = shop_favorites;
        }

        /**
         * One favourite: shop_id is given both here and inside shop, and nothing makes the two
         * agree.
         */
        public static class ShopFavoritesBean implements Serializable {

            private String shop_favorite_id;
            private String shop_id;
            /**
             * This nested ShopBean is a different class from
             * com.android.modle.bean.business.ShopBean in the same package. Inside ShopFavority
             * the simple name refers to the nested one, so code elsewhere must name the one it
             * means.
             */
            private ShopBean shop;

            public String getShop_favorite_id() {
                return shop_favorite_id;
            }

            public void setShop_favorite_id(String shop_favorite_id) {
                this.shop_favorite_id = shop_favorite_id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public ShopBean getShop() {
                return shop;
            }

            public void setShop(ShopBean shop) {
                this.shop = shop;
            }

            /**
             * The compact shop record: id, name, address, picture, score, score count and category
             * icon. ShopHistory.ShopHistoriesBean also stores its shop as this type, so adding or
             * renaming a field here changes what both replies parse.
             */
            public static class ShopBean implements Serializable {

                private String shop_id;
                private String name;
                private String address;
                private ImageBean image;
                /**
                 * Double score, 0.0 when missing, while score_count beside it is text.
                 */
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

                /**
                 * A third, separate picture triple; it cannot be passed where Shop.ImageBean or
                 * ShopBean.ImageBean is expected.
                 */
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

}
