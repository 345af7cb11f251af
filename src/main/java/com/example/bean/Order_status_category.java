/*
 * Pairs a name with a list of status strings; the list is stored and returned by reference and is
 * null until set.
 */
package com.example.bean;

import java.io.Serializable;
import java.util.List;

public class Order_status_category implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<String> status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getStatus() {
		return status;
	}

	public void setStatus(List<String> status) {
		this.status = status;
	}
}
