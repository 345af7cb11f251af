/*
 * Carries the details of one refund of an order as plain fields with getters and setters,
 * Serializable so an instance can be written and read whole with Java serialization. Dates,
 * amounts, ids and statuses are all strings held exactly as set, so any arithmetic or date
 * handling falls to the caller; only ifread and pickup are primitives.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

public class RefundDeails implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String date_added;
	private String date_closed;
	private String date_refunded;
	private String freight_compensate;
	/**
	 * A primitive boolean, so it is false, never null, when not set; a caller cannot tell an unset
	 * flag from a false one.
	 */
	private boolean ifread;
	private String intervened;
	private String is_confirm_bank;
	private String need_deliver;
	private String order_id;
	/**
	 * An int, 0 until set; like ifread it has no unset state.
	 */
	private int pickup;
	/**
	 * Written out along with this object, so each Product element must itself be Serializable or
	 * serialization throws NotSerializableException; the list may be null.
	 */
	private List<Product> product;
	private String refund_category;
	private String refund_order_id;
	private String status;
	/**
	 * Set independently of status; nothing here keeps the two in step.
	 */
	private String status_name;
	private String time_left;
	private String title;
	/**
	 * Text, so a total such as "12.50" must be parsed before use, and joining two totals with +
	 * concatenates them into "12.5012.50".
	 */
	private String total;
	private String vendor_name;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public String getDate_closed() {
		return date_closed;
	}

	public void setDate_closed(String date_closed) {
		this.date_closed = date_closed;
	}

	public String getDate_refunded() {
		return date_refunded;
	}

	public void setDate_refunded(String date_refunded) {
		this.date_refunded = date_refunded;
	}

	public String getFreight_compensate() {
		return freight_compensate;
	}

	public void setFreight_compensate(String freight_compensate) {
		this.freight_compensate = freight_compensate;
	}

	public boolean isIfread() {
		return ifread;
	}

	public void setIfread(boolean ifread) {
		this.ifread = ifread;
	}

	public String getIntervened() {
		return intervened;
	}

	public void setIntervened(String intervened) {
		this.intervened = intervened;
	}

	public String getIs_confirm_bank() {
		return is_confirm_bank;
	}

	public void setIs_confirm_bank(String is_confirm_bank) {
		this.is_confirm_bank = is_confirm_bank;
	}

	public String getNeed_deliver() {
		return need_deliver;
	}

	public void setNeed_deliver(String need_deliver) {
		this.need_deliver = need_deliver;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public int getPickup() {
		return pickup;
	}

	public void setPickup(int pickup) {
		this.pickup = pickup;
	}

	public List<Product> getProduct() {
		return product;
	}

	public void setProduct(List<Product> product) {
		this.product = product;
	}

	public String getRefund_category() {
		return refund_category;
	}

	public void setRefund_category(String refund_category) {
		this.refund_category = refund_category;
	}

	public String getRefund_order_id() {
		return refund_order_id;
	}

	public void setRefund_order_id(String refund_order_id) {
		this.refund_order_id = refund_order_id;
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

	public String getTime_left() {
		return time_left;
	}

	public void setTime_left(String time_left) {
		this.time_left = time_left;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getVendor_name() {
		return vendor_name;
	}

	public void setVendor_name(String vendor_name) {
		this.vendor_name = vendor_name;
	}
}
