/*
 * Describes one image attached to a product rating, the element type of RatingsBean's
 * order_product_rating_images; every value, ids and sort_order included, is kept as text.
 */
package com.example.bean;

import java.io.Serializable;

public class Rating_image implements Serializable {

	private static final long serialVersionUID = 1L;

	private String created;
	private String image;
	private String order_product_rating_id;
	private String order_product_rating_image_id;
	/**
	 * Text, so sorting on it compares strings: "10" comes before "9" unless both are parsed to
	 * numbers first.
	 */
	private String sort_order;

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOrder_product_rating_id() {
		return order_product_rating_id;
	}

	public void setOrder_product_rating_id(String order_product_rating_id) {
		this.order_product_rating_id = order_product_rating_id;
	}

	public String getOrder_product_rating_image_id() {
		return order_product_rating_image_id;
	}

	public void setOrder_product_rating_image_id(String order_product_rating_image_id) {
		this.order_product_rating_image_id = order_product_rating_image_id;
	}

	public String getSort_order() {
		return sort_order;
	}

	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
}
