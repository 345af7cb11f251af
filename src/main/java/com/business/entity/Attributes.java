/*
 * Plain serializable holder for one product attribute entry, with a getter and setter for each
 * instance field and no validation or derived values. All fields except shop_product_attribute_id
 * are strings, so quantities, prices, dates and status codes are stored exactly as the caller
 * supplies them. ShopProduct and StoreServer keep lists of these objects.
 */
package com.business.entity;

import java.io.Serializable;

public class Attributes implements Serializable {
	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text alongside quantity; nothing here compares or subtracts the two, so any
	 * arithmetic needs parsing first.
	 */
	private String used_quantity;
	private String quantity;
	//格式化金额
	private String format_total;
	
	private String expired_date;
	
	private String date_added;
	private String style;
	private String shop_product_attribute_name;
	private String left_symbol;
	private String status_name;
	/**
	 * status and status_name are stored independently, and no code here keeps them in step.
	 */
	private String status;
	private String shop_product_name;
	private String tao_munber;
	/**
	 * A string rather than a number, so a value such as "12.50" keeps its exact text until a
	 * caller parses it.
	 */
	private String price;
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
	public String getShop_product_attribute_name() {
		return shop_product_attribute_name;
	}
	public void setShop_product_attribute_name(String shop_product_attribute_name) {
		this.shop_product_attribute_name = shop_product_attribute_name;
	}
	
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * The only non-string instance field; it reads as 0 until the setter is called.
	 */
	private int shop_product_attribute_id;
	public int getShop_product_attribute_id() {
		return shop_product_attribute_id;
	}
	public void setShop_product_attribute_id(int shop_product_attribute_id) {
		this.shop_product_attribute_id = shop_product_attribute_id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTao_munber() {
		return tao_munber;
	}
	public void setTao_munber(String tao_munber) {
		this.tao_munber = tao_munber;
	}
	
	public String getUsed_quantity() {
		return used_quantity;
	}
	public void setUsed_quantity(String used_quantity) {
		this.used_quantity = used_quantity;
	}
	public String getDate_added() {
		return date_added;
	}
	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}
	public String getExpired_date() {
		return expired_date;
	}
	public void setExpired_date(String expired_date) {
		this.expired_date = expired_date;
	}
	public String getFormat_total() {
		return format_total;
	}
	public void setFormat_total(String format_total) {
		this.format_total = format_total;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getLeft_symbol() {
		return left_symbol;
	}
	public void setLeft_symbol(String left_symbol) {
		this.left_symbol = left_symbol;
	}
	public String getShop_product_name() {
		return shop_product_name;
	}
	public void setShop_product_name(String shop_product_name) {
		this.shop_product_name = shop_product_name;
	}

}
