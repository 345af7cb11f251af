/*
 * Carries one organization's donation summary as strings: a name, an organization id and three
 * totals. They are exposed through plain getters and setters with no conversion or validation.
 */
package com.brivoRa.bean;

public class DonationDeatailBean {
	/**
	 * 名字
	 */
	private String name;
	//捐献id
	private String organization_id;
	/**
	 * These totals match Charity's, but the goods count is called all_product_number here rather
	 * than all_goods_number.
	 */
	private String all_price;
	private String all_donate;
	private String all_product_number;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrganization_id() {
		return organization_id;
	}
	public void setOrganization_id(String organization_id) {
		this.organization_id = organization_id;
	}
	public String getAll_price() {
		return all_price;
	}
	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}
	public String getAll_donate() {
		return all_donate;
	}
	public void setAll_donate(String all_donate) {
		this.all_donate = all_donate;
	}
	public String getAll_product_number() {
		return all_product_number;
	}
	public void setAll_product_number(String all_product_number) {
		this.all_product_number = all_product_number;
	}

	
}
