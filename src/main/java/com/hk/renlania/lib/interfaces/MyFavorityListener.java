/*
 * Receives favorite shops, errors, a cancel success at a list position, and push deletion success
 * for a shop id.
 */
package com.hk.renlania.lib.interfaces;

import com.android.modle.bean.business.ShopFavority;

public interface MyFavorityListener {

    void setData(ShopFavority data);

    void setError(String error);

    void cancleSuccess(int position);

    void deletePushSuccess(String shop_id);
}
