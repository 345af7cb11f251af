/*
 * Holds one product row inside a B2BCartsBean group: cart, merchant, product and attribute ids,
 * display text, quantity limits, an attribute list and a per-row check flag. Quantities and prices
 * are ints here. Methods only store and return values. No method keeps quantity between the limits
 * or recomputes total_price, so callers that edit quantity must update the total and check the
 * range themselves.
 */
package com.talleren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * =======================================================
 * 描    述：b2b购物车的具体的商品实体类
 * =======================================================
 */
public class B2BSmallProductsBean implements Serializable {
	/**
	 * Fixed at 1 so stored serialized rows stay readable as long as it is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 商品的最小购买数量
	 *
	 */
	private int purchasing_agent_product_minimum_qty;

	/**
	 * 商品的最小购买数量
	 */
	private int minQuantity;

	/**
	 * 商品的最大购买数量
	 */
	private int maxQuantity;
	/**
	 * 商品属性数据
	 */
	private List<AttributesBean> attributesList;

	/**
	 * 单个商品的总金额
	 */
	private int total_price;


	/**
	 * Per-row selection flag, false by default. The group's isAllItemCheck in B2BCartsBean is not
	 * updated when this changes.
	 */
	private boolean isItemCheck;

	public boolean isItemCheck() {
		return isItemCheck;
	}

	public void setItemCheck(boolean itemCheck) {
		isItemCheck = itemCheck;
	}

	private String guoQi;

	public String getGuoQi() {
		return guoQi;
	}

	public void setGuoQi(String guoQi) {
		this.guoQi = guoQi;
	}


	/**
	 * 商品的名字
	 */
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 购物车id
	 */
	private String b2b_cart_id;

	/**
	 * b2b_id
	 */
	private String b2b_id;

	/**
	 * 属性ID
	 */
	private String b2b_product_attribute_id;

	/**
	 * 属性名子
	 */
	private String b2b_product_attribute_name;

	/**
	 * 商品ID
	 */
	private String b2b_product_id;

	/**
	 * 商品图片
	 */
	private String b2b_product_image;

	/**
	 * 商品名字
	 */
	private String b2b_product_name;

	/**
	 * 商品状态
	 */
	private String b2b_status;

	/**
	 * 商品状态名字
	 */
	private String b2b_status_name;

	/**
	 * 添加时间
	 */
	private String date_added;

	/**
	 * 数量
	 */
	private int quantity;

	/**
	 * 属性价格
	 */
	private int b2b_product_attribute_price;

	/**
	 * This field and minQuantity are separate, with no link in the code. Setting one leaves the
	 * other unchanged, and each starts at 0.
	 */
	public int getPurchasing_agent_product_minimum_qty() {
		return purchasing_agent_product_minimum_qty;
	}

	public void setPurchasing_agent_product_minimum_qty(int purchasing_agent_product_minimum_qty) {
		this.purchasing_agent_product_minimum_qty = purchasing_agent_product_minimum_qty;
	}

	public int getMinQuantity() {
		return minQuantity;
	}

	public void setMinQuantity(int minQuantity) {
		this.minQuantity = minQuantity;
	}

	public int getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	/**
	 * May be null until set. Serializing the row also serializes this list and its AttributesBean
	 * elements.
	 */
	public List<AttributesBean> getAttributesList() {
		return attributesList;
	}

	public void setAttributesList(List<AttributesBean> attributesList) {
		this.attributesList = attributesList;
	}

	public String getB2b_cart_id() {
		return b2b_cart_id;
	}

	public void setB2b_cart_id(String b2b_cart_id) {
		this.b2b_cart_id = b2b_cart_id;
	}

	public String getB2b_id() {
		return b2b_id;
	}

	public void setB2b_id(String b2b_id) {
		this.b2b_id = b2b_id;
	}

	public String getB2b_product_attribute_id() {
		return b2b_product_attribute_id;
	}

	public void setB2b_product_attribute_id(String b2b_product_attribute_id) {
		this.b2b_product_attribute_id = b2b_product_attribute_id;
	}

	public String getB2b_product_attribute_name() {
		return b2b_product_attribute_name;
	}

	public void setB2b_product_attribute_name(String b2b_product_attribute_name) {
		this.b2b_product_attribute_name = b2b_product_attribute_name;
	}

	public String getB2b_product_id() {
		return b2b_product_id;
	}

	public void setB2b_product_id(String b2b_product_id) {
		this.b2b_product_id = b2b_product_id;
	}

	public String getB2b_product_image() {
		return b2b_product_image;
	}

	public void setB2b_product_image(String b2b_product_image) {
		this.b2b_product_image = b2b_product_image;
	}

	public String getB2b_product_name() {
		return b2b_product_name;
	}

	public void setB2b_product_name(String b2b_product_name) {
		this.b2b_product_name = b2b_product_name;
	}

	public String getB2b_status() {
		return b2b_status;
	}

	public void setB2b_status(String b2b_status) {
		this.b2b_status = b2b_status;
	}

	public String getB2b_status_name() {
		return b2b_status_name;
	}

	public void setB2b_status_name(String b2b_status_name) {
		this.b2b_status_name = b2b_status_name;
	}

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public int getQuantity() {
		return quantity;
	}

	/**
	 * Stores the value as given, with no check against minQuantity or maxQuantity, so 0, negatives
	 * or values above the maximum are all kept.
	 */
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getB2b_product_attribute_price() {
		return b2b_product_attribute_price;
	}

	public void setB2b_product_attribute_price(int b2b_product_attribute_price) {
		this.b2b_product_attribute_price = b2b_product_attribute_price;
	}

	public int getTotal_price() {
		return total_price;
	}

	/**
	 * Example: with quantity 3 and b2b_product_attribute_price 20 the row total would be 60, but
	 * this class keeps whatever is passed here and stays 0 until set.
	 */
	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

}
