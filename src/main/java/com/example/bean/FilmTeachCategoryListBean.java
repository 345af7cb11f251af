/*
 * Holds five strings (an id, a module, a title, a description and a video URL), each stored and
 * returned exactly as set, with no logic.
 */
package com.example.bean;

import java.io.Serializable;

public class FilmTeachCategoryListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	private String module;
	private String title;
	private String video_teaching_id;
	/**
	 * Nothing checks that this is set or well formed, so getVideo_url returns null when it is
	 * unset.
	 */
	private String video_url;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideo_teaching_id() {
		return video_teaching_id;
	}

	public void setVideo_teaching_id(String video_teaching_id) {
		this.video_teaching_id = video_teaching_id;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
}
