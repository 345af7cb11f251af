/*
 * Serializable holder for a product category: its id and name as strings, and a list of
 * ShopProduct entries, each with a plain accessor pair.
 */
package com.business.entity;

import java.io.Serializable;
import java.util.List;

public class ShopCategory1 implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both fields share one declaration; each still has its own getter and setter.
	 */
	private String shop_product_category_id,name;
	/**
	 * Null until setList is called; the caller's list is stored directly.
	 */
	private List<ShopProduct> list;
	public List<ShopProduct> getList() {
		return list;
	}
	public void setList(List<ShopProduct> list) {
		this.list = list;
	}
	public String getShop_product_category_id() {
		return shop_product_category_id;
	}
	public void setShop_product_category_id(String shop_product_category_id) {
		this.shop_product_category_id = shop_product_category_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	

}
