/*
 * Two geocoding directions, each returned as a JsonObjectRequest: coordinates to address, and
 * address to coordinates.
 */
package com.hk.renlania.modle;

import com.android.volley.toolbox.JsonObjectRequest;

public interface GeoCoderModle {

    JsonObjectRequest onGetAddress(double latitude, double longitude);

    JsonObjectRequest onGetLatLng(String address);
}
