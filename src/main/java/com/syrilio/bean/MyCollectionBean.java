/*
 * Plain holder, with getters and setters and no logic, for one favourite adoption post; every
 * field, view included, is kept as a String and stays null until its setter runs.
 */
package com.syrilio.bean;

/**
 * One favourite adoption post (GET collect/<start>).
 */
public class MyCollectionBean {

	private String adoption_id;
	private String name;
	private String image;
	private String view;

	public String getAdoption_id() {
		return adoption_id;
	}

	public void setAdoption_id(String adoption_id) {
		this.adoption_id = adoption_id;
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

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}
}
