/*
 * Holds one country calling code and the country's name as plain strings, with no formatting or
 * checks.
 */
package com.main.bean;


/**
 * One entry of the country calling-code list (Global.country_codes): the bare code and the country name.
 */
public class GetCountryCodeBean {
    private String country_code;
    private String name;

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
