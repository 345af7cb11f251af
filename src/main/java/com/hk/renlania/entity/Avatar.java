package com.hk.renlania.entity;

import java.io.Serializable;

/**
 * The three sizes of an image (avatar, pet photo, activity theme) as the server sends them:
 * large, middle and small URLs.
 */
public class Avatar implements Serializable {

	private static final long serialVersionUID = 1L;

	private String large;
	private String middle;
	private String small;

	public String getLarge() {
		return large;
	}

	public void setLarge(String large) {
		this.large = large;
	}

	public String getMiddle() {
		return middle;
	}

	public void setMiddle(String middle) {
		this.middle = middle;
	}

	public String getSmall() {
		return small;
	}

	public void setSmall(String small) {
		this.small = small;
	}
}
