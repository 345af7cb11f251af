/*
 * Static shortcuts over BusApplication's shared state, each fetching the instance and forwarding
 * to one of its getters or setters. A few calls add rules: setVolumeList and newShopCartList
 * ignore a null list, and setCollectionList replaces or appends depending on the stored collection
 * page, so setCollectionPage must run before it to pick the right behaviour.
 */
package com.business.data;

import com.business.entity.CollectionStore;
import com.business.entity.Registration;
import com.business.entity.ShoppingCart;
import com.business.entity.Volume;
import com.example.bean.Business;
import com.example.bean.Category;

import java.util.List;

public class DataHelper {
	// 清空所以数据
	public static void clearAll() {
		// Clears four lists in place, so any holder of those list objects sees them empty; orders,
		// volumes, flags, page counters and the stored business stay as they are.
		BusApplication.getInstance().getShoppingCartList().clear();
		BusApplication.getInstance().getHistoryStoreList().clear();
		BusApplication.getInstance().getStoreServerList().clear();
		BusApplication.getInstance().getCollectionStoreList().clear();
	}

	/**
	 * Writes the refund volume list that getrefundlist reads back, not VolumeList; a null argument
	 * keeps the previous list.
	 */
	public static void setVolumeList(List<Volume> volume_list) {
		if (volume_list != null) {
			BusApplication.getInstance().setRefund_volume_list(volume_list);
		}
	}

	public static List<Volume> getrefundlist() {
		return BusApplication.getInstance().getRefund_volume_list();
	}

	public static void setGet(boolean isget) {
		BusApplication.getInstance().setGetData(isget);
	}

	public static boolean isGet() {
		return BusApplication.getInstance().isGetData();
	}

	// ----------------购物车---------
	public static List<ShoppingCart> getShopCartList() {
		return BusApplication.getInstance().getShoppingCartList();
	}

	/**
	 * A null list is ignored, so the cart list is never replaced by null through this call.
	 */
	public static void newShopCartList(List<ShoppingCart> shopingList) {
		if (shopingList != null) {
			BusApplication.getInstance().setShoppingCartList(shopingList);
		}

	}

	public static void setShoppingCartStatus(boolean isChange) {
		BusApplication.getInstance().setChangeShopingCart(isChange);
	}

	// ---------------历史----------
	public static List<CollectionStore> getHistoryList() {
		return BusApplication.getInstance().getHistoryStoreList();
	}

	public static void setHistoryStatus(boolean isChange) {
		BusApplication.getInstance().setChangeHistory(isChange);
	}

	public static void setCollectionPage(int page) {
		BusApplication.getInstance().setCollectionPage(page);
	}

	// --------------服务项目------
	public static void setStoreServerStatus(boolean isChange) {
		BusApplication.getInstance().setChangeStoreServer(isChange);
	}

	// ---------------收藏的商家列表----------
	public static void setCollectionList(List<CollectionStore> list) {
		// With page 0 a list of 10 replaces the stored list; after setCollectionPage(1), another
		// 10 are appended, giving 20. On a later page list must not be null, because addAll throws
		// on null.
		if (BusApplication.getInstance().getCollectionPage() == 0) {
			BusApplication.getInstance().setCollectionStoreList(list);
		} else {
			BusApplication.getInstance().getCollectionStoreList().addAll(list);
		}
	}

	public static void setCollectionStatus(boolean isChange) {
		BusApplication.getInstance().setChangeCollection(isChange);
	}

	// 压缩卷
	public static void setVolumeStatus(boolean isChange1) {
		BusApplication.getInstance().setGetVolume(isChange1);
	}

	public static boolean getVolumeStatus() {

		return BusApplication.getInstance().isGetVolume();

	}

	public static int getLimit() {

		// Returns the shared value, which is 10 unless setLIMIT changed it.
		return BusApplication.getInstance().getLIMIT();

	}

	// ----------订单--------
	public static void setStoreOrderPage(int i) {
		BusApplication.getInstance().setStoreOrderPage(i);
	}

	// ---------------热门----------
	public static List<Category> getShopCategoryList() {
		return BusApplication.getInstance().getShopCategoryList();
	}

	public static void setBusiness(Business business) {
		BusApplication.getInstance().setBusiness(business);
	}

	public static Business getBusiness() {
		return BusApplication.getInstance().getBusiness();
	}

	// ----------------商家----------
	public static Business getStore() {
		return BusApplication.getInstance().getStore();
	}

	public static void setStore(Business store) {
		BusApplication.getInstance().setStore(store);
	}
	
	// ---------------注册返回数据----------
	public static Registration getRegiston() {
		// Only read access is offered here; the record is stored through
		// BusApplication.setRegiston.
		return BusApplication.getInstance().getRegiston();
	}
	
	}
