package com.hk.renlania.entity;

import java.io.Serializable;

/**
 * A pet: of a nearby user, of my pet list, or passed to the pet form.
 */
public class NearlyPet implements Serializable {

	private static final long serialVersionUID = 1L;

	private int pet_id;
	private int customer_id;
	private int pet_category_id;
	private int pet_breed_id;
	private String name;
	private Avatar avatar;
	private String sex;
	private String sex_name;
	private String date_of_birth;
	private String profile;
	private String age;
	private int primary;
	private String created;
	private String modified;
	private String pet_category_name;
	private String pet_breed_name;

	public int getPet_id() {
		return pet_id;
	}

	public void setPet_id(int pet_id) {
		this.pet_id = pet_id;
	}

	public int getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(int customer_id) {
		this.customer_id = customer_id;
	}

	public int getPet_category_id() {
		return pet_category_id;
	}

	public void setPet_category_id(int pet_category_id) {
		this.pet_category_id = pet_category_id;
	}

	public int getPet_breed_id() {
		return pet_breed_id;
	}

	public void setPet_breed_id(int pet_breed_id) {
		this.pet_breed_id = pet_breed_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Avatar getAvatar() {
		return avatar;
	}

	public void setAvatar(Avatar avatar) {
		this.avatar = avatar;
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

	public String getDate_of_birth() {
		return date_of_birth;
	}

	public void setDate_of_birth(String date_of_birth) {
		this.date_of_birth = date_of_birth;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getPrimary() {
		return primary;
	}

	public void setPrimary(int primary) {
		this.primary = primary;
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

	public String getPet_category_name() {
		return pet_category_name;
	}

	public void setPet_category_name(String pet_category_name) {
		this.pet_category_name = pet_category_name;
	}

	public String getPet_breed_name() {
		return pet_breed_name;
	}

	public void setPet_breed_name(String pet_breed_name) {
		this.pet_breed_name = pet_breed_name;
	}
}
