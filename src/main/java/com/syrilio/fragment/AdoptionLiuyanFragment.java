/*
 * Shows the paged comment thread of one adoption and lets a logged-in user post a new comment to
 * it. The adoption arrives through the fragment arguments, and its id builds both the GET address
 * (id, then "/", then the page) and the POST address used by the two AsyncTasks. Task fetches one
 * page and appends the parsed beans to the shared list, switching the empty-state view and the
 * load-more footer. AddMessageTask posts the typed text and, on success, resets page and list and
 * runs Task again. The first fetch waits until initView has set isPrepared and the fragment is
 * visible, through lazyLoad.
 */
package com.syrilio.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.adapter.AgenciesLiuyanAdapter;
import com.brivoRa.bean.AgenciesLiuyanBean;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.frament.LazyFragment;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.example.view.MyListView;
import com.hk.renlania.network.util.Global;
import com.main.activity.MySetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**我要领养-详情---留言*/
public class AdoptionLiuyanFragment extends LazyFragment implements View.OnClickListener {

	private View view;
	private LinearLayout ll_no_liuyan,ll_add_more;
	private MyListView lv_agencies_liuyan;
	/**
	 * Replaced by a fresh list on each reload, so the adapter only sees the current one after Task
	 * hands it over through setList.
	 */
	private List<AgenciesLiuyanBean> list = new ArrayList<AgenciesLiuyanBean>();
	private AgenciesLiuyanAdapter adapter;
	private EditText et_liuyan;
	private Button btn_Publish;
	private CustomProgressDialog pro;
	/**
	 * Last text read from the input box; AddMessageTask sends this value, so onClick refreshes it
	 * right before starting the post.
	 */
	private String  description="";
	private Adoptions adoption;
	private String adoption_id;
	/**
	 * One-based page number appended to the GET address; reset to 1 on each reload and increased
	 * by the load-more footer.
	 */
	private int page = 1;
	private TextView tv_add_more,tv_adding;
	private boolean isPrepared;
	/**
	 * lazyLoad only fetches while this is true; the load-more click sets it again.
	 */
	private boolean ifload = true;

	/**
	 * Stores the adoption in the arguments under "value", where onCreateView reads it back;
	 * without arguments the views are never set up.
	 */
	public static AdoptionLiuyanFragment newInstance(Adoptions adoption){
		AdoptionLiuyanFragment fragment = new AdoptionLiuyanFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("value", adoption);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The inflated view is kept across calls, so a recreated view reuses it along with its
		// current state.
		if (view==null){
			view = inflater.inflate(R.layout.fragment_adoption_liuyan,null);
		}
		Bundle bundle = getArguments();
		// initView needs the adoption because it reads the adoption id first; with no arguments
		// the view is returned unbound.
		if (bundle!=null){
			adoption = (Adoptions) bundle.getSerializable("value");
			initView();
		}
		return view;
	}

	private void initView() {
		adoption_id = adoption.getAdoption_id();
		ll_no_liuyan = (LinearLayout) view.findViewById(R.id.ll_no_liuyan);
		lv_agencies_liuyan = (MyListView) view.findViewById(R.id.lv_agencies_liuyan);
		et_liuyan = (EditText) view.findViewById(R.id.et_liuyan);
		btn_Publish = (Button) view.findViewById(R.id.btn_Publish);
		btn_Publish.setOnClickListener(this);
		ll_add_more = (LinearLayout) view.findViewById(R.id.ll_add_more);
		ll_add_more.setOnClickListener(this);
		tv_add_more = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		tv_adding = (TextView) view.findViewById(R.id.tv_adding);
		adapter = new AgenciesLiuyanAdapter(getActivity(), list);
		lv_agencies_liuyan.setAdapter(adapter);
		// Setting isPrepared before calling lazyLoad lets the first fetch start here if the
		// fragment is already visible.
		isPrepared = true;
		lazyLoad();
		et_liuyan.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				description = et_liuyan.getText().toString();
				// The toast fires only when the text length is exactly 32; nothing here stops
				// longer text, so typing past 32 shows no further toast.
				if (description.length()==32) {
					ToastUtil.Toast(R.string.fragment_liuyan_over_limit);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


	}

	private void initProgress() {
		new CustomProgressDialog(getActivity());
		pro = CustomProgressDialog.createDialog(getActivity());
		pro.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_Publish:
				description = et_liuyan.getText().toString();
				// Empty text only shows a prompt; non-empty text either posts or, for a user who
				// is not logged in, opens MySetting with the new-task and clear-top flags instead.
				if (description.equals("")) {
					ToastUtil.Toast(R.string.fragment_agencies_liuyan_enter_message);
				}else if (!description.equals("")) {
					Intent intent = new Intent();
					if (MainApplication.getInstance().getIflogin()) {
						// The dialog has to exist before AddMessageTask runs, because its
						// onPostExecute dismisses pro.
						initProgress();
						new AddMessageTask().execute();
					}else {
						intent.setClass(getActivity(), MySetting.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				break;
			case R.id.ll_add_more:
				// The next page is fetched by Task and appended to the list rather than replacing
				// it; for example, after a first page of 20 comments a click asks for page 2 and
				// its rows join those 20.
				ifload = true;
				page++;
				tv_add_more.setText(getString(R.string.xlistview_header_hint_loading));
				new Task().execute();
				break;

		}

	}

	@Override
	protected void lazyLoad() {
		if (isPrepared && isVisible&&ifload) {
			// This check uses the size of the list before it is replaced below, so it reflects the
			// previous load; Task sets the footer again from the new page.
			if (list.size()<20){
				ll_add_more.setVisibility(View.GONE);
			}else {
				ll_add_more.setVisibility(View.VISIBLE);
				tv_add_more.setText(getString(R.string.xlistview_footer_hint_normal));
			}
			page = 1;
			list = new ArrayList<AgenciesLiuyanBean>();
			new Task().execute();
		}  

	}

	class Task extends AsyncTask<String, String,String>{

		@Override
		protected String doInBackground(String... params) {
			String data = Httpconection.HttpClientGet(
					getActivity(),
					Global.adoptionLiuyan + adoption_id
							+ "/" + page);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			tv_adding.setVisibility(View.GONE);
			// A null result or the literal "error" leaves the list and views untouched, apart from
			// hiding tv_adding.
			if (result!=null&&(!result.equals("error"))) {
				try {
					List<AgenciesLiuyanBean> listArr = new ArrayList<AgenciesLiuyanBean>();
					JSONObject object = new JSONObject(result);
					String success = object.getString("success");
					if (success.equals("true")) {
						// An absent comment list arrives as "null" or empty text: on page 1 this
						// shows the no-comments view, and on later pages it hides the footer
						// because nothing more came back.
						if (object.getString("comment").equals("null") || object.getString("comment").equals(null) || object.getString("comment").equals("")) {
							if (page == 1) {
								ll_no_liuyan.setVisibility(View.VISIBLE);
							}else {
								ll_add_more.setVisibility(View.GONE);
							}

						}else {
							ll_no_liuyan.setVisibility(View.GONE);
							JSONArray array = object.getJSONArray("comment");
							for (int i = 0; i < array.length(); i++) {
								JSONObject object2 = array.getJSONObject(i);
								AgenciesLiuyanBean bean = new AgenciesLiuyanBean();
								bean.setComment(object2.getString("comment"));
								bean.setCreated(object2.getString("created"));
								bean.setCustomer_id(object2.getString("customer_id"));
								bean.setCustomer(object2.getString("nickname"));
								listArr.add(bean);
							}
							// A full page of 20 keeps the footer so more can be requested; for
							// example, 20 rows show it and 7 rows hide it.
							if (listArr.size()<20){
								ll_add_more.setVisibility(View.GONE);
							}else {
								ll_add_more.setVisibility(View.VISIBLE);
							}
						}
						// Appending and then calling setList also points the adapter at the list
						// object created by lazyLoad or AddMessageTask.
						list.addAll(listArr);
						adapter.setList(list);
					} else if (success.equals("false")) {
						String Json = "";
						JSONArray js = object.getJSONArray("error"); // 得到json数组对象
						for (int i = 0; i < js.length(); i++) {
							Json = Json + js.getString(i) + "\n";
						}
						// The errors are joined with newlines and the final newline is cut off; an
						// empty error array shows no toast.
						if (Json.length() > 0) ToastUtil.ToastString(Json.substring(0,Json.length()-1));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}


	class  AddMessageTask extends AsyncTask<String, String, String>{
		/**
		 * Stays null if building the request or the call throws, which onPostExecute treats as no
		 * result.
		 */
		private String data;
		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject object= new JSONObject();
				object.put("comment", description);
				data = Httpconection.httpClient(
						getActivity(),
						Global.adoptionLiuyan + adoption_id, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before any check, so the dialog also closes when the post fails.
			pro.dismiss();
			if (result != null) {
				if (!result.equals("error")) {
					try {
						JSONObject object = new JSONObject(result);
						String success = object.getString("success");
						if (success.equals("true")) {
							String comment = object.getString("comment");
							// Only a comment value of "true" counts as posted; the thread then
							// reloads from page 1 into a new list and the input is cleared.
							if (success.equals("true")&&comment.equals("true")) {
								isPrepared = true;
								page = 1;
								list = new ArrayList<AgenciesLiuyanBean>();
								new Task().execute();
								et_liuyan.setText("");
								ToastUtil.Toast(R.string.success);
							}
						} else if (success.equals("false")) {
							String Json = "";
							// The error field may be an object, whose values are joined, or an
							// array of strings; both end in the same newline-joined toast.
							if (object.get("error") instanceof JSONObject){
								JSONObject js =   object.getJSONObject("error");
								Iterator keys = js.keys();
								while (keys.hasNext()) {
									String key = (String) keys.next();
									Json = Json + js.getString(key) + "\n";
								}
							}else if (object.get("error") instanceof JSONArray){
								JSONArray js = object.getJSONArray("error");
								for (int i = 0; i < js.length(); i++) {
									Json = Json + js.getString(i) + "\n";
								}
							}
							if (Json.length() > 0) ToastUtil.ToastString(Json.substring(0,Json.length()-1));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}




}
