/*
 * Holds one product record as flat mutable fields: identifiers, status and score, sales and stock
 * figures, currency, price and minimum quantity, descriptive attributes such as brand, shelf life
 * and place of origin, text content, and two lists of imported types for images and attributes.
 * Every field is read and written only through a matching get/set pair that stores or returns the
 * value unchanged, with no validation or derived values.
 */
package com.talleren.bean;

import com.business.entity.Attributes;
import com.example.bean.ShopImage;

import java.util.List;

/**
 * Numeric-looking values such as score, sales_total, minimum_price, products_count, in_stock and
 * minimum_qty are Strings, so nothing is parsed on set, and comparing them as text puts "10"
 * before "9".
 */
public class Products {
    private String purchasing_agent_product_id;
    private String purchasing_agent_product_category_id;
    private String score;
    private String status;
    private String sales_total;
    private String currency_code;
    private String currency_title;
    private String currency_left_symbol;
    private String minimum_price;
    private String products_count;
    private String brand;
    private String shelf_life;
    private String production_period;
    private String place_of_origin;
    private String state_name;
    private String daily_output;
    private String in_stock;
    private String minimum_qty;
    private String img_url;
    private String category_name;
    private String style;
    private String name;
    /**
     * totle is a String like the other figures; it is independent of sales_total and
     * products_count, and nothing here computes it from them.
     */
    private String totle;
    private String content;
    /**
     * image_url is a list of ShopImage while img_url above is a single String; the two are
     * separate fields, and setting one leaves the other untouched.
     */
    private List<ShopImage> image_url;
    /**
     * The getter returns this stored reference and the setter keeps the caller's list, so both
     * sides share one mutable list, which stays null until set.
     */
    private List<Attributes> list;

    /**
     * A primitive int, so it reads 0 when never set, unlike purchasing_agent_product_category_id,
     * a String that reads null; the two category ids are not kept in step.
     */
    private int shop_product_category_id;
    /**
     * description and content are separate free-text fields with no link between them.
     */
    private String description;

    public String getPurchasing_agent_product_category_id() {
        return purchasing_agent_product_category_id;
    }

    public void setPurchasing_agent_product_category_id(String purchasing_agent_product_category_id) {
        this.purchasing_agent_product_category_id = purchasing_agent_product_category_id;
    }

    public String getPurchasing_agent_product_id() {
        return purchasing_agent_product_id;
    }

    public void setPurchasing_agent_product_id(String purchasing_agent_product_id) {
        this.purchasing_agent_product_id = purchasing_agent_product_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSales_total() {
        return sales_total;
    }

    public void setSales_total(String sales_total) {
        this.sales_total = sales_total;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getCurrency_title() {
        return currency_title;
    }

    public void setCurrency_title(String currency_title) {
        this.currency_title = currency_title;
    }

    public String getCurrency_left_symbol() {
        return currency_left_symbol;
    }

    public void setCurrency_left_symbol(String currency_left_symbol) {
        this.currency_left_symbol = currency_left_symbol;
    }

    public String getMinimum_price() {
        return minimum_price;
    }

    public void setMinimum_price(String minimum_price) {
        this.minimum_price = minimum_price;
    }

    public String getProducts_count() {
        return products_count;
    }

    public void setProducts_count(String products_count) {
        this.products_count = products_count;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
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

    public String getPlace_of_origin() {
        return place_of_origin;
    }

    public void setPlace_of_origin(String place_of_origin) {
        this.place_of_origin = place_of_origin;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getDaily_output() {
        return daily_output;
    }

    public void setDaily_output(String daily_output) {
        this.daily_output = daily_output;
    }

    public String getIn_stock() {
        return in_stock;
    }

    public void setIn_stock(String in_stock) {
        this.in_stock = in_stock;
    }

    public String getMinimum_qty() {
        return minimum_qty;
    }

    public void setMinimum_qty(String minimum_qty) {
        this.minimum_qty = minimum_qty;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * Returns 0 for an object whose id was never set, which cannot be told apart from a real id of
     * 0.
     */
    public int getShop_product_category_id() {
        return shop_product_category_id;
    }

    public void setShop_product_category_id(int shop_product_category_id) {
        this.shop_product_category_id = shop_product_category_id;
    }

    /**
     * Returns the stored list itself, so callers modifying it change this object's images.
     */
    public List<ShopImage> getImage_url() {
        return image_url;
    }

    public void setImage_url(List<ShopImage> image_url) {
        this.image_url = image_url;
    }

    public List<Attributes> getList() {
        return list;
    }

    public void setList(List<Attributes> list) {
        this.list = list;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotle() {
        return totle;
    }

    public void setTotle(String totle) {
        this.totle = totle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
