package com.talleren.bean;

/**
 * The purchase-agent module's name for com.b22b.bean.ImagesBean: the same fields.
 */
public class ImagesBean extends com.b22b.bean.ImagesBean {
}
