/*
 * Serializable value object for one product in a store listing, holding an id, name, image,
 * minimum price, sales total, kucui text, description, product count, currency symbol, a text
 * rating and a float score. Apart from toString, its methods are plain getters and setters. Every
 * value except score is kept as a string, so numeric use requires parsing by the caller.
 */
package com.b22b.bean;

import java.io.Serializable;

public class B2BInnerproductsBean implements Serializable {
	/**
	 * B2B卖家店内的全部商品列表
	 */
	private static final long serialVersionUID = 1L;

	public String getCurrency_left_symbol() {
		return currency_left_symbol;
	}

	public void setCurrency_left_symbol(String currency_left_symbol) {
		this.currency_left_symbol = currency_left_symbol;
	}

	public String getRatings() {
		return ratings;
	}

	public void setRatings(String ratings) {
		this.ratings = ratings;
	}

	private String description;
	private String products_count;
	private String currency_left_symbol;

	/**
	 * ratings, a String, and score, a float, are held apart, and setting one does not update the
	 * other.
	 */
	private String ratings;
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProducts_count() {
		return products_count;
	}

	public void setProducts_count(String products_count) {
		this.products_count = products_count;
	}

	public String getKucui() {
		return kucui;
	}

	public void setKucui(String kucui) {
		this.kucui = kucui;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	private String kucui;
	/**
	 * Defaults to 0.0 when never set, which a caller cannot tell apart from a real zero score.
	 */
	private float score;

	private String b2b_product_id;
	private String image;
	/**
	 * minimum_price and sales_total are strings, so comparing them as text misorders numbers; for
	 * example, "9" sorts after "10" because '9' is greater than '1'.
	 */
	private String minimum_price;
	private String name;
	private String sales_total;
	private String status;

	public String getB2b_product_id() {
		return b2b_product_id;
	}

	public void setB2b_product_id(String b2b_product_id) {
		this.b2b_product_id = b2b_product_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMinimum_price() {
		return minimum_price;
	}

	public void setMinimum_price(String minimum_price) {
		this.minimum_price = minimum_price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSales_total() {
		return sales_total;
	}

	public void setSales_total(String sales_total) {
		this.sales_total = sales_total;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Leaves out description, products_count, currency_left_symbol, ratings and kucui.
		return "B2BInnerproductsBean [b2b_product_id=" + b2b_product_id + ", image=" + image + ", minimum_price="
				+ minimum_price + ", name=" + name + ", sales_total=" + sales_total + ", score=" + score + ", status="
				+ status + "]";
	}

}
