/*
 * Lets the user pick a pet breed for the category id passed in the intent, and returns the choice
 * to the calling screen. initView takes the breed list for that id from MainApplication's map, or
 * starts BreedAsyncTask to fetch it, which stores the result in that map. Typing in the search box
 * filters Breedlist into Breedlist_1. A tap on a row returns that entry's name and id with result
 * code 11111.
 */
package com.syrilio.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.SearchBreedBean;
import com.example.http.Httpconection;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;
import com.syrilio.adapter.SearchBreedAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBreedActrivity extends SystemBlueFragmentActivity implements View.OnClickListener{

	/**
	 * Every breed of the category, the source for each filter pass.
	 */
	private List<SearchBreedBean> Breedlist;
	/**
	 * The entries the adapter currently shows; row positions in the click listener index into this
	 * list, so it must be kept in step with each adapter.setList call.
	 */
	private List<SearchBreedBean> Breedlist_1=new ArrayList<SearchBreedBean>();
	private SearchBreedAdapter adapter;
	private String pet_category_id;
	private LinearLayout layout_fanhui;
	private Map<String, List<SearchBreedBean>> Alllist;
	private ListView lv_search_breed;
	private EditText et_putword;
	private TextView tv_base_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_breed);
		setColorAdopt();
		pet_category_id = getIntent().getStringExtra("pet_category_id");
		initView();
		LV_onClick();
	}
	private void LV_onClick() {
		lv_search_breed.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from Breedlist_1 and not Breedlist, because after filtering the row
				// position refers to the filtered list.
				String petName =  Breedlist_1.get(position).getName();
				String petId =Breedlist_1.get(position).getPet_breed_id();
				Intent intent = new Intent();
				intent.putExtra("petName", petName);
				intent.putExtra("petId", petId);
				// Sends back the breed's name and id as the extras petName and petId with result
				// code 11111, then closes.
				setResult(11111, intent);
				finish();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_fanhui:
			finish();
			break;

		default:
			break;
		}
		
	}

	private void initView() {
		Alllist = new HashMap<String, List<SearchBreedBean>>();
		Alllist = MainApplication.getInstance().getPetBreedlist();
		Breedlist = new ArrayList<SearchBreedBean>();
		layout_fanhui = (LinearLayout) findViewById(R.id.layout_fanhui);
		tv_base_title = (TextView) findViewById(R.id.tv_base_title);
		tv_base_title.setText(getResources().getString(R.string.search_breed_title));
		layout_fanhui.setOnClickListener(this);
		// If the category's list is already in the map, no request is made.
		if (Alllist.get(pet_category_id)!=null) {
			Breedlist = Alllist.get(pet_category_id);
			Breedlist_1=Breedlist;
		}else{
			new BreedAsyncTask().execute();
		}
		lv_search_breed = (ListView) findViewById(R.id.lv_search_breed);
		// When the fetch is still pending, the adapter starts with an empty list. onPostExecute
		// runs on the UI thread only after onCreate returns, so the adapter is set up by the time
		// it calls setList.
		adapter = new SearchBreedAdapter(getApplication(), Breedlist);
		lv_search_breed.setAdapter(adapter);
		et_putword = (EditText) findViewById(R.id.et_putword);
		et_putword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rebuilds the filtered list from the full list on every change using
				// case-sensitive contains. "Ter" keeps "Terrier" but "ter" does not, and an empty
				// box matches every name.
				Breedlist_1 = new ArrayList<SearchBreedBean>();
				for (int i = 0; i < Breedlist.size(); i++) {
					if (Breedlist.get(i).getName().contains(s)) {
						Breedlist_1.add(Breedlist.get(i));
					}
				}
				adapter.setList(Breedlist_1);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 品种请求
	 */
	class BreedAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// The category id is appended straight onto Global.breed to form the URL.
			String data = Httpconection.HttpClientGet(SearchBreedActrivity.this, Global.breed + pet_category_id);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && !result.equals("error")) {
				try {
					Breedlist = new ArrayList<SearchBreedBean>();
					JSONObject object = new JSONObject(result);
					// Only a "success" value of "true" fills the list; any other value leaves the
					// screen as it is, without a toast.
					if (object.getString("success").equals("true")) {
						JSONArray array = object.getJSONArray("pet_breeds");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object2 = array.getJSONObject(i);
							SearchBreedBean bean = new SearchBreedBean();
							bean.setName(object2.getString("name"));
							bean.setPet_breed_id(object2.getString("pet_breed_id"));
							Breedlist.add(bean);
						}
						// Both lists point to the fetched list, so a tap before any typing indexes
						// what the adapter shows.
						Breedlist_1=Breedlist;
						adapter.setList(Breedlist);
						// Stores the list in the map under the category id, so a lookup with the
						// same id through this map finds it without a request.
						Alllist.put(pet_category_id, Breedlist);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.NetworkToast(0);
			}
		}
	}

	
}
