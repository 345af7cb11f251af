/*
 * Holds one comparison entry as seven strings, including two ids, a price, a URL and a
 * last-modified time. Each is stored and returned unchanged and stays null until set.
 */
package com.example.bean;

import java.io.Serializable;

public class Compare implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * compare_product_id and product_compare_id are distinct fields with their own accessors;
	 * setting one leaves the other as it was.
	 */
	private String compare_product_id;
	private String last_modified_time;
	/**
	 * Both price and last_modified_time are text, so ordering entries by either needs parsing by
	 * the caller.
	 */
	private String price;
	private String product_compare_id;
	private String shop_name;
	private String type;
	private String url;

	public String getCompare_product_id() {
		return compare_product_id;
	}

	public void setCompare_product_id(String compare_product_id) {
		this.compare_product_id = compare_product_id;
	}

	public String getLast_modified_time() {
		return last_modified_time;
	}

	public void setLast_modified_time(String last_modified_time) {
		this.last_modified_time = last_modified_time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProduct_compare_id() {
		return product_compare_id;
	}

	public void setProduct_compare_id(String product_compare_id) {
		this.product_compare_id = product_compare_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
