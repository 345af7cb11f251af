/*
 * Contract for loading a customer's shop, loading shop categories, and posting a push id.
 */
package com.hk.renlania.modle;

import com.android.volley.toolbox.JsonObjectRequest;

public interface MyBusinessInforModle {

    JsonObjectRequest requestShopInfor(String customer_id);

    JsonObjectRequest requestShopCategory();

    JsonObjectRequest requestPushId(String push_id,String shop_id);
}
