/*
 * Lays out one service order's detail as a single list: a shop row, one row per purchased
 * attribute, a footer row with order totals, then one row per refund record. getItemViewType maps
 * each position to one of four row kinds by comparing it with the attribute count, and getView
 * inflates and binds the matching layout, keeping a ViewHolder only for refund rows. The order's
 * status decides which footer action area appears, and each refund's status and intervened value
 * decide its buttons. Shop taps and refund amount or negotiation taps start activities directly,
 * while cancelling and intervention requests go out through the OnItemClick callback.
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
import com.business.activity.AmountActivity;
import com.business.activity.BusinessInfoActivity;
import com.business.activity.NegotiateRefundActivity;
import com.business.entity.Attributes;
import com.business.entity.Refund;
import com.business.entity.ServerOrder;
import com.business.entity.Volume;
import com.example.util.GlideUtil;

import java.util.List;

public class MyOrderDetailAdapter extends BaseAdapter {

	/**
	 * The order shown; both lists below are read from it, and the constructor and refesh always
	 * re-read them together so row counts stay in step with it.
	 */
	private ServerOrder ser;
	private List<Refund> refund_list;
	private List<Attributes> attributes_list;
	private Activity mContext;

	public MyOrderDetailAdapter(ServerOrder ser, Activity mContext) {
		this.ser = ser;
		attributes_list = ser.getAttributes();
		refund_list = ser.getRefund_list();
		this.mContext = mContext;
	}

	/**
	 * Replaces the order and re-reads both lists from it; it does not itself ask the view to
	 * rebind, so the caller has to do that.
	 */
	public void refesh(ServerOrder ser) {
		this.ser = ser;
		refund_list = ser.getRefund_list();
		attributes_list = ser.getAttributes();
	}

	@Override
	public int getCount() {
		// One shop row and one footer row, plus a row per attribute and per refund. Example: 3
		// attributes and 2 refunds give 3 + 2 + 2 = 7 rows. Both lists must be non-null.
		return attributes_list.size() + 2 + refund_list.size();
	}

	@Override
	public Object getItem(int position) {
		return refund_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Four row kinds, so the list keeps a separate recycle pool per kind and getView only
		// receives a convertView inflated for the same kind.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Example with 3 attributes: position 0 is the shop row, 1 to 3 are attribute rows, 4
		// (size + 1) is the footer, and 5 onward are refund rows.
		if (position == 0) {
			return 0;// 店铺模块
		} else if (position > attributes_list.size() + 1) {
			return 3;// 退款记录
		} else if (position == attributes_list.size() + 1) {
			return 2;// 订单底部
		} else
			return 1;// 服务模块
	}

	public class ViewHolder {
		TextView shop_name;
		ImageView shop_category_image;
		TextView shop_order_refund_id;
		RelativeLayout bottom_layout;
		TextView status_name;
		TextView date_add;
		TextView date_close;
		Button btn_4, btn_3, button, cancle;
		TextView order_content_1;
		TextView format_total_price;
		LinearLayout toShop;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The shop, attribute and footer rows keep no holder and look up their views on every
		// bind.
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = LayoutInflater
						.from(mContext)
						.inflate(
								R.layout.adapter_store_item1,
								null);
			}
			// The store layout has a "my" block and a "business" block; this adapter always shows
			// "my" with the more_bg image and hides "business".
			ImageView more_bg = (ImageView) convertView.findViewById(R.id.more_bg);
			more_bg.setVisibility(View.VISIBLE);
			RelativeLayout my = (RelativeLayout) convertView.findViewById(R.id.my);
			RelativeLayout business = (RelativeLayout) convertView.findViewById(R.id.business);
			business.setVisibility(View.GONE);
			my.setVisibility(View.VISIBLE);

			TextView shop_name;
			ImageView shop_category_img;

			shop_category_img = (ImageView) convertView.findViewById(R.id.shop_category_img);
			shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			
			GlideUtil.imageLoad(shop_category_img, ser.getBusiness().getShop_category_image());
			shop_name.setText(ser.getBusiness().getName());
			// Opens the shop with startActivity, so unlike the order list no result comes back.
			my.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
		    		intent.setClass(mContext,BusinessInfoActivity.class);
		    		intent.putExtra("shop_id", ser.getShop_id());
		    		mContext.startActivity(intent);
				}
			});
		} else if (getItemViewType(position) == 1) {// 服务部分
			if (convertView == null) {
				convertView = LayoutInflater
						.from(mContext)
						.inflate(
								R.layout.adapter_store_item2,
								null);
			}

			TextView has_compley, shop_product, number, shop_price, expired_date;

			has_compley = (TextView) convertView.findViewById(R.id.has_compley);
			shop_product = (TextView) convertView
					.findViewById(R.id.shop_product);
			number = (TextView) convertView.findViewById(R.id.number);
			shop_price = (TextView) convertView.findViewById(R.id.shop_price);
			expired_date = (TextView) convertView
					.findViewById(R.id.expired_date);
			
			// Attribute rows are offset by one because position 0 is the shop row. A "finished"
			// attribute gets its status name appended in red and shows the order's completion
			// time; any other status shows its own expiry date. getStatus must not return null.
			if (attributes_list.get(position - 1).getStatus()
					.equals("finished")) {
				shop_product.setText(Html.fromHtml(attributes_list.get(position - 1).getShop_product_name() + "  "
						+ attributes_list.get(position - 1).getShop_product_attribute_name()
						+ "<font color=red>" + "(" + attributes_list.get(position - 1).getStatus_name() + ")" + "</font>"));
				
				expired_date.setText(mContext.getResources().getString(R.string.usedate) + ":"+ser.getComplete_task_time());
			} else {
				shop_product
						.setText(attributes_list.get(position - 1).getShop_product_name()
								+ "  "
								+ attributes_list.get(position - 1).getShop_product_attribute_name());
				expired_date.setText(attributes_list.get(position - 1).getExpired_date());
			}
			shop_price.setText(attributes_list.get(position - 1).getPrice());
			number.setText("x"
					+ attributes_list.get(position - 1).getQuantity());
			// Reads as used over bought: 1 used of 3 gives the have_used text, then "1/3", then
			// the pieces_of_service text.
			has_compley
					.setText(mContext.getResources().getString(R.string.have_used)
							+attributes_list.get(position - 1).getUsed_quantity()
							+"/"
							+ attributes_list.get(position - 1).getQuantity()
							+ mContext.getResources().getString(R.string.pieces_of_service));
		} else if (getItemViewType(position) == 2) {
			if (convertView == null) {
				convertView = LayoutInflater
						.from(mContext)
						.inflate(
								R.layout.adapter_store_item3,
								null);
			}

			TextView note_tv, order_no_tv, date_added_tv, total_ser_tv, total_price_tv, finish_tv, date_complete;

			finish_tv = (TextView) convertView.findViewById(R.id.finish_tv);

			date_complete = (TextView) convertView
					.findViewById(R.id.date_complete);

			RelativeLayout toSao, bottom_layout, play_layout;
			toSao = (RelativeLayout) convertView.findViewById(R.id.toSao);
			bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
			play_layout = (RelativeLayout) convertView.findViewById(R.id.play_layout);
			
			// toSao is always hidden. The order status picks the footer area: "non_payment" shows
			// play_layout only, "closed" shows neither, and any other status shows bottom_layout
			// only.
			toSao.setVisibility(View.GONE);
			if (ser.getStatus().equals("non_payment")) {
				bottom_layout.setVisibility(View.GONE);
				play_layout.setVisibility(View.VISIBLE);
			} else if (ser.getStatus().equals("closed")) {
				bottom_layout.setVisibility(View.GONE);
				play_layout.setVisibility(View.GONE);
			} else {
				bottom_layout.setVisibility(View.VISIBLE);
				play_layout.setVisibility(View.GONE);
			}

			note_tv = (TextView) convertView.findViewById(R.id.note);
			order_no_tv = (TextView) convertView.findViewById(R.id.order_no);
			date_added_tv = (TextView) convertView
					.findViewById(R.id.date_added);
			total_ser_tv = (TextView) convertView.findViewById(R.id.total_ser);
			total_price_tv = (TextView) convertView
					.findViewById(R.id.total_price);

			// The total counts attribute rows, not the sum of their quantities.
			total_ser_tv.setText(mContext.getResources().getString(R.string.a_total_of)+attributes_list.size()
					+ mContext.getResources().getString(R.string.pieces_service));
			total_price_tv.setText(ser.getTotalprice());
			note_tv.setText(mContext.getResources().getString(R.string.buyers_note) + ser.getComment());
			order_no_tv.setText(mContext.getResources().getString(R.string.my_donation_order_number)
					+ ser.getServer_order_no());
			date_added_tv.setText(mContext.getResources().getString(R.string.tv_DateAdded)
					+ ser.getDate_added());

			finish_tv.setText(mContext.getResources().getString(R.string.have_used)
					+ ser.getFinished_products()
					+ mContext.getResources().getString(R.string.pieces_of_service));
			// Completion time shows only for "finished" and is hidden otherwise, so a recycled
			// footer never keeps an earlier order's time.
			if (ser.getStatus().equals("finished")) {

				date_complete.setText(mContext.getResources().getString(R.string.completiontime)
						+ ser.getComplete_task_time());
				date_complete.setVisibility(View.VISIBLE);
			} else {
				date_complete.setVisibility(View.GONE);
			}
		} else {
			// Only refund rows set a holder tag, and recycling is per view type, so getTag here
			// always returns a ViewHolder built in this branch.
			final ViewHolder viewHolder;
			if (convertView == null) {
				mContext.getLayoutInflater();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_refund, null);
				viewHolder = new ViewHolder();
				viewHolder.shop_name = (TextView) convertView
						.findViewById(R.id.order_store_name);
				viewHolder.shop_category_image = (ImageView) convertView
						.findViewById(R.id.image_url);
				viewHolder.shop_order_refund_id = (TextView) convertView
						.findViewById(R.id.order_no);
				viewHolder.bottom_layout = (RelativeLayout) convertView
						.findViewById(R.id.bottom_layout);
				viewHolder.date_add = (TextView) convertView
						.findViewById(R.id.order_time);
				viewHolder.date_close = (TextView) convertView
						.findViewById(R.id.close_time);
				viewHolder.status_name = (TextView) convertView
						.findViewById(R.id.status);
				viewHolder.btn_3 = (Button) convertView.findViewById(R.id.btn_3);
				viewHolder.btn_4 = (Button) convertView.findViewById(R.id.btn_4);
				viewHolder.button = (Button) convertView.findViewById(R.id.btn_2);
				viewHolder.cancle = (Button) convertView.findViewById(R.id.btn_1);
				viewHolder.order_content_1 = (TextView) convertView
						.findViewById(R.id.order_content_1);
				viewHolder.format_total_price = (TextView) convertView
						.findViewById(R.id.order_price);
				viewHolder.toShop = (LinearLayout) convertView.findViewById(R.id.toShop);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The shop link is always hidden on refund rows.
			viewHolder.toShop.setVisibility(View.GONE);
			// 退款记录排在店铺、全部服务和订单底部之后
			final Refund refund = refund_list.get(position - attributes_list.size() - 2);
			// "pending_refund" shows the bottom area with the negotiate (btn_3) and cancel buttons
			// and hides the close time; "canceled" hides the bottom area and shows the close time,
			// changing none of the three buttons; any other status hides both and shows btn_4.
			if (refund.getStatus().equals("pending_refund")) {
				viewHolder.bottom_layout.setVisibility(View.VISIBLE);
				viewHolder.date_close.setVisibility(View.GONE);
				viewHolder.btn_4.setVisibility(View.GONE);
				viewHolder.btn_3.setVisibility(View.VISIBLE);
				viewHolder.cancle.setVisibility(View.VISIBLE);
			} else {
				if (refund.getStatus().equals("canceled")) {
					viewHolder.bottom_layout.setVisibility(View.GONE);
					viewHolder.date_close.setVisibility(View.VISIBLE);
				} else {
					viewHolder.bottom_layout.setVisibility(View.GONE);
					viewHolder.date_close.setVisibility(View.GONE);
					viewHolder.btn_4.setVisibility(View.VISIBLE);
					viewHolder.btn_3.setVisibility(View.GONE);
					viewHolder.cancle.setVisibility(View.GONE);
				}
			}

			// "0" hides the intervention button. "1" and "2" show it and pick its label. Other
			// values leave the view's previous text and visibility untouched.
			if (refund.getIntervened().equals("0")) {
				viewHolder.button.setVisibility(View.GONE);
			} else {
				if (refund.getIntervened().equals("1")) {
					viewHolder.button.setVisibility(View.VISIBLE);
					viewHolder.button.setText(mContext.getResources().getString(R.string.interventional));
				} else if (refund.getIntervened().equals("2")) {
					viewHolder.button.setVisibility(View.VISIBLE);
					viewHolder.button.setText(mContext.getResources().getString(R.string.app_interventional));
				}
			}
			// Cancelling goes to the host with the refund id; nothing happens if no callback is
			// set.
			viewHolder.cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClick != null) {
						onItemClick.onClick(refund.getShop_order_refund_id());
					}
				}
			});

			// Opens AmountActivity with the refund id in the "refund_id" extra.
			viewHolder.btn_4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, AmountActivity.class);
					intent.putExtra("refund_id",
							refund.getShop_order_refund_id());
					mContext.startActivity(intent);
				}
			});

			// Opens NegotiateRefundActivity with the refund id in the same "refund_id" extra.
			viewHolder.btn_3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, NegotiateRefundActivity.class);
					intent.putExtra("refund_id",
							refund.getShop_order_refund_id());
					mContext.startActivity(intent);
				}
			});
			
			// Passes the raw intervened value so the host can tell the "1" and "2" cases apart.
			viewHolder.button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onItemClick != null) {
						onItemClick.applyJoin(refund.getShop_order_refund_id(), refund.getIntervened());
					}
				}
			});
			
			viewHolder.toShop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
		    		intent.setClass(mContext,BusinessInfoActivity.class);
		    		intent.putExtra("shop_id", refund.getShop_id());
		    		mContext.startActivityForResult(intent,0);
				}
			});

			viewHolder.shop_name.setText(refund.getShop_name());
			viewHolder.shop_order_refund_id.setText(mContext.getResources().getString(R.string.refund_id)
					+ refund.getShop_order_refund_id());
			viewHolder.format_total_price.setText(refund
					.getFormat_total_price());
			viewHolder.status_name.setText(refund.getStatus_name());
			viewHolder.date_add.setText(mContext.getResources().getString(R.string.application_time)
					+ refund.getDate_added());
			viewHolder.date_close.setText(mContext.getResources().getString(R.string.close_time)
					+ refund.getDate_closed());
			// One HTML line per volume entry: product name, then a gray "x" and the volume sale
			// total, ending in a line break.
			StringBuffer stringBuffer1 = new StringBuffer();
			for (int i = 0; i < refund.getVolume_list().size(); i++) {
				stringBuffer1
						.append(refund.getVolume_list().get(i).getShop_product_name())
						.append("   ")
						.append("<font color=gray>")
						.append("   x")
						.append(refund.getVolume_list().get(i)
								.getVolume_sale_total()).append("</font><br>");
			}
			viewHolder.order_content_1.setText(Html.fromHtml(stringBuffer1
					.toString()));
			GlideUtil.imageLoad(viewHolder.shop_category_image, refund.getShop_category_image());
		}
		return convertView;
	}

	/**
	 * Null until setOnClick is called; the cancel and intervention listeners check it before
	 * calling.
	 */
	public OnItemClick onItemClick;

	public void setOnClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	/**
	 * Callbacks the host implements for cancelling a refund and for requesting intervention on it.
	 */
	public interface OnItemClick {
		void onClick(String refund_id);
		void applyJoin(String refund_id, String intervened);
	}
}
