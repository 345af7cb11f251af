/*
 * Declares favourite-shop operations: paging the list, removing one entry by its focus id and list
 * position, and deleting a push registration for a shop.
 */
package com.hk.renlania.presenter;

import android.content.Context;

public abstract class MyShopFavorityPresenter extends BasePresenter {
    public MyShopFavorityPresenter(Context mContext) {
        super(mContext);
    }

    public abstract void getMyShopFavority(String span, int START, int LIMIT, String shop_ids);

    public abstract void cancleMyFavority(String customer_focus_id, int item);

    public abstract void deletePushID(String push_id, String shop_id);
}
