/*
 * Plain bean for one saved item, holding a store id, a country picture, an image URL, a name,
 * adres text, a double xing and an int pinJia. It is not Serializable, and its explicit
 * no-argument constructor sets nothing.
 */
package com.b22b.bean;

public class B2BMyCollectionBean {

	public B2BMyCollectionBean(){}
	private String country_pic;

	/**
	 * Call it by this exact name; under JavaBeans naming it defines a property country_picString,
	 * separate from the country_pic written by the setter.
	 */
	public String getCountry_picString(){
		return country_pic;
	}

	public void setCountry_pic(String country_pic) {
		this.country_pic = country_pic;
	}
	private String b2b_id;

	public String getB2b_id() {
		return b2b_id;
	}

	public void setB2b_id(String b2b_id) {
		this.b2b_id = b2b_id;
	}

	/** 图片Url */
	private String bigPic;
	/** 商品说明 */
	private String name;
	private String adres;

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

	private double xing;
	private int pinJia;

	@Override
	public String toString() {
		// Labels the text FavoritesBean and leaves out country_pic and b2b_id.
		return "FavoritesBean [bigPic=" + bigPic + ", name=" + name + ", adres=" + adres + ", xing=" + xing + ", pinJia=" + pinJia +"]";
	}

}
