/*
 * Serializable value object for one entry of the cart list, holding store identity, currency
 * display fields, integer totals, a status pair, two check flags and a nested list of product
 * beans. Accessors only read or write fields. Nothing here recomputes totals from the nested list,
 * so callers must keep b2b_products_total, products_qty and total_price in step with smallBeanList
 * themselves.
 */
package com.b22b.bean;

import java.io.Serializable;
import java.util.List;

public class B2BCartsBean implements Serializable{
	/**
	 * Fixed version id; changing it makes Java deserialization of instances written with the old
	 * value fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String carid;

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	@Override
	public String toString() {
		// Reports totals, currency, store, country, status and the nested list, but not carid or
		// either check flag.
		return "B2BCartsBean [b2b_products_total=" + b2b_products_total
				+ ", currency_code=" + currency_code
				+ ", currency_left_symbol=" + currency_left_symbol
				+ ", currency_title=" + currency_title + ", products_qty="
				+ products_qty + ", total_price=" + total_price + ", b2b_id="
				+ b2b_id + ", b2b_name=" + b2b_name + ", country_image="
				+ country_image + ", country_name=" + country_name
				+ ", status=" + status + ", status_name=" + status_name
				+ ", smallBeanList=" + smallBeanList + "]";
	}
	
	//标记商店全选项
	private boolean isAllItemCheck;

	/**
	 * isAllItemCheck and isCheck are separate booleans that both start false; setting one never
	 * changes the other.
	 */
	public boolean isAllItemCheck() {
        return this.isAllItemCheck;
    }

    public void setAllItemCheck(boolean check) {
        this.isAllItemCheck = check;
    }

	private boolean isCheck;

	public boolean isCheck() {
		return this.isCheck;
	}

	public void setCheck(boolean check) {
		this.isCheck = check;
	}

	
    //商店币种
	private String currency_code;
	private String currency_left_symbol;
	private String currency_title;

	
	public String getCurrency_code() {
		return currency_code;
	}

	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}

	public String getCurrency_left_symbol() {
		return currency_left_symbol;
	}

	public void setCurrency_left_symbol(String currency_left_symbol) {
		this.currency_left_symbol = currency_left_symbol;
	}

	public String getCurrency_title() {
		return currency_title;
	}

	public void setCurrency_title(String currency_title) {
		this.currency_title = currency_title;
	}

	private int b2b_products_total;
	private int products_qty;
	/**
	 * total_price is an int, so it cannot hold a fractional amount, and like the other int fields
	 * it reads 0 when never set.
	 */
	private int total_price;
	private String b2b_id;
	private String b2b_name;
	private String country_image;
	private String country_name;
	/**
	 * status and status_name are set separately, and nothing checks that they agree.
	 */
	private String status;
	private String status_name;

	/**
	 * Null until setSmallBeanList is called; the getter returns the stored list itself, so changes
	 * made through it alter this bean.
	 */
	private List<B2BSmallProductsBean> smallBeanList;

	public int getB2b_products_total() {
		return b2b_products_total;
	}

	public void setB2b_products_total(int b2b_products_total) {
		this.b2b_products_total = b2b_products_total;
	}

	public int getProducts_qty() {
		return products_qty;
	}

	public void setProducts_qty(int products_qty) {
		this.products_qty = products_qty;
	}

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

	public String getB2b_id() {
		return b2b_id;
	}

	public void setB2b_id(String b2b_id) {
		this.b2b_id = b2b_id;
	}

	public String getB2b_name() {
		return b2b_name;
	}

	public void setB2b_name(String b2b_name) {
		this.b2b_name = b2b_name;
	}

	public String getCountry_image() {
		return country_image;
	}

	public void setCountry_image(String country_image) {
		this.country_image = country_image;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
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

	public List<B2BSmallProductsBean> getSmallBeanList() {
		return smallBeanList;
	}

	public void setSmallBeanList(List<B2BSmallProductsBean> smallBeanList) {
		this.smallBeanList = smallBeanList;
	}

}
