package com.example.bean;

import java.util.List;

/***
 * 商城商品属性 [材料/品牌]
 */
public class CommodityBrand {
	// 默认选择第一行属性
	public static boolean isSelected = true;
	// 大属性ID
	private String category_attribute_id;
	// 大属性名称
	private String attribute_name;
	//大属性图片
	private String attribute_thumb;
	/** 属性名称 ***/
	private List<CommodityAttributeClassifies> classifies;
	/**
	 * Manufacturer fields sit beside the attribute fields in the same object, so one instance can
	 * carry either kind of row.
	 */
	private String manufacturer_id;
	private String name;
	private String thumb;

	/**
	 * @return the category_attribute_id
	 */
	public String getCategory_attribute_id() {
		return category_attribute_id;
	}

	/**
	 * @param category_attribute_id
	 *            the category_attribute_id to set
	 */
	public void setCategory_attribute_id(String category_attribute_id) {
		this.category_attribute_id = category_attribute_id;
	}

	/**
	 * @return the attribute_name
	 */
	public String getAttribute_name() {
		return attribute_name;
	}

	/**
	 * @param attribute_name
	 *            the attribute_name to set
	 */
	public void setAttribute_name(String attribute_name) {
		this.attribute_name = attribute_name;
	}

	/**
	 * @return the attribute_thumb
	 */
	public String getAttribute_thumb() {
		return attribute_thumb;
	}

	/**
	 * @param attribute_thumb
	 *            the attribute_thumb to set
	 */
	public void setAttribute_thumb(String attribute_thumb) {
		this.attribute_thumb = attribute_thumb;
	}

	/**
	 * @return the classifies
	 */
	public List<CommodityAttributeClassifies> getClassifies() {
		return classifies;
	}

	/**
	 * @param classifies
	 *            the classifies to set
	 */
	public void setClassifies(List<CommodityAttributeClassifies> classifies) {
		this.classifies = classifies;
	}

	/**
	 * @return the manufacturer_id
	 */
	public String getManufacturer_id() {
		return manufacturer_id;
	}

	/**
	 * @param manufacturer_id
	 *            the manufacturer_id to set
	 */
	public void setManufacturer_id(String manufacturer_id) {
		this.manufacturer_id = manufacturer_id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the thumb
	 */
	public String getThumb() {
		return thumb;
	}

	/**
	 * @param thumb
	 *            the thumb to set
	 */
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

}
