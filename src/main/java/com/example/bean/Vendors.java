/*
 * Holds a vendor's summary for a list: id, name, image, rating and two counts, all kept as the
 * strings Gson reads.
 */
package com.example.bean;

import java.io.Serializable;

/**
 * One vendor of the vendors list (parsed by Gson).
 */
public class Vendors implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vendor_id;
	private String vendor_name;
	private String vendor_image;
	/**
	 * rating, product_count and selling_volume are text, so numeric sorting or sums need parsing
	 * first; a key absent from the JSON leaves the field null, not "0".
	 */
	private String rating;
	private String product_count;
	private String selling_volume;

	public String getVendor_id() {
		return vendor_id;
	}

	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}

	public String getVendor_name() {
		return vendor_name;
	}

	public void setVendor_name(String vendor_name) {
		this.vendor_name = vendor_name;
	}

	public String getVendor_image() {
		return vendor_image;
	}

	public void setVendor_image(String vendor_image) {
		this.vendor_image = vendor_image;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getProduct_count() {
		return product_count;
	}

	public void setProduct_count(String product_count) {
		this.product_count = product_count;
	}

	public String getSelling_volume() {
		return selling_volume;
	}

	public void setSelling_volume(String selling_volume) {
		this.selling_volume = selling_volume;
	}
}
