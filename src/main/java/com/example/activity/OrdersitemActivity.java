/*
 * Shows one order, fetched by the id from the launching intent, and offers actions on it: pay
 * again, cancel with a reason, confirm receipt with a password, logistics, rating, after-sales,
 * vendor chat and add-to-cart. OrdersitemAsyncTask loads the order, fills every view and picks the
 * visible action buttons by which of six status categories from MainApplication holds the order's
 * status id. Action requests run on plain threads that store the reply in the shared response
 * field, then post a code to startHandler, which parses it on the main thread. One bottom dialog
 * serves both payment methods and cancel reasons, and ifpay chooses which request it sends.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.PayMent;
import com.easemob.easeui.utils.IntentBuilder;
import com.example.adapter.OrderReturnMessageAdapter;
import com.example.app.MainApplication;
import com.example.bean.Addresses;
import com.example.bean.Histories;
import com.example.bean.Order_status_category;
import com.example.bean.Orders;
import com.example.bean.Price;
import com.example.bean.Product;
import com.example.bean.RefundDeails;
import com.example.bean.Vendor_customers;
import com.example.http.Httpconection;
import com.example.util.DensityUtil;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.ConfirmDialog;
import com.example.view.CustomDialog;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.ChatClient;
import com.main.activity.ForgottenActivity;
import com.main.util.EasemobUtil;
import com.main.util.PayUtil;
import com.renlania.chat.ui.ChatRoomActivity;
import com.pingplusplus.android.Pingpp;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick serves the fixed action views registered in onCreate and dispatches on the view id; list
 * rows and dialog buttons use their own anonymous listeners.
 */
public class OrdersitemActivity extends SystemBlueFragmentActivity implements View.OnClickListener {
    private SharedPreferences sp;
    private String password;
    private TextView order_id, paymentmethod, shippingmethod,  tv_ramark, address_name, tv_country_province, address_telephone, address_address,
            tv_order_status, tv_order_delete, tv_allow_rating_additiona, tv_pay, tv_order_logistics, tv_order_evaluate, tv_order_after_sales, tv_order_receipt, tv_cancle, tv_time_1, tv_time_2, tv_time_3;
    private ProgressDialog pro;
    /**
     * Reply body shared by the worker threads and startHandler. Each thread overwrites it and then
     * posts a message, and the handler parses whatever was stored last. Null, or the literal
     * string "error", counts as a failed request everywhere it is read.
     */
    private String response;
    /**
     * Rows of the totals list read by HistoriesAdapter. Each load replaces the list object rather
     * than clearing it.
     */
    private List<Price> Pricelist = new ArrayList<Price>();
    private List<Histories> Historieslist = new ArrayList<Histories>();
    /**
     * Rows of the product list, read directly by OrdersitemAdapter and also by the item-click,
     * chat, cart and after-sales handlers. It always holds an ArrayList, which the Serializable
     * cast in onClick relies on.
     */
    private List<Product> Productlist = new ArrayList<Product>();
    /**
     * After a load this holds only the products of the last refund order parsed, because the parse
     * loop replaces it once per refund order.
     */
    private List<Product> refund_order_products = new ArrayList<Product>();
    /**
     * Status categories from MainApplication. Indexes 0 to 5 choose the button set in
     * onPostExecute, and index 1 also routes the after-sales tap in onClick.
     */
    private List<Order_status_category> Status_list;
    private String id;
    private ListView listview_ordersitem;
    private ListView myListView_order_item;
    /**
     * Filled in place by every load and handed whole to the rating, additional-rating and
     * receipt-success screens.
     */
    private Orders order = new Orders();
    private LinearLayout layout_first, ll_return_message;
    private Addresses address = new Addresses();
    /**
     * Null until the first successful load, which keeps the button block in onPostExecute from
     * running before a status is known.
     */
    private String order_status_id;
    /**
     * Body of the last add-to-cart request. It is built on the main thread and read by the worker
     * thread started right after.
     */
    private JSONObject commodity;
    private String currentUsername;
    private MyListView lv_return_message;
    private OrderReturnMessageAdapter messageAdapter;
    /**
     * Refund orders of the current order. A load replaces it only when the reply has at least one
     * refund order.
     */
    private List<RefundDeails> refundDeails = new ArrayList<RefundDeails>();
    private String order_status;

    /**
     * Runs on the main thread because the Handler is created there. The msg.what codes are: 0 for
     * the add-to-cart reply; 2 for the confirm-receipt reply, with the password dialog in msg.obj;
     * 3 for the cancel reply; 4 for the pay-again reply; and 5 for the cancel-reason list. Code 1
     * only shows a notice. Every case reads the shared response field that the posting thread set
     * just before sending.
     */
    @SuppressLint("HandlerLeak")
    private Handler startHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 0:
                    try {
                        // Null or "error" means the request threw or failed at the HTTP level.
                        if (response == null || response.equals("error")){
                            ToastUtil.NetworkToast(0);
                        }else {
                            JSONObject jsonobj = new JSONObject(response);
                            // The literal true is boxed to Boolean.TRUE, so only a JSON boolean
                            // counts as success; a string "true" falls to the failure toast.
                            if (jsonobj.get("success").equals(true)) {
                                ToastUtil.NetworkToast(1);
                            } else {
                                ToastUtil.NetworkToast(2);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    ToastUtil.Toast(R.string.Underdevelopment);
                    break;
                case 2:
                    // The progress dialog was shown when the confirm button was pressed; it is
                    // dismissed only while the activity is still alive.
                    if (OrdersitemActivity.this != null && !isFinishing()) {
                        pro.dismiss();
                    }
                    // The password dialog is closed only on success, so a wrong password leaves it
                    // open for another try.
                    Dialog dialog = (Dialog) msg.obj;
                    try {
                        if (response != null&&!response.equals("error")) {
                            JSONObject json = new JSONObject(response);
                            if (json.getBoolean("success")) {
                                dialog.dismiss();
                                // On success, the rating screen opens with the order id and order,
                                // and finish() drops this screen so that back from rating does not
                                // return to it.
                                Intent intent = new Intent(OrdersitemActivity.this,
                                        CommentActivity.class);
                                intent.putExtra("id", id);
                                intent.putExtra("order", order);
                                startActivity(intent);
                                finish();
                                ToastUtil.NetworkToast(1);
                            } else {
                                // The error array is joined with newlines and the last newline is
                                // cut. For example, ["A","B"] builds "A\nB\n" and shows "A\nB".
                                JSONArray js = json.getJSONArray("error");
                                String str = "";
                                for (int i = 0; i < js.length(); i++) {
                                    str = str + js.getString(i) + "\n";
                                }
                                ToastUtil.ToastString(str.substring(0, str.length() - 1));
                            }
                        } else {
                            ToastUtil.NetworkToast(0);
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 3:
                    if (OrdersitemActivity.this != null && !isFinishing()) {
                        pro.dismiss();
                    }
                    if (response != null&&!response.equals("error")) {
                        try {
                            String str = "";
                            JSONObject object = new JSONObject(response);
                            // getString turns a JSON boolean true into "true", so this check
                            // accepts either a boolean or a string from the server.
                            if (object.getString("success").equals("true")) {
                                ToastUtil.ToastString(getString(R.string.success));
                                // Records the cancel in the application-wide id_cancle_order
                                // field, then shows progress again and reloads so the buttons
                                // follow the new status.
                                MainApplication.id_cancle_order = 1;
                                pro.show();
                                new OrdersitemAsyncTask().execute();
                            } else {
                                JSONArray js;

                                // The error may be an object, whose values are joined in key
                                // iteration order; an array; or a single value. Each part gets a
                                // trailing newline, and the last one is dropped before display.
                                // For example, {"a":"X","b":"Y"} shows "X\nY".
                                if (object.get("error") instanceof JSONObject) {
                                    JSONObject jso = object
                                            .getJSONObject("error");
                                    Iterator<?> keys = jso.keys();
                                    while (keys.hasNext()) {
                                        String key = (String) keys.next();
                                        str = str + jso.getString(key) + "\n";
                                    }
                                } else if (object.get("error") instanceof JSONArray) {
                                    js = object.getJSONArray("error");
                                    for (int i = 0; i < js.length(); i++) {
                                        str = str + js.getString(i) + "\n";
                                    }
                                } else {
                                    str = object.getString("error") + "\n";
                                }
                                // An empty error object or array leaves str as "", so the toast is
                                // skipped instead of calling substring with a negative end.
                                if (str.length() > 0) {
                                    ToastUtil.ToastString(str.substring(0,
                                            str.length() - 1));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 4:
                    // Progress was shown by the reason dialog's confirm button before the
                    // pay-again request.
                    if (OrdersitemActivity.this != null && !isFinishing()) {
                        pro.dismiss();
                    }
                    if (response != null&&!response.equals("error")) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getBoolean("success")) {
                                // The pay_id from this reply replaces the one read when the order
                                // was loaded.
                                pay_id = object.getJSONObject("pay").getString("pay_id");
                                // payutil is set in the tv_pay branch of onClick, which starts the
                                // only flow that posts message 4. Any result other than "0" opens
                                // SubOrderWebActivity on pay_url with request code 1, and its
                                // result code 1 or 2 is handled in onActivityResult.
                                String str = payutil.pay(object.getJSONObject("pay").getString("payment_code"), pay_id, pro, OrdersitemActivity.this);
                                if (!str.equals("0")) {
                                    Intent intent=new Intent(OrdersitemActivity.this, SubOrderWebActivity.class);
                                    intent.putExtra("url",object.getJSONObject("pay").getString("pay_url"));
                                    intent.putExtra("pay_id",pay_id);
                                    startActivityForResult(intent,1);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 5:
                    if (OrdersitemActivity.this != null && !isFinishing()) {
                        pro.dismiss();
                    }
                    if (response != null&&!response.equals("error")) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Cancel reasons reuse PayMent rows, and refund_category_id is stored
                            // as the payment code. This lets the dialog's shared code field carry
                            // the chosen reason id into the cancel request.
                            if (object.getString("success").equals("true")) {
                                ReasonList = new ArrayList<PayMent>();
                                JSONArray array = object.getJSONArray("refund_categories");
                                PayMent reason;
                                for (int i = 0; i < array.length(); i++) {
                                    reason = new PayMent();
                                    JSONObject ob = array.getJSONObject(i);
                                    reason.setPayment_code(ob.getString("refund_category_id"));
                                    reason.setName(ob.getString("name"));
                                    ReasonList.add(reason);
                                }
                                // adapter, tv_choose_name and bottomDialog come from initDialog,
                                // which onCreate runs before any request can post here.
                                adapter.notifyDataSetChanged();
                                if (tv_choose_name != null) {
                                    tv_choose_name.setText(getString(R.string.please_choose_reason));
                                }
                                // The dialog opens only after the reason list is filled and the
                                // title is switched to the reason prompt.
                                bottomDialog.show();
                            } else {
                                String str = "";
                                JSONArray js;

                                if (object.get("error") instanceof JSONObject) {
                                    JSONObject jso = object
                                            .getJSONObject("error");
                                    Iterator<?> keys = jso.keys();
                                    while (keys.hasNext()) {
                                        String key = (String) keys.next();
                                        str = str + jso.getString(key) + "\n";
                                    }
                                } else if (object.get("error") instanceof JSONArray) {
                                    js = object.getJSONArray("error");
                                    for (int i = 0; i < js.length(); i++) {
                                        str = str + js.getString(i) + "\n";
                                    }
                                } else {
                                    str = object.getString("error") + "\n";
                                }
                                if (str.length() > 0) {
                                    ToastUtil.ToastString(str.substring(0, str.length() - 1));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersitem);
        MainApplication.getInstance().addActivity(this);
        pro = new ProgressDialog(this);
        pro.setMessage(getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
        // Showing a dialog for an activity that is already finishing can fail with a window token
        // error, so the show is skipped in that case.
        if (!isFinishing()) {
            pro.show();
        }
        // This order id goes into every request URL built below. It is null if the launcher did
        // not set the extra.
        id = getIntent().getStringExtra("id");
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        password = sp.getString("password", null);
        currentUsername = MainApplication.getInstance().getCustomer_id();
        // The button logic in onPostExecute runs only when this list is non-null and holds exactly
        // six categories.
        Status_list = MainApplication.getInstance().getOrder_statusList();
        findViewById(R.id.ordersitem_fh).setOnClickListener(this);
        layout_first = (LinearLayout) findViewById(R.id.layout_first);
        ll_return_message = (LinearLayout) findViewById(R.id.ll_return_message);
        lv_return_message = (MyListView) findViewById(R.id.lv_return_message);
        listview_ordersitem = (ListView) findViewById(R.id.listview_ordersitem);
        order_id = (TextView) findViewById(R.id.tv_ordersitem_order_id);
        tv_ramark = (TextView) findViewById(R.id.tv_ramark);
        paymentmethod = (TextView) findViewById(R.id.tv_ordersitem_paymentmethod);
        shippingmethod = (TextView) findViewById(R.id.tv_ordersitem_shippingmethod);
        address_name = (TextView) findViewById(R.id.tv_ordersitem_address_name);
        address_telephone = (TextView) findViewById(R.id.tv_ordersitem_address_telephone);
        tv_country_province = (TextView) findViewById(R.id.tv_country_province);
        address_address = (TextView) findViewById(R.id.tv_ordersitem_address_address);
        tv_order_status = (TextView) findViewById(R.id.tv_order_status);
        tv_order_delete = (TextView) findViewById(R.id.tv_order_delete);//删除订单
        tv_allow_rating_additiona = (TextView) findViewById(R.id.tv_allow_rating_additiona);//追加评价
        tv_pay = (TextView) findViewById(R.id.tv_pay);//付款
        tv_order_logistics = (TextView) findViewById(R.id.tv_order_logistics);//物流
        tv_order_evaluate = (TextView) findViewById(R.id.tv_order_evaluate);//评价
        tv_order_after_sales = (TextView) findViewById(R.id.tv_order_after_sales);//退款售后
        tv_order_receipt = (TextView) findViewById(R.id.tv_order_receipt);//确认收货
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);//订单取消
        tv_time_1 = (TextView) findViewById(R.id.tv_time_1);//支付时间
        tv_time_2 = (TextView) findViewById(R.id.tv_time_2);//配送时间
        tv_time_3 = (TextView) findViewById(R.id.tv_time_3);//收货时间
        tv_order_evaluate.setOnClickListener(this);
        tv_order_logistics.setOnClickListener(this);
        tv_order_after_sales.setOnClickListener(this);
        tv_order_receipt.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        myListView_order_item = (ListView) findViewById(R.id.myListView_order_item);
        // A row tap opens the product page for that row's product key with request code 1.
        // Positions match because the adapter reads Productlist directly.
        listview_ordersitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Intent intent = new Intent(OrdersitemActivity.this,
                        CommodityChildActivity.class);
                intent.putExtra("id", Productlist.get(position).getKey());
                intent.putExtra("product", "product");
                intent.putExtra("uname", getResources().getString(R.string.tv_wishitem));
                startActivityForResult(intent, 1);
            }
        });
        // Must come before any load or request, since the handler and SubAsyncTask both use
        // adapter and bottomDialog.
        initDialog();
        new OrdersitemAsyncTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A Pingpp payment result carries pay_result, error_msg and extra_msg. Only when error_msg
        // is exactly "success" are the lists reset and the order reloaded; otherwise the message
        // shows the result followed by each non-empty message on its own line. For example, "fail"
        // with error_msg "x" gives "fail\nx".
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode==Activity.RESULT_OK){
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息

                if (errorMsg != null && errorMsg.equals("success")) {
                    pro.show();
                    Pricelist = new ArrayList<Price>();
                    Historieslist = new ArrayList<Histories>();
                    Productlist = new ArrayList<Product>();
                    refund_order_products = new ArrayList<Product>();
                    new OrdersitemAsyncTask().execute();
                } else {
                    String str = result;
                    if (errorMsg != null && errorMsg.length()!= 0) {
                        str+="\n"+errorMsg;
                    }
                    if (extraMsg != null && extraMsg.length() != 0) {
                        str+="\n"+extraMsg;
                    }
                    ToastUtil.ToastString(str);
                }
            }


        }

        // This check runs for every request code. Result 1, from the web payment or product page
        // (both started with request code 1), reloads the order. Result 2 passes 2 up to this
        // screen's caller and closes it.
        if (resultCode == 1) {
            pro.show();
            new OrdersitemAsyncTask().execute();
        } else if (resultCode == 2) {
            setResult(2);
            OrdersitemActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the branches that start a screen; each branch sets its own
        // target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ordersitem_fh:
                finish();
                break;
            case R.id.tv_order_logistics:
                intent.setClass(this, LogisticsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            // Rating receives only the order object, and this screen closes behind it.
            case R.id.tv_order_evaluate:
                intent.setClass(this, CommentActivity.class);
                intent.putExtra("order", order);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_order_after_sales:
                // Orders whose status id falls in category 1 get a support-chat prompt instead of
                // the after-sales screen.
                if (Status_list.get(1).getStatus().contains(order_status_id)) {
                    final CustomDialog.Builder builder2 = new CustomDialog.Builder(
                            this, false);
                    builder2.setTitle(R.string.tv_systemtip);
                    builder2.setNegativeButton(R.string.tv_cancel,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder2.setMessage(R.string.refund_recipt);
                    builder2.setPositiveButton(
                            getString(R.string.tv_queren),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        final DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    // If the chat client has never logged in, this tap only runs
                                    // the EasemobUtil login and no chat opens. Otherwise, the chat
                                    // intent is built with the fixed service number and started
                                    // from a new thread.
                                    if (!ChatClient.getInstance()
                                            .isLoggedInBefore()) {
                                        EasemobUtil.getInstance().login(OrdersitemActivity.this, EasemobUtil.getInstance().SERVICE_NUM, null, null, null);
                                    } else {
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                Intent intent = new IntentBuilder(OrdersitemActivity.this).setShowUserNick(true).setServiceIMNumber("264").build();
                                                startActivity(intent);
                                            }

                                        }.start();
                                    }
                                }
                            });
                    builder2.create().show();
                } else {
                    // Other statuses open the after-sales screen with the order id and the whole
                    // product list.
                    intent.setClass(this, AfterSalesActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("product", (Serializable) Productlist);
                    startActivity(intent);
                }
                break;
            case R.id.tv_order_receipt:
                // Confirming receipt asks for the account password. The false argument is passed
                // the same way to every dialog builder in this class.
                final ConfirmDialog.Builder builder1 = new ConfirmDialog.Builder(
                        OrdersitemActivity.this, false);
                builder1.setPositiveButton(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog,
                                        int which) {
                        pro.show();
                        // The password is read on the main thread before the worker starts. It is
                        // then sent as {"password": pw} to confirm_receipt plus the order id, and
                        // the reply returns as message 2 with the dialog attached.
                        final String pw = builder1.getPw();
                        new Thread() {
                            public void run() {
                                try {
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("password", pw);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    response = Httpconection.httpClient(OrdersitemActivity.this, Global.confirm_receipt + id, json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Message message = new Message();
                                message.obj = dialog;
                                message.what = 2;
                                startHandler.sendMessage(message);

                            }
                        }.start();
                    }
                });
                builder1.setNegativeButton(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The forgotten-password link opens ForgottenActivity and leaves this dialog as it
                // is.
                builder1.setForgentClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(OrdersitemActivity.this, ForgottenActivity.class);
                        startActivity(intent);
                    }
                });
                builder1.create().show();
                break;
            case R.id.tv_cancle:
                // ifpay false makes the shared bottom dialog show reason rows without logos, and
                // makes its confirm button send a cancel. Confirming this prompt only fetches the
                // reasons, through message 5; the cancel itself is sent from initDialog.
                ifpay=false;
                CustomDialog.Builder builder2 = new CustomDialog.Builder(
                        OrdersitemActivity.this, false);
                builder2.setTitle(R.string.tv_systemtip);
                builder2.setMessage(R.string.order_cancle);
                builder2.setNegativeButton(R.string.tv_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder2.setPositiveButton(
                        getString(R.string.tv_queren),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                pro.show();
                                new Thread() {
                                    public void run() {
                                        try {
                                            JSONObject json = new JSONObject();
                                            response = Httpconection.HttpClientGet(OrdersitemActivity.this, Global.orderCancle);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Message message = new Message();
                                        message.what = 5;
                                        startHandler.sendMessage(message);

                                    }
                                }.start();
                            }
                        });
                builder2.create().show();

                break;
            case R.id.tv_pay:
                // ifpay is set before SubAsyncTask runs, so the method rows built from its result
                // show logos and the confirm button sends pay-again.
                pro.show();
                ifpay=true;
                new SubAsyncTask().execute();
                payutil= PayUtil.getInstance();
                // The listener is registered on payutil each time pay is tapped. It reloads the
                // order when PayUtil reports code 1.
                payutil.setListener(new PayUtil.onListener() {
                    @Override
                    public void OnListener(int code) {
                        if (code==1){
                            new OrdersitemAsyncTask().execute();
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Loads the order detail from Global.orders plus "/" plus the order id and rebuilds the whole
     * screen from it.
     */
    class OrdersitemAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = Httpconection.HttpGet(OrdersitemActivity.this, Global.orders + "/" + id);
            Log.e(" OrdersitemAsyncTask ", data + "////");
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // Progress is dismissed whatever the result, and the views below are filled even when
            // the load failed.
            if (OrdersitemActivity.this != null && !isFinishing()) {
                pro.dismiss();
            }
            // This list becomes Productlist after parsing. After a failure it is empty, or holds
            // the products read before the JSON error.
            List<Product> list = new ArrayList<Product>();
            if (result != null&&!result.equals("error")) {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    JSONObject jsonObject = jsonobj.getJSONObject("data");
                    order.setId(jsonObject.getString("order_id"));
                    pay_id=jsonObject.getString("pay_id");
                    order.setPay_id(jsonObject.getString("pay_id"));
                    // The invoice number is the prefix and number joined with no separator: "INV-"
                    // with "12" gives "INV-12".
                    order.setInvoice_no(jsonObject.getString("invoice_prefix")
                            + jsonObject.getString("invoice_no"));
                    order.setPayment_method(jsonObject
                            .getString("payment_method"));
                    order.setShipping_method(jsonObject
                            .getString("shipping_method"));
                    // getString turns a JSON null into the string "null", which is why the three
                    // times are compared with "null" before display.
                    order.setConfirm_receipt_time(jsonObject.getString("confirm_receipt_time"));
                    order.setDate_added(jsonObject.getString("date_added"));
                    order.setPayment_time(jsonObject.getString("payment_time"));
                    order.setShipping_time(jsonObject.getString("shipping_time"));
                    order.setComment(jsonObject.getString("comment"));
                    order_status = jsonObject.getString("order_status_name");
                    order_status_id = jsonObject.getString("order_status_id");
                    order.setAllow_rating_additional(jsonObject.getString("allow_rating_additional"));
                    address.setFirstname(jsonObject.getString("payment_firstname"));
                    address.setLastname(jsonObject.getString("payment_lastname"));
                    address.setTelephone(jsonObject.getString("shipping_telephone"));
                    address.setCountry(jsonObject.getString("payment_country"));
                    address.setZone(jsonObject.getString("payment_zone"));
                    address.setCity(jsonObject.getString("payment_city"));
                    address.setAddress_1(jsonObject.getString("payment_address_1"));
                    address.setAddress_2(jsonObject.getString("payment_address_2"));
                    JSONArray jsonarray = jsonObject.getJSONArray("products");
                    int len = jsonarray.length();
                    // Quantity arrives as a string and is parsed. Currency symbol, price value,
                    // weight and unit are copied only when present. Vendor customers are copied
                    // only when present; otherwise the product's vendor list is left unset, and a
                    // chat tap then shows the no-customer toast.
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonobj2 = jsonarray.getJSONObject(i);
                        Product pro2 = new Product();
                        pro2.setName(jsonobj2.getString("name"));
                        pro2.setModel(jsonobj2.getString("model"));
                        pro2.setQuantity(Integer.parseInt(jsonobj2
                                .getString("quantity")));
                        pro2.setPrice(jsonobj2.getString("price"));
                        if (jsonobj2.has("currency_symbol"))
                            pro2.setSub_currency(jsonobj2.getString("currency_symbol"));
                        if (jsonobj2.has("price_value"))
                            pro2.setSub_price(jsonobj2.getString("price_value"));
                        pro2.setTotal(jsonobj2.getString("total"));
                        pro2.setKey(jsonobj2.getString("product_id"));
                        pro2.setImgurl(jsonobj2.getString("image"));
                        pro2.setOrder_product_id(jsonobj2.getString("order_product_id"));
                        if (jsonobj2.has("weight"))
                            pro2.setWeight(jsonobj2.getDouble("weight"));
                        if (jsonobj2.has("weight_unit"))
                            pro2.setWeight_unit(jsonobj2.getString("weight_unit"));
                        if (jsonobj2.has("vendor_customers")) {
                            List<Vendor_customers> vendorlist = new ArrayList<Vendor_customers>();
                            JSONArray jsona = jsonobj2.getJSONArray("vendor_customers");
                            for (int j = 0; j < jsona.length(); j++) {
                                Vendor_customers vendor = new Vendor_customers();
                                vendor.setCustomer_id(jsona.getJSONObject(j).getString("customer_id"));
                                vendor.setNickname(jsona.getJSONObject(j).getString("nickname"));
                                vendorlist.add(vendor);
                            }
                            pro2.setVendorlist(vendorlist);
                        }
                        list.add(pro2);
                    }
                    order.setProduct(list);
                    // getJSONArray throws when the key is missing or is not an array, which ends
                    // the parse through the catch below. An empty array hides the refund section.
                    JSONArray refund_orders = jsonObject.getJSONArray("refund_orders");
                    if (refund_orders != null && refund_orders.length() != 0) {
                        ll_return_message.setVisibility(View.VISIBLE);
                        refundDeails = new ArrayList<RefundDeails>();
                        for (int i = 0; i < refund_orders.length(); i++) {
                            JSONObject object = refund_orders.getJSONObject(i);
                            RefundDeails deails = new RefundDeails();
                            deails.setRefund_order_id(object.getString("refund_order_id"));
                            deails.setOrder_id(object.getString("order_id"));
                            deails.setStatus(object.getString("status"));
                            deails.setStatus_name(object.getString("status_name"));
                            deails.setPickup(object.getInt("pickup"));
                            deails.setIntervened(object.getString("intervened"));
                            deails.setIs_confirm_bank(object.getString("is_confirm_bank"));
                            deails.setTotal(object.getString("total"));
                            deails.setDate_added(object.getString("date_added"));
                            deails.setDate_closed(object.getString("date_closed"));
                            deails.setDate_refunded(object.getString("date_refunded"));
                            // Replaced for each refund order, so after the loop it holds the last
                            // refund's products. That is the list given to
                            // OrderReturnMessageAdapter along with all refund orders.
                            refund_order_products = new ArrayList<Product>();
                            JSONArray array = object.getJSONArray("refund_order_products");
                            len = array.length();
                            Product pro2;
                            for (int e = 0; e < len; e++) {
                                JSONObject jsonobj2 = array.getJSONObject(e);
                                pro2 = new Product();
                                pro2.setName(jsonobj2.getString("name"));
                                pro2.setQuantity(Integer.parseInt(jsonobj2.getString("quantity")));
                                pro2.setProduct_id(jsonobj2.getString("product_id"));
                                pro2.setModel(jsonobj2.getString("model"));
                                pro2.setPrice(jsonobj2.getString("price"));
                                pro2.setImgurl(jsonobj2.getString("image"));
                                refund_order_products.add(pro2);
                            }
                            deails.setProduct(refund_order_products);
                            refundDeails.add(deails);
                        }
                        Log.e("--refundDeails---", refundDeails.size() + "++==");
                        order.setRefund_orders(refundDeails);
                    } else {
                        ll_return_message.setVisibility(View.GONE);
                    }
                    // Status history entries are rebuilt on every successful load.
                    jsonarray = jsonObject.getJSONArray("histories");
                    Historieslist = new ArrayList<Histories>();
                    len = jsonarray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonobj3 = jsonarray.getJSONObject(i);
                        Histories his = new Histories();
                        his.setStatus(jsonobj3.getString("status"));
                        his.setDate_added(jsonobj3.getString("date_added"));
                        his.setComment(jsonobj3.getString("comment"));
                        Historieslist.add(his);
                    }

                    // Each total keeps its title and the server's formatted value, so no number
                    // formatting happens on the device.
                    jsonarray = jsonObject.getJSONArray("totals");
                    Pricelist = new ArrayList<Price>();
                    len = jsonarray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonobj4 = jsonarray.getJSONObject(i);
                        Price pric = new Price();
                        pric.setTitle(jsonobj4.getString("title"));
                        pric.setText(jsonobj4.getString("value_formatted"));
                        Pricelist.add(pric);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.NetworkToast(0);
            }
            // order_status may still be null here if the load failed before the status was read.
            tv_order_status.setText(order_status);
            Productlist = list;
            order_id.setText(getString(R.string.tv_OrderID) + "#" + order.getId());
            paymentmethod.setText(getString(R.string.tv_PaymentMethod) + order.getPayment_method());
            shippingmethod.setText(getString(R.string.tv_ShippingMethod) + order.getShipping_method());
            // Last name and first name are joined with no space: "Smith" and "Ann" give
            // "SmithAnn".
            address_name.setText(address.getLastname() + address.getFirstname());
            tv_ramark.setText(order.getComment());
            // A time is shown only when present and not "null"; otherwise the view keeps its
            // earlier text.
            if (order.getPayment_time() != null && !order.getPayment_time().equals("null")) {
                tv_time_1.setText(order.getPayment_time());
            }
            if (order.getShipping_time() != null && !order.getShipping_time().equals("null")) {
                tv_time_2.setText(order.getShipping_time());
            }
            if (order.getConfirm_receipt_time() != null && !order.getConfirm_receipt_time().equals("null")) {
                tv_time_3.setText(order.getConfirm_receipt_time());
            }
            address_telephone.setText(address.getTelephone());
            tv_country_province.setText(address.getCountry() + " " + address.getZone());
            address_address.setText(address.getCity() + address.getAddress_1() + address.getAddress_2());
            // New adapters are built on every load. They read the activity lists directly, so
            // those lists must be replaced before this point.
            OrdersitemAdapter orderAdapter = new OrdersitemAdapter();
            HistoriesAdapter priceAdapter = new HistoriesAdapter();
            messageAdapter = new OrderReturnMessageAdapter(OrdersitemActivity.this, refund_order_products, refundDeails);
            lv_return_message.setAdapter(messageAdapter);
            listview_ordersitem.setAdapter(orderAdapter);
            myListView_order_item.setAdapter(priceAdapter);

            if (order.getAllow_rating_additional() != null && order.getAllow_rating_additional().equals("1")) {
                tv_allow_rating_additiona.setVisibility(View.VISIBLE);
            } else {
                tv_allow_rating_additiona.setVisibility(View.GONE);
            }
            // The listener is reattached on each load and reads the order field at tap time.
            tv_allow_rating_additiona.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("order", order);
                    intent.setClass(OrdersitemActivity.this, ChaseRatingsActivity.class);
                    startActivity(intent);
                }
            });
            // The first matching category wins. Category 0 shows logistics and cancel. Category 1
            // shows logistics and after-sales. Category 2 shows logistics and receipt. Category 3
            // shows delete, logistics, rating and after-sales. Category 4 shows delete, logistics
            // and after-sales. Category 5 shows pay and cancel and leaves delete untouched. Any
            // other status shows logistics only.
            if (order_status_id != null && Status_list != null && Status_list.size() == 6) {
                if (Status_list.get(0).getStatus().contains(order_status_id)) {
                    tv_order_delete.setVisibility(View.GONE);
                    tv_order_logistics.setVisibility(View.VISIBLE);
                    tv_order_evaluate.setVisibility(View.GONE);
                    tv_order_after_sales.setVisibility(View.GONE);
                    tv_order_receipt.setVisibility(View.GONE);
                    tv_cancle.setVisibility(View.VISIBLE);
                    tv_pay.setVisibility(View.GONE);
                } else if (Status_list.get(1).getStatus().contains(order_status_id)) {
                    tv_order_delete.setVisibility(View.GONE);
                    tv_order_logistics.setVisibility(View.VISIBLE);
                    tv_order_evaluate.setVisibility(View.GONE);
                    tv_order_receipt.setVisibility(View.GONE);
                    tv_order_after_sales.setVisibility(View.VISIBLE);
                    tv_cancle.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                } else if (Status_list.get(2).getStatus().contains(order_status_id)) {
                    tv_order_delete.setVisibility(View.GONE);
                    tv_order_logistics.setVisibility(View.VISIBLE);
                    tv_order_evaluate.setVisibility(View.GONE);
                    tv_order_after_sales.setVisibility(View.GONE);
                    tv_order_receipt.setVisibility(View.VISIBLE);
                    tv_cancle.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                } else if (Status_list.get(3).getStatus().contains(order_status_id)) {
                    tv_order_delete.setVisibility(View.VISIBLE);//删除订单
                    tv_order_logistics.setVisibility(View.VISIBLE);
                    tv_order_evaluate.setVisibility(View.VISIBLE);
                    tv_order_after_sales.setVisibility(View.VISIBLE);
                    tv_order_receipt.setVisibility(View.GONE);
                    tv_cancle.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                } else if (Status_list.get(4).getStatus().contains(order_status_id)) {
                    tv_order_delete.setVisibility(View.VISIBLE);//删除订单
                    tv_order_logistics.setVisibility(View.VISIBLE);
                    tv_order_evaluate.setVisibility(View.GONE);
                    tv_order_after_sales.setVisibility(View.VISIBLE);
                    tv_order_receipt.setVisibility(View.GONE);
                    tv_cancle.setVisibility(View.GONE);
                    tv_pay.setVisibility(View.GONE);
                } else if (Status_list.get(5).getStatus().contains(order_status_id)) {
                    tv_pay.setVisibility(View.VISIBLE);//可以支付
                    tv_order_logistics.setVisibility(View.GONE);
                    tv_order_evaluate.setVisibility(View.GONE);
                    tv_order_after_sales.setVisibility(View.GONE);
                    tv_order_receipt.setVisibility(View.GONE);
                    tv_cancle.setVisibility(View.VISIBLE);
                } else {
                    tv_pay.setVisibility(View.GONE);
                    tv_order_delete.setVisibility(View.GONE);//删除订单
                    tv_order_logistics.setVisibility(View.VISIBLE);
                    tv_order_evaluate.setVisibility(View.GONE);
                    tv_order_after_sales.setVisibility(View.GONE);
                    tv_order_receipt.setVisibility(View.GONE);
                    tv_cancle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One row per Productlist entry, with chat, add-to-cart and return icons on each row.
     */
    public class OrdersitemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return Productlist.size();
        }

        @Override
        public Object getItem(int position) {
            return Productlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Rows are recycled. Views are looked up and listeners rebound on every call, so each
            // row's handlers use the row's current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrdersitemActivity.this)
                        .inflate(R.layout.order_mylistview_item, null);
            }
            Log.e("....", "adapter===");
            ImageView img = (ImageView) convertView.findViewById(R.id.img_mylistview_img);
            ImageView img_mylistview_chat = (ImageView) convertView.findViewById(R.id.img_mylistview_chat);
            TextView name = (TextView) convertView.findViewById(R.id.tv_mylistview_name);
            TextView model = (TextView) convertView.findViewById(R.id.tv_mylistview_model);
            TextView weight = (TextView) convertView.findViewById(R.id.tv_weight);
            TextView price = (TextView) convertView.findViewById(R.id.tv_mylistview_price);
            TextView quantity = (TextView) convertView.findViewById(R.id.tv_mylistview_quantity);
            TextView total = (TextView) convertView.findViewById(R.id.tv_mylistview_total);
            img_mylistview_chat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A null or empty vendor list gives the no-customer toast. One vendor opens
                    // ChatRoomActivity directly with that customer id and nickname. More vendors
                    // open a chooser of nicknames, where the picked index maps back into the same
                    // vendor list.
                    if (Productlist.get(position).getVendorlist() != null) {
                        if(Productlist.get(position).getVendorlist().size()==0){
                            ToastUtil.Toast(R.string.no_customer);
                        }else if(Productlist.get(position).getVendorlist().size()==1){
                            startActivity(new Intent(getApplicationContext(), ChatRoomActivity.class)
                                    .putExtra("cId", Productlist.get(position).getVendorlist().get(0).getCustomer_id())
                                    .putExtra("uName", Productlist.get(position).getVendorlist().get(0).getNickname()).putExtra("id", "1"));

                        }else if((Productlist.get(position).getVendorlist().size()>1)){
                            String[] rules=new String[Productlist.get(position).getVendorlist().size()];
                            for (int m=0;m<Productlist.get(position).getVendorlist().size();m++){
                                rules[m]=Productlist.get(position).getVendorlist().get(m).getNickname();
                            }
                            AlertDialog dialog = new AlertDialog.Builder(OrdersitemActivity.this)
                                    .setTitle(getString(R.string.Select_customer))
                                    .setItems(rules, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(getApplicationContext(), ChatRoomActivity.class)
                                                    .putExtra("cId", Productlist.get(position).getVendorlist().get(which).getCustomer_id())
                                                    .putExtra("uName", Productlist.get(position).getVendorlist().get(which).getNickname()).putExtra("id", "1"));
                                        }
                                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    }).create();

                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    } else {
                        ToastUtil.Toast(R.string.no_customer);
                    }
                }
            });
            convertView.findViewById(R.id.img_mylistview_add)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Adds one unit of the row's product. The reply goes through the
                            // shared response field to handler case 0.
                            commodity = new JSONObject();
                            try {
                                commodity.put("product_id", Productlist.get(position).getKey());
                                commodity.put("quantity", "1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            new Thread() {
                                public void run() {
                                    try {
                                        response = Httpconection.httpClient(OrdersitemActivity.this,
                                                Global.add_cart, commodity);
                                        Log.e("cart---", response + "//");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    startHandler.sendEmptyMessage(0);
                                }
                            }.start();
                        }
                    });
            GlideUtil.imageLoad(img, Productlist.get(position).getImgurl());
            convertView.findViewById(R.id.img_mylistview_return).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ToastUtil.Toast(R.string.Underdevelopment);
                }
            });
            name.setText(Productlist.get(position).getName());
            model.setText(getResources().getString(R.string.tv_ProductCode) + Productlist.get(position).getModel());
            price.setText(Productlist.get(position).getPrice());
            quantity.setText("×"
                    + String.valueOf(Productlist.get(position).getQuantity()));
            // The weight line is the label followed by weight and unit with no separator: 1.5 with
            // "kg" gives the label plus "1.5kg".
            weight.setText(getResources().getString(R.string.weight)+Productlist.get(position).getWeight()+Productlist.get(position).getWeight_unit());
            total.setText(Productlist.get(position).getTotal());
            return convertView;
        }
    }

    /**
     * This adapter lists the price totals (Pricelist).
     */
    public class HistoriesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Pricelist.size();
        }

        @Override
        public Object getItem(int position) {
            return Pricelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each recycled row shows one total's title and formatted value.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrdersitemActivity.this)
                        .inflate(R.layout.histories_item, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            tv_title.setText(Pricelist.get(position).getTitle());
            tv_price.setText(Pricelist.get(position).getText());
            return convertView;
        }
    }


    /**
     * Rows of the bottom dialog: payment methods after SubAsyncTask, or cancel reasons after
     * handler case 5. Each rebuild replaces the list before notifyDataSetChanged is called.
     */
    private List<PayMent> ReasonList ;
    private Dialog bottomDialog;
    private DialogAdapter adapter;
    /**
     * Payment code, or refund category id, of the last row tapped in the bottom dialog. It is null
     * until a tap and is not reset between openings.
     */
    private String code;
    /**
     * True for the pay flow and false for the cancel flow. DialogAdapter reads it to decide on
     * logos, and the confirm button reads it to choose the request.
     */
    private boolean ifpay;
    /**
     * Set from each loaded order, and overwritten by the pay-again reply before payment starts.
     */
    private String pay_id;
    private TextView tv_choose_name;
    private PayUtil payutil;


    /**
     * Builds the bottom dialog once. Its list, title and confirm button are reused by both the pay
     * and cancel flows.
     */
    public void initDialog() {
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_reason, null);
        bottomDialog.setContentView(contentView);
        tv_choose_name = (TextView) contentView.findViewById(R.id.tv_choose_name);
        ImageView img_cancle = (ImageView) contentView.findViewById(R.id.img_cancle);
        Button bt_ok_reason = (Button) contentView.findViewById(R.id.bt_ok_reason);
        ListView list = (ListView) contentView.findViewById(R.id.list);
        ReasonList = new ArrayList<PayMent>();
        adapter = new DialogAdapter();
        list.setAdapter(adapter);
        // The cast relies on setContentView having already attached contentView with margin layout
        // params; before that call, getLayoutParams would return null.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // The sheet is made narrower than the screen by DensityUtil.dp2px(this, 16f) and lifted by
        // dp2px(this, 8f) from the bottom edge.
        params.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 16f);
        params.bottomMargin = DensityUtil.dp2px(this, 8f);
        contentView.setLayoutParams(params);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        img_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
            }
        });
        bt_ok_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                // Both branches show progress, then post to the handler, which dismisses it.
                pro.show();
                if (ifpay) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jso = new JSONObject();
                                // Sends {"order_id": id, "payment_method": code} to pay_again, and
                                // the reply arrives as message 4. With no row picked, code is
                                // null, and put with a null value leaves the key out.
                                jso.put("order_id",id);
                                jso.put("payment_method",code);
                                response = Httpconection.httpClient(OrdersitemActivity.this, Global.pay_again, jso);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Message message = new Message();
                            message.what = 4;
                            startHandler.sendMessage(message);
                        }
                    }.start();
                } else {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jso = new JSONObject();
                                // Sends the chosen reason id to orderCancle plus "/" plus the
                                // order id, and the reply arrives as message 3.
                                jso.put("refund_category_id", code);
                                response = Httpconection.httpClient(OrdersitemActivity.this, Global.orderCancle + "/" + id, jso);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Message message = new Message();
                            message.what = 3;
                            startHandler.sendMessage(message);
                        }
                    }.start();
                }
            }
        });
    }

    public class DialogAdapter extends BaseAdapter {
        /**
         * Stores the tapped index only. Row highlighting is decided from the activity's code
         * field.
         */
        private int item = 0;

        @Override
        public int getCount() {
            return ReasonList.size();
        }

        @Override
        public Object getItem(int position) {
            return ReasonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Stores the index and asks the list to redraw its rows.
         */
        public void setItem(int item) {
            this.item = item;
            notifyDataSetChanged();
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            if (convertView == null) {
                convertView = LayoutInflater.from(OrdersitemActivity.this).inflate(R.layout.adapter_play, null);
            }
            ImageView image = (ImageView) convertView.findViewById(me.shihao.library.R.id.image);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
            // The price column is hidden for both payment methods and reasons.
            tv_price.setVisibility(View.GONE);
            if (!ifpay) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                GlideUtil.imageLoad(image,ReasonList.get(position).getLogo());
            }
            tv_name.setText(ReasonList.get(position).getName());
            // A row shows as selected when its code equals the activity's code field; its
            // background and checkbox follow that match.
            if (code!=null&&ReasonList.get(position).getPayment_code()!=null&&ReasonList.get(position).getPayment_code().equals(code)) {
                layout.setBackground(getResources().getDrawable(R.drawable.dialog_bg_play_select_true));
                check.setChecked(true);
            } else {
                layout.setBackground(getResources().getDrawable(R.drawable.dialog_bg_play_select_false));
                check.setChecked(false);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap stores the row's code, and the redraw requested by setItem moves the
                    // selection mark to it.
                    setItem(position);
                    code = ReasonList.get(position).getPayment_code();
                }
            });
            return convertView;
        }
    }

    /**
     * Fetches the payment methods available for paying this order again, then opens the bottom
     * dialog with them.
     */
    class SubAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = null;
            try {
                data = Httpconection
                        .HttpClientGet(OrdersitemActivity.this, Global.pay_again + "/" + id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("--------", result + "====");
            // Progress is always dismissed. A null result does nothing else.
            pro.dismiss();
            try {
                if (result != null) {
                    JSONObject js = new JSONObject(result);
                    // There are three outcomes: top-level failure shows its error; success of the
                    // nested payment_methods builds the list; otherwise its error_warning is
                    // shown.
                    if (!js.getBoolean("success")) {
                        ToastUtil.ToastString(js.getString("error"));
                    } else if (js.getJSONObject("payment_methods").getBoolean("success")) {
                        ReasonList = new ArrayList<PayMent>();
                        // Methods come as an object with arbitrary keys, and each value supplies
                        // code, name, logo and sort order.
                        JSONObject jso = js.getJSONObject("payment_methods").getJSONObject("payment_methods");
                        Iterator<?> keys = jso.keys();
                        while (keys.hasNext()) {
                            PayMent pay = new PayMent();
                            String key = (String) keys.next();
                            JSONObject item = jso.getJSONObject(key);
                            pay.setPayment_code(item.getString("payment_code"));
                            pay.setName(item.getString("name"));
                            pay.setLogo(item.getString("logo"));
                            pay.setSort_order(item.getString("sort_order"));
                            ReasonList.add(pay);
                        }
                        // Rows are ordered by PayMent's own comparison before the dialog is
                        // redrawn and shown.
                        Collections.sort(ReasonList);
                        adapter.notifyDataSetChanged();
                        if (tv_choose_name != null) {
                            tv_choose_name.setText(getString(R.string.choose_pay_method));
                        }
                        bottomDialog.show();
                    } else {
                        ToastUtil.ToastString(js.getJSONObject("payment_methods").getString("error_warning"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
