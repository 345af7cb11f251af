/*
 * Lists every group from the chat group manager as a selectable row and returns the ids of the
 * selected groups as a string array under "newmembers". initView copies each group's id and name
 * into a MyEMGroup entry in grouplist, which PickGroupAdapter displays. The header checkbox sets
 * the select flag on every entry. save collects the selected ids in list order and closes the
 * screen.
 */
package com.hk.renlania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bravimex.global2buy.R;
import com.hk.renlania.adapter.PickGroupAdapter;
import com.hk.renlania.entity.MyEMGroup;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.syvarix.chatuidemo.ui.GroupsActivity;

import java.util.ArrayList;
import java.util.List;

public class PickGroupActivity extends FragmentActivity {
	private CheckBox checkbox;
	private ListView listView;
	private PickGroupAdapter groupAdapter;
	private EMGroup mEMGroup;
	private String forward_msg_id;
	protected List<MyEMGroup> grouplist =new ArrayList<MyEMGroup>(); 
	 private GroupsActivity groupsFragment;
	 private RelativeLayout bottom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grouppick_layout);
		 forward_msg_id = getIntent().getStringExtra("forward_msg_id");
		initView();
	}
	
	  public void back(View view) {
	        finish();
	    }
	
	public  void initView(){
		// Clearing first stops entries from being added twice if initView runs again.
		if(grouplist!=null)
			grouplist.clear();
		checkbox = (CheckBox) findViewById(me.shihao.library.R.id.checkbox);
		bottom=(RelativeLayout) findViewById(R.id.bottom);
		bottom.setVisibility(View.VISIBLE);
		if(EMClient.getInstance().groupManager().getAllGroups()!=null){
			 // The group list is fetched again for the size check and for each field read. Only id
			 // and name are copied; the select flag keeps its default.
			 for(int i=0;i<EMClient.getInstance().groupManager().getAllGroups().size();i++){
				 MyEMGroup g=new MyEMGroup();
				 g.setGroupId(EMClient.getInstance().groupManager().getAllGroups().get(i).getGroupId());
				 g.setGroupName(EMClient.getInstance().groupManager().getAllGroups().get(i).getGroupName());
				
				 grouplist.add(g);
				 
			 }
		}
		listView=(ListView) findViewById(R.id.listView);
	 	groupAdapter=new PickGroupAdapter(this, 1, grouplist);
		listView.setAdapter(groupAdapter);
		
		
		// Every entry takes the header checkbox's current state. The refresh call runs once per
		// entry, so with no groups nothing is redrawn.
		checkbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for(int i=0;i<grouplist.size();i++){
						grouplist.get(i).setSelect(checkbox.isChecked());
						groupAdapter.notifyDataSetChanged();
				}
				
			}
		});
		
	}
	
	public void save(View view) {
		setResult(RESULT_OK, new Intent().putExtra("newmembers", getToBeAddMembers().toArray(new String[0])));
		finish();
	}
	/**
	 * Returns group ids, not member names, under the same "newmembers" key.
	 */
	private List<String> getToBeAddMembers() {
		List<String> members = new ArrayList<String>();
		for(int i=0;i<grouplist.size();i++){
			String grouId = grouplist.get(i).getGroupId();
			if (grouplist.get(i).isSelect()) {
				members.add(grouId);
			}
		}

		return members;
	}
}
