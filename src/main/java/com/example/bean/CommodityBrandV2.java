/*
 * Groups a list of CommodityBrand entries under a manufacturer category id, a name and a thumb.
 * Accessors pass values through unchanged, so the list is the caller's own object and is null
 * until set.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

public class CommodityBrandV2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String manufacturer_category_id;
	/**
	 * Serialization writes this list, so its elements must be serializable when a CommodityBrandV2
	 * is serialized.
	 */
	private List<CommodityBrand> manufacturers;
	private String name;
	private String thumb;

	public String getManufacturer_category_id() {
		return manufacturer_category_id;
	}

	public void setManufacturer_category_id(String manufacturer_category_id) {
		this.manufacturer_category_id = manufacturer_category_id;
	}

	public List<CommodityBrand> getManufacturers() {
		return manufacturers;
	}

	public void setManufacturers(List<CommodityBrand> manufacturers) {
		this.manufacturers = manufacturers;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
