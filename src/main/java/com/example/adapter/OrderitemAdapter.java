/*
 * Binds a list of order products to recycled rows. Each row shows the product's image, name,
 * model, quantity, price and weight. The list can be replaced with setList, which triggers a
 * redraw.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Product;
import com.example.util.GlideUtil;

import java.util.List;

public class OrderitemAdapter extends BaseAdapter {
	private List<Product> products;
	private Context context;
	public OrderitemAdapter(Context context,List<Product>  products) {
		this.context = context;
		this.products = products;
	}
	/**
	 * Replaces the list reference and redraws, so getCount and getView read the new list from then
	 * on.
	 */
	public void setList(List<Product> products) {
		this.products = products;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// There is no null check, so the list passed to the constructor or to setList must not be
		// null.
		return products.size();
	}

	@Override
	public Object getItem(int arg0) {
		return products.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHodler hodler;
		// A new row is inflated and its views are looked up once, then cached in the tag. Later
		// calls reuse them. Every view is written below for each position, so a recycled row keeps
		// no text from its previous product.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xlist_order_item_product, null);
			hodler.img_order_item_product_img = (ImageView) convertView
					.findViewById(R.id.img_order_item_product_img);
			hodler.tv_order_item_product_name = (TextView) convertView
					.findViewById(R.id.tv_order_item_product_name);
		      hodler.tv_order_item_product_brand= (TextView) convertView
						.findViewById(R.id.tv_order_item_product_brand);
		      hodler.tv_order_item_product_model= (TextView) convertView
						.findViewById(R.id.tv_order_item_product_model);
		      hodler.tv_order_item_product_price= (TextView) convertView
						.findViewById(R.id.tv_order_item_product_price);
			  hodler.tv_order_item_product_price_formated= (TextView) convertView
						.findViewById(R.id.tv_order_item_product_price_formated);
		      hodler.tv_order_item_product_quantity= (TextView) convertView
						.findViewById(R.id.tv_order_item_product_quantity);
			  hodler.tv_order_item_product_weight= (TextView) convertView
						.findViewById(R.id.tv_order_item_product_weight);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		GlideUtil.imageLoad(hodler.img_order_item_product_img,products.get(position).getImgurl());
		hodler.tv_order_item_product_name.setText(products.get(position).getName());
		hodler.tv_order_item_product_brand.setText(products.get(position).getModel());
		hodler.tv_order_item_product_model.setText(context.getString(R.string.tv_ProductCode)+products.get(position).getModel());
		// A quantity of 3 gives "×3".
		hodler.tv_order_item_product_quantity.setText("×"+products.get(position).getQuantity());
		hodler.tv_order_item_product_price.setText(products.get(position).getPrice());
		// The weight and its unit are joined with no space. A weight of 1.5 with unit kg shows the
		// label followed by "1.5kg".
		hodler.tv_order_item_product_weight.setText(context.getResources().getString(R.string.weight)+products.get(position).getWeight()+products.get(position).getWeight_unit());
		hodler.tv_order_item_product_price_formated.setText(products.get(position).getPrice());
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHodler {
		private ImageView img_order_item_product_img;
		private TextView tv_order_item_product_name;
		private TextView tv_order_item_product_brand;
		private TextView tv_order_item_product_model;
		private TextView tv_order_item_product_price;
		private TextView tv_order_item_product_price_formated;
		private TextView tv_order_item_product_quantity;
		private TextView tv_order_item_product_weight;

	}
}
