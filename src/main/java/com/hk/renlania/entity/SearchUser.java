package com.hk.renlania.entity;

import java.io.Serializable;

/**
 * A user found among the phone contacts: id, nickname, avatar, the hashed telephone the server
 * returns (tel) and the contact's name on this phone (telname).
 */
public class SearchUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String customer_id;
	private String nickname;
	private String image;
	private String tel;
	private String telname;

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTelname() {
		return telname;
	}

	public void setTelname(String telname) {
		this.telname = telname;
	}
}
