/*
 * Mutable holder for one cart line: product, attribute, shop and category names and images,
 * prices, counts, a message, and two selection flags. Order keeps a list of these. Each field has
 * a plain accessor pair; nothing here multiplies price by quantity or fills any total.
 */
package com.business.entity;

public class ShoppingCart {
	private String shop_product_attribute_name;
	private String shop_product_image;
	/**
	 * A string price held next to the double shop_product_price; the two are set independently,
	 * and neither is converted into the other here.
	 */
	private String shop_product_price_1;
	public String getShop_product_price_1() {
		return shop_product_price_1;
	}
	public void setShop_product_price_1(String shop_product_price_1) {
		this.shop_product_price_1 = shop_product_price_1;
	}
	public String getShop_product_image() {
		return shop_product_image;
	}
	public void setShop_product_image(String shop_product_image) {
		this.shop_product_image = shop_product_image;
	}
	/**
	 * Declared before the block of accessors for the id fields; its own accessors follow further
	 * down.
	 */
	private String message;
	public String getShop_product_attribute_id() {
		return shop_product_attribute_id;
	}
	public void setShop_product_attribute_id(String shop_product_attribute_id) {
		this.shop_product_attribute_id = shop_product_attribute_id;
	}
	private String shop_product_attribute_id;
	public String getShop_product_id() {
		return shop_product_id;
	}
	public void setShop_product_id(String shop_product_id) {
		this.shop_product_id = shop_product_id;
	}
	private String shop_product_id;
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * A double set directly by callers; it is not computed from shop_product_price and counts.
	 */
	private double count_price;
	public double getCount_price() {
		return count_price;
	}
	public void setCount_price(double count_price) {
		this.count_price = count_price;
	}
	/**
	 * counts and quantity are two separate int fields; both default to 0, and nothing here keeps
	 * them equal.
	 */
	private int counts;
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	private String shop_cart_id;

	public String getShop_cart_id() {
		return shop_cart_id;
	}

	public void setShop_cart_id(String shop_cart_id) {
		this.shop_cart_id = shop_cart_id;
	}

	/**
	 * Following bean naming, this is read with isAllItemCheck() and written with
	 * setAllItemCheck(); it defaults to false.
	 */
	private boolean isAllItemCheck;

	public boolean isAllItemCheck() {
		return isAllItemCheck;
	}

	public void setAllItemCheck(boolean isAllItemCheck) {
		this.isAllItemCheck = isAllItemCheck;
	}

	/**
	 * Read with isCheck() and written with setCheck(); a new cart line starts unchecked because
	 * booleans default to false.
	 */
	private boolean isCheck;

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * A numeric price, unlike the string shop_product_price_1; a new instance holds 0.0.
	 */
	private double shop_product_price;

	public double getShop_product_price() {
		return shop_product_price;
	}

	public void setShop_product_price(double shop_product_price) {
		this.shop_product_price = shop_product_price;
	}

	/**
	 * A string total that is set directly and not derived from count_price.
	 */
	private String total_price;

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	private String shop_id;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	private String shop_category_image;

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

	/**
	 * Declared after its accessors, which Java allows.
	 */
	private String shop_category_name;
	private int quantity;
	

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	private String shop_product_name;

	public String getShop_product_name() {
		return shop_product_name;
	}

	public void setShop_product_name(String shop_product_name) {
		this.shop_product_name = shop_product_name;
	}

	public String getShop_product_attribute_name() {
		return shop_product_attribute_name;
	}

	public void setShop_product_attribute_name(String shop_product_attribute_name) {
		this.shop_product_attribute_name = shop_product_attribute_name;
	}

	
	
}
