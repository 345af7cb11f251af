/*
 * Declares one paged ratings fetch, given a start position and a page size.
 */
package com.hk.renlania.presenter;

import android.content.Context;

public abstract class MyRatingPresenter extends BasePresenter {
    public MyRatingPresenter(Context mContext) {
        super(mContext);
    }


    public abstract void getMyRating(int start, int limit);


}
