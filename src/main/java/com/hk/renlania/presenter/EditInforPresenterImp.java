/*
 * Sends shop-editing requests and passes their outcomes to a view listener. Each public operation
 * asks EditInforImp for a ready JsonObjectRequest and hands it to addQueue, which creates the
 * shared Volley queue on first use and reuses it until onCancleQueue. EditInforImp holds this
 * presenter as its RequestInforListener, so results come back through the on* callbacks. Each
 * callback forwards to the matching EditInforListener method only when a listener was supplied;
 * with a null listener the result is dropped.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import com.android.modle.bean.business.ShopBean;
import com.hk.renlania.lib.interfaces.EditInforListener;
import com.hk.renlania.modle.EditInforImp;

import org.json.JSONObject;

public class EditInforPresenterImp extends EditInforPresenter implements EditInforImp.RequestInforListener {
    /**
     * Created during field initialisation, before the constructor body stores the listener, and
     * keeps this presenter as the target of its result callbacks.
     */
    private EditInforImp editInforImp = new EditInforImp(this);
    private EditInforListener editInforListener;

    public EditInforPresenterImp(Context mContext, EditInforListener editInforListener) {
        super(mContext);
        this.editInforListener = editInforListener;
    }

    @Override
    public void upInforData(String shop_id, JSONObject jsonObject) {
        addQueue(editInforImp.requestUpData(shop_id, jsonObject));
    }


    @Override
    public void getShopInfor(String shop_id) {
        addQueue(editInforImp.requestShopinfor(shop_id));
    }

    @Override
    public void deleteImage(String image_id) {
        addQueue(editInforImp.requestDeleteImage(image_id));
    }

    @Override
    public void onError(String error) {
        if (editInforListener != null) {
            editInforListener.setError(error);
        }
    }

    @Override
    public void onUpDataSuccess(ShopBean shopBean) {
        if (editInforListener != null) {
            editInforListener.setUpDataSuccess(shopBean);
        }
    }

    @Override
    public void onGetShopinfor(ShopBean shopBean) {
        if (editInforListener != null) {
            editInforListener.setShopInfor(shopBean);
        }
    }

    @Override
    public void onDeleteSuccess() {
        if (editInforListener != null) {
            editInforListener.setDeleteSuccess();
        }
    }
}
