/*
 * Holds one B2B merchant's group inside a shopping cart. It carries the merchant identity,
 * currency and country display fields, cart totals, and the list of B2BSmallProductsBean rows that
 * belong to the merchant. Values only pass in and out through the setters and getters, and no
 * method here computes, checks or links them. The group-level isAllItemCheck flag and each row's
 * isItemCheck flag are separate fields, so changing one leaves the others as they were.
 */
package com.talleren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * =======================================================
 * 描    述：b2b购物车的具体商品的实体类
 * =======================================================
 */

public class B2BCartsBean implements Serializable {
	/**
	 * 商品总价格
	 */
	private int b2b_products_total;

	/**
	 * 商品总数量
	 */
	private int products_qty;

	/**
	 * 总金额
	 */
	private int total_price;

	/**
	 * Fixed at 1 so serialized copies stay readable across edits that keep it unchanged; Java
	 * serialization rejects a stream whose stored value differs from this one.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setSmallBeanList is called. Serializing this bean also serializes the list and
	 * every row in it.
	 */
	private List<B2BSmallProductsBean> smallBeanList;

	/**
	 * b2b商户的ID
	 */
	private String b2b_id;

	/**
	 * b2b商户的名字
	 */
	private String b2b_name;

	/**
	 * b2b商户的图
	 */
	private String country_image;

	/**
	 * Defaults to false. The accessors are isAllItemCheck and setAllItemCheck, so the JavaBean
	 * property they form is allItemCheck, while the field itself keeps the is prefix.
	 */
	private boolean isAllItemCheck; // 购物车中每条Item是否为选中状态

	public boolean isAllItemCheck() {
		return isAllItemCheck;
	}

	public void setAllItemCheck(boolean allItemCheck) {
		isAllItemCheck = allItemCheck;
	}

	/**
	 * 货币编码
	 */
	private String currency_code;

	/**
	 * 货币符号
	 */
	private String currency_left_symbol;

	/**
	 * 货币名称
	 */
	private String currency_title;

	/**
	 * 国家的名字
	 */
	private String country_name;

	/**
	 * b2b商户的状态
	 */
	private String status;

	/**
	 * b2b商户的状态名字
	 */
	private String status_name;

	public String getCurrency_code() {
		return currency_code;
	}

	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}

	public String getCurrency_left_symbol() {
		return currency_left_symbol;
	}

	public void setCurrency_left_symbol(String currency_left_symbol) {
		this.currency_left_symbol = currency_left_symbol;
	}

	public String getCurrency_title() {
		return currency_title;
	}

	public void setCurrency_title(String currency_title) {
		this.currency_title = currency_title;
	}

	/**
	 * All three totals are plain ints stored exactly as set. Nothing here sums smallBeanList to
	 * produce them, so each stays 0 until its setter is called.
	 */
	public int getB2b_products_total() {
		return b2b_products_total;
	}

	public void setB2b_products_total(int b2b_products_total) {
		this.b2b_products_total = b2b_products_total;
	}

	public int getProducts_qty() {
		return products_qty;
	}

	public void setProducts_qty(int products_qty) {
		this.products_qty = products_qty;
	}

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

	public String getB2b_id() {
		return b2b_id;
	}

	public void setB2b_id(String b2b_id) {
		this.b2b_id = b2b_id;
	}

	public String getB2b_name() {
		return b2b_name;
	}

	public void setB2b_name(String b2b_name) {
		this.b2b_name = b2b_name;
	}

	public String getCountry_image() {
		return country_image;
	}

	public void setCountry_image(String country_image) {
		this.country_image = country_image;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public List<B2BSmallProductsBean> getSmallBeanList() {
		return smallBeanList;
	}

	/**
	 * Stores the caller's list reference, not a copy, so later additions or removals made through
	 * either holder show up in both.
	 */
	public void setSmallBeanList(List<B2BSmallProductsBean> list) {
		this.smallBeanList = list;
	}

}
