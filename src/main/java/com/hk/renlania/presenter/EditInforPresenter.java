/*
 * Declares the shop-editing operations a presenter must offer; each subclass turns them into
 * requests sent through the queue inherited from BasePresenter.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import org.json.JSONObject;

public abstract class EditInforPresenter extends BasePresenter {

    public EditInforPresenter(Context mContext) {
        super(mContext);
    }

    public abstract void upInforData(String shop_id, JSONObject jsonObject);

    public abstract void getShopInfor(String shop_id);

    public abstract void deleteImage(String image_id);
}
