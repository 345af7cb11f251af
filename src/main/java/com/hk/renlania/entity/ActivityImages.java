package com.hk.renlania.entity;

import java.io.Serializable;

/**
 * One photo of an activity (activity_images entry).
 */
public class ActivityImages implements Serializable {

	private static final long serialVersionUID = 1L;

	private int activity_id;
	private int activity_img_id;
	private String image_url;
	private int sort_order;
	private String created;

	public int getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public int getActivity_img_id() {
		return activity_img_id;
	}

	public void setActivity_img_id(int activity_img_id) {
		this.activity_img_id = activity_img_id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public int getSort_order() {
		return sort_order;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}
}
