/*
 * Mutable holder pairing a category name with a list of image strings and a visibility flag, all
 * set and read directly.
 */
package com.business.entity;

import java.util.List;

public class CategoryImage {
	/**
	 * Following bean naming, this flag is read with isShow() and written with setShow(); it
	 * defaults to false.
	 */
	private boolean isShow;
	public boolean isShow() {
		return isShow;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	/**
	 * Null until setImage is called; the setter stores the caller's list itself, so later changes
	 * to that list show through here.
	 */
	private List<String> image;
	private String shop_product_category_name;
	public String getShop_product_category_name() {
		return shop_product_category_name;
	}
	public void setShop_product_category_name(String shop_product_category_name) {
		this.shop_product_category_name = shop_product_category_name;
	}
	public List<String> getImage() {
		return image;
	}
	public void setImage(List<String> image) {
		this.image = image;
	}
	
}
