/*
 * Lists the activities the user has joined and loads them the first time the fragment becomes
 * visible. initdata reads the ids of activities that have pending events from DataHelper, shows a
 * blocking progress dialog, and fetches the list off the main thread through XocUtil.
 * onPostExecute flags each item whose id is in that set, then passes the list to the adapter in
 * mode 2. myJoinList serves as the loaded flag: it stays null until a fetch returns a list, so a
 * failed fetch is retried on the next onVisible.
 */
package com.hk.renlania.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class MyJoinActivityFragment extends BaseFragment {
	private int colors_id;

	private View view;
	private ListView list;
	private ActivityAdapter adapter;
	private List<NearlyActivity> myJoinList = null;
	private ProgressDialog pro;
	private TextView tv_no_1;
	private DataHelper db;
	private List<String> ActivityeSet = new ArrayList<String>();
	protected boolean isVisible;
	
	/**
	 * Stores text in the arguments under the key "hello".
	 */
	public static MyJoinActivityFragment newInstance(String text) {

		MyJoinActivityFragment myJoinActivityFragment = new MyJoinActivityFragment();

		Bundle bundle = new Bundle();

		bundle.putString("hello", text);

		myJoinActivityFragment.setArguments(bundle);

		return myJoinActivityFragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.viewpage2, container, false);
		// Both values come from the host activity's intent; colors_id defaults to 0, and modle is
		// null when absent.
		colors_id = getActivity().getIntent().getIntExtra("colors_id", 0);
		list = (ListView) view.findViewById(R.id.list);
		String modle = getActivity().getIntent().getStringExtra("modle");
		// The adapter starts with a null list and gets its real data later through setList.
		adapter = new ActivityAdapter(getActivity(), myJoinList, db,colors_id , modle);
		tv_no_1 = (TextView) view.findViewById(R.id.no_activity);
		list.setAdapter(adapter);
		return view;
	}

	@Override
	public void onVisible() {
		super.onVisible();
		if (myJoinList == null){
			initdata();
		}
	}
	
	public void initdata(){
		db=new DataHelper(getActivity());
		// Ids of activities with any of these six event types; an item whose id is in this list
		// gets a dot.
		ActivityeSet = db.ActionUId(new String[]{"activity_update","activity_disband","activity_begin",
				"activity_end","activity_join_member_invited","activity_invited"});
		pro = new ProgressDialog(getActivity());
		pro.setMessage(getString(R.string.loading));
		// The dialog can't be dismissed by touching outside it; only onPostExecute closes it.
		pro.setCanceledOnTouchOutside(false);
		pro.show();
		new MyJoinListAsyncTask().execute();
	}
	
	class MyJoinListAsyncTask extends AsyncTask<String, Integer, List<NearlyActivity>>
	{
		@Override
		protected List<NearlyActivity> doInBackground(String... arg0) {
			// Sets the field on the background thread, so a non-null result also marks the
			// fragment as loaded.
			myJoinList = XocUtil.getMyJoinActivity(getActivity());
			return myJoinList;
		}
		
		@Override
		protected void onPostExecute(final List<NearlyActivity> result) {
			pro.dismiss();
			if (result != null) {
				if (result.size() == 0) tv_no_1.setVisibility(View.VISIBLE);
				else 
					tv_no_1.setVisibility(View.GONE);
				
				for (int i = 0; i < result.size(); i++) {
					// Ids are compared as strings, e.g. activity id 12 matches the entry "12" and
					// gets setIfdot(true).
					if(ActivityeSet.contains(String.valueOf(myJoinList.get(i).getActivity_id()))){
						result.get(i).setIfdot(true);
					}else{
						result.get(i).setIfdot(false);
					}
				}
				
				// Skips init when the fragment is detached; a non-null host must be a
				// MyActionActivity or the cast throws.
				if(((MyActionActivity)getActivity())!= null)
				((MyActionActivity)getActivity()).init();
				adapter.setList(result,2);
			} else {
				// A null result shows the same empty-list message as an empty list.
				tv_no_1.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
