/*
 * Shows a two-group expandable list of people: group 0 has up to three nearby users found by
 * location, and group 1 has users returned by a search on the device's contact phone numbers.
 * onStart loads the device contacts into lists and then starts two AsyncTasks. The phone task
 * builds its query from getPeople, so the contacts must be loaded before it runs. When each task
 * finishes, its onPostExecute replaces findVehicles or changeVehicles and notifies the adapter,
 * which picks a list by group position. Tapping a row opens a profile screen, the row's button
 * sends a friend request with a typed message on a worker thread, and onScroll keeps a pinned copy
 * of the current group header at the top.
 */
package com.main.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.entity.SearchUser;
import com.hk.renlania.network.http.XocUtil;
import com.hk.renlania.util.Util;
import com.hyphenate.chat.EMClient;
import com.renlania.chat.ui.UserinfoActivity;
import com.syvarix.chatuidemo.DemoHelper;
import com.syvarix.chatuidemo.ui.AddContactActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TelpopActivity extends com.syvarix.chatuidemo.ui.BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Children of group 1. VehiclesAsynTask.onPostExecute replaces this whole list rather than
     * editing it in place.
     */
    private List<SearchUser> changeVehicles = new ArrayList<SearchUser>();
    /**
     * Children of group 0. friendAsynTask.onPostExecute replaces it with its result, cut down to
     * the first three entries.
     */
    private List<SearchUser> findVehicles = new ArrayList<SearchUser>();
    private VehiclesGroupAdapter vehiclesGroupAdapter;
    private ExpandableListView allVehicleList;
    private LayoutInflater mInflater;
    /**
     * Frame over the top of the list that holds a copy of the group header currently scrolled
     * past.
     */
    private FrameLayout indicatorGroup;
    /**
     * Height of a real group row. It stays 0 until onScroll finds a group header at the top, and
     * onScroll does no positioning while it is 0.
     */
    private int indicatorGroupHeight;
    /**
     * Group last drawn into the pinned header. -1 means none has been drawn yet.
     */
    private int indicatorGroupId = -1;
    /**
     * Scratch reference that getChildView points at whichever group list it is drawing.
     */
    private List<SearchUser>  list=new ArrayList<SearchUser>();
    /**
     * Dialog shown while a friend request is sent. The loading dialog for the first fetch is pro,
     * below.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog pro;
	/**
	 * The column order here must match the four index constants below, because the cursor is read
	 * by position.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };  
	  
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;  
	
	private static final int PHONES_NUMBER_INDEX = 1;  
	
	private static final int PHONES_PHOTO_ID_INDEX = 2;  
	
	private static final int PHONES_CONTACT_ID_INDEX = 3;  
  
	/**
	 * Device contacts as name and space-free number. They are rebuilt on every onStart and read by
	 * getPeople and by VehiclesAsynTask.onPostExecute.
	 */
	private List<PeoPle> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telpop);
		MainApplication.getInstance().addActivity(this);
		pro=new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		// Shown once at creation. Only friendAsynTask.onPostExecute dismisses it.
		pro.show();
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		indicatorGroup = (FrameLayout) findViewById(R.id.topGroup);
		allVehicleList = (ExpandableListView) findViewById(R.id.all_vehicle_list);
		allVehicleList.setGroupIndicator(null);
		allVehicleList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				return false;
			}
		});
		vehiclesGroupAdapter = new VehiclesGroupAdapter();
		allVehicleList.setAdapter(vehiclesGroupAdapter);
		allVehicleList.setOnScrollListener(this);
		// The adapter always reports two groups, so both indexes exist even before any data
		// arrives.
		allVehicleList.expandGroup(0);
		allVehicleList.expandGroup(1);
		// One group-row layout goes into the pinned frame. onScroll later rebinds it by passing
		// this child to getGroupView as convertView.
		mInflater.inflate(R.layout.activity_find_vehicle_listview_group_item, indicatorGroup, true);
		findViewById(R.id.edit_addfriend_1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TelpopActivity.this,AddContactActivity.class);
		    	startActivity(intent);
			}
		});
	}
	
	/**
	 * Runs one query over all phone rows, so a contact with two numbers gives two entries. Rows
	 * with an empty number are skipped, and spaces are stripped, so "138 0000 1111" is stored as
	 * "13800001111".
	 */
	private void getPhoneContacts() {
		  
	  lists = new ArrayList<PeoPle>();  
	  
	  ContentResolver resolver = TelpopActivity.this.getBaseContext().getContentResolver();  
	  
	  // 获取手机联系人  
	  Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);  
	  
	  // A null cursor leaves lists empty but not null, so getPeople and the match loop still work.
	  if (phoneCursor != null) {  
		  
		 while (phoneCursor.moveToNext()) {  
			  
		  //得到手机号码  
		  String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX); 
		  if(!TextUtils.isEmpty(phoneNumber)){
			  
			  //得到联系人名称  
			  String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX); 
			  
		  //得到联系人ID  
			  Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX); 
			  
		  //得到联系人头像ID  
			  Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX); 
			  phoneNumber=phoneNumber.replace(" ", "");
			  PeoPle info=new PeoPle(contactName, phoneNumber);
			  lists.add(info);  
		  }
		 }
		  
		 phoneCursor.close();  
	  
	  }  
	} 
	/**
	 * Joins every stored number with single spaces, so ["123","456"] gives "123 456". An empty
	 * list gives an empty string. It needs getPhoneContacts to have run first, or lists is null.
	 */
	public String  getPeople(){
		StringBuffer str=new StringBuffer();
		for(int i=0;i<(lists.size());i++){
			if(lists.size()>i){
				str.append(lists.get(i).telephone).append(" ");
			}
		}
		if(str.length()>0){
			str.deleteCharAt(str.length() - 1);
		}
		return str.toString();
	}
    
	/**
	 * 手机联系人
	 */
    class PeoPle{
    	private String name;
    	private String telephone;
    	public PeoPle(String name,String telephone) {
    		this.name=name;
    		this.telephone=telephone;
		}
    }
    
    
	@Override
	protected void onStart() {
		// 获取手机联系人
		getPhoneContacts();
		// getPhoneContacts runs synchronously before this, because this task reads lists both in
		// the background and in onPostExecute.
		new VehiclesAsynTask().execute();
		new friendAsynTask().execute();
		super.onStart();
	}

	

	/**
	 * 附近的人与通讯录好友分组列表
	 */
	class VehiclesGroupAdapter extends BaseExpandableListAdapter {
		/**
		 * The group titles. The array length fixes the group count at two.
		 */
		private String findVehiclesList[] = { getString(R.string.friend), getString(R.string.to_contacts_friend)};

		@Override
		public int getGroupCount() {
			return findVehiclesList.length;
		}
		

		@Override
		public int getChildrenCount(int groupPosition) {
			// Group 0 counts findVehicles and any other position counts changeVehicles, so a count
			// changes only after a task swaps in a new list and calls notifyDataSetChanged.
			return groupPosition == 0 ? findVehicles.size() : changeVehicles.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return findVehiclesList[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groupPosition == 0 ? findVehicles : changeVehicles;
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
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				
				// onScroll also calls this to rebind the pinned header, reusing the view already
				// in indicatorGroup.
				convertView = mInflater.inflate(R.layout.activity_find_vehicle_listview_group_item, null);
			}
			TextView t1 = (TextView) convertView.findViewById(R.id.buddy_listview_group_name);
			t1.setText(findVehiclesList[groupPosition]);
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(TelpopActivity.this).inflate(R.layout.search_user, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.telnameText = (TextView) convertView.findViewById(R.id.telname);
				holder.searchBtn = (Button) convertView.findViewById(R.id.indicator);
				holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Rows are recycled across both groups, so the source list is chosen again on every
			// bind.
			if (groupPosition == 1) {
				list=changeVehicles;
			}else if(groupPosition==0){
				list =findVehicles;			
			}
		
			holder.nameText.setText(list.get(childPosition).getNickname());
			// The contact-name line appears only when VehiclesAsynTask matched the user to a local
			// contact. Otherwise it is hidden, so a recycled row does not show a stale name.
			if(list.get(childPosition).getTelname()!=null){
				holder.telnameText.setVisibility(View.VISIBLE);
				holder.telnameText.setText(getString(R.string.to_contacts)+list.get(childPosition).getTelname());
			}else{
				holder.telnameText.setVisibility(View.GONE);
			}
			GlideUtil.imageLoad1(holder.avatar, list.get(childPosition).getImage());
			//如果已经是好友 ，则按钮变色并禁用
			if(DemoHelper.getInstance().getContactList()!=null){
				if(list!=null){
					if(DemoHelper.getInstance().getContactList().containsKey(list.get(childPosition).getCustomer_id())){
						List<String> userList = DemoHelper.getInstance().getData(TelpopActivity.this);
						boolean isAdd=true;
						if (userList != null) {
							for (int i = 0; i < userList.size(); i++) {
								if (list.get(childPosition).getCustomer_id().equals(userList.get(i))) {
									isAdd=false;
								}
							}
							if(!isAdd){
								holder.searchBtn.setEnabled(false);
								holder.searchBtn.setTextColor(getResources().getColor(R.color.text_color_2));
								holder.searchBtn.setText(getString(R.string.tv_added));
							}else{
								holder.searchBtn.setEnabled(true);
								holder.searchBtn.setTextColor(getResources().getColor(R.color.text_color_1));
								holder.searchBtn.setText(getString(R.string.button_add));
							}
						}
					}else{
						holder.searchBtn.setEnabled(true);
						holder.searchBtn.setTextColor(getResources().getColor(R.color.text_color_1));
						holder.searchBtn.setText(getString(R.string.button_add));
					}
				}
			}else{
				holder.searchBtn.setEnabled(true);
				holder.searchBtn.setTextColor(getResources().getColor(R.color.text_color_1));
				holder.searchBtn.setText(getString(R.string.button_add));
			}
			
			// Group 1 passes the id under the extra key "cId" and group 0 passes it under
			// "customer_id". The two groups use different keys.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent();
					intent.setClass(TelpopActivity.this, UserinfoActivity.class);
					if (groupPosition == 1) {
						intent.putExtra("cId",changeVehicles.get(childPosition).getCustomer_id());
					}else if(groupPosition==0){
						intent.putExtra("customer_id",findVehicles.get(childPosition).getCustomer_id());
					}
					startActivity(intent);
					
				}
			});
			// Asks for a message in a dialog before sending. The group and child positions
			// captured at bind time pick the target user when OK is pressed.
			holder.searchBtn.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("ResourceAsColor")
				@Override
				public void onClick(View v) {
					final EditText edit1 = new EditText(TelpopActivity.this);
					String s =getString(R.string.Add_a_friend);
					edit1.setTextColor(getResources().getColor(R.color.black));
					edit1.setHint(getString(R.string.Add_a_friend));
					edit1.setHintTextColor(R.color.bg_black);
					edit1.setHint(s);
					new AlertDialog.Builder(TelpopActivity.this).setTitle(getString(R.string.leave_comments))
							.setView(edit1).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									progressDialog = new ProgressDialog(TelpopActivity.this);
									String stri = getString(R.string.Is_sending_a_request);
									progressDialog.setMessage(stri);
									progressDialog.setCanceledOnTouchOutside(false);
									progressDialog.show();
									// The contact request runs on a plain thread. Both the success
									// and failure paths go back through runOnUiThread, because the
									// dialog and toast must be touched on the UI thread.
									new Thread(new Runnable() {
										public void run() {
											try {
												if (groupPosition == 1) {
													EMClient.getInstance().contactManager().addContact(
															changeVehicles.get(childPosition).getCustomer_id(),
															edit1.getText().toString());
												}
												else if(groupPosition == 0){
													EMClient.getInstance().contactManager().addContact(
															findVehicles.get(childPosition).getCustomer_id(),
															edit1.getText().toString());
												}
												runOnUiThread(new Runnable() {
													public void run() {
														progressDialog.dismiss();
														String s1 = getString(R.string.send_successful);
														Toast.makeText(TelpopActivity.this, s1, Toast.LENGTH_LONG).show();
													}
												});
											} catch (final Exception e) {
												runOnUiThread(new Runnable() {
													public void run() {
														progressDialog.dismiss();
														String s2 = getString(R.string.Request_add_buddy_failure);
														Toast.makeText(TelpopActivity.this, s2 + e.getMessage(),
																Toast.LENGTH_LONG).show();
													}
												});
											}
										}
									}).start();
								}
							}).setNegativeButton(getString(R.string.cancel), null).show();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			TextView nameText;
			TextView telnameText;
			Button searchBtn;
			ImageView avatar;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	// ListView 滚动监听器
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	// ListView 滚动监听器
	@Override
	public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Finds the flat position at the top pixel row. If that item is a group header, the real
		// header is visible, so the pinned copy is hidden and its height is taken from the header.
		// If it is a child, the pinned copy is shown.
		final ExpandableListView listView = (android.widget.ExpandableListView) view;
		int npos = view.pointToPosition(0, 0);
		if (npos == AbsListView.INVALID_POSITION)
			return;

		long pos = listView.getExpandableListPosition(npos);
		int childPos = ExpandableListView.getPackedPositionChild(pos);
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);
		if (childPos == AbsListView.INVALID_POSITION) {
			View groupView = listView.getChildAt(npos - listView.getFirstVisiblePosition());
			indicatorGroupHeight = groupView.getHeight();
			indicatorGroup.setVisibility(View.GONE);
		} else {
			indicatorGroup.setVisibility(View.VISIBLE);
		}
		// Until a group header has been at the top once, there is no height to offset by, so
		// nothing more is done.
		if (indicatorGroupHeight == 0) {
			return;
		}
		// Rebinds the pinned header only when the top group changes. Its click collapses the group
		// now pinned.
		if (groupPos != indicatorGroupId) {
			vehiclesGroupAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), indicatorGroup.getChildAt(0), null);
			indicatorGroupId = groupPos;
			indicatorGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.collapseGroup(indicatorGroupId);
				}
			});
		}
		if (indicatorGroupId == -1)
			return;
		// Push-up effect: this looks at the item just below the pinned header's height. If it
		// belongs to another group, the pinned header is moved up by the overlap. For example,
		// with a height of 60 and the next header's top at 20, topMargin = -(60-20) = -40. In the
		// same group, showHeight stays 60 and the margin is 0.
		int showHeight = indicatorGroupHeight;
		int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
		if (nEndPos == AbsListView.INVALID_POSITION)
			return;
		long pos1 = listView.getExpandableListPosition(nEndPos);
		groupPos = ExpandableListView.getPackedPositionGroup(pos1);
		if (groupPos != indicatorGroupId) {
			View child = listView.getChildAt(nEndPos - listView.getFirstVisiblePosition());
			showHeight = child.getTop();
		}
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup.getLayoutParams();
		layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
		indicatorGroup.setLayoutParams(layoutParams);

	}
	
	
	
	
	/**
	 * Pairs with addActivity in onCreate, so the app-level activity list drops this screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}




	/**
	 * 经纬度搜索
	 */
	class friendAsynTask extends AsyncTask<Context, Integer, List<SearchUser>> {

		/**
		 * Searches for nearby users using the app's stored latitude and longitude, passing 50 and
		 * "default". If parsing those values or the call throws, it retries once with fixed
		 * coordinates.
		 */
		@Override
		protected List<SearchUser> doInBackground(Context... params) {

			List<NearlyFriends> nearlyFriendsList = new ArrayList<NearlyFriends>();
			List<SearchUser> phonelist = new ArrayList<SearchUser>();
			try {
				nearlyFriendsList = XocUtil.getNearlyFriends(Double.parseDouble(MainApplication.latitude),
						Double.parseDouble(MainApplication.longitude), 50, "default", TelpopActivity.this);
			} catch (Exception e) {
				// 默认显示的是深圳
				nearlyFriendsList = XocUtil.getNearlyFriends(
						Double.parseDouble("22.529135"),Double.parseDouble("114.103836")
						,50, "default", TelpopActivity.this);
			}
			// Skips entries whose id is null, the text "null", or the current user's own id, and
			// turns the rest into SearchUser with the large avatar. An exception partway through
			// returns the users collected so far.
			try {
				for (NearlyFriends nearlyFriends : nearlyFriendsList) {
					if (nearlyFriends.getCustomer_id() != null && !nearlyFriends.getCustomer_id().equals("null")) {
						if (!nearlyFriends.getCustomer_id().equals(MainApplication.getInstance().getCustomer_id())){//去除自己
							SearchUser nearpeple = new SearchUser();
							nearpeple.setCustomer_id(nearlyFriends.getCustomer_id());
							nearpeple.setImage(nearlyFriends.getAvatar().getLarge());
							nearpeple.setNickname(nearlyFriends.getNickname());
							phonelist.add(nearpeple);
						}
					}
				}
			} catch (Exception e) {
				return phonelist;
			}

			return phonelist;
		}

		@Override
		protected void onPostExecute(List<SearchUser> result) {
			// The loading dialog is dismissed whether or not any nearby user came back.
			if (!(TelpopActivity.this == null || isFinishing())) {
				pro.dismiss();
			}
			// An empty result leaves the previous group-0 list in place. Otherwise only indexes 0
			// to 2 are kept, so five results become three.
			if (result.size() > 0) {
				findVehicles = result;
				if (findVehicles.size() > 3) {
					findVehicles.subList(3, findVehicles.size()).clear();
				}
				if (vehiclesGroupAdapter != null) {
					vehiclesGroupAdapter.notifyDataSetChanged();
				}
				if (!(TelpopActivity.this == null || isFinishing())) {
					pro.dismiss();
				}
				
			}
		}

	}

	/**
	 * 电话搜索
	 */
	class VehiclesAsynTask extends AsyncTask<Context, Integer, List<SearchUser>> {

		/**
		 * Sends the space-joined contact numbers as q, compared for equality against c.telephone
		 * with the md5_telephone option set, asking for 12 results from offset 0. A JSONException
		 * is only logged, and the request is still sent with whatever keys were already put.
		 */
		@Override
		protected List<SearchUser> doInBackground(Context... params) {
			JSONObject json = new JSONObject();
			JSONObject json1 = new JSONObject();
			try {
				json1.put("md5_telephone", 1);
				json.put("q",getPeople());
				json.put("field", "c.telephone");
				json.put("start", 0);
				json.put("limit", 12);
				json.put("options", json1);
				json.put("condition", "equal");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			List<SearchUser> userList = new ArrayList<SearchUser>();
			userList = XocUtil.getTelephoneList(getApplicationContext(), json);
			return userList;
		}

		@Override
		protected void onPostExecute(List<SearchUser> result) {
			System.out.println(result.size()+ "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
			// Each result's tel is compared with the MD5 of every contact number. On a match the
			// contact's name goes into telname, and a later match overwrites an earlier one. An
			// exception for one pair, such as a null tel, is ignored. An empty result keeps the
			// previous group-1 list.
			if (result.size() > 0) {
				for(int i=0;i<result.size();i++){
					for(int e=0;e<lists.size();e++){
						try {
							if(result.get(i).getTel().equals(Util.MD5(lists.get(e).telephone))){
								result.get(i).setTelname(lists.get(e).name);
							}
						} catch (Exception e1) {
						}
					}
				}
				changeVehicles = result;
				if (vehiclesGroupAdapter != null) {
					vehiclesGroupAdapter.notifyDataSetChanged();
				}
			}
		}

	}

}
