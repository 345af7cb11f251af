/*
 * Drives an expandable list of purchasing-agent orders: each group is one MyPCSOrdersBean showing
 * its id and status name, and each child is one of that order's products. The host supplies data
 * through setList and a callback through setOnRefeshList. getChildView shows an order's action bar
 * only under its last product and sets each button's visibility from the order's btn flags.
 * Delete, accept and pack each send a request on a new thread, store the reply in the shared
 * result field and post a message to startHandler. On the main thread, startHandler dismisses the
 * shared progress dialog, toasts the outcome and asks the host to reload.
 */
package com.talleren.adpter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.example.view.CustomDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.activity.PCSAfterSalesActivity;
import com.talleren.activity.PCSMyProductsOrderDetailActivity;
import com.talleren.activity.PCSViewLogisticsActivity;
import com.talleren.bean.MyPCSOrdersBean;
import com.talleren.utils.PCSJsonXutil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProductOrderAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows, start activities, build dialogs and pass to the network calls.
     */
    private Context context;
    // 阻塞对话框
    private ProgressDialog pro;
    /**
     * Starts as an empty list so the count methods return 0 before setList is called; setList
     * swaps in the caller's list reference.
     */
    private List<MyPCSOrdersBean> myOrderList = new ArrayList<>();
    /**
     * Holds the response of the latest delete, accept or pack request. A worker thread writes it
     * and startHandler reads it, so all three actions share this one field.
     */
    private String result;
    /**
     * Set only through setOnRefeshList. The refuse, confirm-delivery and success paths call it
     * without a null check, so the host must register it before those run.
     */
    private onButtonClickLister buttonClick;

    public MyProductOrderAdapter(Context mContext) {
        context = mContext;
        // One dialog per adapter, reused by every action: it is shown before a worker thread
        // starts and dismissed in startHandler.
        pro = new ProgressDialog(context);
        pro.setMessage(context.getResources().getString(R.string.loading));
    }

    /**
     * The notify makes the list re-read groups and children from the new list.
     */
    public void setList(List<MyPCSOrdersBean> myOrderList) {
        this.myOrderList = myOrderList;
        notifyDataSetChanged();
    }

    //获取组的个数
    @Override
    public int getGroupCount() {
        // Both branches give the same size, so this is the order count, and an empty list gives 0
        // groups.
        return myOrderList.size() == 0 ? 0 : myOrderList.size();
    }

    //获取指定组中的子元素个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // An order's products become its children; the zero check below leaves the size as it was.
        int size = myOrderList.get(groupPosition).getPurchasing_agent_order_products().size();
        size = size == 0 ? 0 : size;
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return myOrderList.get(groupPosition);
    }

    //获取指定组中的指定子元素数据。
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition);
    }

    //获取组的ID，这个组ID必须是唯一的
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //获取子元素的ID，这个ID必须是唯一的
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are positions, so child ids are unique only within one group; hasStableIds returns
        // false, so the list does not rely on them staying fixed.
        return childPosition;
    }

    /**
     * 返回直接控制ID是否稳定
     * 如果希望子视图和组群数据更改（通过改变基础数据项）时编辑对象保持不变，返回“true”，否侧为“false”
     **/
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are inflated once and then recycled; both texts are set on every call so a
        // recycled row shows the current order.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mypcs_order_item_group, null);
        }
        TextView tv_id = (TextView) convertView.findViewById(R.id.tv_id);
        TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        tv_id.setText(myOrderList.get(groupPosition).getPurchasing_agent_order_id());
        tv_status.setText(myOrderList.get(groupPosition).getStatus_name());
        return convertView;
    }

    //（重要）获取显示指定组中的指定子元素数据视图。
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A child row caches its views in a ViewHolder stored as the view tag, so a recycled row
        // skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mypcs_order_item_child, null);
            holder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
            holder.tv_name_product = (TextView) convertView.findViewById(R.id.tv_name_product);
            holder.attribute_price = (TextView) convertView.findViewById(R.id.attribute_price);
            holder.tv_attribute = (TextView) convertView.findViewById(R.id.tv_attribute);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.ll_order_status = (LinearLayout) convertView.findViewById(R.id.ll_order_status);
            holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);// 删除
            holder.btn_adopt = (TextView) convertView.findViewById(R.id.btn_adopt);// 采纳
            holder.btn_process = (TextView) convertView.findViewById(R.id.btn_process); // 进度查询
            holder.btn_bale = (TextView) convertView.findViewById(R.id.btn_bale);// 打包
            holder.btn_refuse = (TextView) convertView.findViewById(R.id.btn_refuse);// 拒绝
            holder.btn_refund = (TextView) convertView.findViewById(R.id.btn_refund);// 退款
            holder.btn_confirm_deliver = (TextView) convertView.findViewById(R.id.btn_confirm_deliver);// 确认出货
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //product_img
        GlideUtil.imageLoad(holder.product_img, myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition).getPurchasing_agent_product_image().getLarge());
        holder.tv_name_product.setText(myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition).getPurchasing_agent_product_name());
        holder.tv_attribute.setText(myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition).getPurchasing_agent_product_attribute_name());
        holder.tv_number.setText("x" + myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition).getQuantity());
        holder.attribute_price.setText(myOrderList.get(groupPosition).getCurrency_left_symbol() + myOrderList.get(groupPosition).getPurchasing_agent_order_products().get(childPosition).getPrice());

        // The action bar belongs to the whole order, so only the last product row shows it. For an
        // order with 3 products, children 0 and 1 hide it and child 2 shows it; a single-product
        // order always shows it.
        if (myOrderList.get(groupPosition).getPurchasing_agent_order_products().size() > 1) {
            if (childPosition == myOrderList.get(groupPosition).getPurchasing_agent_order_products().size() - 1) {
                holder.ll_order_status.setVisibility(View.VISIBLE);
            } else {
                holder.ll_order_status.setVisibility(View.GONE);
            }
        } else {
            holder.ll_order_status.setVisibility(View.VISIBLE);
        }

        // A button shows only when its order flag equals 1, and any other value hides it. Each
        // branch sets visibility explicitly because a recycled row may still carry another order's
        // state.
        if (myOrderList.get(groupPosition).getBtn_process() == 1) {
            holder.btn_process.setVisibility(View.VISIBLE);
        } else {
            holder.btn_process.setVisibility(View.GONE);
        }

        if (myOrderList.get(groupPosition).getBtn_adopt() == 1) {
            holder.btn_adopt.setVisibility(View.VISIBLE);
        } else {
            holder.btn_adopt.setVisibility(View.GONE);
        }

        if (myOrderList.get(groupPosition).getBtn_bale() == 1) {
            holder.btn_bale.setVisibility(View.VISIBLE);
        } else {
            holder.btn_bale.setVisibility(View.GONE);
        }

        if (myOrderList.get(groupPosition).getBtn_refuse() == 1) {
            holder.btn_refuse.setVisibility(View.VISIBLE);
        } else {
            holder.btn_refuse.setVisibility(View.GONE);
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

        if (myOrderList.get(groupPosition).getBtn_confirm_deliver() == 1) {
            holder.btn_confirm_deliver.setVisibility(View.VISIBLE);
        } else {
            holder.btn_confirm_deliver.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind so they capture this bind's groupPosition; tapping
        // the product row opens this order's detail screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PCSMyProductsOrderDetailActivity.class);
                intent.putExtra("purchasing_agent_order_id", myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                context.startActivity(intent);
            }
        });

        // delete
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog is not cancelable; only the positive button sends the
                // delete.
                final CustomDialog.Builder builder = new CustomDialog.Builder(context, false);
                builder.setTitle(R.string.tv_systemtip);
                builder.setMessage(R.string.tips_delete_order);
                builder.setNegativeButton(R.string.tv_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(context.getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The worker clears result, calls the API and sends message 1 even when
                        // the call throws, so the handler always dismisses the dialog. After an
                        // exception, result stays empty, the handler cannot parse it and only
                        // prints a stack trace.
                        pro.show();

                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    result = "";
                                    // The delete URL is the order base path, a slash and the order
                                    // id.
                                    result = Httpconection.httpDelete(context, Global.pcs_mypcs_order + "/" + myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startHandler.sendEmptyMessage(1);
                            }
                        }.start();
                    }
                });
                builder.create().show();
            }
        });
        // 退款
        holder.btn_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refund opens the after-sales screen for this order under the same extra key used
                // elsewhere.
                Intent intent = new Intent(context, PCSAfterSalesActivity.class);
                intent.putExtra("purchasing_agent_order_id", myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                context.startActivity(intent);
            }
        });
        // 进度查询
        holder.btn_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra key matches the one PCSViewLogisticsActivity reads in onCreate to
                // build its history URL.
                Intent intent = new Intent(context, PCSViewLogisticsActivity.class);
                intent.putExtra("purchasing_agent_order_id", myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                context.startActivity(intent);
            }
        });
        // 采纳
        holder.btn_adopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept asks for no confirmation: it shows the dialog at once, calls the accept
                // endpoint with a slash before the id and reports through message 4.
                pro.show();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            result = "";
                            result = Httpconection.HttpClientGet(context, Global.pcs_mypcs_accept_order + "/" + myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startHandler.sendEmptyMessage(4);
                    }
                }.start();

            }
        });


        // 打包
        holder.btn_bale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pro.show();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            result = "";
                            // Pack appends the id directly to its base path with no slash and
                            // reports through message 3.
                            result = Httpconection.HttpClientGet(context, Global.pcs_mypcs_bale_order + myOrderList.get(groupPosition).getPurchasing_agent_order_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startHandler.sendEmptyMessage(3);
                    }
                }.start();
            }
        });
        // 确认出货
        holder.btn_confirm_deliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm-delivery and refuse do no network work here: the host receives the order
                // id and handles the rest.
                buttonClick.deliver(myOrderList.get(groupPosition).getPurchasing_agent_order_id());
            }
        });

        //拒绝
        holder.btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClick.refush(myOrderList.get(groupPosition).getPurchasing_agent_order_id());
            }
        });
        return convertView;
    }

    /**
     * References to one child row's views, created once per inflated row and reused through the
     * view tag.
     */
    private class ViewHolder {
         ImageView product_img; // 商品图片
        TextView tv_name_product,
                attribute_price, // 商品价格
                tv_attribute, // 商品规格、属性
                tv_number, // 商品数量
                btn_delete, // 删除
                btn_adopt, // 采纳
        btn_process; // 进度查询
        /**
         * In these grouped declarations each trailing comment names only the last field on its
         * line: btn_bale is the pack button and btn_refund the refund button.
         */
        TextView btn_bale, btn_refuse; // 拒绝
        TextView btn_refund, btn_confirm_deliver; // 确认出货
        LinearLayout ll_order_status;
    }

    /**
     * 当选择子节点的时候，调用该方法
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps the list from selecting child rows; taps still reach the row's own
        // click listener set in getChildView.
        return false;
    }

    /**
     * A Handler built with no Looper binds to the constructing thread, so the adapter must be
     * created on the main thread for the dialog and toast work here.
     */
    private Handler startHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 1 is delete, 3 is pack and 4 is accept. All three cases do the same steps,
            // and any other value is ignored.
            switch (msg.what) {
                case 1:
                    pro.dismiss();
                    try {
                        // A null result or "error" means a network failure. Otherwise the JSON
                        // success flag chooses between a success toast with a host reload and the
                        // server's error toast.
                        if (result == null || result.equals("error")) {
                            ToastUtil.NetworkToast(0);
                        } else {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                ToastUtil.NetworkToast(1);
                                buttonClick.refeshList();
                            } else {
                                PCSJsonXutil.getInstance().toastError(object);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 打包
                case 3:
                    pro.dismiss();
                    try {
                        if (result == null || result.equals("error")) {
                            ToastUtil.NetworkToast(0);
                        } else {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                ToastUtil.NetworkToast(1);
                                buttonClick.refeshList();
                            } else {
                                PCSJsonXutil.getInstance().toastError(object);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 采纳
                case 4:
                    pro.dismiss();
                    try {
                        if (result == null || result.equals("error")) {
                            ToastUtil.NetworkToast(0);
                        } else {
                            JSONObject object = new JSONObject(result);
                            if (object.getBoolean("success")) {
                                ToastUtil.NetworkToast(1);
                                buttonClick.refeshList();
                            } else {
                                PCSJsonXutil.getInstance().toastError(object);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    /**
     * Host callback: refeshList reloads orders after a successful action, refush handles a refuse
     * tap and deliver handles a confirm-delivery tap, each given the order id.
     */
    public interface onButtonClickLister {
        void refeshList();

        void refush(String order_id);

        void deliver(String order_id);
    }

    /**
     * Stores the host callback, which must be set before any row action or successful request
     * reaches it.
     */
    public void setOnRefeshList(onButtonClickLister buttonClick) {
        this.buttonClick = buttonClick;
    }
}
