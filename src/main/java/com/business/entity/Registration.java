/*
 * Serializable holder for a store registration form: name, phone, address, category, licence,
 * area, hours, introduction, coordinates, a byte array and a list of ShopImage entries. Each field
 * has its own accessor pair, and no value is checked.
 */
package com.business.entity;

import com.example.bean.ShopImage;

import java.io.Serializable;
import java.util.List;

public class Registration implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These field names start with a capital letter, while the setter parameters are lowercase,
	 * which is why the setters below assign without this.
	 */
	private String Store_name;
	private String Store_telephone;
	private String Store_address;
	private String Store_category_id;
	private String Store_licence;
	private String Store_area;
	private String Store_time;
	private String Store_introduce;
	/**
	 * Latitude and longitude are held as strings, so any distance or map use needs parsing.
	 */
	private String lat;
	private String lon;
	/**
	 * getB returns the stored array itself and setB keeps the caller's array, so a change to its
	 * bytes through either reference shows in both.
	 */
	private byte[] b;
	private List<ShopImage> imageItem;
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public byte[] getB() {
		return b;
	}
	public void setB(byte[] b) {
		this.b = b;
	}
	public String getStore_name() {
		return Store_name;
	}
	/**
	 * The parameter differs from the field only in case; renaming it to Store_name would shadow
	 * the field and turn this assignment into a no-op.
	 */
	public void setStore_name(String store_name) {
		Store_name = store_name;
	}
	public String getStore_telephone() {
		return Store_telephone;
	}
	public void setStore_telephone(String store_telephone) {
		Store_telephone = store_telephone;
	}
	public String getStore_address() {
		return Store_address;
	}
	public void setStore_address(String store_address) {
		Store_address = store_address;
	}
	public String getStore_category_id() {
		return Store_category_id;
	}
	public void setStore_category_id(String store_category_id) {
		Store_category_id = store_category_id;
	}
	public String getStore_licence() {
		return Store_licence;
	}
	public void setStore_licence(String store_licence) {
		Store_licence = store_licence;
	}
	public String getStore_area() {
		return Store_area;
	}
	public void setStore_area(String store_area) {
		Store_area = store_area;
	}
	public String getStore_time() {
		return Store_time;
	}
	public void setStore_time(String store_time) {
		Store_time = store_time;
	}
	public String getStore_introduce() {
		return Store_introduce;
	}
	public void setStore_introduce(String store_introduce) {
		Store_introduce = store_introduce;
	}
	public List<ShopImage> getImageItem() {
		return imageItem;
	}
	/**
	 * Keeps the caller's list itself; null until set.
	 */
	public void setImageItem(List<ShopImage> imageItem) {
		this.imageItem = imageItem;
	}

}
