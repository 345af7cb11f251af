/*
 * Manages a shop's service list: loading all products, deleting one, and switching one online or
 * offline. Every method builds a URL from Global, returns a JsonObjectRequest and reports to the
 * RequestServiceListener given at construction. The list call flattens the categories of the
 * parsed ShopService into one product list. Delete echoes the caller's position back. The online
 * and offline calls return that position together with the updated product, so the caller can
 * replace the row in place.
 */
package com.hk.renlania.modle;

import com.android.modle.BeanUtil;
import com.android.modle.bean.business.ShopProductsBean;
import com.android.modle.bean.business.ShopService;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hk.renlania.ApiManager;
import com.hk.renlania.network.util.Global;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家服务列表
 */

public class MyShopServiceImp implements MyShopServiceModle {

    private RequestServiceListener requestServiceListener;

    public interface RequestServiceListener {
        void onService(List<ShopProductsBean> beans);

        void onDeleteServices(int position);

        void onOnlineServices(int position, ShopProductsBean bean);

        void onOfflineServices(int position, ShopProductsBean bean);

        void onError(String error);
    }

    public MyShopServiceImp(RequestServiceListener requestServiceListener) {
        this.requestServiceListener = requestServiceListener;
    }

    //服务列表
    @Override
    public JsonObjectRequest requestServices(String shop_id) {

        // The product list is read from the shop path under the same Global.addFavorite base used
        // for favourites, with /products appended.
        String url = Global.addFavorite + shop_id + "/products";


        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {

                // Flattens categories in order: categories holding 2 and 3 products yield a list
                // of 5, with the first two from the first category. A null category list or
                // product list throws NullPointerException inside onSuccess.
                List<ShopProductsBean> shop_products = new ArrayList<>();

                ShopService shopService = BeanUtil.getInstance().mShopService(result.toString());

                for (int i = 0; i < shopService.getShop_product_categories().size(); i++) {

                    for (int j = 0; j < shopService.getShop_product_categories().get(i).getShop_products().size(); j++) {
                        shop_products.add(shopService.getShop_product_categories().get(i).getShop_products().get(j));
                    }
                }


                if (requestServiceListener != null) {
                    requestServiceListener.onService(shop_products);
                }

            }

            @Override
            public void onError(String error) {
                if (requestServiceListener != null) {
                    requestServiceListener.onError(error);
                }
            }
        });

    }


    //删除服务
    @Override
    public JsonObjectRequest requestDeleteServices(String shop_product_id, final int position) {


        // Global.deleteProduct is joined straight to the id, so any separator must be part of the
        // base.
        String url = Global.deleteProduct + shop_product_id;

        return ApiManager.requestDeleteJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {

                if (requestServiceListener != null) {

                    // Returns the caller's list position unchanged; the response body is not read.
                    requestServiceListener.onDeleteServices(position);
                }

            }

            @Override
            public void onError(String error) {

                if (requestServiceListener != null) {
                    requestServiceListener.onError(error);
                }

            }
        });

    }

    //上架
    @Override
    public JsonObjectRequest requestOnlineServices(String shop_product_id, final int position) {

        // Status is changed by a GET. For example, id 42 appends status/42/online to
        // Global.modify_server.
        String url = Global.modify_server + "status/" + shop_product_id + "/online";

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {

                if (requestServiceListener != null) {
                    // When shop_product is a Boolean, no callback fires at all, neither success
                    // nor error. A missing key makes get throw JSONException instead.
                    if (!(result.get("shop_product") instanceof Boolean)) {

                        requestServiceListener.onOnlineServices(position, BeanUtil.getInstance()
                                .shopProductsBean(result.get("shop_product").toString()));
                    }
                }
            }

            @Override
            public void onError(String error) {

                if (requestServiceListener != null) {
                    requestServiceListener.onError(error);
                }

            }
        });

    }

    //下架
    @Override
    public JsonObjectRequest requestOfflineServices(String shop_product_id, final int position) {

        String url = Global.modify_server + "status/" + shop_product_id + "/offline";

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {

                if (requestServiceListener != null) {

                    // Same rule as going online: a Boolean shop_product produces no callback.
                    // Otherwise the product is parsed from the string form of that value.
                    if (!(result.get("shop_product") instanceof Boolean)) {
                        requestServiceListener.onOfflineServices(position, BeanUtil.getInstance()
                                .shopProductsBean(result.get("shop_product").toString()));
                    }
                }
            }

            @Override
            public void onError(String error) {

                if (requestServiceListener != null) {
                    requestServiceListener.onError(error);
                }

            }
        });
    }
}
