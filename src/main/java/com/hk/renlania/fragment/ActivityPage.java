/*
 * Shows the current user's joined activities in a list inside a fragment. onCreateView inflates
 * the layout, reads two extras from the hosting activity's intent and binds the views. The list
 * stays empty until initData is called: it fetches the data on a new thread, stores it in
 * myActivityList and signals the handler. The handler then builds an ActivityAdapter on the
 * handler's thread and attaches it to the ListView. The intent extras and the DataHelper created
 * in onCreateView are passed to that adapter, so initData must run after onCreateView.
 */
package com.hk.renlania.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.hk.renlania.adapter.ActivityAdapter;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.network.http.XocUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongViewCast")
public class ActivityPage extends Fragment {

	private ListView listView;
	private RelativeLayout layout_img;
	private List<NearlyActivity> list;
	private DataHelper db;
	private int MID;
	private int colors_id;
	private String modle;

	private ActivityAdapter adapter;

	private List<NearlyActivity> myActivityList = new ArrayList<NearlyActivity>();
	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and can touch
	 * the ListView after the background load.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 0:

				// A new adapter is built for every message, reading myActivityList as last
				// assigned by the loading thread.
				adapter = new ActivityAdapter(getActivity(), myActivityList, db,
						colors_id, modle);

				listView.setAdapter(adapter);

				break;

			default:
				break;
			}
		};
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		db = new DataHelper(getActivity());

		View v = inflater.inflate(R.layout.fragment_myactivity, container, false);
		// colors_id falls back to 0 when the extra is absent and modle is null when absent; both
		// go to the adapter unchanged.
		colors_id = getActivity().getIntent().getIntExtra("colors_id", 0);
		modle = getActivity().getIntent().getStringExtra("modle");


		if (colors_id == 1){
			v.findViewById(me.shihao.library.R.id.title).setBackgroundResource(R.color.activity_title_color);
		}
		initView(v);

		return v;
	}

	public void initView(View view) {
		((RelativeLayout) view.findViewById(me.shihao.library.R.id.title)).setVisibility(View.GONE);
		layout_img = (RelativeLayout) view.findViewById(R.id.layout_img);
		listView = (ListView) view.findViewById(R.id.list);

	}

	/**
	 * Loads the activities I joined; the "me" page calls it each time its "Activities" entry is chosen.
	 */
	public void initData() {
		new Thread() {

			public void run() {
				myActivityList = XocUtil.getMyJoinActivity(getActivity());
				// A null result sends no message, so whatever the list already shows stays as it
				// is.
				if (myActivityList != null) {
					handler.sendEmptyMessage(0);

				}

			};
		}.start();

	}

}
