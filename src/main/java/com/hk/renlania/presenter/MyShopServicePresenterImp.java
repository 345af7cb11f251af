/*
 * Connects a shop-products screen to the MyShopServiceImp model. The screen's load, delete,
 * put-online and take-offline calls become requests that are passed to the inherited addQueue. The
 * model reports back through this class's RequestServiceListener callbacks, which are forwarded to
 * the MyShopServiceListener given at construction. The row position passed with delete, online and
 * offline requests goes through the model and comes back in the matching callback, so the screen
 * knows which list item to update.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import com.android.modle.bean.business.ShopProductsBean;
import com.hk.renlania.lib.interfaces.MyShopServiceListener;
import com.hk.renlania.modle.MyShopServiceImp;

import java.util.List;

public class MyShopServicePresenterImp extends MyShopServicePresenter implements MyShopServiceImp.RequestServiceListener {

    private MyShopServiceImp myShopServiceImp;
    private MyShopServiceListener myShopServiceListener;

    public MyShopServicePresenterImp(Context mContext, MyShopServiceListener myShopServiceListener) {
        super(mContext);
        // The model is given this presenter as its listener, so its results arrive in the on*
        // methods below.
        myShopServiceImp = new MyShopServiceImp(this);
        this.myShopServiceListener = myShopServiceListener;
    }

    @Override
    public void getShopProducts(String shop_id) {
        addQueue(myShopServiceImp.requestServices(shop_id));
    }

    @Override
    public void getDeleteProducts(String shop_product_id, int position) {
        addQueue(myShopServiceImp.requestDeleteServices(shop_product_id,position));
    }

    @Override
    public void getOnlineProducts(String shop_product_id, int position) {
        addQueue(myShopServiceImp.requestOnlineServices(shop_product_id,position));
    }

    @Override
    public void getOfflineProducts(String shop_product_id, int position) {
        addQueue(myShopServiceImp.requestOfflineServices(shop_product_id,position));
    }

    @Override
    public void onService(List<ShopProductsBean> shop_products) {
        // Each callback checks the listener for null, so a presenter built with a null listener
        // drops results and errors.
        if (myShopServiceListener != null) myShopServiceListener.setProducters(shop_products);
    }

    @Override
    public void onDeleteServices(int position) {
        if (myShopServiceListener != null) myShopServiceListener.setDeleteSuccess(position);
    }

    @Override
    public void onOnlineServices(int position,ShopProductsBean shopProductsBean) {
        if (myShopServiceListener != null) myShopServiceListener.setOnlineSuccess(position,shopProductsBean);
    }

    @Override
    public void onOfflineServices(int position,ShopProductsBean shopProductsBean) {
        if (myShopServiceListener != null) myShopServiceListener.setOfflineSuccess(position,shopProductsBean);
    }

    @Override
    public void onError(String error) {
        if (myShopServiceListener != null) myShopServiceListener.setError(error);
    }

}
