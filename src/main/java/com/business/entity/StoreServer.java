/*
 * Mutable holder for a shop service or product entry: names, description, content, a formatted
 * minimum price, total, state, duration and expiry details, an id and category id, an Attributes
 * list and a ShopImage list. Each field has a plain accessor pair, with no validation or computed
 * values.
 */
package com.business.entity;

import com.example.bean.ShopImage;

import java.util.List;

public class StoreServer {
	private String category_name;
	private String format_min_price;
	public String getFormat_min_price() {
		return format_min_price;
	}

	public void setFormat_min_price(String format_min_price) {
		this.format_min_price = format_min_price;
	}

	/**
	 * A string total; nothing here derives it from the Attributes list.
	 */
	private String totle;
	public String getTotle() {
		return totle;
	}

	public void setTotle(String totle) {
		this.totle = totle;
	}
	private String content;
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	private String name;
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Three string fields declared together; each has its own accessors further down.
	 */
	private String img_url,state,duration_time;
	private String style;
	/**
	 * Null until setList is called; the caller's list is stored directly.
	 */
	private List<Attributes> list;
	private String shop_product_id;
	private String description;
	private String state_name;
	/**
	 * expired_date and expired_type are separate strings; nothing here checks that they agree.
	 */
	private String expired_date;

	private String expired_type;
	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getDuration_time() {
		return duration_time;
	}

	public void setDuration_time(String duration_time) {
		this.duration_time = duration_time;
	}

	public String getExpired_date() {
		return expired_date;
	}

	public void setExpired_date(String expired_date) {
		this.expired_date = expired_date;
	}

	public String getExpired_type() {
		return expired_type;
	}

	public void setExpired_type(String expired_type) {
		this.expired_type = expired_type;
	}

	/**
	 * state and state_name are set independently, so callers must set both to keep them
	 * consistent.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * An int here, while ShopProduct stores the same-named field as a String, so copying between
	 * the two needs a parse or toString; it reads as 0 until set.
	 */
	private int shop_product_category_id;
	/**
	 * Held as text even though it names a count, so numeric use needs parsing.
	 */
	private String count_attributes;
	public int getShop_product_category_id() {
		return shop_product_category_id;
	}

	public void setShop_product_category_id(int shop_product_category_id) {
		this.shop_product_category_id = shop_product_category_id;
	}

	public String getCount_attributes() {
		return count_attributes;
	}

	public void setCount_attributes(String count_attributes) {
		this.count_attributes = count_attributes;
	}

	/**
	 * A list of ShopImage objects, separate from the single img_url string; setting one leaves the
	 * other unchanged.
	 */
	private List<ShopImage> image_url;
	public List<ShopImage> getImage_url() {
		return image_url;
	}

	public void setImage_url(List<ShopImage> image_url) {
		this.image_url = image_url;
	}

	public List<Attributes> getList() {
		return list;
	}

	public void setList(List<Attributes> list) {
		this.list = list;
	}

	public String getShop_product_id() {
		return shop_product_id;
	}

	public void setShop_product_id(String shop_product_id) {
		this.shop_product_id = shop_product_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getState_name() {
		return state_name;
	}

	public void setState_name(String state_name) {
		this.state_name = state_name;
	}
	

}
