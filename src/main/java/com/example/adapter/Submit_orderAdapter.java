/*
 * Builds the order-submission list with one row per vendor cart. Each row holds a nested product
 * list, a nested totals list, a shipping picker and a remarks box. refresh supplies the carts
 * together with an area code, which the nested product adapter uses to choose how prices are
 * shown. Taps on the shipping row go to the Onclick callback registered through setOnClick, and
 * typed remarks are written back into the matching Cart as its comment.
 */
package com.example.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Cart;

import java.util.List;

public class Submit_orderAdapter extends BaseAdapter {

	private List<Cart> cartlist;
	public Context mContext;
	private String area;
	public Onclick onclick;


	/**
	 * Callback for the shipping row; it receives the row position and that row's Cart.
	 */
	public interface Onclick{
		public void setOnClick(int i , Cart cart);
	}



	public Submit_orderAdapter(Context context, List<Cart> cartlist){
		this.mContext = context;
		this.cartlist = cartlist;
	}

	/**
	 * Until refresh runs, area stays null, so the nested product adapter takes its non-CN branch.
	 */
	public void refresh(List<Cart> cartlist, String area){
		this.cartlist = cartlist;
		this.area = area;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cartlist.size();
	}

	@Override
	public Object getItem(int position) {
		return cartlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View currentView, ViewGroup parent) {

		HolderView holderView;
		if(currentView==null){
			holderView = new HolderView();
			currentView = LayoutInflater.from(mContext).inflate(R.layout.submit_order_item, null);

			holderView.layout_shipping = currentView.findViewById(R.id.layout_shipping);
			holderView.tv_vendor_name = currentView.findViewById(R.id.tv_vendor_name);
			holderView.tv_order_shipping = currentView.findViewById(R.id.tv_order_shipping);
			holderView.tv_order_ramarks = currentView.findViewById(R.id.tv_order_ramarks);
			holderView.listview_product = currentView.findViewById(R.id.listview_product);
			holderView.listview_total = currentView.findViewById(R.id.listview_total);
			currentView.setTag(holderView);
		}else {
			holderView = (HolderView) currentView.getTag();
		}

		// New nested adapters are created on every bind, so a recycled row always shows the cart
		// at its current position.
		Submit_productAdapter product_adapter = new Submit_productAdapter(mContext, cartlist.get(position).getProductlist(), area);
		Submit_product_priceAdapter total_adapter = new Submit_product_priceAdapter(mContext, cartlist.get(position), area);

		holderView.listview_product.setAdapter(product_adapter);
		holderView.listview_total.setAdapter(total_adapter);
		holderView.tv_vendor_name.setText(cartlist.get(position).getVendor_name());
		holderView.tv_order_shipping.setText(cartlist.get(position).getShipping().getName());
		// 物流点击
		holderView.layout_shipping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// setOnClick must have been called before the first tap, because onclick is
				// invoked directly here.
				onclick.setOnClick(position, cartlist.get(position));
				
			}
		});

		// The watcher from an earlier bind is removed before a new one is added, so typed text
		// only reaches the cart at this position.
		if (holderView.remarks_watcher != null) {
			holderView.tv_order_ramarks.removeTextChangedListener(holderView.remarks_watcher);
		}
		holderView.remarks_watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed before it is stored, so leading and trailing spaces are
				// dropped; for example, "  fast  " is saved as "fast".
				cartlist.get(position).setComment(s.toString().trim());
			}
		};
		holderView.tv_order_ramarks.addTextChangedListener(holderView.remarks_watcher);

		return currentView;
	}

	
	
	public class HolderView{
		private TextView tv_vendor_name;
		private LinearLayout layout_shipping;
		private TextView tv_order_shipping;
		private EditText tv_order_ramarks;
		/**
		 * Kept on the holder so the next bind of this recycled row can detach it.
		 */
		private TextWatcher remarks_watcher;
		
		private ListView listview_product;
		private ListView listview_total;
	}
	
	
	public void setOnClick(Onclick onclick){
		this.onclick = onclick;
	}
	
}
