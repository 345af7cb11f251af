package com.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.main.bean.ShopNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for notices; the read flag picks both the icon and the background colour.
 */
public class NoticeitemAdapter extends BaseAdapter {
    private Context context;
    private List<ShopNotice> shoplist;

    public NoticeitemAdapter(Context context, List<ShopNotice> shoplist) {
        // A null list becomes an empty one; refresh stores whatever it is given, null included.
        if (shoplist == null) {
            this.shoplist = new ArrayList<>();
        } else {
            this.shoplist = shoplist;
        }
        this.context = context;
    }

    public void refresh(List<ShopNotice> shoplist) {
        this.shoplist = shoplist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shoplist.size();
    }

    @Override
    public Object getItem(int position) {
        return shoplist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notice_list_item, parent, false);
        }

        // The holder is looked up by tag after inflating, so a fresh view simply has no tag yet
        // and gets one.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.message = (TextView) convertView.findViewById(R.id.tv_notice_message);
            holder.time = (TextView) convertView.findViewById(R.id.tv_notice_time);
            holder.img = (ImageView) convertView.findViewById(R.id.img_notice_image);
            holder.notice_bg = (TextView) convertView.findViewById(R.id.notice_bg);
            holder.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
            convertView.setTag(holder);
        }
        holder.message.setText(shoplist.get(position).getAlert());
        holder.time.setText(shoplist.get(position).getDate_push());
        holder.tv_notice_title.setText(shoplist.get(position).getAction_name());
        // Only 1 and 0 are handled; any other read value leaves the recycled row's previous image
        // and background.
        if (shoplist.get(position).getRead() == 1) {
            GlideUtil.imageLoad1(holder.img,shoplist.get(position).getRead_image());
            holder.notice_bg.setBackgroundResource(R.drawable.notice_gray);
        } else if (shoplist.get(position).getRead() == 0) {
            GlideUtil.imageLoad1(holder.img,shoplist.get(position).getUnread_image());
            holder.notice_bg.setBackgroundResource(R.drawable.notice_blue);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView message;
        TextView time;
        TextView notice_bg;
        ImageView img;
        TextView tv_notice_title;
    }
}
