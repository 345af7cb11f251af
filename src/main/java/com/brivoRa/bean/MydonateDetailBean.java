/*
 * Serializable holder for one product line of a donation order. It keeps the product's name,
 * image, count and unit price next to order-level price, donate and months strings, with accessors
 * only. It is also the parent of DonationMoreGoodsBean, so a field added here appears in both.
 */
package com.brivoRa.bean;

import java.io.Serializable;

/**
 * One product of a donation order ("order_product" of GET myDonateDetail).
 */
public class MydonateDetailBean implements Serializable {

	/**
	 * A fixed id keeps serialized copies of this class and its subclass compatible after fields
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	private String product_name;
	private String product_image;
	private String product_number;
	/**
	 * product_price and price are separate fields. Nothing here multiplies product_number by
	 * product_price, so any total must be worked out by the caller.
	 */
	private String product_price;
	private String price;
	private String donate;
	private String months;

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

	public String getProduct_number() {
		return product_number;
	}

	public void setProduct_number(String product_number) {
		this.product_number = product_number;
	}

	public String getProduct_price() {
		return product_price;
	}

	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDonate() {
		return donate;
	}

	public void setDonate(String donate) {
		this.donate = donate;
	}

	public String getMonths() {
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}
}
