/*
 * Reuses the buyer's after-sale list screen for the producer by overriding its hooks. The URL
 * hooks supply the producer's routes, and refundsOf parses a reply into the producer's refund
 * list. newAdapter builds the producer's cards but forwards every button and tap to the handlers
 * the buyer screen passes in. addData and changeState cast the base screen's adapter field, so
 * that field must hold the adapter newAdapter made.
 */
package com.b22b.activity;

import android.support.v7.widget.RecyclerView;

import com.b22b.Utils.JsonXutil;
import com.b22b.adpter.CustomerAfterSaleAdapter;
import com.b22b.adpter.ProducterAfterSaleAdapter;
import com.b22b.bean.ProducterrAfterSaleBean;
import com.hk.renlania.network.util.Global;

import java.util.List;

/**
 * 厂家售後服務: the refund requests on the producer's orders (Global.producterRefund). The buyer's
 * list screen with the producer's routes, cards and detail screen: the card's confirm button
 * agrees to the refund, and intervention asks the platform to step in.
 */
public class ProducterAfterSalesActivity extends CustomerAfterSaleActivity {

    @Override
    protected String refundListUrl() {
        return Global.producterRefund;
    }

    @Override
    protected String confirmUrl() {
        return Global.producterconfirm;
    }

    @Override
    protected String deleteUrl() {
        return Global.producterDeletAfterSale;
    }

    @Override
    protected String interventionUrl() {
        // The intervention route is built on the refund list route: for example, a refund route
        // "R" gives "R/intervene/".
        return Global.producterRefund + "/intervene/";
    }

    @Override
    protected int negotiateSide() {
        return 2;
    }

    @Override
    protected Class<?> detailScreen() {
        return ProducterRefundDetailActivity.class;
    }

    @Override
    protected List<?> refundsOf(String result) {
        ProducterrAfterSaleBean bean = JsonXutil.getProducterAfterSaleBean(result);
        // A reply that does not parse gives null for the whole list, and the base screen receives
        // that null unchanged.
        return bean == null ? null : bean.getData().getB2b_refund_orders();
    }

    /** The producer's cards, whose buttons and taps go to the buyer screen's handlers. */
    @SuppressWarnings("unchecked")
    @Override
    protected RecyclerView.Adapter newAdapter(List<?> list, final CustomerAfterSaleAdapter.BottomRadioButtonListner listener) {
        // The unchecked cast holds only for a list that came from refundsOf.
        ProducterAfterSaleAdapter adapter = new ProducterAfterSaleAdapter(this, (List<ProducterrAfterSaleBean.DataBean.B2bRefundOrdersBean>) list, false);
        adapter.setBottomRadioButtonListner(new ProducterAfterSaleAdapter.BottomRadioButtonListner() {
            public void setBtnProcessListener(String refundId, int position, String b2bOrderId) {
                listener.setBtnProcessListener(refundId, position, b2bOrderId);
            }

            public void setBtnDeletListener(String refundId, int position) {
                listener.setBtnDeletListener(refundId, position);
            }

            public void setBtnConfirmListener(String refundId, int position) {
                listener.setBtnConfirmListener(refundId, position);
            }

            public void setBtnConsultListener(String refundId, int position, String b2bOrderId) {
                listener.setBtnConsultListener(refundId, position, b2bOrderId);
            }

            public void setBtnInterventionListener(String refundId, int position) {
                listener.setBtnInterventionListener(refundId, position);
            }

            // Item taps go to the buyer listener's setCustomerListviewListener, which is the only
            // method whose name differs between the two listener types.
            public void setListviewOnitemListener(String refundId, String b2bOrderId) {
                listener.setCustomerListviewListener(refundId, b2bOrderId);
            }
        });
        return adapter;
    }

    /**
     * The list is cast without a check, so it must come from refundsOf; isClean is passed on
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void addData(List<?> list, boolean isClean) {
        ((ProducterAfterSaleAdapter) mProducterAfterSaleAdapter).addData((List<ProducterrAfterSaleBean.DataBean.B2bRefundOrdersBean>) list, isClean);
    }

    /**
     * Passes the state on to the card adapter through the same cast.
     */
    @Override
    protected void changeState(int state) {
        ((ProducterAfterSaleAdapter) mProducterAfterSaleAdapter).changeState(state);
    }
}
