/*
 * View-side callbacks for shop edits: updated shop, fetched shop info, image deletion, or error.
 */
package com.hk.renlania.lib.interfaces;

import com.android.modle.bean.business.ShopBean;

public interface EditInforListener {


    void setUpDataSuccess(ShopBean data);

    void setError(String error);

    void setDeleteSuccess();
    
    void setShopInfor(ShopBean data);
}
