/*
 * Lists the names of MySet entries as single text rows, with each row's image view always hidden.
 * The list is set only through refeshList, which has to run before the adapter is used, since no
 * constructor sets it and getCount reads it directly.
 */
package com.business.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.MySet;

import java.util.List;

public class StrAdapter extends BaseAdapter {
    private List<MySet> str_list;
    private Context mContext;
    private int position;

    public void refeshList(List<MySet> str_list) {
        this.str_list = str_list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return str_list.size();
    }

    @Override
    public Object getItem(int position) {
        return str_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("WrongViewCast")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the parent's context.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_string, null);

        }
        // The holder is found through the tag, so any row without one, new or recycled, gets its
        // views looked up once and cached.
        ViewHolder mHolder = (ViewHolder) convertView.getTag();
        if (mHolder == null) {
            mHolder = new ViewHolder();
            mHolder.text_name = (TextView) convertView.findViewById(R.id.list_str);
            mHolder.image = convertView.findViewById(R.id.image);
            convertView.setTag(mHolder);
        }
        // Hidden on every bind, so these rows never show the image.
        mHolder.image.setVisibility(View.GONE);
        mHolder.text_name.setText(str_list.get(position).getName());
        return convertView;
    }

    public class ViewHolder {
        TextView text_name;
        ImageView image;
    }
}
