/*
 * Holds a user profile as fourteen strings behind accessors that store and return them unchanged.
 * Every value, including birthday and point, is text and stays null until its setter runs.
 */
package com.example.bean;

import java.io.Serializable;

public class MyData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds only an identifier; address details are not part of this class.
	 */
	private String address_id;
	/**
	 * Three avatar sizes are kept in separate fields. Setting one leaves the other two unchanged,
	 * and nothing falls back from one size to another.
	 */
	private String avatar_large;
	private String avatar_middle;
	private String avatar_small;
	private String birthday;
	private String email;
	private String fax;
	/**
	 * firstname and lastname are stored apart; any full name is put together by the caller.
	 */
	private String firstname;
	private String lastname;
	private String nickname;
	/**
	 * Text, so adding to or comparing points needs parsing, and a null or non-numeric value fails
	 * at that step.
	 */
	private String point;
	private String sex;
	private String signature;
	private String telephone;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public void setAvatar_large(String avatar_large) {
		this.avatar_large = avatar_large;
	}

	public String getAvatar_middle() {
		return avatar_middle;
	}

	public void setAvatar_middle(String avatar_middle) {
		this.avatar_middle = avatar_middle;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
