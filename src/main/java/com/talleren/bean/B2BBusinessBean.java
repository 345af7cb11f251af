package com.talleren.bean;

/**
 * The purchase-agent module's name for com.b22b.bean.B2BBusinessBean: the same fields.
 */
public class B2BBusinessBean extends com.b22b.bean.B2BBusinessBean {
}
