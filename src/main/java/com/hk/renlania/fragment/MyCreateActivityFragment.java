package com.hk.renlania.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.hk.renlania.activity.MyActionActivity;
import com.hk.renlania.adapter.ActivityAdapter;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.network.http.XocUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCreateActivityFragment extends BaseFragment{
	private int colors_id;

	private View rootView;
	private ListView list;
	private List<NearlyActivity> myActivityList = null;
	private ActivityAdapter adapter;
	private ProgressDialog pro;
	private TextView tv_no_1;
	private DataHelper db;
	private List<String> myActivityeSet = new ArrayList<String>();
	protected boolean isVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.viewpage1, container, false);
		// Missing extras give colors_id 0 and a null modle.
		colors_id = getActivity().getIntent().getIntExtra("colors_id",0);
		list = (ListView) rootView.findViewById(R.id.list);
		String modle = getActivity().getIntent().getStringExtra("modle");
		// The adapter is built with a null list and a null db, since initdata has not run yet;
		// rows arrive later through setList.
		adapter = new ActivityAdapter(getActivity(), myActivityList,db, colors_id , modle);
		tv_no_1 = (TextView) rootView.findViewById(R.id.no_activity);
		list.setAdapter(adapter);
		// Loads only once per instance: after the task sets myActivityList, recreating the view
		// skips the reload and the new adapter stays empty.
		if (myActivityList == null)  {
			initdata();
		}
		return rootView;
	}

	@Override
	public void onVisible() {
		super.onVisible();
	}
	
	public void initdata(){
		Log.e(".......11111","-------------");
		db=new DataHelper(getActivity());
		Log.e(".......11111","-------------"+db);
		// Ids with one of these unread event types; activities whose id is in this list get a dot.
		myActivityeSet = db.ActionUId(new String[]{"activity_customer_join","activity_customer_leave","activity_join_founder_invited"})	;
		pro = new ProgressDialog(getActivity());
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		pro.show();
		new MyActivityAsyncTask().execute();
	}
	
	class MyActivityAsyncTask extends AsyncTask<String, Integer, List<NearlyActivity>>
	{
		@Override
		protected List<NearlyActivity> doInBackground(String... arg0) {
			// Runs on a worker thread and also writes the field, which is what stops a second
			// load.
			myActivityList = XocUtil.getMyActivity(getActivity());
			return myActivityList;
		}
		
		@Override
		protected void onPostExecute(final List<NearlyActivity> result) {
			pro.dismiss();
			if (result != null) {
				if (result.size() == 0) tv_no_1.setVisibility(View.VISIBLE);
				else tv_no_1.setVisibility(View.GONE);
				for (int i = 0; i < result.size(); i++) {
					// Ids are compared as strings, so getActivity_id is converted with
					// String.valueOf.
					if(myActivityeSet.contains(String.valueOf(result.get(i).getActivity_id()))){
						result.get(i).setIfdot(true);
					}else{
						result.get(i).setIfdot(false);
					}
				}
				// getActivity is null once the fragment is detached; then the result is dropped
				// and the list is not updated.
				if(((MyActionActivity)getActivity())!= null){
					((MyActionActivity)getActivity()).init();
					adapter.setList(result,1);
				}
			} else {
				tv_no_1.setVisibility(View.VISIBLE);
			}
		}
	}
		
	
}
