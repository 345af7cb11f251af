/*
 * Maps the full shop record: identity, category, description, location by address, region ids and
 * coordinates, contact and service details, status, a numeric score, licence holder details and a
 * list of gallery images. Gson reads each JSON key into the field of the same name, so the
 * snake_case names are part of the wire format and cannot be renamed alone. Three static nested
 * types give the shapes of the main picture, the licence block and each gallery entry.
 */
package com.android.modle.bean.business;

import java.io.Serializable;
import java.util.List;

/**
 * A shop as the shop endpoints return it (parsed by Gson): its details, images and licence information.
 */
public class ShopBean implements Serializable {

    /**
     * All ids are strings as received, so comparing them numerically needs parsing.
     */
    private String shop_id;
    private String name;
    private String shop_category_id;
    private String shop_category_name;
    private String shop_category_image;
    private ImageBean image;
    private String description;
    private String address;
    /**
     * full_region_name and the four id fields below arrive separately; nothing here derives one
     * from the others.
     */
    private String full_region_name;
    private String country_id;
    private String province_id;
    private String city_id;
    private String region_id;
    /**
     * Coordinates are text as received and must be parsed before any numeric use.
     */
    private String latitude;
    private String longitude;
    private String telephone;
    private String service_area;
    private String service_hours;
    /**
     * A single string next to the license_information block; the two are filled independently.
     */
    private String license;
    private String shop_property;
    /**
     * status carries the code and status_name its display text; blocked_reason is filled only if
     * the reply has that key.
     */
    private String status;
    private String status_name;
    private String blocked_reason;
    /**
     * A double, so a missing score reads 0.0, the same as a real zero.
     */
    private double score;
    /**
     * Gson builds ShopBean through its no-argument constructor, so this initializer runs before
     * parsing. When the reply omits license_information, the getter still returns an object whose
     * fields are all null. If the key is present, Gson replaces this object with a new one, and an
     * explicit JSON null replaces it with null.
     */
    private LicenseInformationBean license_information = new LicenseInformationBean();
    /**
     * Unlike license_information, this list has no initializer, so it is null when the key is
     * absent.
     */
    private List<ShopImagesBean> shop_images;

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

    public String getShop_category_id() {
        return shop_category_id;
    }

    public void setShop_category_id(String shop_category_id) {
        this.shop_category_id = shop_category_id;
    }

    public String getShop_category_name() {
        return shop_category_name;
    }

    public void setShop_category_name(String shop_category_name) {
        this.shop_category_name = shop_category_name;
    }

    public String getShop_category_image() {
        return shop_category_image;
    }

    public void setShop_category_image(String shop_category_image) {
        this.shop_category_image = shop_category_image;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFull_region_name() {
        return full_region_name;
    }

    public void setFull_region_name(String full_region_name) {
        this.full_region_name = full_region_name;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getService_area() {
        return service_area;
    }

    public void setService_area(String service_area) {
        this.service_area = service_area;
    }

    public String getService_hours() {
        return service_hours;
    }

    public void setService_hours(String service_hours) {
        this.service_hours = service_hours;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getShop_property() {
        return shop_property;
    }

    public void setShop_property(String shop_property) {
        this.shop_property = shop_property;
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

    public String getBlocked_reason() {
        return blocked_reason;
    }

    public void setBlocked_reason(String blocked_reason) {
        this.blocked_reason = blocked_reason;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public LicenseInformationBean getLicense_information() {
        return license_information;
    }

    /**
     * Accepts null, which undoes the guarantee the field initializer gives getLicense_information.
     */
    public void setLicense_information(LicenseInformationBean license_information) {
        this.license_information = license_information;
    }

    public List<ShopImagesBean> getShop_images() {
        return shop_images;
    }

    public void setShop_images(List<ShopImagesBean> shop_images) {
        this.shop_images = shop_images;
    }

    /**
     * The three picture sizes of the shop's main image; each may be null on its own.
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
     * Licence holder details as strings: the company name and business number sit beside the
     * id-card name and number. license_property is kept as text with no meaning enforced here.
     */
    public static class LicenseInformationBean implements Serializable {

        private String license_property;
        private String company_name;
        private String business_sn;
        private String id_card_name;
        private String id_card_sn;
        private String license_date;
        /**
         * Only the key license_image1 is read; other keys in the block are dropped, since Gson
         * ignores keys with no matching field.
         */
        private String license_image1;

        public String getLicense_property() {
            return license_property;
        }

        public void setLicense_property(String license_property) {
            this.license_property = license_property;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getBusiness_sn() {
            return business_sn;
        }

        public void setBusiness_sn(String business_sn) {
            this.business_sn = business_sn;
        }

        public String getId_card_name() {
            return id_card_name;
        }

        public void setId_card_name(String id_card_name) {
            this.id_card_name = id_card_name;
        }

        public String getId_card_sn() {
            return id_card_sn;
        }

        public void setId_card_sn(String id_card_sn) {
            this.id_card_sn = id_card_sn;
        }

        public String getLicense_date() {
            return license_date;
        }

        public void setLicense_date(String license_date) {
            this.license_date = license_date;
        }

        public String getLicense_image1() {
            return license_image1;
        }

        public void setLicense_image1(String license_image1) {
            this.license_image1 = license_image1;
        }

    }

    /**
     * One gallery image: its id and image address, both as strings.
     */
    public static class ShopImagesBean implements Serializable {

        private String shop_image_id;
        private String image;

        public String getShop_image_id() {
            return shop_image_id;
        }

        public void setShop_image_id(String shop_image_id) {
            this.shop_image_id = shop_image_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

    }

}
