/*
 * Supplies a list view with one row per ShopCategory1, showing its name and marking one selected
 * row with a white background and a visible image, while every other row gets a different
 * background and hides the image. The adapter holds the list and the selected index; refeshList
 * and setSelectItem replace them and call notifyDataSetChanged so the view rebinds its rows
 * through getView.
 */
package com.business.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.ShopCategory1;

import java.util.List;

public class StringAdapter extends BaseAdapter {

	private List<ShopCategory1> str_list;
	private Context mContext;
	/**
	 * Index of the selected row; it starts at 0, so the first row shows as selected until
	 * setSelectItem is called, and a value outside the list matches no row.
	 */
	private int position;
	public StringAdapter(List<ShopCategory1> str_list, Context mContext) {
		super();
		this.str_list = str_list;
		this.mContext = mContext;
	}

	/**
	 * Swaps the list reference rather than copying it, so later changes the caller makes to that
	 * list show up on the next redraw.
	 */
	public void refeshList(List<ShopCategory1> str_list) {
		this.str_list = str_list;
		notifyDataSetChanged();
	}

	public void setSelectItem(int position) {
		this.position = position;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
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
	   public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_string,null);
        }
        // The holder is looked up by tag apart from inflation, so a recycled view that somehow
        // lacks a tag still gets a holder built and attached.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();

            viewHolder.image = (ImageView) convertView.findViewById(R.id.list_str);
            viewHolder.text_name = (TextView) convertView.findViewById(R.id.image_right);
            convertView.setTag(viewHolder);
        }
        // Both branches set the background and the image visibility, so a recycled row never keeps
        // styling from another position; after setSelectItem(2), only row 2 is white with its
        // image shown.
        if(this.position == position){
        	convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_White));
        	viewHolder.image.setVisibility(View.VISIBLE);
        }else{
        	convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_setting));
        	viewHolder.image.setVisibility(View.GONE);
        }
        Log.e("..............", str_list.get(position).getName() + "//");
        viewHolder.text_name.setText(str_list.get(position).getName());
        
        return convertView;
    }

    public  class ViewHolder {
        ImageView image;
        TextView text_name;
    }
}
