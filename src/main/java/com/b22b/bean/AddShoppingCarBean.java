/*
 * Serializable holder pairing a cart id string with a list of cart entries; setters keep the given
 * references directly.
 */
package com.b22b.bean;

import java.io.Serializable;
import java.util.List;

public class AddShoppingCarBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String B2BCarId;
 
	private List<B2BCartsBean> bigCarList;

	public List<B2BCartsBean> getBigCarList() {
		return bigCarList;
	}

	public String getB2BCarId() {
		return B2BCarId;
	}

	public void setB2BCarId(String b2bCarId) {
		B2BCarId = b2bCarId;
	}

	public void setBigCarList(List<B2BCartsBean> bigCarList) {
		this.bigCarList = bigCarList;
	}

	@Override
	public String toString() {
		// Prints only the list, so the cart id never appears in this text.
		return "AddShoppingCarBean [bigCarList="+ bigCarList + "]";
	}

}
