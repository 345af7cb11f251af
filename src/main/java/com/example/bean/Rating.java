/*
 * Carries one product review from an order: ids for the review, order, order line, vendor and
 * customer, and the scores and comment. It also holds any later additional comment, the vendor's
 * reply and additional reply, and four lists of images. Three int flags govern whether the review
 * may be modified, extended or hidden. Fields are declared below their accessors, and every
 * accessor just reads or writes one field, so the object does no validation. Being Serializable,
 * it can be written with Java serialization, which then also writes the four image lists.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

public class Rating implements Serializable {

	/**
	 * Returns 0 when the flag was never set, since int fields default to zero. The other two allow
	 * flags behave the same way.
	 */
	public int getAllow_rating_modify() {
		return allow_rating_modify;
	}

	public void setAllow_rating_modify(int allow_rating_modify) {
		this.allow_rating_modify = allow_rating_modify;
	}

	public int getAllow_rating_additional() {
		return allow_rating_additional;
	}

	public void setAllow_rating_additional(int allow_rating_additional) {
		this.allow_rating_additional = allow_rating_additional;
	}

	public int getAllow_rating_hidden() {
		return allow_rating_hidden;
	}

	public void setAllow_rating_hidden(int allow_rating_hidden) {
		this.allow_rating_hidden = allow_rating_hidden;
	}

	public String getOrder_product_rating_id() {
		return order_product_rating_id;
	}

	public void setOrder_product_rating_id(String order_product_rating_id) {
		this.order_product_rating_id = order_product_rating_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_product_id() {
		return order_product_id;
	}

	public void setOrder_product_id(String order_product_id) {
		this.order_product_id = order_product_id;
	}

	/**
	 * The rate, like the three score strings below, is kept as text. Nothing here parses or
	 * range-checks it, so any conversion to a number happens in the caller.
	 */
	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getVendor_id() {
		return vendor_id;
	}

	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}

	public String getProduct_description() {
		return product_description;
	}

	public void setProduct_description(String product_description) {
		this.product_description = product_description;
	}

	public String getService_quality() {
		return service_quality;
	}

	public void setService_quality(String service_quality) {
		this.service_quality = service_quality;
	}

	public String getShipping_service() {
		return shipping_service;
	}

	public void setShipping_service(String shipping_service) {
		this.shipping_service = shipping_service;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getRate_name() {
		return rate_name;
	}

	public void setRate_name(String rate_name) {
		this.rate_name = rate_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	/**
	 * Returns the stored list itself, or null if none was set, since none of the four image lists
	 * is initialised. A caller that adds to the returned list changes this Rating.
	 */
	public List<Rating_image> getOrder_product_rating_images() {
		return order_product_rating_images;
	}

	public void setOrder_product_rating_images(List<Rating_image> order_product_rating_images) {
		this.order_product_rating_images = order_product_rating_images;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	/**
	 * Quantity is text as well, with no numeric check.
	 */
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * Each allow flag is an int that stays 0 until a setter or deserialization assigns it.
	 */
	private int allow_rating_modify;
	private int allow_rating_additional;
	private int allow_rating_hidden;
	private String order_product_rating_id;
	private String order_id;
	private String order_product_id;
	private String rate;
	private String vendor_id;
	private String product_description;
	private String service_quality;
	private String shipping_service;
	private String comment;
	private String customer_id;
	private String created;
	private String rate_name;
	private String image;
	private String name;
	private String manufacturer;
	private String quantity;

	/**
	 * Four separate image lists: those for the first review, for the additional review, for the
	 * reply to the additional review and for the first reply. Each has its own getter and setter
	 * pair.
	 */
	private List<Rating_image> order_product_rating_images;
	private List<Rating_image> order_product_rating_additional_images;
	private List<Rating_image> order_product_reply_additional_images;
	private List<Rating_image> order_product_reply_images;

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	/**
	 * Anonymous is stored as a string, not a boolean, so its meaning depends on the text the
	 * caller puts in.
	 */
	private String anonymous;

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	/**
	 * Reply, reply_additional and comment_additional hold the follow-up texts. Each stays null
	 * until set.
	 */
	private String reply;

	public String getReply_additional() {
		return reply_additional;
	}

	public void setReply_additional(String reply_additional) {
		this.reply_additional = reply_additional;
	}

	private String reply_additional;

	public String getComment_additional() {
		return comment_additional;
	}

	public void setComment_additional(String comment_additional) {
		this.comment_additional = comment_additional;
	}

	private String comment_additional;

	public List<Rating_image> getOrder_product_rating_additional_images() {
		return order_product_rating_additional_images;
	}

	public void setOrder_product_rating_additional_images(List<Rating_image> order_product_rating_additional_images) {
		this.order_product_rating_additional_images = order_product_rating_additional_images;
	}

	public List<Rating_image> getOrder_product_reply_additional_images() {
		return order_product_reply_additional_images;
	}

	public void setOrder_product_reply_additional_images(List<Rating_image> order_product_reply_additional_images) {
		this.order_product_reply_additional_images = order_product_reply_additional_images;
	}

	public List<Rating_image> getOrder_product_reply_images() {
		return order_product_reply_images;
	}

	public void setOrder_product_reply_images(List<Rating_image> order_product_reply_images) {
		this.order_product_reply_images = order_product_reply_images;
	}

}
