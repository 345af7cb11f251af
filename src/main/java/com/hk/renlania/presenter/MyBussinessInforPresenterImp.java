/*
 * Runs merchant-profile requests and forwards their outcomes to a MyBussinessListener. Each call
 * asks MyBusinessInforImp for a prepared request and queues it with addQueue. That model was given
 * this presenter as its RequestListener, so answers return through the on* methods. The callbacks
 * cover a found shop, no shop, a list of shop carts, the category list, a completed push
 * registration and errors. Each one is passed on only when the listener is non-null.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import com.android.modle.bean.business.BusinessInfor;
import com.android.modle.bean.business.ShopBean;
import com.android.modle.bean.business.ShopCategory;
import com.hk.renlania.lib.interfaces.MyBussinessListener;
import com.hk.renlania.modle.MyBusinessInforImp;

import java.util.List;

public class MyBussinessInforPresenterImp extends MyBussinessInforPresenter implements MyBusinessInforImp.RequestListener {
    /**
     * Created at field initialisation, before the constructor stores the listener, with this
     * presenter as its callback target.
     */
    private MyBusinessInforImp myBusinessInforImp = new MyBusinessInforImp(this);
    private MyBussinessListener myBussinessListener;

    public MyBussinessInforPresenterImp(Context mContext, MyBussinessListener myBussinessListener) {
        super(mContext);
        this.myBussinessListener = myBussinessListener;
    }


    @Override
    public void getMyBussinessInfor(String customer_id) {
        addQueue(myBusinessInforImp.requestShopInfor(customer_id));
    }

    @Override
    public void getShopCategory() {
        addQueue(myBusinessInforImp.requestShopCategory());
    }

    /**
     * Both ids go to requestPushId unchanged, in the same order.
     */
    @Override
    public void getPushID(String push_id, String shop_id) {
        addQueue(myBusinessInforImp.requestPushId(push_id, shop_id));
    }

    @Override
    public void onError(String error) {
        if (myBussinessListener != null) {
            myBussinessListener.setError(error);
        }
    }

    @Override
    public void onShopInfor(ShopBean shopBean) {
        if (myBussinessListener != null) {
            myBussinessListener.setShopInfor(shopBean);
        }
    }

    /**
     * A separate outcome from onError that carries no payload, so the view receives setNoShop
     * rather than an error message.
     */
    @Override
    public void onNoShop() {
        if (myBussinessListener != null) {
            myBussinessListener.setNoShop();
        }
    }

    /**
     * Passes the list reference straight through to setShopCart without copying or checking it.
     */
    @Override
    public void onShopCart(List<BusinessInfor.ShopCartsBean> shop_carts) {
        if (myBussinessListener != null) {
            myBussinessListener.setShopCart(shop_carts);
        }
    }

    @Override
    public void onShopCategory(ShopCategory shopCategory) {
        if (myBussinessListener != null) {
            myBussinessListener.setShopCategory(shopCategory);
        }
    }

    /**
     * The shop id received here is forwarded as-is to setPushSuccess.
     */
    @Override
    public void onPushSuccess(String shop_id) {
        if (myBussinessListener != null) {
            myBussinessListener.setPushSuccess(shop_id);
        }
    }
}
