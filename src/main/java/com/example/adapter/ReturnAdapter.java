/*
 * Shows products in rows with image, name, price and quantity; in mode 0 each row also has a
 * checkbox whose state lives in the Product's check flag. Every checkbox click flips that flag,
 * redraws the list through setList and then calls the AttentionClickListener, so the owner can
 * react to the new selection. The mode is fixed by the id passed to the constructor.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Product;
import com.example.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the products of an order for a return of goods. Mode id 0 shows a checkbox to pick the
 * products to return (every change calls the AttentionClickListener); mode 1 only shows the
 * picked products.
 */
public class ReturnAdapter extends BaseAdapter {

	private List<Product> products;
	private Context context;
	private int id;
	private AttentionClickListener mAttentionClickListener;

	public ReturnAdapter(Context context, List<Product> products, int id) {
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (products == null)
			products = new ArrayList<Product>();
		this.context = context;
		this.products = products;
		this.id = id;
		// In mode 0 the check flags of the caller's own Product objects are cleared, so every
		// selection starts empty; other modes keep the flags as given.
		if (id == 0) {
			for (int i = 0; i < products.size(); i++) {
				products.get(i).setCheck(false);
			}
		}
	}

	/**
	 * Also serves as the redraw step after a click. The listener runs after notifyDataSetChanged
	 * and only if one is set. The list passed here must not be null, because getCount reads its
	 * size directly.
	 */
	public void setList(List<Product> products) {
		this.products = products;
		notifyDataSetChanged();
		if (mAttentionClickListener != null) {
			mAttentionClickListener.callBack();
		}
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_return_product, null);
			hodler.check_it = (CheckBox) convertView.findViewById(R.id.check_it);
			hodler.img_product = (ImageView) convertView.findViewById(R.id.img_mylistview_img);
			hodler.tv_name = (TextView) convertView.findViewById(R.id.tv_mylistview_name);
			hodler.tv_price = (TextView) convertView.findViewById(R.id.tv_mylistview_price);
			hodler.tv_num = (TextView) convertView.findViewById(R.id.tv_mylistview_num);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final Product product = products.get(position);
		// In any mode other than 0 the checkbox is GONE and takes no space in the row.
		hodler.check_it.setVisibility(id == 0 ? View.VISIBLE : View.GONE);
		hodler.check_it.setChecked(product.isCheck());
		// The click toggles the model flag rather than reading the CheckBox, and the redraw then
		// sets the box from that flag.
		hodler.check_it.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				product.setCheck(!product.isCheck());
				setList(products);
			}
		});
		hodler.tv_name.setText(product.getName());
		// With a sub currency the text is that currency followed by sub_price, e.g. "€" and
		// "12.50" show "€12.50"; without one, the plain price is shown.
		hodler.tv_price.setText(product.getSub_currency() == null ? product.getPrice()
				: product.getSub_currency() + product.getSub_price());
		hodler.tv_num.setText("×" + product.getQuantity());
		GlideUtil.imageLoad(hodler.img_product, product.getImgurl());
		return convertView;
	}

	class ViewHodler {
		private CheckBox check_it;
		private ImageView img_product;
		private TextView tv_name;
		private TextView tv_price;
		private TextView tv_num;
	}

	public void setAttentionClickListener(AttentionClickListener attentionClickListener) {
		mAttentionClickListener = attentionClickListener;
	}

	public interface AttentionClickListener {
		void callBack();
	}
}
