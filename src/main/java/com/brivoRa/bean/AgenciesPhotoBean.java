/*
 * Holds one gallery photo's id, its organization and two image values as Strings, with getters and
 * setters only. Nothing checks that imageLarge and imageOriginal are filled in or that they match.
 */
package com.brivoRa.bean;

/**
 * A photo of an organization's gallery (GET deleteAgenciesPhoto<id>).
 */
public class AgenciesPhotoBean {

	private String image_id;
	private String organization_id;
	/**
	 * A field that is never set reads as null, so code that loads imageLarge or imageOriginal into
	 * a view needs a null check first.
	 */
	private String imageLarge;
	private String imageOriginal;

	public String getImage_id() {
		return image_id;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getOrganization_id() {
		return organization_id;
	}

	public void setOrganization_id(String organization_id) {
		this.organization_id = organization_id;
	}

	public String getImageLarge() {
		return imageLarge;
	}

	public void setImageLarge(String imageLarge) {
		this.imageLarge = imageLarge;
	}

	public String getImageOriginal() {
		return imageOriginal;
	}

	public void setImageOriginal(String imageOriginal) {
		this.imageOriginal = imageOriginal;
	}
}
