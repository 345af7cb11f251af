/*
 * Holds one product attribute option: its id, name and currency symbol as text, its price as a
 * double and package_qty as an int, so a new instance reads price 0.0 and package_qty 0 until set.
 * Nothing here multiplies price by package_qty or formats it with currency_left_symbol.
 */
package com.b22b.bean;

/**
 * 属性数据
 */
public class B2bProductAttributesBean {

	private int package_qty;
	private String currency_left_symbol;
	private String b2b_product_attribute_id;
	private String name;
	private double price;

	public int getPackage_qty() {
		return package_qty;
	}

	public void setPackage_qty(int package_qty) {
		this.package_qty = package_qty;
	}

	public String getCurrency_left_symbol() {
		return currency_left_symbol;
	}

	public void setCurrency_left_symbol(String currency_left_symbol) {
		this.currency_left_symbol = currency_left_symbol;
	}

	public String getB2b_product_attribute_id() {
		return b2b_product_attribute_id;
	}

	public void setB2b_product_attribute_id(String b2b_product_attribute_id) {
		this.b2b_product_attribute_id = b2b_product_attribute_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

}
