/*
 * Describes one concrete product under a B2B product category as a serializable record of text
 * fields plus a float score. Most values, prices and counts included, are held as String, so any
 * arithmetic needs parsing by the caller. Only score is numeric.
 */
package com.talleren.bean;

import java.io.Serializable;

/**
 * =======================================================
 * 描    述：B2B商品类型下面的具体实际商品的实体类
 * =======================================================
 */
public class B2BInnerproductsBean implements Serializable {
	/**
	 * Explicit value keeps serialized copies compatible across edits that leave it unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String b2b_product_id;
	private String image;
	/**
	 * Text, not a number: comparing two such values as strings orders "10" before "9".
	 */
	private String minimum_price;
	private String name;
	private String sales_total;
	/**
	 * Defaults to 0.0f when never set, which cannot be told apart from a real zero score.
	 */
	private float score;
	private String status;
	private String ratings; //好评度

	private String description; //原产地

	private String products_count;  //商品数量

	private String kucui;  //库存

	public String getRatings() {
		return ratings;
	}

	public void setRatings(String ratings) {
		this.ratings = ratings;
	}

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

	/**
	 * Lists only the first seven fields; ratings, description, products_count and kucui never
	 * appear in the output.
	 */
	@Override
	public String toString() {
		return "B2BInnerproductsBean [b2b_product_id=" + b2b_product_id + ", image=" + image+ ", minimum_price=" + minimum_price + ", name=" + name + ", sales_total=" + sales_total + ", score=" + score
				+ ", status=" + status + "]";
	}

}
