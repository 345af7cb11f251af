/*
 * Reuses the order detail screen for the producer by overriding its three hooks: the id comes from
 * another extra, the fees button is left unset, and the detail is fetched from the producer's
 * route.
 */
package com.b22b.activity;

import com.b22b.Utils.JsonXutil;
import com.b22b.bean.customerDetailBean;
import com.hk.renlania.network.util.Global;

import java.util.List;

/**
 * The producer's view of one B2B order (GET Global.producterDetailURL + id): consignee, products,
 * totals, deposit and balance, and the dated steps. The order id comes in the extra "b2b_product_id".
 */
public class ProducterOrderDetailActivity extends CustomerOrderDetailActivity {

    @Override
    protected String orderIdExtra() {
        return "b2b_product_id";
    }

    /**
     * Left empty, so no click listener is set and the fee screen is never opened from here.
     */
    @Override
    protected void setUpFees() {
    }

    @Override
    protected List<customerDetailBean> loadDetail() {
        // Called from the base screen's GetDetail on a background thread; the parsed list goes
        // through the same onPostExecute and initData.
        return JsonXutil.getJsonInstance().getProducterJXData(this, Global.producterDetailURL + mOrderId);
    }
}
