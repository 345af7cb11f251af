/*
 * Requests a page of ratings through MyRatingImp and queues it. The model calls back on this
 * presenter, which passes the MyRating result or error text to an ActivityRatingListener when one
 * is set.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import com.android.modle.bean.business.MyRating;
import com.hk.renlania.lib.interfaces.ActivityRatingListener;
import com.hk.renlania.modle.MyRatingImp;
import com.hyphenate.helpdesk.util.Log;

public class MyRatingPresenterImp extends MyRatingPresenter implements MyRatingImp.ReuqestRatingListener {
    private MyRatingImp myRatingImp = new MyRatingImp(this);
    private ActivityRatingListener activityRatingListener;

    public MyRatingPresenterImp(Context mContext, ActivityRatingListener activityRatingListener) {
        super(mContext);
        this.activityRatingListener = activityRatingListener;
    }

    @Override
    public void getMyRating(int start, int limit) {
        addQueue(myRatingImp.getMyRating(start, limit));
    }

    @Override
    public void onRating(MyRating myRating) {
        // Logs the result at error level under tag TAG before forwarding; because of string
        // concatenation, a null result logs as ==null rather than throwing.
        Log.e("TAG", "==" + myRating);
        if (activityRatingListener != null) {
            activityRatingListener.setMyRating(myRating);
        }
    }

    @Override
    public void onError(String error) {
        if (activityRatingListener != null) {
            activityRatingListener.setError(error);
        }
    }
}
