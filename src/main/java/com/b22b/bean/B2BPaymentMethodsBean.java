/*
 * Holds one payment option as nine String fields with getter and setter pairs, storing each value
 * as given with no parsing or defaults.
 */
package com.b22b.bean;

public class B2BPaymentMethodsBean {

	/**
	 * HKD_amount, payment_amount and sort_order are kept as text, so ordering by sort_order or
	 * comparing amounts needs parsing by the caller; compared as strings, "10" sorts before "9".
	 */
	private String HKD_amount;
	private String sort_order;
	private String payment_code;
	private String name;
	private String logo;
	private String payment_methods;
	private String payment_amount;
	private String notice;
	private String is_different;
	public String getHKD_amount() {
		return HKD_amount;
	}
	/**
	 * The parameter is spelled hKD_amount, unlike the field HKD_amount, so the plain assignment
	 * without this. still reaches the field.
	 */
	public void setHKD_amount(String hKD_amount) {
		HKD_amount = hKD_amount;
	}
	public String getSort_order() {
		return sort_order;
	}
	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
	public String getPayment_code() {
		return payment_code;
	}
	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getPayment_methods() {
		return payment_methods;
	}
	public void setPayment_methods(String payment_methods) {
		this.payment_methods = payment_methods;
	}
	public String getPayment_amount() {
		return payment_amount;
	}
	public void setPayment_amount(String payment_amount) {
		this.payment_amount = payment_amount;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	/**
	 * is_different is a String rather than a boolean, so callers must compare its text themselves.
	 */
	public String getIs_different() {
		return is_different;
	}
	public void setIs_different(String is_different) {
		this.is_different = is_different;
	}
	
	
	
	
	
	
}
