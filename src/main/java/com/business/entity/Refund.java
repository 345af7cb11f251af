/*
 * Mutable holder for a refund record: customer and shop details, ids, dates, a formatted total,
 * status, and two nested lists of Reply and Volume. Every field is a string or a list, each set
 * and read through its own accessor pair. Nothing here computes or validates any value.
 */
package com.business.entity;

import java.util.List;

public class Refund {
	private String customer_name;
	private String avatar;
	/**
	 * A string rather than a boolean, so callers compare its text themselves.
	 */
	private String is_confirm_bank;
	public String getIs_confirm_bank() {
		return is_confirm_bank;
	}
	public void setIs_confirm_bank(String is_confirm_bank) {
		this.is_confirm_bank = is_confirm_bank;
	}
	public String getCustomer_name() {
		return customer_name;
	}
	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	/**
	 * Declared after its accessors; Java permits this order.
	 */
	private String shop_id;
	
	/**
	 * Null until setReply_list is called; the setter keeps the caller's list itself.
	 */
	private List<Reply> reply_list;
	public List<Reply> getReply_list() {
		return reply_list;
	}
	public void setReply_list(List<Reply> reply_list) {
		this.reply_list = reply_list;
	}
	/**
	 * intervened and date_closed are separate strings; nothing here links a closed date to the
	 * status fields.
	 */
	private String intervened;
	private String date_closed;
	public String getIntervened() {
		return intervened;
	}
	public void setIntervened(String intervened) {
		this.intervened = intervened;
	}
	public String getDate_closed() {
		return date_closed;
	}
	public void setDate_closed(String date_closed) {
		this.date_closed = date_closed;
	}
	public List<Volume> getVolume_list() {
		return volume_list;
	}
	public void setVolume_list(List<Volume> volume_list) {
		this.volume_list = volume_list;
	}
	/**
	 * Like reply_list, this stays null until it is set and shares the list the caller passed in.
	 */
	private List<Volume> volume_list;
	private String shop_category_image;
	private String shop_name;
	private String shop_order_refund_id;
	private String date_added;
	/**
	 * The total is held only in its formatted text form, with no numeric counterpart in this
	 * class.
	 */
	private String format_total_price;
	/**
	 * status and status_name are set independently; keeping the code and its name consistent is up
	 * to the caller.
	 */
	private String status;
	private String status_name;

	public String getShop_category_image() {
		return shop_category_image;
	}

	public void setShop_category_image(String shop_category_image) {
		this.shop_category_image = shop_category_image;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}


	public String getShop_order_refund_id() {
		return shop_order_refund_id;
	}

	public void setShop_order_refund_id(String shop_order_refund_id) {
		this.shop_order_refund_id = shop_order_refund_id;
	}

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public String getFormat_total_price() {
		return format_total_price;
	}

	public void setFormat_total_price(String format_total_price) {
		this.format_total_price = format_total_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	
	
}
