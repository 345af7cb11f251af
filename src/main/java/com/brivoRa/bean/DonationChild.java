/*
 * Gathers everything one organization screen needs into one Serializable object: profile strings,
 * donation totals, parallel year and month arrays and two lists of nested beans. Because it
 * travels as an intent extra, every object it refers to is serialized with it. That is why
 * SoonDonateProductBean and PayBean are Serializable too, and why the lists assigned to it must be
 * of a Serializable list type. It only stores and returns values; nothing here parses the numeric
 * strings or checks that year and month line up.
 */
package com.brivoRa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One organization as GET allOrg / allData returns it: its profile, the goods it needs,
 * the payment methods, its donation totals and the months that have a donation record.
 * Passed between screens as an intent extra.
 */
public class DonationChild implements Serializable {

	/**
	 * A fixed id keeps a serialized copy readable after fields are added. Without it, Java
	 * computes an id from the class shape, and a copy written before a change would fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String organization_id;
	private String customer_id;
	private String customer_name;
	private String name;
	private String image;
	private String modified;
	/**
	 * total, price, donate, product_number and pet_num are kept as the Strings they were set to.
	 * Any arithmetic on them needs parsing and a guard against null or non-numeric text.
	 */
	private String total;
	private String address;
	private String since;
	private String license;
	private String license_image;
	private String contacts;
	private String services;
	private String email;
	private String facebook_name;
	private String facebook_url;
	private String youtube;
	private String video_cn;
	private String pet_num;
	private String description;
	private String status;
	private String msg;
	private String price;
	private String donate;
	private String product_number;
	/**
	 * year and month are separate arrays and nothing keeps their lengths equal, so code that pairs
	 * year[i] with month[i] must check both lengths.
	 */
	private String[] year;
	private String[] month;
	/**
	 * productList and payList are null until they are set, so iterate over them only after a null
	 * check.
	 */
	private List<SoonDonateProductBean> productList;
	private List<PayBean> payList;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSince() {
		return since;
	}

	public void setSince(String since) {
		this.since = since;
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

	public String getYoutube() {
		return youtube;
	}

	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}

	public String getVideo_cn() {
		return video_cn;
	}

	public void setVideo_cn(String video_cn) {
		this.video_cn = video_cn;
	}

	public String getPet_num() {
		return pet_num;
	}

	public void setPet_num(String pet_num) {
		this.pet_num = pet_num;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDonate() {
		return donate;
	}

	public void setDonate(String donate) {
		this.donate = donate;
	}

	public String getProduct_number() {
		return product_number;
	}

	public void setProduct_number(String product_number) {
		this.product_number = product_number;
	}

	/**
	 * Returns the stored array itself, not a copy, so changing its elements changes this object
	 * too.
	 */
	public String[] getYear() {
		return year;
	}

	public void setYear(String[] year) {
		this.year = year;
	}

	public String[] getMonth() {
		return month;
	}

	public void setMonth(String[] month) {
		this.month = month;
	}

	public List<SoonDonateProductBean> getProductList() {
		return productList;
	}

	public void setProductList(List<SoonDonateProductBean> productList) {
		this.productList = productList;
	}

	public List<PayBean> getPayList() {
		return payList;
	}

	public void setPayList(List<PayBean> payList) {
		this.payList = payList;
	}
}
