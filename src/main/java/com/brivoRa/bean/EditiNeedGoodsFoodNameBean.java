/*
 * Serializable holder for one requestable product's name, image, item number, price and donate
 * value. All are Strings with plain accessors, so the object can be passed between screens whole.
 */
package com.brivoRa.bean;

import java.io.Serializable;

/**
 * A product of a goods category an agency can ask for ("product" of GET editNeedGoods).
 */
public class EditiNeedGoodsFoodNameBean implements Serializable {

	/**
	 * A fixed id keeps stored copies readable after fields are added to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String image;
	private String item_no;
	/**
	 * price and donate are not parsed here, so a caller treating them as numbers must handle null
	 * or malformed text.
	 */
	private String price;
	private String donate;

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

	public String getItem_no() {
		return item_no;
	}

	public void setItem_no(String item_no) {
		this.item_no = item_no;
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
}
