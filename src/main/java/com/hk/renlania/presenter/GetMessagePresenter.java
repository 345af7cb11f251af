/*
 * Declares the marker queries a map screen can run. Each query is bounded by a centre latitude and
 * longitude, a radius, and recent and limit values, and subclasses queue the resulting requests
 * through BasePresenter.
 */
package com.hk.renlania.presenter;

import android.content.Context;

public abstract class GetMessagePresenter extends BasePresenter {
    public GetMessagePresenter(Context mContext) {
        super(mContext);
    }

    public abstract void getDefault(double center_latitude, double center_longitude, int radius, String pet_id, int recent, int limit);

    public abstract void getWalkingdog(double center_latitude, double center_longitude, int radius, String pet_id, int recent, int limit);

    /**
     * Takes status where the friend queries take pet_id.
     */
    public abstract void getActivities(double center_latitude, double center_longitude, int radius, String status, int recent, int limit);

    public abstract void getCosmetology(double center_latitude, double center_longitude, int radius, int recent, int limit);

    public abstract void getNanny(double center_latitude, double center_longitude, int radius, int recent, int limit);

}
