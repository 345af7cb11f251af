package com.hk.renlania.modle;

import com.android.volley.toolbox.JsonObjectRequest;

/**
 * 我的商家收藏
 */

public interface MyShopFavorityModle {

    //全部商家或者分类商家
    JsonObjectRequest requestMyFavority(String customer_id, int start, int limit, String category_id);

    //取消收藏
    JsonObjectRequest cancleMyFavority(String shop_id, int item);

    //取消推送
    JsonObjectRequest deletePush(String pushid, String shop_id);
}
