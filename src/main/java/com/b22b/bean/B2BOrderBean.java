/*
 * Flat value object for one order row, mixing order, cart, product, product attribute, country,
 * zone, currency and payment mode data in a single class. Every method is a plain getter or
 * setter, and nothing derives one field from another or validates any of them. Unlike the cart
 * beans, it does not implement Serializable and has no toString, so logging an instance prints the
 * default class name and hash.
 */
package com.b22b.bean;

public class B2BOrderBean {
	private String b2b_name;
	private String b2b_order_id;
	private String b2b_cart_id;
	private String b2b_order_product_id;
	private String b2b_product_attribute_id;
	private String b2b_product_attribute_name;
	/**
	 * The attribute price is a string while quantity is an int, so a line total such as "12.50"
	 * times 3 = 37.5 needs the price parsed first. total_price, also a string, is stored as given
	 * rather than computed from these two.
	 */
	private String b2b_product_attribute_price;
	private String b2b_product_id;
	private String b2b_product_image;
	private String b2b_product_name;
	/**
	 * Each id field and its matching name field, for country, zone and payment mode, is set
	 * independently, so nothing keeps a pair consistent.
	 */
	private String country_id;
	private String country_image;
	private String country_name;

	private String currency_left_symbol;
	/**
	 * currency_value is text like the prices, and nothing here applies it to total_price or to the
	 * attribute price.
	 */
	private String currency_value;
	/**
	 * image is a separate field from b2b_product_image and country_image, and the class does not
	 * relate them.
	 */
	private String image;

	private String payment_mode;

	private String payment_mode_name;

	/**
	 * A primitive int, so it reads 0 when never set and cannot signal a missing value the way the
	 * String fields can by being null.
	 */
	private int quantity;
	private String total_price;
	private String zone_id;
	private String zone_name;

	public String getB2b_name() {
		return b2b_name;
	}

	public void setB2b_name(String b2b_name) {
		this.b2b_name = b2b_name;
	}

	public String getB2b_order_id() {
		return b2b_order_id;
	}

	public void setB2b_order_id(String b2b_order_id) {
		this.b2b_order_id = b2b_order_id;
	}

	public String getB2b_cart_id() {
		return b2b_cart_id;
	}

	public void setB2b_cart_id(String b2b_cart_id) {
		this.b2b_cart_id = b2b_cart_id;
	}

	public String getB2b_order_product_id() {
		return b2b_order_product_id;
	}

	public void setB2b_order_product_id(String b2b_order_product_id) {
		this.b2b_order_product_id = b2b_order_product_id;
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

	public String getB2b_product_attribute_price() {
		return b2b_product_attribute_price;
	}

	public void setB2b_product_attribute_price(String b2b_product_attribute_price) {
		this.b2b_product_attribute_price = b2b_product_attribute_price;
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

	/**
	 * Accepts any int, including zero or negative values, with no range check.
	 */
	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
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

	public String getCurrency_left_symbol() {
		return currency_left_symbol;
	}

	public void setCurrency_left_symbol(String currency_left_symbol) {
		this.currency_left_symbol = currency_left_symbol;
	}

	public String getCurrency_value() {
		return currency_value;
	}

	public void setCurrency_value(String currency_value) {
		this.currency_value = currency_value;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPayment_mode() {
		return payment_mode;
	}

	public void setPayment_mode(String payment_mode) {
		this.payment_mode = payment_mode;
	}

	public String getPayment_mode_name() {
		return payment_mode_name;
	}

	public void setPayment_mode_name(String payment_mode_name) {
		this.payment_mode_name = payment_mode_name;
	}

	/**
	 * Returned exactly as stored; a caller that needs a number must parse it and handle a null or
	 * non-numeric value.
	 */
	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getZone_id() {
		return zone_id;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public String getZone_name() {
		return zone_name;
	}

	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}

}
