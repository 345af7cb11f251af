/*
 * Starts a payment for a server-side order through one of three channels and reports the outcome
 * through one listener. The shared instance keeps the progress dialog, order id and context from
 * the last pay call, and the background PinAsyncTask reads them. The task downloads the payment
 * data for that order off the main thread, dismisses the dialog, and hands the response to the
 * Alipay SDK, the WeChat SDK or Pingpp, depending on the task id that pay chose. Both Alipay
 * outcomes, WeChat failures and an empty response reach the listener as 1 or 0. The Pingpp path
 * and a successful WeChat send call neither.
 */
package com.main.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.bravimex.global2buy.R;
import com.example.bean.PayResult;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class PayUtil {
    /**
     * Created on the first getInstance call and then shared, so the pay state and the listener
     * carry over between callers.
     */
    private  static  PayUtil instance;
    public static PayUtil getInstance(){
        if (instance==null){
            instance=new PayUtil();
        }
        return instance;
    }
    private  ProgressDialog pro;
    private String pay_id;
    /**
     * Static, so every pay call overwrites the context the task uses. It has to be an Activity,
     * because onPostExecute and the Alipay and Pingpp calls cast it.
     */
    private static Context context;
    private IWXAPI api;
    private  String wxapp_id = "YOUR_WECHAT_APP_ID";
    /**
     * Maps "pingpp_alipay" to task id "0", "alipay" to "1" and "wechat" to "2", and returns "0"
     * once a task is started. Any other name starts nothing and comes back unchanged: pay("card",
     * ...) returns "card" and pay(null, ...) returns null.
     */
    public String pay(String pay,String pay_id, ProgressDialog pro, Context context){
        this.pro=pro;
        this.pay_id=pay_id;
        this.context=context;
        if (pay != null && pay.equals("pingpp_alipay")){
            new PinAsyncTask().execute("0");
            pay="0";

        }else  if  ("alipay".equals(pay)) {
            new PinAsyncTask().execute("1");
            pay="0";
        }else  if  ("wechat".equals(pay)) {
            new PinAsyncTask().execute("2");
            pay="0";
        }
        return pay;
    }
    /**
     * Fetches the server payment data for pay_id, then dispatches it by the id it was started
     * with. A null response skips every branch and reports failure to the listener.
     */
    class PinAsyncTask  extends AsyncTask<String,Intent,String>{
        /**
         * Set from the execute argument in doInBackground and read in onPostExecute to pick the
         * SDK.
         */
        private String id;
        @Override
        protected String doInBackground(String... strings) {
            id=strings[0];
            // The URL is Global.pingpp with the order id appended. pay_id is read when the task
            // runs, so a second pay call made before then changes which order is fetched.
            String data= Httpconection.HttpGet(context, Global.pingpp+pay_id);
            Log.e("....","data=="+data);
            return data;
        }
        @Override
        protected void onPostExecute(final String s) {
            if (context != null&&pro!=null){
                // The dialog is dismissed only while the Activity is not finishing.
                if (!((Activity) context).isFinishing()) pro.dismiss();
            }
            if (s != null) {

                if (id!=null&&id.equals("1")){
                    // payV2 runs on its own Thread. Its result map is posted to startHandler as
                    // message 1, so the toast and the listener run on the handler's thread.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask((Activity) context);
                            Map<String, String> result = alipay.payV2(s, true);
                            Log.i("msp", result.toString());

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            startHandler.sendMessage(msg);

                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else if (id!=null&&id.equals("2")){
                    try {
                        JSONObject json=new JSONObject(s);
                        // Only a return_code of exactly "SUCCESS" builds a PayReq. getString
                        // throws for a missing key, which lands in the catch below and ends the
                        // task without a listener call.
                        if(json.getString("return_code").equals("SUCCESS")){
                            api = WXAPIFactory.createWXAPI(context,wxapp_id);
                            api.registerApp(wxapp_id);
                            PayReq request = new PayReq();
                            request.appId=json.getString("appid");
                            request.partnerId = json.getString("partnerid");
                            request.prepayId= json.getString("prepayid");
                            request.packageValue = json.getString("package");
                            request.nonceStr= json.getString("noncestr");
                            request.timeStamp= json.getString("timestamp");
                            request.sign= json.getString("sign");
                            // A false return counts as failure. A true return only means the
                            // request was handed over, so success() is not called here.
                            boolean WX= api.sendReq(request);
                            if(!WX){
                                fail();
                            }
                        }else{
                            fail();
                            ToastUtil.Toast(R.string.failed);
                        }
                    } catch (Exception e) {

                    }
                }else{
                    // Task id "0": the raw response goes to Pingpp unchanged, and no listener call
                    // follows on this path.
                    Pingpp.createPayment((Activity) context, s);
                }
            } else {
                fail();
            }
            super.onPostExecute(s);
        }
    }
    /**
     * Built when the singleton is constructed, so it is bound to the looper of the thread that
     * first calls getInstance.
     */
    private Handler startHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Only a result status of exactly "9000" counts as success. Any other status,
                    // including null, shows the failure toast and calls fail().
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    if(TextUtils.equals(payResult.getResultStatus(), "9000")){
                        ToastUtil.Toast(R.string.success);
                        success();
                    }else{
                        fail();
                        ToastUtil.Toast(R.string.failed);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Listener codes are 1 for success and 0 for failure. With no listener set, both are no-ops.
     */
    public void success(){
        if (listener!=null)
            listener.OnListener(1);
    }
    public void fail(){
        if (listener!=null)
            listener.OnListener(0);
    }
    /**
     * One listener serves the whole singleton; setListener replaces it, and it stays until
     * replaced.
     */
    private onListener listener;
    public void setListener(onListener listener){
        this.listener=listener;
    }

    public interface onListener {
        public void OnListener(int result);
    }
}
