/*
 * Mutable holder for one favorited store entry, combining a Business reference with the store's
 * id, time, images, name and address as strings. Each of the seven fields has its own getter and
 * setter, with no checks or derived values.
 */
package com.business.entity;

import com.example.bean.Business;

public class CollectionStore {
	/**
	 * The setter stores the given Business instance itself, so changes made through the caller's
	 * reference appear here too.
	 */
	private Business business;
	/**
	 * Kept as a string, so numeric ids keep whatever text form they were set with.
	 */
	private String shop_favorite_id;
	private String strore_time;
	private String stroe_img;
	/**
	 * stroe_img and stroe_png are separate fields; setting one leaves the other unchanged.
	 */
	private String stroe_png;
	private String stroe_name;
	private String stroe_address;
	public Business getBusiness() {
		return business;
	}
	public void setBusiness(Business business) {
		this.business = business;
	}
	public String getShop_favorite_id() {
		return shop_favorite_id;
	}
	public void setShop_favorite_id(String shop_favorite_id) {
		this.shop_favorite_id = shop_favorite_id;
	}
	public String getStrore_time() {
		return strore_time;
	}
	public void setStrore_time(String strore_time) {
		this.strore_time = strore_time;
	}
	public String getStroe_img() {
		return stroe_img;
	}
	public void setStroe_img(String stroe_img) {
		this.stroe_img = stroe_img;
	}
	public String getStroe_png() {
		return stroe_png;
	}
	public void setStroe_png(String stroe_png) {
		this.stroe_png = stroe_png;
	}
	public String getStroe_name() {
		return stroe_name;
	}
	public void setStroe_name(String stroe_name) {
		this.stroe_name = stroe_name;
	}
	public String getStroe_address() {
		return stroe_address;
	}
	public void setStroe_address(String stroe_address) {
		this.stroe_address = stroe_address;
	}
	
}
