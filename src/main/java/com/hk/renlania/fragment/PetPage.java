/*
 * Lists the current chat user's pets and lets each row open a dialog to add, delete or modify a
 * pet. getPetList fetches on a background thread, stores petList and sends message 0, whose
 * handler builds a new PetListAdapter. A delete refetches when it succeeds. Add and modify start
 * AddPetActivity with request code 1, and onActivityResult refetches for that code whatever the
 * result code is.
 */
package com.hk.renlania.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.hk.renlania.activity.AddPetActivity;
import com.hk.renlania.adapter.PetListAdapter;
import com.hk.renlania.entity.NearlyPet;
import com.hk.renlania.network.http.XocUtil;
import com.hk.renlania.util.ViewUtils;
import com.hyphenate.chat.EMClient;

import java.io.Serializable;
import java.util.List;

public class PetPage extends Fragment {
	private ListView petListView;
	private List<NearlyPet> petList;
	private ViewUtils viewUtil;
	public int MID;
	private PetListAdapter adapter;
	/**
	 * Message 0 signals that petList has been replaced; other codes do nothing.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				initPetList();
			} else if (msg.what == 1) {

			}
		};
	};

	public void initPetList() {
		// A fetch can finish after the fragment has been detached, and without an activity no
		// adapter can be built.
		if (getActivity() == null) {
			return;
		}
		adapter = new PetListAdapter(getActivity(), petList,true);
		petListView.setAdapter(adapter);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_petpage, container, false);
		initView(v);
		return v;
	}
	public void initView(View view) {
		viewUtil = new ViewUtils();
		petListView = (ListView) view.findViewById(R.id.pet_listview);
		petListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position,
					long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// The order of the dialog items fixes the which values below: 0 add, 1 delete, 2
				// modify.
				String[] cities = {getString(R.string.add),getString(R.string.delete),getString(R.string.modify_the)};

				builder.setItems(cities, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intent=new Intent();
							intent.setClass(getActivity(), AddPetActivity.class);
							startActivityForResult(intent, 1);
							break;
						case 1:
							// The delete is a network call, so it runs on its own thread; the pet
							// id is looked up by the clicked row's position when that thread runs.
							new Thread(){
								public void run() {
									boolean isTrue=XocUtil.deletePet(getActivity(),petList.get(position).getPet_id());									
									if (isTrue) {
										getPetList();
									}
								};
							}.start();							
							break;
						case 2:
							Intent intent1=new Intent();
							// The modify case differs from add only by this pet extra.
							intent1.putExtra("pet", (Serializable)petList.get(position));
							intent1.setClass(getActivity(), AddPetActivity.class);
							startActivityForResult(intent1, 1);
							break;
						default:
							break;
						}
						
					}

				});
				builder.show();		
			}
		});
		// The first load starts as soon as the views are bound, so the list fills without any user
		// action.
		getPetList();
	}	
	public void getPetList() {		
		
		// The activity is captured before the thread starts, so the worker keeps using it even if
		// getActivity later returns null.
		final FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				petList = XocUtil
						.getAllPet(activity, EMClient
								.getInstance().getCurrentUser());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			getPetList();
		}
	}
}
