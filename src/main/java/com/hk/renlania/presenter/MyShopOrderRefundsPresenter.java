/*
 * Declares refund handling: paging refunds, plus two actions on a single refund_id, getApplyJoin
 * and getCancleRefund.
 */
package com.hk.renlania.presenter;

import android.content.Context;

public abstract class MyShopOrderRefundsPresenter extends BasePresenter {

    public MyShopOrderRefundsPresenter(Context mContext) {
        super(mContext);
    }

    public abstract void getMyRefunds(int START, int limit);

    public abstract void getApplyJoin(String refund_id);

    public abstract void getCancleRefund(String refund_id);
}
