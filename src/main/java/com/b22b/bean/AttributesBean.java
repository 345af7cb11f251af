/*
 * Plain holder with a getter and setter per field. Every value stays text, including price and
 * package size.
 */
package com.b22b.bean;

/**
 * One specification (attribute) of a B2B product: id, name, price and package size,
 * as JsonXutil.getServiceDataBean reads them from "attributes".
 */
public class AttributesBean {
    private String b2b_product_attribute_id;
    private String name;
    /**
     * The price is kept as text as received, so no number parsing or formatting happens here.
     */
    private String priceString;
    /**
     * The package quantity is text too, so callers must parse it before doing arithmetic.
     */
    private String package_qty;

    public String getB2b_product_attribute_id() {
        return b2b_product_attribute_id;
    }

    public void setB2b_product_attribute_id(String b2b_product_attribute_id) {
        this.b2b_product_attribute_id = b2b_product_attribute_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPriceString() {
        return priceString;
    }

    public void setPriceString(String priceString) {
        this.priceString = priceString;
    }

    public String getPackage_qty() {
        return package_qty;
    }

    public void setPackage_qty(String package_qty) {
        this.package_qty = package_qty;
    }
}
