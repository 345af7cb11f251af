/*
 * Binds a list of service orders to list-view rows, reusing each inflated row through a ViewHolder
 * kept in the view's tag. Each order's status string picks the action button's label, colour and
 * enabled state, and whether the completion-time line shows. A refund status of "refunded" reveals
 * a refund label. The int passed to refesh marks which rows show the two extra section layouts.
 * Taps on the shop area open BusinessInfoActivity, while the action button, the detail text and
 * the row area report through the OnClickItem callback, which the host sets with setOnClickItem.
 */
package com.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.BusinessInfoActivity;
import com.business.entity.Attributes;
import com.business.entity.ServerOrder;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * 
 * packageName: com.business.adapter
 * ClassName: MyOrderAdapter
 * Description: 服务订单
 *
 */
public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Backing list read by getCount, getView and every click listener; listeners call
	 * list.get(position) at tap time, so they see whichever list refesh last installed.
	 */
	private List<ServerOrder> list;
	private Activity mContext;
	/**
	 * Row index at which second_layout appears; zero or less hides both section layouts on every
	 * row. Only refesh sets it, so it stays 0 after construction.
	 */
	private int count;

	public MyOrderAdapter(Activity mContext, List<ServerOrder> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Replaces the list and section index together, then has the view rebind its visible rows so
	 * the section layouts move with the new index.
	 */
	public void refesh(List<ServerOrder> list, int count) {
		this.list = list;
		this.count = count;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly here and in getView.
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

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	public class ViewHolder {
		ImageView img_url;
		ImageView img_line;
		RelativeLayout first_layout;
		RelativeLayout second_layout;
		TextView order_store;
		TextView order_content_1;
		LinearLayout order_content_2;
		TextView order_no;
		TextView order_time;
		TextView order_complete_task;// 已完成的任务
		TextView order_price;
		TextView detail_tv;
		RelativeLayout tomypage;
		Button order_button,refund_button;
		LinearLayout toShop;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		// New rows are inflated and looked up once and the holder stored as the tag; recycled rows
		// read the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_server_order, null);
			viewHolder = new ViewHolder();
			viewHolder.img_url = (ImageView) convertView.findViewById(R.id.image_url);
			viewHolder.img_line = (ImageView) convertView.findViewById(R.id.img_line);
			viewHolder.order_store = (TextView) convertView.findViewById(R.id.order_store_name);
			viewHolder.order_content_1 = (TextView) convertView.findViewById(R.id.order_content_1);
			viewHolder.order_content_2 = (LinearLayout) convertView.findViewById(R.id.order_content_2);
			viewHolder.order_no = (TextView) convertView.findViewById(R.id.order_no);
			viewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);
			viewHolder.order_complete_task = (TextView) convertView.findViewById(R.id.complete_task);
			viewHolder.order_price = (TextView) convertView.findViewById(R.id.order_price);
			viewHolder.detail_tv = (TextView) convertView.findViewById(R.id.detail_tv);
			viewHolder.order_button = (Button) convertView.findViewById(R.id.order_button);
			viewHolder.tomypage = (RelativeLayout) convertView.findViewById(R.id.tomypage);
			viewHolder.refund_button = (Button) convertView.findViewById(R.id.refund_button);
			viewHolder.toShop = (LinearLayout) convertView.findViewById(R.id.toShop);

			viewHolder.first_layout = (RelativeLayout) convertView.findViewById(R.id.first_layout);
			viewHolder.second_layout = (RelativeLayout) convertView.findViewById(R.id.second_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both section layouts are set on every path because a recycled row may still carry the
		// visibility from another position. Example: with count 3, row 0 shows first_layout, row 3
		// shows second_layout, and rows 1, 2 and 4 onward show neither.
		if (count > 0) {
			if (position == 0) {
				viewHolder.first_layout.setVisibility(View.VISIBLE);
				viewHolder.second_layout.setVisibility(View.GONE);
			} else {
				viewHolder.first_layout.setVisibility(View.GONE);
				if (position == count) {
					viewHolder.second_layout.setVisibility(View.VISIBLE);
				} else {
					viewHolder.second_layout.setVisibility(View.GONE);
				}
			}
		} else {
			viewHolder.first_layout.setVisibility(View.GONE);
			viewHolder.second_layout.setVisibility(View.GONE);
		}
		
		// getRefund_status and getStatus must not return null, since equals is called on them
		// directly.
		if (list.get(position).getRefund_status().equals("refunded")) {
			viewHolder.refund_button.setText(list.get(position).getRefund_status_name());
			viewHolder.refund_button.setVisibility(View.VISIBLE);
		}else {
			viewHolder.refund_button.setVisibility(View.GONE);
		}
		
		// "non_payment" and "unfinished" leave the button enabled in red, the second with a fixed
		// service-volume label; "closed" and any other status disable it in gray with the status
		// name. Only the final branch makes the completion-time line visible.
		if (list.get(position).getStatus().equals("non_payment")) {
			viewHolder.order_button.setEnabled(true);
			viewHolder.order_button.setText(list.get(position).getStatus_name());
			viewHolder.order_button
					.setTextColor(mContext.getResources().getColor(R.color.text_red));
			viewHolder.order_complete_task.setVisibility(View.GONE);
		} else {
			if (list.get(position).getStatus().equals("unfinished")) {
				viewHolder.order_button.setEnabled(true);
				viewHolder.order_button.setText(mContext.getResources()
						.getString(R.string.servicevolume));
				viewHolder.order_button
						.setTextColor(mContext.getResources().getColor(R.color.text_red));
				viewHolder.order_complete_task.setVisibility(View.GONE);
			} else {
				if (list.get(position).getStatus().equals("closed")) {
					viewHolder.order_button.setText(list.get(position).getStatus_name());
					viewHolder.order_button
							.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));
					viewHolder.order_button.setEnabled(false);
					viewHolder.order_complete_task.setVisibility(View.GONE);
					viewHolder.order_complete_task.setText(mContext.getResources().getString(R.string.completiontime)
									+ list.get(position).getComplete_task_time());
				} else {
					viewHolder.order_button.setText(list.get(position).getStatus_name());
					viewHolder.order_button
							.setTextColor(mContext.getResources().getColor(R.color.text_gray_1));
					viewHolder.order_button.setEnabled(false);
					viewHolder.order_complete_task.setVisibility(View.VISIBLE);
					viewHolder.order_complete_task.setText(mContext.getResources().getString(R.string.completiontime)
									+ list.get(position).getComplete_task_time());
				}
			}
		}
		// Every order needs a non-null business, as its name, category image and image are read
		// without checks.
		viewHolder.order_store.setText(list.get(position).getBusiness().getName());

		// Builds one HTML line per attribute: product name, attribute name, then a gray "x" and
		// the quantity, ending in a line break. Example: two attributes give two lines such as
		// "Name   Option  x2".
		StringBuffer stringBuffer1 = new StringBuffer();
		for (int i = 0; i < list.get(position).getAttributes().size(); i++) {
			stringBuffer1.append(list.get(position).getAttributes().get(i).getShop_product_name())
					.append("   ")
					.append(list.get(position).getAttributes().get(i).getShop_product_attribute_name())
					.append("<font color=gray>").append("  x")
					.append(list.get(position).getAttributes().get(i).getQuantity())
					.append("</font><br>");
		}
		viewHolder.order_content_1.setText(Html.fromHtml(stringBuffer1.toString()));

		GlideUtil.imageLoad(viewHolder.img_url, list.get(position).getBusiness().getShop_category_image());

		viewHolder.order_no.setText(mContext.getResources().getString(R.string.tv_OrderID)
				+ list.get(position).getServer_order_no());
		viewHolder.order_time.setText(mContext.getResources().getString(R.string.tv_DateAdded)
				+ list.get(position).getDate_added());
		viewHolder.order_price.setText(list.get(position).getTotalprice());
		
		// Listeners are set again on every bind so each captures this row's position rather than
		// one left over from recycling.
		viewHolder.toShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
	    		intent.setClass(mContext,BusinessInfoActivity.class);
	    		// startActivityForResult with request code 0, so the hosting activity's
	    		// onActivityResult receives the outcome.
	    		intent.putExtra("shop_id", list.get(position).getShop_id());
	    		mContext.startActivityForResult(intent,0);
			}
		});
		
		// Routes by status at tap time: unpaid orders go to toPlay with the order number,
		// unfinished ones to toServiceVolumeList with order number, business image, name and date
		// added; any other status does nothing.
		viewHolder.order_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(position).getStatus().equals("non_payment")) {
					if (onClickItem != null) {
						onClickItem.toPlay(
								list.get(position).getServer_order_no());
					}
				} else {
					if (list.get(position).getStatus().equals("unfinished")) {
						if (onClickItem != null) {
							onClickItem.toServiceVolumeList(
									list.get(position).getServer_order_no(),
									list.get(position).getBusiness().getImage(),
									list.get(position).getBusiness().getName(),
									list.get(position).getDate_added());
						}
					}
				}
			}
		});

		// The detail text and the row area both open the same detail callback, always with
		// isDelete false.
		viewHolder.detail_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickItem != null) {
					onClickItem.toMyOrderDetail(position, false,list.get(position).getServer_order_no());
				}
			}
		});

		viewHolder.tomypage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickItem != null) {
					onClickItem.toMyOrderDetail(position, false, list.get(position).getServer_order_no());
				}
			}
		});
		return convertView;
	}

	/**
	 * Null until setOnClickItem is called; every listener checks it before calling.
	 */
	public OnClickItem onClickItem;

	public void setOnClickItem(OnClickItem onClickItem) {
		this.onClickItem = onClickItem;
	}

	/**
	 * Callbacks the host implements for paying, opening the service-volume list and opening the
	 * detail of a tapped order.
	 */
	public interface OnClickItem {
		void toPlay(String order_no);
		void toServiceVolumeList(String order_no, String image, String name, String date_added);
		void toMyOrderDetail(int position, boolean isDelete, String order_no);
	}
}
