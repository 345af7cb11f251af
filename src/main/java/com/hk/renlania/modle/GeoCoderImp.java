/*
 * Turns coordinates into an address through Baidu's reverse geocoder and an address into
 * coordinates through Google's geocoding API, each returned as a JsonObjectRequest built by
 * ApiManager. Results come back through one OnGetResultListener given at construction: onAddress
 * with a BdLocation, onLatLng with a GLocation, or onError. Both base hosts are read once from the
 * system properties "baidu_map" and "google_map", with fallbacks, when the class initializes.
 */
package com.hk.renlania.modle;

import android.net.Uri;

import com.android.modle.BeanUtil;
import com.android.modle.bean.activity.bean.BdLocation;
import com.android.modle.bean.activity.bean.GLocation;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.app.MainApplication;
import com.hk.renlania.ApiManager;
import com.hyphenate.helpdesk.util.Log;

import org.json.JSONObject;

public class GeoCoderImp implements GeoCoderModle {


    private static String key = "YOUR_BAIDU_MAP_AK";
    private static String mcode = "YOUR_BAIDU_MAP_MCODE";
    /**
     * Read once at class load, so setting the property later has no effect; the value must end
     * with "/" because path segments are appended directly.
     */
    private static String baidu_map = System.getProperty("baidu_map", "http://api.map.baidu.com/");
    private static String google_map = System.getProperty("google_map", "http://ditu.google.cn/");
    private OnGetResultListener onGetResult;

    public GeoCoderImp(OnGetResultListener onGetResult) {
        this.onGetResult = onGetResult;
    }

    public interface OnGetResultListener {
        void onLatLng(GLocation gLocation);

        void onAddress(BdLocation bdLocation);

        void onError(String error);
    }

    @Override
    public JsonObjectRequest onGetAddress(double latitude, double longitude) {

        // Example: latitude 22.3, longitude 114.17 yields location=22.3,114.17 with latitude
        // first; Double.toString may write very small values in exponent form.
        String info = baidu_map + "geocoder/v2/?output=json&pois=1&ak=" + key
                + "&location=" + latitude + "," + longitude + "&mcode=" + mcode;

        // the request url carries the access key, so only the location is logged
        Log.e("TAG", latitude + "," + longitude);
        return ApiManager.requestGetNoHeader(info, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) {

                if (onGetResult != null) {
                    // The whole response is handed to BeanUtil as a string; status fields in the
                    // body are not inspected here, and whatever BeanUtil builds is passed on.
                    BdLocation bdLocation = BeanUtil.getInstance().bdLocation(response.toString());
                    onGetResult.onAddress(bdLocation);
                }
            }

            @Override
            public void onError(String message) {
                if (onGetResult != null) {
                    onGetResult.onError(message);
                }
            }
        });
    }

    @Override
    public JsonObjectRequest onGetLatLng(String address) {

        // This local key shadows the static one and holds MainApplication's language value, which
        // is sent as the language parameter.
        String key = MainApplication.getInstance().getLanguage();

        // Uri.encode percent-escapes the address, for example "Main St" becomes "Main%20St", so
        // spaces or "&" cannot split the query.
        String url = String.format(google_map + "maps/api/geocode/json?address=%s&sensor=false&language=%s", Uri.encode(address), key);

        Log.e("TAG", url + "===");

        return ApiManager.requestGetNoHeader(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) {

                Log.e("TAG", response + "===");

                if (onGetResult != null) {
                    // Same pass-through as onGetAddress: the raw response string becomes a
                    // GLocation without any status check.
                    GLocation gLocation = BeanUtil.getInstance().gLocation(response.toString());
                    onGetResult.onLatLng(gLocation);
                }
            }

            @Override
            public void onError(String message) {
                if (onGetResult != null) {
                    onGetResult.onError(message);
                }
            }
        });
    }

}
