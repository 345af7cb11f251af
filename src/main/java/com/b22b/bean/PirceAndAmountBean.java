package com.b22b.bean;

/**
 * Price and quantity of one cart line: the element type of B2BShoppingCarAdapter's price list,
 * which nothing fills yet.
 */
public class PirceAndAmountBean {
}
