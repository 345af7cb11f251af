/*
 * Shows the list of message modules passed in by the caller and opens one module's notices on tap.
 * onCreate reads the list from the "notice" extra, and the inner adapter draws one row per entry
 * of that same list. Each row's badge and icon are worked out again on every redraw, from a count
 * asked of DataHelper. onResume forces that redraw, so the rows change once the user comes back
 * from a module.
 */
package com.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.main.bean.Push;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages by module, as HomeActivity read them from Global.push (extra "notice").
 * A module shows its unread count, taken from the local push table so that notices read in
 * NoticeitemActivity drop out; tapping it opens that module's notices.
 */
public class NoticeActivity extends SystemBlueFragmentActivity {
	private List<Push> pushlist;
	private DataHelper dh;
	private NoticeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		setColorOrange();
		MainApplication.getInstance().addActivity(this);
		dh = new DataHelper(this);
		// The cast is unchecked: whatever list the "notice" extra holds is trusted to contain Push
		// objects. When the extra is missing, an empty list stands in, so the adapter shows no
		// rows instead of failing on size().
		pushlist = (List<Push>) getIntent().getSerializableExtra("notice");
		if (pushlist == null) {
			pushlist = new ArrayList<Push>();
		}
		findViewById(R.id.img_notice_fh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.listview_notice);
		adapter = new NoticeAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes pushlist directly, because getItem and getCount in the
				// adapter read the same list.
				Push push = pushlist.get(position);
				Intent intent = new Intent(NoticeActivity.this, NoticeitemActivity.class);
				// The notices are put in the Intent as a Serializable, so the list object
				// getPushes returns must itself be serializable.
				intent.putExtra("values", (Serializable) push.getPushes());
				intent.putExtra("module", push.getModule());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The intent list never changes here, so this only re-runs getView; that asks DataHelper
		// for fresh counts after a return from the module screen.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}

	class NoticeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return pushlist.size();
		}

		@Override
		public Object getItem(int position) {
			return pushlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(NoticeActivity.this).inflate(R.layout.notice_module_item, parent, false);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img_module);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_module_name);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_module_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Push push = pushlist.get(position);
			// The badge uses this local count, not push.getUnread() from the server, so it changes
			// as notices are read on the device.
			long unread = dh.MoreModuleNum(push.getModule());
			holder.tv_name.setText(push.getModule_name());
			if (unread > 0) {
				holder.tv_num.setVisibility(View.VISIBLE);
				// Counts above 99 are capped: 150 unread shows "99". At zero or below, the badge
				// is hidden and the read icon is loaded instead of the unread one.
				holder.tv_num.setText(unread > 99 ? "99" : String.valueOf(unread));
				GlideUtil.imageLoad(holder.img, push.getUnread_image());
			} else {
				holder.tv_num.setVisibility(View.GONE);
				GlideUtil.imageLoad(holder.img, push.getRead_image());
			}
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView tv_name, tv_num;
		}
	}
}
