/*
 * Serializable record of one adoption listing with plain getters and setters: about fifty fields,
 * almost all strings, plus two picture lists. Numeric-looking values such as age, fee, price,
 * application_count and viewCount are stored as strings, so any arithmetic or numeric sorting
 * needs the caller to parse them first. No setter checks or converts its input, and every field is
 * null until set.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

public class Adoptions implements Serializable {

	/**
	 * A fixed version number, so serialized instances remain readable after changes that keep the
	 * fields compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	/**
	 * A string flag; the class attaches no meaning to its contents.
	 */
	private String adopted;
	private String adoption_application_id;
	private String adoption_id;
	/**
	 * age, age_year and age_year_name are separate fields; setting one never changes the others.
	 */
	private String age;
	private String age_year;
	private String age_year_name;
	private String application;
	/**
	 * A count held as text, e.g. "3"; adding to it means parsing, adding and storing a new string.
	 */
	private String application_count;
	private String birthday;
	private String city_name;
	private String color;
	private String contact;
	private String country_name;
	private String created;
	private String customer_id;
	private String description;
	private String email;
	private String favorite;
	/**
	 * fee and fee_name, like sex and sex_name or pet_breed_id and pet_breed_name, are a value and
	 * its label set independently, so keeping each pair matched is up to the caller.
	 */
	private String fee;
	private String fee_name;
	private String full_region_name;
	/**
	 * Pictures as plain strings; shopImage holds a second, separate list of ShopImage objects, and
	 * nothing here keeps the two in step.
	 */
	private List<String> image;
	private String keeping;
	/**
	 * large_avatar, middle_avatar and small_avatar are three separate strings; setting one leaves
	 * the others as they were.
	 */
	private String large_avatar;
	private String middle_avatar;
	private String modified;
	private String name;
	private String nickname;
	private String pet_breed_id;
	private String pet_breed_name;
	private String pet_category_id;
	private String pet_category_name;
	private String pet_num;
	private String pet_sex_name;
	/**
	 * Kept as text, so comparing prices as strings orders "9" after "12"; parse before comparing.
	 */
	private String price;
	private String province_name;
	private String region_name;
	private String remarks;
	private String sex;
	private String sex_name;
	/**
	 * Serializing an Adoptions with a non-null list works only if the list and its ShopImage
	 * elements are serializable; otherwise writeObject throws NotSerializableException.
	 */
	private List<ShopImage> shopImage;
	private String signature;
	private String small_avatar;
	private String sn;
	private String status;
	/**
	 * sterilization and sterilizations are two independent fields; neither is derived from the
	 * other.
	 */
	private String sterilization;
	private String sterilizations;
	private String telephone;
	private String title;
	/**
	 * Stored as text like the other counters.
	 */
	private String viewCount;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAdopted() {
		return adopted;
	}

	public void setAdopted(String adopted) {
		this.adopted = adopted;
	}

	public String getAdoption_application_id() {
		return adoption_application_id;
	}

	public void setAdoption_application_id(String adoption_application_id) {
		this.adoption_application_id = adoption_application_id;
	}

	public String getAdoption_id() {
		return adoption_id;
	}

	public void setAdoption_id(String adoption_id) {
		this.adoption_id = adoption_id;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAge_year() {
		return age_year;
	}

	public void setAge_year(String age_year) {
		this.age_year = age_year;
	}

	public String getAge_year_name() {
		return age_year_name;
	}

	public void setAge_year_name(String age_year_name) {
		this.age_year_name = age_year_name;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getApplication_count() {
		return application_count;
	}

	public void setApplication_count(String application_count) {
		this.application_count = application_count;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getFee_name() {
		return fee_name;
	}

	public void setFee_name(String fee_name) {
		this.fee_name = fee_name;
	}

	public String getFull_region_name() {
		return full_region_name;
	}

	public void setFull_region_name(String full_region_name) {
		this.full_region_name = full_region_name;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public List<String> getImage() {
		return image;
	}

	/**
	 * Keeps the given list reference as is, null included, so later changes by the caller show up
	 * here.
	 */
	public void setImage(List<String> image) {
		this.image = image;
	}

	public String getKeeping() {
		return keeping;
	}

	public void setKeeping(String keeping) {
		this.keeping = keeping;
	}

	public String getLarge_avatar() {
		return large_avatar;
	}

	public void setLarge_avatar(String large_avatar) {
		this.large_avatar = large_avatar;
	}

	public String getMiddle_avatar() {
		return middle_avatar;
	}

	public void setMiddle_avatar(String middle_avatar) {
		this.middle_avatar = middle_avatar;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPet_breed_id() {
		return pet_breed_id;
	}

	public void setPet_breed_id(String pet_breed_id) {
		this.pet_breed_id = pet_breed_id;
	}

	public String getPet_breed_name() {
		return pet_breed_name;
	}

	public void setPet_breed_name(String pet_breed_name) {
		this.pet_breed_name = pet_breed_name;
	}

	public String getPet_category_id() {
		return pet_category_id;
	}

	public void setPet_category_id(String pet_category_id) {
		this.pet_category_id = pet_category_id;
	}

	public String getPet_category_name() {
		return pet_category_name;
	}

	public void setPet_category_name(String pet_category_name) {
		this.pet_category_name = pet_category_name;
	}

	public String getPet_num() {
		return pet_num;
	}

	public void setPet_num(String pet_num) {
		this.pet_num = pet_num;
	}

	public String getPet_sex_name() {
		return pet_sex_name;
	}

	public void setPet_sex_name(String pet_sex_name) {
		this.pet_sex_name = pet_sex_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex_name() {
		return sex_name;
	}

	public void setSex_name(String sex_name) {
		this.sex_name = sex_name;
	}

	/**
	 * Like getImage, this returns the stored list itself rather than a copy.
	 */
	public List<ShopImage> getShopImage() {
		return shopImage;
	}

	/**
	 * Stores the reference as given; a null list is accepted and returned by getShopImage as null.
	 */
	public void setShopImage(List<ShopImage> shopImage) {
		this.shopImage = shopImage;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSmall_avatar() {
		return small_avatar;
	}

	public void setSmall_avatar(String small_avatar) {
		this.small_avatar = small_avatar;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSterilization() {
		return sterilization;
	}

	public void setSterilization(String sterilization) {
		this.sterilization = sterilization;
	}

	public String getSterilizations() {
		return sterilizations;
	}

	public void setSterilizations(String sterilizations) {
		this.sterilizations = sterilizations;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Text, so incrementing the view count means parsing it, adding one and storing a new string.
	 */
	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
}
