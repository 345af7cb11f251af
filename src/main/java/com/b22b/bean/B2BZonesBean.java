/*
 * Read-only pair of a zone id and name. Having no setters, it gets its values only from a parser
 * that writes the fields directly.
 */
package com.b22b.bean;

/**
 * A zone (region) of a country as the server sends it (zone_id, name), listed by B2BZonesAdapter.
 */
public class B2BZonesBean {
    private String zone_id;
    private String name;

    public String getZone_id() {
        return zone_id;
    }

    public String getName() {
        return name;
    }
}
