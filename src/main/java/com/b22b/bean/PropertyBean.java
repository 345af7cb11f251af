/*
 * Holds a property id and name as two independent Strings with plain getters and setters; both
 * stay null until set.
 */
package com.b22b.bean;

public class PropertyBean {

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

    private String b2b_property_id;
    private String name;
}
