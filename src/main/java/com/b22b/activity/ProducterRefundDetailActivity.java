package com.b22b.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.adpter.ProducterRefundDeitailMessageAdapter;
import com.b22b.bean.ProducterRefundDeitailDataBean;
import com.business.activity.NegotiateRefundActivity;
import com.business.json.HttpCilent;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

import me.shihao.library.XRadioGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The producer's view of one after-sale refund (Global.getProducterRefundDetailURL); needs the
 * "refundId" extra, and "b2bOrderId" is only passed on to the negotiation screen. The producer can
 * agree (Global.producterconfirm), delete it, or negotiate (NegotiateRefundActivity, id 2).
 */
public class ProducterRefundDetailActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

    // Bound by ProducterRefundDetailActivity_ViewBinding (ButterKnife).
    TextView mTitle;
    TextView mTextview_hit;
    RelativeLayout mHead;
    RadioButton mBtnConfirm;
    RadioButton mBtnDelete;
    RadioButton mBtnIntervention;
    RadioButton mBtnConsult;
    RadioButton mBtnProcess;
    XRadioGroup mOnlySelecteOne;
    ListView mMessageListview;
    LinearLayout mActivityProducterRefundDetail;
    ImageView mImageRefundStatue;
    TextView mTexviewRefundStatue;
    LinearLayout mAboutFh;
    TextView mHitTextviewRefundReason;
    TextView mTextviewRefundReason;
    TextView mHitTextviewRefundStyle;
    TextView mTextviewRefundStyle;
    TextView mHitTextviewRefundHowMunch;
    TextView mTextviewRefundHowMunch;
    TextView mHitTextviewRefundTime;
    TextView mTextviewRefundTime;
    TextView mHitTextviewRefundMunber;
    TextView mTextviewRefundMunber;
    TextView mHitTextviewBeizhu;
    TextView mTextviewBeizhu;
    TextView mTextView_message;
    /**
     * Label string only; nothing in this class reads it.
     */
    private String TAG = "厂家退款详情";
    private String mRefundId;
    private CustomProgressDialog mPro;
    private GetProducterRefundDeitailData mGetAsy;
    private String mB2bOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_producter_refund_detail);
        ButterKnife.bind(this);
        // This instance is discarded; the dialog actually shown is the one from createDialog
        // below.
        new CustomProgressDialog(this);
        mPro = CustomProgressDialog.createDialog(this);
        mRefundId = this.getIntent().getStringExtra("refundId");
        mB2bOrderId = this.getIntent().getStringExtra("b2bOrderId");
        mPro.show();
        // The task reference is kept so a successful action can replace it with a fresh reload
        // task.
        mGetAsy = new GetProducterRefundDeitailData();
        // 获取退款详情数据
        mGetAsy.execute(mRefundId);
    }

    /**
     * One listener serves the back area and every action button; buttons are registered in
     * initData only when the server enables them.
     */
    @Override
    public void onClick(View view) {
        // Built for every click but only filled in for the consult and process cases.
        Intent sIntent = new Intent();
        switch (view.getId()) {
            case R.id.about_fh:
                this.finish();
                break;
            case R.id.btn_confirm:
                // Each action shows the dialog, and its task dismisses it from doInBackground; a
                // reload after success dismisses it the same way.
                mPro.show();
                ConfirmAsy confirmAsy = new ConfirmAsy();
                confirmAsy.execute(mRefundId);
                break;
            case R.id.btn_delete:
                mPro.show();
                DeleteAfterSaleAsy deleteAfterSaleAsy = new DeleteAfterSaleAsy();
                deleteAfterSaleAsy.execute(mRefundId);
                break;
            case R.id.btn_intervention:
                mPro.show();
                InterventionAsy interventionAsy = new InterventionAsy();
                interventionAsy.execute(mRefundId);
                break;
            case R.id.btn_consult:
                //跳入协商过程
                sIntent.setClass(this, NegotiateRefundActivity.class);
                sIntent.putExtra("refund_id", mRefundId);
                // Only the consult path sends the order id as "name"; the process path sends no
                // name.
                sIntent.putExtra("name", mB2bOrderId);
                // id 2 is the producer side of the negotiation screen.
                sIntent.putExtra("id", 2);
                sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(sIntent);
                break;
            case R.id.btn_process:
                //处理过程
                sIntent.setClass(this, NegotiateRefundActivity.class);
                sIntent.putExtra("refund_id", mRefundId);
                sIntent.putExtra("id", 2);
                sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(sIntent);
                break;
        }
    }

    /**
     * 初始化所有控件数据
     */
    private void initData(ProducterRefundDeitailDataBean.DataBean.B2bRefundOrderBean producterData) {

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
        // Assumes getRefund_remarks() is never null.
        mTextview_hit.setText(producterData.getRefund_remarks() == null ? "" : producterData.getRefund_remarks().getContent());
        // 按钮的展示
        if ("1".equals(producterData.getBtn_confirm())) {
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnConfirm.setText(getString(R.string.agree_refund));
            mBtnConfirm.setOnClickListener(this);
        } else {
            mBtnConfirm.setVisibility(View.GONE);
        }
        if ("1".equals(producterData.getBtn_intervention())) {
            mBtnIntervention.setVisibility(View.VISIBLE);
            mBtnIntervention.setText(getString(R.string.shenqing_jieru));
            mBtnIntervention.setOnClickListener(this);
        } else {
            mBtnIntervention.setVisibility(View.GONE);
        }
        if ("1".equals(producterData.getBtn_delete())) {
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnDelete.setText(getString(R.string.delete));
            mBtnDelete.setOnClickListener(this);
        } else {
            mBtnDelete.setVisibility(View.GONE);
        }
        if ("1".equals(producterData.getBtn_consult())) {
            mBtnConsult.setVisibility(View.VISIBLE);
            mBtnConsult.setText(getString(R.string.xieshang));
            mBtnConsult.setOnClickListener(this);
        } else {
            mBtnConsult.setVisibility(View.GONE);
        }
        if ("1".equals(producterData.getBtn_process())) {
            mBtnProcess.setVisibility(View.VISIBLE);
            mBtnProcess.setText(getString(R.string.shouhou_jingcheng));
            mBtnProcess.setOnClickListener(this);
        } else {
            mBtnProcess.setVisibility(View.GONE);
        }

        // 初始化订单信息
        List<ProducterRefundDeitailDataBean.DataBean.B2bRefundOrderBean.B2bRefundOrderProductsBean>
                messageList = producterData.getB2b_refund_order_products();
        // A new adapter is built on every reload instead of updating the old one.
        ProducterRefundDeitailMessageAdapter producterRefundAdapter = new
                ProducterRefundDeitailMessageAdapter(ProducterRefundDetailActivity.this, messageList);
        mMessageListview.setAdapter(producterRefundAdapter);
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
        // The refund number comes from the response, not from mRefundId.
        mTextviewRefundMunber.setText(producterData.getB2b_refund_order_id());
    }

    /**
     * 获取退款详情
     */
    class GetProducterRefundDeitailData extends AsyncTask<String, Integer, ProducterRefundDeitailDataBean> {

        @Override
        protected ProducterRefundDeitailDataBean doInBackground(String... strings) {
            String refundId = strings[0];
            // The id is appended to the URL without encoding; a null id turns into the text
            // "null".
            String getDetailURL = Global.getProducterRefundDetailURL + refundId;
            String result = Httpconection.HttpClientGet(ProducterRefundDetailActivity.this, getDetailURL);
            // Dismissed before the response is parsed, so the dialog closes even when parsing
            // yields null and nothing is shown.
            mPro.dismiss();
            ProducterRefundDeitailDataBean customerRefunedDetailBean = JsonXutil.getJsonInstance().getProducterRefunedDetailBean(result);
            return customerRefunedDetailBean;
        }

        @Override
        protected void onPostExecute(ProducterRefundDeitailDataBean customerRufundDetailDateBean) {
            super.onPostExecute(customerRufundDetailDateBean);
            // A null bean leaves the screen unbound with no message; getData() and
            // getB2b_refund_order() are still assumed non-null once the bean exists.
            if (customerRufundDetailDateBean != null) {
                ProducterRefundDeitailDataBean.DataBean.B2bRefundOrderBean b2b_refund_order =
                        customerRufundDetailDateBean.getData().getB2b_refund_order();
                initData(b2b_refund_order);
            }

        }
    }

    /**
     * 同意退款
     */
    class ConfirmAsy extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            String refundId = strings[0];
            String confirmURL = Global.producterconfirm + refundId;
            String result = null;
            try {
                // The request has no body; a failure leaves result null, so onPostExecute does
                // nothing.
                result = HttpCilent.Httppost(ProducterRefundDetailActivity.this, confirmURL, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPro.dismiss();
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String logged_in = jsonObject.getString("logged_in");
                    String success = jsonObject.getString("success");
                    if ("true".equals(logged_in) && "true".equals(success)) {
                        ToastUtil.Toast(R.string.success);
                        // 一个 AsyncTask 只能执行一次，重新加载需新建
                        mGetAsy = new GetProducterRefundDeitailData();
                        mGetAsy.execute(mRefundId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除售后
     */
    class DeleteAfterSaleAsy extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            String refunId = strings[0];
            String deleteURL = Global.producterDeletAfterSale + refunId;
            String resultData = null;
            try {
                resultData = Httpconection.httpDelete(ProducterRefundDetailActivity.this, deleteURL);
                // Only reached when the request does not throw; on an exception the dialog stays
                // open.
                mPro.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.getString("success");
                    String logged_in = jsonObject.getString("logged_in");
                    if ("true".equals(logged_in) && "true".equals(success)) {
                        mGetAsy = new GetProducterRefundDeitailData();
                        mGetAsy.execute(mRefundId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 提出申请客服介入
     */
    class InterventionAsy extends AsyncTask<String, Integer, String> {
        /**
         * Stored as a field but used only inside one run, since each click creates a new task.
         */
        private String mResult;

        @Override
        protected String doInBackground(String... strings) {
            String refundId = strings[0];
            String interventionURL = Global.producterconfirm + refundId;
            try {
                mResult = HttpCilent.Httppost(ProducterRefundDetailActivity.this, interventionURL, null);
                // As with delete, an exception skips this dismiss and the dialog stays open.
                mPro.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mResult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.getString("success");
                    String logged_in = jsonObject.getString("logged_in");
                    if ("true".equals(logged_in) && "true".equals(success)) {
                        mGetAsy = new GetProducterRefundDeitailData();
                        mGetAsy.execute(mRefundId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
