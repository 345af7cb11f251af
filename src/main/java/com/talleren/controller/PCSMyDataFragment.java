/*
 * Builds the shopper's account page. onCreateView inflates the layout and routes every tappable
 * area to onClick. It then starts getCancleReasons, which shows the progress dialog, fetches a
 * list of reasons and stores it in MainApplication rather than showing it. onResume runs after the
 * views are bound and repaints the name, avatar and point total from the profile cached in
 * MainApplication. onClick opens the matching activity only while MainApplication reports a
 * logged-in user, and otherwise shows the login toast. The shared progress dialog is opened by the
 * request and closed either when the request ends or in onDestroyView.
 */
package com.talleren.controller;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.activity.AddressActivity;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.hk.renlania.view.CircleImageView;
import com.main.activity.IntegralActivity;
import com.talleren.activity.PCSAfterSalesActivity;
import com.talleren.activity.PCSMyCollectionActivity;
import com.talleren.activity.PCSMyCommentListActivity;
import com.talleren.activity.PCSMyHistoryActivity;
import com.talleren.activity.PCSMyOrderActivity;
import com.talleren.bean.MyProductRefuseReason;
import com.talleren.utils.PCSJsonXutil;
import com.talleren.utils.SystemTitleBar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCSMyDataFragment extends Fragment implements View.OnClickListener {

    public static String TAG = "PCSMyDataFragment";
    private View view;
    private TextView name;
    private CircleImageView circleImg;
    private TextView tv_point;// 积分
    /**
     * 转圈
     */
    private CustomProgressDialog pro;

    /**
     * Runs on every return to this page, so profile changes made on screens opened from here
     * appear without rebuilding the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!MainApplication.getInstance().getIflogin()) {
            name.setText(getActivity().getResources().getString(R.string.Pleaselogin));
            tv_point.setText("0  " + getActivity().getResources().getString(R.string.point_1));
        } else if (MainApplication.getInstance().getIflogin() && MainApplication.getInstance().getMyData() != null) {
            // The avatar is loaded without animation from the cached profile's middle-size image.
            GlideUtil.dontAnimate(circleImg, MainApplication.getInstance().getMyData().getAvatar_middle());
            name.setText(MainApplication.getInstance().getMyData().getNickname());
            tv_point.setText(MainApplication.getInstance().getMyData().getPoint() + " " + getActivity().getResources().getString(R.string.point_1));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        view = View.inflate(getActivity(), R.layout.pcs_my_data, null);
        SystemTitleBar systemTitle = new SystemTitleBar();
        systemTitle.initSystemBar(getActivity(), R.color.bg_blue);
        new CustomProgressDialog(getActivity());
        pro = CustomProgressDialog.createDialog(getActivity());
        // Must run before onResume, which writes into the views bound here.
        initViewFindId(view);
        // Runs each time the view is created; the parsed list is stored in MainApplication for
        // other screens.
        new getCancleReasons().execute();
        return view;
    }

    @Override
    public void onDestroyView() {
        // A request still running when the view goes away would leave the dialog open, so it is
        // closed here.
        if (pro != null && pro.isShowing()) {
            pro.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * findViewId
     */
    private void initViewFindId(View view) {
        name = (TextView) view.findViewById(R.id.name);
        tv_point = (TextView) view.findViewById(R.id.tv_point);// 积分
        // Shows a zero total until onResume replaces it with the cached point count.
        tv_point.setText("0  " + getActivity().getResources().getString(R.string.point_1));
        // Each clickable area shares this fragment as its listener, and onClick dispatches on the
        // view id.
        view.findViewById(R.id.layout_head).setOnClickListener(this);
        circleImg = (CircleImageView) view.findViewById(R.id.circleImg);// 圆形头像
        view.findViewById(R.id.ll_collection).setOnClickListener(this);
        view.findViewById(R.id.ll_my_foot).setOnClickListener(this);
        view.findViewById(R.id.rl_my_all_order).setOnClickListener(this);
        view.findViewById(R.id.fl_pre_pay).setOnClickListener(this);
        view.findViewById(R.id.fl_pre_shipping).setOnClickListener(this);
        view.findViewById(R.id.fl_pre_confirm).setOnClickListener(this);
        view.findViewById(R.id.fl_pre_comment).setOnClickListener(this);
        view.findViewById(R.id.ll_refund).setOnClickListener(this);
        view.findViewById(R.id.ll_address).setOnClickListener(this);

        view.findViewById(R.id.ll_comment).setOnClickListener(this);

    }

    /**
     * 页面跳转点击事件
     */
    @Override
    public void onClick(View v) {
        // One Intent is built per tap; each case sets only its target class and extras.
        Intent intent = new Intent();
        // Every case repeats the same check: open the screen when logged in, otherwise toast the
        // login prompt.
        switch (v.getId()) {
            // Tapping the header opens IntegralActivity, not a profile editor.
            case R.id.layout_head:// 头像
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(getActivity(), IntegralActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;
            case R.id.ll_address:// 我的地址
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(getActivity(), AddressActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;

            case R.id.ll_comment:// 我的评论
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(getActivity(), PCSMyCommentListActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;

            case R.id.ll_collection:// 收藏
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(getActivity(), PCSMyCollectionActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;
            case R.id.ll_refund:// 售后
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(getActivity(), PCSAfterSalesActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;
            case R.id.rl_my_all_order:// 全部订单
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(getActivity(), PCSMyOrderActivity.class);
                    // The page extra picks the starting tab of the order screen: 0 here for all
                    // orders, then 1 to 4 below in the order of their labels.
                    intent.putExtra("page", 0);
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;
            case R.id.fl_pre_pay:// 待付款
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(getActivity(), PCSMyOrderActivity.class);
                    intent.putExtra("page", 1);
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;
            case R.id.fl_pre_shipping:// 待收货
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(getActivity(), PCSMyOrderActivity.class);
                    intent.putExtra("page", 2);
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;
            case R.id.fl_pre_confirm:/** "已完成" */
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(getActivity(), PCSMyOrderActivity.class);
                    intent.putExtra("page", 3);
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;
            case R.id.fl_pre_comment:/** 评价 */
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(getActivity(), PCSMyOrderActivity.class);
                    intent.putExtra("page", 4);
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;
            case R.id.ll_my_foot:// 用户足迹
                if (MainApplication.getInstance().getIflogin()) {
                    intent.setClass(getActivity(), PCSMyHistoryActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.Toast(R.string.Pleaselogin);
                }
                break;

            default:
                break;
        }
    }


    /**
     * 我的积分
     */
    class PointAs extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            String responseContent = Httpconection.HttpClientGet(getActivity(), Global.sumPoint);
            return responseContent;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null || result.equals("error")) {
                ToastUtil.NetworkToast(0);
            } else {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    String success = jsonobj.getString("success");
                    if (success.equals("true")) {
                        tv_point.setText(jsonobj.getString("sum_point") + " " + getActivity().getResources().getString(R.string.point_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Fetches a list of reasons from Global.pcs_cancle_order and hands it to
     * MainApplication.setMycancleReasonList, with the spinner covering the request.
     */
    class getCancleReasons extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
            // for the whole request.
            pro.show();
        }


        @Override
        protected String doInBackground(String... params) {
            // Null or the text "error" marks a failed request, which onPostExecute checks before
            // parsing.
            String result = Httpconection.HttpClientGet(getActivity(), Global.pcs_cancle_order);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closed before any parsing, so the spinner goes away on every outcome, including a
            // malformed reply.
            pro.dismiss();
            try {
                if (result == null || result.equals("error")) {
                    ToastUtil.NetworkToast(0);
                } else {
                    JSONObject object = new JSONObject(result);
                    // getBoolean throws JSONException when success is missing, which the catch
                    // below logs.
                    if (object.getBoolean("success")) {
                        JSONArray array = object.getJSONArray("reasons");
                        // The array is turned back into text because the parser takes a JSON
                        // string.
                        List<MyProductRefuseReason> list = PCSJsonXutil.getInstance().mMyProductRefuseReason(array.toString());
                        MainApplication.getInstance().setMycancleReasonList(list);
                    } else {
                        // A false success passes the whole reply to toastError, and the stored
                        // list is left as it was.
                        PCSJsonXutil.getInstance().toastError(object);
                    }
                }
            } catch (JSONException e) {
                // A malformed reply is only logged, so MainApplication keeps whatever list it held
                // before.
                e.printStackTrace();
            }
        }
    }

}
