/*
 * Shows nearby users grouped into distance bands with checkboxes and returns the ids the user
 * picked. onCreate wires the submit button and starts getData1, which fetches users on a worker
 * thread and posts them to the handle Handler. On the UI thread, handleMessage orders and buckets
 * them, builds the CategoryAdapter and hooks up the select-all checkbox. On submit,
 * getToBeAddMembers reads the adapter's checked flags, and the ids go back to the caller under
 * "newmembers". The exitingMembers list from MainApplication is shared by the ordering, the
 * adapter and the final filter.
 */
package com.hk.renlania.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.example.app.MainApplication;
import com.hk.renlania.adapter.CategoryAdapter;
import com.hk.renlania.entity.Category;
import com.hk.renlania.entity.NearlyFriends;
import com.hk.renlania.network.http.XocUtil;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.shihao.library.R;

public class NearlyFriendActivity extends BaseActivity {

	/**
	 * The worker thread writes this field and also hands the list over in the message, so the UI
	 * side reads msg.obj rather than this field.
	 */
	private List<NearlyFriends> nearlyFriendsList = new ArrayList<NearlyFriends>();
	private CheckBox checkAll;
	private boolean isSignleChecked;
	private CategoryAdapter mCustomBaseAdapter;
	private ListView listView;
	/**
	 * Ids of current members; this empty default is replaced in onCreate.
	 */
	private List<String> exitingMembers = new ArrayList<String>();
	/**
	 * Mirrors the select-all checkbox: its change listener sets it and its click listener reads
	 * it.
	 */
	private boolean isAllSelect = false;

	public boolean isAllSelect() {
		return isAllSelect;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.bravimex.global2buy.R.layout.activity_nearly);
		setColor();
		getIntent().getStringExtra("groupId");
		listView = (ListView) findViewById(com.bravimex.global2buy.R.id.list);
		Button btn_submit = (Button) findViewById(com.bravimex.global2buy.R.id.submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击确定，返回选中的成员
				setResult(
						RESULT_OK,
						new Intent()
								.putExtra(
										"newmembers",
										getToBeAddMembers().toArray(
												new String[0])));
				finish();
			}
		});
		// Must be set before getData1 runs, since handleMessage uses it to order the list and
		// passes it to the adapter.
		exitingMembers = MainApplication.getInstance().getCustomerList();

		pro = new ProgressDialog(this);
		pro.setMessage(getResources().getString(com.bravimex.global2buy.R.string.loading));
		// 点击对话框外部时不消失
		pro.setCanceledOnTouchOutside(false);
       getData1();
	}
	
	
	private ProgressDialog pro;
	
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * messages run there and may touch views.
	 */
	Handler handle = new Handler(){
		
		
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.what == 0){
					NearlyFriends nearly1 = new NearlyFriends();
					nearly1.setNickname("<1km");
					NearlyFriends nearly2 = new NearlyFriends();
					nearly2.setNickname("1-5km");
					NearlyFriends nearly3 = new NearlyFriends();
					nearly3.setNickname("5-10km");

					Category category1 = new Category(nearly1);
					Category category2 = new Category(nearly2);
					Category category3 = new Category(nearly3);
					// A fetch that returns null leaves three empty bands instead of failing.
					List<NearlyFriends>  list = (List<NearlyFriends>)msg.obj;
					
					if(list==null){
						list = new ArrayList<NearlyFriends>();
					}
					
					// 已在成员中的排在后面
					List<NearlyFriends>  copylist = new ArrayList<NearlyFriends>();
					// Non-members are inserted at the front and members are appended. For input [A
					// member, B, C] the result is [C, B, A]: non-members come first in reverse
					// arrival order, and members come last in their original order.
					for (NearlyFriends user : list) {
						
						if(exitingMembers.contains(user.getCustomer_id())){
							copylist.add(user);
						}else{
							copylist.add(0, user);
						}
						
					}
					
					
					
					for (NearlyFriends user : copylist) {

						// The distance string is parsed and compared with the band bounds, so
						// "3.2" gives 3.2 and lands in the 1-5km band. Users with a null distance
						// go into no band.
						if (user.getDistance() != null) {
							if (Double.parseDouble(user.getDistance()) < 1) {
								category1.addItem(user);
							} else if (Double.parseDouble(user.getDistance()) > 1
									&& Double.parseDouble(user.getDistance()) < 5) {
								category2.addItem(user);
							} else if (Double.parseDouble(user.getDistance()) > 5
									&& Double.parseDouble(user.getDistance()) < 10) {
								category3.addItem(user);
							}
						}

					}
					
					ArrayList<Category> listData = new ArrayList<Category>();
					listData.add(category1);
					listData.add(category2);
					listData.add(category3);
				// The adapter is rebuilt from scratch on every message, so earlier selections are
				// dropped.
				mCustomBaseAdapter = new CategoryAdapter(
						NearlyFriendActivity.this, listData, exitingMembers);
				mCustomBaseAdapter
						.setChanger(new CategoryAdapter.ChangerListener() {

							// When the adapter reports that not everything is checked, select-all
							// is unchecked. setChecked fires only the change listener, not the
							// click listener, so this clears the flag without wiping the other
							// rows' selections.
							@Override
							public void changer(boolean isTrue) {
								if (!isTrue) {
									checkAll.setChecked(false);
								}
							}
						});
				listView.setAdapter(mCustomBaseAdapter);

				pro.dismiss();
				}
						
				
				

				// Both listeners dereference mCustomBaseAdapter, so they are attached after the
				// branch above has created it.
				checkAll = (CheckBox) findViewById(R.id.checkbox);
				checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							final boolean isChecked) {
						isAllSelect = isChecked;
						if (isChecked)
							mCustomBaseAdapter.setAllSelect(isChecked);
					}
				});
				// The click arrives after the checked state has changed, so isAllSelect already
				// holds the new value; only a user's uncheck clears every row.
				checkAll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!isAllSelect)
						mCustomBaseAdapter.setAllSelect(false);
					}
				});
				
				
			};
		
		
		
	};
	
	
	

	/**
	 * Builds the same three empty distance bands as handleMessage, with no users in them.
	 */
	private ArrayList<Category> getData() {

		NearlyFriends nearly1 = new NearlyFriends();
		nearly1.setNickname("<1km");
		NearlyFriends nearly2 = new NearlyFriends();
		nearly2.setNickname("1-5km");
		NearlyFriends nearly3 = new NearlyFriends();
		nearly3.setNickname("5-10km");

		Category category1 = new Category(nearly1);
		Category category2 = new Category(nearly2);
		Category category3 = new Category(nearly3);
		
		ArrayList<Category> listData = new ArrayList<Category>();
		listData.add(category1);
		listData.add(category2);
		listData.add(category3);

		return listData;
	}

	/**
	 * Shows the dialog before starting the thread; handleMessage dismisses it once the list is
	 * shown.
	 */
	public void getData1() {
		pro.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// If the stored latitude or longitude cannot be parsed, the request is repeated
				// with fixed coordinates; an exception from that second call is not caught.
				try {
					nearlyFriendsList = XocUtil.getFriendsList(Double
							.parseDouble(MainApplication.latitude), Double
							.parseDouble(MainApplication.longitude), 100,
							"default", NearlyFriendActivity.this);
				} catch (Exception e) {

					nearlyFriendsList = XocUtil.getFriendsList(Double
							.parseDouble("22.529135"), Double
							.parseDouble("114.103836"), 100, "default",
							NearlyFriendActivity.this);
				}
				// what 0 is the only code for which handleMessage builds the list.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = nearlyFriendsList;
				handle.sendMessage(msg);
			}
		}).start();
		
		
	}

	/**
	 * Walks the adapter's checked flags by index against its flattened list. Null entries, ids
	 * already in the member list, and null ids are skipped. Before the list has loaded there is
	 * no adapter and nobody is checked.
	 */
	private List<String> getToBeAddMembers() {
		List<String> members = new ArrayList<String>();
		if (mCustomBaseAdapter == null) {
			return members;
		}
		int length = mCustomBaseAdapter.isCheckedArray.length;
		for (int i = 0; i < length; i++) {
			// The same index i is used on the flag array and on getList_Friends, so the code
			// relies on the two lining up entry for entry.
			if (mCustomBaseAdapter.getList_Friends().get(i)==null) {
				continue;
			}
			String username =  mCustomBaseAdapter.getList_Friends().get(i).getCustomer_id();
			if (mCustomBaseAdapter.isCheckedArray[i]
					&& !exitingMembers.contains(username)&& username != null) {
				members.add(username);
			}
		}
		return members;
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity if it closes while
		// loading.
		pro.dismiss();
		super.onDestroy();
	}

}
