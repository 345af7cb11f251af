/*
 * Lists and posts comments for one organization, whose id comes from the host activity's intent.
 * Task fetches one page of comments for organization_id/page and appends them to list. It shows
 * the empty-state row on page 1, or hides the load-more row when fewer than 20 items arrive. The
 * load-more row increments page and runs Task again. Posting requires a logged-in user:
 * AddMessageTask sends the text, and on success it resets page to 1 and list to a new empty list
 * before fetching again. Both tasks show server error messages as a newline-joined toast.
 */
package com.brivoRa.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.adapter.AgenciesLiuyanAdapter;
import com.brivoRa.bean.AgenciesLiuyanBean;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.main.activity.MySetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言
 *
 */
public class AgenciesLiuyanFragment extends Fragment implements View.OnClickListener{

	private View view;
	private ListView lv_agencies_liuyan;
	private AgenciesLiuyanAdapter adapter;
	/**
	 * Reassigned in onCreateView and after a post, so every change reaches the adapter through
	 * setList in Task.
	 */
	private List<AgenciesLiuyanBean> list = new ArrayList<>();
	private LinearLayout ll_no_liuyan;
	private EditText et_liuyan;
	/**
	 * Latest input text. The watcher and onClick write it, and AddMessageTask reads it on its
	 * background thread.
	 */
	private String description="";
	private Button btn_Publish;
	/**
	 * 捐献机构的id
	 */
	private String organization_id;
	private CustomProgressDialog pro;
	private LinearLayout ll_add_more;
	private TextView tv_add_more,tv_adding;
	private boolean isPrepared = true;
	private boolean ifload = true;
	/**
	 * One-based page number appended to the request URL. Load more increments it and a successful
	 * post resets it to 1.
	 */
	private int page = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		//设置adjustResize
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		view = inflater.inflate(R.layout.fragment_agencies_liuyan, null);
		organization_id = getActivity().getIntent().getStringExtra("organization_id");
		lv_agencies_liuyan = (ListView) view.findViewById(R.id.lv_agencies_liuyan);
		ll_no_liuyan = (LinearLayout) view.findViewById(R.id.ll_no_liuyan);
		et_liuyan = (EditText) view.findViewById(R.id.et_liuyan);
		
		btn_Publish = (Button) view.findViewById(R.id.btn_Publish);
		btn_Publish.setOnClickListener(this);
		
		ll_add_more = (LinearLayout) view.findViewById(R.id.ll_add_more);
		ll_add_more.setOnClickListener(this);
		tv_add_more = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		tv_adding = (TextView) view.findViewById(R.id.tv_adding);
		// A new list and adapter are made on each onCreateView, then the first page is fetched at
		// once.
		list = new ArrayList<>();
		adapter = new AgenciesLiuyanAdapter(getActivity(), list);
		lv_agencies_liuyan.setAdapter(adapter);
		new Task().execute();
		
		et_liuyan.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				description = et_liuyan.getText().toString();
				// Warns only when the length is exactly 32, so text that grows past 32 or is
				// pasted in longer gives no further warning.
				if(description.length() == 32){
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
		return view;
	}
	
	/**
	 * 初始化进度条
	 */
	private void initProgress(){
		new CustomProgressDialog(getActivity());
		// createDialog supplies the dialog that AddMessageTask dismisses, so initProgress has to
		// run before that task starts.
		pro = CustomProgressDialog.createDialog(getActivity());
		pro.show();
	}
	
	
	/**
	 * 发布留言或加载更多
	 *
	 */
	 @Override
     public void onClick(View view) {
     	switch (view.getId()) {
		case R.id.btn_Publish:
			description = et_liuyan.getText().toString();
			// Only an empty string is rejected; text made only of spaces is still sent.
			if(description.equals("")){
				ToastUtil.Toast(R.string.fragment_agencies_liuyan_enter_message);
				return ;
			}
			Intent intent = new Intent();
			// Logged-out users are sent to MySetting with NEW_TASK and CLEAR_TOP, and the typed
			// text stays in the field.
			if(MainApplication.getInstance().getIflogin()){
				initProgress();
				new AddMessageTask().execute();
			}else{
				intent.setClass(getActivity(), MySetting.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		
		case R.id.ll_add_more:
			// page is incremented before the request, so the URL asks for the next page.
			page ++;
			tv_add_more.setText(getString(R.string.xlistview_header_hint_loading));
			new Task().execute();
			break;
		default:
		break;
     	}
     }
	 
	 
	 /**
	    * 加载留言列表
	    */
	   class Task extends AsyncTask<String, String, String>{
			@Override
			protected String doInBackground(String... params) {
				// For example, organization 7 on page 2 requests Global.agenciesLiuyan + "7/2".
				String id = organization_id+"/"+page;
				String data = Httpconection.HttpClientGet(getActivity(),Global.agenciesLiuyan+id);
				return data;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				tv_adding.setVisibility(View.GONE);
				// A null result or the literal "error" counts as a failed request, and only a
				// network toast is shown.
				if (result != null && !result.equals("error")) {
					try {
						List<AgenciesLiuyanBean> listArr = new ArrayList<>();
						JSONObject object = new JSONObject(result);
						String success = object.getString("success");
						if(success.equals("true")){
							// A result is empty when total is "0" or comment is empty or "null".
							// Page 1 then shows the no-comment row, and later pages hide load
							// more.
							if(object.getString("total").equals("0") || object.getString("comment").equals("null") || object.getString("comment").equals(null) || object.getString("comment").equals("")){
								if(page == 1){
									ll_no_liuyan.setVisibility(View.VISIBLE);
								}else{
									ll_add_more.setVisibility(View.GONE);
								}
							}else {
								ll_no_liuyan.setVisibility(View.GONE);
								JSONArray array = object.getJSONArray("comment");
								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.getJSONObject(i);
									AgenciesLiuyanBean bean = new AgenciesLiuyanBean();
									bean.setComment(item.getString("comment"));
									bean.setComment_id(item.getString("comment_id"));
									bean.setCreated(item.getString("created"));
									bean.setCustomer_id(item.getString("customer_id"));
									bean.setOrganization_id(item.getString("organization_id"));
									bean.setCustomer(item.getString("customer"));
									listArr.add(bean);
								}
								// A page with fewer than 20 items is taken as the last one and
								// hides load more. Exactly 20 keeps it visible, even if the next
								// page turns out empty.
								if(listArr.size()<20){
									ll_add_more.setVisibility(View.GONE);
								}else{
									ll_add_more.setVisibility(View.VISIBLE);
								}
							}
							
							// Runs on every success result; on an empty result listArr has nothing
							// in it, so setList only redraws the existing items.
							list.addAll(listArr);
							adapter.setList(list);
							
						}else if(success.equals("false")){
							// Each error value becomes one line, and the trailing newline is cut
							// off before the toast. For example, {a:"x", b:"y"} shows "x", a
							// newline, then "y".
							JSONObject js = object.getJSONObject("error");
							String Json = "";
							Iterator<?> it = js.keys();
							while (it.hasNext()) {
								String key = (String) it.next();
								Json += js.getString(key)+"\n";
							}
							ToastUtil.ToastString(Json.substring(0, Json.length()-1));
						}
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					ToastUtil.NetworkToast(0);
				}
			}
		}
		/**
		 * 发布留言，添加留言
		 *
		 */
	    class AddMessageTask extends AsyncTask<String, String, String>{
	    	/**
	    	 * Stays null when building or sending the request throws, and onPostExecute then
	    	 * treats that as a network failure.
	    	 */
	    	private String data;
			@Override
			protected String doInBackground(String... params) {
				try {
					JSONObject object = new JSONObject();
					object.put("comment", description);
					// Posts {"comment": description} to the organization's comment URL, with no
					// page suffix.
					data = Httpconection.httpClient(getActivity(),Global.agenciesLiuyan+organization_id,object);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Dismisses the dialog from initProgress; onClick always creates it before
				// starting this task.
				pro.dismiss();
				if (result != null && !result.equals("error")) {
					try {
						JSONObject object = new JSONObject(result);
						String success = object.getString("success");
						if(success.equals("true")){
							// Only a comment value of "true" counts as posted. Any other value
							// under success "true" shows nothing at all.
							if(object.getString("comment").equals("true")){
								//成功后重新加载评论信息
								isPrepared = true;
								page = 1;
								// A new empty list replaces the old one so the fetched page 1 is
								// not appended to stale items. Task's setList then hands it to the
								// adapter.
								list = new ArrayList<AgenciesLiuyanBean>();
								new Task().execute();
								et_liuyan.setText("");
								ToastUtil.Toast(R.string.success);
							}
						}else {
							String Json="";
							// error may be an object or an array, and both become newline-joined
							// text. The toast is skipped when no text was collected.
							if(object.get("error") instanceof JSONObject){
								JSONObject js = object.getJSONObject("error");
								Iterator<?> it = js.keys();
								while (it.hasNext()) {
									String key = (String) it.next();
									Json += js.getString(key)+"\n";
								}
							}else if(object.get("error") instanceof JSONArray){
								JSONArray js = object.getJSONArray("error");
								for (int j = 0; j < js.length(); j++) {
									Json += js.getString(j) +"\n";
								}
							}
							
							if(Json.length() > 0){
								ToastUtil.ToastString(Json.substring(0, Json.length()-1));
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					ToastUtil.NetworkToast(0);
				}
			}
		}
}
