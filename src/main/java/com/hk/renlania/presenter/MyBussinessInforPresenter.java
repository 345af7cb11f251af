/*
 * Declares the merchant-side lookups: a customer's shop, the shop category list, and registering a
 * push_id against a shop.
 */
package com.hk.renlania.presenter;

import android.content.Context;

public abstract class MyBussinessInforPresenter extends BasePresenter {

    public MyBussinessInforPresenter(Context mContext) {
        super(mContext);
    }

    public abstract void getMyBussinessInfor(String customer_id);

    public abstract void getShopCategory();

    public abstract void getPushID(String push_id, String shop_id);
}
