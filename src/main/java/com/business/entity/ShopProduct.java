/*
 * Serializable holder for one product: ids, category, name, description, score, sales, minimum
 * price, images, expiry, an evaluation list and an attribute list. Every field has a plain
 * accessor pair, and nothing here derives one value from another.
 */
package com.business.entity;

import java.io.Serializable;
import java.util.List;

public class ShopProduct implements Serializable {
	/**
	 * Fixed at 1; changing it breaks reading instances serialized before the change.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A list of image strings kept separately from the single image field; setting one does not
	 * change the other.
	 */
	private List<String> image_list;
	private String expired;
	public String getExpired() {
		return expired;
	}
	public void setExpired(String expired) {
		this.expired = expired;
	}
	public List<Evaluation> getEva_list() {
		return eva_list;
	}
	public void setEva_list(List<Evaluation> eva_list) {
		this.eva_list = eva_list;
	}
	/**
	 * Declared after its accessors; null until set, and it shares the caller's list.
	 */
	private List<Evaluation> eva_list;
	public List<String> getImage_list() {
		return image_list;
	}
	public void setImage_list(List<String> image_list) {
		this.image_list = image_list;
	}
	private String shop_product_id;
	private String shop_product_category_id;
	private String shop_product_category_name;
	private String name;
	private String description;
	/**
	 * score is a double while score_number is a string, so the two are held in different forms and
	 * neither is computed from the other.
	 */
	private double score;
	private String score_number;
	private String sales;
	/**
	 * The minimum price is stored as text and is not derived from the Attributes list.
	 */
	private String min_price;
	private String left_symbol;
	private String image;
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	private String customer_id;
	public String getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public String getShop_product_id() {
		return shop_product_id;
	}
	public void setShop_product_id(String shop_product_id) {
		this.shop_product_id = shop_product_id;
	}
	public String getShop_product_category_id() {
		return shop_product_category_id;
	}
	public void setShop_product_category_id(String shop_product_category_id) {
		this.shop_product_category_id = shop_product_category_id;
	}
	public String getShop_product_category_name() {
		return shop_product_category_name;
	}
	public void setShop_product_category_name(String shop_product_category_name) {
		this.shop_product_category_name = shop_product_category_name;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public String getScore_number() {
		return score_number;
	}
	public void setScore_number(String score_number) {
		this.score_number = score_number;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public String getMin_price() {
		return min_price;
	}
	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}
	public List<Attributes> getList() {
		return list;
	}
	public void setList(List<Attributes> list) {
		this.list = list;
	}
	/**
	 * Holds Attributes entries; null until setList is called.
	 */
	private List<Attributes> list;
	public String getLeft_symbol() {
		return left_symbol;
	}
	public void setLeft_symbol(String left_symbol) {
		this.left_symbol = left_symbol;
	}

}
