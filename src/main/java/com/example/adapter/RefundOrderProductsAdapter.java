/*
 * Shows a read-only list of refunded products, one R.layout.order_return_message_products row
 * each, with the image, name, price and quantity. The order id and status name given to the
 * constructor appear unchanged on every row. Each row's views are looked up once at inflation and
 * reused through the view's tag.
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

public class RefundOrderProductsAdapter extends BaseAdapter {

	private Context context;
	private List<Product> refund_order_products;
	private String orderId;
    private String status_name;

	/**
	 * The list is kept as given, and getCount reads its size, so callers pass a list, possibly
	 * empty.
	 */
	public RefundOrderProductsAdapter(Context context,List<Product> refund_order_products,String orderId,String status_name) {
		this.context = context;
		this.refund_order_products=refund_order_products;
		this.orderId=orderId;
        this.status_name=status_name;

	}

	@Override
	public int getCount() {
		return refund_order_products.size();
	}

	@Override
	public Object getItem(int position) {
		return refund_order_products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches the six row views found at inflation so recycled rows skip findViewById.
	 */
	class ViewHolder{
		private ImageView iv_img;
		private TextView tv_mylistview_name;
		private TextView tv_refund_id;
		private TextView tv_money;
		private TextView tv_number;
        private TextView tv_status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder=null;
		if (convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.order_return_message_products, null);
			viewHolder.iv_img=(ImageView)convertView.findViewById(R.id.iv_img);
			viewHolder.tv_mylistview_name=(TextView)convertView.findViewById(R.id.tv_mylistview_name);
			viewHolder.tv_refund_id=(TextView)convertView.findViewById(R.id.tv_refund_id);
			viewHolder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
			viewHolder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);
			viewHolder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);
			
		    convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}

		GlideUtil.dontAnimate(viewHolder.iv_img, refund_order_products.get(position).getImgurl());
		viewHolder.tv_mylistview_name.setText(refund_order_products.get(position).getName());
		viewHolder.tv_money.setText(refund_order_products.get(position).getPrice());
		// The quantity gets an "x" prefix, e.g. 3 shows as "x3".
		viewHolder.tv_number.setText("x"+refund_order_products.get(position).getQuantity());
		viewHolder.tv_refund_id.setText(orderId);
        viewHolder.tv_status.setText(status_name);
		return convertView;
		
	}

}
