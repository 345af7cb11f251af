/*
 * Receives either a loaded MyRating result or an error message.
 */
package com.hk.renlania.lib.interfaces;

import com.android.modle.bean.business.MyRating;

public interface ActivityRatingListener {

    void setMyRating(MyRating data);

    void setError(String error);

}
