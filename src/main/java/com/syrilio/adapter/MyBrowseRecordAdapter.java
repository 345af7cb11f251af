/*
 * Shows a browsing history as an expandable list: each group is a time label from a
 * MyBrowsingRecordBean, and each child row lays out up to two of that bean's adoptions side by
 * side. Selection state lives in mapList, with one map per group keyed by adoption index, and the
 * ids picked for removal collect in deleteIdList. id starts at 0 and changes only through setList,
 * which also rebuilds mapList for modes 1 and 2. Taps toggle selection when the activity's static
 * ifVisible flag is set, and otherwise open AdoptionCenterActivity for that adoption.
 */
package com.syrilio.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Adoptions;
import com.example.util.GlideUtil;
import com.syrilio.activity.AdoptionCenterActivity;
import com.syrilio.activity.MyBrowsingrecordActivity;
import com.syrilio.bean.MyBrowsingRecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class MyBrowseRecordAdapter extends BaseExpandableListAdapter{
	private List<MyBrowsingRecordBean> beanList;//返回查询到的我的浏览记录列表
	MyBrowsingrecordActivity myActivity;
	private List<String> deleteIdList = new ArrayList<String>();//要删除的条目列表
    /**
     * One map per group, index-aligned with beanList; each key is an adoption's index within its
     * group and the value is whether it is selected.
     */
    private List<HashMap<Integer,Boolean>> mapList  = new ArrayList<HashMap<Integer,Boolean>>();
	/**
	 * Scratch reference, used only while setList fills mapList.
	 */
	private HashMap<Integer, Boolean> map = null;
    /**
     * Display mode set by setList: 0 hides checkboxes, 1 starts with nothing selected and wires
     * checkbox clicks, 2 starts with every adoption selected.
     */
    private int id;
    public MyBrowseRecordAdapter(MyBrowsingrecordActivity myActivity,List<MyBrowsingRecordBean> beanList){
    	this.myActivity = myActivity;
    	this.beanList = beanList;
    }
    /**
     * Replaces the data, clears pending deletions and, for modes 1 and 2, rebuilds mapList with
     * one entry per adoption, all false or all true; for any other mode mapList keeps its old
     * contents. Mode 2 checks every box but leaves deleteIdList empty, and only getAllDeleteId
     * fills in those ids.
     */
    public void setList(List<MyBrowsingRecordBean> beanList,int id){
    	this.beanList = beanList;
    	this.id = id;
    	deleteIdList = new ArrayList<String>();//要删除的条目列表
    	if( id == 1){
    		mapList = new ArrayList<HashMap<Integer,Boolean>>();
    		for(int i = 0;i < beanList.size();i++){
    			map = new HashMap<Integer, Boolean>();
    		    for(int j =0;j<beanList.get(i).getAdoptions().size();j++){
    		    	map.put(j, false);
    		    }  
    		    mapList.add(map);
    		}
    	}
       if(id== 2){
    		mapList = new ArrayList<HashMap<Integer,Boolean>>();
    		for(int i = 0;i < beanList.size();i++){
    			map = new HashMap<Integer, Boolean>();
    		    for(int j =0;j<beanList.get(i).getAdoptions().size();j++){
    		    	map.put(j, true);
    		    }  
    		    mapList.add(map);
    		}
    	}
       	notifyDataSetChanged();
    }
    /**
     * Returns the adapter's own list object, which later toggles keep changing until setList swaps
     * in a new one.
     */
    public List<String> getDeleteId(){
		return deleteIdList;
    	
    }
    /**
     * Appends the id of every adoption in every group without clearing deleteIdList or checking
     * for ids already there, so a second call, or a call after manual picks, leaves duplicate ids.
     */
    public List<String> getAllDeleteId(){
		for(int i = 0;i <beanList.size();i++){
			for(int j = 0;j < beanList.get(i).getAdoptions().size();j++ ){
				deleteIdList.add(beanList.get(i).getAdoptions().get(j).getAdoption_id());
			}
		}
		return deleteIdList;	
    }
	@Override
	public int getGroupCount() {
		// A null list reports zero groups, but the other callbacks index beanList directly.
		return beanList!= null ? beanList.size() :0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Two adoptions share a row, so the count is num halved and rounded up: 5 adoptions give
		// 5/2 + 5%2 = 2 + 1 = 3 rows, and 4 give 2.
		int num = beanList.get(groupPosition).getAdoptions().size();
		return num == 0 ? 0 :(num/2 + num%2);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return beanList.get(groupPosition).getTime();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return beanList.get(groupPosition).getAdoptions().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflated without a parent, and reused unchanged when the list passes back a recycled
			// view.
			convertView = LayoutInflater.from(myActivity).inflate(R.layout.activity_my_browsing_item, null);
		}
		TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
		tv_month.setText(beanList.get(groupPosition).getTime());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(myActivity).inflate(R.layout.activity_my_browse_child_item, null);
		}
		RelativeLayout leftLayout = (RelativeLayout) convertView.findViewById(R.id.leftLayout);//每个子条目两个区域，左边区域和右边区域
		RelativeLayout rightLayout = (RelativeLayout) convertView.findViewById(R.id.rightLayout);
		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		ImageView iv_photo_two = (ImageView) convertView.findViewById(R.id.iv_photo_two);
		TextView tv_name_two = (TextView) convertView.findViewById(R.id.tv_name_two);
		// size counts adoptions, not rows.
		final int size = beanList.get(groupPosition).getAdoptions().size();//算断此条目的子条目个数，一个条目的子条目个数为adoptions的list的长度，
		// Row childPosition covers adoptions firstIndex and firstIndex+1.
		final int firstIndex = childPosition*2;
		int remaining = size -firstIndex;
		int maxCells = 2;
		// Example: size 5 and childPosition 2 give firstIndex 4, remaining 1 and cellCount 1, so
		// adoptList is subList(4,5) and only the left cell is filled.
		final int cellCount = remaining >=2? maxCells:remaining;
		// subList is a view over the bean's list, and the click listeners below keep reading it
		// after this method returns.
		List<Adoptions> adoptList = beanList.get(groupPosition).getAdoptions().subList(childPosition*2, childPosition*2+cellCount);//取出此子条目要显示的数据，其中包含原条目的一个或两个数据的list
		if(adoptList.size()>0){
		// A name that is empty or is the text "null" is shown as a blank label.
		if(!adoptList.get(0).getName().equals("null")&&!adoptList.get(0).getName().equals("")&&!adoptList.get(0).getName().equals(null)){
		tv_name.setText(adoptList.get(0).getName());
		}else{
		tv_name.setText("");
		}
		// The adoption's first image, or null when it has none, goes to GlideUtil.
		GlideUtil.imageLoad(iv_photo, (adoptList.get(0).getImage() != null && adoptList.get(0).getImage().size() > 0) ? adoptList.get(0).getImage().get(0) : null);
		//设置左边条目的点击事件：删除模式下切换选中状态，否则打开详情
		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In selection mode a tap toggles the left cell, whose key in the group's map is
				// firstIndex; otherwise it opens the detail screen.
				if(MyBrowsingrecordActivity.ifVisible){ 
					if(mapList.get(groupPosition).get(firstIndex) == true){//通过map的list来判断此子条目的选择状态。
						mapList.get(groupPosition).put(firstIndex, false);
						// List.remove(Object) drops only one occurrence, so the check below
						// removes a possible second copy.
						deleteIdList.remove(adoptList.get(0).getAdoption_id());
						if(deleteIdList.contains(adoptList.get(0).getAdoption_id())){
							deleteIdList.remove(adoptList.get(0).getAdoption_id());
						}
					}else{
						mapList.get(groupPosition).put(firstIndex, true);
						if(deleteIdList.size() != 0){
							// Removes existing copies of this id before the add, so a selected id
							// sits in the list once; the loop repeats the removal once per cell in
							// the row.
							for(int i= 0;i< adoptList.size();i++){
								if(deleteIdList.contains(adoptList.get(0).getAdoption_id())){
									deleteIdList.remove(adoptList.get(0).getAdoption_id());//防止deleteIdList中有相同的id
								}
							}
					    }
						deleteIdList.add(adoptList.get(0).getAdoption_id()); 	
					}
					
					// Redraws so the checkboxes are re-synced from mapList.
					notifyDataSetChanged();
				}else{
					Intent intent = new Intent(myActivity,AdoptionCenterActivity.class);
					intent.putExtra("adoption_id", adoptList.get(0).getAdoption_id());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					myActivity.startActivity(intent);
				}	
			}
		});
		// The right cell is filled only when the row holds two adoptions.
		if(adoptList.size() > 1){
		rightLayout.setVisibility(View.VISIBLE);
		if(!adoptList.get(1).getName().equals("null")&&!adoptList.get(1).getName().equals("")&&!adoptList.get(1).getName().equals(null)){
		tv_name_two.setText(adoptList.get(1).getName());
		}else{
		tv_name_two.setText("");
		}
		GlideUtil.imageLoad(iv_photo_two,(adoptList.get(1).getImage() != null && adoptList.get(1).getImage().size() > 0) ? adoptList.get(1).getImage().get(0) : null);
		//设置右边条目的点击事件：删除模式下切换选中状态，否则打开详情
		rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyBrowsingrecordActivity.ifVisible){ 
					// With two cells, firstIndex+cellCount-1 is firstIndex+1, the right adoption's
					// key; for the row starting at index 2 that is key 3.
					if(mapList.get(groupPosition).get(firstIndex+cellCount-1) == true){
						mapList.get(groupPosition).put(firstIndex+cellCount-1, false);
						deleteIdList.remove(adoptList.get(1).getAdoption_id());
						if(deleteIdList.contains(adoptList.get(1).getAdoption_id())){
							deleteIdList.remove(adoptList.get(1).getAdoption_id());	
						}
					}else{
						mapList.get(groupPosition).put(firstIndex+cellCount-1, true);
						if(deleteIdList.size() != 0){
							for(int i= 0;i< adoptList.size();i++){
								if(deleteIdList.contains(adoptList.get(1).getAdoption_id())){
									deleteIdList.remove(adoptList.get(1).getAdoption_id());	
								}
							}
					    }
						deleteIdList.add(adoptList.get(1).getAdoption_id()); 
					}
				    notifyDataSetChanged();
				}else{
					Intent intent = new Intent(myActivity,AdoptionCenterActivity.class);
					intent.putExtra("adoption_id", adoptList.get(1).getAdoption_id());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					myActivity.startActivity(intent);
				}
			}
	});
		}else{
		// INVISIBLE hides the right cell but keeps its space in the row.
		rightLayout.setVisibility(View.INVISIBLE);
		}
		}
		CheckBox box_choose = (CheckBox) convertView.findViewById(R.id.box_choose);
		CheckBox box_choose_two = (CheckBox) convertView.findViewById(R.id.box_choose_two);
		// Mode 0 hides both boxes; any other mode reads mapList below, so it has to hold an entry
		// for this group.
		if(id == 0){
		box_choose.setVisibility(View.GONE);
		box_choose_two.setVisibility(View.GONE);
		}else{
		box_choose.setVisibility(View.VISIBLE);
		box_choose_two.setVisibility(View.VISIBLE);//当显示删除图片时，左右两个checkbox的点击事件（事实上实现的功能和上面的两个点击事件实现功能相同）
		// Only mode 1 attaches box listeners here; they run the same toggle as the cell listeners.
		if(id == 1 ){
		box_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if(mapList.get(groupPosition).get(firstIndex) == true){
						mapList.get(groupPosition).put(firstIndex, false);
						deleteIdList.remove(adoptList.get(0).getAdoption_id());
						if(deleteIdList.contains(adoptList.get(0).getAdoption_id())){
							deleteIdList.remove(adoptList.get(0).getAdoption_id());
						}
					}else{
						mapList.get(groupPosition).put(firstIndex, true);
						if(deleteIdList.size() != 0){
							for(int i= 0;i< adoptList.size();i++){
								if(deleteIdList.contains(adoptList.get(0).getAdoption_id())){
									deleteIdList.remove(adoptList.get(0).getAdoption_id());
								}
							}
					    }
						deleteIdList.add(adoptList.get(0).getAdoption_id()); 
					}
					
					notifyDataSetChanged();
				

			}
	});
		box_choose_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if(mapList.get(groupPosition).get(firstIndex+cellCount-1) == true){
						mapList.get(groupPosition).put(firstIndex+cellCount-1, false);
						deleteIdList.remove(adoptList.get(1).getAdoption_id());
						if(deleteIdList.contains(adoptList.get(1).getAdoption_id())){
							deleteIdList.remove(adoptList.get(1).getAdoption_id());
						}
					}else{
						mapList.get(groupPosition).put(firstIndex+cellCount-1, true);
						if(deleteIdList.size() != 0){
							for(int i= 0;i< adoptList.size();i++){
								if(deleteIdList.contains(adoptList.get(1).getAdoption_id())){
									deleteIdList.remove(adoptList.get(1).getAdoption_id());
								}
							}
					    }
						deleteIdList.add(adoptList.get(1).getAdoption_id()); 
					}
					
				    notifyDataSetChanged();
				
			}
	});
		}
		// Checked state is set from mapList on every bind, because recycled views still carry the
		// previous row's state.
		if(mapList.get(groupPosition).get(firstIndex) == true){
			box_choose.setChecked(true);
		}else{
		box_choose.setChecked(false);
		}
		// In a one-cell row this key equals firstIndex, so the hidden right box mirrors the left
		// one.
		if(mapList.get(groupPosition).get(firstIndex+cellCount-1) == true){
		box_choose_two.setChecked(true);
		}else{
		box_choose_two.setChecked(false);
		}//根据每个子条目的checkbox的选择状态进行选中状态图片的显示得设置。
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
