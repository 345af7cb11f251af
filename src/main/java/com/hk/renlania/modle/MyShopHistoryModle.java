package com.hk.renlania.modle;

import com.android.volley.toolbox.JsonObjectRequest;

/**
 * 历史记录
 */

public interface MyShopHistoryModle {

    //我的历史记录
    JsonObjectRequest getMyShopHistory(int start, int limit);
}
