/*
 * Holds one saved vendor entry for a collection list: pictures, name, address, a double and an int
 * rating field, and the vendor id, through plain getters and setters only.
 */
package com.talleren.bean;

/**
 * 收藏的实体类
 */
public class B2BMyCollectionBean {

	private String bigPic;
	private String name;
	private String adres;//厂商的地址

	/**
	 * Defaults to 0.0, and pinJia to 0, when the source never sets them.
	 */
	private double xing;
	private int pinJia;//好评度

	/**
	 * 厂商id
	 * */
	private String purchasing_agent_id;

	/**
	 *国家旗帜的地址 */
	private String country_pic;

	public String getPurchasing_agent_id() {
		return purchasing_agent_id;
	}

	public void setPurchasing_agent_id(String purchasing_agent_id) {
		this.purchasing_agent_id = purchasing_agent_id;
	}

	public String getCountry_picString() {
		return country_pic;
	}

	public void setCountry_pic(String country_picString) {
		country_pic = country_picString;
	}

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdres() {
		return adres;
	}
	public void setAdres(String adres) {
		this.adres = adres;
	}
	public double getXing() {
		return xing;
	}
	public void setXing(double xing) {
		this.xing = xing;
	}
	public int getPinJia() {
		return pinJia;
	}
	public void setPinJia(int pinJia) {
		this.pinJia = pinJia;
	}
	/**
	 * Output is labelled FavoritesBean and leaves out purchasing_agent_id and country_pic.
	 */
	@Override
	public String toString() {
		return "FavoritesBean [bigPic=" + bigPic + ", name=" + name + ", adres=" + adres + ", xing=" + xing + ", pinJia="
				+ pinJia + "]";
	}


}
