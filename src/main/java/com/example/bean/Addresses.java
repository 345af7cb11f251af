/*
 * Serializable holder for one address record, with plain getters and setters and no checks. Most
 * values, ids included, are strings. defaultAddress, id_card_type and zone_level are ints and stay
 * 0 if never set.
 */
package com.example.bean;

import java.io.Serializable;

public class Addresses implements Serializable {

	/**
	 * A fixed version number, so serialized instances remain readable after changes that keep the
	 * fields compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The two address lines are stored separately; nothing here joins them.
	 */
	private String address_1;
	private String address_2;
	private String city;
	private String company;
	private String country;
	/**
	 * country and country_id, like zone and zone_id, are set independently; nothing here keeps a
	 * name and its id in step.
	 */
	private String country_id;
	/**
	 * An int rather than a boolean; the class gives its values no meaning and stores whatever is
	 * set.
	 */
	private int defaultAddress;
	private String firstname;
	private String id;
	/**
	 * A string, so leading zeros and letters are kept as entered.
	 */
	private String id_card_number;
	private int id_card_type;
	private String lastname;
	private String postcode;
	private String telephone;
	private String zone;
	private String zone_id;
	/**
	 * Defaults to 0 like the other int fields, so 0 cannot be told apart from a value that was
	 * never set.
	 */
	private int zone_level;

	public String getAddress_1() {
		return address_1;
	}

	public void setAddress_1(String address_1) {
		this.address_1 = address_1;
	}

	public String getAddress_2() {
		return address_2;
	}

	public void setAddress_2(String address_2) {
		this.address_2 = address_2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public int getDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(int defaultAddress) {
		this.defaultAddress = defaultAddress;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId_card_number() {
		return id_card_number;
	}

	public void setId_card_number(String id_card_number) {
		this.id_card_number = id_card_number;
	}

	public int getId_card_type() {
		return id_card_type;
	}

	public void setId_card_type(int id_card_type) {
		this.id_card_type = id_card_type;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getZone_id() {
		return zone_id;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public int getZone_level() {
		return zone_level;
	}

	public void setZone_level(int zone_level) {
		this.zone_level = zone_level;
	}
}
