/*
 * Pairs a payment mode's code with its display name; both are text, set through setters.
 */
package com.b22b.bean;

/**
 * A payment mode offered to producers (payment_Mode, "data.country_codes").
 */
public class B2BPaymentModeBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
