/*
 * Plain holder with getters and setters and no logic. Every value, including the ids and the
 * created time, is kept as the raw String it was given, so comparing or ordering comments by
 * created or by id is left to the caller.
 */
package com.brivoRa.bean;

/**
 * A comment left on an organization or an adoption post.
 */
public class AgenciesLiuyanBean {

	private String comment_id;
	private String organization_id;
	private String customer_id;
	/**
	 * customer sits beside customer_id, but nothing ties the two together, so setting one leaves
	 * the other unchanged.
	 */
	private String customer;
	private String comment;
	private String created;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getOrganization_id() {
		return organization_id;
	}

	public void setOrganization_id(String organization_id) {
		this.organization_id = organization_id;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
