/*
 * Groups the data for one vendor's part of a cart: the vendor's id and name, its list of products,
 * price totals, a shipping choice, a comment and several status strings. Every value is stored and
 * returned as given, with no checks or conversion, so amounts such as total and price stay text.
 */
package com.example.bean;

import com.business.entity.PayMent;

import java.io.Serializable;
import java.util.List;

/**
 * Because Cart is Serializable, Java serialization also writes its lists and the shipping object.
 * The element and shipping types must therefore be serializable as well for that to succeed.
 */
public class Cart implements Serializable {

	private String name;
	private List<Product> Productlist;
	private String vendor_id;
	private String total;
	private String price;
	private List<Price>  totals;
	public List<Price> getTotals() {
		return totals;
	}
	public void setTotals(List<Price> totals) {
		this.totals = totals;
	}
	public PayMent getShipping() {
		return shipping;
	}
	public void setShipping(PayMent shipping) {
		this.shipping = shipping;
	}
	private PayMent shipping;
	private String vendor_name;
	private String left_Symbol;
	private String comment;
	public List<Product> getProductlist() {
		return Productlist;
	}
	/**
	 * Assigns to the capitalised field Productlist. The parameter name differs from it only in
	 * case, so no this is needed.
	 */
	public void setProductlist(List<Product> productlist) {
		Productlist = productlist;
	}
	private String third_party;
	public String getVendor_id() {
		return vendor_id;
	}
	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}
	private String declare_customs_status;

	
	public String getDeclare_customs_status() {
		return declare_customs_status;
	}
	public void setDeclare_customs_status(String declare_customs_status) {
		this.declare_customs_status = declare_customs_status;
	}
	public String getThird_party() {
		return third_party;
	}
	public void setThird_party(String third_party) {
		this.third_party = third_party;
	}
	public String getVendor_name() {
		return vendor_name;
	}
	public void setVendor_name(String vendor_name) {
		this.vendor_name = vendor_name;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLeft_Symbol() {
		return left_Symbol;
	}
	public void setLeft_Symbol(String left_Symbol) {
		this.left_Symbol = left_Symbol;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

}
