/*
 * Holds a location as country, province, city and zone ids plus a country name, with two
 * Integer-keyed maps carried alongside. The country name and id are seeded from the application
 * singleton when the object is built, and the lower levels start as empty strings that setters
 * fill in. Only setCountry_id turns null into an empty string; the other setters store whatever
 * they are given.
 */
package com.android.modle.bean.activity.bean;

import com.example.app.MainApplication;

import java.util.HashMap;
import java.util.Map;

public class Area {
    /**
     * Field initializers run before either constructor body, so MainApplication.getInstance() is
     * called even by the seven-argument constructor, which then overwrites these two values.
     */
    private String countryName = MainApplication.getInstance().getCountryName();
    private String country_id = MainApplication.getInstance().getCountryId();
    private String province_id = "";
    private String city_id = "";
    private String zone_id = "";

    /**
     * Both maps start empty and mutable, and getMap and getNameMap return the live instance, so
     * changes a caller makes show up in this Area.
     */
    private Map<Integer,Object> map = new HashMap<>();
    private Map<Integer,String> nameMap = new HashMap<>();

    public Area(){

    }

    public Area(String countryName, String country_id, String province_id, String city_id, String zone_id, Map<Integer, Object> map, Map<Integer, String> nameMap) {
        this.countryName = countryName;
        this.country_id = country_id;
        this.province_id = province_id;
        this.city_id = city_id;
        this.zone_id = zone_id;
        // The passed maps are stored by reference, not copied, so the caller and this Area share
        // the same map objects.
        this.map = map;
        this.nameMap = nameMap;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        if(country_id==null){
            this.country_id = "";
        } else {
            this.country_id = country_id;
        }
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

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public Map<Integer, Object> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Object> map) {
        this.map = map;
    }

    public Map<Integer, String> getNameMap() {
        return nameMap;
    }

    public void setNameMap(Map<Integer, String> nameMap) {
        this.nameMap = nameMap;
    }

    @Override
    public String toString() {
        return "Area{" +
                "countryName='" + countryName + '\'' +
                ", country_id='" + country_id + '\'' +
                ", province_id='" + province_id + '\'' +
                ", city_id='" + city_id + '\'' +
                ", zone_id='" + zone_id + '\'' +
                ", map=" + map +
                ", nameMap=" + nameMap +
                '}';
    }
}
