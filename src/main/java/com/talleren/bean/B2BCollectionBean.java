/*
 * Wraps a list of B2BMyCollectionBean entries; unlike several beans beside it, it does not
 * implement Serializable.
 */
package com.talleren.bean;

import java.util.List;

/**
 * =======================================================
 * 描    述：B2B的收藏的实体类
 * =======================================================
 */
public class B2BCollectionBean {

	private List<B2BMyCollectionBean> bigBeanList;

	public List<B2BMyCollectionBean> getBigBeanList() {
		return bigBeanList;
	}

	/**
	 * Keeps the given list reference itself, and the getter returns null until this is called.
	 */
	public void setBigBeanList(List<B2BMyCollectionBean> list) {
		this.bigBeanList = list;
	}

}
