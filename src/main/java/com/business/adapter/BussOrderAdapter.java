/*
 * Renders one ServerOrder as a list. Row 0 holds the customer name, then there is one row per
 * ordered attribute, and the last row is a footer with totals, dates, note, order number and a
 * scan button. The three row kinds are separate view types, so recycled views come back only to
 * the branch that inflated them. Finished attributes show their status in red via Html.fromHtml,
 * along with the order's completion time. The footer's scan button starts MipcaActivityCapture for
 * a result with request code 1 on the hosting Activity.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.entity.Attributes;
import com.business.entity.ServerOrder;
import com.example.qr_codescan.MipcaActivityCapture;

import java.util.List;

public class BussOrderAdapter extends BaseAdapter{
	
	List<Attributes> attributes_list;
	private ServerOrder ser;
	private Activity mContext;
	
	public BussOrderAdapter(ServerOrder ser,Activity context){
		this.ser = ser;
		this.attributes_list = ser.getAttributes();
		this.mContext = context;
	}
	
	/**
	 * Swaps the order and its attribute list without notifying the list, so a redraw only happens
	 * once the caller notifies.
	 */
	public void refesh(ServerOrder ser){
		this.ser = ser;
		this.attributes_list = ser.getAttributes();
		
	}
	@Override
	public int getCount() {
		// Adds a header and a footer to the attributes: 3 attributes give 5 rows, with row 0 the
		// header, rows 1–3 the attributes and row 4 the footer.
		return attributes_list.size()+2;
	}

	@Override
	public Object getItem(int position) {
		// Indexes attributes directly, without the one-row header offset that getView uses.
		return attributes_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	@Override
	public int getItemViewType(int position) {
		// With 3 attributes: position 0 maps to type 0, position 4 (size+1) to type 2, and
		// positions 1–3 to type 1.
		return position==0?0:
			   position==attributes_list.size()+1?2:1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position)==0) {
			if (convertView==null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_store_item1, null);
			}
			// No holder is used, so the child views are looked up again on every bind.
			TextView tv_name = (TextView) convertView.findViewById(R.id.name);
			tv_name.setText(ser.getCustomer_name());
		}else if (getItemViewType(position)==1) {
			if (convertView ==null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_store_item2, null);
			}
			TextView expired_date = (TextView) convertView.findViewById(R.id.expired_date);
			TextView shop_product = (TextView) convertView.findViewById(R.id.shop_product);
			TextView shop_price = (TextView) convertView.findViewById(R.id.shop_price);
			TextView number = (TextView) convertView.findViewById(R.id.number);
			
			// Attribute rows are shifted by one for the header, so row n reads attribute n-1. A
			// null status throws NullPointerException.
			if (attributes_list.get(position-1).getStatus().equals("finished")) {
				shop_product.setText(attributes_list.get(position-1).getShop_product_name()+"  "+attributes_list.get(position-1).getShop_product_attribute_name()+"(" +attributes_list.get(position-1).getStatus_name()+")" );
				// Wraps only the parenthesized status name in a red font tag, then parses it as
				// HTML. The usage date shown comes from the order, not from the attribute.
				shop_product.setText(Html.fromHtml(attributes_list.get(position-1).getShop_product_name()+"  "
						+attributes_list.get(position-1).getShop_product_attribute_name()+"<font color=red>"+"(" 
						+attributes_list.get(position-1).getStatus_name()+")"+"</font>"));
				expired_date.setText(mContext.getResources().getString(R.string.usedate)+":"+ser.getComplete_task_time());
			}else {
				shop_product.setText(attributes_list.get(position-1).getShop_product_name()+"  "+attributes_list.get(position-1).getShop_product_attribute_name());
				shop_product.setTextColor(mContext.getResources().getColor(R.color.gray));
				expired_date.setText(attributes_list.get(position-1).getExpired_date());
			}
			

			shop_price.setText(attributes_list.get(position-1).getPrice());
			// A quantity of 2 shows as "x2".
			number.setText("x"+attributes_list.get(position-1).getQuantity());
		}else {
			
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_store_item3, null);
			}
			RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.hide_layout);
			// This section is hidden on every bind.
			layout.setVisibility(View.GONE);
			TextView note_tv = (TextView) convertView.findViewById(R.id.note);
			TextView order_no_tv = (TextView) convertView.findViewById(R.id.order_no);
			TextView finish_ser = (TextView) convertView.findViewById(R.id.finish_ser);
			TextView date_added_tv = (TextView) convertView.findViewById(R.id.date_added);
			TextView total_ser_tv = (TextView) convertView.findViewById(R.id.total_ser);
			TextView total_price_tv = (TextView) convertView.findViewById(R.id.total_price);
			TextView date_complete = (TextView) convertView.findViewById(R.id.date_complete);
			finish_ser.setText(mContext.getResources().getString(R.string.have_used)+ser.getFinished_products()+mContext.getResources().getString(R.string.pieces_service));
			// The total is the attribute count, not a sum of quantities.
			total_ser_tv.setText(mContext.getResources().getString(R.string.a_total_of)+attributes_list.size()+mContext.getResources().getString(R.string.pieces_of_service));
			total_price_tv.setText(ser.getTotalprice());
			// The completion text is cleared and hidden unless the order itself is finished, so a
			// recycled footer never shows a stale date.
			if (ser.getStatus().equals("finished")) {
				date_complete.setText(mContext.getResources().getString(R.string.completiontime)+ser.getComplete_task_time());
				date_complete.setVisibility(View.VISIBLE);
			}else {
				date_complete.setText("");
				date_complete.setVisibility(View.GONE);
			}
			note_tv.setText(mContext.getResources().getString(R.string.buyers_note)+ser.getComment());
			order_no_tv.setText(mContext.getResources().getString(R.string.my_donation_order_number)+ser.getServer_order_no());
			date_added_tv.setText(mContext.getResources().getString(R.string.tv_DateAdded)+ser.getDate_added());
			RelativeLayout toSao = (RelativeLayout) convertView.findViewById(R.id.toSao);
			// A fresh listener is attached on every bind. The scan result is delivered to the
			// hosting Activity's onActivityResult with request code 1.
			toSao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, MipcaActivityCapture.class);
					
					mContext.startActivityForResult(intent, 1);
				}
			});
		}
		return convertView;
	}

}
