/*
 * Adapts a list of Refund rows to the adapter_refund layout, reusing rows through a ViewHolder
 * kept in the view's tag. getView resets every state-dependent part on each call, because a
 * recycled view keeps whatever the previous row set. Tapping the row or the negotiate button opens
 * NegotiateRefundActivity with "business" as the name and the refund id. The agree button first
 * calls agreeRefund on a background thread, then opens the same screen after a non-null reply.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.activity.NegotiateRefundActivity;
import com.business.entity.Refund;
import com.business.json.JsonObject;
import com.example.util.GlideUtil;

import java.util.List;

/**
 * The shop owner's list of customer refund requests (search results): the customer, the refunded
 * vouchers and, while a request waits, the buttons to agree or to negotiate. Rows open the
 * negotiation screen as the business.
 */
public class CustomerAdapter extends BaseAdapter {
	private List<Refund> list;
	private Activity mActivity;

	public CustomerAdapter(List<Refund> list, Activity mActivity) {
		this.list = list;
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void toNegotiate(String refund_id) {
		Intent intent = new Intent();
		intent.setClass(mActivity, NegotiateRefundActivity.class);
		intent.putExtra("name", "business");
		intent.putExtra("refund_id", refund_id);
		mActivity.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_refund, null);
			vh = new ViewHolder();
			vh.customer_img = (ImageView) convertView.findViewById(R.id.image_url);
			vh.customer_name = (TextView) convertView.findViewById(R.id.order_store_name);
			vh.status = (TextView) convertView.findViewById(R.id.status);
			vh.volume_name = (TextView) convertView.findViewById(R.id.order_content_1);
			vh.refund_id = (TextView) convertView.findViewById(R.id.order_no);
			vh.date_add = (TextView) convertView.findViewById(R.id.order_time);
			vh.volume_price = (TextView) convertView.findViewById(R.id.order_price);
			vh.close_time = (TextView) convertView.findViewById(R.id.close_time);
			vh.agree_btn = (Button) convertView.findViewById(R.id.btn_1);
			vh.btn_2 = (Button) convertView.findViewById(R.id.btn_2);
			vh.btn_3 = (Button) convertView.findViewById(R.id.btn_3);
			vh.btn_4 = (Button) convertView.findViewById(R.id.btn_4);
			vh.first_layout = (RelativeLayout) convertView.findViewById(R.id.first_layout);
			vh.second_layout = (RelativeLayout) convertView.findViewById(R.id.second_layout);
			vh.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
			vh.tomypage = (RelativeLayout) convertView.findViewById(R.id.tomypage);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Refund refund = list.get(position);
		// Both layouts are hidden and the agree label reset on every bind, because a recycled view
		// may carry another row's state.
		vh.first_layout.setVisibility(View.GONE);
		vh.second_layout.setVisibility(View.GONE);
		vh.agree_btn.setText(mActivity.getString(R.string.agree_refund));
		// Only a pending request shows the bottom bar with the negotiate and agree buttons. A
		// cancelled one shows its close time instead, and any other status shows neither.
		if ("pending_refund".equals(refund.getStatus())) {
			vh.bottom_layout.setVisibility(View.VISIBLE);
			vh.close_time.setVisibility(View.GONE);
			vh.btn_4.setVisibility(View.GONE);
			vh.btn_3.setVisibility(View.VISIBLE);
			vh.agree_btn.setVisibility(View.VISIBLE);
		} else if ("canceled".equals(refund.getStatus())) {
			vh.bottom_layout.setVisibility(View.GONE);
			vh.close_time.setVisibility(View.VISIBLE);
		} else {
			vh.bottom_layout.setVisibility(View.GONE);
			vh.close_time.setVisibility(View.GONE);
		}
		// Intervened "1" and "2" each show the button with its own label; any other value, null
		// included, hides it.
		if ("1".equals(refund.getIntervened())) {
			vh.btn_2.setVisibility(View.VISIBLE);
			vh.btn_2.setText(mActivity.getString(R.string.interventional));
		} else if ("2".equals(refund.getIntervened())) {
			vh.btn_2.setVisibility(View.VISIBLE);
			vh.btn_2.setText(mActivity.getString(R.string.app_interventional));
		} else {
			vh.btn_2.setVisibility(View.GONE);
		}
		GlideUtil.imageLoadd(vh.customer_img, refund.getAvatar());
		vh.customer_name.setText(refund.getCustomer_name());
		vh.status.setText(refund.getStatus_name());
		vh.refund_id.setText(mActivity.getString(R.string.refund_id) + refund.getShop_order_refund_id());
		vh.volume_price.setText(refund.getFormat_total_price());
		vh.date_add.setText(mActivity.getString(R.string.application_time) + refund.getDate_added());
		vh.close_time.setText(mActivity.getString(R.string.close_time) + ":" + refund.getDate_closed());
		StringBuffer sb = new StringBuffer();
		if (refund.getVolume_list() != null) {
			for (int i = 0; i < refund.getVolume_list().size(); i++) {
				// Each voucher becomes one HTML line, the product name and then its count in gray,
				// for example "Massage     <font color=gray>   x2</font><br>", which Html.fromHtml
				// renders below.
				sb.append(refund.getVolume_list().get(i).getShop_product_name()).append("     ")
						.append("<font color=gray>   x").append(refund.getVolume_list().get(i).getVolume_sale_total())
						.append("</font><br>");
			}
		}
		vh.volume_name.setText(Html.fromHtml(sb.toString()));
		// One listener serves both the row and the negotiate button; it is made anew on each bind,
		// so it always holds this position's refund.
		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toNegotiate(refund.getShop_order_refund_id());
			}
		};
		vh.tomypage.setOnClickListener(open);
		vh.btn_3.setOnClickListener(open);
		vh.agree_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					@Override
					public void run() {
						// The request runs off the UI thread, and its reply is handled on the
						// activity's UI thread.
						final String result = JsonObject.agreeRefund(mActivity, refund.getShop_order_refund_id(), 0);
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The negotiation screen shows the request as the server now has it.
								if (result != null) {
									toNegotiate(refund.getShop_order_refund_id());
								}
							}
						});
					}
				}.start();
			}
		});
		return convertView;
	}

	/**
	 * Holds a row's views, so a recycled row skips the findViewById calls.
	 */
	class ViewHolder {
		ImageView customer_img;
		TextView customer_name, status, volume_name, refund_id, date_add, volume_price, close_time;
		Button agree_btn, btn_2, btn_3, btn_4;
		RelativeLayout first_layout, second_layout, bottom_layout, tomypage;
	}
}
