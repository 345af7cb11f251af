/*
 * Holds one product line item: strings, two flags, integer limits, float prices and rates, a
 * double amount and weight, a vendor list and a photo list. Accessors store and return values
 * unchanged and share lists by reference. Two fields start non-empty, anonymous as "0" and urlList
 * as an empty list, so their getters give a usable value before any setter runs. All other
 * reference fields start null, and primitives start at false or zero.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {

	private static final long serialVersionUID = 1L;

	/** "1" rates anonymously; a new rating starts as "0" (CommentAdapter reads it before any choice). */
	private String anonymous = "0";
	private String cart_id;
	/**
	 * check and itemCheck are two independent flags, each starting false; setting one leaves the
	 * other unchanged.
	 */
	private boolean check;
	private String comment;
	private String declare_customs_status;
	private String imgurl;
	private boolean itemCheck;
	private String key;
	/**
	 * maximum and minimum are plain ints starting at 0. Nothing here checks that minimum is at
	 * most maximum or that quantity lies between them, so callers that need that range must
	 * enforce it.
	 */
	private int maximum;
	/**
	 * minPrice and maxPrice are floats, separate from the text price and the double price_amount;
	 * none is derived from another here.
	 */
	private float minPrice;
	private int minimum;
	private String model;
	private String name;
	private String order_product_id;
	private int package_quantity;
	private String price;
	private String price_Symbol;
	private double price_amount;
	private String product_id;
	private String product_tax;
	/**
	 * An int, unlike the text total, so arithmetic on it needs no parsing; it starts at 0.
	 */
	private int quantity;
	private String rate;
	/**
	 * The three float rates start at 0.0f and are independent of the text rate field.
	 */
	private float rate_1;
	private float rate_2;
	private float rate_3;
	private boolean stock;
	private String sub_currency;
	private String sub_price;
	private String third_party;
	private String total;
	private String vendor_id;
	private String vendor_name;
	/**
	 * Null until set. Serializing a Product also writes this list and urlList, so Vendor_customers
	 * and ShopImage elements must be serializable at that time.
	 */
	private List<Vendor_customers> vendorlist;
	/**
	 * A double whose unit lives in the separate weight_unit string; the number alone does not say
	 * which unit applies.
	 */
	private double weight;
	private String weight_unit;
	private float maxPrice;
	/** The photos picked for the product's rating; none at first (CommentActivity counts them). */
	private List<ShopImage> urlList = new java.util.ArrayList<ShopImage>();

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		// Replaces the "0" default with whatever is passed, null included.
		this.anonymous = anonymous;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDeclare_customs_status() {
		return declare_customs_status;
	}

	public void setDeclare_customs_status(String declare_customs_status) {
		this.declare_customs_status = declare_customs_status;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public boolean isItemCheck() {
		return itemCheck;
	}

	public void setItemCheck(boolean itemCheck) {
		this.itemCheck = itemCheck;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public float getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrder_product_id() {
		return order_product_id;
	}

	public void setOrder_product_id(String order_product_id) {
		this.order_product_id = order_product_id;
	}

	public int getPackage_quantity() {
		return package_quantity;
	}

	public void setPackage_quantity(int package_quantity) {
		this.package_quantity = package_quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_Symbol() {
		return price_Symbol;
	}

	public void setPrice_Symbol(String price_Symbol) {
		this.price_Symbol = price_Symbol;
	}

	public double getPrice_amount() {
		return price_amount;
	}

	public void setPrice_amount(double price_amount) {
		this.price_amount = price_amount;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_tax() {
		return product_tax;
	}

	public void setProduct_tax(String product_tax) {
		this.product_tax = product_tax;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public float getRate_1() {
		return rate_1;
	}

	public void setRate_1(float rate_1) {
		this.rate_1 = rate_1;
	}

	public float getRate_2() {
		return rate_2;
	}

	public void setRate_2(float rate_2) {
		this.rate_2 = rate_2;
	}

	public float getRate_3() {
		return rate_3;
	}

	public void setRate_3(float rate_3) {
		this.rate_3 = rate_3;
	}

	public boolean isStock() {
		return stock;
	}

	public void setStock(boolean stock) {
		this.stock = stock;
	}

	public String getSub_currency() {
		return sub_currency;
	}

	public void setSub_currency(String sub_currency) {
		this.sub_currency = sub_currency;
	}

	public String getSub_price() {
		return sub_price;
	}

	public void setSub_price(String sub_price) {
		this.sub_price = sub_price;
	}

	public String getThird_party() {
		return third_party;
	}

	public void setThird_party(String third_party) {
		this.third_party = third_party;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getVendor_id() {
		return vendor_id;
	}

	public void setVendor_id(String vendor_id) {
		this.vendor_id = vendor_id;
	}

	public String getVendor_name() {
		return vendor_name;
	}

	public void setVendor_name(String vendor_name) {
		this.vendor_name = vendor_name;
	}

	public List<Vendor_customers> getVendorlist() {
		return vendorlist;
	}

	public void setVendorlist(List<Vendor_customers> vendorlist) {
		this.vendorlist = vendorlist;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getWeight_unit() {
		return weight_unit;
	}

	public void setWeight_unit(String weight_unit) {
		this.weight_unit = weight_unit;
	}

	public float getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}

	public List<ShopImage> getUrlList() {
		// Returns the list object itself, so adding a photo through it updates the product. It is
		// non-null unless setUrlList(null) was called.
		return urlList;
	}

	public void setUrlList(List<ShopImage> urlList) {
		// Replaces the whole list rather than merging, so previously held photos are dropped from
		// this product.
		this.urlList = urlList;
	}
}
