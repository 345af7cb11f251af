/*
 * An Application subclass that serves as a process-wide store: lists of shopping carts, history,
 * collections, service items, orders, volumes and businesses, plus page counters, change flags, a
 * currency symbol and a registration record. onCreate records the instance in a static field and
 * getInstance returns it, so DataHelper, VolumeAdapter and other callers all read and write the
 * same object. Getters hand out the stored list objects themselves, so a caller that adds to or
 * clears one changes the shared state directly, while setters replace the reference outright.
 */
package com.business.data;

import android.app.Application;

import com.b22b.bean.B2BCartsBean;
import com.b22b.bean.B2BMyCollectionBean;
import com.business.entity.CollectionStore;
import com.business.entity.Registration;
import com.business.entity.ServerOrder;
import com.business.entity.ShoppingCart;
import com.business.entity.StoreServer;
import com.business.entity.Volume;
import com.example.bean.Business;
import com.example.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class BusApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Later getInstance calls return this framework-created object; an instance getInstance
		// made before this point is replaced, along with whatever was stored on it.
		instance = this;
	}

	/**
	 * Returns the instance recorded in onCreate, or constructs one directly if none has been
	 * recorded yet.
	 */
	public static BusApplication getInstance() {
		if (instance == null) {
			instance = new BusApplication();
		}
		return instance;
	}

	private static BusApplication instance;
	private Business business;// 当前的商家
	/**
	 * The lists start empty rather than null, so clear, addAll and size work on them before any
	 * setter runs; a setter given null would undo that.
	 */
	private List<Category> ShopCategoryList = new ArrayList<>();// 类别列表
	private List<ShoppingCart> ShoppingCartList = new ArrayList<>(); // 购物车列表
	private boolean isChangeShopingCart;// 购物车列表是否改变
	private boolean isChangeHistory;// 历史记录
	private boolean isChangeCollection;// 收藏记录
	private boolean isGetVolume;// 压缩卷收藏记录
	private List<CollectionStore> HistoryStoreList = new ArrayList<>(); // 历史列表
	private List<StoreServer> StoreServerList = new ArrayList<>();
	private List<CollectionStore> CollectionStoreList = new ArrayList<>(); // 收藏列表
	private List<ServerOrder> ServerOrderList = new ArrayList<>();
	private List<Volume> VolumeList = new ArrayList<>();
	private Business store;

	private boolean isChangeStoreServer;// 服务项目
	/**
	 * Page counters start at 0; DataHelper.setCollectionList treats a collectionPage of 0 as the
	 * first page and replaces the list, and any other value as a later page to append.
	 */
	private int collectionPage = 0;
	private int myorderPage = 0;
	private int myVolumePage = 0;
	private int historyPage = 0;

	private List<ServerOrder> StoreOrderList = new ArrayList<>();
	private int storeOrderPage = 0;
	/**
	 * Default of 10, read through DataHelper.getLimit and changeable with setLIMIT.
	 */
	private int LIMIT = 10;
	private List<Business> BusinessList = new ArrayList<>();
	private boolean isGetData = false;// 用来标记为是否有数据请求过
	private List<Volume> refund_volume_list = new ArrayList<>();
	/**
	 * Unlike the other flags, which start false, this one starts true.
	 */
	private boolean shopCart = true;
	private boolean isRefesh = false;
	private boolean myOrder = false;
	//更新货币方式
	private Registration registon;
	/**
	 * Null until set; VolumeAdapter writes it into each row's left label on every bind, so a
	 * change appears after the next redraw.
	 */
	private String left_symbol;
	
	private List<B2BCartsBean> b2bCartsBeansList = new ArrayList<>();
	private List<B2BMyCollectionBean> b2BCollectionBeanList = new ArrayList<>();

	/**
	 * Returns the live list, so changes made by the caller are seen by every other reader.
	 */
	public List<B2BCartsBean> getB2bCartsBeansList() {
		return b2bCartsBeansList;
	}

	public void setB2bCartsBeansList(List<B2BCartsBean> b2bCartsBeansList) {
		this.b2bCartsBeansList = b2bCartsBeansList;
	}

	public List<B2BMyCollectionBean> getB2BCollectionBeanList() {
		return b2BCollectionBeanList;
	}

	/**
	 * Assigns the field without this because the parameter name differs from the field in case.
	 */
	public void setB2BCollectionBeanList(List<B2BMyCollectionBean> b2bCollectionBeanList) {
		b2BCollectionBeanList = b2bCollectionBeanList;
	}

	public boolean isMyOrder() {
		return myOrder;
	}

	public boolean isRefesh() {
		return isRefesh;
	}

	/**
	 * Flags such as this one only hold a value; nothing in this class reacts when they change.
	 */
	public void setRefesh(boolean isRefesh) {
		this.isRefesh = isRefesh;
	}

	public void setMyOrder(boolean myOrder) {
		this.myOrder = myOrder;
	}

	public boolean isShopCart() {
		return shopCart;
	}

	public void setShopCart(boolean shopCart) {
		this.shopCart = shopCart;
	}

	public List<Volume> getRefund_volume_list() {
		return refund_volume_list;
	}

	public void setRefund_volume_list(List<Volume> refund_volume_list) {
		this.refund_volume_list = refund_volume_list;
	}

	public boolean isGetData() {
		return isGetData;
	}

	public void setGetData(boolean isGetData) {
		this.isGetData = isGetData;
	}

	public String getLeft_symbol() {
		return left_symbol;
	}

	public void setLeft_symbol(String left_symbol) {
		this.left_symbol = left_symbol;
	}

	public Registration getRegiston() {
		return registon;
	}

	public void setRegiston(Registration registon) {
		this.registon = registon;
	}

	public List<Business> getBusinessList() {
		return BusinessList;
	}

	public void setBusinessList(List<Business> businessList) {
		BusinessList = businessList;
	}

	public Business getStore() {
		return store;
	}

	public void setStore(Business store) {
		this.store = store;
	}

	public Business getBusiness() {
		return business;
	}

	public void setBusiness(Business business) {
		this.business = business;
	}

	public List<Category> getShopCategoryList() {
		return ShopCategoryList;
	}

	public void setShopCategoryList(List<Category> shopCategoryList) {
		ShopCategoryList = shopCategoryList;
	}

	public List<ServerOrder> getStoreOrderList() {
		return StoreOrderList;
	}

	public void setStoreOrderList(List<ServerOrder> storeOrderList) {
		StoreOrderList = storeOrderList;
	}

	public int getStoreOrderPage() {
		return storeOrderPage;
	}

	public void setStoreOrderPage(int storeOrderPage) {
		this.storeOrderPage = storeOrderPage;
	}

	public int getLIMIT() {
		return LIMIT;
	}

	public void setLIMIT(int lIMIT) {
		LIMIT = lIMIT;
	}

	/**
	 * Returns the stored list itself; setVolumeList replaces it, and nothing here checks for null.
	 */
	public List<Volume> getVolumeList() {
		return VolumeList;
	}

	public int getHistoryPage() {
		return historyPage;
	}

	public void setHistoryPage(int historyPage) {
		this.historyPage = historyPage;
	}

	public void setVolumeList(List<Volume> volumeList) {
		VolumeList = volumeList;
	}

	public int getMyVolumePage() {
		return myVolumePage;
	}

	public void setMyVolumePage(int myVolumePage) {
		this.myVolumePage = myVolumePage;
	}

	public boolean isGetVolume() {
		return isGetVolume;
	}

	public void setGetVolume(boolean isGetVolume) {
		this.isGetVolume = isGetVolume;
	}

	public int getMyorderPage() {
		return myorderPage;
	}

	public void setMyorderPage(int myorderPage) {
		this.myorderPage = myorderPage;
	}

	public List<ServerOrder> getServerOrderList() {
		return ServerOrderList;
	}

	public void setServerOrderList(List<ServerOrder> serverOrderList) {
		ServerOrderList = serverOrderList;
	}

	public boolean isChangeCollection() {
		return isChangeCollection;
	}

	public void setChangeCollection(boolean isChangeCollection) {
		this.isChangeCollection = isChangeCollection;
	}

	public boolean isChangeStoreServer() {
		return isChangeStoreServer;
	}

	public List<CollectionStore> getHistoryStoreList() {
		return HistoryStoreList;
	}

	/**
	 * Replaces the history list; DataHelper.clearAll clears whichever list is stored at the time.
	 */
	public void setHistoryStoreList(List<CollectionStore> historyStoreList) {
		HistoryStoreList = historyStoreList;
	}

	public void setChangeStoreServer(boolean isChangeStoreServer) {
		this.isChangeStoreServer = isChangeStoreServer;
	}

	public List<StoreServer> getStoreServerList() {
		return StoreServerList;
	}

	public void setStoreServerList(List<StoreServer> storeServerList) {
		StoreServerList = storeServerList;
	}

	public int getCollectionPage() {
		return collectionPage;
	}

	public void setCollectionPage(int collectionPage) {
		this.collectionPage = collectionPage;
	}

	public boolean isChangeHistory() {
		return isChangeHistory;
	}

	public void setChangeHistory(boolean isChangeHistory) {
		this.isChangeHistory = isChangeHistory;
	}

	public List<CollectionStore> getCollectionStoreList() {
		return CollectionStoreList;
	}

	public void setCollectionStoreList(List<CollectionStore> collectionStoreList) {
		CollectionStoreList = collectionStoreList;
	}

	/**
	 * Written through DataHelper.setShoppingCartStatus.
	 */
	public boolean isChangeShopingCart() {
		return isChangeShopingCart;
	}

	public void setChangeShopingCart(boolean isChangeShopingCart) {
		this.isChangeShopingCart = isChangeShopingCart;
	}

	public List<ShoppingCart> getShoppingCartList() {
		return ShoppingCartList;
	}

	/**
	 * Accepts null; DataHelper.newShopCartList filters null out before calling this, and a direct
	 * call does not.
	 */
	public void setShoppingCartList(List<ShoppingCart> shoppingCartList) {
		ShoppingCartList = shoppingCartList;
	}



}
