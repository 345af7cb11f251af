/*
 * Shows a list of strings in which the row at selectedPosition is highlighted with its own
 * background and an extra image. setSelectItem moves the highlight and refeshList swaps the data,
 * and each redraws the list.
 */
package com.talleren.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;

import java.util.List;

public class StringAdapter extends BaseAdapter {
    private List<String> str_list;
    private Context mContext;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectItem is called.
     */
    private int selectedPosition;
    public StringAdapter(List<String> str_list, Context mContext){
        this.str_list=str_list;
        this.mContext=mContext;
    }

    public void refeshList(List<String> str_list){
        this.str_list=str_list;
        notifyDataSetChanged();
    }
    public void setSelectItem(int position){
        this.selectedPosition=position;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return str_list.size();
    }

    @Override
    public Object getItem(int i) {
        return str_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view= LayoutInflater.from(mContext).inflate(R.layout.adapter_string,null);
        }
        // The holder is created lazily from the tag: a freshly inflated view gets one on its first
        // bind, and reused views keep theirs.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.text_name = view.findViewById(R.id.image_right);
            holder.image = view.findViewById(R.id.list_str);
            view.setTag(holder);
        }
        // Background and image visibility are set in both branches because a recycled row may
        // still carry the other state.
        if (selectedPosition==i){
            view.setBackgroundColor(mContext.getResources().getColor(R.color.bg_White));
            holder.image.setVisibility(View.VISIBLE);

        }else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.bg_setting));
            holder.image.setVisibility(View.GONE);
        }
        holder.text_name.setText(str_list.get(i));
        return view;
    }
    public class ViewHolder {
        TextView text_name;
        ImageView image;
    }
}
