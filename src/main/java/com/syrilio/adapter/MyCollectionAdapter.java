/*
 * Lists collected adoptions in a flat list, each row showing a name and image from a
 * MyCollectionBean. Selection lives in the static isCheck map keyed by list position, which every
 * instance of the adapter shares, while ids chosen for removal gather in deleteIdList. setList
 * resets the ids and, in mode 1, clears every position's flag. When MyCollectionActivity.ifVisible
 * is set a row tap toggles selection; otherwise it opens AdoptionCenterActivity for that adoption.
 */
package com.syrilio.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Adoptions;
import com.example.util.GlideUtil;
import com.syrilio.activity.AdoptionCenterActivity;
import com.syrilio.activity.MyCollectionActivity;
import com.syrilio.bean.MyCollectionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {
	private MyCollectionActivity context;
	private List<MyCollectionBean> list;
	private ProgressDialog pro;
	private Adoptions adoptions;
	private String adoption_id;
	private int id;
    private List<String> deleteIdList = new ArrayList<String>();//要删除的条目列表
    /**
     * Static, so its entries outlive this adapter; setList mode 1 sets them false and
     * getAllDeleteId sets them true.
     */
    private static HashMap<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();//hashmap的布尔集合决定每个选项的选中状态
	private FrameLayout.LayoutParams lap;
	public MyCollectionAdapter(MyCollectionActivity context, List<MyCollectionBean> list,FrameLayout.LayoutParams lap) {
		this.context = context;
		this.list = list;
		this.lap = lap;
	}
	/**
	 * Clears pending ids and, in mode 1, sets positions 0 to size-1 to false; keys past the new
	 * size from an earlier, longer list stay in the map. setIsCheck gets the same map back, so it
	 * only reassigns the field to itself.
	 */
	public void setList(List<MyCollectionBean> list,int i){
		this.id = i;
    	this.list = list;
    	deleteIdList = new ArrayList<String>();
    	notifyDataSetChanged();
    	if( i == 1){
    		for(int j =0;j<list.size();j++){
    			isCheck.put(j, false);
				setIsCheck(isCheck);
    		}
    	}
    }

	public List<String> getDeleteId(){
		return deleteIdList;
    	
    }
    /**
     * Marks every position selected and appends every id without clearing ones already present, so
     * repeated calls add copies.
     */
    public List<String> getAllDeleteId(){
		for(int i = 0;i <list.size();i++){
			deleteIdList.add(list.get(i).getAdoption_id());
			isCheck.put(i, true);
			setIsCheck(isCheck);
		}
		return deleteIdList;	
    }
	public static HashMap<Integer, Boolean> getIsCheck() {
		return isCheck;
	}
	public static void setIsCheck(HashMap<Integer, Boolean> isCheck) {
		MyCollectionAdapter.isCheck = isCheck;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_collection_item, null);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_photo=(ImageView) convertView.findViewById(R.id.iv_photo);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(!list.get(position).getName().equals("null")&&!list.get(position).getName().equals("")&&!list.get(position).getName().equals(null)){
			holder.tv_name.setText(list.get(position).getName());
			}else{
			holder.tv_name.setText("");
			}
		GlideUtil.imageLoad(holder.iv_photo,list.get(position).getImage());
		// The listener is replaced on each bind, so a recycled row acts on its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyCollectionActivity.ifVisible) {
					// Unboxes the stored flag, so this position needs an entry, which setList mode
					// 1 or getAllDeleteId puts there.
					if (getIsCheck().get(position) == true) {
						isCheck.put(position, false);
						setIsCheck(isCheck);
						deleteIdList.remove(list.get(position).getAdoption_id());
						if (deleteIdList.contains(list.get(position).getAdoption_id())) {
							deleteIdList.remove(list.get(position).getAdoption_id());
						}
					} else {
						isCheck.put(position, true);
						setIsCheck(isCheck);
						if (deleteIdList.size() != 0) {
							// Each pass removes at most one copy of this id, so the single add
							// below leaves it listed once.
							for (int i = 0; i < deleteIdList.size(); i++) {
								if (deleteIdList.contains(list.get(position).getAdoption_id())) {
									deleteIdList.remove(list.get(position).getAdoption_id());
								}
							}
						}
						deleteIdList.add(list.get(position).getAdoption_id());
					}
					// Redraws so the checkbox is re-synced from isCheck.
					notifyDataSetChanged();
				} else {
					adoption_id = list.get(position).getAdoption_id();
					Intent intent = new Intent(context,AdoptionCenterActivity.class);
					intent.putExtra("adoption_id", adoption_id);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		});
		CheckBox box_choose = (CheckBox) convertView.findViewById(R.id.box_choose);
		if(id == 0){
			box_choose.setVisibility(View.GONE);
		}else{
			// Only mode 1 shows and wires the box; other non-zero modes leave its visibility as
			// inflated or recycled.
			if(id == 1){
				box_choose.setVisibility(View.VISIBLE);
				box_choose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getIsCheck().get(position) == true) {
							isCheck.put(position, false);
							setIsCheck(isCheck);
							deleteIdList.remove(list.get(position).getAdoption_id());
							if (deleteIdList.contains(list.get(position).getAdoption_id())) {
								deleteIdList.remove(list.get(position).getAdoption_id());
							}
						} else {
							isCheck.put(position, true);
							setIsCheck(isCheck);

							if (deleteIdList.size() != 0) {
								for (int i = 0; i < deleteIdList.size(); i++) {
									if (deleteIdList.contains(list.get(position).getAdoption_id())) {
										deleteIdList.remove(list.get(position).getAdoption_id());
									}
								}
							}
							deleteIdList.add(list.get(position).getAdoption_id());
						}
					}
			});
		// Re-syncs the recycled box from isCheck on each bind.
		if(getIsCheck().get(position) == true){
			box_choose.setChecked(true);
		}else{
			box_choose.setChecked(false);
		}
			}
		}
		return convertView;
	}

	class ViewHolder{
		private TextView tv_name;
		private ImageView iv_photo;
	}
}
