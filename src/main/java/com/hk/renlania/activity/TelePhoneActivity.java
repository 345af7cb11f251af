/*
 * Reads the phone's contacts, sends their numbers to a server lookup in pages of 12, and shows the
 * matched users in a pull-to-refresh list. onCreate loads the contacts into list and then calls
 * sendMsg. sendMsg builds the JSON query on a background thread, labels each returned user with a
 * local contact name, and posts the page to handle. handle runs on the main thread and either
 * appends the page (what 0) or replaces the list with it (what 1), then shows or hides the
 * empty-state layout. onRefresh resets START to 0, and onLoadMore advances it by 12. Both run 2000
 * ms after the gesture through mHandler.
 */
package com.hk.renlania.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.hk.renlania.entity.SearchUser;
import com.hk.renlania.network.http.XocUtil;
import com.hk.renlania.util.Util;
import com.syvarix.chatuidemo.adapter.SearchUserAdapter;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class TelePhoneActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * Used only to delay refresh and load-more by 2000 ms; it is created at the end of onCreate,
	 * before any list gesture can reach it.
	 */
	private Handler mHandler;
	/**
	 * 弹出框 
	 * */
	private ProgressDialog progressDialog;

	private LinearLayout layout_notel;

	/**
	 * Shown while the first page loads; both the background thread and handle dismiss it.
	 */
	private ProgressDialog pro;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telephone);
		setColorThree();
		MainApplication.getInstance().addActivity(this);
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		pro.show();
		layout_notel = (LinearLayout) findViewById(R.id.layout_notel);
		mListView = (XListView) findViewById(R.id.user_list);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		// The adapter starts on the same getTelephone list; after a refresh replaces that list,
		// setRefesh hands the new one to the adapter.
		adapter = new SearchUserAdapter(getTelephone,this);
		mListView.setAdapter(adapter);
		// Must run before sendMsg, because getPeople and the name matching both read list.
		getPhoneContacts();                                       //获取电话联系人
		System.out.println(list.size());
		// The first page uses offset 0 and id 0, so it is appended to the still-empty
		// getTelephone.
		sendMsg(START,0);
		mHandler = new Handler();
	}
	/**
	 * 联系人集合
	 */
	private List<PeoPle> list;

	/**
	 * start is the row offset; id becomes msg.what and picks append (0) or replace (1) in handle.
	 */
	public void sendMsg(final int start,final int id) {
		new Thread() {
			public void run() {
				JSONObject json = new JSONObject();                   // 上传参数设置
				JSONObject json1 = new JSONObject();
				try {
					// The request names field c.telephone with condition equal and 12 rows from
					// offset start. It carries the space-joined numbers as q and md5_telephone=1
					// in options.
					json1.put("md5_telephone", 1);
					json.put("q", getPeople());
					json.put("field", "c.telephone");
					json.put("start", start);
					json.put("limit", 12);
					json.put("options", json1);
					json.put("condition", "equal");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				List<SearchUser> phonelist = new ArrayList<SearchUser>();
				phonelist.addAll(XocUtil.getTelephoneList(getApplicationContext(),json));// 网络获取联系人
				if (!(TelePhoneActivity.this == null || TelePhoneActivity.this
						.isFinishing())) {
					pro.dismiss();
				}
				// Each returned tel is compared with the MD5 of every local number, and a match
				// copies that contact's name into telname. When several contacts match, the last
				// one wins. For example, 3 results and 200 contacts give 600 MD5 computations.
				if (phonelist.size() > 0) {
					for (int i = 0; i < phonelist.size(); i++) {
						for (int e = 0; e < list.size(); e++) {
							if(phonelist.get(i).getTel().equals(Util.MD5(list.get(e).telephone))){
								phonelist.get(i).setTelname(list.get(e).name);
							}
						}
					}
					Message msg = new Message();
					msg.what=id;
					msg.obj = phonelist;
					handle.sendMessage(msg);
				}else{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mListView.setFootViewText(R.string.no_more_data);
						}
					});
				}
			}

		}.start();
	}

	public Handler handle = new Handler() {
		@SuppressWarnings("unchecked")
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			// This Handler is built during construction on the main thread, so handleMessage runs
			// there and may touch views.
			pro.dismiss();
			if(msg.what==0){
				// Load-more pages are added after the rows already shown.
				getTelephone.addAll((List<SearchUser>) msg.obj);
				if(getTelephone.size()>0){
					layout_notel.setVisibility(View.GONE);
					adapter.setRefesh(getTelephone);
				}else{
					layout_notel.setVisibility(View.VISIBLE);
				}
			}else if(msg.what==1){
				// A refresh swaps in the fresh list from the thread, which drops all earlier
				// pages.
				getTelephone=(List<SearchUser>) msg.obj;
				if(getTelephone.size()>0){
					layout_notel.setVisibility(View.GONE);
					adapter.setRefesh(getTelephone);
				}else{
					layout_notel.setVisibility(View.VISIBLE);
				}
			}
		}

	};

	class PeoPle {
		private String name;
		private String telephone;

		public PeoPle(String name, String telephone) {
			this.name = name;
			this.telephone = telephone;
		}
	}

	/**
	 * Joins the numbers with single spaces and removes the last trailing space; for example, two
	 * contacts "123" and "456" give "123 456".
	 */
	public String getPeople() {
		StringBuffer str = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (list.size() > i) {
				str.append(list.get(i).telephone).append(" ");
			}
		}
		if (str.length() > 0) {
			str.deleteCharAt(str.length() - 1);
		}
		return str.toString();
	}
	private XListView mListView;
	/**
	 * sendMsg returns as soon as its thread starts, so the refresh and load-more indicators stop
	 * before the data arrives.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A refresh restarts from offset 0 and requests replace mode.
				START = 0;
				sendMsg(START,1);
				System.out.println(START+"////////////==");
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Load-more advances by the page size of 12, so the third page asks for start 24,
				// in append mode.
				START += 12;
				sendMsg(START,0);
				onLoad();
			}

		}, 2000);
	}
	/**
	 * 好友列表适配器对象
	 * */
	SearchUserAdapter adapter;
	/**
	 * 搜索到的联系人列表
	 * */
	private List<SearchUser> getTelephone = new ArrayList<SearchUser>();

	/**
	 * A row offset shared by refresh and load-more.
	 */
	private int START = 0;

	/**
	 * The column order here must match the index constants 0 to 3 below.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	private static final int PHONES_NUMBER_INDEX = 1;

	private static final int PHONES_PHOTO_ID_INDEX = 2;

	private static final int PHONES_CONTACT_ID_INDEX = 3;

	private void getPhoneContacts() {
		list = new ArrayList<PeoPle>();
		ContentResolver resolver = TelePhoneActivity.this.getBaseContext()
				.getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
				PHONES_PROJECTION, null, null, null);
		// If the query returns null, list stays empty.
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;

				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);

				// 得到联系人ID
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

				// 得到联系人头像ID
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

				// Spaces are stripped before storing, so "123 456" becomes "123456"; the MD5
				// matching in sendMsg uses this form.
				String phone = phoneNumber.replace(" ", "");
				PeoPle people = new PeoPle(contactName, phone);
				list.add(people);
			}
			// The cursor is closed only inside the null check, after all rows are read.
			phoneCursor.close();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		MainApplication.getInstance().removeActivity(this);
	}
}
