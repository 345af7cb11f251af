package com.brivoRa.bean;

/**
 * One product a donor gave in the month ("product" of a knowMore donor): the fields of an order's product.
 */
public class DonationMoreGoodsBean extends MydonateDetailBean {
}
