/*
 * Mutable holder of one producer's profile as parsed from the server. It covers identity, category
 * and property, country and zone, contact and web details, description and market text, rating,
 * view and sales counts, favourite state and status. Nearly every value is text; only the rating
 * is a float and the favourite flag a boolean.
 */
package com.b22b.bean;

/**
 * A producer's page (GET countryCategory/ID, key "b2b"), filled by JsonXutil.getB2B.
 */
public class B2BBusinessBean {
    private String address;
    private String b2b_category_id;
    private String b2b_category_name;
    private String b2b_id;
    private String b2b_property_id;
    private String b2b_property_name;
    private String country_code;
    /**
     * The country is held as id, code, name and image, each with its own setter, so they agree
     * only if the parser sets all of them.
     */
    private String country_id;
    private String country_image;
    private String country_name;
    private String customer_id;
    private String description;
    private String export_market;
    private String favorite;
    private String image;
    /**
     * is_favorite is a boolean kept apart from the text favorite field, and isIs_favorite reads
     * only the boolean.
     */
    private boolean is_favorite;
    private String main_products;
    private String mobile;
    private String name;
    private String nickname;
    /**
     * The sales total stays text, so any formatting is up to the caller.
     */
    private String sales_total;
    /**
     * The rating is a float, unlike score_count and the other counts, which stay text.
     */
    private float score;
    /**
     * The number of ratings, as text; nothing here parses it.
     */
    private String score_count;
    private String service_area;
    private String status;
    private String status_name;
    /**
     * The view count is stored as text, exactly as it is set.
     */
    private String view_count;
    /**
     * Kept as given, with no URL check here.
     */
    private String web_site;
    /**
     * zone_id and zone_name are separate fields, set independently of each other.
     */
    private String zone_id;
    private String zone_name;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setB2b_category_id(String b2b_category_id) {
        this.b2b_category_id = b2b_category_id;
    }

    public void setB2b_category_name(String b2b_category_name) {
        this.b2b_category_name = b2b_category_name;
    }

    public String getB2b_id() {
        return b2b_id;
    }

    public void setB2b_id(String b2b_id) {
        this.b2b_id = b2b_id;
    }

    public void setB2b_property_id(String b2b_property_id) {
        this.b2b_property_id = b2b_property_id;
    }

    public void setB2b_property_name(String b2b_property_name) {
        this.b2b_property_name = b2b_property_name;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setCountry_image(String country_image) {
        this.country_image = country_image;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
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

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSales_total() {
        return sales_total;
    }

    public void setSales_total(String sales_total) {
        this.sales_total = sales_total;
    }

    /**
     * Returns 0.0 until setScore is called, which looks the same as a real zero rating.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getScore_count() {
        return score_count;
    }

    public void setScore_count(String score_count) {
        this.score_count = score_count;
    }

    public void setService_area(String service_area) {
        this.service_area = service_area;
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

    public String getWeb_site() {
        return web_site;
    }

    public void setWeb_site(String web_site) {
        this.web_site = web_site;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }
}
