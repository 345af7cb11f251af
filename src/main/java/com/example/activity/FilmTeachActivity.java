/*
 * Shows video-teaching categories as a pinned-header expandable list and opens the category whose
 * module matches the intent's "module" extra. onCreate picks the area from MainApplication.isPing
 * and starts FilmTeachCategory, which parses categories into categoryBeans. If one matches,
 * FilmTeach loads that category's videos into categorylistBeans and attaches them to the matching
 * bean before initView builds the adapter; with no match, initView runs straight after the
 * category load. The progress dialog stays up across both requests, and the no-data image appears
 * when the category request fails or returns nothing.
 */
package com.example.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.adapter.FilmTeachingAdapter;
import com.example.app.MainApplication;
import com.example.bean.FilmTeachCategoryBean;
import com.example.bean.FilmTeachCategoryListBean;
import com.example.http.Httpconection;
import com.example.view.CustomProgressDialog;
import com.example.view.PinnedHeaderExpandableListView;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilmTeachActivity extends SystemBlueFragmentActivity implements View.OnClickListener{
	private CustomProgressDialog pro;
	
	private PinnedHeaderExpandableListView my_list;
	/**
	 * Both lists are filled by the tasks on the UI thread and handed to FilmTeachingAdapter in
	 * initView, so they must be complete before initView runs.
	 */
	private List<FilmTeachCategoryBean> categoryBeans = new ArrayList<FilmTeachCategoryBean>();
	private List<FilmTeachCategoryListBean> categorylistBeans = new ArrayList<FilmTeachCategoryListBean>();
	private FilmTeachingAdapter adapter;
	private ImageView image;
	private LinearLayout ll_image;
	
	private int categoryStart = 0;
	private int teachStart = 0;
	
	private String module = "";
	private String area = "hk";
	private String category_id = null;
	/**
	 * Index in categoryBeans of the matched category; FilmTeach attaches its video list to the
	 * bean at this index.
	 */
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_teach);
		pro = new CustomProgressDialog(this);
		pro = CustomProgressDialog.createDialog(this);
		pro.show();
		findViewById(R.id.ll_fanhui).setOnClickListener(this);
		Intent intent = getIntent();
		module = intent.getStringExtra("module");
		my_list = (PinnedHeaderExpandableListView) findViewById(R.id.my_list);
		image = (ImageView) findViewById(me.shihao.library.R.id.image);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		Util.setImageLanguage(image, this, R.drawable.nodata_cn,
				R.drawable.nodata_en, R.drawable.nodata_hk);
		// Area code sent with the video request: "hk" when isPing reports true, otherwise "cn".
		if (MainApplication.getInstance().isPing()) {
			area = "hk";
		} else {
			area = "cn";
		}
		new FilmTeachCategory().execute();
	}
	
	class FilmTeachCategory extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			// Asks for up to 20 categories starting at offset categoryStart; onPostExecute treats
			// a null result or the literal "error" as failure.
			String json = Httpconection.HttpClientGet(FilmTeachActivity.this, Global.teachCategoryFilm+"?limit=20&start="+categoryStart);
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result == null || result.equals("error")){
				pro.dismiss();
				ll_image.setVisibility(View.VISIBLE);
			}else{
				try {
					JSONObject jb = new JSONObject(result);
					JSONArray array = jb.getJSONArray("category");
					List<FilmTeachCategoryBean> list = new ArrayList<FilmTeachCategoryBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						FilmTeachCategoryBean bean = new FilmTeachCategoryBean();
						bean.setCategory_id(object.getString("category_id"));
						bean.setName(object.getString("name"));
						bean.setModule(object.getString("module"));
						bean.setIcon(object.getString("icon"));
						list.add(bean);
					}
					// Parsed beans are appended, so anything already in categoryBeans is kept
					// ahead of them.
					categoryBeans.addAll(list);
					if(categoryBeans != null && categoryBeans.size() != 0){
						ll_image.setVisibility(View.GONE);
						// Scans every category, so if several share the intent's module the last
						// one wins: modules [a, b, a] with module a give position 2.
						for (int i = 0; i < categoryBeans.size(); i++) {
							if(module.equals(categoryBeans.get(i).getModule())){
								position = i;
								category_id = categoryBeans.get(i).getCategory_id();
							}
						}
						// Only a non-empty matched id triggers the video request; otherwise the
						// list is built with no videos attached.
						if(category_id != null && !category_id.equals("")){
							new FilmTeach().execute();
						}else{
							pro.dismiss();
							initView();
						}
					}else{
						pro.dismiss();
						ll_image.setVisibility(View.VISIBLE);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class FilmTeach extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			// Requests up to 20 videos of the matched category in the chosen area, passing
			// teachStart as the page parameter.
			String json = Httpconection.HttpClientGet(FilmTeachActivity.this, Global.teachFilm+"?area="+area+"&category_id="+category_id+"&limit=20&page="+teachStart);
			return json;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the result check so the dialog closes whether or not the request
			// succeeded.
			pro.dismiss();
			if(result != null && !result.equals("error")){
				try {
					JSONObject jb = new JSONObject(result);
					JSONArray array = jb.getJSONArray("video_teachings");
					List<FilmTeachCategoryListBean> list = new ArrayList<FilmTeachCategoryListBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						FilmTeachCategoryListBean bean = new FilmTeachCategoryListBean();
						bean.setVideo_teaching_id(object.getString("video_teaching_id"));
						bean.setDescription(object.getString("description"));
						bean.setModule(object.getString("module"));
						bean.setTitle(object.getString("title"));
						bean.setVideo_url(object.getString("video_url"));
						list.add(bean);
					}
					categorylistBeans.addAll(list);
					// The whole categorylistBeans list becomes the matched category's children
					// before initView hands the beans to the adapter.
					categoryBeans.get(position).setListBean(categorylistBeans);
					initView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	private void initView() {
		// The group row layout is inflated against my_list without attaching it, then used as the
		// list's pinned header.
		View v = getLayoutInflater().inflate(R.layout.activity_film_teach_group, my_list, false);
		my_list.setHeaderView(v);
		adapter = new FilmTeachingAdapter(this, categoryBeans, categorylistBeans, my_list,module,area);
		my_list.setAdapter(adapter);
		// Groups whose module matches the intent's are expanded and given click status 1 in the
		// adapter; every other group is collapsed.
		for (int i = 0; i < categoryBeans.size(); i++) {
			if(module.equals(categoryBeans.get(i).getModule())){
				my_list.expandGroup(i);
				adapter.setGroupClickStatus(i, 1);
			}else{
				my_list.collapseGroup(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fanhui:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}
}
