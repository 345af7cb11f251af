/*
 * Pairs one donor's id, nickname, status and pay time with the list of goods they gave, all stored
 * as set with no checks. pay_time stays a String, so ordering donors by time is left to the
 * caller.
 */
package com.brivoRa.bean;

import java.util.List;

/**
 * One donor of an organization in the month ("donate" of GET knowMore) with the goods given.
 */
public class DonationMoreBean {

	private String customer_id;
	private String nickname;
	private String status;
	private String pay_time;
	/**
	 * The elements are DonationMoreGoodsBean, which carries every field of an order product
	 * through inheritance from MydonateDetailBean.
	 */
	private List<DonationMoreGoodsBean> list;

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public List<DonationMoreGoodsBean> getList() {
		return list;
	}

	public void setList(List<DonationMoreGoodsBean> list) {
		this.list = list;
	}
}
