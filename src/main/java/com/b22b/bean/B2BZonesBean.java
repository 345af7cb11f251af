package com.b22b.bean;

/**
 * A zone (region) of a country, listed by B2BZonesAdapter.
 */
public class B2BZonesBean {
    private String zone_id;
    private String name;

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
