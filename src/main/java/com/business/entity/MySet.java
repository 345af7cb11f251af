/*
 * Mutable holder of counters, a name and number, and three int fields that the second constructor
 * sets in one step. Each field is read and written through its own accessor pair.
 */
package com.business.entity;

public class MySet { 
	/**
	 * The explicit 0 matches Java's default for int; it makes the starting count plain to see.
	 */
	private int count=0;
	private String name;
	private String number;
	private int myorder;
	/**
	 * All three are ints declared together; only the three-argument constructor sets them as a
	 * group.
	 */
	private int photo_img,my_name,image_more;
	private int myvolume;
	private int myrefund;
	/**
	 * Leaves every int field at 0 and name and number null.
	 */
	public MySet(){}
	
	/**
	 * Sets only the three listed fields; count, myorder, myvolume and myrefund keep their
	 * defaults.
	 */
	public MySet(int photo_img, int my_name, int image_more) {
		super();
		this.photo_img = photo_img;
		this.my_name = my_name;
		this.image_more = image_more;
	}

	public int getMyorder() {
		return myorder;
	}

	public void setMyorder(int myorder) {
		this.myorder = myorder;
	}

	public int getMyvolume() {
		return myvolume;
	}

	public void setMyvolume(int myvolume) {
		this.myvolume = myvolume;
	}

	public int getMyrefund() {
		return myrefund;
	}

	public void setMyrefund(int myrefund) {
		this.myrefund = myrefund;
	}

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public int getPhoto_img() {
		return photo_img;
	}
	public void setPhoto_img(int photo_img) {
		this.photo_img = photo_img;
	}
	public int getMy_name() {
		return my_name;
	}
	public void setMy_name(int my_name) {
		this.my_name = my_name;
	}
	public int getImage_more() {
		return image_more;
	}
	public void setImage_more(int image_more) {
		this.image_more = image_more;
	}
}
