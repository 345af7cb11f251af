/*
 * Plain holder for one photo of the total page: its agency id and name, the year and month it
 * belongs to, an English month label and four image sizes. All are Strings with accessors only,
 * and the class is not Serializable.
 */
package com.brivoRa.bean;

/**
 * A donated-goods photo of the total page (GET totalImages): the agency, the month it was
 * donated in and the photo in four sizes.
 */
public class TotalfragmentImagesBean {

	private String organization_id;
	private String name;
	/**
	 * year, month and month_en are separate fields and are not checked against each other.
	 * Grouping photos by month must use year and month together, since the same month recurs every
	 * year.
	 */
	private String year;
	private String month;
	private String month_en;
	private String smallImage;
	private String middleImage;
	private String largeImage;
	private String originalImage;

	public String getOrganization_id() {
		return organization_id;
	}

	public void setOrganization_id(String organization_id) {
		this.organization_id = organization_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getMonth_en() {
		return month_en;
	}

	public void setMonth_en(String month_en) {
		this.month_en = month_en;
	}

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
