/*
 * Holds six text values behind plain getters and setters that store and return exactly what they
 * are given, with no checks. Each value stays null until its setter runs.
 */
package com.example.bean;

import java.io.Serializable;

public class Applicat implements Serializable {

	/**
	 * Fixed at 1L so serialized copies still load after edits that keep the fields compatible.
	 * Changing it makes previously serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String address;
	private String id;
	private String nickname;
	private String number;
	private String remarks;
	private String time;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
