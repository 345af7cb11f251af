/*
 * Lists applicants in rows of the mylist_applicat_item layout and lets the user start a chat with
 * one of them. Each row's contact area checks the app's login state first. A logged-out user is
 * sent to MySetting with a toast. A logged-in user either logs into the chat client through
 * EasemobUtil or, if already logged in, opens ChatRoomActivity for that applicant. One
 * ProgressDialog is created per adapter and dismissed after the chat room is started.
 */
package com.syrilio.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Applicat;
import com.example.util.ToastUtil;
import com.hyphenate.chat.ChatClient;
import com.main.activity.MySetting;
import com.main.util.EasemobUtil;
import com.renlania.chat.ui.ChatRoomActivity;

import java.util.List;

public class ApplicatAdapter extends BaseAdapter {

	private Context context;
	private List<Applicat> applicantList;

	/**
	 * The dialog is built here with the loading message and cannot be closed by touching outside
	 * it.
	 */
	public ApplicatAdapter(Context context, List<Applicat> applicantList) {
		pro = new ProgressDialog(context);
		pro.setMessage(context.getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);

		this.context = context;
		this.applicantList = applicantList;
	}

	public void setList(List<Applicat> applicantList) {
		this.applicantList = applicantList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return applicantList.size();
	}

	@Override
	public Object getItem(int position) {

		return applicantList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private ProgressDialog pro;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is a local variable here, so each bind works only on its own row's views.
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mylist_applicat_item, null);
			hodler.tv_applicat_nickname = (TextView) convertView
					.findViewById(R.id.tv_applicat_nickname);
			hodler.tv_applicat_address = (TextView) convertView
					.findViewById(R.id.tv_applicat_address);
			hodler.tv_applicat_number = (TextView) convertView
					.findViewById(R.id.tv_applicat_number);
			hodler.tv_applicat_remarks = (TextView) convertView
					.findViewById(R.id.tv_applicat_remarks);
			hodler.tv_applicat_time = (TextView) convertView
					.findViewById(R.id.tv_applicat_time);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		hodler.tv_applicat_nickname
				.setText(applicantList.get(position).getNickname());
		hodler.tv_applicat_address
				.setText(applicantList.get(position).getAddress());
		hodler.tv_applicat_time.setText(applicantList.get(position).getTime());
		hodler.tv_applicat_remarks
				.setText(applicantList.get(position).getRemarks());
		hodler.tv_applicat_number
				.setText(applicantList.get(position).getNumber());

		// The listener is reattached on every bind, so it reads the applicant at the current
		// position of a recycled row.
		convertView.findViewById(R.id.layout_deails_callme)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (MainApplication.getInstance().getIflogin()) {
							// When the chat client has no earlier login, login is called with the
							// applicant's id and nickname; this branch does not open the chat room
							// itself.
							if (!ChatClient.getInstance().isLoggedInBefore()) {
								EasemobUtil.getInstance().login(
										context,
										EasemobUtil.getInstance().CHAT_NUM,
										applicantList.get(position).getId(),
										applicantList.get(position).getNickname(),
										"1");
							} else {
								// Extras: cId is the applicant id, uName is the nickname, and id
								// is the fixed value "1", the same value passed to login above.
								context.startActivity(new Intent(context,
										ChatRoomActivity.class).putExtra(
										"cId",
										applicantList.get(position).getId())
										.putExtra("uName",
												applicantList.get(position).getNickname())
										.putExtra("id", "1"));
								pro.dismiss();
							}

						} else {
							// Clears the app's stored session before redirecting. NEW_TASK lets a
							// non-Activity context start the screen, and CLEAR_TOP removes any
							// screens above an existing MySetting.
							MainApplication.getInstance().remove();
							Intent intent = new Intent();
							intent.setClass(context, MySetting.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							ToastUtil.Toast(R.string.Pleaselogin);
							context.startActivity(intent);
						}
						
					}
				});
		return convertView;
	}

	class ViewHodler {
		private TextView tv_applicat_nickname;
		private TextView tv_applicat_address;
		private TextView tv_applicat_number;
		private TextView tv_applicat_remarks;
		private TextView tv_applicat_time;
	}
}
