/*
 * Drives the refund list and its per-refund actions. Each call builds a request through
 * MyShopOrderRefundsImp and queues it with addQueue. The model was created with this presenter as
 * its RequestRefundListener. Page data, the two action confirmations without data, and errors
 * therefore all arrive here as callbacks, and each is forwarded to the MyOrderRefundsListener when
 * it is set.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import com.android.modle.bean.business.ShopOrderRefunds;
import com.hk.renlania.lib.interfaces.MyOrderRefundsListener;
import com.hk.renlania.modle.MyShopOrderRefundsImp;

public class MyShopOrderRefundsPresenterImp extends MyShopOrderRefundsPresenter implements MyShopOrderRefundsImp.RequestRefundListener {
    private MyShopOrderRefundsImp myShopOrderRefundsImp = new MyShopOrderRefundsImp(this);
    private MyOrderRefundsListener myOrderRefundsListener;

    public MyShopOrderRefundsPresenterImp(Context mContext, MyOrderRefundsListener myOrderRefundsListener) {
        super(mContext);
        this.myOrderRefundsListener = myOrderRefundsListener;
    }

    /**
     * START and limit pass through to getShopOrderRefunds unchanged.
     */
    @Override
    public void getMyRefunds(int START, int limit) {
        addQueue(myShopOrderRefundsImp.getShopOrderRefunds(START, limit));
    }

    @Override
    public void getApplyJoin(String refund_id) {
        addQueue(myShopOrderRefundsImp.applyJoin(refund_id));
    }

    @Override
    public void getCancleRefund(String refund_id) {
        addQueue(myShopOrderRefundsImp.cancleRefund(refund_id));
    }

    @Override
    public void onRequestSuccess(ShopOrderRefunds shopOrderRefunds) {
        if (myOrderRefundsListener != null) {
            myOrderRefundsListener.setData(shopOrderRefunds);
        }
    }

    /**
     * Carries no refund id, so the view cannot tell from this call alone which refund it confirms
     * if several actions are in flight.
     */
    @Override
    public void onApplyJoin() {
        if (myOrderRefundsListener != null) {
            myOrderRefundsListener.setApplyJoin();
        }
    }

    @Override
    public void onCancleSuccess() {
        if (myOrderRefundsListener != null) {
            myOrderRefundsListener.setCancleSuccess();
        }
    }

    @Override
    public void onError(String error) {
        if (myOrderRefundsListener != null) {
            myOrderRefundsListener.setError(error);
        }
    }
}
