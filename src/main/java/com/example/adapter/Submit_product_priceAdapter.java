/*
 * Lists the price lines of one vendor cart, taken from the cart's totals list. Every row except
 * the last shows a title and an amount. The last row switches to a second layout that shows a
 * subtotal label with the cart's product count.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Cart;
import com.example.bean.Price;

import java.util.List;

public class Submit_product_priceAdapter extends BaseAdapter {

	private List<Price> Pricelist;
	public Context mContext;
	private Cart cart;
	private String area;
	public Submit_product_priceAdapter(Context context, Cart cart ,String area){
		this.mContext = context;
		this.cart = cart;
		// Keeps the totals list reference obtained here; getCount and getView read this reference
		// rather than the cart.
		Pricelist = cart.getTotals();
		this.area = area;
	}

	@Override
	public int getCount() {
		return Pricelist.size();
	}

	@Override
	public Object getItem(int position) {
		return Pricelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		HolderView holderView;
		if(currentView==null){
			holderView = new HolderView();
			currentView = LayoutInflater.from(mContext).inflate(R.layout.submit_price_item, null);

			holderView.tv_name = currentView.findViewById(R.id.tv_title);
			holderView.tv_price = currentView.findViewById(R.id.tv_price);
			holderView.layout_1 = currentView.findViewById(R.id.layout_1);
			holderView.layout_2 = currentView.findViewById(R.id.layout_2);
			holderView.tv_number = currentView.findViewById(R.id.tv_number);
			holderView.tv_total = currentView.findViewById(R.id.tv_total);

			currentView.setTag(holderView);
		}else {
			holderView = (HolderView) currentView.getTag();
		}

		// the last entry is shown as the subtotal row
		if(Pricelist.size()>0&&Pricelist.size()-1==position){
			holderView.layout_1.setVisibility(View.GONE);
			holderView.layout_2.setVisibility(View.VISIBLE);
			// The format string receives the number of products in the cart, not the number of
			// price lines.
			holderView.tv_number.setText(String.format(mContext.getString(R.string.submit_subtotal),cart.getProductlist().size()));
		}else{
			holderView.tv_name.setText(Pricelist.get(position).getTitle());
			holderView.layout_1.setVisibility(View.VISIBLE);
			holderView.layout_2.setVisibility(View.GONE);
		}

		// Both amount views get the same symbol-plus-price text on every row, whichever layout is
		// visible, so switching layouts needs no extra text update.
		holderView.tv_total.setText(Pricelist.get(position).getSub_symbol_left()+Pricelist.get(position).getSub_price());
		holderView.tv_price.setText(Pricelist.get(position).getSub_symbol_left()+Pricelist.get(position).getSub_price());

		return currentView;
	}

	public class HolderView{
		private TextView tv_name;
		private TextView tv_price;
		private TextView tv_number;
		private TextView tv_total;
		private LinearLayout layout_1;
		private LinearLayout layout_2;

	}
}
