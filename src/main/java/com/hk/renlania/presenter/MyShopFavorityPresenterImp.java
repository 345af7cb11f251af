/*
 * Manages a favourite-shops list by building requests with MyShopFavorityImp and queueing them
 * through addQueue. The model reports back through RequestMyFavorityListener. Each callback hands
 * its data to a MyFavorityListener if one is present.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import com.android.modle.bean.business.ShopFavority;
import com.hk.renlania.lib.interfaces.MyFavorityListener;
import com.hk.renlania.modle.MyShopFavorityImp;
import com.hyphenate.helpdesk.util.Log;

public class MyShopFavorityPresenterImp extends MyShopFavorityPresenter implements MyShopFavorityImp.RequestMyFavorityListener {
    private MyShopFavorityImp myShopFavorityImp = new MyShopFavorityImp(this);
    private MyFavorityListener myFavorityListener;

    public MyShopFavorityPresenterImp(Context mContext, MyFavorityListener myFavorityListener) {
        super(mContext);
        this.myFavorityListener = myFavorityListener;
    }

    /**
     * span, START, LIMIT and shop_ids pass through to requestMyFavority unchanged.
     */
    @Override
    public void getMyShopFavority(String span, int START, int LIMIT, String shop_ids) {
        addQueue(myShopFavorityImp.requestMyFavority(span, START, LIMIT, shop_ids));
    }

    /**
     * The item position goes out with the request. onCancleSuccess also receives an int item,
     * which it passes unchanged to cancleSuccess.
     */
    @Override
    public void cancleMyFavority(String customer_focus_id, int item) {
        addQueue(myShopFavorityImp.cancleMyFavority(customer_focus_id, item));
    }

    @Override
    public void deletePushID(String push_id, String shop_id) {
        addQueue(myShopFavorityImp.deletePush(push_id, shop_id));
    }

    @Override
    public void onRequestSuccess(ShopFavority shopFavority) {
        // Logs a fixed marker line at error level before forwarding; the log carries none of the
        // result.
        Log.e("TAG", "---------------");
        if (myFavorityListener != null) {
            myFavorityListener.setData(shopFavority);
        }
    }

    @Override
    public void onCancleSuccess(int item) {
        Log.e("TAG", "------deletesuccess---------");
        if (myFavorityListener != null) {
            myFavorityListener.cancleSuccess(item);
        }
    }

    /**
     * Receives a shop id and passes it to deletePushSuccess unchanged, so the view can tell which
     * shop's registration was removed.
     */
    @Override
    public void onDeletePushIDSuccess(String shop_id) {
        if (myFavorityListener != null) {
            myFavorityListener.deletePushSuccess(shop_id);
        }
    }

    @Override
    public void onError(String error) {
        if (myFavorityListener != null) {
            myFavorityListener.setError(error);
        }
    }
}
