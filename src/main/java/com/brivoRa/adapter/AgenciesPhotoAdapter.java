/*
 * A BaseAdapter whose cells each hold one ImageView. Each image is sized by the LayoutParams given
 * to the constructor and filled through GlideUtil with the large image of an AgenciesPhotoBean;
 * setList replaces the data and redraws.
 */
package com.brivoRa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.brivoRa.bean.AgenciesPhotoBean;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * The photo gallery of an organization, one square picture a cell of the size the caller gives.
 */
public class AgenciesPhotoAdapter extends BaseAdapter {
    private Context context;
    private List<AgenciesPhotoBean> list;
    /**
     * One LayoutParams object, set on every cell's image when the cell is created.
     */
    private LinearLayout.LayoutParams lap;

    public AgenciesPhotoAdapter(Context context, List<AgenciesPhotoBean> list, LinearLayout.LayoutParams lap) {
        this.context = context;
        this.list = list;
        this.lap = lap;
    }

    public void setList(List<AgenciesPhotoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        ImageView iv_photo;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_agencies_photo, null);
            iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            // Applied only when a cell is first inflated; recycled cells already carry it.
            iv_photo.setLayoutParams(lap);
            // The tag holds the ImageView itself, since it is the only view a cell needs.
            convertView.setTag(iv_photo);
        } else {
            iv_photo = (ImageView) convertView.getTag();
        }
        // Loaded on every bind, so a recycled cell shows this position's photo, not the old one.
        GlideUtil.imageLoad(iv_photo, list.get(position).getImageLarge());
        return convertView;
    }
}
