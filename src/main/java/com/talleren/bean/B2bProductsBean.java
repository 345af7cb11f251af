package com.talleren.bean;

/**
 * The purchase-agent module's name for com.b22b.bean.B2bProductsBean: the same fields.
 */
public class B2bProductsBean extends com.b22b.bean.B2bProductsBean {
}
