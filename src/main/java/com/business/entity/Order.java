/*
 * Mutable holder for an order: totals, point and currency rates as doubles, plus a cart list and a
 * payment list. The constructor starts the cart list empty, while the payment list stays null
 * until set.
 */
package com.business.entity;

import java.util.ArrayList;
import java.util.List;

public class Order {
	/**
	 * A double, unlike the string format_* fields in the other holders; any display formatting
	 * happens outside this class.
	 */
	private double format_order_total_price;
	private double order_total_price;
	private double customer_point;
	private double currency_rate;
	private double point_rate;
	
	private List<ShoppingCart> cart_list;
	private List<PayMent> pay_list;
	/**
	 * Creating an empty cart_list here means getCart_list returns a list that can be added to
	 * straight away, with no null check.
	 */
	public Order(){
		cart_list = new ArrayList<ShoppingCart>();
	}
	public double getFormat_order_total_price() {
		return format_order_total_price;
	}
	public void setFormat_order_total_price(double format_order_total_price) {
		this.format_order_total_price = format_order_total_price;
	}
	public double getOrder_total_price() {
		return order_total_price;
	}
	public void setOrder_total_price(double order_total_price) {
		this.order_total_price = order_total_price;
	}
	public double getCustomer_point() {
		return customer_point;
	}
	public void setCustomer_point(double customer_point) {
		this.customer_point = customer_point;
	}
	public double getCurrency_rate() {
		return currency_rate;
	}
	public void setCurrency_rate(double currency_rate) {
		this.currency_rate = currency_rate;
	}
	public double getPoint_rate() {
		return point_rate;
	}
	public void setPoint_rate(double point_rate) {
		this.point_rate = point_rate;
	}
	public List<ShoppingCart> getCart_list() {
		return cart_list;
	}
	/**
	 * Replaces the list created in the constructor with the caller's own list, which may be null.
	 */
	public void setCart_list(List<ShoppingCart> cart_list) {
		this.cart_list = cart_list;
	}
	public List<PayMent> getPay_list() {
		return pay_list;
	}
	/**
	 * pay_list has no default, so getPay_list returns null until this setter is called.
	 */
	public void setPay_list(List<PayMent> pay_list) {
		this.pay_list = pay_list;
	}
	
}
