/*
 * Serializable holder for one payment option's display name, logo and payment code. Being
 * Serializable lets it travel inside DonationChild's payList when that object is passed between
 * screens.
 */
package com.brivoRa.bean;

import java.io.Serializable;

/**
 * A payment method offered for a donation (the "pay" array of an organization).
 */
public class PayBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String logo;
	private String payment_code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPayment_code() {
		return payment_code;
	}

	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}
}
