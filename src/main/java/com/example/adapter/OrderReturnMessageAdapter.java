/*
 * Renders one row per refund record, showing that record's products in a nested list and a set of
 * action links. Which links are visible is chosen by the record's status string and, for some
 * statuses, by its intervened, pickup or is_confirm_bank value. Most links open another screen and
 * pass the record's order id or refund-order id as extras. The intervention and cancellation links
 * first ask for confirmation in a shared dialog, then send a request on a background thread. That
 * thread stores the reply in the shared response field and posts a message with the row position
 * to startHandler. The handler parses the reply, copies the returned refund_order fields into the
 * record and redraws the list.
 */
package com.example.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.ConfirmBankActivity;
import com.business.activity.NegotiateRefundActivity;
import com.example.activity.RefundAddressActivity;
import com.example.bean.Product;
import com.example.bean.RefundDeails;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.main.activity.IntegralActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderReturnMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Reassigned on each getView call with the products of the row being bound, so it holds the
     * list of the most recently bound row.
     */
    private List<Product> refund_order_products;
    private List<RefundDeails> refundDeails;
    /**
     * One dialog serves both the intervention and cancellation links. Each click sets its title,
     * message and buttons again before showing it, so the confirm button acts on the row that was
     * clicked last.
     */
    private AlertDialog confirmDialog;
    /**
     * Shown when a confirmed request starts and dismissed by startHandler once the reply has been
     * handled.
     */
    private ProgressDialog pro;
    /**
     * Written by a worker thread and read by startHandler after the message arrives. The value
     * null means the request threw.
     */
    private String response;

    /**
     * Both dialogs are built once here from the given context and reused for every row and every
     * click.
     */
    public OrderReturnMessageAdapter(Context context, List<Product> refund_order_products, List<RefundDeails> refundDeails) {
        this.context = context;
        this.refundDeails = refundDeails;
        this.confirmDialog = new AlertDialog.Builder(context).create();
        this.pro = new ProgressDialog(context);
        pro.setMessage(context.getString(R.string.loading));
    }

    @Override
    public int getCount() {
        // One row per refund record; each record's products are counted by the nested list, not
        // here.
        return refundDeails.size();
    }

    @Override
    public Object getItem(int arg0) {
        return refundDeails.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position doubles as the id, so ids are only stable while the list order stays
        // the same.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not reused, so every
        // visibility and listener below is set on a new view.
        View view = LayoutInflater.from(context).inflate(R.layout.order_return_message, null);
        MyListView lv_return_message_products = view.findViewById(R.id.lv_return_message_products);
        TextView tv_cancle_refund = view.findViewById(R.id.tv_cancle_refund);
        TextView tv_order_return_app = view.findViewById(R.id.tv_order_return_app);
        TextView tv_already_involved = view.findViewById(R.id.tv_already_involved);
        TextView tv_consult_record = view.findViewById(R.id.tv_consult_record);
        TextView tv_order_return = view.findViewById(R.id.tv_order_return);
        TextView tv_wallet = view.findViewById(R.id.tv_wallet);
        TextView tv_order_express = view.findViewById(R.id.tv_order_express);
        TextView tv_input = view.findViewById(R.id.tv_input);
        refund_order_products = refundDeails.get(position).getProduct();
        String orderId = refundDeails.get(position).getOrder_id();
        String status_name = refundDeails.get(position).getStatus_name();
        // The nested adapter receives the row's products together with the order id and status
        // name of the record they belong to.
        RefundOrderProductsAdapter productsAdapter = new RefundOrderProductsAdapter(context, refund_order_products, orderId, status_name);
        lv_return_message_products.setAdapter(productsAdapter);
        //待退款：取消退款，我要协商，
        if (refundDeails.get(position).getStatus().equals("pending_refund")) {
            // Pending refund keeps the cancel and negotiate links visible; the two
            // intervention-related links are then chosen by the intervened value.
            tv_cancle_refund.setVisibility(View.VISIBLE);
            tv_order_return.setVisibility(View.VISIBLE);
            tv_consult_record.setVisibility(View.GONE);
            tv_order_express.setVisibility(View.GONE);
            tv_input.setVisibility(View.GONE);
            tv_wallet.setVisibility(View.GONE);
            // intervened => 0, 1, 2
            if (refundDeails.get(position).getIntervened() != null && refundDeails.get(position).getIntervened().equals("0")) {
                //退款待处理
                tv_already_involved.setVisibility(View.GONE);
                tv_order_return_app.setVisibility(View.GONE);
            } else if (refundDeails.get(position).getIntervened() != null && refundDeails.get(position).getIntervened().equals("1")) {
                //退款待处理，已申请退款平台
                tv_already_involved.setVisibility(View.VISIBLE);
                tv_order_return_app.setVisibility(View.GONE);
            } else if (refundDeails.get(position).getIntervened() != null && refundDeails.get(position).getIntervened().equals("2")) {
                // Value "2" shows the link that requests platform intervention. A null or any
                // other value matches no branch, so these two links keep the visibility the
                // inflated layout gives them.
                tv_already_involved.setVisibility(View.GONE);
                tv_order_return_app.setVisibility(View.VISIBLE);
            }
        } else if (refundDeails.get(position).getStatus().equals("canceled")) {
            //取消：协商记录
            tv_consult_record.setVisibility(View.VISIBLE);
            tv_cancle_refund.setVisibility(View.GONE);
            tv_order_return_app.setVisibility(View.GONE);
            tv_order_return.setVisibility(View.GONE);
            tv_already_involved.setVisibility(View.GONE);
            tv_order_express.setVisibility(View.GONE);
            tv_input.setVisibility(View.GONE);
            tv_wallet.setVisibility(View.GONE);
        } else if (refundDeails.get(position).getStatus().equals("refunded") || refundDeails.get(position).getStatus().equals("transferred")) {
            //已退款 已转款 "钱包查看"  协商记录
            tv_wallet.setVisibility(View.VISIBLE);
            tv_consult_record.setVisibility(View.VISIBLE);
            tv_cancle_refund.setVisibility(View.GONE);
            tv_order_return_app.setVisibility(View.GONE);
            tv_order_return.setVisibility(View.GONE);
            tv_already_involved.setVisibility(View.GONE);
            tv_order_express.setVisibility(View.GONE);
            tv_input.setVisibility(View.GONE);
        } else if (refundDeails.get(position).getStatus().equals("confirmed")) {
            //退货寄送单号
            //1:客户需要寄快递给卖家
            if (refundDeails.get(position).getPickup() == 1) {
                tv_order_express.setVisibility(View.VISIBLE);
            } else {
                tv_order_express.setVisibility(View.GONE);
            }
            //已确认，协商记录
            tv_consult_record.setVisibility(View.VISIBLE);
            tv_cancle_refund.setVisibility(View.GONE);
            tv_already_involved.setVisibility(View.GONE);
            tv_order_return.setVisibility(View.GONE);
            tv_order_return_app.setVisibility(View.GONE);
            tv_wallet.setVisibility(View.GONE);
            tv_input.setVisibility(View.GONE);
        } else if (refundDeails.get(position).getStatus().equals("waiting_input")) {
            //is_confirm_bank  2:  资料未输入
            //填户口
            if (refundDeails.get(position).getIs_confirm_bank() != null && refundDeails.get(position).getIs_confirm_bank().equals("2")) {
                tv_input.setVisibility(View.VISIBLE);
            } else {
                tv_input.setVisibility(View.GONE);
            }
            //待处理，协商记录
            tv_consult_record.setVisibility(View.VISIBLE);
            tv_cancle_refund.setVisibility(View.GONE);
            tv_already_involved.setVisibility(View.GONE);
            tv_order_return.setVisibility(View.GONE);
            tv_order_return_app.setVisibility(View.GONE);
            tv_order_express.setVisibility(View.GONE);
            tv_wallet.setVisibility(View.GONE);
        } else if (refundDeails.get(position).getStatus().equals("refunding") || refundDeails.get(position).getStatus().equals("transferring")) {
            //退款中 转款中：协商记录
            tv_consult_record.setVisibility(View.VISIBLE);
            tv_cancle_refund.setVisibility(View.GONE);
            tv_order_return_app.setVisibility(View.GONE);
            tv_order_return.setVisibility(View.GONE);
            tv_already_involved.setVisibility(View.GONE);
            tv_order_express.setVisibility(View.GONE);
            tv_input.setVisibility(View.GONE);
            tv_wallet.setVisibility(View.GONE);
        }
        // A status outside the values above matches no branch, so every link keeps its layout
        // visibility. Listeners are attached to all links whatever their visibility. Each one
        // reads the record through position when clicked, so it sees fields the handler has
        // updated since the row was drawn.
        tv_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the adapter's
                // context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, ConfirmBankActivity.class);
                // The extra named shop_order_refund_id carries the order id, while refund_order_id
                // carries the refund-order id.
                intent.putExtra("shop_order_refund_id", refundDeails.get(position).getOrder_id());
                intent.putExtra("refund_order_id", refundDeails.get(position).getRefund_order_id());
                intent.putExtra("id", 1);
                context.startActivity(intent);
            }
        });
        tv_order_express.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, RefundAddressActivity.class);
                // This screen receives the refund-order id under the key id, unlike the screens
                // opened by the other links.
                intent.putExtra("id", refundDeails.get(position).getRefund_order_id());
                context.startActivity(intent);
            }
        });
        tv_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, IntegralActivity.class);
                context.startActivity(intent);
            }
        });
        tv_order_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, NegotiateRefundActivity.class);
                intent.putExtra("refund_id", refundDeails.get(position).getRefund_order_id());
                intent.putExtra("id", 1);
                context.startActivity(intent);
            }
        });
        // The consult-record link opens the same screen with the same extras as the negotiate link
        // above.
        tv_consult_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, NegotiateRefundActivity.class);
                intent.putExtra("refund_id", refundDeails.get(position).getRefund_order_id());
                intent.putExtra("id", 1);
                context.startActivity(intent);
            }
        });
        tv_order_return_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The title, message and buttons are set again because the cancel link reuses this
                // dialog with its own texts and request.
                confirmDialog.setTitle(context.getString(R.string.tv_systemtip));
                confirmDialog.setMessage(context.getString(R.string.refund_intervention));
                confirmDialog.setButton(context.getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog is shown on the UI thread before the worker starts
                        // and is closed only in startHandler.
                        pro.show();
                        // The request runs on its own thread because Android forbids network I/O
                        // on the main thread. Its result comes back only through startHandler.
                        new Thread() {
                            public void run() {
                                try {
                                    // A failed request clears response, so the handler reports a
                                    // network error rather than read a body left by an earlier request.
                                    response = Httpconection.HttpClientGet(context, Global.shop_refund + "/intervene/" + refundDeails.get(position).getRefund_order_id());
                                } catch (Exception e) {
                                    response = null;
                                    e.printStackTrace();
                                }
                                Message message = new Message();
                                // arg1 carries the row position so the handler updates the right
                                // record; what = 0 selects the only case the handler acts on.
                                message.arg1 = position;
                                message.what = 0;
                                startHandler.sendMessage(message);
                            }

                            ;
                        }.start();

                    }
                });
                // Cancel only closes the dialog; no request is sent.
                confirmDialog.setButton2(context.getString(R.string.tv_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();

            }
        });
        tv_cancle_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmDialog.setTitle(context.getString(R.string.tv_systemtip));
                confirmDialog.setMessage(context.getString(R.string.tv_cancle_refund));
                confirmDialog.setButton(context.getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pro.show();
                        new Thread() {
                            public void run() {
                                try {
                                    // Cancellation sends a DELETE to the refund's URL. Its reply
                                    // takes the same handler path as intervention, so on success
                                    // the record's status fields are updated the same way.
                                    response = Httpconection.HttpDelete(context, Global.shop_refund + "/" + refundDeails.get(position).getRefund_order_id(), null);

                                } catch (Exception e) {
                                    response = null;
                                    e.printStackTrace();
                                }
                                Message message = new Message();
                                message.arg1 = position;
                                message.what = 0;
                                startHandler.sendMessage(message);
                            }

                            ;
                        }.start();

                    }
                });
                confirmDialog.setButton2(context.getString(R.string.tv_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();

            }
        });
        return view;
    }

    /**
     * A Handler built with no looper binds to the thread that constructs the adapter, so
     * handleMessage runs there, where the dialogs and list updates are handled.
     */
    private Handler startHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int position = msg.arg1;
                    // Dismissing before parsing closes the progress dialog even when parsing
                    // throws a JSONException.
                    pro.dismiss();
                    try {
                        // A thrown request (null) and a reply equal to "error" both end here and
                        // show the network-failure toast with code 0.
                        if (response == null || response.equals("error")) {
                            ToastUtil.NetworkToast(0);
                        } else {
                            JSONObject jsonobj = new JSONObject(response);
                            // This branch is taken only when the value is the boolean true.
                            // {"success":true} matches, but {"success":"true"} is a String and
                            // falls to the error branch. A missing success key throws and is
                            // caught below.
                            if (jsonobj.get("success").equals(true)) {
                                ToastUtil.NetworkToast(1);
                                JSONObject jsonObject = jsonobj.getJSONObject("refund_order");
                                // Fields are copied in order. If a later key is missing, the
                                // JSONException skips the remaining setters and
                                // notifyDataSetChanged, so earlier fields keep their new values
                                // while the list is not redrawn.
                                refundDeails.get(position).setStatus(jsonObject.getString("status"));//refunded--已退款,已转款--transferred,waiting_input--待处理
                                refundDeails.get(position).setStatus_name(jsonObject.getString("status_name"));
                                refundDeails.get(position).setIntervened(jsonObject.getString("intervened"));
                                refundDeails.get(position).setPickup(jsonObject.getInt("pickup"));
                                refundDeails.get(position).setDate_added(jsonObject.getString("date_added"));
                                refundDeails.get(position).setDate_closed(jsonObject.getString("date_closed"));
                                refundDeails.get(position).setDate_refunded(jsonObject.getString("date_refunded"));
                                // Redrawing rebuilds the row from the new status. For example,
                                // pending_refund becoming canceled hides the cancel link and shows
                                // the consult-record link.
                                notifyDataSetChanged();
                            } else {
                                // Error messages are joined one per line. For ["a","b"] this
                                // builds "a\nb\n", and the last character is trimmed to give
                                // "a\nb". An empty array gives "", which is shown untrimmed.
                                JSONArray js = jsonobj.getJSONArray("error");
                                String Json = "";
                                for (int i = 0; i < js.length(); i++) {
                                    Json += js.getString(i) + "\n";
                                }

                                ToastUtil.ToastString(Json.isEmpty() ? Json : Json.substring(0, Json.length() - 1));
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply only prints the stack trace; no toast is shown.
                        e.printStackTrace();
                    }
                    pro.dismiss();
                    break;

                default:
                    break;
            }
        }
    };
}
