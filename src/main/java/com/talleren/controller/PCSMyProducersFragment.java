/*
 * Builds the seller dashboard: a shop header, five order counters and links to order, after-sales,
 * settlement, product, profile, article and record screens. onCreateView binds the views and fills
 * the header through netView, which uses the ProductDataBean cached in MainApplication or starts
 * MyProducersAsync when none is cached. It then paints the counters from a cached
 * MyProductStatusCategory and starts getRefuseReasons. onResume refreshes the counters through
 * getMyStatusCategory on every visit. It refetches the shop when PCSJsonXutil's
 * id_myproduct_refesh flag is 1, a flag netView resets to 0. Each task parses its reply on the UI
 * thread and writes the result back into MainApplication, so later visits can paint at once.
 */
package com.talleren.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.PayActivity;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.activity.PCSCommodityActivity;
import com.talleren.activity.PCSEditMyProductActivity;
import com.talleren.activity.PCSMyProductsAfterSalesActivity;
import com.talleren.activity.PCSMyProductsOrderActivity;
import com.talleren.activity.PCSPostcartActivity;
import com.talleren.activity.PCSProductDetailActivity;
import com.talleren.activity.PCSRecordActivity;
import com.talleren.bean.MyProductRefuseReason;
import com.talleren.bean.MyProductStatusCategory;
import com.talleren.bean.ProductDataBean;
import com.talleren.utils.PCSJsonXutil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PCSMyProducersFragment extends Fragment implements View.OnClickListener {

    public static String TAG = "PCSMyProducersFragment";
    private RelativeLayout head_layout;
    private TextView status_text, lock_reason;

    private ImageView shop_image;
    private TextView shop_name;
    private ImageView shop_category_img;
    private TextView shop_category_name;
    private RatingBar ratingBar1;
    private LinearLayout ll_my_all_order;
    private LinearLayout ll_refund;

    private LinearLayout ll_wait_pay;
    private LinearLayout ll_wait_accept;
    private LinearLayout ll_wait_packed;
    private LinearLayout ll_wait_deliver;
    private LinearLayout ll_wait_receive;

    private TextView tv_wait_pay;
    private TextView tv_wait_accept;
    private TextView tv_wait_packed;
    private TextView tv_wait_deliver;
    private TextView tv_wait_receive;

    private LinearLayout ll_jiesuan;
    private LinearLayout ll_product;
    private LinearLayout ll_information;
    private LinearLayout ll_document;
    private LinearLayout ll_record;

    /**
     * Shop header data, taken from MainApplication in netView or built from the server reply in
     * MyProducersAsync, which also stores it back.
     */
    private ProductDataBean mProductDataBean;

    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = View.inflate(getActivity(), R.layout.pcs_fragment_provider, null);
        // Must run before netView and the counter fill below, since both write into the views
        // bound here.
        initView();
        netView();

        // Counters from the last fetch show at once; getMyStatusCategory in onResume replaces them
        // with fresh values.
        MyProductStatusCategory bean = MainApplication.getInstance().getmMyProductStatusCategory();
        if (bean != null) {
            tv_wait_pay.setText(bean.getCategories().getUnpaid().getOrder_count() + "");
            tv_wait_accept.setText(bean.getCategories().getPending_accept().getOrder_count() + "");
            tv_wait_packed.setText(bean.getCategories().getComplete().getOrder_count() + "");
            tv_wait_deliver.setText(bean.getCategories().getDeliver().getOrder_count() + "");
            tv_wait_receive.setText(bean.getCategories().getTo_receive().getOrder_count() + "");
        }

        // The parsed reasons go only to MainApplication.setMyProductRefuseReasonList and are not
        // shown on this page.
        new getRefuseReasons().execute();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any code holding PCSJsonXutil's shared flag can request a reload by setting it to 1;
        // netView clears it after each paint or fetch.
        if (PCSJsonXutil.getInstance().id_myproduct_refesh == 1) {
            new MyProducersAsync().execute();
        }
        // Runs on every resume, so counts changed on order screens opened from here are reflected
        // on return.
        new getMyStatusCategory().execute();
    }

    /**
     * With nothing cached it starts MyProducersAsync, whose success path caches a bean and calls
     * netView again; the second call takes the cached branch, so one fetch ends the cycle.
     */
    private void netView() {
        PCSJsonXutil.getInstance().id_myproduct_refesh = 0;
        Log.e("getmProductDataBean: ", MainApplication.getInstance().getmProductDataBean() + "----");
        if (MainApplication.getInstance().getmProductDataBean() != null) {
            mProductDataBean = MainApplication.getInstance().getmProductDataBean();
            if (mProductDataBean.getImage() != null) {
                //小店图片
                GlideUtil.imageLoad(shop_image, mProductDataBean.getImage());
            } else {
                GlideUtil.imageDown1(shop_image, null);
            }
            //品牌图片
            GlideUtil.imageDown1(shop_category_img, mProductDataBean.getCountry_image());
            shop_category_name.setText(mProductDataBean.getPurchasing_agent_category_name());
            //小店名称
            shop_name.setText(mProductDataBean.getName());
        } else {
            new MyProducersAsync().execute();
        }
    }

    public void initView() {
        head_layout = (RelativeLayout) mView.findViewById(R.id.head_layout);
        head_layout.setOnClickListener(this);
        status_text = (TextView) mView.findViewById(R.id.status_text);
        lock_reason = (TextView) mView.findViewById(R.id.lock_reason);

        shop_image = (ImageView) mView.findViewById(R.id.shop_image);
        shop_name = (TextView) mView.findViewById(R.id.shop_name);
        shop_category_img = (ImageView) mView.findViewById(R.id.shop_category_img);
        shop_category_name = (TextView) mView.findViewById(R.id.shop_category_name);
        ratingBar1 = (RatingBar) mView.findViewById(R.id.ratingBar1);

        ll_my_all_order = (LinearLayout) mView.findViewById(R.id.ll_my_all_order);
        ll_refund = (LinearLayout) mView.findViewById(R.id.ll_refund);
        ll_wait_pay = (LinearLayout) mView.findViewById(R.id.ll_wait_pay);
        ll_wait_accept = (LinearLayout) mView.findViewById(R.id.ll_wait_accept);
        ll_wait_packed = (LinearLayout) mView.findViewById(R.id.ll_wait_packed);
        ll_wait_deliver = (LinearLayout) mView.findViewById(R.id.ll_wait_deliver);
        ll_wait_receive = (LinearLayout) mView.findViewById(R.id.ll_wait_receive);

        tv_wait_pay = (TextView) mView.findViewById(R.id.tv_wait_pay);
        tv_wait_accept = (TextView) mView.findViewById(R.id.tv_wait_accept);
        tv_wait_packed = (TextView) mView.findViewById(R.id.tv_wait_packed);
        tv_wait_deliver = (TextView) mView.findViewById(R.id.tv_wait_deliver);
        tv_wait_receive = (TextView) mView.findViewById(R.id.tv_wait_receive);

        ll_jiesuan = (LinearLayout) mView.findViewById(R.id.ll_jiesuan);
        ll_product = (LinearLayout) mView.findViewById(R.id.ll_product);
        ll_information = (LinearLayout) mView.findViewById(R.id.ll_information);
        ll_document = (LinearLayout) mView.findViewById(R.id.ll_document);
        ll_record = (LinearLayout) mView.findViewById(R.id.ll_record);

        // Every bound area shares this fragment as its listener, and onClick dispatches on the
        // view id.
        ll_my_all_order.setOnClickListener(this);
        ll_refund.setOnClickListener(this);
        ll_wait_pay.setOnClickListener(this);
        ll_wait_accept.setOnClickListener(this);
        ll_wait_packed.setOnClickListener(this);
        ll_wait_deliver.setOnClickListener(this);
        ll_wait_receive.setOnClickListener(this);

        ll_jiesuan.setOnClickListener(this);
        ll_product.setOnClickListener(this);
        ll_information.setOnClickListener(this);
        ll_document.setOnClickListener(this);
        ll_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per tap; each case sets only its target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {

            /** 头部代理商名称 */
            case R.id.head_layout:
                intent.setClass(getActivity(), PCSProductDetailActivity.class);
                // The agent id comes from the "userinfo" preferences and falls back to the text
                // "0" when none is stored.
                intent.putExtra("purchasing_agent_id", getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("purchasing_agent_id", "0"));
                startActivity(intent);
                break;

            /** 待支付 */
            case R.id.ll_wait_pay:
                intent.setClass(getActivity(), PCSMyProductsOrderActivity.class);
                // The page extra picks the starting tab of the seller order screen: 0 for all
                // orders, then 1 to 5 in the order of the counters' labels.
                intent.putExtra("page", 1);
                startActivity(intent);
                break;

            /** 缴费记录 */
            case R.id.ll_record:
                intent.setClass(getActivity(), PCSRecordActivity.class);
                startActivity(intent);
                break;

            /** 全部订单 */
            case R.id.ll_my_all_order:
                intent.setClass(getActivity(), PCSMyProductsOrderActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
                break;

            /** 售后 */
            case R.id.ll_refund:
                intent.setClass(getActivity(), PCSMyProductsAfterSalesActivity.class);
                startActivity(intent);
                break;

            /** 待接单 */
            case R.id.ll_wait_accept:
                intent.setClass(getActivity(), PCSMyProductsOrderActivity.class);
                intent.putExtra("page", 2);
                startActivity(intent);
                break;

            /** 待出货 */
            case R.id.ll_wait_packed:
                intent.setClass(getActivity(), PCSMyProductsOrderActivity.class);
                intent.putExtra("page", 3);
                startActivity(intent);
                break;

            /** 运输中 */
            case R.id.ll_wait_deliver:
                intent.setClass(getActivity(), PCSMyProductsOrderActivity.class);
                intent.putExtra("page", 4);
                startActivity(intent);
                break;

            /** 已到达 */
            case R.id.ll_wait_receive:
                intent.setClass(getActivity(), PCSMyProductsOrderActivity.class);
                intent.putExtra("page", 5);
                startActivity(intent);
                break;

            /** 结算管理 */
            case R.id.ll_jiesuan:
                intent.setClass(getActivity(), PayActivity.class);
                // The title is sent as a string resource id, an int, not as text; the page address
                // comes from Global.settlement.
                intent.putExtra("title", R.string.settlement);
                intent.putExtra("URL", Global.settlement);

                startActivity(intent);
                break;

            /** 商品管理 */
            case R.id.ll_product:
                intent.setClass(getActivity(), PCSCommodityActivity.class);
                startActivity(intent);
                break;

            /** 我的资料 */
            case R.id.ll_information:
                intent.setClass(getActivity(), PCSEditMyProductActivity.class);
                startActivity(intent);
                break;

            /** 文章管理 */
            case R.id.ll_document:
                intent.setClass(getActivity(), PCSPostcartActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the seller's shop from Global.purchasing_customer and turns the purchasing_agent
     * object into a ProductDataBean.
     */
    class MyProducersAsync extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String path = Global.purchasing_customer;
            String resultData = Httpconection.HttpClientGet(getActivity(), path);
            return resultData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null || result.equals("error")) {
                ToastUtil.NetworkToast(0);
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Success is compared as text, so both a JSON true and the string "true" pass.
                    if (obj.getString("success").equals("true")) {
                        // getString on a nested object returns its JSON text, which never equals
                        // "false"; only a literal false or "false" skips the header.
                        if (!obj.getString("purchasing_agent").equals("false")) {
                            JSONObject object = obj.getJSONObject("purchasing_agent");
                            mProductDataBean = new ProductDataBean();
                            // The image field is an object and only its middle size is kept; a
                            // missing key throws, and the catch leaves the cache untouched.
                            mProductDataBean.setImage(object.getJSONObject("image").getString("middle"));
                            mProductDataBean.setName(object.getString("name"));
                            mProductDataBean.setPurchasing_agent_category_name(object.getString("purchasing_agent_category_name"));
                            mProductDataBean.setCountry_image(object.getString("country_image"));
                            mProductDataBean.setStatus(object.getString("status"));
                            // Cached before netView runs so that its cached branch is taken
                            // instead of starting another fetch.
                            MainApplication.getInstance().setmProductDataBean(mProductDataBean);
                            netView();
                        }
                    } else {
                        // A reply with success other than true gets the generic network toast, not
                        // the server's message.
                        ToastUtil.NetworkToast(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches a list of reasons from Global.pcs_mypcs_accept_order and stores it with
     * setMyProductRefuseReasonList, with no spinner.
     */
    class getRefuseReasons extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = Httpconection.HttpClientGet(getActivity(), Global.pcs_mypcs_accept_order);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result == null || result.equals("error")) {
                    ToastUtil.NetworkToast(0);
                } else {
                    JSONObject object = new JSONObject(result);
                    // getBoolean throws JSONException when success is missing; a false value sends
                    // the whole reply to toastError.
                    if (object.getBoolean("success")) {
                        JSONArray array = object.getJSONArray("reasons");
                        // The array is turned back into text because the parser takes a JSON
                        // string.
                        List<MyProductRefuseReason> list = PCSJsonXutil.getInstance().mMyProductRefuseReason(array.toString());
                        MainApplication.getInstance().setMyProductRefuseReasonList(list);
                    } else {
                        PCSJsonXutil.getInstance().toastError(object);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 全部订单的详细状态统计
     */
    private class getMyStatusCategory extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = Httpconection.HttpClientGet(getActivity(), Global.pcs_mypcs_status_category);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null || s.equals("error"))
                ToastUtil.NetworkToast(0);
            else {
                try {
                    JSONObject object = new JSONObject(s);
                    // optString returns an empty string for a missing key instead of throwing, so
                    // a reply without success goes to toastError.
                    if (object.optString("success").equals("true")) {
                        // The whole reply text is parsed, not only the categories part.
                        MyProductStatusCategory bean = PCSJsonXutil.getInstance().mMyProductStatusCategory(s);

                        // Stored so the next onCreateView can paint the counters before this
                        // request returns.
                        MainApplication.getInstance().setmMyProductStatusCategory(bean);
                        tv_wait_pay.setText(bean.getCategories().getUnpaid().getOrder_count() + "");
                        tv_wait_accept.setText(bean.getCategories().getPending_accept().getOrder_count() + "");
                        tv_wait_packed.setText(bean.getCategories().getComplete().getOrder_count() + "");
                        tv_wait_deliver.setText(bean.getCategories().getDeliver().getOrder_count() + "");
                        tv_wait_receive.setText(bean.getCategories().getTo_receive().getOrder_count() + "");

                    } else {
                        PCSJsonXutil.getInstance().toastError(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
