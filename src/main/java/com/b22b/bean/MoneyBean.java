/*
 * Pairs a currency code with its title; each setter stores the string as passed, and each getter
 * returns it unchanged.
 */
package com.b22b.bean;

/**
 * A currency a producer can trade in (moneyPath, "currency").
 */
public class MoneyBean {
    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
