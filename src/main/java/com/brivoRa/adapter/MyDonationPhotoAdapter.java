/*
 * A BaseAdapter over SeeRecordDetailImageBean; each cell is one ImageView, filled through
 * GlideUtil with the value of getMiddleImage.
 */
package com.brivoRa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bravimex.global2buy.R;
import com.brivoRa.bean.SeeRecordDetailImageBean;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * The delivery photos of one record, one small picture a grid cell.
 */
public class MyDonationPhotoAdapter extends BaseAdapter {
    private Context context;
    private List<SeeRecordDetailImageBean> imageList;

    public MyDonationPhotoAdapter(Context context, List<SeeRecordDetailImageBean> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so no image is requested.
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv_photo;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mydonation_photo, null);
            iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            // The ImageView itself is the tag; it is found once per new cell and reused when the
            // cell is recycled.
            convertView.setTag(iv_photo);
        } else {
            iv_photo = (ImageView) convertView.getTag();
        }
        // Loaded on every bind, so a recycled cell switches to this position's picture.
        GlideUtil.imageLoad(iv_photo, imageList.get(position).getMiddleImage());
        return convertView;
    }
}
