/*
 * Holds one order: mostly strings, an ifread flag, a list of Product items and a list of
 * RefundDeails entries. Accessors only store and return values, sharing lists by reference rather
 * than copying them. Times, totals and ids stay text, so date or number handling is up to the
 * caller. Every reference field is null until set.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

public class Orders implements Serializable {

	private static final long serialVersionUID = 1L;

	private String allow_rating_additional;
	private String comment;
	private String confirm_receipt_time;
	private String date_added;
	private String id;
	/**
	 * Starts false; only setIfread changes it, and isIfread returns the primitive, so never null.
	 */
	private boolean ifread;
	private String invoice_no;
	/**
	 * order_status_id and status are separate fields with their own setters; nothing here keeps
	 * them in step.
	 */
	private String order_status_id;
	private String pay_id;
	private String payment_method;
	private String payment_time;
	/**
	 * Java serialization writes both lists, so their Product and RefundDeails elements must be
	 * serializable when an Orders is serialized; Product in this package implements Serializable.
	 */
	private List<Product> product;
	/**
	 * refund_id, refund_orders and refund_status_name are set independently; setting one leaves
	 * the others as they were.
	 */
	private String refund_id;
	private List<RefundDeails> refund_orders;
	private String refund_status_name;
	private String shipping_method;
	private String shipping_time;
	private String status;
	/**
	 * Text, so summing or comparing order totals needs parsing by the caller.
	 */
	private String total;

	public String getAllow_rating_additional() {
		return allow_rating_additional;
	}

	public void setAllow_rating_additional(String allow_rating_additional) {
		this.allow_rating_additional = allow_rating_additional;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getConfirm_receipt_time() {
		return confirm_receipt_time;
	}

	public void setConfirm_receipt_time(String confirm_receipt_time) {
		this.confirm_receipt_time = confirm_receipt_time;
	}

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isIfread() {
		return ifread;
	}

	public void setIfread(boolean ifread) {
		this.ifread = ifread;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	public String getOrder_status_id() {
		return order_status_id;
	}

	public void setOrder_status_id(String order_status_id) {
		this.order_status_id = order_status_id;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getPayment_method() {
		return payment_method;
	}

	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}

	public String getPayment_time() {
		return payment_time;
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public List<Product> getProduct() {
		return product;
	}

	public void setProduct(List<Product> product) {
		this.product = product;
	}

	public String getRefund_id() {
		return refund_id;
	}

	public void setRefund_id(String refund_id) {
		this.refund_id = refund_id;
	}

	public List<RefundDeails> getRefund_orders() {
		return refund_orders;
	}

	public void setRefund_orders(List<RefundDeails> refund_orders) {
		this.refund_orders = refund_orders;
	}

	public String getRefund_status_name() {
		return refund_status_name;
	}

	public void setRefund_status_name(String refund_status_name) {
		this.refund_status_name = refund_status_name;
	}

	public String getShipping_method() {
		return shipping_method;
	}

	public void setShipping_method(String shipping_method) {
		this.shipping_method = shipping_method;
	}

	public String getShipping_time() {
		return shipping_time;
	}

	public void setShipping_time(String shipping_time) {
		this.shipping_time = shipping_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
