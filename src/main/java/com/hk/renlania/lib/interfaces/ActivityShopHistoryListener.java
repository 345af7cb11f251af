/*
 * Receives a loaded ShopHistory on success, or an error string.
 */
package com.hk.renlania.lib.interfaces;

import com.android.modle.bean.business.ShopHistory;

public interface ActivityShopHistoryListener {

    void onSuccessGetData(ShopHistory shopHistory);

    void onError(String error);
}
