/*
 * Feeds a ListView from a list of SearchBreedBean, one breed name per row. getCount reads whatever
 * list is current, getView inflates item_search_breed only when there is no row to recycle, and
 * setList swaps the list and redraws.
 */
package com.syrilio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.SearchBreedBean;

import java.util.List;

/**
 * The pet breeds of a category, one name a row; setList shows the breeds that match the search.
 */
public class SearchBreedAdapter extends BaseAdapter {

	private Context context;
	private List<SearchBreedBean> list;

	public SearchBreedAdapter(Context context, List<SearchBreedBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Keeps the reference it is given rather than a copy; a null list shows no rows because
	 * getCount then returns 0.
	 */
	public void setList(List<SearchBreedBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across setList calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_breed_name;
		if (convertView == null) {
			// A new row keeps its TextView in the view tag, so recycled rows skip findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_breed, null);
			tv_breed_name = (TextView) convertView.findViewById(R.id.tv_breed_name);
			convertView.setTag(tv_breed_name);
		} else {
			// Recycled rows always come from this adapter, so the tag is the TextView stored
			// above.
			tv_breed_name = (TextView) convertView.getTag();
		}
		tv_breed_name.setText(list.get(position).getName());
		return convertView;
	}
}
