/*
 * Wraps one list of collection beans, which is null until set; unlike the cart beans, it is not
 * Serializable.
 */
package com.b22b.bean;

import java.util.List;

public class B2BCollectionBean {
	private List<B2BMyCollectionBean> bigBeanList;

	public List<B2BMyCollectionBean> getBigBeanList() {
		return bigBeanList;
	}

	public void setBigBeanList(List<B2BMyCollectionBean> bigBeanList) {
		this.bigBeanList = bigBeanList;
	}

}
