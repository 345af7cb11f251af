/*
 * Three string fields, each stored and returned unchanged, so value stays text and is never parsed
 * as a number here.
 */
package com.b22b.bean;

/**
 * One line of an order's "deposit_and_balance" (code, title, value).
 */
public class DepositAndBalanceBean {
    private String code;
    private String title;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
