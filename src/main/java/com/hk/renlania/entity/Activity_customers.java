package com.hk.renlania.entity;

import java.io.Serializable;

/**
 * A member of an activity: its activity_customer_id and the member as a User.
 */
public class Activity_customers implements Serializable {

	private static final long serialVersionUID = 1L;

	private int activity_customer_id;
	private User customer;

	public int getActivity_customer_id() {
		return activity_customer_id;
	}

	public void setActivity_customer_id(int activity_customer_id) {
		this.activity_customer_id = activity_customer_id;
	}

	public User getCustomer() {
		return customer;
	}

	public void setCustomer(User customer) {
		this.customer = customer;
	}
}
