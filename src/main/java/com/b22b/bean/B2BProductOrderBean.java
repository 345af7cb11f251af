/*
 * Holds one order row, mixing order-level values (order id, currency, deposit, status, customer)
 * with product-level values (product id, name, attribute, image, quantity) and a set of btn_
 * strings, all behind getter and setter pairs. Most fields are Strings stored exactly as given,
 * but totalCounts is an int and totalPrce a double, so those two start at 0 and 0.0 while every
 * String field starts as null. No method derives one field from another: totalPrce is not computed
 * from price and quantity, and any such total must be set by the caller.
 */
package com.b22b.bean;

public class B2BProductOrderBean {

	private String currency_code;
	private String currency_left_symbol;
	private String b2b_order_id;
	private String deposit;
	/**
	 * Being an int, totalCounts reads 0 until set, which cannot be told apart from a real count of
	 * zero.
	 */
	private int totalCounts;

	/**
	 * Sums held in this double carry binary floating-point rounding, for example 0.1 plus 0.2
	 * gives 0.30000000000000004, so display code should round before showing it.
	 */
	private double totalPrce;
	
	/**
	 * Price and deposit are text while totalPrce is a double, so combining them needs parsing such
	 * as Double.parseDouble, which throws NumberFormatException on empty or non-numeric text.
	 */
	private String price;
	
	
	private String status_id;
	private String status_name;
	private String customer_id;
	private String customer_avatar;
	
	private String customer_nickname;
	
	private String b2b_order_product_id;
	private String b2b_product_id;
	private String b2b_product_name;
	private String b2b_product_attribute_name;
	private String b2b_product_image;
	
	
	/**
	 * Quantity is text, unlike the int totalCounts, and the class does not keep the two in step.
	 */
	private String quantity;
	/**
	 * The btn_ fields and b2b_btn_delete are opaque strings; this class gives them no meaning and
	 * never reads them itself.
	 */
	private String btn_process;
	private String btn_adopt;
	private String btn_refuse;
	
	private String btn_upload_image;
	private String btn_finish_produce;
	private String btn_update_total;
	private String btn_confirm_deliver;
	private String btn_refund;
	
	private String btn_add_deliver;
	private String b2b_btn_delete;
	/**
	 * Accessors follow in an order unrelated to the fields; each setter replaces the stored value
	 * with no check, and each getter returns it unchanged.
	 */
	public String getB2b_btn_delete() {
		return b2b_btn_delete;
	}
	public void setB2b_btn_delete(String b2b_btn_delete) {
		this.b2b_btn_delete = b2b_btn_delete;
	}
	public String getBtn_add_deliver() {
		return btn_add_deliver;
	}
	public void setBtn_add_deliver(String btn_add_deliver) {
		this.btn_add_deliver = btn_add_deliver;
	}
	public int getTotalCounts() {
		return totalCounts;
	}
	public void setTotalCounts(int totalCounts) {
		this.totalCounts = totalCounts;
	}
	public double getTotalPrce() {
		return totalPrce;
	}
	public void setTotalPrce(double totalPrce) {
		this.totalPrce = totalPrce;
	}
	public String getDeposit() {
		return deposit;
	}
	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	
	public String getB2b_order_id() {
		return b2b_order_id;
	}
	public void setB2b_order_id(String b2b_order_id) {
		this.b2b_order_id = b2b_order_id;
	}
	public String getStatus_id() {
		return status_id;
	}
	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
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
	public String getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public String getCustomer_nickname() {
		return customer_nickname;
	}
	public void setCustomer_nickname(String customer_nickname) {
		this.customer_nickname = customer_nickname;
	}
	public String getCustomer_avatar() {
		return customer_avatar;
	}
	public void setCustomer_avatar(String customer_avatar) {
		this.customer_avatar = customer_avatar;
	}
	public String getBtn_process() {
		return btn_process;
	}
	public void setBtn_process(String btn_process) {
		this.btn_process = btn_process;
	}
	public String getBtn_adopt() {
		return btn_adopt;
	}
	public void setBtn_adopt(String btn_adopt) {
		this.btn_adopt = btn_adopt;
	}
	public String getBtn_refuse() {
		return btn_refuse;
	}
	public void setBtn_refuse(String btn_refuse) {
		this.btn_refuse = btn_refuse;
	}
	public String getBtn_upload_image() {
		return btn_upload_image;
	}
	public void setBtn_upload_image(String btn_upload_image) {
		this.btn_upload_image = btn_upload_image;
	}
	public String getBtn_finish_produce() {
		return btn_finish_produce;
	}
	public void setBtn_finish_produce(String btn_finish_produce) {
		this.btn_finish_produce = btn_finish_produce;
	}
	public String getBtn_update_total() {
		return btn_update_total;
	}
	public void setBtn_update_total(String btn_update_total) {
		this.btn_update_total = btn_update_total;
	}
	public String getBtn_confirm_deliver() {
		return btn_confirm_deliver;
	}
	public void setBtn_confirm_deliver(String btn_confirm_deliver) {
		this.btn_confirm_deliver = btn_confirm_deliver;
	}
	public String getBtn_refund() {
		return btn_refund;
	}
	public void setBtn_refund(String btn_refund) {
		this.btn_refund = btn_refund;
	}
	public String getB2b_order_product_id() {
		return b2b_order_product_id;
	}
	public void setB2b_order_product_id(String b2b_order_product_id) {
		this.b2b_order_product_id = b2b_order_product_id;
	}
	public String getB2b_product_id() {
		return b2b_product_id;
	}
	public void setB2b_product_id(String b2b_product_id) {
		this.b2b_product_id = b2b_product_id;
	}
	public String getB2b_product_name() {
		return b2b_product_name;
	}
	public void setB2b_product_name(String b2b_product_name) {
		this.b2b_product_name = b2b_product_name;
	}
	public String getB2b_product_attribute_name() {
		return b2b_product_attribute_name;
	}
	public void setB2b_product_attribute_name(String b2b_product_attribute_name) {
		this.b2b_product_attribute_name = b2b_product_attribute_name;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	/**
	 * The class does not override toString, so printing an instance shows only the class name and
	 * hash code from Object, not any field.
	 */
	public String getB2b_product_image() {
		return b2b_product_image;
	}
	public void setB2b_product_image(String b2b_product_image) {
		this.b2b_product_image = b2b_product_image;
	}
	
	
	
}
