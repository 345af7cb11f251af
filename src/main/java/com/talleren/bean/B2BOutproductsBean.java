/*
 * Represents one B2B product category, with its name and id, and holds the ArrayList of
 * B2BInnerproductsBean products listed under it. That list type and its elements are serializable,
 * so the whole category with its products serializes as one object graph.
 */
package com.talleren.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * =======================================================
 * 描    述：B2B商品的类型的实体类
 * =======================================================
 */
public class B2BOutproductsBean implements Serializable {
	private static final long serialVersionUID = 1L;

    /**
     * 商品类型的名字
     * */
	private String name;
	/**
     * 商品类型的ID
     * */
	private String b2b_product_category_id;
	/**
	 * Null until set. The getter hands back this same list, so callers that modify it change this
	 * bean's contents.
	 */
	private ArrayList<B2BInnerproductsBean> b2bInnerproductsBeans;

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

	/**
	 * Prints the name only, not the id or the products.
	 */
	@Override
	public String toString() {
		return "B2BOutproductsBean [name=" + name + "]";
	}

}
