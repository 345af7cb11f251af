/*
 * Holds one agent record as plain strings: title, name, telephone, fax, place, image URL and link
 * URL. Each field has a getter and setter whose names carry a second Get, because the fields
 * themselves start with get.
 */
package com.example.bean;

/**
 * 针对项目中获取的 招商统一信息
 *
 */
public class AgentInfo {
	private String getTitle;
	private String getName;
	private String getTel;
	private String getFax;
	private String getPlace;
	private String getImgurl;
	private String getUrl;
	
	/**
	 * Leaves every field null, for callers that fill the object through its setters.
	 */
	public AgentInfo(){
		
	}
	
	/**
	 * Fills six of the seven fields. getImgurl is not a parameter, so it stays null until
	 * setGetImgurl is called.
	 */
	public AgentInfo(String getTitle,String getName,String getTel,
			String getFax,String getPlace,String getUrl){
		this.getTitle = getTitle;
		this.getName = getName;
		this.getTel = getTel;
		this.getFax = getFax;
		this.getPlace = getPlace;
		this.getUrl = getUrl;
	}
	
	public String getGetTitle() {
		return getTitle;
	}
	public void setGetTitle(String getTitle) {
		this.getTitle = getTitle;
	}
	public String getGetName() {
		return getName;
	}
	public void setGetName(String getName) {
		this.getName = getName;
	}
	public String getGetTel() {
		return getTel;
	}
	public void setGetTel(String getTel) {
		this.getTel = getTel;
	}
	public String getGetFax() {
		return getFax;
	}
	public void setGetFax(String getFax) {
		this.getFax = getFax;
	}
	public String getGetPlace() {
		return getPlace;
	}
	public void setGetPlace(String getPlace) {
		this.getPlace = getPlace;
	}
	public String getGetImgurl() {
		return getImgurl;
	}
	public void setGetImgurl(String getImgurl) {
		this.getImgurl = getImgurl;
	}
	public String getGetUrl() {
		return getUrl;
	}
	public void setGetUrl(String getUrl) {
		this.getUrl = getUrl;
	}
	 
}
