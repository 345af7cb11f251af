/*
 * View-side callbacks for the business screen: shop carts, shop info or a no-shop signal, shop
 * categories, a completed push-id post carrying its shop id, and errors.
 */
package com.hk.renlania.lib.interfaces;

import com.android.modle.bean.business.BusinessInfor;
import com.android.modle.bean.business.ShopBean;
import com.android.modle.bean.business.ShopCategory;

import java.util.List;

public interface MyBussinessListener {


    void setShopCart(List<BusinessInfor.ShopCartsBean> data);

    void setShopInfor(ShopBean data);

    void setError(String error);

    void setNoShop();

    void setShopCategory(ShopCategory data);

    void setPushSuccess(String shop_id);
}
