/*
 * Shows the products of one vendor's cart inside a submitted order, with one row per Product
 * showing its image, name, code, price and quantity. The area code passed in by the order adapter
 * decides whether a tax line and a CNY-prefixed subtotal are shown, or only the plain price.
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

public class Submit_productAdapter extends BaseAdapter {

	private List<Product> productlist;
	public Context mContext;
	public String area;



	public Submit_productAdapter(Context context, List<Product> productlist,String area) {
		this.mContext = context;
		this.productlist = productlist;
		this.area = area;
	}

	@Override
	public int getCount() {
		return productlist.size();
	}

	@Override
	public Object getItem(int position) {
		return productlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		HolderView holderView;
		if(currentView==null) {
			holderView = new HolderView();
			currentView = LayoutInflater.from(mContext).inflate(R.layout.order_item, null);
			holderView.tv_price = currentView.findViewById(R.id.order_item_price);
			holderView.tv_tax = currentView.findViewById(R.id.order_item_tax);
			holderView.tv_name = currentView.findViewById(R.id.order_item_name);
			holderView.tv_model = currentView.findViewById(R.id.order_item_model);
			holderView.tv_quantity = currentView.findViewById(R.id.order_item_quantity);
			holderView.image = (ImageView) currentView.findViewById(R.id.order_item_img);
			currentView.setTag(holderView);
		}else{
			holderView = (HolderView) currentView.getTag();
		}

		// The image is loaded from the URL on every bind, with no bitmap fallback.
		GlideUtil.imageLoad(holderView.image,productlist.get(position).getImgurl());

		// Only the exact code "CN" shows tax; a null area or any other code falls through to the
		// plain price. Both branches set the tax visibility, because a recycled row may still
		// carry the other state.
		if(area != null && area.equals("CN")){
			holderView.tv_tax.setVisibility(View.VISIBLE);
			holderView.tv_price.setText(mContext.getString(R.string.about_cny)+productlist.get(position).
					getSub_price());
			// The tax amount gets a fixed yuan sign placed after the localized tax label.
			holderView.tv_tax.setText(mContext.getString(R.string.shui_e)+"￥"+productlist.get(position)
					.getProduct_tax());
		}else{
			holderView.tv_tax.setVisibility(View.GONE);
			holderView.tv_price.setText(productlist.get(position).getPrice());
		}

		holderView.tv_name.setText(productlist.get(position).getName());
		holderView.tv_model.setText(mContext.getResources().getString(R.string.tv_ProductCode)+productlist.get
				(position).getModel());
		// Puts a multiplication sign in front of the count; for example, a quantity of 3 shows as
		// ×3.
		holderView.tv_quantity.setText("×"+String.valueOf(productlist.get(position).getQuantity()));

		return currentView;
	}

	public class HolderView{
		private TextView tv_name;
		private TextView tv_model;
		private TextView tv_price;
		private TextView tv_tax;
		private TextView tv_quantity;
		private ImageView image;
	}
}
