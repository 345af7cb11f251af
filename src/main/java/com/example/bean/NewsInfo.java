/*
 * Holds one news item as strings: title, time, intro, link URL and image URL, read and written
 * through getGet and setGet accessors.
 */
package com.example.bean;

/**
 * 针对项目中获取的 资讯信息
 *
 */
public class NewsInfo {
	private String getTitle;
	private String getTime;
	private String getIntro;
	private String getUrl;
	private String getImgurl;

	public NewsInfo() {

	}

	/**
	 * Sets all five fields in one call, in the order title, time, intro, link URL, image URL.
	 * Swapping two string arguments still compiles but stores them in the wrong fields.
	 */
	public NewsInfo(String getTitle, String getTime, String getIntro,
			String getUrl, String getImgurl) {
		this.getTitle = getTitle;
		this.getTime = getTime;
		this.getIntro = getIntro;
		this.getUrl = getUrl;
		this.getImgurl = getImgurl;
	}

	public String getGetTitle() {
		return getTitle;
	}

	public void setGetTitle(String getTitle) {
		this.getTitle = getTitle;
	}

	public String getGetTime() {
		return getTime;
	}

	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}

	public String getGetIntro() {
		return getIntro;
	}

	public void setGetIntro(String getIntro) {
		this.getIntro = getIntro;
	}

	public String getGetUrl() {
		return getUrl;
	}

	public void setGetUrl(String getUrl) {
		this.getUrl = getUrl;
	}

	public String getGetImgurl() {
		return getImgurl;
	}

	public void setGetImgurl(String getImgurl) {
		this.getImgurl = getImgurl;
	}

}
