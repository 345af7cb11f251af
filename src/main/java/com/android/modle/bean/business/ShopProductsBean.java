/*
 * Maps one service offered by a shop. The summary fields are id, name, category name, a three-size
 * picture, a minimum price, an option count, expiry, duration and status. The three fields with
 * only getters come from a fuller reply, and Gson writes them straight into the private fields;
 * where a reply lacks them they stay null. ShopService uses this class for the services inside
 * each category.
 */
package com.android.modle.bean.business;

import java.io.Serializable;
import java.util.List;

/**
 * One service (shop product) of a shop (parsed by Gson).
 */
public class ShopProductsBean implements Serializable {

    private String shop_product_id;
    private String name;
    private String shop_product_category_name;
    private ImageBean image;
    /**
     * Price is kept as the string sent; no number parsing or formatting happens in this class.
     */
    private String format_min_price;
    /**
     * Text, and separate from the attributes list; nothing here checks that it equals
     * attributes.size().
     */
    private String count_attributes;
    /**
     * expired_type and expired_date arrive as two strings; nothing here decides which of them
     * applies.
     */
    private String expired_type;
    private String expired_date;
    /**
     * An int, so a missing value reads 0.
     */
    private int duration_time;
    private String status;
    private String status_name;
    /** The edit form's reply (Global.modify_server_1) adds these: the description, the photos and the priced options. */
    private String description;
    /**
     * Both lists are null when the reply lacks them, so getImages and getAttributes then return
     * null.
     */
    private List<ImagesBean> images;
    private List<AttributesBean> attributes;

    public String getShop_product_id() {
        return shop_product_id;
    }

    public void setShop_product_id(String shop_product_id) {
        this.shop_product_id = shop_product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShop_product_category_name() {
        return shop_product_category_name;
    }

    public void setShop_product_category_name(String shop_product_category_name) {
        this.shop_product_category_name = shop_product_category_name;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public String getFormat_min_price() {
        return format_min_price;
    }

    public void setFormat_min_price(String format_min_price) {
        this.format_min_price = format_min_price;
    }

    public String getCount_attributes() {
        return count_attributes;
    }

    public void setCount_attributes(String count_attributes) {
        this.count_attributes = count_attributes;
    }

    public String getExpired_type() {
        return expired_type;
    }

    public void setExpired_type(String expired_type) {
        this.expired_type = expired_type;
    }

    public String getExpired_date() {
        return expired_date;
    }

    public void setExpired_date(String expired_date) {
        this.expired_date = expired_date;
    }

    public int getDuration_time() {
        return duration_time;
    }

    public void setDuration_time(int duration_time) {
        this.duration_time = duration_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    /**
     * The single cover picture in three sizes, a different type from ImagesBean below, which is
     * one photo of a list.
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

    /**
     * No setters for these three; only Gson, writing the fields directly, fills them.
     */
    public String getDescription() {
        return description;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<AttributesBean> getAttributes() {
        return attributes;
    }

    /** A photo of the service: its id (Global.deleteImage takes it) and its address. */
    public static class ImagesBean implements Serializable {
        private String shop_product_image_id;
        private String image;

        public String getShop_product_image_id() {
            return shop_product_image_id;
        }

        public String getImage() {
            return image;
        }
    }

    /** A priced option of the service. */
    public static class AttributesBean implements Serializable {
        private String shop_product_attribute_id;
        private String name;
        /**
         * The price is text as the server sent it; any totals need parsing.
         */
        private String price;

        public String getShop_product_attribute_id() {
            return shop_product_attribute_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
