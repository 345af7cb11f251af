/*
 * Adapter for user search results. Each row shows the nickname, an optional contact-name line, the
 * avatar, and an add button whose state comes from DemoHelper's contact map and the ID list from
 * getData. Tapping a row opens OtherUserActivity for that customer_id. Tapping the button asks for
 * a message in a dialog, sends a friend request through EMClient on a new thread, and reports the
 * result in a toast on the UI thread. setRefesh swaps in a new list and redraws.
 */
package com.syvarix.chatuidemo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.OtherUserActivity;
import com.hk.renlania.entity.SearchUser;
import com.hyphenate.chat.EMClient;
import com.syvarix.chatuidemo.DemoHelper;

import java.util.List;

public class SearchUserAdapter extends BaseAdapter {
	/**
	 * Click handlers call list.get(position) when tapped, not when bound, so after setRefesh they
	 * read the new list at the old position.
	 */
	private List<SearchUser> list;
	private Activity activity;
	/**
	 * One field for all rows: each confirmed request puts a new dialog here, and the worker
	 * callbacks dismiss whichever dialog the field holds when they run.
	 */
	private ProgressDialog progressDialog;
	public SearchUserAdapter(List<SearchUser> data,Activity activity) {
		this.list=data;
		this.activity=activity;
	}

	@Override
	public int getCount() {
		Log.e("*********",""+list.size());
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an item's ID changes whenever setRefesh reorders or
		// replaces the list.
		return position;
	}

	/**
	 * Keeps the given list reference itself rather than a copy, so later changes to data show up
	 * on the next redraw.
	 */
	public void setRefesh(List<SearchUser> data){
		this.list=data;
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder caches the four child views on the row's tag, so a recycled row skips the
		// findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_user, null);
			holder.nameText = ((TextView) convertView.findViewById(R.id.name));
			holder.telnameText=(TextView) convertView.findViewById(R.id.telname);
			holder.searchBtn = (Button) convertView.findViewById(R.id.indicator);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameText.setText(list.get(position).getNickname());
		// A null telname hides the line with GONE so it takes no space; otherwise it shows the
		// to_contacts text followed by the name.
		if(list.get(position).getTelname()!=null){
			holder.telnameText.setVisibility(View.VISIBLE);
			String t_name=activity.getString(R.string.to_contacts);
			holder.telnameText.setText(t_name+list.get(position).getTelname());}
		else{
			holder.telnameText.setVisibility(View.GONE);
		}
		GlideUtil.imageDown1(holder.avatar,list.get(position).getImage());

//----------------动态加好友----------------------------------
		if(DemoHelper.getInstance().getContactList()==null||!DemoHelper.getInstance().getContactList().containsKey(list.get(position).getCustomer_id())){
			holder.searchBtn.setEnabled(true);
			holder.searchBtn.setTextColor(activity.getResources().getColor(R.color.text_color_1));
			holder.searchBtn.setText(activity.getString(R.string.button_add));
		}else{
			boolean isadd=true;
			List<String>data=DemoHelper.getInstance().getData(activity);
			if(data!=null) {
				// The loop keeps going after a match; any single match is enough to set isadd to
				// false.
				for (int i = 0; i < data.size(); i++) {
					if (list.get(position).getCustomer_id().equals(data.get(i))) {
						isadd = false;
					}
				}
				if (!isadd) {
					holder.searchBtn.setEnabled(false);
					holder.searchBtn.setTextColor(activity.getResources().getColor(R.color.text_color_2));
					holder.searchBtn.setText(activity.getString(R.string.tv_added));
				} else {
					Log.e("==========","//////090999");
					holder.searchBtn.setEnabled(true);
					holder.searchBtn.setTextColor(activity.getResources().getColor(R.color.text_color_1));
					holder.searchBtn.setText(activity.getString(R.string.button_add));
				}
			}

		}

		//----------------------------------------------------------------------------
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.setClass(activity.getApplicationContext(), OtherUserActivity.class);
				i.putExtra("customer_id", list.get(position).getCustomer_id());
				activity.startActivity(i);
			}
		});
		holder.searchBtn.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// A new EditText is built on each tap and captured by the OK handler, which reads
				// its text as the request reason.
				final EditText edit1=new EditText(activity);
				String s1=activity.getResources().getString(R.string.Add_a_friend);
				edit1.setTextColor(activity.getResources().getColor(R.color.black));
				edit1.setHint(activity.getResources().getString(R.string.Add_a_friend));
				edit1.setHintTextColor(activity.getResources().getColor(R.color.bg_black));
				edit1.setHint(s1);
				new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.leave_comments)).setView(edit1)
						.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								progressDialog = new  ProgressDialog(activity);
								String stri = activity.getResources().getString(R.string.Is_sending_a_request);
								progressDialog.setMessage(stri);
								progressDialog.setCanceledOnTouchOutside(false);
								// customerId and reason are read on the UI thread before the
								// worker starts, so the worker never touches the list or the
								// EditText.
								final String customerId = list.get(position).getCustomer_id();
								final String reason = edit1.getText().toString();
								new Thread(new Runnable() {
								@Override
								public void run() {
								try {
									// Runs on a background thread so the blocking call stays off the UI thread.
									EMClient.getInstance().contactManager().addContact(customerId,reason);
									// The dialog and toast can only be touched on the UI thread,
									// so the worker posts the outcome back with runOnUiThread.
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											progressDialog.dismiss();
											String s1 = activity.getResources().getString(R.string.send_successful);
											Toast.makeText(activity, s1, Toast.LENGTH_LONG).show();
										}
									});
								} catch (Exception e) {
									// Any exception from addContact ends up here, and the request
									// is reported as failed.
									Log.e(".......search.....",e.toString()+"//");
									activity.runOnUiThread(new Runnable() {
										public void run() {
											progressDialog.dismiss();
											String s2 = activity.getResources().getString(R.string.Request_add_buddy_failure);
											// The exception message is appended to the failure
											// text; a null message appears as the word null.
											Toast.makeText(activity, s2 + e.getMessage(), Toast.LENGTH_LONG).show();
										}
									});
								}
								}
								}).start();
							}
						}).setNegativeButton(activity.getString(R.string.cancel), null).show();
			}
		});
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter or its activity.
	 */
	private static class ViewHolder {
		TextView nameText;
		TextView telnameText;
		Button searchBtn;
		ImageView avatar;
	}
}
