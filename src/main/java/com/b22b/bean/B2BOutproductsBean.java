/*
 * Holds one top-level category: its name, its category id and a list of B2BInnerproductsBean
 * entries under it, with a fixed serialVersionUID of 1L for Java serialization.
 */
package com.b22b.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一级分类数据
 */
public class B2BOutproductsBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;

	/**
	 * The list reference is stored and returned as given, not copied, so changes made to that list
	 * elsewhere show through this object; it is null until set.
	 */
	private ArrayList<B2BInnerproductsBean> b2bInnerproductsBeans;

	/**
	 * 分类id
	 */
	private String b2b_product_category_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getB2b_product_category_id() {
		return b2b_product_category_id;
	}

	public void setB2b_product_category_id(String b2b_product_category_id) {
		this.b2b_product_category_id = b2b_product_category_id;
	}

	public ArrayList<B2BInnerproductsBean> getB2bInnerproductsBeans() {
		return b2bInnerproductsBeans;
	}

	public void setB2bInnerproductsBeans(ArrayList<B2BInnerproductsBean> b2bInnerproductsBeans) {
		this.b2bInnerproductsBeans = b2bInnerproductsBeans;
	}

	@Override
	public String toString() {
		// Prints only the name, so the category id and the nested list never appear in this
		// output.
		return "B2BOutproductsBean [name=" + name + "]";
	}

}
