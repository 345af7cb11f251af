/*
 * Feeds a list or grid with activity items, each row showing the item's name, category name,
 * identity name and image. Tapping a row whose module is "activity" opens ActionInforActivity for
 * that item's id. refeshData swaps in a new list and redraws the rows.
 */
package com.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.ActionInforActivity;
import com.main.bean.Others;

import java.util.List;

public class ActionAdapter extends BaseAdapter {
    /**
     * This is the caller's list and must be non-null, because getCount and getView read it
     * directly.
     */
    private List<Others.ItemsBean> activityBeen;
    private Context mContext;

    /**
     * Replaces the list reference rather than copying the list, then asks attached views to
     * rebind.
     */
    public void refeshData(List<Others.ItemsBean> mAppInfoVoList) {
        this.activityBeen = mAppInfoVoList;
        notifyDataSetChanged();
    }

    public ActionAdapter(Context mContext, List<Others.ItemsBean> mAppInfoVoList) {
        this.activityBeen = mAppInfoVoList;
        this.mContext = mContext;
    }

    public int getCount() {
        return activityBeen.size();
    }

    public Object getItem(int position) {
        return activityBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered; a recycled row keeps the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_grid_layout_1, null);
            viewHolder = new ViewHolder();
            // The image and title ids come from the me.shihao.library resources, so
            // adapter_grid_layout_1 must define those ids as well as the app's tv_1 and tv_2.
            viewHolder.imageView = (ImageView) convertView.findViewById(me.shihao.library.R.id.image);
            viewHolder.textView = (TextView) convertView.findViewById(me.shihao.library.R.id.text);
            viewHolder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
            viewHolder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.textView.setText(activityBeen.get(position).getName());
        viewHolder.tv_1.setText(activityBeen.get(position).getActivity_category_name());
        viewHolder.tv_2.setText(activityBeen.get(position).getIdentity_name());
        GlideUtil.dontAnimate(viewHolder.imageView, activityBeen.get(position).getImage());
        //点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A tap on an item of any other module does nothing.
                if (activityBeen.get(position).getModule().equals("activity")) {
                    intent.setClass(mContext, ActionInforActivity.class);
                    // The id is parsed to an int, so a non-numeric id throws NumberFormatException
                    // inside the click handler.
                    intent.putExtra("activity_id", Integer.parseInt(activityBeen.get(position).getId()));
                    intent.putExtra("colors_id", 1);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView textView, tv_1, tv_2;
    }

}
