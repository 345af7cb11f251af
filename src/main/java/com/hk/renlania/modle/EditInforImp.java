/*
 * Sends three shop-editing requests (update shop, delete shop image, fetch shop) and forwards each
 * outcome to the one RequestInforListener given at construction. Each method builds its URL from
 * Global, asks ApiManager for a JsonObjectRequest with an anonymous ConnectionListener, and
 * returns that request to the caller, so results arrive later through the callbacks. Update and
 * fetch successes are parsed from the response's "shop" object into a ShopBean by BeanUtil;
 * ApiManager errors from all three go to onError.
 */
package com.hk.renlania.modle;

import com.android.modle.BeanUtil;
import com.android.modle.bean.business.ShopBean;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hk.renlania.ApiManager;
import com.hk.renlania.network.util.Global;

import org.json.JSONException;
import org.json.JSONObject;

public class EditInforImp implements EditInforModle {


    /**
     * Null-checked before every callback, so passing null to the constructor silently drops all
     * results.
     */
    private RequestInforListener requestInforListener;

    public interface RequestInforListener {
        void onUpDataSuccess(ShopBean data);

        void onError(String error);

        void onDeleteSuccess();

        void onGetShopinfor(ShopBean data);
    }

    public EditInforImp(RequestInforListener requestListener) {
        this.requestInforListener = requestListener;
    }

    @Override
    public JsonObjectRequest requestUpData(String shop_id, JSONObject data) {

        // The update target uses a path segment: shop_id "42" gives Global.shop + "/42", with data
        // posted as the JSON body.
        String url = Global.shop + "/" + shop_id;

        return ApiManager.requestPostJson(url, data, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {

                if (requestInforListener != null) {
                    // get("shop") throws JSONException when the key is absent; the exception
                    // leaves onSuccess toward ApiManager and onUpDataSuccess is not called.
                    requestInforListener.onUpDataSuccess(BeanUtil.getInstance().shopBean(response.get("shop").toString()));
                }
            }

            @Override
            public void onError(String message) {
                if (requestInforListener != null) {
                    requestInforListener.onError(message);
                }
            }
        });

    }

    @Override
    public JsonObjectRequest requestDeleteImage(String image_id) {

        // The image id is appended straight onto Global.deleteShopImage, with no separator added
        // here.
        String url = Global.deleteShopImage + image_id;

        return ApiManager.requestDeleteJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                if (requestInforListener != null) {
                    // The delete response body is ignored; only the fact of success is signalled.
                    requestInforListener.onDeleteSuccess();
                }
            }

            @Override
            public void onError(String message) {
                if (requestInforListener != null) {
                    requestInforListener.onError(message);
                }
            }
        });
    }

    @Override
    public JsonObjectRequest requestShopinfor(String shop_id) {

        // Here shop_id travels as a query parameter appended directly after Global.getShopInfor,
        // unlike the path form used by requestUpData.
        String url =Global.getShopInfor+"shop_id="+shop_id;

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                if (requestInforListener != null) {
                    // Same "shop" parsing as the update callback, but routed to onGetShopinfor,
                    // which keeps a fetch distinct from an update for the listener.
                    requestInforListener.onGetShopinfor(BeanUtil.getInstance().shopBean(response.get("shop").toString()));
                }
            }

            @Override
            public void onError(String message) {
                if (requestInforListener != null) {
                    requestInforListener.onError(message);
                }
            }
        });
    }
}
