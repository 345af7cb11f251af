/*
 * Fills the shared after-sale detail screen with a producer's refund by overriding its hooks: the
 * layout, the detail, confirm, delete and intervention endpoints, the negotiate side, and how a
 * reply becomes a refund object. detailOf parses the raw reply and returns the refund order or
 * null. show expects exactly that object; it casts it and writes the status icon, action buttons,
 * product list and labelled fields.
 */
package com.b22b.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.adpter.ProducterRefundDeitailMessageAdapter;
import com.b22b.bean.ProducterRefundDeitailDataBean;
import com.example.util.GlideUtil;
import com.hk.renlania.network.util.Global;

/**
 * The producer's view of one after-sale refund (Global.getProducterRefundDetailURL): the buyer's
 * detail screen with the producer's layout, routes and refund bean. The producer can agree
 * (Global.producterconfirm), delete it, ask the platform to intervene, or negotiate
 * (NegotiateRefundActivity, id 2).
 */
public class ProducterRefundDetailActivity extends CustomerAfterSaleDetailActivity {

    // Bound by ProducterRefundDetailActivity_ViewBinding (ButterKnife) with the views shared with the buyer's screen.
    TextView mTitle;
    /**
     * These views exist only in the producer layout. The other views used in show, such as
     * mAboutFh and the refund reason and amount fields, are inherited.
     */
    TextView mTextview_hit;
    ListView mMessageListview;
    TextView mHitTextviewRefundStyle;
    TextView mTextviewRefundStyle;
    TextView mHitTextviewBeizhu;
    TextView mTextviewBeizhu;
    TextView mTextView_message;

    @Override
    protected int layout() {
        return R.layout.b2b_activity_producter_refund_detail;
    }

    @Override
    protected String detailUrl() {
        return Global.getProducterRefundDetailURL;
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
        // Unlike the other endpoints, this one is built by appending "/intervene/" to the producer
        // refund path.
        return Global.producterRefund + "/intervene/";
    }

    @Override
    protected int negotiateSide() {
        return 2;
    }

    @Override
    protected Object detailOf(String result) {
        // Returns null when the parser gives no bean; otherwise it unwraps data down to the refund
        // order.
        ProducterRefundDeitailDataBean bean = JsonXutil.getJsonInstance().getProducterRefunedDetailBean(result);
        return bean == null ? null : bean.getData().getB2b_refund_order();
    }

    @Override
    protected void show(Object refund) {
        // The cast holds only while detailOf returns this bean type, so changing one means
        // changing the other.
        ProducterRefundDeitailDataBean.DataBean.B2bRefundOrderBean producterData = (ProducterRefundDeitailDataBean.DataBean.B2bRefundOrderBean) refund;
        mTitle.setText(R.string.refund_deails);
        mAboutFh.setOnClickListener(this);
        // 退款结果展示
        if (getString(R.string.my_donation_already_finish).equals(producterData.getStatus())) {
            GlideUtil.imageLoadDrawable(mImageRefundStatue, R.drawable.b2b_refunded_success);
        } else if (getString(R.string.refunding).equals(producterData.getStatus())) {
            GlideUtil.imageLoadDrawable(mImageRefundStatue, R.drawable.b2b_refunding);
        } else {
            GlideUtil.imageLoadDrawable(mImageRefundStatue, R.drawable.b2b_refund_failed);
        }
        mTexviewRefundStatue.setText(producterData.getStatus_name());
        // Remarks may be absent; then the hint is cleared to an empty string instead of keeping
        // its earlier text.
        mTextview_hit.setText(producterData.getRefund_remarks() == null ? "" : producterData.getRefund_remarks().getContent());
        // the producer's confirm button agrees to the refund
        showButtons(producterData.getBtn_confirm(), R.string.agree_refund, producterData.getBtn_intervention(),
                producterData.getBtn_delete(), producterData.getBtn_consult(), producterData.getBtn_process());
        // Each show call builds a new adapter, which replaces any earlier product list.
        mMessageListview.setAdapter(new ProducterRefundDeitailMessageAdapter(this, producterData.getB2b_refund_order_products()));
        mTextView_message.setText(getString(R.string.refund_message));
        mHitTextviewRefundReason.setText(getString(R.string.refund_reason));
        mTextviewRefundReason.setText(producterData.getRefund_reason());
        mTextviewRefundStyle.setText(producterData.getRefund_type_name());
        mTextviewBeizhu.setText(producterData.getCustomer_remarks());
        mHitTextviewRefundHowMunch.setText(getString(R.string.refund_amount));
        mTextviewRefundHowMunch.setText(producterData.getTotal_format());
        mHitTextviewRefundTime.setText(getString(R.string.b2b_refund_time));
        mTextviewRefundTime.setText(producterData.getDate_added());
        mHitTextviewRefundMunber.setText(getString(R.string.b2b_refund_number));
        mTextviewRefundMunber.setText(producterData.getB2b_refund_order_id());
    }
}
