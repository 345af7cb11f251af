/*
 * Plain holder for one donation order in a list: the organization, the months it covers, the
 * price, a status code beside its display name and the values needed to pay. All are Strings with
 * getters and setters only. Nothing links status to status_name or checks that the pay fields are
 * present, so code that decides whether an order can still be paid must read status itself.
 */
package com.brivoRa.bean;

/**
 * One of my donation orders (GET myDonate/<page>, arrays "read" and "order").
 */
public class MyDonateBean {

	private String order_id;
	/**
	 * organization is the value shown and organization_id is the key; each is set independently of
	 * the other.
	 */
	private String organization;
	private String organization_id;
	private String months;
	private String created;
	private String price;
	private String status;
	private String status_name;
	/**
	 * pay_url, pay_id and payment_code are stored exactly as given and are null until set.
	 */
	private String pay_url;
	private String pay_id;
	private String payment_code;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getOrganization_id() {
		return organization_id;
	}

	public void setOrganization_id(String organization_id) {
		this.organization_id = organization_id;
	}

	public String getMonths() {
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getPayment_code() {
		return payment_code;
	}

	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}
}
