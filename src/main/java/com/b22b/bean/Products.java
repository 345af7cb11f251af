/*
 * Holds one product's descriptive data as mutable fields with plain getters and setters, mostly
 * Strings plus an int category id and two lists of the imported ShopImage and Attributes types.
 * Field declarations are scattered between the accessors, but since none has an initializer their
 * order has no effect; every String and list starts null and the int starts at 0. No method
 * validates, converts or links fields, so values such as minimum_price and currency_left_symbol
 * are stored apart and this class builds no combined form of them.
 */
package com.b22b.bean;

import com.business.entity.Attributes;
import com.example.bean.ShopImage;

import java.util.List;

public class Products {
    /**
     * imageUrl, img_url and image_url are three separate fields with separate accessors; setting
     * one leaves the others as they were.
     */
    private String imageUrl;
    private String state;
    private String  brand  ;
    /**
     * minimum_qty and minimum_price are Strings, so numeric checks need parsing first; an empty
     * String is stored as given.
     */
    private String  minimum_qty ;
    private String  img_url;
    private String  currency_left_symbol  ;
    private String   minimum_price ;
    /**
     * Primitive int, so an unset category reads as 0 and cannot be told apart from a real 0.
     */
    private int shop_product_category_id;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMinimum_price() {
        return minimum_price;
    }

    public void setMinimum_price(String minimum_price) {
        this.minimum_price = minimum_price;
    }

    public String getCurrency_left_symbol() {
        return currency_left_symbol;
    }

    public void setCurrency_left_symbol(String currency_left_symbol) {
        this.currency_left_symbol = currency_left_symbol;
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

    /**
     * These fields are declared after the accessors that use them, which Java allows; moving them
     * does not change behaviour.
     */
    private  String shelf_life;
    private  String production_period;
    private  String place_of_origin;
    private  String state_name;
    private  String daily_output;
    /**
     * in_stock is a String, not a boolean or number, so callers compare it by its text.
     */
    private  String  in_stock ;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getShop_product_category_id() {
        return shop_product_category_id;
    }

    public void setShop_product_category_id(int shop_product_category_id) {
        this.shop_product_category_id = shop_product_category_id;
    }

    public String getCount_attributes() {
        return count_attributes;
    }

    public void setCount_attributes(String count_attributes) {
        this.count_attributes = count_attributes;
    }

    private  String count_attributes;
    /**
     * Stored by reference: getImage_url returns the same list passed to setImage_url, so edits
     * through either show in both.
     */
    private List<ShopImage>  image_url;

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

    /**
     * Also kept by reference and null until setList is called.
     */
    private List<Attributes> list;
    private String b2b_product_id;
    public String getB2b_product_id() {
        return b2b_product_id;
    }
    public void setB2b_product_id(String b2b_product_id) {
        this.b2b_product_id = b2b_product_id;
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
    /**
     * totle is a field separate from name and content, with an accessor pair that follows its
     * spelling.
     */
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
    private String description;
    private String category_name;
    private String style;
    private String name;
    private  String totle;

    private String content;



}
