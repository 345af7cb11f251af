/*
 * Serializable, so an instance can be put into an Intent extra or a Bundle; all three fields are
 * strings, and each accessor reads or replaces one of them.
 */
package com.b22b.bean;

import java.io.Serializable;

/**
 * A country of the producer grid (countryCategory/area).
 */
public class CountryBean implements Serializable {
    /**
     * Kept as a string, not a number, so no parsing happens here.
     */
    private String country_id;
    private String image;
    private String name;

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
