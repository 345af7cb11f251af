package com.hk.renlania.modle;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * 编辑服务
 */

public interface MyServiceEditModle {

    //服务搜索
    JsonObjectRequest requestSearch(String category_name);


    //商品信息
    JsonObjectRequest requestProduct(String shop_product_id);

    //添加商品
    JsonObjectRequest requestAddProduct(JSONObject jsonObject);

    //删除图片
    JsonObjectRequest requestDeleteImages(String shop_product_id, String image_id);

    //修改商品更新信息
    JsonObjectRequest requestModifyProduct(String shop_product_id, JSONObject jsonObject);

}
