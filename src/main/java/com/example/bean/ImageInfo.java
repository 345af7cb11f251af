/*
 * Pairs an advert image URL with the web URL it links to, both held as plain strings.
 */
package com.example.bean;

/**
 *  广告 图片URL 关联 连接URL
 *
 */
public class ImageInfo {
	private String img_Url;
	private String web_Url;

	public String getImg_Url() {
		return img_Url;
	}

	public void setImg_Url(String img_Url) {
		this.img_Url = img_Url;
	}

	public String getWeb_Url() {
		return web_Url;
	}

	public void setWeb_Url(String web_Url) {
		this.web_Url = web_Url;
	}

}
