/*
 * Declares two-way geocoding, coordinates to an address and an address to coordinates, each sent
 * through the inherited request queue.
 */
package com.hk.renlania.presenter;

import android.content.Context;

public abstract class GeoCoderPresenter extends BasePresenter {

    public GeoCoderPresenter(Context mContext) {
        super(mContext);
    }

    public abstract void getAddress(double lat, double lng);

    public abstract void getLatLng(String address);

}
