/*
 * Shows a list of ShopProduct rows with a rounded product image, a name, a starting price, a star
 * rating and a sold count. getView inflates a row and caches its child views in a tagged holder
 * when there is no row to reuse, then fills them from the product at that position; refesh swaps
 * in a new list and redraws.
 */
package com.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.business.entity.ShopProduct;
import com.example.util.GlideUtil;

import java.util.List;

public class ServerListAdapter extends BaseAdapter {
	private Context mContext;
	private java.util.List<ShopProduct> list;

	public ServerListAdapter(Context mContext,
			java.util.List<ShopProduct> list) {
		this.mContext = mContext;
		this.list = list;

	}
	
	/**
	 * The given list is kept by reference, not copied.
	 */
	public void refesh(List<ShopProduct> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.adapter_server_list, null);
			viewHolder = new ViewHolder();
			viewHolder.text_name=(TextView) convertView.findViewById(R.id.name);
			viewHolder.text_price=(TextView) convertView.findViewById(R.id.price);
			viewHolder.text_sale_number=(TextView) convertView.findViewById(R.id.sale_number);
			viewHolder.ratingBar=(RatingBar) convertView.findViewById(R.id.shop_ratingBar);
			viewHolder.product_img=(ImageView) convertView.findViewById(R.id.product_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GlideUtil.imageLoadRounded(viewHolder.product_img, list.get(position)
				.getImage(), 5);
		viewHolder.text_name.setText(list.get(position).getName());
		// The price reads as the application's currency symbol, then the minimum price, then the
		// up string: symbol "$" and a minimum price of 12 give "$12" followed by that string.
		viewHolder.text_price.setText(BusApplication.getInstance()
				.getLeft_symbol()
				+ list.get(position).getMin_price()
				+mContext.getResources().getString(R.string.up));
		// Score is narrowed to float because setRating takes a float.
		viewHolder.ratingBar.setRating((float) list.get(position).getScore());
		// The sold resource is a format string, and String.format puts the sales count into it; a
		// placeholder of an incompatible type makes String.format throw
		// IllegalFormatConversionException.
		String sAgeFormat = mContext.getResources().getString(R.string.sold);
		String sFinalAge = String.format(sAgeFormat, list.get(position).getSales());
		viewHolder.text_sale_number.setText(sFinalAge);
		return convertView;
	}

	private class ViewHolder {
		ImageView product_img;
		TextView text_name;
		TextView text_price;
		TextView text_sale_number;
		RatingBar ratingBar;
		
	}
}
