/*
 * Holds three totals as strings: an ape-coin donation figure, a total amount and a goods count. It
 * has plain getters and setters and does no parsing or checking.
 */
package com.brivoRa.bean;

public class Charity {
	/**
	 * ape币
	 */
	private String all_donate;
	//总量
	private String all_price;
	//个数总计
	private String all_goods_number;

	public String getAll_donate() {
		return all_donate;
	}
	public void setAll_donate(String all_donate) {
		this.all_donate = all_donate;
	}
	public String getAll_goods_number() {
		return all_goods_number;
	}
	public void setAll_goods_number(String all_goods_number) {
		this.all_goods_number = all_goods_number;
	}
	public String getAll_price() {
		return all_price;
	}
	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}
	
}
