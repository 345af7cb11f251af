/*
 * Declares shop product management: listing a shop's products, and deleting, bringing online or
 * taking offline one product, where an int item is passed along with the id.
 */
package com.hk.renlania.presenter;

import android.content.Context;

public abstract class MyShopServicePresenter extends BasePresenter {

    public MyShopServicePresenter(Context mContext) {
        super(mContext);
    }

    public abstract void getShopProducts(String shop_id);

    public abstract void getDeleteProducts(String shop_product_id, int item);

    public abstract void getOnlineProducts(String shop_product_id, int item);

    public abstract void getOfflineProducts(String shop_product_id, int item);
}
