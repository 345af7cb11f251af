/*
 * Holds a property id and its name as two Strings, each set and returned unchanged with no
 * validation.
 */
package com.talleren.bean;

public class PropertyBean {
    private String b2b_property_id;
    private String name;

    public String getB2b_property_id() {
        return b2b_property_id;
    }

    public void setB2b_property_id(String b2b_property_id) {
        this.b2b_property_id = b2b_property_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
