/*
 * Maps one row of a shop list within a category: id, name, address, distance, a three-size
 * picture, score, category icon and status, all filled by Gson by field name. It is a slimmer
 * shape than ShopBean, and it keeps the score as text rather than a number.
 */
package com.android.modle.bean.business;

import java.io.Serializable;

/**
 * One shop of a shop category list (parsed by Gson).
 */
public class Shop implements Serializable {

    private String shop_id;
    private String name;
    private String address;
    /**
     * Distance is text as received; no unit or number parsing is done on it.
     */
    private String distance;
    private ImageBean image;
    /**
     * Text here, while ShopBean and the favourite rows hold score as a double; moving values
     * between these types needs a conversion.
     */
    private String score;
    private String shop_category_image;
    private String status;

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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getShop_category_image() {
        return shop_category_image;
    }

    public void setShop_category_image(String shop_category_image) {
        this.shop_category_image = shop_category_image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Its own copy of the large, middle and small picture triple, not shared with
     * ShopBean.ImageBean, so the two are not assignable to each other.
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
