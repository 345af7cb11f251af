/*
 * Client for the activity and points-withdrawal endpoints. Each method builds a URL from Global
 * constants, makes a blocking Httpconection request and turns the response into model objects. A
 * null response or the text "error" counts as a failure, and so does a JSON parse error, which is
 * printed; these usually end in null or false. Parsing goes through BeanUtil's Gson mappers,
 * except in mAccount, which walks the JSON by hand. getInstance keeps one shared instance but
 * replaces the static Context on every call.
 */
package com.android.modle.bean.activity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.modle.BeanUtil;
import com.android.modle.bean.activity.bean.ActivityBean;
import com.android.modle.bean.activity.bean.ActivityInforBean;
import com.android.modle.bean.activity.bean.AddCard;
import com.android.modle.bean.activity.bean.BankInfor;
import com.android.modle.bean.activity.bean.DefaultAccount;
import com.android.modle.bean.activity.bean.Methods;
import com.android.modle.bean.activity.bean.OfficialBean;
import com.android.modle.bean.activity.bean.WithdrawalDetails;
import com.android.modle.bean.activity.bean.Withdrawals;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.main.bean.Account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpBean {
    private static HttpBean instance;
    private String TAG = "HttpBean";
    private static Context mContext;

    /**
     * mContext is overwritten on each call, so every later request through the shared instance
     * uses the Context passed most recently, whoever passed it.
     */
    public static HttpBean getInstance(Context context) {
        if (instance == null) {
            instance = new HttpBean();
        }
        mContext = context;
        return instance;
    }

    public List<ActivityBean> mActivityBeanList(String address_latitude, String address_longitude, int start, int limit,
                                                String activity_category_id, String radius, String start_time, String end_time, String country_id, String province_id, String city_id, String region_id) {
        // Null and the text "null" both become empty, so the region parameters go out as empty
        // values instead of the word null.
        if (country_id == null || country_id.equals("null")) {
            country_id = "";
        }
        if (province_id == null || province_id.equals("null")) {
            province_id = "";
        }
        if (city_id == null || city_id.equals("null")) {
            city_id = "";
        }
        if (region_id == null || region_id.equals("null")) {
            region_id = "";
        }
        StringBuffer url = new StringBuffer();
        url.append(Global.getactivity);
        // start, limit, official=0, the fixed fields list and the four region ids are always sent;
        // the optional filters below are appended only when present.
        url.append("start=" + start + "&" + "official=0&limit=" + limit +
                "&fields=activity_id,activity_category_id,identity,name,address,start_time,end_time,approval,status,image,activity_category_name,identity_name,status_name,activity_customer_count,distance&country_id=" +
                country_id + "&province_id=" + province_id + "&city_id=" + city_id + "&region_id=" + region_id);
        Log.e(".eer..........", address_latitude + "====" + address_longitude);
        // Location needs both coordinates and the time range needs both ends; if either half is
        // null, that pair is left out entirely.
        if (address_latitude != null && address_longitude != null) {
            url.append("&latitude=" + address_latitude + "&longitude=" + address_longitude);
        }
        if (activity_category_id != null) {
            url.append("&activity_category_id=" + activity_category_id);
        }
        if (radius != null) {
            url.append("&radius=" + radius);
        }
        if (start_time != null && end_time != null) {
            url.append("&start_time=" + start_time + "&end_time=" + end_time);
        }
        // Example: lat "31.2", lon "121.5", category "3" and all other filters null give the base
        // query plus "&latitude=31.2&longitude=121.5&activity_category_id=3".
        String dataString = Httpconection.HttpClientGet(mContext, url.toString());
        if (dataString != null && !dataString.equals("error")) {
            try {
                JSONObject data = new JSONObject(dataString);
                // getBoolean and getJSONArray throw JSONException when the key is missing; that is
                // caught below, so the method returns null.
                if (data.getBoolean("success")) {
                    // The activities array is turned back into text for BeanUtil's typed list
                    // parser. The top-level total is then copied onto every bean, so each item
                    // carries the overall count.
                    List<ActivityBean> Activity = BeanUtil.getInstance().mActivityBeanList(data.getJSONArray("activities").toString());
                    for (ActivityBean bean : Activity) {
                        bean.setTotal(data.getString("total"));
                    }
                    Log.e(TAG + "==" + data.getBoolean("success"), Activity.size() + "==" + dataString + "==");
                    return Activity;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<OfficialBean> mOfficialBeanList() {
        StringBuffer url = new StringBuffer();
        url.append(Global.image_activity);
        String dataString = Httpconection.HttpClientGet(mContext, url.toString());
        if (dataString != null && !dataString.equals("error")) {
            try {
                JSONObject data = new JSONObject(dataString);
                if (data.getBoolean("success")) {
                    // Same envelope handling as mActivityBeanList, without the total: the
                    // activities array is returned as a list, or null on any failure.
                    return BeanUtil.getInstance().mOfficialBean(data.getJSONArray("activities").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public ActivityInforBean mActivityInforBean(int activity_id) {
        String result = Httpconection.HttpGet(mContext, Global.getmyactivity + activity_id);
        if (result != null && !result.equals("error")) {
            try {
                JSONObject data = new JSONObject(result);
                if (data.getBoolean("success")) {
                    Log.e("=======", result);
                    // The whole envelope, not a sub-array, is mapped into ActivityInforBean. Any
                    // Exception is caught here, so a Gson failure also ends in null.
                    return BeanUtil.getInstance().mActivityInforBean(data.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<ActivityInforBean.ActivityBean.ActivityCustomersBean> mCustomerBeanList(int activity_id,
                                                                                        int start, int limit) {

        StringBuffer url = new StringBuffer();
        url.append(Global.getActivityCustomer);
        // A zero activity_id or limit leaves that part out, and start is sent only with a non-zero
        // limit. For example, (5, 0, 10) gives "activity_id=5&start=0&limit=10", while (5, 0, 0)
        // gives "activity_id=5&".
        if (activity_id != 0) {
            url.append("activity_id=" + activity_id + "&");
        }
        if (limit != 0) {
            url.append("start=" + start + "&limit=" + limit);
        }
        Log.e("url.......list", url.toString());
        String result = Httpconection.HttpGet(mContext, url.toString());
        if (result != null && !result.equals("error")) {
            try {
                JSONObject data = new JSONObject(result);
                if (data.getBoolean("success")) {
                    // get(...).toString() hands BeanUtil the raw array text; a missing key throws
                    // JSONException, which yields null.
                    return BeanUtil.getInstance().mCustomerBeanList(data.get("activity_customers").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Withdrawals withdrawals() {
        // No success check is done here: the raw response goes to BeanUtil, which returns null for
        // null or "error" and otherwise maps the whole body.
        String data = Httpconection.HttpClientGet(mContext, Global.point_list);
        Log.e("data--------", data + "==");
        return BeanUtil.getInstance().mWithdrawals(data);

    }
    public BankInfor mBankInfor() {
        String data = Httpconection.HttpClientGet(mContext, Global.bank_list);
        Log.e("data--------", data + "==");
        return BeanUtil.getInstance().mBankInfor(data);

    }

    /**
     * Uses its own Context parameter rather than the static one. Exceptions from the request
     * propagate to the caller.
     */
    public AddCard addBankCard(Context mContext, JSONObject jsonObject) throws Exception {
        String data = Httpconection.httpClient(mContext, Global.add_bank, jsonObject);
        Log.e("data--------", data + "==");
        return BeanUtil.getInstance().mAddCard(data);

    }
    /**
     * The request uses the Context parameter, and that same Context must be an Activity for the
     * failure toast. If it is not, the cast throws ClassCastException, which is caught, and the
     * method returns false without a toast.
     */
    public Boolean editBank(Context mContext, JSONObject jsonObject) {
        try {
            String s = Httpconection.httpClient(mContext, Global.edit_bank, jsonObject);
            if (s != null && !s.equals("error")) {
                final JSONObject jsonObject_success = new JSONObject(s);
                // When success is false, the server's "error" message is toasted on the UI thread.
                // A missing "error" key only prints inside the Runnable; the return value is still
                // false.
                if (!jsonObject_success.getBoolean("success")) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ToastUtil.ToastString(jsonObject_success.getString("error"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Returns the server's success flag. A null or "error" response, or unparsable
                // JSON, falls through to false.
                return jsonObject_success.getBoolean("success");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    public String addPoint(Context mContext, JSONObject jsonObject) throws Exception {
        // Returns the raw response text unparsed, including null or "error", so the caller must
        // check for the failure markers itself.
        String data = Httpconection.httpClient(mContext, Global.withdrawal_point + "/add", jsonObject);
        Log.e("data--------", data + "==");
        return data;

    }
    public DefaultAccount mDefaultAccount() {
        // Same endpoint as mAccount; here the whole body is mapped by Gson instead of being parsed
        // by hand.
        String data = Httpconection.HttpClientGet(mContext, Global.withdrawal_point);
        return BeanUtil.getInstance().mDefaultAccount(data);

    }

    public Methods mMethods() {
        String data = Httpconection.HttpClientGet(mContext, Global.methods_point);
        return BeanUtil.getInstance().mMethods(data);

    }
    public Boolean mDeleteCard( String customer_account_id){

        try {
            // The id is appended as a path segment. Failures are handled as in editBank, except
            // that the toast casts the static mContext set by getInstance.
            String s = Httpconection.httpDelete(mContext, Global.delete_bank + "/" + customer_account_id);
            if (s != null && !s.equals("error")) {
                final JSONObject jsonObject_success = new JSONObject(s);
                if (!jsonObject_success.getBoolean("success")){
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ToastUtil.ToastString(jsonObject_success.getString("error"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                return jsonObject_success.getBoolean("success");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;

    }

    public WithdrawalDetails mWithdrawalDetails(String point_withdrawal_id) {
        // The withdrawal id goes in the path under the withdrawal_point endpoint, and BeanUtil
        // handles the null and "error" cases.
        String data = Httpconection.HttpClientGet(mContext, Global.withdrawal_point + "/" + point_withdrawal_id);
        Log.e("data","=="+data);
        return BeanUtil.getInstance().mWithdrawalDetails(data);
    }

    /**
     * Builds an Account by hand. point and amount come from the top level, and the accounts under
     * methods.alipay and methods.bank_transfer are flattened into one list. Both groups must be
     * present; a missing key throws JSONException, which is caught, and the method returns null.
     */
    public Account mAccount() {
        String data = Httpconection.HttpClientGet(mContext, Global.withdrawal_point);
        Log.e("data--------", data + "==");
        Account mAccount = new Account();
        if (data != null && !data.equals("error")) {
            try {
                JSONObject datas = new JSONObject(data);
                if (datas.getBoolean("success")) {
                    JSONObject mJsonObject = datas.getJSONObject("methods");
                    mAccount.setPoint(datas.getString("point"));
                    mAccount.setAmount(datas.getString("amount"));
                    JSONObject mJsony = mJsonObject.getJSONObject("alipay");
                    JSONArray accounts = mJsony.getJSONArray("accounts");
                    // y advances in step with i, so it always indexes the same account as i.
                    int y = 0;
                    List<Account.MethodsBean> mLists = new ArrayList<Account.MethodsBean>();
                    for (int i = 0; i < accounts.length(); i++) {
                        Account.MethodsBean mMethodsBean = new Account.MethodsBean();
                        // method and method_image are taken from the group object, so every entry
                        // in a group shares them; the per-account fields come from each array
                        // element.
                        mMethodsBean.setMethod(mJsony.getString("method"));
                        mMethodsBean.setMethod_image(mJsony.getString("method_image"));
                        mMethodsBean.setCustomer_alipay_account_id(accounts.getJSONObject(y).getString("customer_alipay_account_id"));
                        mMethodsBean.setCustomer_id(accounts.getJSONObject(y).getString("customer_id"));
                        mMethodsBean.setAccount_numbe(accounts.getJSONObject(y).getString("account_number"));
                        mMethodsBean.setReal_name(accounts.getJSONObject(y).getString("real_name"));
                        mLists.add(mMethodsBean);
                        y++;
                    }
                    // Bank-transfer entries are appended after the alipay ones. For example, 2
                    // alipay and 1 bank account give alipay at positions 0 and 1 and the bank
                    // account at 2.
                    mJsony = mJsonObject.getJSONObject("bank_transfer");
                    accounts = mJsony.getJSONArray("accounts");
                    // y is reset so indexing restarts at the first element of the bank_transfer
                    // accounts array.
                    y = 0;
                    for (int i = 0; i < accounts.length(); i++) {
                        Account.MethodsBean mMethodsBean = new Account.MethodsBean();
                        mMethodsBean.setMethod(mJsony.getString("method"));
                        mMethodsBean.setMethod_image(mJsony.getString("method_image"));
                        mMethodsBean.setCustomer_bank_account_id(accounts.getJSONObject(y).getString("customer_bank_account_id"));
                        mMethodsBean.setCustomer_id(accounts.getJSONObject(y).getString("customer_id"));
                        mMethodsBean.setAddress_id(accounts.getJSONObject(y).getString("address_id"));
                        mMethodsBean.setAddress_name(accounts.getJSONObject(y).getString("address_name"));
                        mMethodsBean.setBank_id(accounts.getJSONObject(y).getString("bank_id"));
                        mMethodsBean.setBank_name(accounts.getJSONObject(y).getString("bank_name"));
                        mMethodsBean.setBank_branch_id(accounts.getJSONObject(y).getString("bank_branch_id"));
                        mMethodsBean.setBank_branch_name(accounts.getJSONObject(y).getString("bank_branch_name"));
                        mMethodsBean.setAccount_numbe(accounts.getJSONObject(y).getString("account_number"));
                        mMethodsBean.setAccount_holder(accounts.getJSONObject(y).getString("account_holder"));
                        mLists.add(mMethodsBean);
                        y++;
                    }
                    // The list is attached only after both groups parse, so on failure the partly
                    // built Account is discarded and null is returned.
                    mAccount.setmMethodsBean(mLists);
                    return mAccount;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
