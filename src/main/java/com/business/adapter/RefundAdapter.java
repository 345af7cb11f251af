/*
 * Fills a BaseAdapter with refund records, building each row from adapter_refund through a
 * ViewHolder kept in the view's tag. A refund's status decides which action buttons and whether
 * the close time are shown, and its intervened code decides whether and how the intervention
 * button appears. Confirm, amount, negotiate and shop taps start other activities straight from
 * the host Activity, while cancel and intervention taps go to the OnItemClick callback set by
 * setOnClick. refush swaps the list together with count, the row index used to place the section
 * layouts.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.AmountActivity;
import com.business.activity.BusinessInfoActivity;
import com.business.activity.ConfirmBankActivity;
import com.business.activity.NegotiateRefundActivity;
import com.business.entity.Refund;
import com.business.entity.Volume;
import com.example.util.GlideUtil;

import java.util.List;

public class RefundAdapter extends BaseAdapter {
    /**
     * Row index that shows second_layout; any positive count also shows first_layout at row 0. It
     * is set only through refush.
     */
    private int count = 0;
    private List<String> list_str;
    private Activity mActivity;
    private List<Refund> list;
    /**
     * May be null; the cancel and intervention handlers check it before calling.
     */
    public OnItemClick onItemClick;

    /**
     * Caches the row's views; in getView, cancle is bound to btn_1 and button to btn_2.
     */
    public class ViewHolder {
        RelativeLayout bottom_layout;
        Button btn_3;
        Button btn_4;
        Button button;
        Button cancle;
        Button confirm_btn;
        RelativeLayout confirm_layout;
        TextView date_add;
        TextView date_close;
        RelativeLayout first_layout;
        TextView format_total_price;
        TextView order_content_1;
        RelativeLayout second_layout;
        ImageView shop_category_image;
        TextView shop_name;
        TextView shop_order_refund_id;
        TextView status_name;
        LinearLayout toShop;
        TextView unread_msg_number;

    }

    /**
     * applyJoin receives the refund id together with its intervened code, and onClick receives the
     * refund id from the cancel button.
     */
    public interface OnItemClick {
        void applyJoin(String refundId, String interverned);

        void onClick(String refundId);
    }

    /**
     * The list must be non-null before the adapter is shown, since getCount calls size() on it
     * without a check.
     */
    public RefundAdapter(Activity activity, List<Refund> list) {
        this.mActivity = activity;
        this.list = list;
    }

    /**
     * Replaces list and count together, so the header positions computed in getView match the new
     * data.
     */
    public void refush(List<Refund> list, int count) {
        this.list = list;
        this.count = count;
        notifyDataSetChanged();
    }

    public void setList(List<String> list) {
        if (list != null) {
            this.list_str = list;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    /**
     * The row id is the position itself, so ids do not follow a refund when the list changes.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Reuses convertView when given, so header visibility and all click listeners are set again on
     * every call rather than kept from the row's previous refund.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // First use of a row: inflate once and cache all child views in the tag; later calls only
        // read the tag.
        if (convertView == null) {
            this.mActivity.getLayoutInflater();
            convertView = LayoutInflater.from(this.mActivity).inflate(R.layout.adapter_refund, null);
            viewHolder = new ViewHolder();
            viewHolder.shop_name = (TextView) convertView.findViewById(R.id.order_store_name);
            viewHolder.shop_category_image = (ImageView) convertView.findViewById(R.id.image_url);
            viewHolder.shop_order_refund_id = (TextView) convertView.findViewById(R.id.order_no);
            viewHolder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
            viewHolder.date_add = (TextView) convertView.findViewById(R.id.order_time);
            viewHolder.date_close = (TextView) convertView.findViewById(R.id.close_time);
            viewHolder.status_name = (TextView) convertView.findViewById(R.id.status);
            viewHolder.confirm_btn = (Button) convertView.findViewById(R.id.confirm_btn);
            viewHolder.confirm_layout = (RelativeLayout) convertView.findViewById(R.id.confirm_layout);
            viewHolder.unread_msg_number = (TextView) convertView.findViewById(R.id.unread_msg_number);
            viewHolder.btn_3 = (Button) convertView.findViewById(R.id.btn_3);
            viewHolder.btn_4 = (Button) convertView.findViewById(R.id.btn_4);
            viewHolder.button = (Button) convertView.findViewById(R.id.btn_2);
            viewHolder.cancle = (Button) convertView.findViewById(R.id.btn_1);
            viewHolder.order_content_1 = (TextView) convertView.findViewById(R.id.order_content_1);
            viewHolder.format_total_price = (TextView) convertView.findViewById(R.id.order_price);
            viewHolder.toShop = (LinearLayout) convertView.findViewById(R.id.toShop);
            viewHolder.first_layout = (RelativeLayout) convertView.findViewById(R.id.first_layout);
            viewHolder.second_layout = (RelativeLayout) convertView.findViewById(R.id.second_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Refund refund = this.list.get(position);
        // With count 2, row 0 shows first_layout, row 1 shows neither and row 2 shows
        // second_layout; a count of 0 or below hides both.
        if (this.count > 0) {
            if (position == 0) {
                viewHolder.first_layout.setVisibility(View.VISIBLE);
                viewHolder.second_layout.setVisibility(View.GONE);
            } else {
                viewHolder.first_layout.setVisibility(View.GONE);
                if (position == this.count) {
                    viewHolder.second_layout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.second_layout.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.first_layout.setVisibility(View.GONE);
            viewHolder.second_layout.setVisibility(View.GONE);
        }
        // pending_refund shows the bottom bar with btn_3 and cancel but not btn_4, and hides the
        // close time; canceled hides the bottom bar and shows the close time; any other status
        // shows the bar with btn_4 only. Status and intervened are compared with equals, so null
        // values throw NullPointerException.
        if (refund.getStatus().equals("pending_refund")) {
            viewHolder.bottom_layout.setVisibility(View.VISIBLE);
            viewHolder.date_close.setVisibility(View.GONE);
            viewHolder.btn_4.setVisibility(View.GONE);
            viewHolder.btn_3.setVisibility(View.VISIBLE);
            viewHolder.cancle.setVisibility(View.VISIBLE);
        } else if(refund.getStatus().equals("canceled")){
            viewHolder.bottom_layout.setVisibility(View.GONE);
            viewHolder.date_close.setVisibility(View.VISIBLE);
        } else{
            viewHolder.bottom_layout.setVisibility(View.VISIBLE);
            viewHolder.date_close.setVisibility(View.GONE);
            viewHolder.btn_4.setVisibility(View.VISIBLE);
            viewHolder.btn_3.setVisibility(View.GONE);
            viewHolder.cancle.setVisibility(View.GONE);
        }
        // "0" hides the intervention button, while "1" and "2" show it with different labels taken
        // from string resources.
        if(refund.getIntervened().equals("0")){
            viewHolder.button.setVisibility(View.GONE);
        }else if(refund.getIntervened().equals("1")){
            viewHolder.button.setVisibility(View.VISIBLE);
            viewHolder.button.setText(mActivity.getResources().getString(R.string.interventional));
        }else if(refund.getIntervened().equals("2")){
            viewHolder.button.setVisibility(View.VISIBLE);
            viewHolder.button.setText(mActivity.getResources().getString(R.string.app_interventional));
        }

        // refund is final so each listener acts on its own row's record. ConfirmBankActivity
        // receives the id under the key shop_order_refund_id, while AmountActivity and
        // NegotiateRefundActivity get it under refund_id.
        viewHolder.confirm_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(RefundAdapter.this.mActivity, ConfirmBankActivity.class);
                intent.putExtra("shop_order_refund_id", refund.getShop_order_refund_id());
                RefundAdapter.this.mActivity.startActivity(intent);
            }
        });
        viewHolder.cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (RefundAdapter.this.onItemClick != null) {
                    RefundAdapter.this.onItemClick.onClick(refund.getShop_order_refund_id());
                }
            }
        });
        viewHolder.btn_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RefundAdapter.this.mActivity, AmountActivity.class);
                intent.putExtra("refund_id", refund.getShop_order_refund_id());
                RefundAdapter.this.mActivity.startActivity(intent);
            }
        });
        // Opens the negotiation screen with the refund id and the customer extra, the same intent
        // the whole-row click builds.
        viewHolder.btn_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (position < RefundAdapter.this.count) {

                }
                Intent intent = new Intent();
                intent.setClass(RefundAdapter.this.mActivity, NegotiateRefundActivity.class);
                intent.putExtra("refund_id", refund.getShop_order_refund_id());
                intent.putExtra("customer", "customer");
                RefundAdapter.this.mActivity.startActivity(intent);
            }
        });
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (RefundAdapter.this.onItemClick != null) {
                    RefundAdapter.this.onItemClick.applyJoin(refund.getShop_order_refund_id(), refund.getIntervened());
                }
            }
        });
        // startActivityForResult with request code 0 sends the shop screen's result to the host
        // Activity's onActivityResult.
        viewHolder.toShop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RefundAdapter.this.mActivity, BusinessInfoActivity.class);
                intent.putExtra("shop_id", refund.getShop_id());
                RefundAdapter.this.mActivity.startActivityForResult(intent, 0);
            }
        });
        viewHolder.shop_name.setText(refund.getShop_name());
        viewHolder.shop_order_refund_id.setText(this.mActivity.getResources().getString(R.string.refund_id) + refund.getShop_order_refund_id());
        viewHolder.format_total_price.setText(refund.getFormat_total_price());
        viewHolder.status_name.setText(refund.getStatus_name());
        viewHolder.date_add.setText(this.mActivity.getResources().getString(R.string.application_time) + refund.getDate_added());
        // The close date is written for every status, even when the status rules keep it hidden.
        viewHolder.date_close.setText(this.mActivity.getResources().getString(R.string.close_time) + ":" + refund.getDate_closed());
        // One HTML line per volume entry: product name, four spaces, then the sale total in gray
        // after an x; an empty volume list leaves the content blank.
        StringBuffer buffer=new StringBuffer();
        for (int i = 0; i < refund.getVolume_list().size(); i++) {
            buffer.append(refund.getVolume_list().get(i).getShop_product_name()).append("    ")
                        .append("<font color=gray>   x")
                        .append(refund.getVolume_list().get(i).getVolume_sale_total()).append("</font><br>");
        }

        viewHolder.order_content_1.setText(Html.fromHtml(buffer.toString()));
        GlideUtil.imageLoad(viewHolder.shop_category_image,refund.getShop_category_image());
        // Tapping anywhere else in the row opens the same negotiation screen as btn_3, with the
        // same extras.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (position < RefundAdapter.this.count) {

                }
                Intent intent = new Intent();
                intent.setClass(RefundAdapter.this.mActivity, NegotiateRefundActivity.class);
                intent.putExtra("customer", "customer");
                intent.putExtra("refund_id", refund.getShop_order_refund_id());
                RefundAdapter.this.mActivity.startActivity(intent);
            }
        });
        return convertView;

    }

    /**
     * Handlers read onItemClick at click time, so the callback can be set or replaced after rows
     * are shown.
     */
    public void setOnClick(OnItemClick onClick) {
        this.onItemClick = onClick;
    }
}
