/*
 * Groups NearlyFriends entries under one header entry so a flat list can index them: position 0
 * yields the header, position n yields the (n-1)th added item, and the count includes the header.
 */
package com.hk.renlania.entity;

import java.util.ArrayList;
import java.util.List;

public class Category {

	private List<NearlyFriends> mCategoryItem = new ArrayList<NearlyFriends>();
	private NearlyFriends mCategoryName;

	public Category(NearlyFriends mCategroyName) {
		mCategoryName = mCategroyName;
	}

	public List<NearlyFriends> getmCategoryItem() {
		return mCategoryItem;
	}

	public void setmCategoryItem(List<NearlyFriends> mCategoryItem) {
		this.mCategoryItem = mCategoryItem;
	}

	public NearlyFriends getmCategoryName() {
		return mCategoryName;
	}

	public void addItem(NearlyFriends pItemName) {
		mCategoryItem.add(pItemName);
	}

	public NearlyFriends getItem(int pPosition) {
		// Example: with two items added, getItemCount returns 3 and getItem(2) returns
		// mCategoryItem.get(1), the second item.
		return pPosition == 0 ? mCategoryName : mCategoryItem.get(pPosition - 1);
	}

	public int getItemCount() {
		return mCategoryItem.size() + 1;
	}
}
