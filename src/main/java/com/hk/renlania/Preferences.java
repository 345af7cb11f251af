/*
 * A process-wide store over the private SharedPreferences file named by PREFERENCE_NAME. It shares
 * a single editor across all writes. init must run first, since getInstance returns whatever init
 * last created. Beans are saved as strings produced by BeanUtil and parsed back by BeanUtil on
 * read. When a key is absent, each getter returns a fresh empty bean instead of null.
 */
package com.hk.renlania;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.modle.BeanUtil;
import com.android.modle.bean.activity.bean.Area;
import com.android.modle.bean.business.ShopBean;
import com.android.modle.bean.business.ShopCategory;
import com.hyphenate.helpdesk.util.Log;

public class Preferences {
	private static Preferences instance = null;
	private static String PREFERENCE_NAME = "info";
	private static String KEY_CATEGORY = "category";
	private static String KEY_LICENCE = "licence";

	public static String KEY_AREA_ACTIVITY = "activity";
	public static String KEY_AREA_SHOP = "shop";

	public static String KEY_AREA_ADOPTION = "adoption";
	public static String KEY_PLACE_SHOP = "shop_plaace";

	private SharedPreferences pref = null;
	private SharedPreferences.Editor editor = null;

	/**
	 * 获取实例
	 */
	public static Preferences getInstance() {
		Log.e("TAG","======Preferences==");
		// This is null until init has been called.
		return instance;
	}

	/**
	 * 初始化
	 */
	public static void init(Context context) {
		Log.e("TAG","======init==");
		instance = new Preferences();
		instance.pref = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// Every setter reuses this single editor and commits it right away.
		instance.editor = instance.pref.edit();
		// Each init wipes the three area keys. Putting a null string removes the key, so area()
		// returns an empty Area until setKeyArea runs again.
		instance.clearArea(KEY_AREA_ADOPTION);
		instance.clearArea(KEY_AREA_ACTIVITY);
		instance.clearArea(KEY_AREA_SHOP);
	}

	/**
	 * 获取分类
	 */
	public ShopCategory shopCategory() {
		String categoryStr = pref.getString(KEY_CATEGORY, null);
		// A missing key gives a new default ShopCategory rather than null.
		return (categoryStr == null) ? new ShopCategory() : BeanUtil
				.getInstance().shopCategory(categoryStr);
	}

	/**
	 * 获取商家信息
	 */
	public ShopBean shopBean() {
		String shopBeantStr = pref.getString(KEY_LICENCE, null);
		return (shopBeantStr == null) ? new ShopBean() : BeanUtil
				.getInstance().shopBean(shopBeantStr);
	}

	public Area area(String key) {
		String areaBeanStr = pref.getString(key, null);
		Log.e("TAG","=="+areaBeanStr);
		return (areaBeanStr == null) ? new Area() : BeanUtil.getInstance()
				.area(areaBeanStr);
	}

	/**
	 * Unlike the bean getters, this returns null when nothing is stored under the key.
	 */
	public String getShopPlace(String shopPlace) {
		String strShopPlace = pref.getString(shopPlace, null);
		Log.e("TAG","=="+strShopPlace);
		return strShopPlace;
	}

	public synchronized void setShopPlace(String shopPlace, String key) {
		// Only literal spaces are stripped, so "New York" is stored as "NewYork"; tabs and other
		// whitespace stay.
		String shop_place = shopPlace.replaceAll(" ", "");

		editor.putString(key, shop_place);
		// commit writes synchronously, so the value is on disk when this returns.
		editor.commit();
	}
	
	
	public synchronized void setKeyArea(Area area,String areaKey) {
		Log.e("TAG", "BB==" + BeanUtil.getInstance().areaString(area));
		editor.putString(areaKey, BeanUtil.getInstance().areaString(area));
		editor.commit();
	}
	public void clearArea(String areaKey) {
		editor.putString(areaKey, null);
		editor.commit();
	}

	public synchronized void setKeyCategory(ShopCategory shopCategory) {
		Log.e("TAG", "BB==" + BeanUtil.getInstance().categoryString(shopCategory));
		editor.putString(
				KEY_CATEGORY,
				BeanUtil.getInstance().categoryString(shopCategory));
		editor.commit();
	}

	public synchronized void setKeyLicence(ShopBean shopBean) {
		Log.e("TAG","OO=="+BeanUtil.getInstance().licenceString(shopBean));
		editor.putString(KEY_LICENCE,BeanUtil.getInstance().licenceString(shopBean));
		editor.commit();
	}

}
