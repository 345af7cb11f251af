package com.talleren.bean;

/**
 * The purchase-agent module's name for com.b22b.bean.AttributesBean: the same fields.
 */
public class AttributesBean extends com.b22b.bean.AttributesBean {
}
