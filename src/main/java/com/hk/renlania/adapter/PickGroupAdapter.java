/*
 * ArrayAdapter of MyEMGroup rows, each with a checkbox whose taps write the selection back into
 * that group item. A copy of the group list is kept and refreshed after each notifyDataSetChanged
 * unless notiyfyByFilter is true.
 */
package com.hk.renlania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hk.renlania.entity.MyEMGroup;

import java.util.ArrayList;
import java.util.List;

public class PickGroupAdapter extends ArrayAdapter<MyEMGroup> {

	private LayoutInflater inflater;
	private String newGroup;
	/**
	 * When true, notifyDataSetChanged leaves copyGroupsrList as it is; nothing in this class sets
	 * it.
	 */
	private boolean notiyfyByFilter;
	private String addPublicGroup;
	List<MyEMGroup> groupsList;
	/**
	 * Snapshot of groupsList, taken at construction and again after each notification while
	 * notiyfyByFilter is false.
	 */
	List<MyEMGroup> copyGroupsrList;

	public PickGroupAdapter(Context context, int res, List<MyEMGroup> groups) {
		super(context, res, groups);
		inflater = LayoutInflater.from(context);
		newGroup = context.getResources().getString(R.string.The_new_group_chat);
		// groupsList is the same reference handed to super, so getItem and groupsList.get read the
		// same items.
		this.groupsList = groups;
		copyGroupsrList= new ArrayList<MyEMGroup>();
		copyGroupsrList.addAll(groups);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		//保存原始的list;
		if(!notiyfyByFilter){
			copyGroupsrList.clear();
			copyGroupsrList.addAll(groupsList);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
		final ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView = inflater.inflate(R.layout.em_row_group, null);
			// The checkbox id comes from the me.shihao.library R class, not the app's R.
			viewHolder.mCheckBox=(CheckBox) convertView.findViewById(me.shihao.library.R.id.checkbox);
			convertView.setTag(viewHolder);
		} 
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.mCheckBox.setVisibility(View.VISIBLE);
		
		// The checked state is set from the item on every bind, because recycled views keep the
		// previous row's state.
		if(groupsList.get(position).isSelect()){
			viewHolder.mCheckBox.setChecked(true);
		}
		else{
			viewHolder.mCheckBox.setChecked(false);
		}
		
		final ViewHolder holder = viewHolder;
		viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Runs after the click has toggled the box, so the new checked state is stored on
				// this position's item and survives view reuse.
				groupsList.get(position).setSelect(holder.mCheckBox.isChecked());
			}
		});
		

		TextView name = (TextView) convertView.findViewById(R.id.name);

		// getItem reads from ArrayAdapter's list; the group name is trimmed before display.
		name.setText(getItem(position).getGroupName().trim());

		return convertView;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	// 内部类，用来存放控件
	public class ViewHolder {
		CheckBox mCheckBox;
	}
}
