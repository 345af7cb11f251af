package com.talleren.bean;

/**
 * The purchase-agent module's name for com.b22b.bean.CountryBean: the same fields.
 */
public class CountryBean extends com.b22b.bean.CountryBean {
}
