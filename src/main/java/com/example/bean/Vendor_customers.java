/*
 * Holds one customer record as seen by a vendor: the customer's ids, names, email and status,
 * followed by the matching vendor fields. Every value, ids and created included, is a String held
 * exactly as set, with no checks or conversions, and the class is Serializable so an instance can
 * be written and restored whole.
 */
package com.example.bean;

import java.io.Serializable;

public class Vendor_customers implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text, so sorting records by it compares characters, not numeric values.
	 */
	private String created;
	private String customer_id;
	private String email;
	private String firstname;
	private String lastname;
	/**
	 * Separate from firstname and lastname; nothing here derives one from the others.
	 */
	private String nickname;
	/**
	 * Free text; no set of allowed values is checked here.
	 */
	private String status;
	private String third_party;
	/**
	 * From here on the fields describe the vendor side; vendor_customer_id and vendor_id are
	 * independent strings, and no link to customer_id is enforced.
	 */
	private String vendor_customer_id;
	private String vendor_email;
	private String vendor_firstname;
	private String vendor_id;
	private String vendor_lastname;
	private String vendor_name;

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getThird_party() {
		return third_party;
	}

	public void setThird_party(String third_party) {
		this.third_party = third_party;
	}

	public String getVendor_customer_id() {
		return vendor_customer_id;
	}

	public void setVendor_customer_id(String vendor_customer_id) {
		this.vendor_customer_id = vendor_customer_id;
	}

	public String getVendor_email() {
		return vendor_email;
	}

	public void setVendor_email(String vendor_email) {
		this.vendor_email = vendor_email;
	}

	public String getVendor_firstname() {
		return vendor_firstname;
	}

	public void setVendor_firstname(String vendor_firstname) {
		this.vendor_firstname = vendor_firstname;
	}

	public String getVendor_id() {
		return vendor_id;
	}

	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}

	public String getVendor_lastname() {
		return vendor_lastname;
	}

	public void setVendor_lastname(String vendor_lastname) {
		this.vendor_lastname = vendor_lastname;
	}

	public String getVendor_name() {
		return vendor_name;
	}

	public void setVendor_name(String vendor_name) {
		this.vendor_name = vendor_name;
	}
}
