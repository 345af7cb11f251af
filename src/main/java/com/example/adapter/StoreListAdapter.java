/*
 * Lists price-comparison entries for stores, showing each store's name, price and last-modified
 * time, and opens a detail screen when a row is tapped. An entry whose type is set and is not
 * "other" opens CommodityChildActivity with its compare product id. Every other entry, including
 * one with a null type, opens WebsActivity with its URL and shop name.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.activity.CommodityChildActivity;
import com.example.activity.WebsActivity;
import com.example.bean.Compare;

import java.util.List;

public class StoreListAdapter extends BaseAdapter {

    public Context mContext;
    public List<Compare> list;
    public StoreListAdapter(Context context,List<Compare> list) {
        mContext = context;
        this.list = list;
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
        // Starts as null so that, on a recycled view, the later null check reads the holder back
        // from the tag. On a fresh view the holder is created and stored as the tag first.
        ViewHolder holder = null;

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_list, null);
            if(holder==null)
            {
                holder = new ViewHolder();
            }
            holder.tv_name =  convertView.findViewById(R.id.store_name);
            holder.tv_price = convertView.findViewById(R.id.store_price);
            holder.tv_date =  convertView.findViewById(R.id.store_time);


            convertView.setTag(holder);

        }
        if(holder==null) {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position).getShop_name());
        holder.tv_price.setText(list.get(position).getPrice());
        // Puts the localized last-time label in front of the raw modified-time value, with no
        // separator between them.
        holder.tv_date.setText( mContext.getResources().getString(R.string.last_time)+list.get(position).getLast_modified_time());
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so the captured position always matches the row shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(list.get(position).getType()!=null&&!list.get(position).getType().equals("other")) {
                        //商品
                        Intent intent = new Intent(mContext, CommodityChildActivity.class);
                        intent.putExtra("id", list.get(position).getCompare_product_id());
                        mContext.startActivity(intent);
                    }else {
                         //网页
                        Intent intent1 = new Intent();
                        intent1.setClass(mContext, WebsActivity.class);
                        intent1.putExtra("url", list.get(position).getUrl());
                        intent1.putExtra("name", list.get(position).getShop_name());
                        // Passes a web flag of 1 to WebsActivity along with the URL and name.
                        intent1.putExtra("web", 1);
                        mContext.startActivity(intent1);
                }

            }
        });


        return convertView;
    }

    public class ViewHolder {

        TextView tv_name;
        TextView tv_price;
        TextView tv_date;

    }
}
