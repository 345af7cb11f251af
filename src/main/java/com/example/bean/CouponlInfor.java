/*
 * Holds one coupon entry as strings: title, time, link URL, image URL and intro text, each read
 * and written through a getGet or setGet accessor.
 */
package com.example.bean;

/**
 * 针对项目中优惠劵数据 信息
 *
 */
public class CouponlInfor {
	private String getTitle;
	private String getTime;
	private String getUrl;
	private String getImgurl;
	private String getIntro;

	
	public String getGetIntro() {
		return getIntro;
	}

	public void setGetIntro(String getIntro) {
		this.getIntro = getIntro;
	}

	public String getGetImgurl() {
		return getImgurl;
	}

	public void setGetImgurl(String getImgurl) {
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

	public String getGetUrl() {
		return getUrl;
	}

	public void setGetUrl(String getUrl) {
		this.getUrl = getUrl;
	}

	public CouponlInfor() {

	}

	/**
	 * Sets only title, time and link URL. Image URL and intro stay null until their setters are
	 * called.
	 */
	public CouponlInfor(String getTitle, String getTime, String getUrl) {
		this.getTitle = getTitle;
		this.getTime = getTime;
		this.getUrl = getUrl;

	}
}
