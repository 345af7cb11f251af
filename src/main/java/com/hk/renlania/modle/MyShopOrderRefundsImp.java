/*
 * Wraps the refund endpoints under Global.refund: paging the refund list, asking for intervention
 * on a refund, and cancelling one. Each method returns its JsonObjectRequest, and the outcome
 * reaches the listener fixed in the constructor. Only the list call parses a body, into
 * ShopOrderRefunds.
 */
package com.hk.renlania.modle;

import com.android.modle.BeanUtil;
import com.android.modle.bean.business.ShopOrderRefunds;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hk.renlania.ApiManager;
import com.hk.renlania.network.util.Global;

import org.json.JSONObject;

/**
 * 退款列表
 */

public class MyShopOrderRefundsImp implements MyShopOrderRefundsModle {

    /**
     * Private and set only in the constructor. A null listener makes every callback a no-op.
     */
    private RequestRefundListener requestRefundListener;

    public interface RequestRefundListener {
        void onRequestSuccess(ShopOrderRefunds refunds);

        void onApplyJoin();

        void onCancleSuccess();

        void onError(String error);
    }

    public MyShopOrderRefundsImp(RequestRefundListener requestRefundListener) {
        this.requestRefundListener = requestRefundListener;
    }


    /**
     * 退款列表
     *
     * @param START 开始数
     * @param LIMIT 规定数
     */
    @Override
    public JsonObjectRequest getShopOrderRefunds(int START, int LIMIT) {

        // Start 20 and limit 10 give Global.refund followed by ?start=20&limit=10. Because the
        // query string starts here, the base must not carry one of its own.
        String url = Global.refund + "?start=" + START + "&limit=" + LIMIT;

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject data) {

                if (requestRefundListener != null) {
                    // The body is parsed by BeanUtil only when a listener exists.
                    requestRefundListener.onRequestSuccess(BeanUtil.getInstance().shopOrderRefunds(data.toString()));
                }
            }

            @Override
            public void onError(String error) {

                if (requestRefundListener != null) {
                    requestRefundListener.onError(error);
                }
            }
        });
    }

    /**
     * 申请介入退款
     */
    @Override
    public JsonObjectRequest applyJoin(String refund_id) {

        // Intervention is requested with a GET that carries the refund id in the path; the reply
        // body is not read.
        String url = Global.refund + "/intervene/" + refund_id;

        return ApiManager.requestGetJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject data) {

                if (requestRefundListener != null) {
                    requestRefundListener.onApplyJoin();
                }

            }

            @Override
            public void onError(String error) {

                if (requestRefundListener != null) {
                    requestRefundListener.onError(error);
                }

            }
        });
    }

    /**
     * 取消退款
     */
    @Override
    public JsonObjectRequest cancleRefund(String refund_id) {

        // Cancelling uses DELETE on the cancel path. Success carries no data, so the listener
        // learns only that the request finished.
        String url = Global.refund + "/cancel/" + refund_id;

        return ApiManager.requestDeleteJson(url, new ApiManager.ConnectionListener() {
            @Override
            public void onSuccess(JSONObject data) {

                if (requestRefundListener != null) {
                    requestRefundListener.onCancleSuccess();
                }

            }

            @Override
            public void onError(String error) {

                if (requestRefundListener != null) {
                    requestRefundListener.onError(error);
                }

            }
        });
    }
}
