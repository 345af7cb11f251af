/*
 * Drives the shop-favourites screen: paging the saved shops, removing a favourite and cancelling a
 * push subscription. Each call returns a JsonObjectRequest and reports back through the
 * RequestMyFavorityListener passed to the constructor. On success, the cancel and push calls echo
 * a value from the caller back (the list position or the shop id). That lets the screen know which
 * row to update without parsing the response.
 */
package com.hk.renlania.modle;

import com.android.modle.BeanUtil;
import com.android.modle.bean.business.ShopFavority;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hk.renlania.ApiManager;
import com.hk.renlania.network.util.Global;
import com.hyphenate.helpdesk.util.Log;

import org.json.JSONObject;

/**
 * 商家收藏
 */

public class MyShopFavorityImp implements MyShopFavorityModle {

    public RequestMyFavorityListener requestMyFavorityListener;

    public interface RequestMyFavorityListener {
        void onRequestSuccess(ShopFavority favority);

        void onCancleSuccess(int item);

        void onDeletePushIDSuccess(String shopID);

        void onError(String error);
    }

    public MyShopFavorityImp(RequestMyFavorityListener requestMyFavorityListener) {
        this.requestMyFavorityListener = requestMyFavorityListener;
    }

    //全部商家或者分类商家
    @Override
    public JsonObjectRequest requestMyFavority(String customer_id, int START, int LIMIT, String category_id) {

        StringBuffer url = new StringBuffer();

        // With customer id 5, start 0 and limit 10, this appends 5&start=0&limit=10 to
        // Global.getMyFavorite.
        url.append(Global.getMyFavorite + customer_id).append("&start=").append(START).append("&limit=").append(LIMIT);
        // The string 0 means all categories, so no filter parameter is added. A null category id
        // throws NullPointerException here.
        if (!category_id.equals("0")) {
            url.append("&shop_category_id=").append(category_id);
        }
        Log.e("TAG", url.toString());

        return ApiManager.requestGetJson(url.toString(), new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject data) {
                // Parsing happens before the null check, so the response is converted even when no
                // listener is attached.
                ShopFavority bean = BeanUtil.getInstance().shopFavority(data.toString());
                if (requestMyFavorityListener != null) {
                    requestMyFavorityListener.onRequestSuccess(bean);
                }

            }

            @Override
            public void onError(String error) {

                if (requestMyFavorityListener != null) {
                    requestMyFavorityListener.onError(error);
                }

            }
        });
    }

    //取消收藏
    @Override
    public JsonObjectRequest cancleMyFavority(String shop_id, final int item) {

        // Removing a favourite is a DELETE on the shop's favorite path under the
        // Global.addFavorite base.
        String url = Global.addFavorite + shop_id + "/favorite";

        return ApiManager.requestDeleteJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject data) {
                Log.e("TAG", data.toString() + "==");
                if (requestMyFavorityListener != null) {
                    // The item index captured in the call is returned unchanged; the response body
                    // is only logged.
                    requestMyFavorityListener.onCancleSuccess(item);
                }
            }

            @Override
            public void onError(String error) {

                if (requestMyFavorityListener != null) {
                    requestMyFavorityListener.onError(error);
                }
            }
        });
    }

    //取消推送
    @Override
    public JsonObjectRequest deletePush(String pushid, final String shop_id) {

        String url = Global.push + "/" + pushid;
        Log.e("TAG", url + "==");

        // Sends a POST with no body; the push id sits only in the path.
        return ApiManager.requestPostJson(url, null, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject data) {
                Log.e("TAG", data.toString() + "==");
                if (requestMyFavorityListener != null) {
                    requestMyFavorityListener.onDeletePushIDSuccess(shop_id);
                }
            }

            @Override
            public void onError(String error) {
                if (requestMyFavorityListener != null) {
                    requestMyFavorityListener.onError(error);
                }
            }
        });
    }
}
