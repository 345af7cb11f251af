/*
 * Wraps the product-editing endpoints: searching categories, loading one product, adding a
 * product, modifying it and deleting one of its images. Each method builds a URL from a base in
 * Global, asks ApiManager for a GET, POST or DELETE JsonObjectRequest, and returns it without
 * waiting for a reply. Every callback forwards to the RequestEditListener given in the
 * constructor, checking for null when the response arrives. Search and product loads are parsed
 * through BeanUtil first, while add, modify and delete report only that they succeeded. All
 * failures share one onError path.
 */
package com.hk.renlania.modle;

import com.android.modle.BeanUtil;
import com.android.modle.bean.business.Search;
import com.android.modle.bean.business.ShopProductsBean;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hk.renlania.ApiManager;
import com.hk.renlania.network.util.Global;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 编辑服务
 */
public class MyServiceEditImp implements MyServiceEditModle {

    /**
     * Public and mutable, so it can be swapped or cleared after construction. Each callback reads
     * it only when the response arrives, so clearing it mutes any request still in flight.
     */
    public RequestEditListener requestEditListener;

    /**
     * Callback set for the screen. Success methods are split by operation, but every operation
     * reports failure through onError with the error string from ApiManager.
     */
    public interface RequestEditListener {
        void onSuccess(ShopProductsBean shopProductsBean);

        void onAddSuccess();

        void onDeleteSuccess();

        void onModifySuccess();

        void onError(String code);

        void onSearch(Search search);
    }

    public MyServiceEditImp(RequestEditListener requestEditListener) {

        this.requestEditListener = requestEditListener;
    }

    @Override
    public JsonObjectRequest requestSearch(String category_name) {

        // Only surrounding whitespace is trimmed; the name is URL-encoded into the query. A null
        // name throws here before any request is built.
        String url = Global.search_server_q + URLEncoder.encode(category_name.trim());

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {

                if (requestEditListener != null) {
                    // Hands the whole response body, as a string, to BeanUtil for parsing into a
                    // Search.
                    requestEditListener.onSearch(BeanUtil.getInstance().mSearch(result.toString()));

                }

            }

            @Override
            public void onError(String error) {
                if (requestEditListener != null) {
                    requestEditListener.onError(error);
                }
            }
        });

    }

    /**
     * 商品信息
     */
    @Override
    public JsonObjectRequest requestProduct(String shop_product_id) {

        String url = Global.modify_server_1 + shop_product_id;

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {

                // getJSONObject throws JSONException when shop_product is missing or is not an
                // object, and then the listener is skipped. Parsing runs even if no listener is
                // set.
                ShopProductsBean shopProductsBean = BeanUtil.getInstance()
                        .shopProductsBean(result.getJSONObject("shop_product").toString());
                if (requestEditListener != null) {
                    requestEditListener.onSuccess(shopProductsBean);
                }

            }

            @Override
            public void onError(String error) {

                if (requestEditListener != null) {
                    requestEditListener.onError(error);
                }
            }
        });

    }

    /**
     * 添加商品
     *
     * @param jsonObject 上传参数
     */
    @Override
    public JsonObjectRequest requestAddProduct(JSONObject jsonObject) {

        String url = Global.add_server;

        return ApiManager.requestPostJson(url, jsonObject, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {

                if (requestEditListener != null) {
                    // The response body is ignored; success here only means the POST completed.
                    requestEditListener.onAddSuccess();
                }

            }

            @Override
            public void onError(String error) {

                if (requestEditListener != null) {
                    requestEditListener.onError(error);
                }
            }
        });
    }

    /**
     * 删除图片
     *
     * @param shop_product_id shop_product_id
     * @param image_id        image_id
     */
    @Override
    public JsonObjectRequest requestDeleteImages(String shop_product_id, String image_id) {

        // The base is joined to the product id with no separator, so any slash must already end
        // Global.deleteImage. For example, ids 7 and 3 append 7/3.
        String url = Global.deleteImage + shop_product_id + "/" + image_id;

        return ApiManager.requestDeleteJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {

                if (requestEditListener != null) {
                    requestEditListener.onDeleteSuccess();
                }

            }

            @Override
            public void onError(String error) {

                if (requestEditListener != null) {
                    requestEditListener.onError(error);
                }

            }
        });
    }

    /**
     * 修改商品更新信息
     *
     * @param shop_product_id shop_product_id
     * @param jsonObject      上传参数
     */
    @Override
    public JsonObjectRequest requestModifyProduct(String shop_product_id, JSONObject jsonObject) {

        // Modifying reuses the add endpoint with the product id as an extra path segment and still
        // posts the body. For example, id 42 appends /42.
        String url = Global.add_server + "/" + shop_product_id;

        return ApiManager.requestPostJson(url, jsonObject, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {

                if (requestEditListener != null) {
                    requestEditListener.onModifySuccess();
                }

            }

            @Override
            public void onError(String error) {

                if (requestEditListener != null) {
                    requestEditListener.onError(error);
                }

            }
        });
    }

}
