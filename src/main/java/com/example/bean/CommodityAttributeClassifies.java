package com.example.bean;

/***
 * 三级属性
 * 
 */
public class CommodityAttributeClassifies {
	/**
	 * Links this third-level entry to a parent attribute id. Nothing here checks that the two
	 * match.
	 */
	private String category_attribute_category_id;
	private String materialChildName;
	/**
	 * Holds the image reference as given; not checked or resolved here.
	 */
	private String materialChildImage;

	/**
	 * @return the category_attribute_category_id
	 */
	public String getCategory_attribute_category_id() {
		return category_attribute_category_id;
	}

	/**
	 * @param category_attribute_category_id
	 *            the category_attribute_category_id to set
	 */
	public void setCategory_attribute_category_id(
			String category_attribute_category_id) {
		this.category_attribute_category_id = category_attribute_category_id;
	}

	/**
	 * @return the materialChildName
	 */
	public String getMaterialChildName() {
		return materialChildName;
	}

	/**
	 * @param materialChildName
	 *            the materialChildName to set
	 */
	public void setMaterialChildName(String materialChildName) {
		this.materialChildName = materialChildName;
	}

	/**
	 * @return the materialChildImage
	 */
	public String getMaterialChildImage() {
		return materialChildImage;
	}

	/**
	 * @param materialChildImage
	 *            the materialChildImage to set
	 */
	public void setMaterialChildImage(String materialChildImage) {
		this.materialChildImage = materialChildImage;
	}

}
