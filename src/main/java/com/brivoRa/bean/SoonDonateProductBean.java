/*
 * Serializable holder for one needed product's id, name, image, item number, price, donate value
 * and remaining quantity, all kept as Strings. It is the element type of DonationChild's
 * productList, so it travels with that object between screens.
 */
package com.brivoRa.bean;

import java.io.Serializable;

/**
 * A product an organization needs (the "product" array of an organization);
 * product_number is the quantity still needed.
 */
public class SoonDonateProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * product_id is the only identifier here; product_item_no is a separate field and is not
	 * checked against it.
	 */
	private String product_id;
	private String product_name;
	private String product_image;
	private String product_item_no;
	private String product_price;
	private String product_donate;
	/**
	 * The quantity is text, so a caller comparing it with zero must first parse it and handle null
	 * or non-numeric values.
	 */
	private String product_number;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public String getProduct_item_no() {
		return product_item_no;
	}

	public void setProduct_item_no(String product_item_no) {
		this.product_item_no = product_item_no;
	}

	public String getProduct_price() {
		return product_price;
	}

	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}

	public String getProduct_donate() {
		return product_donate;
	}

	public void setProduct_donate(String product_donate) {
		this.product_donate = product_donate;
	}

	public String getProduct_number() {
		return product_number;
	}

	public void setProduct_number(String product_number) {
		this.product_number = product_number;
	}
}
