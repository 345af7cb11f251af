/*
 * Holds one cart product for a list view: cart and product data in String fields, the attribute
 * price and total price as doubles, two booleans for checked states, and temporary totals. It is
 * Serializable with serialVersionUID 1L. Primitive fields start at false, 0 or 0.0, and no method
 * computes one field from another, so totals and check states change only when a caller sets them.
 */
package com.b22b.bean;

import java.io.Serializable;

/**
 * 购物车商品列表数据
 */
public class B2BSmallProductsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 购物车
	 */
	private String b2b_cart_id;
	/**
	 * 供应商
	 */
	private String b2b_id;
	/**
	 * 属性
	 */
	private String b2b_product_attribute_id;
	/**
	 * 属性名
	 */
	private String b2b_product_attribute_name;

	/**
	 * 属性价格
	 */
	private double b2b_product_attribute_price;
	/**
	 * 商品
	 */
	private String b2b_product_id;
	/**
	 * 商品图片
	 */
	private String b2b_product_image;
	/**
	 * 商品名
	 */
	private String b2b_product_name;

	private String b2b_status;

	private String b2b_status_name;
	/**
	 * 日期
	 */
	private String date_added;
	/**
	 * 数量
	 */
	private String quantity;
	/**
	 * 金额
	 */
	private double total_price;

	/**
	 * isCheck and isAllItemCheck are independent; setting one never changes the other, so code
	 * keeping an all-selected flag must update it itself after toggling single items.
	 */
	private boolean isCheck;// 子条目是否选中

	private boolean isAllItemCheck;// 全部条目是否选中

	private String name;

	private String guoQi;

	private String currency_left_symbol;

	/**
	 * tempTotalNuber and tempTotalPrice have no link to quantity or total_price; they hold
	 * whatever a caller last set, starting at 0 and 0.0.
	 */
	private int tempTotalNuber;

	private double tempTotalPrice;

	public double getTempTotalPrice() {
		return tempTotalPrice;
	}

	public void setTempTotalPrice(double tempTotalPrice) {
		this.tempTotalPrice = tempTotalPrice;
	}

	public int getTempTotalNuber() {
		return tempTotalNuber;
	}

	public void setTempTotalNuber(int tempTotalNuber) {
		this.tempTotalNuber = tempTotalNuber;
	}

	public String getCurrency_left_symbol() {
		return currency_left_symbol;
	}

	public void setCurrency_left_symbol(String currency_left_symbol) {
		this.currency_left_symbol = currency_left_symbol;
	}

	public String getGuoQi() {
		return guoQi;
	}

	public void setGuoQi(String guoQi) {
		this.guoQi = guoQi;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The accessors are named isCheck and setCheck, so JavaBeans introspection reports the boolean
	 * properties as check and allItemCheck rather than by the field names.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isAllItemCheck() {
		return isAllItemCheck;
	}

	public void setAllItemCheck(boolean isAllItemCheck) {
		this.isAllItemCheck = isAllItemCheck;
	}

	public String getB2b_cart_id() {
		return b2b_cart_id;
	}

	public void setB2b_cart_id(String b2b_cart_id) {
		this.b2b_cart_id = b2b_cart_id;
	}

	public String getB2b_id() {
		return b2b_id;
	}

	public void setB2b_id(String b2b_id) {
		this.b2b_id = b2b_id;
	}

	public String getB2b_product_attribute_id() {
		return b2b_product_attribute_id;
	}

	public void setB2b_product_attribute_id(String b2b_product_attribute_id) {
		this.b2b_product_attribute_id = b2b_product_attribute_id;
	}

	public String getB2b_product_attribute_name() {
		return b2b_product_attribute_name;
	}

	public void setB2b_product_attribute_name(String b2b_product_attribute_name) {
		this.b2b_product_attribute_name = b2b_product_attribute_name;
	}

	public String getB2b_product_id() {
		return b2b_product_id;
	}

	public void setB2b_product_id(String b2b_product_id) {
		this.b2b_product_id = b2b_product_id;
	}

	public String getB2b_product_image() {
		return b2b_product_image;
	}

	public void setB2b_product_image(String b2b_product_image) {
		this.b2b_product_image = b2b_product_image;
	}

	public String getB2b_product_name() {
		return b2b_product_name;
	}

	public void setB2b_product_name(String b2b_product_name) {
		this.b2b_product_name = b2b_product_name;
	}

	public String getB2b_status() {
		return b2b_status;
	}

	public void setB2b_status(String b2b_status) {
		this.b2b_status = b2b_status;
	}

	public String getB2b_status_name() {
		return b2b_status_name;
	}

	public void setB2b_status_name(String b2b_status_name) {
		this.b2b_status_name = b2b_status_name;
	}

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public double getB2b_product_attribute_price() {
		return b2b_product_attribute_price;
	}

	public void setB2b_product_attribute_price(double b2b_product_attribute_price) {
		this.b2b_product_attribute_price = b2b_product_attribute_price;
	}

	public double getTotal_price() {
		return total_price;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}

	/**
	 * Prints the cart, product, status, date, quantity and price fields but leaves out the check
	 * flags, name, guoQi, currency symbol and temp totals; doubles print in Java form, for example
	 * 12.0 rather than 12.
	 */
	@Override
	public String toString() {
		return "B2BSmallProductsBean [b2b_cart_id=" + b2b_cart_id + ", b2b_id=" + b2b_id + ", b2b_product_attribute_id="
				+ b2b_product_attribute_id + ", b2b_product_attribute_name=" + b2b_product_attribute_name
				+ ", b2b_product_attribute_price=" + b2b_product_attribute_price + ", b2b_product_id="
				+ b2b_product_id + ", b2b_product_image=" + b2b_product_image + ", b2b_product_name="
				+ b2b_product_name + ", b2b_status=" + b2b_status + ", b2b_status_name=" + b2b_status_name
				+ ", date_added=" + date_added + ", quantity=" + quantity + ", total_price=" + total_price + "]";
	}

}
