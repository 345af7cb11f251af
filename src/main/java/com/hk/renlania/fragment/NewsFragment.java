/*
 * Shows search results in one of three tabs, chosen by the position argument: 0 lists events,
 * while 1 and 2 list businesses from two shop searches. A search runs when the tab becomes visible
 * with a stored query, or when a "com.hk" broadcast names this tab's page. Either path calls a
 * get*List method, which shows the host's progress indicator, fetches on a new thread and posts
 * the list to startHandler. The handler hides the progress, sets a fresh adapter and shows or
 * hides a no-data image over the list. The query is kept in MainApplication, so tabs that become
 * visible later reuse the latest one.
 */
package com.hk.renlania.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.business.activity.BusinessInfoActivity;
import com.business.util.Util;
import com.example.app.MainApplication;
import com.example.bean.Business;
import com.hk.renlania.activity.SearchActivity;
import com.hk.renlania.adapter.CategoryBusinessAdapter;
import com.hk.renlania.adapter.SearchEventAdapter;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.network.http.XocUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果fragment
 *
 */
public class NewsFragment extends Fragment {
	private static final String ARG_POSITION = "position";
	private int position;
	private List<NearlyActivity> activityList=new ArrayList<NearlyActivity>();
	private List<Business> nannyList=new ArrayList<Business>();
	private List<Business> beautyList=new ArrayList<Business>();
	private ListView listView;
	private BroadcastReceiver mReceiver;
	private String getString;
	private LinearLayout layout;
	private int page;
	private static CategoryBusinessAdapter adapter_beau;
	private CategoryBusinessAdapter adapter_nanny;
	private SearchEventAdapter adapter;
	/**
	 * Stores the tab index in the arguments so onCreate can read it back into position; the caller
	 * passes 0, 1 or 2 to pick which search this tab runs.
	 */
	public static NewsFragment newInstance(int position) {
		NewsFragment f = new NewsFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}
	/**
	 * Results are keyed by what: 0 carries events, 1 the list fetched by getNannyList (tab 2) and
	 * 2 the list fetched by getBeauList (tab 1). The workers always send a non-null list, so
	 * size() alone decides whether the no-data image is hidden or shown.
	 */
	@SuppressLint("HandlerLeak")
	public Handler startHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Progress is dismissed before rendering, and only while a host activity is attached.
			if ((SearchActivity)getActivity()!=null) {
				((SearchActivity)getActivity()).dismisspro();
			}
			if (msg.what==0) {
				activityList=(List<NearlyActivity>) msg.obj;
				adapter=new SearchEventAdapter(getActivity(), activityList);
				listView.setAdapter(adapter);
				if (activityList.size()>0) {
					layout.setVisibility(View.GONE);
				}else {
					layout.setVisibility(View.VISIBLE);
				}
			}else if (msg.what==1) {
				nannyList= (List<Business>) msg.obj;
				adapter_nanny=new CategoryBusinessAdapter(nannyList,getActivity());
				listView.setAdapter(adapter_nanny);
				if (nannyList.size()>0) {
					layout.setVisibility(View.GONE);
				}else {
					layout.setVisibility(View.VISIBLE);
				}
			}else if (msg.what==2) {
				beautyList=(List<Business>) msg.obj;
				adapter_beau=new CategoryBusinessAdapter(beautyList,getActivity());
				listView.setAdapter(adapter_beau);
				if (beautyList.size()>0) {
					layout.setVisibility(View.GONE);
				}else {
					layout.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.position = getArguments().getInt(ARG_POSITION);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Position 1 runs getBeauList and position 2 runs getNannyList, the same mapping the
		// item-click listener uses; nothing loads until a query has been stored.
		if (isVisibleToUser){
			getString=MainApplication.getInstance().getGetString();
			if (getString!=null) {
				if (position==0) {
					getEventList();
				}else if (position==1) {
					getBeauList();
				}else if (position==2) {
					getNannyList();
				}
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Builds the view in code: the FrameLayout stacks the list first and the centered no-data
		// image on top, so making layout visible covers the list. The image starts hidden until a
		// result arrives.
		LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FrameLayout fl=new FrameLayout(getActivity());
		fl.setLayoutParams(params);
		layout=new LinearLayout(getActivity());
		layout.setLayoutParams(params);
		ImageView img=new ImageView(getActivity());
		LayoutParams params1=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setGravity(Gravity.CENTER);
		img.setLayoutParams(params1);
		// Util chooses among three no-data drawables for the image.
		Util.setImageLanguage(img, getActivity(), R.drawable.nodata_cn, R.drawable.nodata_en, R.drawable.nodata_hk);
		layout.addView(img);
		layout.setVisibility(View.GONE);
		listView=new ListView(getActivity());
		listView.setLayoutParams(params);
		listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The click's position parameter shadows the field, so the tab index is read
				// through NewsFragment.this. Event rows only log, while shop rows open
				// BusinessInfoActivity with the id of the clicked shop from the list the handler
				// last stored.
				if (NewsFragment.this.position==0) {
					Log.e("------------0", "//////");
				}else if (NewsFragment.this.position==1) {
					Intent intent=new Intent(getActivity(), BusinessInfoActivity.class);
					intent.putExtra("shop_id", beautyList.get(position).getId());
					startActivity(intent);
				}else {
					Intent intent=new Intent(getActivity(), BusinessInfoActivity.class);
					intent.putExtra("shop_id", nannyList.get(position).getId());
					startActivity(intent);
				}
			}
		});
		fl.addView(listView);
		fl.addView(layout);
		// Created here but registered only in onResume. Each broadcast replaces the query, and
		// only the tab whose position equals the page extra reloads; a missing page gives -1,
		// which matches no tab.
		mReceiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				getString=intent.getStringExtra("search").trim();
				page=intent.getIntExtra("page", -1);
				// Saving the query lets the other tabs pick it up in setUserVisibleHint when they
				// become visible.
				MainApplication.getInstance().setGetString(getString);
				if (page==NewsFragment.this.position) {
					if (page==0) {
						getEventList();
					}else if (page==1) {
						getBeauList();
					}else if (page==2) {
						getNannyList();
					}
				}
			}
		};
		return fl;
	}
	public void onResume() {
		super.onResume();
		// Registration here pairs with unregistration in onStop, so broadcasts sent while the
		// fragment is stopped are not received.
		IntentFilter intentFilter=new IntentFilter("com.hk");
		getActivity().registerReceiver(mReceiver, intentFilter);
	};
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mReceiver);
	};
	public void getNannyList(){
		if ((SearchActivity)getActivity()!=null) {
			((SearchActivity)getActivity()).showpro();
		}
		// Clearing empties the old list at once; the handler later replaces the field with the
		// fetched list rather than refilling this one.
		nannyList.clear();
		new Thread(){
			public void run() {
				// Either parse failure leaves both coordinates at their defaults. Latitude is
				// parsed first, so a failure there skips longitude, and the catch resets lat in
				// case longitude failed after lat had succeeded.
				double lat=22.529135, lon=114.103836;
				try {
					lat=Double.parseDouble(MainApplication.latitude);
					lon=Double.parseDouble(MainApplication.longitude);
				} catch (Exception e) {
					lat=22.529135;
				}
				// Calls searchShop with the same arguments as getBeauList except 12 in place of 2,
				// and posts the result as what 1.
				List<Business>list=XocUtil.searchShop(getActivity(),lat,lon,500,12,getString);
				Message msg=new Message();
				msg.obj=list;
				msg.what=1;
				// A null result becomes an empty list, so the handler shows the no-data image
				// instead of failing on size().
				if (list!=null) {
					startHandler.sendMessage(msg);
				}else {
					msg.obj=new ArrayList<Business>();
					startHandler.sendMessage(msg);
				}
			};
		}.start();
	}
	public void getBeauList(){
		if ((SearchActivity)getActivity()!=null) {
			((SearchActivity)getActivity()).showpro();
		}
		beautyList.clear();
		new Thread(){
			public void run() {
				double lat=22.529135, lon=114.103836;
				try {
					lat=Double.parseDouble(MainApplication.latitude);
					lon=Double.parseDouble(MainApplication.longitude);
				} catch (Exception e) {
					lat=22.529135;
				}
				// Same flow as getNannyList, with 2 as the fourth argument and what 2 so that the
				// handler fills beautyList.
				List<Business>list=XocUtil.searchShop(getActivity(),lat,lon,500,2,getString);
				Message msg=new Message();
				msg.obj=list;
				msg.what=2;
				if (list!=null) {
					startHandler.sendMessage(msg);
				}else {
					msg.obj=new ArrayList<Business>();
					startHandler.sendMessage(msg);
				}
			};
		}.start();
	}
	public void getEventList(){
		if ((SearchActivity)getActivity()!=null) {
			((SearchActivity)getActivity()).showpro();
		}
		activityList.clear();
		new Thread(){
			public void run() {
				// Unlike the shop searches, the coordinate values from MainApplication are passed
				// as they are, with no parsing and no defaults.
				List<NearlyActivity>list=XocUtil.searchList(getActivity(),MainApplication.latitude,MainApplication.longitude,getString);
				Message msg=new Message();
				msg.obj=list;
				msg.what=0;
				if (list!=null) {
					startHandler.sendMessage(msg);
				}else {
					msg.obj=new ArrayList<NearlyActivity>();
					startHandler.sendMessage(msg);
				}
			};
		}.start();
	}
}
