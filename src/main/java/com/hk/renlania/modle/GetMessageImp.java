/*
 * Fetches map marker data around a centre point for five layers and forwards each parsed list to a
 * single GetMessageListener. The two people layers (default and dog-walking) hit Global.location
 * with identical query strings and differ only in which callback receives the NearlyFriends list.
 * The two shop layers use Global.getnearlyshop with different literal values and yield NearlyShop
 * lists, while the activity layer queries Global.getactivity and yields ActivityBean lists. Every
 * method returns the request built by ApiManager, and network failures from all five go to
 * errorMessage.
 */
package com.hk.renlania.modle;

import android.util.Log;

import com.android.modle.BeanUtil;
import com.android.modle.bean.activity.bean.ActivityBean;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hk.renlania.ApiManager;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.entity.NearlyShop;
import com.hk.renlania.network.http.XocEntityUtil;
import com.hk.renlania.network.util.Global;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageImp implements GetMessageModle {


    /**
     * Shared by all five requests; each callback null-checks it, so a null listener drops every
     * result.
     */
    private GetMessageListener mGetMessageListener;

    /**
     * One success callback per layer keeps results from concurrent layer requests apart, but
     * errors from every layer share errorMessage and cannot be told apart there.
     */
    public interface GetMessageListener {
        void defaultMessage(List<NearlyFriends> mlist);

        void walkingdogMessage(List<NearlyFriends> mlist);

        void cosmetologyMessage(List<NearlyShop> mlist);

        void nannyMessage(List<NearlyShop> mlist);

        void activityMessage(List<ActivityBean> mlist);

        void errorMessage(String error);
    }

    public GetMessageImp(GetMessageListener mGetMessageListener) {
        this.mGetMessageListener = mGetMessageListener;
    }

    //带宠物的人
    @Override
    public JsonObjectRequest defaultMarker(double center_latitude, double center_longitude,
                                           int radius, String status, int recent, int limit) {
        // Example: centre 22.3, 114.17, radius 500, status "1", recent 7, limit 20 appends
        // center_latitude=22.3&center_longitude=114.17&radius=500&status=1&recent=7&limit=20;
        // status goes in unescaped, and a null status becomes the text "null".
        String url = Global.location +
                "center_latitude=" + center_latitude + "&" +
                "center_longitude=" + center_longitude + "&" +
                "radius=" + radius + "&" +
                "status=" + status + "&" +
                "recent=" + recent + "&" +
                "limit=" + limit;

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) {

                try {
                    // A missing or non-array "results" throws JSONException, which is caught
                    // below; the listener then gets neither a list nor errorMessage.
                    List<NearlyFriends> list = XocEntityUtil.getFriendsList(response.getJSONArray("results"));
                    if (mGetMessageListener != null) {
                        mGetMessageListener.defaultMessage(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                if (mGetMessageListener != null) {
                    mGetMessageListener.errorMessage(message);
                }

            }
        });
    }

    //遛狗
    @Override
    public JsonObjectRequest walkingdogMarker(double center_latitude, double center_longitude,
                                              int radius, String status, int recent, int limit) {
        // Builds exactly the same query as defaultMarker; the two layers differ only in the
        // arguments callers pass and in the callback reached.
        String url = Global.location +
                "center_latitude=" + center_latitude + "&" +
                "center_longitude=" + center_longitude + "&" +
                "radius=" + radius + "&" +
                "status=" + status + "&" +
                "recent=" + recent + "&" +
                "limit=" + limit;

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    List<NearlyFriends> list = XocEntityUtil.getFriendsList(response.getJSONArray("results"));

                    if (mGetMessageListener != null) {
                        // Routing to walkingdogMessage is the only difference from defaultMarker's
                        // success path.
                        mGetMessageListener.walkingdogMessage(list);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                if (mGetMessageListener != null) {
                    mGetMessageListener.errorMessage(message);
                }
            }
        });
    }

    //activity
    @Override
    public JsonObjectRequest activityMark(double center_latitude, double center_longitude, int radius, String status, int recent, int limit) {

        // The query is built in steps so the category filter can be appended conditionally.
        StringBuffer url = new StringBuffer();

        // Only the listed fields, official 0, the centre and the radius go into this query; recent
        // and limit are not included.
        url.append(Global.getactivity)
                .append("fields=activity_id,activity_category_id,identity,name,address,start_time,end_time,approval,status,image,activity_category_name,identity_name,status_name,latitude,longitude,activity_customer_count,distance")
                .append("&official=" + 0)
                .append("&latitude=" + center_latitude)
                .append("&&longitude=" + center_longitude)
                .append("&radius=" + radius);
        // Any non-null status, whatever its text, adds activity_category_id=1; a null status omits
        // the filter.
        if (status != null) {
            url.append("&activity_category_id=" + 1);
        }

        Log.e("TAG", url.toString());
        return ApiManager.requestGetJson(url.toString(), new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) {


                try {

                    Log.e("TAG", response.toString() + "=activityMark==");

                    // Activities come from the "activities" array and are parsed by BeanUtil from
                    // its string form, unlike the other layers, which use XocEntityUtil on the
                    // JSONArray directly.
                    List<ActivityBean> list = BeanUtil.getInstance()
                            .mActivityBeanList(response.getJSONArray("activities").toString());

                    if (mGetMessageListener != null) {
                        mGetMessageListener.activityMessage(list);
                    }

                } catch (JSONException e) {
                    // As in the other layers, a parse failure is only printed, so no callback
                    // fires.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String message) {

                if (mGetMessageListener != null) {
                    mGetMessageListener.errorMessage(message);
                }

            }
        });
    }

    //美容商店
    @Override
    public JsonObjectRequest cosmetologyMark(double center_latitude, double center_longitude, int radius, int recent, int limit) {

        // The literal 2 is concatenated straight onto Global.getnearlyshop with no key or
        // separator added here; centre 22.3, 114.17 and radius 500 append
        // 2&latitude=22.3&longitude=114.17&radius=500, and recent and limit are not included.
        String url = Global.getnearlyshop + "2" +
                "&latitude=" + center_latitude +
                "&longitude=" + center_longitude +
                "&radius=" + radius;

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) {

                try {
                    Log.e("TAG", response.toString() + "=cosmetologyMark==");
                    // Shops are read from the "shops" array; if it is absent, the JSONException is
                    // caught below and no callback runs.
                    List<NearlyShop> list = XocEntityUtil.getShopList(response.getJSONArray("shops"));
                    if (mGetMessageListener != null) {
                        mGetMessageListener.cosmetologyMessage(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String message) {

                if (mGetMessageListener != null) {
                    mGetMessageListener.errorMessage(message);
                }

            }
        });
    }

    @Override
    public JsonObjectRequest nannyMark(double center_latitude, double center_longitude, int radius, int recent, int limit) {

        // Same query as cosmetologyMark except for the literal 12 in place of 2; results go to
        // nannyMessage instead.
        String url = Global.getnearlyshop + "12" +
                "&latitude=" + center_latitude +
                "&longitude=" + center_longitude +
                "&radius=" + radius;

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) {

                try {
                    // A missing "shops" array ends here in the catch below, again with no
                    // callback.
                    List<NearlyShop> list = XocEntityUtil.getShopList(response.getJSONArray("shops"));
                    if (mGetMessageListener != null) {
                        mGetMessageListener.nannyMessage(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String message) {

                if (mGetMessageListener != null) {
                    mGetMessageListener.errorMessage(message);
                }

            }
        });
    }
}
