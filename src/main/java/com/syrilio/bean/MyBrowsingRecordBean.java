/*
 * Plain holder, with getters and setters and no logic, that pairs one time string with the list of
 * Adoptions browsed in that group.
 */
package com.syrilio.bean;

import com.example.bean.Adoptions;

import java.util.List;

/**
 * One time group of my adoption browsing history ("adoption_histories" of GET browsingRecord).
 */
public class MyBrowsingRecordBean {

	private String time;
	private List<Adoptions> adoptions;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<Adoptions> getAdoptions() {
		return adoptions;
	}

	public void setAdoptions(List<Adoptions> adoptions) {
		this.adoptions = adoptions;
	}
}
