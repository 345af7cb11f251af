/*
 * Holds one product listing as text fields, a selection flag, two integer counts, an image-path
 * array and a list of Compare entries. All accessors store and return values as given. Values that
 * look numeric, such as price, quantity, total and weight, are strings, so any arithmetic needs
 * parsing by the caller. Reference fields start null and the primitives start at false or zero.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

public class Commodity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts false; isCheck reads it and only setCheck changes it.
	 */
	private boolean check;
	/**
	 * Holds the Compare objects by reference: a list that is set and then edited changes what
	 * getCompareList returns.
	 */
	private List<Compare> compareList;
	private String description;
	/**
	 * An int, while price is text; nothing here compares the two.
	 */
	private int high_price_control;
	private String history_id;
	private String id;
	/**
	 * Not copied on set or get; the caller and the bean share one array.
	 */
	private String[] images;
	private String imgsrc;
	private String manufacturer;
	private String model;
	private String monthly;
	private String name;
	/**
	 * An int starting at 0, separate from the text quantity field; nothing relates the two.
	 */
	private int package_quantity;
	/**
	 * price and price_1 are independent strings, as are special_formated and special_formated_1;
	 * no setter touches the other field of a pair.
	 */
	private String price;
	private String price_1;
	private String quantity;
	private String rating;
	private String sales_volume;
	private String shipping_place_image;
	private String special_formated;
	private String special_formated_1;
	/**
	 * The accessors use this same spelling, getStrore_time and setStrore_time, so anything mapping
	 * by name must match it exactly.
	 */
	private String strore_time;
	/**
	 * sub_currency and sub_price are two plain strings; nothing keeps them consistent with each
	 * other or with price.
	 */
	private String sub_currency;
	private String sub_price;
	private String third_party;
	private String title;
	private String total;
	private String views_num;
	private String weekly;
	private String weight;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public List<Compare> getCompareList() {
		return compareList;
	}

	public void setCompareList(List<Compare> compareList) {
		this.compareList = compareList;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getHigh_price_control() {
		return high_price_control;
	}

	public void setHigh_price_control(int high_price_control) {
		this.high_price_control = high_price_control;
	}

	public String getHistory_id() {
		return history_id;
	}

	public void setHistory_id(String history_id) {
		this.history_id = history_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String[] getImages() {
		return images;
	}

	public void setImages(String[] images) {
		this.images = images;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getMonthly() {
		return monthly;
	}

	public void setMonthly(String monthly) {
		this.monthly = monthly;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPrice_1() {
		return price_1;
	}

	public void setPrice_1(String price_1) {
		this.price_1 = price_1;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getSales_volume() {
		return sales_volume;
	}

	public void setSales_volume(String sales_volume) {
		this.sales_volume = sales_volume;
	}

	public String getShipping_place_image() {
		return shipping_place_image;
	}

	public void setShipping_place_image(String shipping_place_image) {
		this.shipping_place_image = shipping_place_image;
	}

	public String getSpecial_formated() {
		return special_formated;
	}

	public void setSpecial_formated(String special_formated) {
		this.special_formated = special_formated;
	}

	public String getSpecial_formated_1() {
		return special_formated_1;
	}

	public void setSpecial_formated_1(String special_formated_1) {
		this.special_formated_1 = special_formated_1;
	}

	public String getStrore_time() {
		return strore_time;
	}

	public void setStrore_time(String strore_time) {
		this.strore_time = strore_time;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getViews_num() {
		return views_num;
	}

	public void setViews_num(String views_num) {
		this.views_num = views_num;
	}

	public String getWeekly() {
		return weekly;
	}

	public void setWeekly(String weekly) {
		this.weekly = weekly;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
