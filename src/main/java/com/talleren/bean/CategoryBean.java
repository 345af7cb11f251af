package com.talleren.bean;

/**
 * The purchase-agent module's name for com.b22b.bean.CategoryBean: the same fields.
 */
public class CategoryBean extends com.b22b.bean.CategoryBean {
}
