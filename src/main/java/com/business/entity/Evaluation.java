/*
 * Holds one evaluation: who wrote it and when, its text, rating and score, the product, option and
 * category it concerns, and its image addresses. It implements Serializable so it can travel in an
 * Intent or Bundle.
 */
package com.business.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Evaluation implements Serializable {
    private String category_name;
    private String content;
    private String customer_id;
    private String customer_nickname;
    private String date_added;
    /**
     * Declared as ArrayList rather than List, so the field's type is itself serializable; it is
     * null until set.
     */
    private ArrayList<String> images;
    private String product_att;
    private String product_name;
    /**
     * rating is kept as text while score is a double; nothing here converts between them.
     */
    private String rating;
    private double score;
    private String shop_category_image;
    private String shop_product_image;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_nickname() {
        return customer_nickname;
    }

    public void setCustomer_nickname(String customer_nickname) {
        this.customer_nickname = customer_nickname;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getProduct_att() {
        return product_att;
    }

    public void setProduct_att(String product_att) {
        this.product_att = product_att;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setShop_category_image(String shop_category_image) {
        this.shop_category_image = shop_category_image;
    }

    public void setShop_product_image(String shop_product_image) {
        this.shop_product_image = shop_product_image;
    }
}
