/*
 * Shows each photo URL in a GridView as a center-cropped image loaded by Glide, with a placeholder
 * until it arrives. A new cell gets a height equal to one column's share of the width. A recycled
 * cell keeps the height it was first given, and only its image is reloaded.
 */
package com.renlania.moments.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Square thumbnails of a moment's photos; the grid has as many columns as photos.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> datas;

    public GridViewAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        if (convertView == null) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Uses the grid's own column count when it reports one above zero. Otherwise it uses
            // one column per photo, at least one, so an empty list cannot divide by zero.
            int columns = (parent instanceof GridView && ((GridView) parent).getNumColumns() > 0)
                    ? ((GridView) parent).getNumColumns() : Math.max(1, getCount());
            // Before layout the parent width is still zero, so the screen width is used instead;
            // for example, 1080 px over 3 columns gives 360 px cells.
            int width = parent.getWidth() > 0 ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
            int size = width / columns;
            // The width follows the grid column and only the height is fixed, which makes the cell
            // roughly square.
            iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        } else {
            iv = (ImageView) convertView;
        }
        Glide.with(context).load(datas.get(position)).centerCrop().placeholder(R.drawable.nopic).into(iv);
        return iv;
    }
}
