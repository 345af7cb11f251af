/*
 * Lists fee rows for editing. Every position except the last shows a title and value from the bean
 * list. The last position shows fixed "other fees / can add" text in place of the last bean. The
 * second-to-last row is styled as the total, with a thick separator and red value text.
 */
package com.b22b.adpter;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.bean.ProducterTotalsBean;

import java.util.List;

/**
 * 修改费用类型
 */

public class ModifyFeesAdapter extends BaseAdapter {

    private static final String TAG = "ModifyFeesAdapter";
    private FragmentActivity activity;
    private List<ProducterTotalsBean.DataBean.TotalsBean> list;


    public ModifyFeesAdapter(FragmentActivity activity, List<ProducterTotalsBean.DataBean.TotalsBean> list) {
        this.activity = activity;
        this.list = list;
        // The list must be non-null here because size() is called at construction, even though
        // getCount tolerates null.
        Log.e(TAG, "lsit.size == " + list.size());
    }

    @Override
    public int getCount() {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_modify_fees_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_Title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_Value = (TextView) view.findViewById(R.id.tv_value);
            viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.frist_Linear);
            viewHolder.small_Line = (TextView) view.findViewById(R.id.small_line);
            viewHolder.big_Line = (TextView) view.findViewById(R.id.big_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Binding is delegated so view creation and content filling stay separate.
        getView(i, viewHolder);
        return view;
    }

    /**
     * With 5 beans: rows 0 to 3 come from beans 0 to 3. Row 3 (size - 2) gets the big line and red
     * text. Row 4 shows the fixed strings instead of bean 4.
     */
    private void getView(int i, ViewHolder viewHolder) {
        if (i < list.size() - 1) {
            // The edit area shows only when update_allowed is the string "1". Null or any other
            // value hides it.
            if ("1".equals(list.get(i).getUpdate_allowed())) {
                viewHolder.linearLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, so rows keep the same width whether or not they can be
                // edited.
                viewHolder.linearLayout.setVisibility(View.INVISIBLE);
            }
            if (i == list.size() - 2) {
                viewHolder.big_Line.setVisibility(View.VISIBLE);
                viewHolder.tv_Value.setTextColor(Color.RED);
            } else {
                viewHolder.big_Line.setVisibility(View.GONE);
                // The color is reset on every bind because recycled views may have been the red
                // total row.
                viewHolder.tv_Value.setTextColor(Color.GRAY);
            }
            viewHolder.tv_Title.setText(list.get(i).getTitle());
            viewHolder.tv_Value.setText(list.get(i).getUpdate_value());
        } else {
            viewHolder.tv_Title.setText(R.string.other_fees);
            viewHolder.tv_Value.setText(R.string.can_add);
            viewHolder.tv_Value.setTextColor(Color.GRAY);
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
        }
    }


    private static class ViewHolder {
        TextView tv_Title, tv_Value, small_Line, big_Line;
        LinearLayout linearLayout;

    }
}
