/*
 * Adapter for an expandable list of purchasing-agent orders: each group row shows one order's id
 * and status, and each child row shows one product of that order. The last product row of an
 * order, or its only row, shows the order's button bar, with each action button shown or hidden by
 * that order's matching flag. Most buttons start an activity with the order id. Delete and
 * confirm-receipt run an HTTP request on a new thread, store the response in the shared result
 * field, then post a message to startHandler, which dismisses the progress dialog and reads the
 * response. Cancelling an order and reloading the list are handed to the RefeshList host set
 * through setOnRefeshList.
 */
package com.talleren.adpter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.ConfirmDialog;
import com.example.view.CustomDialog;
import com.hk.renlania.network.util.Global;
import com.main.activity.ChangepwdActivity;
import com.main.activity.ForgottenActivity;
import com.talleren.activity.PCSAfterSalesActivity;
import com.talleren.activity.PCSCommentActivity;
import com.talleren.activity.PCSMyOrderDetailActivity;
import com.talleren.activity.PCSShopOrderActivity;
import com.talleren.activity.PCSViewLogisticsActivity;
import com.talleren.bean.PurchasingagentOrdersBean;
import com.talleren.utils.PCSJsonXutil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group position is the index in myOrderList; child position is the index in that order's product
 * list, and every lookup below goes through both indices.
 */
public class PCSMyOrderAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * One progress dialog is shared by the delete and confirm-receipt requests: it is shown on the
     * UI thread before each worker thread starts and dismissed in startHandler.
     */
    private ProgressDialog pro;
    /**
     * Starts as an empty list so the counts return 0 and nothing is drawn before setList is
     * called.
     */
    private List<PurchasingagentOrdersBean> myOrderList = new ArrayList<PurchasingagentOrdersBean>();
    /**
     * Host callback, dereferenced with no null check, so setOnRefeshList must be called before a
     * cancel tap or before a delete that the server reports as successful.
     */
    private RefeshList mRefeshList;
    /**
     * Written by the worker threads and read by startHandler once their message arrives. A single
     * field serves every request, so the handler parses whatever response was stored last.
     */
    private String result;

    /**
     * The context is used to inflate rows, build dialogs and start activities, so it must be one
     * that can show dialogs.
     */
    public PCSMyOrderAdapter(Context context) {
        super();
        this.context = context;
        this.pro = new ProgressDialog(context);
        this.pro.setMessage(context.getResources().getString(R.string.loading));
    }

    /**
     * Keeps the caller's list object itself rather than a copy and redraws at once; passing null
     * would make getGroupCount throw.
     */
    public void setList(List<PurchasingagentOrdersBean> mList) {
        this.myOrderList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Both branches yield the list size, so this is simply the number of orders.
        return myOrderList.size() == 0 ? 0 : myOrderList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each order's product list must be non-null; an order with zero products gets a group row
        // and no child rows.
        int count = myOrderList.get(groupPosition).getPurchasing_agent_order_products().size();
        return count == 0 ? 0 : count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return myOrderList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Group rows are recycled through convertView, so the id and status are set on every bind so
     * that a reused row never shows the previous order.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mypcs_order_item_group, null);
        }
        TextView tv_id = (TextView) convertView.findViewById(R.id.tv_id);
        TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);

        tv_id.setText(myOrderList.get(groupPosition).getPurchasing_agent_order_id());
        tv_status.setText(myOrderList.get(groupPosition).getStatus_name());
        return convertView;
    }

    /**
     * Child rows use the holder pattern: view lookups are done once at inflation and kept in the
     * row's tag, then reused when the list recycles the row.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pcs_shopcart_item_child, null);
            holder.select_check = (CheckBox) convertView.findViewById(R.id.select_check);
            holder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
            holder.tv_name_product = (TextView) convertView.findViewById(R.id.tv_name_product);
            holder.attribute_price = (TextView) convertView.findViewById(R.id.attribute_price);
            holder.tv_attribute = (TextView) convertView.findViewById(R.id.tv_attribute);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tv_total_number = (TextView) convertView.findViewById(R.id.tv_total_number);
            holder.tv_total_price_Red = (TextView) convertView.findViewById(R.id.tv_total_price_Red);
            holder.rl_xiandan = (RelativeLayout) convertView.findViewById(R.id.rl_xiandan);
            holder.layout_change = (LinearLayout) convertView.findViewById(R.id.layout_change);
            holder.ll_attribute = (RelativeLayout) convertView.findViewById(R.id.ll_attribute);
            holder.iv_attribute_down = (ImageView) convertView.findViewById(R.id.iv_attribute_down);
            holder.rl_delete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.tv_collect = (TextView) convertView.findViewById(R.id.tv_collect);
            holder.tv_xia_dan = (TextView) convertView.findViewById(R.id.tv_xia_dan);
            holder.ll_order_status = (LinearLayout) convertView.findViewById(R.id.ll_order_status);
            holder.btn_process = (TextView) convertView.findViewById(R.id.btn_process);
            holder.btn_cancel = (TextView) convertView.findViewById(R.id.btn_cancel);
            holder.btn_pay = (TextView) convertView.findViewById(R.id.btn_pay);
            holder.btn_receipt = (TextView) convertView.findViewById(R.id.btn_receipt);
            holder.btn_rating = (TextView) convertView.findViewById(R.id.btn_rating);
            holder.btn_refund = (TextView) convertView.findViewById(R.id.btn_refund);
            holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
            holder.tv_order_total_number = (TextView) convertView.findViewById(R.id.tv_order_total_number);
            holder.tv_order_total_price_Red = (TextView) convertView.findViewById(R.id.tv_order_total_price_Red);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The inflated child layout contains a checkbox and an rl_xiandan row that this list does
        // not use, so both are hidden on every bind.
        holder.select_check.setVisibility(View.GONE);
        holder.rl_xiandan.setVisibility(View.GONE);

        // The product picture is loaded from the large variant of the product image.
        GlideUtil.imageLoad(holder.product_img, myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition).getPurchasing_agent_product_image().getLarge());
        holder.tv_name_product.setText(myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition).getPurchasing_agent_product_name());
        holder.tv_attribute.setText(myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition).getPurchasing_agent_product_attribute_name());
        // Quantity is shown with an "x" prefix, so a quantity of 3 shows as "x3".
        holder.tv_number.setText("x" + myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition).getQuantity());
        // The order's left currency symbol goes before the unit price, so a symbol "$" and a price
        // "12.50" show as "$12.50".
        holder.attribute_price.setText(myOrderList.get(groupPosition).getCurrency_left_symbol() + myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition).getPrice());

        // The order-level quantity is placed between two string resources, with a third appended
        // after it. Every child row of the same order gets these same order totals.
        holder.tv_order_total_number.setText(context.getString(R.string.gong) + myOrderList.get(groupPosition).getQuantity() + context.getString(R.string.tv_number_jian) + context.getString(
                R.string.soon_donate_goods_one_all_money));
        holder.tv_order_total_price_Red.setText(myOrderList.get(groupPosition).getTotal_price());


        // With three products, children 0 and 1 hide the bar and child 2 shows it. With one
        // product, child 0 shows it. An order with no products never reaches here, because
        // getChildrenCount returns 0.
        if (myOrderList.get(groupPosition).getPurchasing_agent_order_products().size() > 1) {
            if (childPosition == myOrderList.get(groupPosition).getPurchasing_agent_order_products().size() - 1) {
                holder.ll_order_status.setVisibility(View.VISIBLE);
            } else {
                holder.ll_order_status.setVisibility(View.GONE);
            }
        } else {
            holder.ll_order_status.setVisibility(View.VISIBLE);
        }

        // Each button flag is checked on its own: only the value 1 shows the button and any other
        // value hides it. Both branches set the visibility, because a recycled row may still carry
        // another order's state.
        if (myOrderList.get(groupPosition).getBtn_process() == 1) {
            holder.btn_process.setVisibility(View.VISIBLE);
        } else {
            holder.btn_process.setVisibility(View.GONE);
        }
        if (myOrderList.get(groupPosition).getBtn_cancel() == 1) {
            holder.btn_cancel.setVisibility(View.VISIBLE);
        } else {
            holder.btn_cancel.setVisibility(View.GONE);
        }
        if (myOrderList.get(groupPosition).getBtn_pay() == 1) {
            holder.btn_pay.setVisibility(View.VISIBLE);
        } else {
            holder.btn_pay.setVisibility(View.GONE);
        }
        if (myOrderList.get(groupPosition).getBtn_receipt() == 1) {
            holder.btn_receipt.setVisibility(View.VISIBLE);
        } else {
            holder.btn_receipt.setVisibility(View.GONE);
        }
        if (myOrderList.get(groupPosition).getBtn_rating() == 1) {
            holder.btn_rating.setVisibility(View.VISIBLE);
        } else {
            holder.btn_rating.setVisibility(View.GONE);
        }
        if (myOrderList.get(groupPosition).getBtn_refund() == 1) {
            holder.btn_refund.setVisibility(View.VISIBLE);
        } else {
            holder.btn_refund.setVisibility(View.GONE);
        }
        if (myOrderList.get(groupPosition).getBtn_delete() == 1) {
            holder.btn_delete.setVisibility(View.VISIBLE);
        } else {
            holder.btn_delete.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so the captured groupPosition always matches the
        // order this row now shows. Tapping the row opens the order detail screen with the order
        // id.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PCSMyOrderDetailActivity.class);
                intent.putExtra("purchasing_agent_order_id", myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                context.startActivity(intent);
            }
        });

        // Delete asks for confirmation first. Only the positive button shows the progress dialog
        // and starts the request thread, while the negative button just closes the dialog.
        holder.btn_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context, false);
                builder.setTitle(R.string.tv_systemtip);
                builder.setMessage(R.string.tips_delete_order);
                builder.setNegativeButton(R.string.tv_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(context.getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        pro.show();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // Result is reset before the call, so if httpDelete throws,
                                    // the handler gets "" instead of an older response. Since ""
                                    // is neither null nor "error", parsing it throws a
                                    // JSONException, which is only printed after the progress
                                    // dialog is dismissed.
                                    result = "";
                                    result = Httpconection.httpDelete(context, Global.pcs_delete_order + myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }
                                // Sent whether or not the request threw, so the progress dialog is
                                // always dismissed.
                                startHandler.sendEmptyMessage(1);
                            }
                        }.start();
                    }
                });
                builder.create().show();
            }
        });

        // Refund, logistics, pay and rating each start their own activity and pass the order id
        // under the same "purchasing_agent_order_id" key that the detail screen uses.
        holder.btn_refund.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PCSAfterSalesActivity.class);
                intent.putExtra("purchasing_agent_order_id", myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                context.startActivity(intent);
            }
        });
        holder.btn_process.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PCSViewLogisticsActivity.class);
                intent.putExtra("purchasing_agent_order_id", myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                context.startActivity(intent);
            }
        });

        holder.btn_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PCSShopOrderActivity.class);
                intent.putExtra("purchasing_agent_order_id", myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                context.startActivity(intent);
            }
        });

        holder.btn_rating.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PCSCommentActivity.class);
                intent.putExtra("purchasing_agent_order_id", myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                context.startActivity(intent);
            }
        });


        // Confirm-receipt asks for a password in a ConfirmDialog, which also offers links to the
        // forgotten-password and change-password screens.
        holder.btn_receipt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context, false);
                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        pro.show();
                        // The password is read on the UI thread before the worker starts, so the
                        // thread only touches the captured string and never the dialog's views.
                        final String pw = builder.getPw();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // The password is sent as the JSON body {"password": pw} to
                                    // the pcs_confirm_order address with the order id appended.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("password", pw);
                                    result = "";
                                    result = Httpconection.httpClient(context, Global.pcs_confirm_order + myOrderList.get(groupPosition).getPurchasing_agent_order_id(), jsonObject);
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }
                                // The message carries the open dialog and both positions, so the
                                // handler can close the password dialog and find the order after
                                // the request. Its what value, 2, selects the receipt branch.
                                Message message = new Message();
                                message.obj = dialog;
                                message.arg1 = groupPosition;
                                message.arg2 = childPosition;
                                message.what = 2;
                                startHandler.sendMessage(message);
                            }
                        }.start();
                    }
                });
                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // These two links start their activities without closing the password dialog.
                builder.setForgentClickListener(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, ForgottenActivity.class);
                        context.startActivity(intent);
                    }
                });
                builder.setPassword(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, ChangepwdActivity.class);
                        context.startActivity(intent);
                    }
                });

                builder.create().show();
            }
        });

        // No request is made here: cancelling is handed to the host with the order id, so the host
        // decides on confirmation and reload.
        holder.btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefeshList.canacleOrder(myOrderList.get(groupPosition).getPurchasing_agent_order_id());
            }
        });
        return convertView;
    }

    /**
     * A Handler built without an explicit Looper is bound to the Looper of the thread that creates
     * the adapter, so the dialog and toast work in handleMessage runs on that thread and not on
     * the worker.
     */
    private Handler startHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pro.dismiss();
                    try {
                        // A null result or the literal "error" is reported with NetworkToast(0).
                        // Otherwise the response must be JSON with a boolean "success": true
                        // reloads the list through the host, and false passes the response to
                        // toastError.
                        if (result != null && !result.equals("error")) {
                            JSONObject jsonobject = new JSONObject(result);
                            if (jsonobject.getBoolean("success")) {
                                mRefeshList.refeshList();
                            } else {
                                PCSJsonXutil.getInstance().toastError(jsonobject);
                            }
                        } else {
                            ToastUtil.NetworkToast(0);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 1:
                    pro.dismiss();
                    try {
                        // Delete result: the same handling as the branch above, so a successful
                        // delete asks the host to reload the list rather than removing the row
                        // locally.
                        if (result != null && !result.equals("error")) {
                            JSONObject jsonobject = new JSONObject(result);
                            if (jsonobject.getBoolean("success")) {
                                mRefeshList.refeshList();
                            } else {
                                PCSJsonXutil.getInstance().toastError(jsonobject);
                            }
                        } else {
                            ToastUtil.NetworkToast(0);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 2:
                    pro.dismiss();
                    // The password dialog is dismissed only here, after the response arrives, so
                    // it stays open while the request runs and closes even if the request failed.
                    Dialog dialog=(Dialog)msg.obj;
                    int groupPosition=msg.arg1;
                    int childPosition=msg.arg2;
                    dialog.dismiss();
                    try {
                        if (result != null && !result.equals("error")) {
                            JSONObject jsonobject = new JSONObject(result);
                            // A successful receipt opens the rating screen for the same order and
                            // shows NetworkToast(1). The list is not reloaded in this branch.
                            if (jsonobject.getBoolean("success")) {
                                Intent intent = new Intent(context, PCSCommentActivity.class);
                                // The order is looked up by position in whatever list is current
                                // when the message arrives, not the list that was shown when the
                                // button was tapped.
                                intent.putExtra("purchasing_agent_order_id", myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                                context.startActivity(intent);
                                ToastUtil.NetworkToast(1);
                            } else {
                                PCSJsonXutil.getInstance().toastError(jsonobject);
                            }
                        } else {
                            ToastUtil.NetworkToast(0);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Returning false means child rows do not report list selection clicks; taps are handled
     * instead by the listeners set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holds the views of one inflated child row and is stored as that row's tag, so a recycled row
     * skips the findViewById lookups.
     */
    private class ViewHolder {
        CheckBox select_check;
        ImageView product_img;
        TextView tv_name_product;
        TextView attribute_price;
        TextView tv_attribute;
        TextView tv_number; //数量
        TextView tv_total_number;
        TextView tv_total_price_Red;
        RelativeLayout rl_xiandan;   //线下购买
        LinearLayout layout_change;
        RelativeLayout ll_attribute; //选择属性
        ImageView iv_attribute_down;
        RelativeLayout rl_delete;
        TextView tv_delete;   //删除按钮
        TextView tv_collect;   //收藏按钮
        TextView tv_xia_dan;   //下单按钮
        LinearLayout ll_order_status;
        TextView btn_process; //查看物流
        TextView btn_cancel;//取消订单
        TextView btn_pay;//去支付
        TextView btn_receipt;//确认收货
        TextView btn_rating;//去评价
        TextView btn_refund;//申请退款
        TextView btn_delete;//删除订单
        TextView tv_order_total_number;
        TextView tv_order_total_price_Red;
    }

    /**
     * Must be called by the host before any cancel tap or successful delete, because both paths
     * call mRefeshList directly.
     */
    public void setOnRefeshList(RefeshList refeshList) {
        this.mRefeshList = refeshList;
    }

    /**
     * Implemented by the host screen: refeshList is called after the server reports a successful
     * delete, and canacleOrder is called with the order id when the cancel button is tapped.
     */
    public interface RefeshList {
        void refeshList();

        void canacleOrder(String orderId);
    }
}
