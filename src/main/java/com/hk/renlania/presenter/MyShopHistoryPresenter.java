/*
 * Declares a paged fetch of shop history by start position and page size.
 */
package com.hk.renlania.presenter;

import android.content.Context;

public abstract class MyShopHistoryPresenter extends BasePresenter {
    public MyShopHistoryPresenter(Context mContext) {
        super(mContext);
    }

    public abstract void getMyShopHistory(int start, int limit);
}
