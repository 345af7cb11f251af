/*
 * Shows an adoption's summary header and the list of applications made for it. onCreateView reads
 * the serialized adoption, fills the header in init and calls lazyLoad. Once views are bound and
 * the fragment is visible, lazyLoad runs MyAdoptionAsyncTask. That task fetches the applications
 * for adoptionId, builds Applicat items from them and installs a new adapter holding them.
 */
package com.syrilio.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.bean.Adoptions;
import com.example.bean.Applicat;
import com.example.frament.LazyFragment;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.syrilio.adapter.ApplicatAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicantFragment extends LazyFragment {

	private MyListView mylist_applicat;
	private ApplicatAdapter myadapter;
	private TextView tv_liulan,tv_deails_people,tv_adding;
	/**
	 * Rebuilt from scratch on every load, so results never pile up across fetches.
	 */
	private List<Applicat> applicantList = new ArrayList<Applicat>();
	private String viewCount;
	private LinearLayout ll_no_application;
	private View mMainView;
	private Adoptions adoption;
	private String adoptionId;
	private boolean isPrepared;
	/**
	 * Assigned only here, so the load gate in lazyLoad turns on isPrepared and isVisible alone.
	 */
	private boolean ifload = true;

	public static ApplicantFragment newInstance(Adoptions adoption){
		ApplicantFragment fragment = new ApplicantFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("value", adoption);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Inflated once and reused; init still runs on each call and rewrites the header from the
		// current arguments.
		if (mMainView == null){
			mMainView = inflater.inflate(R.layout.fragment_applicat,null);
		}
		Bundle bundle = getArguments();
		if (bundle!=null){
			adoption = (Adoptions) bundle.getSerializable("value");
			adoptionId = adoption.getAdoption_id();
			init();
			// Set before lazyLoad so the first call can fetch at once if the fragment is visible.
			isPrepared = true;
			lazyLoad();

		}
		return mMainView;
	}

	private void init() {
		ll_no_application = (LinearLayout) mMainView.findViewById(R.id.ll_no_application);
		tv_liulan = (TextView) mMainView.findViewById(R.id.tv_liulan);
		TextView tv_deails_name = (TextView) mMainView.findViewById(R.id.tv_deails_name);
		TextView tv_deails_time = (TextView) mMainView.findViewById(R.id.tv_deails_time);
		tv_deails_people = (TextView) mMainView.findViewById(R.id.tv_deails_people);
		mylist_applicat = (MyListView) mMainView.findViewById(R.id.mylist_applicat);
		tv_adding = (TextView) mMainView.findViewById(R.id.tv_adding);

		tv_deails_name.setText(adoption.getTitle());
		// Release and update times share one TextView, on two lines.
		tv_deails_time.setText(getString(R.string.Releasetime) + adoption.getCreated() + "\n" + 
				getString(R.string.Update_time)+ adoption.getModified());
		tv_deails_people.setText(adoption.getApplication_count() + getString(R.string.peopleapply));
		tv_liulan.setText(getString(R.string.browsing_times) + adoption.getViewCount());

	}

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible&&ifload) {
			applicantList = new ArrayList<Applicat>();
			new MyAdoptionAsyncTask().execute();
		}

	}

	/**
	 * MyAdoptionAsyncTask 获取领养申请列表
	 */
	class MyAdoptionAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String data = Httpconection.HttpClientGet(
					getActivity(), Global.applicatio
							+ "?adoption_id=" + adoptionId);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			applicantList = new ArrayList<Applicat>();
			tv_adding.setVisibility(View.GONE);
			// Null or "error" means the request failed, and a network toast is shown instead of
			// the list.
			if ((result == null) || result.equals("error")) {
				ToastUtil.NetworkToast(0);
			}else {
				try {
					JSONObject jsonobj = new JSONObject(result);
					JSONArray jsonarray = jsonobj.getJSONArray("adoption_applications");
					// An empty array shows the no-applications view and leaves any earlier adapter
					// in place.
					if (jsonarray.length() == 0) {
						ll_no_application.setVisibility(View.VISIBLE);
					}else {
						ll_no_application.setVisibility(View.GONE);
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsono = jsonarray.getJSONObject(i);
							Applicat applicat = new Applicat();
							applicat.setAddress(jsono.getString("address"));
							applicat.setId(jsono.getString("customer_id"));
							applicat.setNumber(jsono.getString("pet_num"));
							applicat.setRemarks(jsono.getString("remarks"));
							applicat.setTime(jsono.getString("created"));
							// The nickname comes from the nested customer object, not from the
							// application itself.
							applicat.setNickname(jsono.getJSONObject("customer").getString("nickname"));
							applicantList.add(applicat);
						}

						// A new adapter is created on each load instead of updating the old one.
						myadapter = new ApplicatAdapter(getActivity(), applicantList);
						mylist_applicat.setAdapter(myadapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
}
