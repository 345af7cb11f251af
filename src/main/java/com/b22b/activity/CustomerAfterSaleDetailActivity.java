/*
 * Shows one after-sale refund's details and lets the user act on it. onCreate reads the refund id
 * and order id from the launching intent, shows the progress dialog and starts
 * GetProducterRefundDeitailData, which fetches detailUrl() plus the id, parses the reply through
 * detailOf and passes the result to show, which fills the views through initData and showButtons.
 * The confirm, delete and intervention clicks each start their own AsyncTask against the matching
 * URL hook. When a reply has both "logged_in" and "success" equal to "true", that task starts a
 * fresh detail task, so the status and buttons reload from the server. The URL, side and parsing
 * methods are protected hooks, so a subclass can run the same flow with other routes and beans.
 */
package com.b22b.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravimex.global2buy.R;
import com.b22b.Utils.JsonXutil;
import com.b22b.adpter.CustomerRefundDeitailMessageAdapter;
import com.b22b.base.CustomerRufundDetailDateBean;
import com.business.activity.NegotiateRefundActivity;
import com.business.json.HttpCilent;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

import me.shihao.library.XRadioGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the back area and every action button go through the
 * one onClick switch on view id.
 */
public class CustomerAfterSaleDetailActivity extends SystemBlueFragmentActivity implements View.OnClickListener {

    @BindView(R.id.about_fh)
    LinearLayout mAboutFh;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.head)
    RelativeLayout mHead;
    @BindView(R.id.image_refund_statue)
    ImageView mImageRefundStatue;
    @BindView(R.id.texview_refund_statue)
    TextView mTexviewRefundStatue;
    @BindView(R.id.textview_hit)
    TextView mTextviewHit;
    @BindView(R.id.btn_confirm)
    RadioButton mBtnConfirm;
    @BindView(R.id.btn_delete)
    RadioButton mBtnDelete;
    @BindView(R.id.btn_intervention)
    RadioButton mBtnIntervention;
    @BindView(R.id.btn_consult)
    RadioButton mBtnConsult;
    @BindView(R.id.btn_process)
    RadioButton mBtnProcess;
    @BindView(R.id.only_selecte_one)
    XRadioGroup mOnlySelecteOne;
    @BindView(R.id.message_listview)
    MyListView mMessageListview;
    @BindView(R.id.hit_textview_refund_reason)
    TextView mHitTextviewRefundReason;
    @BindView(R.id.textview_refund_reason)
    TextView mTextviewRefundReason;
    @BindView(R.id.hit_textview_refund_how_munch)
    TextView mHitTextviewRefundHowMunch;
    @BindView(R.id.textview_refund_how_munch)
    TextView mTextviewRefundHowMunch;
    @BindView(R.id.hit_textview_refund_time)
    TextView mHitTextviewRefundTime;
    @BindView(R.id.textview_refund_time)
    TextView mTextviewRefundTime;
    @BindView(R.id.hit_textview_refund_munber)
    TextView mHitTextviewRefundMunber;
    @BindView(R.id.textview_refund_munber)
    TextView mTextviewRefundMunber;
    @BindView(R.id.textview_refund_message)
    TextView mRefund_message;
    @BindView(R.id.activity_producter_refund_detail)
    LinearLayout mActivityProducterRefundDetail;
    private String TAG = "用户退款详情";
    /**
     * Refund id from the "refundId" intent extra. It is appended to every request URL and passed
     * to the negotiation screen.
     */
    private String mRefundId;
    private CustomProgressDialog mPro;
    /**
     * The latest detail-loading task. Each reload assigns a new instance here.
     */
    private GetProducterRefundDeitailData mGetAsy;
    /**
     * Order id from the "b2bOrderId" extra. Only the consult button forwards it, under the key
     * "name".
     */
    private String mB2bOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up each @BindView id
        // in that layout. A layout from an override of layout() that lacks one of these ids makes
        // binding throw.
        setContentView(layout());
        ButterKnife.bind(this);
        new CustomProgressDialog(this);
        // This one dialog serves every request. Each background task dismisses it once its network
        // call returns.
        mPro = CustomProgressDialog.createDialog(this);
        mRefundId = this.getIntent().getStringExtra("refundId");
        mB2bOrderId = this.getIntent().getStringExtra("b2bOrderId");
        // The dialog stays up until the detail task's doInBackground has finished its GET.
        mPro.show();
        mGetAsy = new GetProducterRefundDeitailData();
        // 获取退款详情数据
        mGetAsy.execute(mRefundId);
    }

    /** The buyer's layout and routes; ProducterRefundDetailActivity overrides these hooks for the producer's side. */
    protected int layout() {
        return R.layout.activity_customer_after_sale_detail;
    }

    /**
     * Base of the detail GET. The refund id is concatenated directly onto it, with nothing in
     * between.
     */
    protected String detailUrl() {
        return Global.getCustomerRefundDetailURL;
    }

    /** The route of the confirm button: the buyer cancels the request. */
    protected String confirmUrl() {
        return Global.customerCancle;
    }

    /**
     * Base of the delete request, which is sent as HTTP DELETE with the refund id appended.
     */
    protected String deleteUrl() {
        return Global.customerDeletAfterSale;
    }

    /**
     * Base of the intervention POST, with the refund id appended.
     */
    protected String interventionUrl() {
        return Global.producterconfirm;
    }

    /** The side NegotiateRefundActivity shows: 3 the buyer, 2 the producer. */
    protected int negotiateSide() {
        return 3;
    }

    /** The refund of a detail reply; null when it can't be read. */
    protected Object detailOf(String result) {
        CustomerRufundDetailDateBean bean = JsonXutil.getJsonInstance().getCustomerRefunedDetailBean(result);
        // Runs on the background thread. What it returns becomes onPostExecute's argument and
        // reaches show only when it is non-null.
        return bean == null ? null : bean.getData().getB2b_refund_order();
    }

    protected void show(Object refund) {
        // The cast assumes the buyer bean. An override of detailOf that returns another type must
        // also override show, or this line throws ClassCastException.
        initData((CustomerRufundDetailDateBean.DataBean.B2bRefundOrderBean) refund);
    }

    @Override
    public void onClick(View view) {
        // A new intent is built on every click, but only the consult and process cases use it.
        Intent sIntent = new Intent();
        switch (view.getId()) {
            case R.id.about_fh:
                this.finish();
                break;
            case R.id.btn_confirm:
                // Each action shows the dialog and starts a new task. Nothing blocks repeated
                // taps, so each tap sends its own request.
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
                // The order id travels under the key "name". The process case sends no such extra.
                sIntent.putExtra("name", mB2bOrderId);
                // The side (3 the buyer) is passed as given, for the target screen to read.
                sIntent.putExtra("id", negotiateSide());
                // With CLEAR_TOP, if NegotiateRefundActivity is already in the task, the
                // activities above it are closed before it receives this intent.
                sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(sIntent);
                break;
            case R.id.btn_process:
                //处理过程
                sIntent.setClass(this, NegotiateRefundActivity.class);
                sIntent.putExtra("refund_id", mRefundId);
                sIntent.putExtra("id", negotiateSide());
                sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(sIntent);
                break;
        }
    }

    /**
     * 初始化所有控件数据
     */
    private void initData(CustomerRufundDetailDateBean.DataBean.B2bRefundOrderBean producterData) {

        // Called from onPostExecute on the UI thread after every successful load, so each reload
        // rebinds all of these views from the new data.
        mTvTitle.setText(R.string.refund_deails);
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
        mTextviewHit.setText(producterData.getRefund_remarks().getContent());
        // 按钮的展示
        showButtons(producterData.getBtn_cancel(), R.string.cancle_refund, producterData.getBtn_intervention(),
                producterData.getBtn_delete(), producterData.getBtn_consult(), producterData.getBtn_process());

        // 初始化订单信息
        List<CustomerRufundDetailDateBean.DataBean.B2bRefundOrderBean.B2bRefundOrderProductsBean>
                messageList = producterData.getB2b_refund_order_products();
        // A new adapter is built on each load rather than updating the old one.
        CustomerRefundDeitailMessageAdapter producterRefundAdapter = new
                CustomerRefundDeitailMessageAdapter(CustomerAfterSaleDetailActivity.this, messageList);
        mMessageListview.setAdapter(producterRefundAdapter);
        // The labels are set in code from string resources, again on every load.
        mRefund_message.setText(getString(R.string.refund_message));
        mHitTextviewRefundReason.setText(getString(R.string.refund_reason));
        mTextviewRefundReason.setText(producterData.getRefund_reason());
        mHitTextviewRefundHowMunch.setText(getString(R.string.refund_amount));
        mTextviewRefundHowMunch.setText(producterData.getTotal_format());
        mHitTextviewRefundTime.setText(getString(R.string.b2b_refund_time));
        mTextviewRefundTime.setText(producterData.getDate_added());
        mHitTextviewRefundMunber.setText(getString(R.string.b2b_refund_number));
        mTextviewRefundMunber.setText(producterData.getB2b_refund_order_id());
    }

    /** Shows the buttons the server enables ("1"); the confirm button with the given text. */
    protected void showButtons(String confirm, int confirmText, String intervention, String delete, String consult, String process) {
        // Only the exact string "1" shows a button. Null, "0" or any other value hides it with
        // GONE, which also removes it from the layout.
        if ("1".equals(confirm)) {
            mBtnConfirm.setVisibility(View.VISIBLE);
            // The label comes from the caller, so the same button can carry another action's text.
            // This class passes cancle_refund.
            mBtnConfirm.setText(getString(confirmText));
            mBtnConfirm.setOnClickListener(this);
        } else {
            mBtnConfirm.setVisibility(View.GONE);
        }
        if ("1".equals(intervention)) {
            mBtnIntervention.setVisibility(View.VISIBLE);
            mBtnIntervention.setText(getString(R.string.shenqing_jieru));
            mBtnIntervention.setOnClickListener(this);
        } else {
            mBtnIntervention.setVisibility(View.GONE);
        }
        if ("1".equals(delete)) {
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnDelete.setText(getString(R.string.delete));
            mBtnDelete.setOnClickListener(this);
        } else {
            mBtnDelete.setVisibility(View.GONE);
        }
        if ("1".equals(consult)) {
            mBtnConsult.setVisibility(View.VISIBLE);
            mBtnConsult.setText(getString(R.string.xieshang));
            mBtnConsult.setOnClickListener(this);
        } else {
            mBtnConsult.setVisibility(View.GONE);
        }
        if ("1".equals(process)) {
            mBtnProcess.setVisibility(View.VISIBLE);
            mBtnProcess.setText(getString(R.string.shouhou_jingcheng));
            mBtnProcess.setOnClickListener(this);
        } else {
            mBtnProcess.setVisibility(View.GONE);
        }
    }

    /**
     * 获取退款详情
     */
    class GetProducterRefundDeitailData extends AsyncTask<String, Integer, Object> {

        @Override
        protected Object doInBackground(String... strings) {
            // Only the first argument is read. Every execute call in this class passes exactly one
            // id.
            String refundId = strings[0];
            // If the intent had no "refundId" extra, the concatenation ends the URL with the text
            // "null".
            String getDetailURL = detailUrl() + refundId;
            String result = Httpconection.HttpClientGet(CustomerAfterSaleDetailActivity.this, getDetailURL);
            mPro.dismiss();
            // Parsing runs here, off the UI thread, so a large reply does not stall the screen.
            return detailOf(result);
        }

        @Override
        protected void onPostExecute(Object b2b_refund_order) {
            super.onPostExecute(b2b_refund_order);
            // A null result leaves the views as they were. On the first load that means the
            // layout's defaults, with every button still in its initial state.
            if (b2b_refund_order != null) {
                show(b2b_refund_order);
            }

        }
    }

    /**
     * 确认取消
     */
    class ConfirmAsy extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... strings) {
            String refundId = strings[0];
            // The route comes from the confirmUrl() hook, which is the buyer's cancel route in
            // this class.
            String confirmURL = confirmUrl() + refundId;
            String result = null;
            try {
                // The POST is sent with null as its third argument. Any exception is printed and
                // leaves result null, which onPostExecute then ignores.
                result = HttpCilent.Httppost(CustomerAfterSaleDetailActivity.this, confirmURL, null);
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
                    // getString throws JSONException when a key is missing. The catch then skips
                    // the reload and shows nothing.
                    String logged_in = jsonObject.getString("logged_in");
                    String success = jsonObject.getString("success");
                    // Both flags must be "true". Any other reply ends the task silently, with no
                    // toast and no reload.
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
            String deleteURL = deleteUrl() + refunId;
            String resultData = null;
            try {
                // This action uses HTTP DELETE, while confirm and intervention use POST.
                resultData = Httpconection.httpDelete(CustomerAfterSaleDetailActivity.this, deleteURL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPro.dismiss();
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
                    // Unlike confirm, success shows no toast here. The only visible effect is the
                    // reload, whose server flags decide which buttons remain.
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
         * The reply is held in a field of the task, but each click creates a new task, so no value
         * carries over between requests.
         */
        private String mResult;

        @Override
        protected String doInBackground(String... strings) {
            String refundId = strings[0];
            String interventionURL = interventionUrl() + refundId;
            try {
                // Any exception leaves mResult null, so onPostExecute skips both the parse and the
                // reload.
                mResult = HttpCilent.Httppost(CustomerAfterSaleDetailActivity.this, interventionURL, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPro.dismiss();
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
                    // On success the screen reloads in the same way as after the other actions.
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
