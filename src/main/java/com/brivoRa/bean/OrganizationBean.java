/*
 * Plain holder for the user's own organization profile: contact details, social links, license
 * data, pet count, founding value, description, video link, status and timestamps. All are Strings
 * with getters and setters and no checks. Unlike DonationChild, which shares many of these fields,
 * it is not Serializable, so it cannot go into an intent extra as it is. Copying values between
 * the two classes is done field by field by the caller.
 */
package com.brivoRa.bean;

/**
 * The logged-in user's own organization as GET allData returns it.
 */
public class OrganizationBean {

	private String organization_id;
	private String customer_id;
	private String customer_name;
	private String name;
	private String address;
	private String contacts;
	private String services;
	private String email;
	private String facebook_name;
	private String facebook_url;
	/**
	 * license and license_image are independent; nothing requires an image when a license value is
	 * set.
	 */
	private String license;
	private String license_image;
	/**
	 * pet_num is text, so using it as a count needs parsing and a guard against null.
	 */
	private String pet_num;
	private String since;
	private String description;
	private String youtube;
	/**
	 * status is a raw code and status_name is its display text. They are set separately, so
	 * updating one leaves the other unchanged.
	 */
	private String status;
	private String status_name;
	/**
	 * created and modified keep the exact strings received, so compare them only after parsing.
	 */
	private String created;
	private String modified;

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

	public String getCustomer_name() {
		return customer_name;
	}

	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getServices() {
		return services;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFacebook_name() {
		return facebook_name;
	}

	public void setFacebook_name(String facebook_name) {
		this.facebook_name = facebook_name;
	}

	public String getFacebook_url() {
		return facebook_url;
	}

	public void setFacebook_url(String facebook_url) {
		this.facebook_url = facebook_url;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getLicense_image() {
		return license_image;
	}

	public void setLicense_image(String license_image) {
		this.license_image = license_image;
	}

	public String getPet_num() {
		return pet_num;
	}

	public void setPet_num(String pet_num) {
		this.pet_num = pet_num;
	}

	public String getSince() {
		return since;
	}

	public void setSince(String since) {
		this.since = since;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getYoutube() {
		return youtube;
	}

	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}
}
