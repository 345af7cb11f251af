/*
 * Records one history entry as three strings stored as given. date_added is text, so sorting
 * entries by it needs parsing by the caller.
 */
package com.example.bean;

import java.io.Serializable;

public class Histories implements Serializable {

	private static final long serialVersionUID = 1L;

	private String comment;
	private String date_added;
	private String status;

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDate_added() {
		return date_added;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
