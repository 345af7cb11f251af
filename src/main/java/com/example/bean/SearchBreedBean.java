package com.example.bean;

/***
 * 宠物品种搜索 数据对象
 */
public class SearchBreedBean {
	/**
	 * @return the pet_breed_id
	 */
	public String getPet_breed_id() {
		// Returns null until setPet_breed_id is called.
		return pet_breed_id;
	}

	/**
	 * @param pet_breed_id
	 *            the pet_breed_id to set
	 */
	public void setPet_breed_id(String pet_breed_id) {
		this.pet_breed_id = pet_breed_id;
	}

	/**
	 * Breed id is a string and is not checked for format.
	 */
	private String pet_breed_id;
	// 名称
	private String name;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

}
