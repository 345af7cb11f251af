/*
 * Receives a shop's product list and per-item results; delete, online and offline successes carry
 * the list position, the last two also the product.
 */
package com.hk.renlania.lib.interfaces;

import com.android.modle.bean.business.ShopProductsBean;

import java.util.List;

public interface MyShopServiceListener {

    void setProducters(List<ShopProductsBean> data);

    void setDeleteSuccess(int position);

    void setError(String error);

    void setOnlineSuccess(int position, ShopProductsBean shopProductsBean);

    void setOfflineSuccess(int position, ShopProductsBean shopProductsBean);
}
