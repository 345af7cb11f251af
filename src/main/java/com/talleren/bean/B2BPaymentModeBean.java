package com.talleren.bean;

/**
 * The purchase-agent module's name for com.b22b.bean.B2BPaymentModeBean: the same fields.
 */
public class B2BPaymentModeBean extends com.b22b.bean.B2BPaymentModeBean {
}
