/*
 * Plain mutable holder of string fields. The implicit no-argument constructor leaves every field
 * null, and each accessor only reads or writes its one field with no checks, trimming or
 * conversion.
 */
package com.talleren.bean;

public class ProductDataBean {
    private String address;
    private String country_code;
    /**
     * The country is split over id, code, name and image; nothing ties them together, so code that
     * sets one must set the others to keep them matching.
     */
    private String country_id;
    private String country_image;
    private String country_name;
    /**
     * Currency code and title are separate fields; changing one leaves the other as it was.
     */
    private String currency_code;
    private String currency_title;
    private String description;
    private String export_market;
    /**
     * A single string, unlike the nested image objects of the other beans.
     */
    private String image;
    private String main_products;
    private String mobile;
    private String name;
    /**
     * The category id and name are set independently, so a changed id keeps the old name until
     * setPurchasing_agent_category_name is called too.
     */
    private String purchasing_agent_category_id;
    private String purchasing_agent_category_name;
    private String purchasing_agent_id;
    /**
     * Score and score count are strings, so any number must be parsed by the caller and text that
     * is not a number handled there.
     */
    private String score;
    private String score_count;
    /**
     * Status and status name sit side by side with no link between them; each setter changes only
     * its own field.
     */
    private String status;
    private String status_name;
    /**
     * Zone id and name follow the same rule as the country fields: each is set on its own.
     */
    private String zone_id;
    private String zone_name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getCountry_image() {
        return country_image;
    }

    public void setCountry_image(String country_image) {
        this.country_image = country_image;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExport_market() {
        return export_market;
    }

    public void setExport_market(String export_market) {
        this.export_market = export_market;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMain_products() {
        return main_products;
    }

    public void setMain_products(String main_products) {
        this.main_products = main_products;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPurchasing_agent_category_id() {
        return purchasing_agent_category_id;
    }

    public void setPurchasing_agent_category_id(String purchasing_agent_category_id) {
        this.purchasing_agent_category_id = purchasing_agent_category_id;
    }

    public String getPurchasing_agent_category_name() {
        return purchasing_agent_category_name;
    }

    public void setPurchasing_agent_category_name(String purchasing_agent_category_name) {
        this.purchasing_agent_category_name = purchasing_agent_category_name;
    }

    public String getPurchasing_agent_id() {
        return purchasing_agent_id;
    }

    public void setPurchasing_agent_id(String purchasing_agent_id) {
        this.purchasing_agent_id = purchasing_agent_id;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScore_count(String score_count) {
        this.score_count = score_count;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }
}
