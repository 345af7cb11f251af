package com.hk.renlania.modle;

import com.android.volley.toolbox.JsonObjectRequest;

/**
 * 退款列表
 */

public interface MyShopOrderRefundsModle {

    //退款列表
    JsonObjectRequest getShopOrderRefunds(int start, int limit);

    //申请介入退款
    JsonObjectRequest applyJoin(String refund_id);

    //取消退款
    JsonObjectRequest cancleRefund(String refund_id);

}
