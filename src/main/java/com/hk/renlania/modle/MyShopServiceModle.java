package com.hk.renlania.modle;

import com.android.volley.toolbox.JsonObjectRequest;

/**
 * 商家服务列表
 */

public interface MyShopServiceModle {

    //服务列表
    JsonObjectRequest requestServices(String shop_id);

    //删除服务
    JsonObjectRequest requestDeleteServices(String shop_product_id, int position);

    //上架
    JsonObjectRequest requestOnlineServices(String shop_product_id, int position);

    //下架
    JsonObjectRequest requestOfflineServices(String shop_product_id, int position);
}
