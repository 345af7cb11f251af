/*
 * Describes one category with its id, name, module, icon, a total kept as text, and the list of
 * entries that belong to it.
 */
package com.example.bean;

import java.util.ArrayList;
import java.util.List;

public class FilmTeachCategoryBean {
	private String category_id;
	private String name;
	/**
	 * Starts as an empty ArrayList, so getListBean does not return null unless setListBean is
	 * given null. The getter hands out this same list, so adding to it changes the bean.
	 */
	private List<FilmTeachCategoryListBean> listBean = new ArrayList<FilmTeachCategoryListBean>();
	private String total;
	private String module;
	private String icon;

	/**
	 * @return the module
	 */
	public String getModule() {
		return module;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @param module
	 *            the module to set
	 */
	public void setModule(String module) {
		this.module = module;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<FilmTeachCategoryListBean> getListBean() {
		return listBean;
	}

	public String getTotal() {
		return total;
	}

	public void setListBean(List<FilmTeachCategoryListBean> listBean) {
		this.listBean = listBean;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
