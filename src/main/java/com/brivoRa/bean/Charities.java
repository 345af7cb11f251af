/*
 * Carries one charity row as String fields plus one nested Charity, with accessors only. No
 * formatting or totalling happens here, so the display strings and the nested totals can disagree
 * if they are set separately.
 */
package com.brivoRa.bean;

/**
 * One row of the charity list (GET donation/<page>). all_donate, all_goods_number and
 * all_price hold the formatted display strings; list holds the raw totals.
 */
public class Charities {

	private String organization_id;
	private String name;
	private String image;
	/**
	 * These are display strings, not numbers, so sorting or summing them needs parsing by the
	 * caller.
	 */
	private String all_donate;
	private String all_goods_number;
	private String all_price;
	/**
	 * Despite its name, list holds a single Charity, not a collection, and it is null until
	 * setList is called.
	 */
	private Charity list;

	public String getOrganization_id() {
		return organization_id;
	}

	public void setOrganization_id(String organization_id) {
		this.organization_id = organization_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getAll_donate() {
		return all_donate;
	}

	public void setAll_donate(String all_donate) {
		this.all_donate = all_donate;
	}

	public String getAll_goods_number() {
		return all_goods_number;
	}

	public void setAll_goods_number(String all_goods_number) {
		this.all_goods_number = all_goods_number;
	}

	public String getAll_price() {
		return all_price;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	public Charity getList() {
		return list;
	}

	public void setList(Charity list) {
		this.list = list;
	}
}
