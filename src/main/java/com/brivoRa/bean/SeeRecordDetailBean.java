/*
 * Holds one delivery record's time string and its photo list. Both this class and
 * SeeRecordDetailImageBean are Serializable, so a whole record can be passed between screens as
 * long as the list itself is of a serializable type.
 */
package com.brivoRa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One delivery record of a donation order ("done" of GET myDonateDetail): its time and photos.
 */
public class SeeRecordDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;
	private List<SeeRecordDetailImageBean> list;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<SeeRecordDetailImageBean> getList() {
		return list;
	}

	public void setList(List<SeeRecordDetailImageBean> list) {
		this.list = list;
	}
}
