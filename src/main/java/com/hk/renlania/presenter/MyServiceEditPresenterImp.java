/*
 * Carries out product editing by asking MyServiceEditImp for each request and queueing it with
 * addQueue. All calls share one lazily built Volley queue until onCancleQueue releases it, and a
 * later call then builds a new one. Results come back through RequestEditListener because the
 * model was constructed with this presenter. Each result is forwarded to the matching
 * MyServiceEditListener method when a listener exists. Add, modify and image delete report success
 * without data, while search and product load deliver a Search or ShopProductsBean.
 */
package com.hk.renlania.presenter;

import android.content.Context;

import com.android.modle.bean.business.Search;
import com.android.modle.bean.business.ShopProductsBean;
import com.hk.renlania.lib.interfaces.MyServiceEditListener;
import com.hk.renlania.modle.MyServiceEditImp;

import org.json.JSONObject;

public class MyServiceEditPresenterImp extends MyServiceEditPresenter implements MyServiceEditImp.RequestEditListener {
    /**
     * Holds this presenter from field initialisation onward; the listener is assigned only
     * afterwards in the constructor.
     */
    private MyServiceEditImp myServiceEditImp = new MyServiceEditImp(this);
    private MyServiceEditListener myServiceEditListener;

    public MyServiceEditPresenterImp(Context mContext, MyServiceEditListener myServiceEditListener) {
        super(mContext);
        this.myServiceEditListener = myServiceEditListener;
    }


    @Override
    public void getSearch(String keywords) {
        addQueue(myServiceEditImp.requestSearch(keywords));
    }

    /**
     * The parameter goes to requestProduct as the shop product id, although the abstract
     * declaration names it product_id.
     */
    @Override
    public void getProduct(String shop_product_id) {
        addQueue(myServiceEditImp.requestProduct(shop_product_id));
    }

    @Override
    public void getAddProduct(JSONObject jsonObject) {
        addQueue(myServiceEditImp.requestAddProduct(jsonObject));
    }

    @Override
    public void getDelectImage(String shop_product_id, String image_id) {
        // Both ids go to requestDeleteImages in the same order they are received.
        addQueue(myServiceEditImp.requestDeleteImages(shop_product_id, image_id));
    }

    @Override
    public void getModifyProduct(String shop_product_id, JSONObject jsonObject) {
        addQueue(myServiceEditImp.requestModifyProduct(shop_product_id, jsonObject));
    }

    /**
     * The only callback here that carries a product, which reaches the view through setProduct.
     */
    @Override
    public void onSuccess(ShopProductsBean shopProductsBean) {
        if (myServiceEditListener != null) {
            myServiceEditListener.setProduct(shopProductsBean);
        }
    }

    @Override
    public void onAddSuccess() {
        if (myServiceEditListener != null) {
            myServiceEditListener.setAddSuccess();
        }
    }

    @Override
    public void onSearch(Search search) {
        if (myServiceEditListener != null) {
            myServiceEditListener.setSearch(search);
        }
    }

    @Override
    public void onModifySuccess() {
        if (myServiceEditListener != null) {
            myServiceEditListener.setModifySuccess();
        }
    }

    /**
     * Forwarded under a different name, setDeleteImageSuccess, so view code must implement that
     * method, not a plain delete callback.
     */
    @Override
    public void onDeleteSuccess() {
        if (myServiceEditListener != null) {
            myServiceEditListener.setDeleteImageSuccess();
        }
    }


    @Override
    public void onError(String error) {
        if (myServiceEditListener != null) {
            myServiceEditListener.setError(error);
        }
    }
}
