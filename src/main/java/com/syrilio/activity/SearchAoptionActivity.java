/*
 * Lets the user choose one value in each of six search filter groups (age, pet category, fee, sex,
 * adoption status, sterilization), plus free text, and opens SearchResultActivity with those
 * choices as intent extras. The option lists come from a cache held by MainApplication; when any
 * is missing or empty, GetAllAsyncTask fetches all six from the server, parses them into Filter
 * lists, writes them back to the cache and refreshes the grids. Each group has a list of options,
 * a BaseAdapter that draws it in a GridView, a map from position to selected flag, and a string
 * holding the chosen option's id. Tapping an item or pressing reset rewrites the map and the
 * string, then notifies the adapter so the highlight moves.
 */
package com.syrilio.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Filter;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class SearchAoptionActivity extends SystemBlueFragmentActivity implements
		View.OnClickListener {
	/**
	 * Option lists, one per filter group; onCreate and GetAllAsyncTask replace these references,
	 * and the adapters always read the current field, so a new list shows after the next
	 * notifyDataSetChanged.
	 */
	private List<Filter> agelist = new ArrayList<Filter>();
	private List<Filter> categorylist = new ArrayList<Filter>();
	private List<Filter> feelist = new ArrayList<Filter>();
	private List<Filter> sexlist = new ArrayList<Filter>();
	private List<Filter> statuslist = new ArrayList<Filter>();
	private List<Filter> sterilizationlist = new ArrayList<Filter>();
	private AgeAdapter ageadapter;
	private CategoryAdapter categoryadapter;
	private FeeAdapter feeadapter;
	private SexAdapter sexadapter;
	private StatusAdapter statusadapter;
	private SterilizationAdapter sterilizationadapter;
	private EditText et_adoption_search;
	/**
	 * Chosen option ids sent as extras on search. Each starts empty and is set only by an item tap
	 * or by reset, so highlighting item 0 does not by itself change it.
	 */
	private String pet_category_id = "";
	private String sex = "";
	private String sterilization = "";
	private String price = "";
	private String adopted = "";
	private String age = "";
	private String q = "";
	/**
	 * Selection state per group, keyed by list position. Exactly one entry is true after any tap,
	 * reset or load, and getView unboxes the entry for its position, so every position must have
	 * an entry before the grid draws it.
	 */
	private Map<Integer, Boolean> categorymaps = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> sexmaps = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> feemaps = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> agemaps = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> statusmaps = new HashMap<Integer, Boolean>();
	private Map<Integer, Boolean> sterilizationmaps = new HashMap<Integer, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_aoption);
		setColorAdopt();
		findViewById(R.id.layout_search_fh).setOnClickListener(this);
		findViewById(R.id.img_search).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		MainApplication.getInstance().addActivity(this);
		findViewById(R.id.tv_adoption_reset).setOnClickListener(this);
		et_adoption_search = (EditText) findViewById(R.id.et_adoption_search);
		GridView grid_age = (GridView) findViewById(R.id.grid_age);
		GridView grid_category = (GridView) findViewById(R.id.grid_category);
		GridView grid_fee = (GridView) findViewById(R.id.grid_fee);
		GridView grid_sex = (GridView) findViewById(R.id.grid_sex);
		GridView grid_status = (GridView) findViewById(R.id.grid_status);
		GridView grid_sterilization = (GridView) findViewById(R.id.grid_sterilization);
		// Single-choice selection: stores the tapped option's id, then marks only that position
		// true. Example: tapping position 2 of four ages gives {0:false, 1:false, 2:true,
		// 3:false}.
		grid_age.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				age = agelist.get(position).getId();
				for (int i = 0; i < agelist.size(); i++) {
					if (i == position) {
						agemaps.put(i, true);
					} else {
						agemaps.put(i, false);
					}
				}
				ageadapter.notifyDataSetChanged();
			}
		});
		// Same single-choice pattern as the age grid, writing pet_category_id and categorymaps.
		grid_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pet_category_id = categorylist.get(position).getId();
				for (int i = 0; i < categorylist.size(); i++) {
					if (i == position) {
						categorymaps.put(i, true);
					} else {
						categorymaps.put(i, false);
					}
				}
				categoryadapter.notifyDataSetChanged();
			}
		});
		// Same single-choice pattern, writing price and feemaps.
		grid_fee.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				price = feelist.get(position).getId();
				for (int i = 0; i < feelist.size(); i++) {
					if (i == position) {
						feemaps.put(i, true);
					} else {
						feemaps.put(i, false);
					}
				}
				feeadapter.notifyDataSetChanged();
			}
		});
		// Same single-choice pattern, writing sex and sexmaps.
		grid_sex.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sex = sexlist.get(position).getId();
				for (int i = 0; i < sexlist.size(); i++) {
					if (i == position) {
						sexmaps.put(i, true);
					} else {
						sexmaps.put(i, false);
					}
				}
				sexadapter.notifyDataSetChanged();
			}
		});
		// Same single-choice pattern, writing adopted and statusmaps.
		grid_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adopted = statuslist.get(position).getId();
				for (int i = 0; i < statuslist.size(); i++) {
					if (i == position) {
						statusmaps.put(i, true);
					} else {
						statusmaps.put(i, false);
					}
				}
				statusadapter.notifyDataSetChanged();
			}
		});
		// Same single-choice pattern, writing sterilization and sterilizationmaps.
		grid_sterilization.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sterilization = sterilizationlist.get(position).getId();
				for (int i = 0; i < sterilizationlist.size(); i++) {
					if (i == position) {
						sterilizationmaps.put(i, true);
					} else {
						sterilizationmaps.put(i, false);
					}
				}
				sterilizationadapter.notifyDataSetChanged();
			}
		});
		// The adapters exist before the cached lists are read, and the listeners above only reach
		// them at tap time, so this order is enough for both.
		categoryadapter = new CategoryAdapter();
		sexadapter = new SexAdapter();
		ageadapter = new AgeAdapter();
		statusadapter = new StatusAdapter();
		sterilizationadapter = new SterilizationAdapter();
		feeadapter = new FeeAdapter();
		// Reads the cached lists from the application object; these references replace the empty
		// lists the fields were created with.
		agelist = MainApplication.getInstance().getAgelist();
		categorylist = MainApplication.getInstance().getCategorylist();
		feelist = MainApplication.getInstance().getFeelist();
		sexlist = MainApplication.getInstance().getSexlist();
		statuslist = MainApplication.getInstance().getStatuslist();
		sterilizationlist = MainApplication.getInstance()
				.getSterilizationlist();
		// The network request runs when any one of the six cached lists is missing or empty, and
		// it reloads all six. Until then the grids show whatever cached data is present.
		if (agelist == null || agelist.size() == 0 || categorylist == null
				|| categorylist.size() == 0 || feelist == null
				|| feelist.size() == 0 || sexlist == null || sexlist.size() == 0
				|| statuslist == null || statuslist.size() == 0
				|| sterilizationlist == null || sterilizationlist.size() == 0) {
			new GetAllAsyncTask().execute();
		}
		{
			// Marks the first option of each group as highlighted for whatever lists are present
			// now. If the request started above finishes, onPostExecute repeats this for the new
			// lists.
			for (int i = 0; i < agelist.size(); i++) {
				if (i == 0) {
					agemaps.put(i, true);
				} else {
					agemaps.put(i, false);
				}
			}
			ageadapter.notifyDataSetChanged();
			for (int i = 0; i < categorylist.size(); i++) {
				if (i == 0) {
					categorymaps.put(i, true);
				} else {
					categorymaps.put(i, false);
				}
			}
			categoryadapter.notifyDataSetChanged();
			for (int i = 0; i < feelist.size(); i++) {
				if (i == 0) {
					feemaps.put(i, true);
				} else {
					feemaps.put(i, false);
				}
			}
			feeadapter.notifyDataSetChanged();
			for (int i = 0; i < sexlist.size(); i++) {
				if (i == 0) {
					sexmaps.put(i, true);
				} else {
					sexmaps.put(i, false);
				}
			}
			sexadapter.notifyDataSetChanged();
			for (int i = 0; i < statuslist.size(); i++) {
				if (i == 0) {
					statusmaps.put(i, true);
				} else {
					statusmaps.put(i, false);
				}
			}
			statusadapter.notifyDataSetChanged();
			for (int i = 0; i < sterilizationlist.size(); i++) {
				if (i == 0) {
					sterilizationmaps.put(i, true);
				} else {
					sterilizationmaps.put(i, false);
				}
			}
			sterilizationadapter.notifyDataSetChanged();
		}
		// Adapters are attached only after every map has an entry for each position, so the first
		// getView call finds a flag to read.
		grid_category.setAdapter(categoryadapter);
		grid_age.setAdapter(ageadapter);
		grid_fee.setAdapter(feeadapter);
		grid_sex.setAdapter(sexadapter);
		grid_status.setAdapter(statusadapter);
		grid_sterilization.setAdapter(sterilizationadapter);
	}

	/**
	 * Shows agelist as text cells, colouring the selected cell with the adoption title colour and
	 * the rest with the normal text colour.
	 */
	public class AgeAdapter extends BaseAdapter {

		ViewHolder mHolder;

		@Override
		public int getCount() {
			return agelist.size();
		}

		@Override
		public Object getItem(int position) {
			return agelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated only when there is no recycled view; the ViewHolder in the
			// tag saves the findViewById lookup on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchAoptionActivity.this)
						.inflate(R.layout.text_list, null);
				mHolder = new ViewHolder();
				mHolder.mtv = (TextView) convertView
						.findViewById(R.id.tv_text_list);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mtv.setText(agelist.get(position).getName());
			// The colour follows agemaps, so the highlight changes only after the map is rewritten
			// and notifyDataSetChanged is called.
			if (agemaps.get(position)) {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.bg_adoption_title));
			} else {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView mtv;
		}

	}

	/**
	 * Same cell layout and highlight rule as AgeAdapter, reading categorylist and categorymaps.
	 */
	public class CategoryAdapter extends BaseAdapter {

		ViewHolder mHolder;

		@Override
		public int getCount() {
			return categorylist.size();
		}

		@Override
		public Object getItem(int position) {
			return categorylist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchAoptionActivity.this)
						.inflate(R.layout.text_list, null);
				mHolder = new ViewHolder();
				mHolder.mtv = (TextView) convertView
						.findViewById(R.id.tv_text_list);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mtv.setText(categorylist.get(position).getName());
			if (categorymaps.get(position)) {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.bg_adoption_title));
			} else {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView mtv;
		}

	}

	/**
	 * Same cell layout and highlight rule as AgeAdapter, reading feelist and feemaps.
	 */
	public class FeeAdapter extends BaseAdapter {
		ViewHolder mHolder;

		@Override
		public int getCount() {
			return feelist.size();
		}

		@Override
		public Object getItem(int position) {
			return feelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchAoptionActivity.this)
						.inflate(R.layout.text_list, null);
				mHolder = new ViewHolder();
				mHolder.mtv = (TextView) convertView
						.findViewById(R.id.tv_text_list);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mtv.setText(feelist.get(position).getName());
			if (feemaps.get(position)) {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.bg_adoption_title));
			} else {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView mtv;
		}
	}

	/**
	 * Same cell layout and highlight rule as AgeAdapter, reading sexlist and sexmaps.
	 */
	public class SexAdapter extends BaseAdapter {
		ViewHolder mHolder;

		@Override
		public int getCount() {
			return sexlist.size();
		}

		@Override
		public Object getItem(int position) {
			return sexlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchAoptionActivity.this)
						.inflate(R.layout.text_list, null);
				mHolder = new ViewHolder();
				mHolder.mtv = (TextView) convertView
						.findViewById(R.id.tv_text_list);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mtv.setText(sexlist.get(position).getName());
			if (sexmaps.get(position)) {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.bg_adoption_title));
			} else {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView mtv;
		}
	}

	/**
	 * Same cell layout and highlight rule as AgeAdapter, reading statuslist and statusmaps.
	 */
	public class StatusAdapter extends BaseAdapter {
		ViewHolder mHolder;

		@Override
		public int getCount() {
			return statuslist.size();
		}

		@Override
		public Object getItem(int position) {
			return statuslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchAoptionActivity.this)
						.inflate(R.layout.text_list, null);
				mHolder = new ViewHolder();
				mHolder.mtv = (TextView) convertView
						.findViewById(R.id.tv_text_list);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mtv.setText(statuslist.get(position).getName());
			if (statusmaps.get(position)) {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.bg_adoption_title));
			} else {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView mtv;
		}
	}

	/**
	 * Same cell layout and highlight rule as AgeAdapter, reading sterilizationlist and
	 * sterilizationmaps.
	 */
	public class SterilizationAdapter extends BaseAdapter {
		ViewHolder mHolder;

		@Override
		public int getCount() {
			return sterilizationlist.size();
		}

		@Override
		public Object getItem(int position) {
			return sterilizationlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchAoptionActivity.this)
						.inflate(R.layout.text_list, null);
				mHolder = new ViewHolder();
				mHolder.mtv = (TextView) convertView
						.findViewById(R.id.tv_text_list);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			mHolder.mtv.setText(sterilizationlist.get(position).getName());
			if (sterilizationmaps.get(position)) {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.bg_adoption_title));
			} else {
				mHolder.mtv.setTextColor(getResources().getColor(
						R.color.text_color));
			}
			return convertView;
		}

		private class ViewHolder {
			TextView mtv;
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is built up front; only the two search branches fill and start it.
		Intent intent = new Intent();
		switch (v.getId()) {

		// Reset moves every group back to its first option. Each list is null-checked and the id
		// is read only when the list is non-empty, so an empty group keeps its previous id string.
		case R.id.tv_adoption_reset:
			if (agelist != null) {
				for (int i = 0; i < agelist.size(); i++) {
					if (i == 0) {
						agemaps.put(i, true);
					} else {
						agemaps.put(i, false);
					}
				}
				// Unlike onCreate, reset also copies the first option's id into the filter string,
				// so a search after reset sends item 0's id instead of an empty value.
				if (agelist.size() > 0) {
					age = agelist.get(0).getId();
				}
				ageadapter.notifyDataSetChanged();
			}
			if (sterilizationlist != null) {
				for (int i = 0; i < sterilizationlist.size(); i++) {
					if (i == 0) {
						sterilizationmaps.put(i, true);
					} else {
						sterilizationmaps.put(i, false);
					}
				}
				if (sterilizationlist.size() > 0) {
					sterilization = sterilizationlist.get(0).getId();
				}
				sterilizationadapter.notifyDataSetChanged();
			}
			if (sexlist != null) {
				for (int i = 0; i < sexlist.size(); i++) {
					if (i == 0) {
						sexmaps.put(i, true);
					} else {
						sexmaps.put(i, false);
					}
				}
				if (sexlist.size() > 0) {
					sex = sexlist.get(0).getId();
				}
				sexadapter.notifyDataSetChanged();
			}
			if (feelist != null) {
				for (int i = 0; i < feelist.size(); i++) {
					if (i == 0) {
						feemaps.put(i, true);
					} else {
						feemaps.put(i, false);
					}
				}
				if (feelist.size() > 0) {
					price = feelist.get(0).getId();
				}
				feeadapter.notifyDataSetChanged();
			}
			if (statuslist != null) {
				for (int i = 0; i < statuslist.size(); i++) {
					if (i == 0) {
						statusmaps.put(i, true);
					} else {
						statusmaps.put(i, false);
					}
				}
				if (statuslist.size() > 0) {
					adopted = statuslist.get(0).getId();
				}
				statusadapter.notifyDataSetChanged();
			}
			if (categorylist != null) {
				for (int i = 0; i < categorylist.size(); i++) {
					if (i == 0) {
						categorymaps.put(i, true);
					} else {
						categorymaps.put(i, false);
					}
				}
				if (categorylist.size() > 0) {
					pet_category_id = categorylist.get(0).getId();
				}
				categoryadapter.notifyDataSetChanged();
			}
			break;
		// The back area closes this screen without starting a search.
		case R.id.layout_search_fh:
			finish();
			break;
		// The icon and the text button send the same seven extras: the trimmed query plus the six
		// chosen ids, and an empty string stands for any group not yet chosen.
		case R.id.img_search:
			q = et_adoption_search.getText().toString().trim();
			intent.setClass(SearchAoptionActivity.this,
					SearchResultActivity.class);
			intent.putExtra("q", q);
			intent.putExtra("sex", sex);
			intent.putExtra("age", age);
			intent.putExtra("price", price);
			intent.putExtra("adopted", adopted);
			intent.putExtra("sterilization", sterilization);
			intent.putExtra("pet_category_id", pet_category_id);
			startActivity(intent);
			break;
		// Identical to the img_search branch.
		case R.id.tv_search:
			q = et_adoption_search.getText().toString().trim();
			intent.setClass(SearchAoptionActivity.this,
					SearchResultActivity.class);
			intent.putExtra("q", q);
			intent.putExtra("sex", sex);
			intent.putExtra("age", age);
			intent.putExtra("price", price);
			intent.putExtra("adopted", adopted);
			intent.putExtra("sterilization", sterilization);
			intent.putExtra("pet_category_id", pet_category_id);
			startActivity(intent);
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry that onCreate added to the application's activity list.
		MainApplication.getInstance().removeActivity(this);
	}

	/**
	 * Fetches all filter option groups in one request and rebuilds the six lists, maps and cached
	 * copies on the main thread.
	 */
	class GetAllAsyncTask extends AsyncTask<String, String, String> {
		String data;

		@Override
		protected String doInBackground(String... params) {
			try {
				// The request body is an empty JSON object; the result string, or null when the
				// call throws, is kept in data and returned.
				JSONObject obj = new JSONObject();
				data = Httpconection.httpClient(SearchAoptionActivity.this,
						Global.sreach, obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String list) {
			super.onPostExecute(list);
			// A null result or the literal "error" counts as failure and leaves the current lists,
			// maps and cache untouched.
			if (list != null && !list.equals("error")) {
				// The fields are pointed at fresh empty lists before parsing. If success is not
				// "true" or parsing throws, the grids stay on these empty or partly filled lists
				// while the maps may still hold entries from before.
				agelist = new ArrayList<Filter>();
				statuslist = new ArrayList<Filter>();
				categorylist = new ArrayList<Filter>();
				feelist = new ArrayList<Filter>();
				sexlist = new ArrayList<Filter>();
				sterilizationlist = new ArrayList<Filter>();
				try {
					JSONObject jsonobject = new JSONObject(list);
					// Each group below is a JSON object whose keys become Filter ids and whose
					// string values become display names. The items appear in the order keys()
					// returns, and that order decides which option is the default at index 0.
					if (jsonobject.getString("success").equals("true")) {
						JSONObject option = jsonobject
								.getJSONObject("filter_age_value_options");
						Iterator it = option.keys();
						while (it.hasNext()) {
							Filter filter = new Filter();
							String key = (String) it.next();
							String value = option.getString(key);
							filter.setId(key);
							filter.setName(value);
							agelist.add(filter);
						}
						// Rebuilds the selection map so only index 0 is highlighted, matching the
						// new list length before the adapter redraws.
						for (int i = 0; i < agelist.size(); i++) {
							if (i == 0) {
								agemaps.put(i, true);
							} else {
								agemaps.put(i, false);
							}
						}
						ageadapter.notifyDataSetChanged();
						// Stores the parsed list in the application cache, so a later opening of
						// this screen skips the request once all six are non-empty.
						MainApplication.getInstance().setAgelist(agelist);
						JSONObject option2 = jsonobject
								.getJSONObject("filter_adopted_value_options");
						// Status options are parsed with the same key to id, value to name mapping
						// and then cached.
						Iterator it2 = option2.keys();
						while (it2.hasNext()) {
							Filter filter = new Filter();
							String key = (String) it2.next();
							String value = option2.getString(key);
							filter.setId(key);
							filter.setName(value);
							statuslist.add(filter);
						}
						for (int i = 0; i < statuslist.size(); i++) {
							if (i == 0) {
								statusmaps.put(i, true);
							} else {
								statusmaps.put(i, false);
							}
						}
						statusadapter.notifyDataSetChanged();
						MainApplication.getInstance().setStatuslist(statuslist);
						// Category options come next. If this key is missing, getJSONObject throws
						// and every later group stays empty and uncached.
						JSONObject option3 = jsonobject
								.getJSONObject("filter_pet_category_value_options");
						Iterator it3 = option3.keys();
						while (it3.hasNext()) {
							Filter filter = new Filter();
							String key = (String) it3.next();
							String value = option3.getString(key);
							filter.setId(key);
							filter.setName(value);
							categorylist.add(filter);
						}
						for (int i = 0; i < categorylist.size(); i++) {
							if (i == 0) {
								categorymaps.put(i, true);
							} else {
								categorymaps.put(i, false);
							}
						}
						categoryadapter.notifyDataSetChanged();
						MainApplication.getInstance().setCategorylist(
								categorylist);
						// Price options become feelist, which is sent as the price extra.
						JSONObject option4 = jsonobject
								.getJSONObject("filter_price_value_options");
						Iterator it4 = option4.keys();
						while (it4.hasNext()) {
							Filter filter = new Filter();
							String key = (String) it4.next();
							String value = option4.getString(key);
							filter.setId(key);
							filter.setName(value);
							feelist.add(filter);
						}
						for (int i = 0; i < feelist.size(); i++) {
							if (i == 0) {
								feemaps.put(i, true);
							} else {
								feemaps.put(i, false);
							}
						}
						feeadapter.notifyDataSetChanged();
						MainApplication.getInstance().setFeelist(feelist);
						// Sex options are parsed and cached the same way.
						JSONObject option5 = jsonobject
								.getJSONObject("filter_sex_value_options");
						Iterator it5 = option5.keys();
						while (it5.hasNext()) {
							Filter filter = new Filter();
							String key = (String) it5.next();
							String value = option5.getString(key);
							filter.setId(key);
							filter.setName(value);
							sexlist.add(filter);
						}
						for (int i = 0; i < sexlist.size(); i++) {
							if (i == 0) {
								sexmaps.put(i, true);
							} else {
								sexmaps.put(i, false);
							}
						}
						sexadapter.notifyDataSetChanged();
						MainApplication.getInstance().setSexlist(sexlist);
						// Sterilization options are the last group parsed, so they are cached only
						// when every earlier group parsed without error.
						JSONObject option6 = jsonobject
								.getJSONObject("filter_sterilization_value_options");
						Iterator it6 = option6.keys();
						while (it6.hasNext()) {
							Filter filter = new Filter();
							String key = (String) it6.next();
							String value = option6.getString(key);
							filter.setId(key);
							filter.setName(value);
							sterilizationlist.add(filter);
						}
						for (int i = 0; i < sterilizationlist.size(); i++) {
							if (i == 0) {
								sterilizationmaps.put(i, true);
							} else {
								sterilizationmaps.put(i, false);
							}
						}
						sterilizationadapter.notifyDataSetChanged();
						MainApplication.getInstance().setSterilizationlist(
								sterilizationlist);
					}

				} catch (JSONException e) {
					// A JSON error stops parsing at the failing group; groups already parsed keep
					// their new lists and cached copies.
					e.printStackTrace();
				}
			}
		}

	}
}
