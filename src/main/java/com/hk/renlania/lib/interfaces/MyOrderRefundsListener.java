/*
 * Receives refund order data, cancel success, apply-join events, or an error message.
 */
package com.hk.renlania.lib.interfaces;

import com.android.modle.bean.business.ShopOrderRefunds;

public interface MyOrderRefundsListener {

    void setData(ShopOrderRefunds data);

    void setCancleSuccess();

    void setError(String error);

    void setApplyJoin();
}
