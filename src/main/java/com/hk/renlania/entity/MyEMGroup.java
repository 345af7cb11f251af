package com.hk.renlania.entity;

import java.io.Serializable;

/**
 * A chat group in the group picker, with whether it is picked.
 */
public class MyEMGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupId;
	private String groupName;
	private boolean select;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
