/*
 * Shows service booking orders. Each row has the customer name and picture, order number, date,
 * total price, a status label, and an HTML list of the booked products with their attributes and
 * quantities. A count passed to refesh splits the list into two sections, with a first header on
 * row 0 and a second header on the row whose index equals count. The status code decides whether a
 * completion time is shown and which colour the label uses.
 */
package com.business.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.Attributes;
import com.business.entity.ServerOrder;
import com.example.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务预约
 */
public class StoreOrderAdapter extends BaseAdapter {
    /**
     * Starts empty, but the constructor replaces it with the passed list.
     */
    private List<ServerOrder> list = new ArrayList<>();
    private Context mContext;
    private List<String>str_list;
    /**
     * Index where the second section begins; 0 or less means no section headers are shown.
     */
    private int count = 0;

    public StoreOrderAdapter(Context mContext, List<ServerOrder> list) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * The list and the section split are replaced together so the headers line up with the new
     * data.
     */
    public void refesh(List<ServerOrder> list, int count) {
        this.list = list;
        this.count = count;
        notifyDataSetChanged();
    }
public void pushId(List<String>str_list){
    this.str_list=str_list;
    notifyDataSetChanged();

}

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_store_order, null);
            viewHolder = new ViewHolder();
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            viewHolder.customer_name = (TextView) convertView.findViewById(R.id.customer_name);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.image_url= (ImageView) convertView.findViewById(R.id.image_url);
            viewHolder.order_no = (TextView) convertView.findViewById(R.id.order_no);
            viewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            viewHolder.order_price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.complete = (TextView) convertView.findViewById(R.id.complete);
            viewHolder.complete_time = (TextView) convertView.findViewById(R.id.complete_time);
            viewHolder.detail_tv = (TextView) convertView.findViewById(R.id.detail_tv);
            viewHolder.first_layout = (RelativeLayout) convertView.findViewById(R.id.first_layout);
            viewHolder.second_layout = (RelativeLayout) convertView.findViewById(R.id.second_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With count 3, row 0 shows first_layout, row 3 shows second_layout, and all other rows
        // hide both. Every branch sets both headers because recycled rows may still show one.
        if (count>0){
            if (position==0){
                viewHolder.first_layout.setVisibility(View.VISIBLE);
                viewHolder.second_layout.setVisibility(View.GONE);
            }else {
                viewHolder.first_layout.setVisibility(View.GONE);
                if (position==count){
                    viewHolder.second_layout.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.second_layout.setVisibility(View.GONE);

                }
            }
        }else {
            viewHolder.first_layout.setVisibility(View.GONE);
            viewHolder.second_layout.setVisibility(View.GONE);


        }


        viewHolder.customer_name.setText(list.get(position).getCustomer_name());
        viewHolder.order_no.setText(mContext.getResources().getString(R.string.tv_OrderID)+list.get(position).getServer_order_no());
        viewHolder.order_time.setText(mContext.getResources().getString(R.string.tv_DateAdded)+list.get(position).getDate_added());
        viewHolder.order_price.setText(list.get(position).getTotalprice());
        GlideUtil.imageLoad(viewHolder.image_url,list.get(position).getCustomer_url());
        // Each product becomes one line: name, three spaces, attribute, then a gray "x" and the
        // quantity, ending in a line break tag. Html.fromHtml then renders the colour and the
        // breaks. An order with no attributes gives empty content.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.get(position).getAttributes().size(); i++) {
            buffer.append(list.get(position).getAttributes().get(i).getShop_product_name()).append("   ").append(list.get(position).getAttributes().get(i).
                    getShop_product_attribute_name()).append("<font color=gray>  x").append(list.get(position).getAttributes().get(i).
                    getQuantity()).append("</font><br>");
        }
        viewHolder.content.setText(Html.fromHtml(buffer.toString()));
        viewHolder.complete.setText(list.get(position).getStatus_name());

        // Only "finished" shows the completion time and uses the gray label colour; "non_payment"
        // and any other status hide the time and use red.
        if (list.get(position).getStatus().equals("finished")) {//已完成
            viewHolder.complete_time.setVisibility(View.VISIBLE);
            viewHolder.complete_time.setText(mContext.getResources().getString(R.string.completiontime) + list.get(position).getComplete_task_time());
            viewHolder.complete.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));
        }else if (list.get(position).getStatus().equals("non_payment")){//未付款
            viewHolder.complete_time.setVisibility(View.GONE);
            viewHolder.complete.setTextColor(mContext.getResources().getColor(R.color.text_red));

        }else {
            viewHolder.complete_time.setVisibility(View.GONE);
            viewHolder.complete.setTextColor(mContext.getResources().getColor(R.color.text_red));

        }
        return convertView;
    }

    /**
     * Holds a row's views in its tag so recycled rows skip the lookups.
     */
    public class ViewHolder {
        LinearLayout layout;
        TextView customer_name, content, order_no, order_time, order_price, complete,complete_time,detail_tv;
        RelativeLayout first_layout,second_layout;
        ImageView  image_url;
    }
}
