/*
 * Lists order groups from a list of CategoriesBean, with one row per group showing its name and
 * order count. A null list shows no rows.
 */
package com.b22b.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.CategoriesBean;

import java.util.List;

/**
 * The customer's order groups on the "my" tab: each group's name and how many orders it holds.
 */
public class B2BMyDateAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategoriesBean> mList;

    public B2BMyDateAdapter(Context context, List<CategoriesBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when the list above it changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused when the list offers one. With no holder kept, both lookups run on
            // every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.b2b_item_order_kind, parent, false);
        }
        CategoriesBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.b2b_order_kind_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.b2b_order_kind_count)).setText(String.valueOf(bean.getB2b_order_count()));
        return convertView;
    }
}
