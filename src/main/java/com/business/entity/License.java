/*
 * Serializable holder for licence details: company name, business number, expiry date, two image
 * references, an identity-card number and name, and a property value. Every field is a string set
 * and read through its own accessor pair, with no format checks.
 */
package com.business.entity;

import java.io.Serializable;

public class License implements Serializable {
	/**
	 * Fixed at 1; changing it breaks deserialization of instances written with the old value.
	 */
	private static final long serialVersionUID = 1L;
	
	private String license_property;
	
	public String getLicense_property() {
		return license_property;
	}
	public void setLicense_property(String license_property) {
		this.license_property = license_property;
	}
	/**
	 * Declared here, but read and written only through the accessors below.
	 */
	private String id_card_sn;
	private String id_card_name;
	
	public String getId_card_name() {
		return id_card_name;
	}
	public void setId_card_name(String id_card_name) {
		this.id_card_name = id_card_name;
	}
	public String getId_card_sn() {
		return id_card_sn;
	}
	public void setId_card_sn(String id_card_sn) {
		this.id_card_sn = id_card_sn;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getBusiness_sn() {
		return business_sn;
	}
	public void setBusiness_sn(String business_sn) {
		this.business_sn = business_sn;
	}
	public String getDate_expired() {
		return date_expired;
	}
	public void setDate_expired(String date_expired) {
		this.date_expired = date_expired;
	}
	/**
	 * license_image1 and license_image2 are independent slots; nothing here orders them or
	 * requires both to be set.
	 */
	public String getLicense_image1() {
		return license_image1;
	}
	public void setLicense_image1(String license_image1) {
		this.license_image1 = license_image1;
	}
	public String getLicense_image2() {
		return license_image2;
	}
	public void setLicense_image2(String license_image2) {
		this.license_image2 = license_image2;
	}
	/**
	 * Fields may be declared after their accessors in Java; these five back the getters and
	 * setters above.
	 */
	private String company_name;
	private String business_sn;
	/**
	 * Stored as text, so an expiry comparison has to parse it first.
	 */
	private String date_expired;
	private String license_image1;
	private String license_image2;

}
