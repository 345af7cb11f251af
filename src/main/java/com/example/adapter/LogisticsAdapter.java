/*
 * Turns a list of Histories into timeline rows, each with a status, an optional comment, a time, a
 * node and line pieces above and below it. Row 0 gets bg_blue on its node and status text, and
 * every other row gets text_gray. The first row hides its upper line piece and the last row hides
 * its lower one, so the line begins and ends at a node.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Histories;

import java.util.List;

/**
 * The tracking timeline of an order: one node a status change (status, comment, time), the
 * newest first; the first node is highlighted and the line joins the nodes.
 */
public class LogisticsAdapter extends BaseAdapter {

	private List<? extends Histories> list;
	private Context context;

	public LogisticsAdapter(List<? extends Histories> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics, null);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_logistics_status);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_logistics_comment);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_logistics_time);
			holder.iv_node = convertView.findViewById(R.id.iv_logistics_node);
			holder.line_top = convertView.findViewById(R.id.view_line_top);
			holder.line_bottom = convertView.findViewById(R.id.view_line_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Histories histories = list.get(position);
		holder.tv_status.setText(histories.getStatus());
		holder.tv_comment.setText(histories.getComment());
		// A null or empty comment sets the view to GONE, so the row shrinks instead of keeping a
		// blank line.
		holder.tv_comment.setVisibility(histories.getComment() == null || histories.getComment().length() == 0
				? View.GONE : View.VISIBLE);
		holder.tv_time.setText(histories.getDate_added());
		// The colour is set on every bind because a recycled row may still carry the highlight of
		// an earlier position.
		int color = position == 0 ? context.getResources().getColor(R.color.bg_blue)
				: context.getResources().getColor(R.color.text_gray);
		holder.iv_node.setBackgroundColor(color);
		holder.tv_status.setTextColor(color);
		// With three items, row 0 hides its top piece, row 2 hides its bottom piece and row 1
		// shows both; with one item, both are hidden. INVISIBLE keeps the space, so the nodes stay
		// aligned.
		holder.line_top.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		holder.line_bottom.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	class ViewHolder {
		TextView tv_status;
		TextView tv_comment;
		TextView tv_time;
		View iv_node;
		View line_top;
		View line_bottom;
	}
}
