/*
 * Receives geocoding results: a BdLocation for coordinate-to-address lookups, a GLocation for
 * address-to-coordinate lookups, or an error.
 */
package com.hk.renlania.lib.interfaces;

import com.android.modle.bean.activity.bean.BdLocation;
import com.android.modle.bean.activity.bean.GLocation;

public interface MapLoctionListener {

    void onError(String error);
    void latlngAddress(BdLocation bdLocation);
    void addressLatlng(GLocation glocation);
}
