/*
 * Pairs a country id string with a name; without equals or hashCode overrides, two instances
 * compare by identity.
 */
package com.b22b.bean;

public class B2BCountryAdressBean {
	private String b2b_country_id;
	private String b2b_name;
	public String getB2b_country_id() {
		return b2b_country_id;
	}
	public void setB2b_country_id(String b2b_country_id) {
		this.b2b_country_id = b2b_country_id;
	}
	public String getB2b_name() {
		return b2b_name;
	}
	public void setB2b_name(String b2b_name) {
		this.b2b_name = b2b_name;
	}
	
	

}
