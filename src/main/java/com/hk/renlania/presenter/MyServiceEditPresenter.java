/*
 * Declares the product-editing operations: keyword search, loading one product, adding, modifying
 * and removing an image. Each is later queued through BasePresenter.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import org.json.JSONObject;

public abstract class MyServiceEditPresenter extends BasePresenter {
    public MyServiceEditPresenter(Context mContext) {
        super(mContext);
    }

    public abstract void getSearch(String keywords);

    public abstract void getProduct(String product_id);

    public abstract void getAddProduct(JSONObject jsonObject);

    public abstract void getDelectImage(String shop_product_id, String image_id);

    public abstract void getModifyProduct(String shop_product_id, JSONObject jsonObject);
}
