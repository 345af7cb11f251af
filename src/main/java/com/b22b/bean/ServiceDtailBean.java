/*
 * Holds one product's detail as mutable properties: ids for the product, its category and its
 * seller, descriptive text, stock and quantity limits, payment and currency strings, counters, and
 * lists of attribute and image objects. Every accessor stores or returns the value as given, with
 * no conversion, check or default, so number-like values such as minimum_qty stay strings and
 * callers must parse them. toString builds a readable dump of most fields.
 */
package com.b22b.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Implementing Serializable lets Java serialization write the whole object, both lists and
 * imageArray included, because every non-transient field is written; writing succeeds only if the
 * list elements are serializable as well.
 */
public class ServiceDtailBean implements Serializable{


    /**
     * b2b_product is a separate string from b2b_product_id; nothing here links the two or checks
     * one against the other.
     */
    private String b2b_product;
    /**
     * attributes and images are kept by reference: the setter stores the caller's list and the
     * getter returns that same list, so a change made through either side shows up in this bean.
     */
    private List<AttributesBean> attributes;
    private String b2b_id;
    private String b2b_product_category_id;
    private String b2b_product_category_name;
    private String b2b_product_id;
    private String brand;
    private String customer_id;
    private String daily_output;
    private String description;
    private String image;
    private List<ServiceDetaiImagesBean> images;
    private String in_stock;
    private String maximum_qty;
    private String minimum_qty;
    private String model;
    private String name;
    private String sales_total;
    /**
     * score is the only int property in this class, so it reads 0 when never set; every other
     * field is a reference and reads null until its setter runs.
     */
    private int score;
    private String score_count;
    private String status;
    private String status_name;
    private String view_count;
    /**
     * payment_mode_name, deposit_percentage, package_qty and currency_left_symbol are raw strings,
     * so any arithmetic on deposit_percentage or package_qty needs a conversion, and the caller
     * must handle null or non-numeric text.
     */
    private String payment_mode_name,deposit_percentage,package_qty,currency_left_symbol;
    public String getPlace_of_origin() {
        return place_of_origin;
    }

    public void setPlace_of_origin(String place_of_origin) {
        this.place_of_origin = place_of_origin;
    }

    private String place_of_origin;
    public String getDeposit_percentage() {
        return deposit_percentage;
    }

    public void setDeposit_percentage(String deposit_percentage) {
        this.deposit_percentage = deposit_percentage;
    }

    public String getPayment_mode_name() {
        return payment_mode_name;
    }

    public void setPayment_mode_name(String payment_mode_name) {
        this.payment_mode_name = payment_mode_name;
    }

    public String getPackage_qty() {
        return package_qty;
    }

    public void setPackage_qty(String package_qty) {
        this.package_qty = package_qty;
    }

    public String getCurrency_left_symbol() {
        return currency_left_symbol;
    }

    public void setCurrency_left_symbol(String currency_left_symbol) {
        this.currency_left_symbol = currency_left_symbol;
    }

    /**
     * ratings, shelf_life and production_period are plain strings. imageArray is set apart from
     * the images list, so the two need not agree.
     */
    private String ratings,shelf_life,production_period;
    private String[] imageArray;

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getShelf_life() {
        return shelf_life;
    }

    public void setShelf_life(String shelf_life) {
        this.shelf_life = shelf_life;
    }

    public String getProduction_period() {
        return production_period;
    }

    public void setProduction_period(String production_period) {
        this.production_period = production_period;
    }

    /**
     * Returns the stored array itself rather than a copy, so writing into it changes this bean's
     * contents.
     */
    public String[] getImageArray() {
        return imageArray;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through
     * getImageArray and toString.
     */
    public void setImageArray(String[] imageArray) {
        this.imageArray = imageArray;
    }

    public String getB2b_product() {
        return b2b_product;
    }

    public void setB2b_product(String b2b_product) {
        this.b2b_product = b2b_product;
    }

    public List<AttributesBean> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AttributesBean> attributes) {
        this.attributes = attributes;
    }

    public String getB2b_id() {
        return b2b_id;
    }

    public void setB2b_id(String b2b_id) {
        this.b2b_id = b2b_id;
    }

    public String getB2b_product_category_id() {
        return b2b_product_category_id;
    }

    public void setB2b_product_category_id(String b2b_product_category_id) {
        this.b2b_product_category_id = b2b_product_category_id;
    }

    public String getB2b_product_category_name() {
        return b2b_product_category_name;
    }

    public void setB2b_product_category_name(String b2b_product_category_name) {
        this.b2b_product_category_name = b2b_product_category_name;
    }

    public String getB2b_product_id() {
        return b2b_product_id;
    }

    public void setB2b_product_id(String b2b_product_id) {
        this.b2b_product_id = b2b_product_id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getDaily_output() {
        return daily_output;
    }

    public void setDaily_output(String daily_output) {
        this.daily_output = daily_output;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<ServiceDetaiImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ServiceDetaiImagesBean> images) {
        this.images = images;
    }

    public String getIn_stock() {
        return in_stock;
    }

    public void setIn_stock(String in_stock) {
        this.in_stock = in_stock;
    }

    public String getMaximum_qty() {
        return maximum_qty;
    }

    public void setMaximum_qty(String maximum_qty) {
        this.maximum_qty = maximum_qty;
    }

    public String getMinimum_qty() {
        return minimum_qty;
    }

    public void setMinimum_qty(String minimum_qty) {
        this.minimum_qty = minimum_qty;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSales_total() {
        return sales_total;
    }

    public void setSales_total(String sales_total) {
        this.sales_total = sales_total;
    }

    /**
     * Returns 0 when no score was ever set, which looks the same as a real score of zero.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScore_count() {
        return score_count;
    }

    public void setScore_count(String score_count) {
        this.score_count = score_count;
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

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }


    /**
     * Joins fields in a fixed order, and null values print as the text null. imageArray goes
     * through Arrays.toString so its elements appear instead of an array identity, while the lists
     * print through their element classes' own toString. The payment, deposit, package, currency
     * and origin fields are not part of the output, so a field appears here only if it is added to
     * this chain.
     */
    @Override
    public String toString() {
        return "ServiceDtailBean{" +
                "b2b_product='" + b2b_product + '\'' +
                ", imageArray=" + Arrays.toString(imageArray) +
                ", attributes=" + attributes +
                ", b2b_id='" + b2b_id + '\'' +
                ", b2b_product_category_id='" + b2b_product_category_id + '\'' +
                ", b2b_product_category_name='" + b2b_product_category_name + '\'' +
                ", b2b_product_id='" + b2b_product_id + '\'' +
                ", brand='" + brand + '\'' +
                ", customer_id='" + customer_id + '\'' +
                ", daily_output='" + daily_output + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", images=" + images +
                ", in_stock='" + in_stock + '\'' +
                ", maximum_qty='" + maximum_qty + '\'' +
                ", minimum_qty='" + minimum_qty + '\'' +
                ", model='" + model + '\'' +
                ", name='" + name + '\'' +
                ", sales_total='" + sales_total + '\'' +
                ", score=" + score +
                ", score_count='" + score_count + '\'' +
                ", status='" + status + '\'' +
                ", status_name='" + status_name + '\'' +
                ", view_count='" + view_count + '\'' +
                ", production_period='" + production_period + '\'' +
                ", shelf_life='" + shelf_life + '\'' +
                ", ratings='" + ratings + '\'' +
                '}';
    }
}
