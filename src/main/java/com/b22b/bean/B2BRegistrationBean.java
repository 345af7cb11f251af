/*
 * Collects every answer of the producer form in one mutable object. It holds identity, category
 * and property ids, country and zone, contact numbers, address, service area, description,
 * currency, a deposit amount, an image byte array and a list of shop images. Screens set fields
 * one at a time and read them back through the getters, so any field never set stays null, or 0.0
 * for the deposit.
 */
package com.b22b.bean;

import com.example.bean.ShopImage;
import java.util.List;

/**
 * The producer join / profile form as UnregisteredProducers and B2BEeditTexDataActivity fill it
 * before posting b2b_registed or xiu_gai.
 */
public class B2BRegistrationBean {
    private String address;
    /**
     * Raw image bytes. The getter and setter pass the same array, so a caller who changes it
     * changes what the bean holds.
     */
    private byte[] b2b_byte;
    private String b2b_category;
    private String b2b_category_id;
    private String b2b_property_id;
    private String code;
    private String country_code;
    private String country_id;
    private String currency;
    private String description;
    /**
     * The deposit is a double and is 0.0 until set, so an unset deposit looks the same as zero.
     */
    private double dingJin;
    /**
     * The list is stored by reference, so adding to the returned list adds to the bean.
     */
    private List<ShopImage> imageItem;
    private String name;
    private String phone;
    private String properties;
    private String service_area;
    private String zhuYin;
    private String zone_id;
    /**
     * A second phone number next to phone; both are free text with no format check here.
     */
    private String zuo_phone;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public byte[] getB2b_byte() {
        return b2b_byte;
    }

    public void setB2b_byte(byte[] b2b_byte) {
        this.b2b_byte = b2b_byte;
    }

    public void setB2b_category(String b2b_category) {
        this.b2b_category = b2b_category;
    }

    public String getB2b_category_id() {
        return b2b_category_id;
    }

    public void setB2b_category_id(String b2b_category_id) {
        this.b2b_category_id = b2b_category_id;
    }

    public String getB2b_property_id() {
        return b2b_property_id;
    }

    public void setB2b_property_id(String b2b_property_id) {
        this.b2b_property_id = b2b_property_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getDingJin() {
        return dingJin;
    }

    public void setDingJin(double dingJin) {
        this.dingJin = dingJin;
    }

    public List<ShopImage> getImageItem() {
        return imageItem;
    }

    public void setImageItem(List<ShopImage> imageItem) {
        this.imageItem = imageItem;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getService_area() {
        return service_area;
    }

    public void setService_area(String service_area) {
        this.service_area = service_area;
    }

    public String getZhuYin() {
        return zhuYin;
    }

    public void setZhuYin(String zhuYin) {
        this.zhuYin = zhuYin;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZuo_phone() {
        return zuo_phone;
    }

    public void setZuo_phone(String zuo_phone) {
        this.zuo_phone = zuo_phone;
    }
}
