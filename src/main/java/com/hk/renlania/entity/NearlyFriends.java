package com.hk.renlania.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A nearby user on the map or in the lists (also an activity's organizer), with the primary pet.
 */
public class NearlyFriends implements Serializable {

	private static final long serialVersionUID = 1L;

	private String customer_id;
	private double latitude;
	private double longitude;
	private String distance;
	private String status;
	private String nickname;
	private String birthday;
	private String sex;
	private String sex_name;
	private String signature;
	private String age;
	private Avatar avatar;
	private List<NearlyPet> petList;

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public Avatar getAvatar() {
		return avatar;
	}

	public void setAvatar(Avatar avatar) {
		this.avatar = avatar;
	}

	public List<NearlyPet> getPetList() {
		return petList;
	}

	public void setPetList(List<NearlyPet> petList) {
		this.petList = petList;
	}
}
