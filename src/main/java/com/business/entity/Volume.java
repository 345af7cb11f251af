/*
 * Serializable data holder with no logic of its own: every field is private and reachable only
 * through a getter and setter pair that stores or returns the value unchanged, with no validation,
 * conversion or cross-field checks. Identifiers, dates, prices, counts and names are all kept as
 * Strings, so their format is whatever the code filling the object supplies. The fields that are
 * not Strings are the ShopImage list, the isChange flag, the doubles coincidence_rate and
 * volume_score, and the int volume_status.
 */
package com.business.entity;

import com.example.bean.ShopImage;

import java.io.Serializable;
import java.util.List;

public class Volume implements Serializable {
	/**
	 * Fixed serial version, so instances serialized before a field is added still deserialize,
	 * with the new field at its default; changing this number makes such old data fail to load
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Serializing an instance also serializes this list and each ShopImage in it, so both the list
	 * implementation and ShopImage must be Serializable or writeObject throws
	 * NotSerializableException; a null list is written as null.
	 */
	private List<ShopImage> urlList;
	private String shop_order_refund_id;
	private String shop_product_id;
	private String date_refunded;
	/**
	 * Explicitly false, which is also the boolean default; it is exposed as isChange() and
	 * setChange(), so bean tooling sees a property named change rather than isChange.
	 */
	private boolean isChange = false;
	private String shop_product_rating_id;
	private String bg_color;
	/**
	 * Unset doubles read as 0.0, so 0.0 cannot be told apart from a value that was never set.
	 */
	private double coincidence_rate;
	/**
	 * Like every date field here, date_expired is stored as given, with no parsing, so ordering or
	 * comparing dates must be done by the caller on its own format.
	 */
	private String date_expired;
	private String shop_product_volume_id;
	/**
	 * Held separately from shop_product_id; neither setter updates the other, so the two can
	 * disagree.
	 */
	private String volume_shop_product_id;
	private String shop_order_id;
	/**
	 * volume_score is a double while volume_score_count is a String; callers do any numeric
	 * conversion of the count themselves.
	 */
	private double volume_score;
	private String volume_score_count;
	private String volume_sale_total;
	private String volume_use_time;
	private String volume_store_name;
	private String volume_style;
	private String volume_content;
	private String volume_price;
	/**
	 * volume_status is an int defaulting to 0 and is independent of the String fields status and
	 * status_name below; no method here keeps the three in step.
	 */
	private int volume_status;
	private String date_order;
	private String date_added;
	private String status;
	private String shop_name;
	private String shop_category_image;
	private String shop_image;
	private String shop_category_name;
	private String date_used;
	private String shop_product_name;
	private String shop_product_image;
	private String shop_product_attribute_name;
	/**
	 * Prices are Strings, so arithmetic needs parsing by the caller, and a null or malformed value
	 * only shows up there.
	 */
	private String shop_product_attribute_price;
	private String customer_id;
	private String customer_name;
	private String status_name;
	private String comment;
	private String rating;
	private String source;
	/**
	 * Stored alongside the data and not transient, so anything serialized from this object carries
	 * the token too.
	 */
	private String token;

	public String getSource() {
		return source;
	}

	public void setSource(String pSource) {
		source = pSource;
	}

	public String getShop_order_refund_id() {
		return shop_order_refund_id;
	}

	public void setShop_order_refund_id(String pShop_order_refund_id) {
		shop_order_refund_id = pShop_order_refund_id;
	}

	public String getShop_product_id() {
		return shop_product_id;
	}

	public void setShop_product_id(String pShop_product_id) {
		shop_product_id = pShop_product_id;
	}

	public String getDate_refunded() {
		return date_refunded;
	}

	public void setDate_refunded(String pDate_refunded) {
		date_refunded = pDate_refunded;
	}

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean pIsChange) {
		isChange = pIsChange;
	}

	public String getShop_product_rating_id() {
		return shop_product_rating_id;
	}

	public void setShop_product_rating_id(String pShop_product_rating_id) {
		shop_product_rating_id = pShop_product_rating_id;
	}

	public String getBg_color() {
		return bg_color;
	}

	public void setBg_color(String pBg_color) {
		bg_color = pBg_color;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String pToken) {
		token = pToken;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the returned list are
	 * seen by every holder of this object.
	 */
	public List<ShopImage> getUrlList() {
		return urlList;
	}

	/**
	 * Keeps the caller's list by reference; later edits to that list by the caller also change
	 * this object's contents.
	 */
	public void setUrlList(List<ShopImage> pUrlList) {
		urlList = pUrlList;
	}

	public String getDate_expired() {
		return date_expired;
	}

	public void setDate_expired(String pDate_expired) {
		date_expired = pDate_expired;
	}

	public String getDate_order() {
		return date_order;
	}

	public void setDate_order(String pDate_order) {
		date_order = pDate_order;
	}

	public double getCoincidence_rate() {
		return coincidence_rate;
	}

	public void setCoincidence_rate(double pCoincidence_rate) {
		coincidence_rate = pCoincidence_rate;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String pRating) {
		rating = pRating;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String pComment) {
		comment = pComment;
	}

	public String getShop_product_image() {
		return shop_product_image;
	}

	public void setShop_product_image(String pShop_product_image) {
		shop_product_image = pShop_product_image;
	}

	public String getShop_image() {
		return shop_image;
	}

	public void setShop_image(String pShop_image) {
		shop_image = pShop_image;
	}

	public String getShop_category_name() {
		return shop_category_name;
	}

	public void setShop_category_name(String pShop_category_name) {
		shop_category_name = pShop_category_name;
	}

	public String getVolume_score_count() {
		return volume_score_count;
	}

	public void setVolume_score_count(String pVolume_score_count) {
		volume_score_count = pVolume_score_count;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String pCustomer_id) {
		customer_id = pCustomer_id;
	}

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String pCustomer_name) {
		customer_name = pCustomer_name;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String pStatus_name) {
		status_name = pStatus_name;
	}

	public String getShop_order_id() {
		return shop_order_id;
	}

	public void setShop_order_id(String pShop_order_id) {
		shop_order_id = pShop_order_id;
	}

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String pDate_added) {
		date_added = pDate_added;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String pShop_name) {
		shop_name = pShop_name;
	}

	public String getShop_category_image() {
		return shop_category_image;
	}

	public void setShop_category_image(String pShop_category_image) {
		shop_category_image = pShop_category_image;
	}

	public String getDate_used() {
		return date_used;
	}

	public void setDate_used(String pDate_used) {
		date_used = pDate_used;
	}

	public String getShop_product_name() {
		return shop_product_name;
	}

	public void setShop_product_name(String pShop_product_name) {
		shop_product_name = pShop_product_name;
	}

	public String getShop_product_attribute_name() {
		return shop_product_attribute_name;
	}

	public void setShop_product_attribute_name(String pShop_product_attribute_name) {
		shop_product_attribute_name = pShop_product_attribute_name;
	}

	public String getShop_product_attribute_price() {
		return shop_product_attribute_price;
	}

	public void setShop_product_attribute_price(String pShop_product_attribute_price) {
		shop_product_attribute_price = pShop_product_attribute_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String pStatus) {
		status = pStatus;
	}

	public String getShop_product_volume_id() {
		return shop_product_volume_id;
	}

	public void setShop_product_volume_id(String pShop_product_volume_id) {
		shop_product_volume_id = pShop_product_volume_id;
	}

	public String getVolume_shop_product_id() {
		return volume_shop_product_id;
	}

	public void setVolume_shop_product_id(String pVolume_shop_product_id) {
		volume_shop_product_id = pVolume_shop_product_id;
	}

	public double getVolume_score() {
		return volume_score;
	}

	public void setVolume_score(double pVolume_score) {
		volume_score = pVolume_score;
	}

	public String getVolume_sale_total() {
		return volume_sale_total;
	}

	public void setVolume_sale_total(String pVolume_sale_total) {
		volume_sale_total = pVolume_sale_total;
	}

	public String getVolume_use_time() {
		return volume_use_time;
	}

	public void setVolume_use_time(String pVolume_use_time) {
		volume_use_time = pVolume_use_time;
	}

	public String getVolume_store_name() {
		return volume_store_name;
	}

	public void setVolume_store_name(String pVolume_store_name) {
		volume_store_name = pVolume_store_name;
	}

	public String getVolume_style() {
		return volume_style;
	}

	public void setVolume_style(String pVolume_style) {
		volume_style = pVolume_style;
	}

	public String getVolume_content() {
		return volume_content;
	}

	public void setVolume_content(String pVolume_content) {
		volume_content = pVolume_content;
	}

	public String getVolume_price() {
		return volume_price;
	}

	public void setVolume_price(String pVolume_price) {
		volume_price = pVolume_price;
	}

	/**
	 * Returns 0 when setVolume_status was never called.
	 */
	public int getVolume_status() {
		return volume_status;
	}

	public void setVolume_status(int pVolume_status) {
		volume_status = pVolume_status;
	}

}
