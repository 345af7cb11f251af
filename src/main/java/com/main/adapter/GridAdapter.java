/*
 * Shows a list of app entries as a grid, each cell holding the entry's name and icon drawable.
 * refeshData swaps in a new list reference and rebinds the cells.
 */
package com.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.main.bean.AppInfoVo;

import java.util.List;

public class GridAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount and getView read it without a check.
     */
    private List<AppInfoVo> mAppInfoVoList;
    private Context mContext;

    public void refeshData(List<AppInfoVo> mAppInfoVoList) {
        this.mAppInfoVoList = mAppInfoVoList;
        notifyDataSetChanged();
    }

    public GridAdapter(Context mContext, List<AppInfoVo> mAppInfoVoList) {
        this.mAppInfoVoList = mAppInfoVoList;
        this.mContext = mContext;
    }

    public int getCount() {
        return mAppInfoVoList.size();
    }

    public Object getItem(int position) {
        return mAppInfoVoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Each cell is inflated once and then reused through the ViewHolder kept in the view's
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_grid_layout, null);
            viewHolder = new ViewHolder();
            // Both ids come from the me.shihao.library resources, so adapter_grid_layout must
            // define them.
            viewHolder.imageView = (ImageView) convertView.findViewById(me.shihao.library.R.id.image);
            viewHolder.textView = (TextView) convertView.findViewById(me.shihao.library.R.id.text);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.textView.setText(mAppInfoVoList.get(position).getAppName());
        // The icon is a Drawable taken directly from the entry, with no image loading step.
        viewHolder.imageView.setImageDrawable(mAppInfoVoList.get(position).getIcon());
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

}
