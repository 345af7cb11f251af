/*
 * Lets the user pick contacts from the chat contact list, either for a new group (no "groupId"
 * extra) or to add to an existing group, and returns the chosen usernames as a string array under
 * "newmembers". onCreate works out who is already a member, filters and orders the contacts, and
 * hands them to PickContactAdapter. The adapter keeps one boolean flag per row position. The row
 * checkboxes and the select-all checkbox write those flags, and getToBeAddMembers reads them when
 * save is called. Existing members are always shown checked but are never returned.
 */
package com.hk.renlania.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMContact;
import com.hyphenate.chat.EMGroup;
import com.renlania.chat.ui.UserinfoActivity;
import com.syvarix.chatuidemo.DemoHelper;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友ac
 */
public class PickFriendsActivity extends BaseActivity {
	private ListView listView;
	private List<String> exitingMembers = new ArrayList<String>();;
	protected boolean isCreatingNewGroup;
	private PickContactAdapter contactAdapter;
	private boolean isSignleChecked;
	private CheckBox check_all;
	private boolean isSelect=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick);
		setColorTwo();
		String groupId = getIntent().getStringExtra("groupId");
		if (groupId == null) {// 创建群聊
			isCreatingNewGroup = true;
		} else {// 增加群成员
			try {
				 EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
				// The application's customer list takes precedence; the group's own member list is
				// used only when that list is null. Any exception in this lookup shows the
				// not-in-group toast and closes the screen.
				exitingMembers = MainApplication.getInstance().getCustomerList();
				if (exitingMembers == null)
					exitingMembers = group.getMembers();
			} catch (Exception e) {
				ToastUtil.Toast(R.string.not_in_the_group);
				finish();
			}
		}

		// 获取好友列表

		if (exitingMembers == null)
			exitingMembers = new ArrayList<String>();
		List<EaseUser> alluserList = new ArrayList<EaseUser>();
		List<EaseUser> alluser = new ArrayList<EaseUser>();
		List<EaseUser> copyalluserList = new ArrayList<EaseUser>();
		// 剔除特殊条目，只保留DemoHelper数据中的联系人；已有群成员排在后面
		if (DemoHelper.getInstance().getContactList().values() != null) {
			copyalluserList.addAll(DemoHelper.getInstance().getContactList().values());
			// Drops the four special list-entry usernames and any contact whose username is not in
			// the list returned by getData.
			for (EaseUser u : copyalluserList) {
				if ((!u.getUsername().equals("item_new_friends")) & (!u.getUsername().equals("item_groups"))
								& (!u.getUsername().equals("item_chatroom")) & (!u.getUsername().equals("item_robots"))) {
					List<String> list = DemoHelper.getInstance().getData(this);
					if(list.contains(u.getUsername()))
						alluser.add(u);

				}

			}
			// Non-members are inserted at index 0 and members appended, so members end up last and
			// non-members come out reversed: for [a, b, c] with b a member, the result is [c, a,
			// b].
			for(EaseUser u:alluser){
		
				
				if (exitingMembers.contains(u.getUsername())) {
					alluserList.add(u);
				} else {
					alluserList.add(0, u);
				}
			}

			listView = (ListView) findViewById(R.id.list);
			 // This select-all checkbox uses the same id as the row checkbox, but it is looked up
			 // in the activity layout.
			 check_all=(CheckBox) findViewById(me.shihao.library.R.id.checkbox);
			contactAdapter = new PickContactAdapter(this, R.layout.em_row_contact_with_checkbox, alluserList);
			listView.setAdapter(contactAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Toggling the row's checkbox fires its change listener set in getView, which
					// records the new state in isCheckedArray.
					CheckBox checkBox = ((CheckBox) view.findViewById(me.shihao.library.R.id.checkbox));
					checkBox.toggle();

				}

			});
		
			// A click toggles the checkbox (running this change listener) before the click
			// listener below runs, so isSelect already holds the new state there.
			check_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					isSelect=isChecked;
					
				}
			});
			check_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isSelect){
						contactAdapter.setCheck(true);
					}else{
						
						contactAdapter.setCheck(false);
					}
					
				}
			});
		}

	}

	public void save(View v) {
		// The result holds only newly selected usernames, in list order.
		setResult(RESULT_OK, new Intent().putExtra("newmembers", getToBeAddMembers().toArray(new String[0])));
		finish();
	}

	private List<String> getToBeAddMembers() {
		List<String> members = new ArrayList<String>();
		// The flag array has the same length as the adapter's list, so index i refers to the same
		// contact in both.
		int length = contactAdapter.isCheckedArray.length;
		for (int i = 0; i < length; i++) {
			String username = contactAdapter.getItem(i).getUsername();
			if (contactAdapter.isCheckedArray[i] && !exitingMembers.contains(username)) {
				members.add(username);
			}
		}

		return members;
	}

	private class PickContactAdapter extends BaseAdapter {

		private List<EaseUser> users;
		/**
		 * Flags are indexed by list position, not by username, so they stay valid only while the
		 * list order is unchanged.
		 */
		private boolean[] isCheckedArray;

		public PickContactAdapter(Context context, int resource, List<EaseUser> objects) {
			// The array is sized once here, with one flag per row.
			isCheckedArray = new boolean[objects.size()];
			users = objects;
		}
		/**
		 * Sets every flag and redraws. Existing members are forced back to checked in getView
		 * whatever the value.
		 */
		public void setCheck(boolean isTrue){
			for(int i=0;i<isCheckedArray.length;i++){
				isCheckedArray[i]=isTrue;
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public EMContact getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.pick_row_contact, null);
				convertView.setTag(holder);
				holder.checkBox = (CheckBox) convertView.findViewById(me.shihao.library.R.id.checkbox);
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.pet_avatar = (ImageView) convertView.findViewById(R.id.avatar_pet);
				holder.pet_name = (TextView) convertView.findViewById(R.id.pet_name);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The pet name and pet avatar views are hidden on every bind, including recycled rows.
			holder.pet_name.setVisibility(View.GONE);
			holder.pet_avatar.setVisibility(View.GONE);
			final String username = getItem(position).getUsername();
			// 设置nick
			EaseUserUtils.setUserNick(null, username, holder.nameView);
			// The avatar URL is built as
			// <Global.renlania>api/rest/image/avatar/<username>/middle.
			GlideUtil.imageLoad1(holder.avatar, Global.renlania + "api/rest/image/avatar/" + username + "/" + "middle");

			// The listener is set again on every bind, so a recycled row opens the profile of the
			// user it now shows, passed as "cId".
			convertView.findViewById(R.id.to_user).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), UserinfoActivity.class);
					intent.putExtra("cId", username);
					startActivity(intent);

				}
			});

			if (holder.checkBox != null) {
				if (exitingMembers != null && exitingMembers.contains(username))
					holder.checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_gray_selector);
				else
					holder.checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
				// The listener is attached before the setChecked calls below, so those calls run
				// it for the current position and user.
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

						// An existing member cannot be unchecked: the box is put back to checked
						// and the flag stays true.
						if (exitingMembers.contains(username)) {
							isChecked = true;
							holder.checkBox.setChecked(true);
						}
						isCheckedArray[position] = isChecked;
						// In single-choice mode, checking one row clears every other flag and
						// redraws.
						if (isSignleChecked && isChecked) {
							for (int i = 0; i < isCheckedArray.length; i++) {
								if (i != position) {
									isCheckedArray[i] = false;
								}
							}
							contactAdapter.notifyDataSetChanged();
						}
						// Unchecking any row unchecks select-all. Because setChecked does not fire
						// its click listener, the other rows keep their flags.
						if(!isChecked){
							isSelect=false;
							check_all.setChecked(false);
						}
					}
				});
				// 群组成员不能选择
				if (exitingMembers.contains(username)) {
					// The flag is set true for existing members, but getToBeAddMembers skips them
					// by name.
					holder.checkBox.setChecked(true);
					isCheckedArray[position] = true;
				} else {
					holder.checkBox.setChecked(isCheckedArray[position]);
				}
			}

			return convertView;
		}

	}

	/**
	 * holder class
	 */
	private static class ViewHolder {
		ImageView avatar;
		TextView nameView;
		CheckBox checkBox;

		ImageView pet_avatar;
		TextView pet_name;
	}

	@Override
	public void back(View view) {
		finish();
	}
}
