/*
 * A BaseAdapter over a list of AgenciesLiuyanBean. setList swaps the list and calls
 * notifyDataSetChanged, which makes the list view call getCount and getView again. getView reuses
 * rows through a ViewHolder kept in each row's tag.
 */
package com.brivoRa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.bean.AgenciesLiuyanBean;

import java.util.List;

/**
 * The comments left on an organization or an adoption post: who, when and what.
 */
public class AgenciesLiuyanAdapter extends BaseAdapter {
    private Context context;
    private List<AgenciesLiuyanBean> list;

    public AgenciesLiuyanAdapter(Context context, List<AgenciesLiuyanBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The list object is kept as passed, not copied; null is accepted and shows no rows.
     */
    public void setList(List<AgenciesLiuyanBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never asked for a position.
        return list != null ? list.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three text views are looked up only once; recycled rows
        // fetch them from the tag, which saves findViewById on every scroll.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_agencies_liuyan, null);
            holder.tv_liuyan_name = (TextView) convertView.findViewById(R.id.tv_liuyan_name);
            holder.tv_liuyan_time = (TextView) convertView.findViewById(R.id.tv_liuyan_time);
            holder.tv_liuyan_content = (TextView) convertView.findViewById(R.id.tv_liuyan_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind, so a recycled row never shows the previous
        // comment's values.
        AgenciesLiuyanBean bean = list.get(position);
        holder.tv_liuyan_name.setText(bean.getCustomer());
        holder.tv_liuyan_time.setText(bean.getCreated());
        holder.tv_liuyan_content.setText(bean.getComment());
        return convertView;
    }

    class ViewHolder {
        private TextView tv_liuyan_name, tv_liuyan_time, tv_liuyan_content;
    }
}
