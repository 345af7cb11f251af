/*
 * Describes one category node: text fields plus a list of CategoryIds entries. Accessors store and
 * return values unchanged and add no logic, so the list is the same object the caller set, and it
 * is null until set.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a single string beside the typed categoryIds list; nothing here derives one from the
	 * other or keeps them consistent.
	 */
	private String categories;
	private List<CategoryIds> categoryIds;
	private String category_id;
	/**
	 * Stored as text, so callers must parse it; a null or non-numeric value fails at that parse,
	 * not here.
	 */
	private String child_category_count;
	private String image;
	private String introduction;
	private String name;
	private String parent_id;
	private String price_categories;

	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public List<CategoryIds> getCategoryIds() {
		return categoryIds;
	}

	public void setCategoryIds(List<CategoryIds> categoryIds) {
		this.categoryIds = categoryIds;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getChild_category_count() {
		return child_category_count;
	}

	public void setChild_category_count(String child_category_count) {
		this.child_category_count = child_category_count;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public String getPrice_categories() {
		return price_categories;
	}

	public void setPrice_categories(String price_categories) {
		this.price_categories = price_categories;
	}
}
