/*
 * Loads one page of the current customer's shop history and passes either the parsed ShopHistory
 * or the error string to the listener held since construction. The customer id is read from
 * MainApplication when the request is built, not stored here.
 */
package com.hk.renlania.modle;

import com.android.modle.BeanUtil;
import com.android.modle.bean.business.ShopHistory;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.app.MainApplication;
import com.hk.renlania.ApiManager;
import com.hk.renlania.network.util.Global;

import org.json.JSONObject;

/**
 * 我的足迹
 */

public class MyShopHistoryImp implements MyShopHistoryModle {

    private RequestShopHistoryListener requestShopHistoryListener;

    public interface RequestShopHistoryListener {
        void requestSuccess(ShopHistory history);

        void requestError(String error);
    }

    public MyShopHistoryImp(RequestShopHistoryListener requestShopHistoryListener) {
        this.requestShopHistoryListener = requestShopHistoryListener;
    }

    /**
     * 我的历史记录
     *
     * @param START 起始数
     * @param LIMIT 规定数
     */
    @Override
    public JsonObjectRequest getMyShopHistory(int START, int LIMIT) {

        // With customer id 5, start 20 and limit 10, the tail is 5&start=20&limit=10. The paging
        // numbers are passed through unchecked.
        String url = Global.getMyfootprint + MainApplication.getInstance().getCustomer_id()
                + "&start=" + START + "&limit=" + LIMIT;


        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject data) {

                if (requestShopHistoryListener != null) {
                    // The whole response body goes to BeanUtil; nothing is parsed when no listener
                    // is set.
                    requestShopHistoryListener.requestSuccess(BeanUtil.getInstance().shopHistory(data.toString()));
                }
            }

            @Override
            public void onError(String error) {

                if (requestShopHistoryListener != null) {
                    requestShopHistoryListener.requestError(error);
                }
            }
        });
    }
}
