/*
 * Loads a customer's business state (their shop and shop carts) plus the shop category list, posts
 * a push id, and reports each outcome to one RequestListener given at construction.
 * requestShopInfor is the involved path: one response can produce both a shop callback
 * (onShopInfor or onNoShop) and then an onShopCart callback, in that order. The other two methods
 * map one response to one callback. ApiManager errors from all three go to onError.
 */
package com.hk.renlania.modle;

import com.android.modle.BeanUtil;
import com.android.modle.bean.business.BusinessInfor;
import com.android.modle.bean.business.ShopBean;
import com.android.modle.bean.business.ShopCategory;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hk.renlania.ApiManager;
import com.hk.renlania.network.util.Global;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBusinessInforImp implements MyBusinessInforModle {

    /**
     * Single listener for all three requests; each callback null-checks it before use.
     */
    private RequestListener requestListener;

    public interface RequestListener {
        void onShopInfor(ShopBean data);

        void onError(String error);

        void onNoShop();

        void onShopCart(List<BusinessInfor.ShopCartsBean> data);

        void onShopCategory(ShopCategory data);

        void onPushSuccess(String shop_id);
    }


    public MyBusinessInforImp(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public JsonObjectRequest requestShopInfor(String customer_id) {

        // The customer id is a path segment: "7" gives Global.shop + "/customer/7".
        String url = Global.shop + "/customer/" + customer_id;

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {

                // The whole response is first parsed into BusinessInfor to inspect its shop and
                // cart fields; the shop itself is parsed again separately below.
                BusinessInfor mbusiness = BeanUtil.getInstance().mBusiness(json.toString());
                //根据是否有店铺来显示
                if (mbusiness.getShop() instanceof Object) {
                    // The enclosing test passes only for a non-null shop, so a missing shop value
                    // fires neither callback; a Boolean shop calls onNoShop, and any other value
                    // is parsed as shop data.
                    if (mbusiness.getShop() instanceof Boolean) {

                        if (requestListener != null) {
                            requestListener.onNoShop();
                        }

                    } else {
                        // Re-reads "shop" from the raw JSON into ShopBean; getString throws
                        // JSONException if the key is missing, which leaves onSuccess before the
                        // cart step.
                        ShopBean data = BeanUtil.getInstance().shopBean(json.getString("shop").toString());
                        if (requestListener != null) {
                            requestListener.onShopInfor(data);
                        }

                    }
                }
                //根据是否有购物车

                if (mbusiness.getShop_carts() != null) {
                    // Carts are reported independently of the shop branch, so a customer without a
                    // shop can still receive onShopCart; a null cart list skips the callback.
                    if (requestListener != null) {
                        requestListener.onShopCart(mbusiness.getShop_carts());
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (requestListener != null) {
                    requestListener.onError(message);
                }
            }
        });
    }

    @Override
    public JsonObjectRequest requestShopCategory() {

        // The category list needs no parameters; the whole response is parsed into ShopCategory.
        String url = Global.shop + "/category";

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject json) throws JSONException {

                if (requestListener != null) {
                    requestListener.onShopCategory(BeanUtil.getInstance().shopCategory(json.toString()));
                }
            }

            @Override
            public void onError(String message) {
                if (requestListener != null) {
                    requestListener.onError(message);
                }
            }
        });
    }

    @Override
    public JsonObjectRequest requestPushId(String push_id, String shop_id) {

        // push_id goes into the path, for example Global.push + "/abc".
        String url = Global.push + "/" + push_id;

        // The POST carries a null body; the push id in the URL is the only data sent.
        return ApiManager.requestPostJson(url, null, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {

                if (requestListener != null) {
                    // shop_id is never sent; it is captured from the argument and echoed back so
                    // the caller knows which shop this call was made for.
                    requestListener.onPushSuccess(shop_id);
                }
            }

            @Override
            public void onError(String message) {
                if (requestListener != null) {
                    requestListener.onError(message);
                }
            }
        });
    }
}
