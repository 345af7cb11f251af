/*
 * Pairs a name with a refund_category_id, both Strings stored as given and null until their
 * setters run.
 */
package com.b22b.bean;

public class CtReduseResonBean {

	private String name;
	private String refund_category_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRefund_category_id() {
		return refund_category_id;
	}

	public void setRefund_category_id(String refund_category_id) {
		this.refund_category_id = refund_category_id;
	}

}
