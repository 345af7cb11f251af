/*
 * Serializable holder for one photo as four image Strings, from small to original, with accessors
 * only. Nothing checks that all four are set or that they show the same picture, so a viewer
 * should fall back to another size when the one it wants is null.
 */
package com.brivoRa.bean;

import java.io.Serializable;

/**
 * A delivery photo in four sizes.
 */
public class SeeRecordDetailImageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String smallImage;
	private String middleImage;
	private String largeImage;
	private String originalImage;

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getMiddleImage() {
		return middleImage;
	}

	public void setMiddleImage(String middleImage) {
		this.middleImage = middleImage;
	}

	public String getLargeImage() {
		return largeImage;
	}

	public void setLargeImage(String largeImage) {
		this.largeImage = largeImage;
	}

	public String getOriginalImage() {
		return originalImage;
	}

	public void setOriginalImage(String originalImage) {
		this.originalImage = originalImage;
	}
}
