/*
 * Fills the rows of a points-history list from a list of IntegralBean, reusing row views through a
 * ViewHolder. Each row shows the comment, module name and creation text as they come. The point
 * value gets a sign and a colour from the one check of whether the string starts with "-".
 */
package com.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.main.bean.IntegralBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the points history: what the points were for, when, and how many.
 */
public class IntegralAdapter extends BaseAdapter {
	private Context context;
	private List<IntegralBean> list;

	public IntegralAdapter(Context context, List<IntegralBean> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount works before any data arrives.
		this.list = (list == null) ? new ArrayList<IntegralBean>() : list;
	}

	public void setList(List<IntegralBean> list) {
		this.list = list;
		// The caller's list is kept by reference and the view is refreshed at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.integral_item, parent, false);
			holder = new ViewHolder();
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_module = (TextView) convertView.findViewById(R.id.tv_module);
			holder.tv_created = (TextView) convertView.findViewById(R.id.tv_created);
			holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IntegralBean bean = list.get(position);
		holder.tv_comment.setText(bean.getComment());
		holder.tv_module.setText(bean.getModule_name());
		holder.tv_created.setText(bean.getCreated());
		String point = bean.getPoint();
		// A gain is shown with its plus sign; a spending already carries its minus.
		if (point != null && !point.startsWith("-")) {
			point = "+" + point;
		}
		holder.tv_point.setText(point);
		// The colour follows the final string: text_gray_1 for "-5" and bg_chengse1 for "+20" or
		// for null.
		holder.tv_point.setTextColor(context.getResources().getColor(
				point != null && point.startsWith("-") ? R.color.text_gray_1 : R.color.bg_chengse1));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_comment, tv_module, tv_created, tv_point;
	}
}
