/*
 * Turns geocoding calls into requests built by GeoCoderImp and queues them through
 * BasePresenter.addQueue. GeoCoderImp reports back through OnGetResultListener. Each callback
 * passes its BdLocation, GLocation or error text to the MapLoctionListener if one was given; with
 * a null listener the result is dropped.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import com.android.modle.bean.activity.bean.BdLocation;
import com.android.modle.bean.activity.bean.GLocation;
import com.hk.renlania.lib.interfaces.MapLoctionListener;
import com.hk.renlania.modle.GeoCoderImp;

public class GeoCoderPresenterImp extends GeoCoderPresenter implements GeoCoderImp.OnGetResultListener {
    private MapLoctionListener mapLoctionListener;
    private GeoCoderImp geoCoderImp = new GeoCoderImp(this);

    public GeoCoderPresenterImp(Context mContext, MapLoctionListener mapLoctionListener) {
        super(mContext);
        this.mapLoctionListener = mapLoctionListener;
    }

    /**
     * Coordinates go out as given, and nothing is returned here; any answer arrives later through
     * one of the callbacks below.
     */
    @Override
    public void getAddress(double lat, double lng) {
        addQueue(geoCoderImp.onGetAddress(lat, lng));
    }

    @Override
    public void getLatLng(String address) {
        addQueue(geoCoderImp.onGetLatLng(address));
    }

    @Override
    public void onError(String str) {
        if (mapLoctionListener != null) {
            mapLoctionListener.onError(str);
        }
    }

    @Override
    public void onAddress(BdLocation bdLocation) {
        if (mapLoctionListener != null) {
            mapLoctionListener.latlngAddress(bdLocation);
        }
    }

    @Override
    public void onLatLng(GLocation gLocation) {
        if (mapLoctionListener != null) {
            mapLoctionListener.addressLatlng(gLocation);
        }
    }
}
