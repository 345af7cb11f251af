/*
 * Binds fee title/value pairs into the shared fee row layout, read-only. Each bind sets the arrow,
 * divider and colour afresh, so a reused row never carries another line's look.
 */
package com.b22b.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.CustomerFeesDeatailBean;

import java.util.List;

/**
 * The fee lines of one order (title and value) as the customer sees them. The last line is the
 * total and is shown in red above a thick divider.
 */
public class FeesDetailAdapter extends BaseAdapter {
    private List<CustomerFeesDeatailBean.DataBean.TotalsBean> list;
    private Context mContext;

    public FeesDetailAdapter(List<CustomerFeesDeatailBean.DataBean.TotalsBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list yields no rows, so the list never asks getItem or getView for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflates the row layout used for editable fees, and the holder keeps its four views
            // on the tag.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_modify_fees_adapter, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_Title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_Value = (TextView) view.findViewById(R.id.tv_value);
            viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.frist_Linear);
            viewHolder.big_Line = (TextView) view.findViewById(R.id.big_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Customers only read the fees, so the edit arrow stays hidden.
        viewHolder.linearLayout.setVisibility(View.INVISIBLE);
        // Only the last position counts as the total. With four lines, index 3 gets the divider
        // and a red value, and indices 0 to 2 are grey.
        if (i == list.size() - 1) {
            viewHolder.big_Line.setVisibility(View.VISIBLE);
            viewHolder.tv_Value.setTextColor(Color.RED);
        } else {
            // This branch resets the divider and colour, which is needed because a reused view may
            // have been the total row.
            viewHolder.big_Line.setVisibility(View.GONE);
            viewHolder.tv_Value.setTextColor(Color.GRAY);
        }
        viewHolder.tv_Title.setText(list.get(i).getTitle());
        viewHolder.tv_Value.setText(list.get(i).getValue());
        return view;
    }

    private static class ViewHolder {
        TextView tv_Title, tv_Value, big_Line;
        LinearLayout linearLayout;
    }
}
