/*
 * Shows a list of strings and highlights one selected row with a white background and a visible
 * marker image. Other rows get the settings background and no marker. The caller picks the row
 * with setSelectItem and can swap the whole list with refeshList; both trigger a rebind.
 */
package com.b22b.adpter;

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
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelectItem is called.
     */
    private int position;
    public StringAdapter(List<String> str_list, Context context) {
        this.str_list=str_list;
        this.mContext=context;
    }
    /**
     * Replaces the list reference without copying, so later changes the caller makes to ad show up
     * after the next rebind.
     */
    public void refeshList(List<String> ad){
        this.str_list=ad;
        notifyDataSetChanged();
    }
    public void setSelectItem(int selection) {
        this.position = selection;
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        // Has no null check, so str_list must be non-null before the widget asks for the count.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.adapter_string,null);
        }
        ViewHolder tagView= (ViewHolder) convertView.getTag();
        // Checks the tag, not whether the view was just inflated, so a convert view without a
        // holder still gets one.
        if (tagView==null){
            tagView=new ViewHolder();
            tagView.text_name= (TextView) convertView.findViewById(R.id.image_right);
            tagView.image= (ImageView) convertView.findViewById(R.id.list_str);
            convertView.setTag(tagView);
        }

        // 当item背景选中
        if(this.position == position) {
            // Both branches set the background and the marker, so a recycled row that was selected
            // loses its highlight.
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_White));
            tagView.image.setVisibility(View.VISIBLE);// 图片显示出来
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_setting));
            tagView.image.setVisibility(View.GONE);
        }
        tagView.text_name.setText(str_list.get(position));

        return convertView;
    }

    public class ViewHolder{
        TextView text_name;
        ImageView image;
    }
}
