/*
 * Mirrors one cart line for a B2B product, with every field typed as String, quantity and money
 * included. It has only getters and setters, so nothing checks or derives values: total_price is
 * whatever was stored, not quantity times b2b_product_attribute_price. B2BSmallProductsBean
 * carries many of the same fields but keeps quantity, price and total as int.
 */
package com.talleren.bean;

/**
 * =======================================================
 * 描    述：b2b购物车的具体的商品实体类
 * =======================================================
 */
public class B2BShoppingCarProductsBean {

	/**  购物车id  */
	private String b2b_cart_id;

	/**  b2b_id  */
	private String b2b_id;

	/**  属性ID  */
	private String b2b_product_attribute_id;

	/**  属性名子  */
	private String b2b_product_attribute_name;

	/**  属性价格  */
	private String b2b_product_attribute_price;

	/**  商品ID  */
	private String b2b_product_id;

	/**  商品图片  */
	private String b2b_product_image;

	/**  商品名字  */
	private String b2b_product_name;

	/**  商品状态  */
	private String b2b_status;

	/**  商品状态名字  */
	private String b2b_status_name;

	/**  添加时间  */
	private String date_added;

	/**  数量  */
	private String quantity;

	/**  总金额  */
	private String total_price;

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

	/**
	 * Stored as whatever string was given; no date parsing or format check happens in this class.
	 */
	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	/**
	 * Quantity arrives as text, so code that adds or multiplies it must parse it first, and a null
	 * or non-numeric value fails there rather than here. For example, "3" and "20" must become 3
	 * and 20 before a line total of 60 can be checked.
	 */
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * Independent of quantity and attribute price: setting either of those leaves this string
	 * untouched.
	 */
	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

}
