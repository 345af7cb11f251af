package com.hk.renlania.entity;

import com.brivoRa.bean.EditiNeedGoodsFoodNameBean;

import java.io.Serializable;
import java.util.List;

/**
 * An id and a name: a country or zone, an activity category (with its activity count), or a
 * filter choice of the activity lists (time span in ms, distance in km) where the id is the value;
 * as a group of the donation goods, it holds the goods (food) of that group.
 */
public class Country implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String count;
	private List<EditiNeedGoodsFoodNameBean> food;

	public Country() {
	}

	public Country(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<EditiNeedGoodsFoodNameBean> getFood() {
		return food;
	}

	public void setFood(List<EditiNeedGoodsFoodNameBean> food) {
		this.food = food;
	}
}
