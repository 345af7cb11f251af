/*
 * Queues a paged shop-history request built by MyShopHistoryImp and passes on its answer. The
 * model calls requestSuccess or requestError on this presenter, and both forward to the
 * ActivityShopHistoryListener when it is not null.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import com.android.modle.bean.business.ShopHistory;
import com.hk.renlania.lib.interfaces.ActivityShopHistoryListener;
import com.hk.renlania.modle.MyShopHistoryImp;
import com.hyphenate.helpdesk.util.Log;

public class MyShopHistoryPresenterImp extends MyShopHistoryPresenter implements MyShopHistoryImp.RequestShopHistoryListener {
    private ActivityShopHistoryListener shopHistoryListener;
    /**
     * Built at field initialisation with this presenter as its callback target, before the
     * constructor stores the listener.
     */
    private MyShopHistoryImp myShopHistoryImp = new MyShopHistoryImp(this);

    public MyShopHistoryPresenterImp(Context mContext, ActivityShopHistoryListener historyListener) {
        super(mContext);
        this.shopHistoryListener = historyListener;
    }


    @Override
    public void getMyShopHistory(int start, int limit) {
        addQueue(myShopHistoryImp.getMyShopHistory(start, limit));
    }

    @Override
    public void requestSuccess(ShopHistory shopHistory) {
        Log.e("TAG", shopHistory.toString() + "-----");
        if (shopHistoryListener != null) {
            shopHistoryListener.onSuccessGetData(shopHistory);
        }
    }

    /**
     * These callback names differ from the other presenters: the model calls requestSuccess and
     * requestError, and the view receives onSuccessGetData and onError.
     */
    @Override
    public void requestError(String error) {
        if (shopHistoryListener != null) {
            shopHistoryListener.onError(error);
        }
    }
}
