/*
 * Wraps a list of shopping-area entries. The outer class only holds the list, and the nested class
 * holds each entry's area code, display name and country id as strings passed through unchanged.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The shopping areas the area endpoint offers (parsed by Gson).
 */
public class CountryArea implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ShoppingAreasBean> shopping_areas;

	public List<ShoppingAreasBean> getShopping_areas() {
		return shopping_areas;
	}

	public void setShopping_areas(List<ShoppingAreasBean> shopping_areas) {
		this.shopping_areas = shopping_areas;
	}

	/**
	 * Static nested, so it needs no CountryArea instance and serializes on its own. It carries its
	 * own serialVersionUID because it is a separate Serializable class.
	 */
	public static class ShoppingAreasBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String shopping_area;
		private String shopping_area_name;
		private String country_id;

		public String getShopping_area() {
			return shopping_area;
		}

		public void setShopping_area(String shopping_area) {
			this.shopping_area = shopping_area;
		}

		public String getShopping_area_name() {
			return shopping_area_name;
		}

		public void setShopping_area_name(String shopping_area_name) {
			this.shopping_area_name = shopping_area_name;
		}

		public String getCountry_id() {
			return country_id;
		}

		public void setCountry_id(String country_id) {
			this.country_id = country_id;
		}
	}
}
