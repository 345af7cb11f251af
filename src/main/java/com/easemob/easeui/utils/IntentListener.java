package com.easemob.easeui.utils;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 传递商品信息的回调
 */
public interface IntentListener {

    /**
     * 要发送的商品的名称
     * 要发送的商品的图片
     * 要发送的商品的价格
     */
    void setListener(TextView tvgoods_name,
                     ImageView imggoods_image,
                     TextView tvgoods_price);

}
