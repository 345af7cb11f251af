package com.hk.renlania.entity;

import java.io.Serializable;

/**
 * A nearby shop (grooming, pet nanny) on the map.
 */
public class NearlyShop implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shop_id;
	private String name;
	private String average_point;
	private String description;
	private String telephone;
	private String address;
	private String distance;
	private String service_area;
	private String service_hours;
	private String status;
	private String license;
	private double latitude;
	private double longitude;
	private String shop_category_image;
	private String shop_category_name;
	private Avatar shopImage;
	private User customer;
	private String[] shopimageList;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAverage_point() {
		return average_point;
	}

	public void setAverage_point(String average_point) {
		this.average_point = average_point;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getService_area() {
		return service_area;
	}

	public void setService_area(String service_area) {
		this.service_area = service_area;
	}

	public String getService_hours() {
		return service_hours;
	}

	public void setService_hours(String service_hours) {
		this.service_hours = service_hours;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getShop_category_image() {
		return shop_category_image;
	}

	public void setShop_category_image(String shop_category_image) {
		this.shop_category_image = shop_category_image;
	}

	public String getShop_category_name() {
		return shop_category_name;
	}

	public void setShop_category_name(String shop_category_name) {
		this.shop_category_name = shop_category_name;
	}

	public Avatar getShopImage() {
		return shopImage;
	}

	public void setShopImage(Avatar shopImage) {
		this.shopImage = shopImage;
	}

	public User getCustomer() {
		return customer;
	}

	public void setCustomer(User customer) {
		this.customer = customer;
	}

	public String[] getShopimageList() {
		return shopimageList;
	}

	public void setShopimageList(String[] shopimageList) {
		this.shopimageList = shopimageList;
	}
}
