package com.hk.renlania.entity;

import java.io.Serializable;

/**
 * A sex option of the pet form: its key (male/female) and its shown name.
 */
public class Sex implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sex_id;
	private String sex_name;

	public String getSex_id() {
		return sex_id;
	}

	public void setSex_id(String sex_id) {
		this.sex_id = sex_id;
	}

	public String getSex_name() {
		return sex_name;
	}

	public void setSex_name(String sex_name) {
		this.sex_name = sex_name;
	}
}
